/*
 * Lists filter options by name and shows a check icon on the row whose filter id equals the id
 * given at construction. The list and the selected id both come from the caller. Each row is
 * inflated once and reused through a holder kept in the row's tag. getView compares every bound
 * filter against selectedId.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.SnsFilterModel;

import java.util.ArrayList;

public class CopyrightFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<SnsFilterModel.DataBean> filters;
    private FilterViewHolder holder;
    /**
     * The -1 default is overwritten by the constructor. For example, with selectedId 5 only the
     * row whose getFilterId() returns 5 shows the check, and a value that matches no filter leaves
     * every check hidden.
     */
    private int selectedId = -1;

    public CopyrightFilterAdapter(Context mContext,ArrayList<SnsFilterModel.DataBean> filters,int selectedId){
        this.filters = filters;
        this.selectedId = selectedId;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_copyright_view, null);

            holder = new FilterViewHolder();
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChiose);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        SnsFilterModel.DataBean filter = filters.get(position);
        holder.nameText.setText(filter.getFilterName());
        // Both branches set visibility because a reused row may still show the previous row's
        // check.
        if (selectedId == filter.getFilterId()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class FilterViewHolder {
        private TextView nameText;
        private ImageView checkIcon;
    }
}
