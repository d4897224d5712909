/*
 * Drop-down popup holding five menu rows. A tap on any row becomes its index, 0 to 4, which is
 * passed to the registered listener before the popup dismisses itself. The caller builds it, may
 * set the listener and the count text, and shows it with showAnchored.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirinex.wutongtai.R;

import org.xutils.common.util.DensityUtil;

public class SettingsPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private View menuItem1;
    private View menuItem2;
    private View menuItem3;
    private View menuItem4;
    private View menuItem5;
    private OnMenuItemClickListener listener;

    private TextView countView;

    public SettingsPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the explicit width and height
        // set just below, not from the layout root.
        contentView = inflater.inflate(R.layout.popup_menu_settings, null);
        setContentView(contentView);
        setWidth(DensityUtil.dip2px(160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets taps outside the popup, and the back key,
        // close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和pop的其他地方使pop消失需要这个
        setBackgroundDrawable(dw);

        menuItem1 = contentView.findViewById(R.id.ly_item1);
        menuItem2 = contentView.findViewById(R.id.ly_item2);
        menuItem3 = contentView.findViewById(R.id.ly_item3);
        menuItem4 = contentView.findViewById(R.id.ly_item4);
        menuItem5 = contentView.findViewById(R.id.ly_item5);
        countView = (TextView) contentView.findViewById(R.id.tvCount);

        menuItem1.setOnClickListener(this);
        menuItem2.setOnClickListener(this);
        menuItem3.setOnClickListener(this);
        menuItem4.setOnClickListener(this);
        menuItem5.setOnClickListener(this);
    }


    public void showAnchored(View anchor) {
        // Offsets are converted from dp; the -20 dp vertical offset moves the popup up so it
        // overlaps the bottom of the anchor.
        showAsDropDown(anchor, DensityUtil.dip2px(0), DensityUtil.dip2px(-20));
    }

    @Override
    public void onClick(View v) {
        // Stays 0 if the view is none of the five rows; only those rows get this listener, so
        // every real tap matches one of them.
        int index = 0;
        if (v == menuItem1) {
            index = 0;
        } else if (v == menuItem2) {
            index = 1;
        } else if (v == menuItem3) {
            index = 2;
        } else if (v == menuItem4) {
            index = 3;
        } else if (v == menuItem5) {
            index = 4;
        }
        if (listener != null) listener.onClick(index);
        // Dismissal comes after the callback, so the listener runs while the popup is still
        // showing; it also happens when no listener is set.
        dismiss();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onClick(int index);
    }

    public void setCountText(String text) {
        // Guarded because findViewById returns null if the layout lacks the count view.
        if (countView != null) countView.setText(text);
    }
}
