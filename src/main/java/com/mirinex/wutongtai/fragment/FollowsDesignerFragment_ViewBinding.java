/*
 * Fills FollowsDesignerFragment's tvHint, btnRefresh and failLayout from the source view by id,
 * and fails if any is missing. unbind clears those fields and the stored target.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;

public class FollowsDesignerFragment_ViewBinding implements Unbinder {
  private FollowsDesignerFragment target;

  @UiThread
  public FollowsDesignerFragment_ViewBinding(FollowsDesignerFragment target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowsDesignerFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
  }
}
