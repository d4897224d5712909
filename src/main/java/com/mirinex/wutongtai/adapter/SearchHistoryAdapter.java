/*
 * Lists exhibitor entries in a list view, drawing each one either as a header or as a selectable
 * row. Entries whose code is -1 become non-clickable header rows on the line_bg color with no
 * icon. Other entries are white rows whose check icon is visible only for the exhibitor whose id
 * equals the id given to the constructor. Tapping a selectable row's name reports its position to
 * the OnItemRemoveListener with isDeleted false.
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
import com.mirinex.wutongtai.model.CoOrganizersListModel;

import java.util.ArrayList;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CoOrganizersListModel.DataBean.TagBean> tags;
    /**
     * Compared against each row's exhibitor id with equals, so it must not be null.
     */
    private String selectedId;

    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, ArrayList<CoOrganizersListModel.DataBean.TagBean> tags, String id) {
        this.context = context;
        this.tags = tags;
        this.selectedId = id;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history_view, null);
            holder = new SearchHistoryViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.removeIcon = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }

        final CoOrganizersListModel.DataBean.TagBean bean = tags.get(position);
        // Header and normal rows share one recycled view type, so each branch resets the
        // background, icon, click listener and text color the other branch may have left behind.
        if (-1 == bean.code) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
            holder.removeIcon.setVisibility(View.GONE);
            // Clears the listener a recycled normal row may carry. Setting any click listener
            // makes a view clickable, so clickable is turned off after it.
            holder.nameText.setOnClickListener(null);
            holder.nameText.setClickable(false);

            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_default_6));
            holder.nameText.setText(bean.getExhibitorName());
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Normal rows use the icon view as a check mark, so it is set back to the check
            // drawable on every bind.
            holder.removeIcon.setImageResource(R.drawable.icon_chiose_y);

            if (selectedId.equals(bean.getExhibitorId())) {
                holder.removeIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                holder.removeIcon.setVisibility(View.INVISIBLE);
            }

            holder.nameText.setTextColor(context.getResources().getColor(R.color.text_default_3));
            holder.nameText.setText(bean.getExhibitorName());

            // Captures the position bound now; rebinding replaces this listener, so a recycled
            // view reports its current position.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != removeListener) {
                        removeListener.onItemRemoveClick(position, false);
                    }
                }
            });
        }

        return convertView;
    }

    class SearchHistoryViewHolder {

        private TextView nameText;
        private ImageView removeIcon;
    }

    private SearchHistoryViewHolder holder;

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        removeListener = listener;
    }

    /**
     * Optional; when null, name taps do nothing.
     */
    private OnItemRemoveListener removeListener;

    /**
     * 删除记录监听
     */
    public interface OnItemRemoveListener {

        /**
         * Called with isDeleted false when the name on a selectable row is tapped.
         */
        void onItemRemoveClick(int position, boolean isDeleted);
    }
}
