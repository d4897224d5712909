/*
 * Connects SnsOrderPayActivity's view fields to views in its layout by id. Clicks on the three
 * payment icons and the pay button are routed to the activity's onClick through debouncing
 * listeners. The constructor does every lookup at once, failing on a missing or wrongly typed
 * view, and keeps the clickable views so unbind can detach their listeners. unbind clears the
 * activity's fields and may run only once.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;

public class SnsOrderPayActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null means the bindings were already cleared.
   */
  private SnsOrderPayActivity target;

  private View viewIvPaymentB;
  private View viewIvPaymentA;
  private View viewIvPaymentW;
  private View viewTvGoPay;

  @UiThread
  public SnsOrderPayActivity_ViewBinding(SnsOrderPayActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsOrderPayActivity_ViewBinding(final SnsOrderPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type; the message names the field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDateStart = Utils.findRequiredViewAsType(source, R.id.tvDateStart, "field 'tvDateStart'", TextView.class);
    target.childListView = Utils.findRequiredViewAsType(source, R.id.childListView, "field 'childListView'", ChildListView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    // Each clickable view is looked up once, cast into its field, and kept for unbind. It is then
    // given a DebouncingOnClickListener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.ivPaymentB, "field 'ivPaymentB' and method 'onClick'");
    target.ivPaymentB = Utils.castView(view, R.id.ivPaymentB, "field 'ivPaymentB'", ImageView.class);
    viewIvPaymentB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPaymentA, "field 'ivPaymentA' and method 'onClick'");
    target.ivPaymentA = Utils.castView(view, R.id.ivPaymentA, "field 'ivPaymentA'", ImageView.class);
    viewIvPaymentA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.llWechat, "field 'llWechat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPaymentW, "field 'ivPaymentW' and method 'onClick'");
    target.ivPaymentW = Utils.castView(view, R.id.ivPaymentW, "field 'ivPaymentW'", ImageView.class);
    viewIvPaymentW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPayTotal = Utils.findRequiredViewAsType(source, R.id.tvPayTotal, "field 'tvPayTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvGoPay, "field 'tvGoPay' and method 'onClick'");
    target.tvGoPay = Utils.castView(view, R.id.tvGoPay, "field 'tvGoPay'", TextView.class);
    viewTvGoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsOrderPayActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDateStart = null;
    target.childListView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvTotal = null;
    target.ivPaymentB = null;
    target.ivPaymentA = null;
    target.llWechat = null;
    target.ivPaymentW = null;
    target.tvPayTotal = null;
    target.tvGoPay = null;
    target.viewRoot = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    viewIvPaymentB.setOnClickListener(null);
    viewIvPaymentB = null;
    viewIvPaymentA.setOnClickListener(null);
    viewIvPaymentA = null;
    viewIvPaymentW.setOnClickListener(null);
    viewIvPaymentW = null;
    viewTvGoPay.setOnClickListener(null);
    viewTvGoPay = null;
  }
}
