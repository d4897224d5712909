/*
 * Binds the views of SnsKeeperGoodsActivity's layout to the activity's fields and routes taps on
 * three of them to its onClick method. The constructor looks up each required view under a root
 * view and keeps the three clickable views in this object's own fields. It gives each of them a
 * debouncing listener. Later, unbind clears the activity's fields and detaches those listeners.
 * Binding is annotated for the UI thread, and unbind may run only once per binding.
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

public class SnsKeeperGoodsActivity_ViewBinding implements Unbinder {
  private SnsKeeperGoodsActivity target;

  private View ivTopToView;

  private View tvHouseView;

  private View tvNewsView;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * activity window.
   */
  @UiThread
  public SnsKeeperGoodsActivity_ViewBinding(SnsKeeperGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperGoodsActivity_ViewBinding(final SnsKeeperGoodsActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    // Clickable views are fetched as a plain View first, so the same reference can be kept for
    // unbind and cast separately for the activity's typed field.
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToView = view;
    // The listener forwards each accepted tap to target.onClick with the tapped view, so onClick
    // has to tell ivTopTo, tvHouse and tvNews apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvHouse, "field 'tvHouse' and method 'onClick'");
    target.tvHouse = Utils.castView(view, R.id.tvHouse, "field 'tvHouse'", TextView.class);
    tvHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNews, "field 'tvNews' and method 'onClick'");
    target.tvNews = Utils.castView(view, R.id.tvNews, "field 'tvNews'", TextView.class);
    tvNewsView = view;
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
    SnsKeeperGoodsActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
    target.llBottom = null;
    target.tvHouse = null;
    target.tvNews = null;

    // Removing each listener drops the anonymous class that holds the activity, so after unbinding
    // the views no longer reference it.
    ivTopToView.setOnClickListener(null);
    ivTopToView = null;
    tvHouseView.setOnClickListener(null);
    tvHouseView = null;
    tvNewsView.setOnClickListener(null);
    tvNewsView = null;
  }
}
