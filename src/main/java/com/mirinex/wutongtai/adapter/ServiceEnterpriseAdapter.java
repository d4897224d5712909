/*
 * Adapts a list of TabFourItemModel to ListView rows of service enterprise entries, using the same
 * view-holder pattern: a row is inflated and its views looked up only when no recycled view is
 * offered. getView fetches the item for the position but sets no view content, so each row shows
 * its layout's defaults.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.TabFourItemModel;
import com.mirinex.wutongtai.widgets.TImageView;

import java.util.ArrayList;

public class ServiceEnterpriseAdapter extends BaseAdapter {
    private ArrayList<TabFourItemModel> items;
    /**
     * One holder field is shared by all rows and reassigned on every getView call, so it is valid
     * only during that call.
     */
    private ServiceEnterpriseViewHolder holder;
    private LayoutInflater inflater;

    public ServiceEnterpriseAdapter(Context context, ArrayList<TabFourItemModel> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // The row id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row needs inflating and lookups; the holder is kept in the view's tag for
        // later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service_enterprise_view, null);
            holder = new ServiceEnterpriseViewHolder();
            holder.pageImage = (TImageView) convertView.findViewById(R.id.ivPage);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.introButton = (Button) convertView.findViewById(R.id.btnIntroduce);
            convertView.setTag(holder);
        } else {
            holder = (ServiceEnterpriseViewHolder) convertView.getTag();
        }

        // items.get throws IndexOutOfBoundsException for a position outside the list; the ListView
        // only asks for positions below getCount.
        TabFourItemModel model = items.get(position);

        return convertView;
    }

    //viewholder避免反复去执行findViewById
    private class ServiceEnterpriseViewHolder {
        private TextView titleView;
        private TImageView pageImage;
        private Button introButton;
        private TextView timeView;
    }
}
