/*
 * Builds a list of filter groups, each row holding a title and a FlowTagLayout of tags. When a tag
 * in a row is picked or cleared, the choice is recorded in selectedTags under that row's position,
 * so a caller reads getSelectedTags afterwards to get one choice per touched row. Each row's
 * FlowTagLayout keeps one FilterItemAdapter, created on the row view's first bind and given a new
 * label list on every bind after that.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.flowtag.FlowTagLayout;
import com.mirinex.wutongtai.view.flowtag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterTagAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    private LayoutInflater inflater;

    public FilterTagAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Created in the constructor, before any bind, so tag listeners always have a map to write
        // to.
        selectedTags = new HashMap<>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_filter_tag_view, null);
            holder = new FilterTagViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.tvName);
            holder.tagLayout = (FlowTagLayout) convertView.findViewById(R.id.layoutFlow);

            convertView.setTag(holder);
        } else {
            holder = (FilterTagViewHolder) convertView.getTag();
        }

        final ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < position + 3; i++) {
            labels.add("position--" + i);
        }

        holder.titleText.setText("position" + position);
        holder.tagLayout.setTagCheckedMode(1);
        // Registered again on each bind, so a recycled row reports into the entry for the position
        // it now shows, not the one it showed before.
        holder.tagLayout.setOnTagSelectItemListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(int index) {
                // A negative index stores an empty value, so a cleared row stays in the map rather
                // than being removed.
                if (index < 0) {
                    selectedTags.put(position + "", "");
                    ToastUtil.showToast(context, position + "=== -1");
                } else {
                    selectedTags.put(position + "", labels.get(index));
                    ToastUtil.showToast(context, position + "===" + labels.get(index));
                }
            }
        });

        // Reuses the adapter already attached to a recycled row's layout and only swaps in the new
        // labels; a new adapter is made only the first time a row view is bound.
        FilterItemAdapter adapter = (FilterItemAdapter) holder.tagLayout.getAdapter();
        if (null == adapter) {
            adapter = new FilterItemAdapter(context, null);
            holder.tagLayout.setAdapter(adapter);
        }
        adapter.setTags(labels);

        return convertView;
    }

    class FilterTagViewHolder {

        private TextView titleText;
        private FlowTagLayout tagLayout;
    }

    private FilterTagViewHolder holder;

    /**
     * Maps a row position, written as a decimal string, to its picked label; rows never touched
     * have no entry.
     */
    private HashMap<String, String> selectedTags;

    /**
     * Returns the live field rather than a new map, so later picks show up in it.
     */
    public HashMap<String, String> getSelectedTags() {
        return selectedTags;
    }
}
