/*
 * Shows filter categories by name in a list view, with a check icon on each selected entry.
 * Selection is driven by each model's type field. Rows whose type is still -1 switch to 1 when
 * their id appears in the comma-wrapped string given to setSelectedIds, and type 1 shows the icon.
 * Rows are recycled through a holder stored in the view tag.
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
import com.mirinex.wutongtai.model.FindFilterModel;

import java.util.ArrayList;

/**
 * 过滤器
 */
public class FilterAdapter extends BaseAdapter {

    private ArrayList<FindFilterModel.DataBean> filters;
    /**
     * Ids wrapped in commas, such as ",3,7,"; the empty default selects nothing. It must not be
     * null, since getView calls indexOf on it.
     */
    private String selectedIds = "";

    private LayoutInflater inflater;

    public FilterAdapter(Context context, ArrayList<FindFilterModel.DataBean> filters) {
        this.filters = filters;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedIds(String ids) {
        selectedIds = ids;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_copyright_view, null);
            holder = new FilterViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChiose);

            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        holder.nameText.setText(filters.get(position).getCategoryName());

        // Wrapping the id in commas prevents partial matches: with ",3,17,", id 7 searches for
        // ",7," and is not matched, while id 17 is. Only rows still at -1 are promoted, so a type
        // already set stays as it is.
        if (-1 == filters.get(position).getType() && selectedIds.indexOf("," + filters.get(position).getCategoryId() + ",") > -1) {
            filters.get(position).setType(1);
        }

        // Both visibility states are set because a recycled row may carry the previous row's icon.
        if (1 == filters.get(position).getType()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    class FilterViewHolder {

        private TextView nameText;
        private ImageView checkIcon;
    }

    private FilterViewHolder holder;
}
