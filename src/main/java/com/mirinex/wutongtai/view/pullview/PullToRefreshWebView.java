/*
 * Makes a plain WebView the view that PullToRefreshBase wraps. The three constructors only pass
 * their arguments to the base, and createRefreshableView builds the WebView from the context
 * alone.
 */
package com.mirinex.wutongtai.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with pull-to-refresh, see PullToRefreshBase.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not passed on, so XML attributes set on this wrapper never reach the
        // WebView.
        return new WebView(context);
    }
}
