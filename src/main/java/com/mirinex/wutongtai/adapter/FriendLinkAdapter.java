/*
 * Supplies partner logos to an AdapterView. Each image is fixed to one third of the screen width
 * left after fixed margins, and it is three times as wide as it is tall. getView inflates a row
 * only when there is nothing to recycle and keeps the image view in a tagged holder.
 */
package com.mirinex.wutongtai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.FriendLinkModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 友情链接适配器
 */

public class FriendLinkAdapter extends BaseAdapter {
    private ArrayList<FriendLinkModel.DataBean.PartnersBean> partners;
    private Activity activity;

    private int columnWidth;
    private int itemHeight;
    private LinearLayout.LayoutParams layoutParams;

    public FriendLinkAdapter(Activity activity, List<FriendLinkModel.DataBean.PartnersBean> items) {
        this.activity = activity;
        // The items are copied into a new list, so later changes to the caller's list are not
        // seen.
        partners = new ArrayList<>(items);
        // The cast applies to the whole pixel difference before integer division by 3. If the
        // screen is 1080 px wide and the two dimensions resolve to 45 and 30 px, (1080 - 90 - 60)
        // / 3 = 310, and itemHeight becomes 310 / 3 = 103.
        columnWidth = (int) (DensityUtil.getScreenWidth() - 2 * activity.getResources().getDimension(R.dimen.default_15dp) - 2 * activity.getResources().getDimension(R.dimen.default_10dp)) / 3;
        itemHeight = columnWidth / 3;
        // A single params object is shared by every image this adapter inflates.
        layoutParams = new LinearLayout.LayoutParams(columnWidth, itemHeight);
    }

    @Override
    public int getCount() {
        return partners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendLinkHolder holder;
        // A new row and holder are made only when there is no view to recycle; recycled views
        // reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_friend_view, parent, false);
            holder = new FriendLinkHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_push);
            holder.image.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (FriendLinkHolder) convertView.getTag();
        }

        FriendLinkModel.DataBean.PartnersBean item = partners.get(position);
        ImageDisplayUtil.loadGlideImage(activity, item.getImg(), holder.image);
        return convertView;
    }

    @Override
    public FriendLinkModel.DataBean.PartnersBean getItem(int position) {
        return partners.get(position);
    }

    private class FriendLinkHolder {
        private ImageView image;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row reports type 0 while two types are declared, so only type 0 is ever used.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
