/*
 * Fills SnsWalletDetailActivity's six view fields from views found by id under a root view, which
 * is the window's decor view in the one-argument constructor. It sets no click listeners. unbind
 * nulls every field and throws if the bindings were already cleared.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.layout.ScrollableLayout;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;

public class SnsWalletDetailActivity_ViewBinding implements Unbinder {
  private SnsWalletDetailActivity target;

  @UiThread
  public SnsWalletDetailActivity_ViewBinding(SnsWalletDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsWalletDetailActivity_ViewBinding(SnsWalletDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The title bar id here
    // is the lowercase titlebar, not titleBar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsWalletDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.titlebar = null;
    target.tvTotal = null;
    target.headerLayout = null;
    target.pagerStrip = null;
    target.viewPager = null;
    target.scrollableLayout = null;
  }
}
