/*
 * Binds BrowserFragment's webView and tSwipeRefreshLayout fields to views in an inflated layout,
 * and nulls them again on unbind.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.widgets.ObserWebView;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;

public class BrowserFragment_ViewBinding implements Unbinder {

  private BrowserFragment target;

  @UiThread
  public BrowserFragment_ViewBinding(BrowserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.obserWebView, "field 'webView'", ObserWebView.class);
    target.tSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tSwipeRefreshLayout, "field 'tSwipeRefreshLayout'", TSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tSwipeRefreshLayout = null;
  }
}
