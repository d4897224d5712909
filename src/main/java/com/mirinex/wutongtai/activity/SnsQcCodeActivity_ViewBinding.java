/*
 * Finds the activity's views under a given root view, stores them in the activity's fields, and
 * sends clicks on the back text and both tab radio buttons to the activity's onClick. The
 * constructor does all the binding, and unbind undoes it. unbind may run only once, because a
 * second call throws. The three clickable views are kept in fields so unbind can detach their
 * listeners.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;

public class SnsQcCodeActivity_ViewBinding implements Unbinder {
  private SnsQcCodeActivity target;

  private View view2131231473;

  private View view2131231278;

  private View view2131231279;

  @UiThread
  public SnsQcCodeActivity_ViewBinding(SnsQcCodeActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsQcCodeActivity_ViewBinding(final SnsQcCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout missing any
    // of these views fails here at construction.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view2131231473 = view;
    // The debouncing listener ignores a burst of repeated clicks, so onClick runs once per burst
    // instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbTab1, "field 'rbTab1' and method 'onClick'");
    target.rbTab1 = Utils.castView(view, R.id.rbTab1, "field 'rbTab1'", RadioButton.class);
    view2131231278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbTab2, "field 'rbTab2' and method 'onClick'");
    target.rbTab2 = Utils.castView(view, R.id.rbTab2, "field 'rbTab2'", RadioButton.class);
    view2131231279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get no listener, so unbind only nulls their fields.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsQcCodeActivity target = this.target;
    // target also serves as the bound flag, since the first unbind nulls it and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.rbTab1 = null;
    target.rbTab2 = null;
    target.radioGroup = null;
    target.titleBar = null;
    target.layoutContent = null;
    target.viewPager = null;

    // Clearing the listeners stops the views from keeping the anonymous listeners, which capture
    // the activity, after unbinding.
    view2131231473.setOnClickListener(null);
    view2131231473 = null;
    view2131231278.setOnClickListener(null);
    view2131231278 = null;
    view2131231279.setOnClickListener(null);
    view2131231279 = null;
  }
}
