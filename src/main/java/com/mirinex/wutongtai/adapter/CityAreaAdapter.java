/*
 * Shows each area entry's name in a list view, recycling rows through a holder kept in the view
 * tag. The row layout carries a check icon, but this adapter always hides it, so these rows never
 * show a selection.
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
import com.mirinex.wutongtai.model.CityAreaModel;

import java.util.ArrayList;

/**
 * 省份城市
 */
public class CityAreaAdapter extends BaseAdapter {

    private ArrayList<CityAreaModel.DataBean.ListBean> cities;

    private LayoutInflater inflater;

    public CityAreaAdapter(Context context, ArrayList<CityAreaModel.DataBean.ListBean> cities) {
        this.cities = cities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row and looks up its views once; later calls reuse the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_copyright_view, null);
            holder = new CityAreaViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChiose);

            convertView.setTag(holder);
        } else {
            holder = (CityAreaViewHolder) convertView.getTag();
        }

        holder.nameText.setText(cities.get(position).getName());

        // Hidden on every bind, so no row here ever shows the check icon.
        holder.checkIcon.setVisibility(View.GONE);

        return convertView;
    }

    class CityAreaViewHolder {

        private TextView nameText;
        private ImageView checkIcon;
    }

    /**
     * Scratch reference valid only during the current getView call.
     */
    private CityAreaViewHolder holder;
}
