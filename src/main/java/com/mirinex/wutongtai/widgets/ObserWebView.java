/*
 * Hands each scroll change of the WebView's content to one callback, set or cleared through
 * setOnScrollChangedCallback. onScrollChanged lets the WebView handle the change first, then
 * passes on only the new positions.
 */
package com.mirinex.wutongtai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports every scroll change of its content to an OnScrollChangedCallback.
 */
public class ObserWebView extends WebView {

    /**
     * While this is null, scroll changes are not reported.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObserWebView(Context context) {
        super(context);
    }

    public ObserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // The old positions are dropped, so a callback that needs the amount moved must keep
            // the last values itself.
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        /**
         * @param l 内容的横向滚动位置
         * @param t 内容的纵向滚动位置，0 为顶部
         */
        void onScroll(int l, int t);
    }
}
