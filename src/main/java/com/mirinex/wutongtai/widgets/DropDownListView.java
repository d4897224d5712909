package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirinex.wutongtai.R;

/**
 * ListView with a header that is pulled down from the top of the list to load older items. While
 * the drop-down style is on, a pull past the header's height and a release call
 * OnDropDownListener.onDropDown; onDropDownComplete hides the header again.
 */
public class DropDownListView extends ListView {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_LOADING = 3;

    /**
     * Only part of the finger's travel moves the header, so the pull feels heavy.
     */
    private static final float PULL_RATIO = 0.5f;

    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private TextView headerText;
    private int headerHeight;

    private boolean isDropDownStyle = true;
    private int state = STATE_IDLE;
    private float downY = -1;
    private OnDropDownListener onDropDownListener;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    private void initHeader(Context context) {
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(headerHeight / 4, 0, 0, 0);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        headerView.setMinimumHeight(headerHeight);
        // The header is added before any adapter, so it works on every platform level.
        addHeaderView(headerView, null, false);
        setHeaderPadding(-headerHeight);
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    /**
     * @param isDropDownStyle false when there is nothing older to load; the header stays hidden.
     */
    public void setDropDownStyle(boolean isDropDownStyle) {
        this.isDropDownStyle = isDropDownStyle;
        if (!isDropDownStyle) {
            resetHeader();
        }
    }

    /**
     * Must be called when a load started by onDropDown has ended, or the list cannot be pulled
     * again.
     */
    public void onDropDownComplete() {
        resetHeader();
    }

    private void resetHeader() {
        state = STATE_IDLE;
        setHeaderPadding(-headerHeight);
    }

    private void setHeaderPadding(int top) {
        headerView.setPadding(0, top, 0, 0);
        if (state == STATE_LOADING) {
            headerProgress.setVisibility(VISIBLE);
            headerText.setText(R.string.pull_loading);
        } else {
            headerProgress.setVisibility(GONE);
            headerText.setText(state == STATE_RELEASE ? R.string.pull_release_load_more : R.string.pull_down_load_more);
        }
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDropDownStyle || state == STATE_LOADING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                float distance = (ev.getY() - downY) * PULL_RATIO;
                if (distance > 0 && (state != STATE_IDLE || isAtTop())) {
                    state = distance >= headerHeight ? STATE_RELEASE : STATE_PULL;
                    setHeaderPadding((int) distance - headerHeight);
                    setSelection(0);
                    return true;
                } else if (state != STATE_IDLE) {
                    // Pushed back above the start: the pull is given up.
                    resetHeader();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (state == STATE_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
                    state = STATE_LOADING;
                    setHeaderPadding(0);
                    if (onDropDownListener != null) {
                        onDropDownListener.onDropDown();
                    }
                    return true;
                } else if (state != STATE_IDLE) {
                    resetHeader();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnDropDownListener {
        /**
         * The header was pulled down and released: load the older items.
         */
        void onDropDown();
    }
}
