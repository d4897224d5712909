/*
 * Backs a list of cities, one row per city, each showing the city name and a check icon. getCount
 * and getItem read the list passed to the constructor, so the adapter reflects whatever that list
 * holds. Each row is inflated once and then reused, with its looked-up child views kept in a
 * holder stored in the row's tag. showCheck starts false, so with that value every row's check
 * icon is hidden.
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
import com.mirinex.wutongtai.model.SnsCityModel;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private ArrayList<SnsCityModel.DataBean> cities;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only carries the current row's holder within one
     * call.
     */
    private CityViewHolder holder;
    private boolean showCheck;

    public CityAdapter(Context mContext,ArrayList<SnsCityModel.DataBean> cities){
        this.cities = cities;
        this.showCheck = false;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so a new one is inflated with no
        // parent and its child views are cached in the tag; later reuse can then skip
        // findViewById.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_sns_city_view, null);

            holder = new CityViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvCityName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChose);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.nameText.setText(cities.get(position).getCityName());
        // Visibility is set in both branches because a recycled row keeps whatever visibility its
        // previous position left on the icon.
        if (showCheck) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class CityViewHolder {
        private TextView nameText;
        private ImageView checkIcon;
    }
}
