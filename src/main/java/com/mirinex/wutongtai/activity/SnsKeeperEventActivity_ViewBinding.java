/*
 * Looks up the title bar, tab strip and view pager in a SnsKeeperEventActivity's view tree and
 * stores them in its fields; unbind nulls them again. Each lookup is required, so a missing id
 * fails at construction. A second unbind throws because target is cleared on the first.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;

public class SnsKeeperEventActivity_ViewBinding implements Unbinder {

  private SnsKeeperEventActivity target;

  @UiThread
  public SnsKeeperEventActivity_ViewBinding(SnsKeeperEventActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperEventActivity_ViewBinding(SnsKeeperEventActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsKeeperEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pagerStrip = null;
    target.viewPager = null;
  }
}
