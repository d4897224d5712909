/*
 * Backs a category filter list: each row shows an entry's name, and a check mark appears only on
 * the entry whose category id equals the id passed to the constructor. getView reuses recycled
 * rows through a holder stored as the view's tag, so the view lookups run once per inflated row.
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
 * 主营风格筛选
 */
public class CategoryAdapter2 extends BaseAdapter {
    private ArrayList<FindFilterModel.DataBean> categories;
    private CategoryViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Category id of the checked row. The constructor always overwrites the -1 default, and no
     * setter is shown, so changing the choice means building a new adapter.
     */
    private int selectedId = -1;

    public CategoryAdapter2(Context context, ArrayList<FindFilterModel.DataBean> categories, int selectedId) {
        this.categories = categories;
        this.selectedId = selectedId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row must be inflated and its holder created; otherwise
        // the holder comes back from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_copyright_view, null);
            holder = new CategoryViewHolder();
            holder.checkImage = (ImageView) convertView.findViewById(R.id.ivChiose);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        FindFilterModel.DataBean item = categories.get(position);
        holder.nameText.setText(item.getCategoryName());
        // Both branches are needed because a recycled row may still show the check mark from the
        // item it held before.
        if (selectedId == item.getCategoryId()) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CategoryViewHolder {
        private ImageView checkImage;
        private TextView nameText;
    }
}
