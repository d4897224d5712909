/*
 * RecyclerView adapter base that owns an ArrayList of BaseBean items and sends change
 * notifications as the list is edited. It creates and binds no views itself, and viewTop is only
 * stored and returned.
 */
package com.mirinex.wutongtai.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseStaggeredGridAdapter<T extends BaseBean> extends
        RecyclerView.Adapter {
    
    protected Context mContext;
    protected ArrayList<T> mDataList = new ArrayList<T>();
    
    /**
     * Notifies only the appended range, starting at the old size. For example, 5 items plus 3
     * notifies 3 insertions at position 5. An empty collection sends no notification.
     */
    public void addAll(Collection<T> datas) {
        int oldsize = mDataList.size();
        if (mDataList.addAll(datas)) {
            notifyItemRangeInserted(oldsize, datas.size());
        }
    }
    
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live list, so edits made through it send no notifications.
     */
    public List<T> getDataList() {
        return mDataList;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        return null;
    }
    
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    
    /**顶间距*/
    private int viewTop=0;
    
    public int getViewTop() {
        return viewTop;
    }
    
    /**
     * Replaces all contents in place and requests a full refresh.
     */
    public void setDataList(Collection<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
    
    public void setViewTop(int viewTop) {
        this.viewTop = viewTop;
    }
}
