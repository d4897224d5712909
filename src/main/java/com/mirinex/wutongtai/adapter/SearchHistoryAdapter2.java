/*
 * Renders a mixed search list of BaseBean rows, styled by their code: 0 is a grey section title, 1
 * is a recent hot tag, and 2 is a history entry with a delete icon. getView recycles rows through
 * a tagged holder and restyles each row for its code, so a view from one kind can be reused for
 * another. Taps on a tag or history row, and on the delete icon, go to OnItemRemoveListener with
 * the position and a flag that is true only for the delete icon.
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
import com.mirinex.wutongtai.base.BaseBean;

import java.util.ArrayList;

/**
 * 搜索历史记录Adapter
 */
public class SearchHistoryAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<BaseBean> dataList;
    /**
     * Holder of the row being bound; reassigned on every getView call.
     */
    private SearchHistoryViewHolder holder;

    private LayoutInflater inflater;


    public SearchHistoryAdapter2(Context context1, ArrayList<BaseBean> list) {
        context = context1;
        dataList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows get a holder stored as the view tag, and recycled rows reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history_view, null);
            holder = new SearchHistoryViewHolder();
            holder.tagNameText = (TextView) convertView.findViewById(R.id.tv_tag_name);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        final BaseBean item = dataList.get(position);
        // For every kind of row, desc supplies the text shown.
        int code = item.code;
/** 标题(0);最近热门标签(1);历史纪录(2) **/
        switch (code) {
            // Title rows clear any listener and clickability that a recycled tag row may still
            // carry.
            case 0:
                //标题
                convertView.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
                holder.deleteIcon.setVisibility(View.GONE);
                holder.tagNameText.setTextColor(context.getResources().getColor(R.color.text_default_6));
                holder.tagNameText.setText(item.desc);
                holder.tagNameText.setOnClickListener(null);
                holder.tagNameText.setClickable(false);
                break;
            // Hot tag rows hide the delete icon, and a tap on their text reports isDelete false.
            case 1:
                //最近热门标签
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.deleteIcon.setVisibility(View.GONE);
                holder.tagNameText.setTextColor(context.getResources().getColor(R.color.text_default_3));
                holder.tagNameText.setText(item.desc);
                holder.tagNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemRemoveClick(position, false);
                    }
                });
                break;
            case 2:
                //历史纪录
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
                // Only history rows show the delete icon. Tapping the icon reports isDelete true,
                // while tapping the text reports false.
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.tagNameText.setTextColor(context.getResources().getColor(R.color.text_default_3));
                holder.tagNameText.setText(item.desc);
                holder.tagNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemRemoveClick(position, false);
                    }
                });
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemRemoveClick(position, true);
                    }
                });
                break;
            // Any other code changes nothing, so the row keeps whatever styling it was recycled
            // with.
            default:
                break;
        }
        return convertView;
    }

    class SearchHistoryViewHolder {
        private TextView tagNameText;
        private ImageView deleteIcon;
    }

    private OnItemRemoveListener listener;

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnItemRemoveListener {
        /**
         * position is the list index captured at bind time; isDelete is true only when the tap
         * came from the delete icon.
         */
        public void onItemRemoveClick(int position, boolean isDelete);
    }
}
