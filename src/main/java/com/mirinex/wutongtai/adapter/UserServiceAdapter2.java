/*
 * Backs an AdapterView of user-service rows from a list of strings. getView inflates a row once,
 * stores its six child views in a holder tag, and reads the holder back when the row is recycled.
 * Only the name view is filled, with the row position followed by "=="; the strings are returned
 * only by getItem.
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
 * 用户服务list adapter
 */

public class UserServiceAdapter2 extends BaseAdapter {
    /**
     * A single holder field is reassigned on every getView call, so it always refers to the row
     * bound most recently.
     */
    private UserServiceHolder holder;
    private LayoutInflater inflater;
    private ArrayList<String> items;

    public UserServiceAdapter2(Context context, ArrayList<String> items) {
        this.items = items;
        // The inflater is created once from the given context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent view, so the root's layout attributes are not applied.
            convertView = inflater.inflate(R.layout.item_user_service_view, null);
            holder = new UserServiceHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivPage);
            holder.orderView = (TextView) convertView.findViewById(R.id.tvOrder);
            holder.stateView = (TextView) convertView.findViewById(R.id.tvState);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.typeView = (TextView) convertView.findViewById(R.id.tvType);
            convertView.setTag(holder);
        } else {
            holder = (UserServiceHolder) convertView.getTag();
        }
        // For position 4 the name reads "4=="; the other five views keep what the layout gives
        // them.
        holder.nameView.setText(position + "==");

        return convertView;
    }

    class UserServiceHolder {
        private ImageView image;
        private TextView orderView;
        private TextView stateView;
        private TextView nameView;
        private TextView typeView;
        private TextView timeView;
    }
}
