/*
 * Wires SnsWalletRechargeActivity's layout to its fields and routes clicks on eight of its views
 * to the activity's onClick. The constructor finds each view under a root, casts it into the
 * activity field and, for clickable views, also keeps the view in one of the view fields so unbind
 * can detach its listener later. unbind clears the activity fields, removes those listeners and
 * may run only once.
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

public class SnsWalletRechargeActivity_ViewBinding implements Unbinder {
  private SnsWalletRechargeActivity target;

  /**
   * Each of these fields holds a clickable view so unbind can remove its listener; they are set
   * only in the constructor.
   */
  private View view2131231020;

  private View view2131231022;

  private View view2131231023;

  private View view2131231021;

  private View view2131231024;

  private View view2131231026;

  private View view2131231118;

  private View view2131231569;

  @UiThread
  public SnsWalletRechargeActivity_ViewBinding(SnsWalletRechargeActivity target) {
    // Looks up views under the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsWalletRechargeActivity_ViewBinding(final SnsWalletRechargeActivity target,
      View source) {
    // Target is final in this constructor so the anonymous listeners below can call its onClick.
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    // Clickable views are found untyped first and then cast, so the same view can be stored in the
    // field and given a listener; a missing view or wrong type throws with the field and method
    // named.
    view = Utils.findRequiredView(source, R.id.ivPay10, "field 'ivPay10' and method 'onClick'");
    target.ivPay10 = Utils.castView(view, R.id.ivPay10, "field 'ivPay10'", ImageView.class);
    view2131231020 = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before forwarding
    // to doClick; the activity also applies its own rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPay20, "field 'ivPay20' and method 'onClick'");
    target.ivPay20 = Utils.castView(view, R.id.ivPay20, "field 'ivPay20'", ImageView.class);
    view2131231022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPay50, "field 'ivPay50' and method 'onClick'");
    target.ivPay50 = Utils.castView(view, R.id.ivPay50, "field 'ivPay50'", ImageView.class);
    view2131231023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPay100, "field 'ivPay100' and method 'onClick'");
    target.ivPay100 = Utils.castView(view, R.id.ivPay100, "field 'ivPay100'", ImageView.class);
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPaymentA, "field 'ivPaymentA' and method 'onClick'");
    target.ivPaymentA = Utils.castView(view, R.id.ivPaymentA, "field 'ivPaymentA'", ImageView.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPaymentW, "field 'ivPaymentW' and method 'onClick'");
    target.ivPaymentW = Utils.castView(view, R.id.ivPaymentW, "field 'ivPaymentW'", ImageView.class);
    view2131231026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAmount, "field 'llAmount' and method 'onClick'");
    target.llAmount = Utils.castView(view, R.id.llAmount, "field 'llAmount'", LinearLayout.class);
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llWechat is bound without a listener; the activity only hides it.
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.llWechat, "field 'llWechat'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvNextStep, "field 'tvNextStep' and method 'onClick'");
    target.tvNextStep = Utils.castView(view, R.id.tvNextStep, "field 'tvNextStep'", TextView.class);
    view2131231569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same onClick, which tells them apart by view id.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsWalletRechargeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed; both steps rely on the constructor having
    // set every view field, since none is null-checked here.
    target.titleBar = null;
    target.tvBalance = null;
    target.tvUserName = null;
    target.tvPhone = null;
    target.tvAmount = null;
    target.ivPay10 = null;
    target.ivPay20 = null;
    target.ivPay50 = null;
    target.ivPay100 = null;
    target.ivPaymentA = null;
    target.ivPaymentW = null;
    target.llAmount = null;
    target.llWechat = null;
    target.tvNextStep = null;

    // Removing each listener drops the view's reference to the anonymous listener that holds the
    // activity.
    view2131231020.setOnClickListener(null);
    view2131231020 = null;
    view2131231022.setOnClickListener(null);
    view2131231022 = null;
    view2131231023.setOnClickListener(null);
    view2131231023 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231026.setOnClickListener(null);
    view2131231026 = null;
    view2131231118.setOnClickListener(null);
    view2131231118 = null;
    view2131231569.setOnClickListener(null);
    view2131231569 = null;
  }
}
