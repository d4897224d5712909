/*
 * Connects WorksReviewActivity's eighteen view fields to the inflated layout. Clicks from
 * llPermiss, btnSubmit and the three refusal icons go to the activity's onClick. Each lookup
 * throws an exception if the id is missing or the view has another type. Only those five views get
 * listeners; the refusal rows, texts and edit field are bound without one, so a tap on a row
 * outside its icon does nothing. unbind reverses the bindings and may run only once.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class WorksReviewActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private WorksReviewActivity target;

  /**
   * Keeps the llPermiss view for unbind. The four fields below keep btnSubmit and the three
   * refusal icons in the same way.
   */
  private View view2131231157;

  private View view2131230779;

  private View view2131231033;

  private View view2131231034;

  private View view2131231035;

  @UiThread
  public WorksReviewActivity_ViewBinding(WorksReviewActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksReviewActivity_ViewBinding(final WorksReviewActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvWorkName = Utils.findRequiredViewAsType(source, R.id.tvWorkName, "field 'tvWorkName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvPermiss = Utils.findRequiredViewAsType(source, R.id.tvPermiss, "field 'tvPermiss'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPermiss, "field 'llPermiss' and method 'onClick'");
    target.llPermiss = Utils.castView(view, R.id.llPermiss, "field 'llPermiss'", LinearLayout.class);
    view2131231157 = view;
    // A debounced listener that forwards the tap to the activity's single onClick, where the view
    // id chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    view2131230779 = view;
    // Submit taps go through the same debouncing, which drops a repeat tap made before the first
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.llReason, "field 'llReason'", LinearLayout.class);
    // All three refusal icons share onClick, and the icon's id tells it which option was picked.
    view = Utils.findRequiredView(source, R.id.ivRefuse1, "field 'ivRefuse1' and method 'onClick'");
    target.ivRefuse1 = Utils.castView(view, R.id.ivRefuse1, "field 'ivRefuse1'", ImageView.class);
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener, so only its icon reacts to taps.
    target.llRefuse1 = Utils.findRequiredViewAsType(source, R.id.llRefuse1, "field 'llRefuse1'", LinearLayout.class);
    target.tvRefuse2 = Utils.findRequiredViewAsType(source, R.id.tvRefuse2, "field 'tvRefuse2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRefuse2, "field 'ivRefuse2' and method 'onClick'");
    target.ivRefuse2 = Utils.castView(view, R.id.ivRefuse2, "field 'ivRefuse2'", ImageView.class);
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRefuse2 = Utils.findRequiredViewAsType(source, R.id.llRefuse2, "field 'llRefuse2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivRefuse3, "field 'ivRefuse3' and method 'onClick'");
    target.ivRefuse3 = Utils.castView(view, R.id.ivRefuse3, "field 'ivRefuse3'", ImageView.class);
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llRefuse3 = Utils.findRequiredViewAsType(source, R.id.llRefuse3, "field 'llRefuse3'", LinearLayout.class);
    // The panel that the decision dialog shows for index 2 and hides for any other choice.
    target.llRefuse = Utils.findRequiredViewAsType(source, R.id.llRefuse, "field 'llRefuse'", LinearLayout.class);
    target.etRefuse3 = Utils.findRequiredViewAsType(source, R.id.etRefuse3, "field 'etRefuse3'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksReviewActivity target = this.target;
    // Guards against releasing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen fields become null, so the activity must not touch its views after unbind.
    target.titleBar = null;
    target.tvWorkName = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.tvPermiss = null;
    target.llPermiss = null;
    target.btnSubmit = null;
    target.tvReason = null;
    target.llReason = null;
    target.ivRefuse1 = null;
    target.llRefuse1 = null;
    target.tvRefuse2 = null;
    target.ivRefuse2 = null;
    target.llRefuse2 = null;
    target.ivRefuse3 = null;
    target.llRefuse3 = null;
    target.llRefuse = null;
    target.etRefuse3 = null;

    // Each of the five clickable views drops its listener, and with it the reference to the
    // activity.
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
  }
}
