/*
 * Fills a share grid from parallel arrays of icon and label resource ids, and resolves the label
 * strings once in the constructor. getView recycles cells through a tagged holder and sets the
 * icon and label by position.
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

import java.util.ArrayList;

/**
 * 分享适配器
 */

public class ShareGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> iconIds;
    private ArrayList<String> labels;

    public ShareGridAdapter(Context context, int[] iconResIds, int[] labelResIds) {
        this.context = context;
        iconIds = new ArrayList<>();
        labels = new ArrayList<>();
        // Icons and labels are paired by index. getCount uses the icon count, so labelResIds needs
        // at least as many entries, or getView throws on the missing index.
        for (int i = 0; i < iconResIds.length; i++) {
            iconIds.add(iconResIds[i]);
        }
        for (int i = 0; i < labelResIds.length; i++) {
            labels.add(context.getString(labelResIds[i]));
        }
    }

    private class ShareItemHolder {
        public ImageView icon;
        public TextView label;
    }

    @Override
    public int getCount() {
        return iconIds.size();
    }

    /**
     * Returns the icon resource id, boxed as an Integer.
     */
    @Override
    public Object getItem(int position) {
        return iconIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        if (convertView == null) {
            holder = new ShareItemHolder();
            // Inflated without a parent, so the root's layout attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shar_grid_view, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv);
            holder.label = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }
        holder.icon.setImageResource(iconIds.get(position));
        holder.label.setText(labels.get(position));
        return convertView;
    }
}
