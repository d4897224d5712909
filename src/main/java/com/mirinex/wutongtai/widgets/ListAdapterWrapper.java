/*
 * Spinner adapter that exposes a ListAdapter minus one entry. The count is one less, and visible
 * positions at or past hiddenStart shift up by one.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends TintedSpinnerAdapter {
    private final ListAdapter adapter;

    public ListAdapterWrapper(Context context, ListAdapter adapter,
                              int textColor, int backgroundRes) {
        super(context, textColor, backgroundRes);
        this.adapter = adapter;
    }

    @Override
    public Object getItemAt(int position) {
        // Unlike getItem, there is no shift here: this reads the wrapped adapter by raw index.
        return adapter.getItem(position);
    }

    @Override
    public int getCount() {
        return adapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // skip the hidden item
        if (position >= hiddenStart) position++;
        return adapter.getItem(position);
    }

}
