/*
 * Binds KeeperGoodsHouseActivity's annotated view fields to views found under a root view and
 * forwards ivTopTo clicks to the activity's onClick. unbind undoes both. The one-argument
 * constructor uses the activity window's decor view as that root. Each findRequired lookup names
 * the field in its message, so a missing or mistyped view fails at bind time.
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

public class KeeperGoodsHouseActivity_ViewBinding implements Unbinder {
  private KeeperGoodsHouseActivity target;

  /**
   * Kept apart from target.ivTopTo so unbind can still remove the click listener after the
   * target's fields are cleared.
   */
  private View ivTopToView;

  @UiThread
  public KeeperGoodsHouseActivity_ViewBinding(KeeperGoodsHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeeperGoodsHouseActivity_ViewBinding(final KeeperGoodsHouseActivity target, View source) {
    this.target = target;

    View view;
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive too close together before
    // forwarding to the activity.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    KeeperGoodsHouseActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    // Removing the listener drops the inner class's reference to the activity.
    ivTopToView.setOnClickListener(null);
    ivTopToView = null;
  }
}
