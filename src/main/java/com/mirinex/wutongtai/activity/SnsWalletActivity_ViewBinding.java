/*
 * Fills SnsWalletActivity's view fields from views found by id under a root view, and sends clicks
 * on the recharge and withdrawal rows to the activity's onClick. The one-argument constructor uses
 * the window's decor view as that root. unbind clears the fields and the two row listeners, and it
 * may run only once, since a second call throws.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsWalletActivity_ViewBinding implements Unbinder {
  private SnsWalletActivity target;

  private View llRechargeView;
  private View llWithdrawalsView;

  @UiThread
  public SnsWalletActivity_ViewBinding(SnsWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsWalletActivity_ViewBinding(final SnsWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted string names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tvRecharge, "field 'tvRecharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llRecharge, "field 'llRecharge' and method 'onClick'");
    target.llRecharge = Utils.castView(view, R.id.llRecharge, "field 'llRecharge'", LinearLayout.class);
    // The raw row views are kept so unbind can remove their click listeners after the target's
    // fields are nulled.
    llRechargeView = view;
    // A DebouncingOnClickListener ignores clicks that follow closely on another before forwarding
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWithdrawals = Utils.findRequiredViewAsType(source, R.id.tvWithdrawals, "field 'tvWithdrawals'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llWithdrawals, "field 'llWithdrawals' and method 'onClick'");
    target.llWithdrawals = Utils.castView(view, R.id.llWithdrawals, "field 'llWithdrawals'", LinearLayout.class);
    llWithdrawalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsWalletActivity target = this.target;
    // Nulling target before clearing anything makes any later unbind call throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTotal = null;
    target.headerLayout = null;
    target.tvRecharge = null;
    target.llRecharge = null;
    target.tvWithdrawals = null;
    target.llWithdrawals = null;

    llRechargeView.setOnClickListener(null);
    llRechargeView = null;
    llWithdrawalsView.setOnClickListener(null);
    llWithdrawalsView = null;
  }
}
