/*
 * Supplies a list widget with tag strings, each shown in one TextView row. Contents start empty
 * and change only through setTags, which replaces them, and addTags, which appends to them;
 * addTags ends by notifying the adapter. getView reuses recycled rows through the TagHolder stored
 * in each view's tag.
 */
package com.mirinex.wutongtai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FilterItemAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * Holder of the row being bound by the current getView call; it is reassigned on every call.
     */
    private TagHolder holder;
    private ArrayList<String> tags;

    public FilterItemAdapter(Context context, ArrayList<String> tags) {
        this.tags = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears first, so the single notify inside addTags reflects only the new tags.
     */
    public void setTags(List<String> dispTags) {
        tags.clear();
        addTags(dispTags);
    }

    public void addTags(List<String> dispTags) {
        tags.addAll(dispTags);
        notifyDataSetChanged();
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // New rows are inflated and given a TagHolder; recycled rows reuse theirs, which skips
            // findViewById.
            view = inflater.inflate(R.layout.item_filter_tag_item_view, null);
            holder = new TagHolder();
            holder.tagText = (TextView) view.findViewById(R.id.tvTag);
            view.setTag(holder);
        } else {
            holder = (TagHolder) view.getTag();
        }
        Logger.logVerbose("FilterItemAdapter", "position==" + position);

        holder.tagText.setText(tags.get(position));

        return view;
    }

    class TagHolder {
        private TextView tagText;
    }


}
