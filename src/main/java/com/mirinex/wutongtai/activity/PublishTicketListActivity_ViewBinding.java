/*
 * Connects PublishTicketListActivity's view fields to the views of its layout and routes taps on
 * tvFree, tvPay and ivTopTo to the activity's onClick through DebouncingOnClickListener. The
 * one-argument constructor looks views up from the window's decor view, so it must run after
 * setContentView, as onCreate does through ButterKnife.bind. unbind reverses the work: it nulls
 * each bound field, detaches the three click listeners and drops the target.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;

public class PublishTicketListActivity_ViewBinding implements Unbinder {
  private PublishTicketListActivity target;

  /**
   * These views are kept so that unbind can detach their click listeners after the activity's
   * fields have been cleared.
   */
  private View tvFreeView;
  private View tvPayView;
  private View ivTopToView;

  @UiThread
  public PublishTicketListActivity_ViewBinding(PublishTicketListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTicketListActivity_ViewBinding(final PublishTicketListActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tvFree, "field 'tvFree' and method 'onClick'");
    target.tvFree = Utils.castView(view, R.id.tvFree, "field 'tvFree'", TextView.class);
    tvFreeView = view;
    // Each debounced listener forwards to the activity's onClick, which then applies its own
    // rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToView = view;
    // The activity's initListener later replaces this listener on ivTopTo by setting the activity
    // itself as the click listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTicketListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvFree = null;
    target.tvPay = null;
    target.llBottom = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;

    tvFreeView.setOnClickListener(null);
    tvFreeView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
    ivTopToView.setOnClickListener(null);
    ivTopToView = null;
  }
}
