/*
 * Feeds work categories into a list view, one recycled row per category showing its title and an
 * icon. In arrow mode, the default, every row shows a right arrow. After setShowArrow(false), the
 * icon becomes a check mark shown only on rows whose model is flagged selected. setSelectedId
 * flags the matching model the next time its row is drawn, so the id and mode must be set before
 * the list is shown or refreshed.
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
import com.mirinex.wutongtai.model.WorksCategory;

import java.util.ArrayList;

/**
 * 作品类别
 */
public class CategoryAdapter extends BaseAdapter {

    private ArrayList<WorksCategory.DataBean> categories;
    private boolean showArrow = true;
    /**
     * Category id to flag as selected; the constructor's -1 matches no row unless a category has
     * id -1.
     */
    private int selectedId;

    private LayoutInflater inflater;

    public CategoryAdapter(Context context, ArrayList<WorksCategory.DataBean> categories) {
        this.categories = categories;
        selectedId = -1;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedId(int id) {
        selectedId = id;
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
        // The position doubles as the id, so ids shift whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up once; later calls take the
        // cached holder from the view tag instead of searching the view tree again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_copyright_view, null);
            holder = new CategoryViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChiose);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.nameText.setText(categories.get(position).getCategoryTitle());

        if (showArrow) {
            holder.checkIcon.setImageResource(R.drawable.arrow_right);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setImageResource(R.drawable.icon_chiose_y);

            // This sets the flag on the model but never clears it, so a matched row stays checked.
            // For example, setSelectedId(5) followed by setSelectedId(8) leaves both rows 5 and 8
            // checked once each has been drawn.
            if (selectedId == categories.get(position).getCategoryId()) {
                categories.get(position).setSelect(true);
            }

            if (categories.get(position).isSelect()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class CategoryViewHolder {

        private TextView nameText;
        private ImageView checkIcon;
    }

    /**
     * Scratch reference reused by every getView call; it points at the current row's holder only
     * during that call.
     */
    private CategoryViewHolder holder;

    public void setShowArrow(boolean isShow) {
        this.showArrow = isShow;
    }
}
