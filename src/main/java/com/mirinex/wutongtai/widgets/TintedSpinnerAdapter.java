/*
 * Base adapter for spinners that draws each row as a tinted text view and lets subclasses hide one
 * underlying entry. Subclasses report one fewer item and shift positions at or past hiddenStart in
 * getItem, while getItemAt reads the raw index.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirinex.wutongtai.R;

public abstract class TintedSpinnerAdapter<T> extends BaseAdapter {
    protected Context context;

    protected int textColor;

    protected int backgroundRes;

    /**
     * Defaults to 0, so until setHiddenStart is called the first underlying entry is the hidden
     * one.
     */
    protected int hiddenStart;

    public TintedSpinnerAdapter(Context context,
                                int textColor, int backgroundRes) {
        this.context = context;
        this.textColor = textColor;
        this.backgroundRes = backgroundRes;
    }

    public void setHiddenStart(int hiddenStart) {
        this.hiddenStart = hiddenStart;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_list_item,  null);
            textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground needs API 16, so older devices keep the layout's own background.
                textView.setBackground(ContextCompat.getDrawable(context, backgroundRes));
            }
            holder = new ViewHolder(textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            textView = holder.textView;
        }

        // getItem must not return null here, since toString is called on the result. BaseAdapter's
        // default drop-down rows also come through this method.
        textView.setText(getItem(position).toString());
        textView.setTextColor(textColor);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are visible positions, not underlying indexes.
        return position;
    }

    public abstract T getItemAt(int pos);

    public abstract int getCount();

    public abstract T getItem(int pos);

    protected static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

}
