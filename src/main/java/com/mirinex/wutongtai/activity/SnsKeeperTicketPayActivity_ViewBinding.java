/*
 * Binds the activity's view fields to views from its layout and clears them again. The
 * one-argument constructor uses the activity window's decor view as the lookup root. The
 * two-argument constructor resolves each id, checks the view's type and assigns the field. unbind
 * nulls every field and may run only once.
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
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsKeeperTicketPayActivity_ViewBinding implements Unbinder {
  private SnsKeeperTicketPayActivity target;

  @UiThread
  public SnsKeeperTicketPayActivity_ViewBinding(SnsKeeperTicketPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperTicketPayActivity_ViewBinding(SnsKeeperTicketPayActivity target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws, naming the quoted field, when the id
    // is missing or the view has another type. btnRefresh is bound from the btn_refresh id.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tvCommission, "field 'tvCommission'", TextView.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvTicketTotal = Utils.findRequiredViewAsType(source, R.id.tvTicketTotal, "field 'tvTicketTotal'", TextView.class);
    target.llKeeper = Utils.findRequiredViewAsType(source, R.id.llKeeper, "field 'llKeeper'", LinearLayout.class);
    target.llWallet = Utils.findRequiredViewAsType(source, R.id.llWallet, "field 'llWallet'", LinearLayout.class);
    target.tvTicketName = Utils.findRequiredViewAsType(source, R.id.tvTicketName, "field 'tvTicketName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsKeeperTicketPayActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the activity. After
    // this, every bound field in the activity is null and must not be used.
    this.target = null;

    target.titlebar = null;
    target.tvTotal = null;
    target.tvTotalAmount = null;
    target.tvCommission = null;
    target.pullLoadMoreRecyclerView = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.tvTicketTotal = null;
    target.llKeeper = null;
    target.llWallet = null;
    target.tvTicketName = null;
  }
}
