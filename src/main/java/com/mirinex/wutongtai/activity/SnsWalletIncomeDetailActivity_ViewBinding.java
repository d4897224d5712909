/*
 * Connects the views of SnsWalletIncomeDetailActivity's layout to its fields and later releases
 * them. The constructor looks up each view by id under a root view and casts it into the matching
 * activity field; unbind reverses that by nulling the same fields. Construction must come before
 * any use of those fields, and unbind may run only once per binding.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsWalletIncomeDetailActivity_ViewBinding implements Unbinder {
  private SnsWalletIncomeDetailActivity target;

  @UiThread
  public SnsWalletIncomeDetailActivity_ViewBinding(SnsWalletIncomeDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window;
    // the window must already hold its content view, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsWalletIncomeDetailActivity_ViewBinding(SnsWalletIncomeDetailActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view is not of the
    // given class, and names the field in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    target.tvDealName = Utils.findRequiredViewAsType(source, R.id.tvDealName, "field 'tvDealName'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTime1'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvWay1 = Utils.findRequiredViewAsType(source, R.id.tvWay1, "field 'tvWay1'", TextView.class);
    target.tvWay = Utils.findRequiredViewAsType(source, R.id.tvWay, "field 'tvWay'", TextView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'tvName1'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsWalletIncomeDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding no longer keeps the activity reachable.
    this.target = null;

    target.titlebar = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
    target.tvTotal = null;
    target.tvDescribe = null;
    target.tvDealName = null;
    target.tvTime1 = null;
    target.tvTime = null;
    target.tvWay1 = null;
    target.tvWay = null;
    target.tvName1 = null;
    target.tvName = null;
    target.ll3 = null;
  }
}
