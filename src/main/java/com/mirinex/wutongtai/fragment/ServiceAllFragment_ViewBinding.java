/*
 * Fills the fragment's progress bar, web view and swipe-refresh layout from the inflated view, and
 * clears those fields again on unbind.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.widgets.ObserWebView;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;

public class ServiceAllFragment_ViewBinding implements Unbinder {
    private ServiceAllFragment target;

    @UiThread
    public ServiceAllFragment_ViewBinding(ServiceAllFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has a different
        // type.
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field \'pbLoading\'", ProgressBar.class);
        target.obserWebView = Utils.findRequiredViewAsType(source, R.id.obserWebView, "field \'obserWebView\'", ObserWebView.class);
        target.tSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tSwipeRefreshLayout, "field \'tSwipeRefreshLayout\'", TSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceAllFragment target = this.target;
        // A second unbind throws. The target reference is cleared first, so this binding no longer
        // holds the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbLoading = null;
        target.obserWebView = null;
        target.tSwipeRefreshLayout = null;
    }
}
