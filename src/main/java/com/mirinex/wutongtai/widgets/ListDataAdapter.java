package com.mirinex.wutongtai.widgets;

import android.content.Context;

import java.util.List;

/**
 * A {@link TintedSpinnerAdapter} backed by a List.
 *
 * @param <T> the type of object in the list
 */
public class ListDataAdapter<T> extends TintedSpinnerAdapter<T> {
    private final List<T> items;

    public ListDataAdapter(Context context, List<T> items,
                           int textColor, int backgroundRes) {
        super(context, textColor, backgroundRes);
        this.items = items;
    }

    @Override
    public T getItemAt(int position) {
        // Raw index into the list, without skipping the hidden item.
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        // One item is always hidden. An empty list gives a count of -1.
        return items.size() - 1;
    }

    @Override
    public T getItem(int position) {
        // skip the hidden item
        if (position >= hiddenStart) position++;
        // With hiddenStart 2, positions 0 and 1 map to items 0 and 1, and position 2 maps to item
        // 3.
        return this.items.get(position);
    }

}
