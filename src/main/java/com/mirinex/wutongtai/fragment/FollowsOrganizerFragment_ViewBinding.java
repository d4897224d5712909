/*
 * Assigns FollowsOrganizerFragment's three fail-panel views from the inflated root and clears them
 * again on unbind. The constructor looks each one up by id as a required view of the given type.
 * unbind nulls the stored target, so a second call throws IllegalStateException.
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

public class FollowsOrganizerFragment_ViewBinding implements Unbinder {
  private FollowsOrganizerFragment target;

  @UiThread
  public FollowsOrganizerFragment_ViewBinding(FollowsOrganizerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowsOrganizerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
  }
}
