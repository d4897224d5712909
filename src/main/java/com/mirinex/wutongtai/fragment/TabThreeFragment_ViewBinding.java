/*
 * Binds and clears TabThreeFragment's content field. The constructor looks up R.id.content as a
 * FrameLayout and fails if it is absent. unbind nulls that field and its own target reference.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;

public class TabThreeFragment_ViewBinding implements Unbinder {
  private TabThreeFragment target;

  @UiThread
  public TabThreeFragment_ViewBinding(TabThreeFragment target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabThreeFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
