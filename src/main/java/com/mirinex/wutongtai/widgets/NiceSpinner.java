package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner built on a TextView: it shows the selected item, and a tap opens a list of the other
 * items below it. The shown item is left out of the list (ListDataAdapter's hidden item).
 */
public class NiceSpinner extends TextView {

    private int selectedIndex;
    private TintedSpinnerAdapter adapter;
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions skip the shown item, so from there on they are one lower than
                // the item's index. Example: index 1 shown, list position 1 is item 2.
                int index = position >= selectedIndex ? position + 1 : position;
                setSelectedIndex(index);
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, index, index);
                }
            }
        });
    }

    /**
     * Replaces the items and shows the first one.
     */
    public <T> void setItems(List<T> items) {
        adapter = new ListDataAdapter<>(getContext(), items, getCurrentTextColor(),
                android.R.drawable.list_selector_background);
        popupWindow.setAdapter(adapter);
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        if (adapter == null || adapter.getCount() < 0) {
            // No items: nothing to show.
            setText("");
            return;
        }
        adapter.setHiddenStart(index);
        adapter.notifyDataSetChanged();
        setText(adapter.getItemAt(index).toString());
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (adapter != null && adapter.getCount() > 0 && isEnabled()) {
            // With one item there is nothing else to pick.
            popupWindow.setAnchorView(this);
            popupWindow.show();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        popupWindow.dismiss();
        super.onDetachedFromWindow();
    }
}
