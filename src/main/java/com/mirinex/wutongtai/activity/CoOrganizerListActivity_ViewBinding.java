/*
 * Binds CoOrganizerListActivity's annotated fields to views in a source view by id, and wires
 * ivTopTo and btn_refresh to the target's onClick through debounced listeners. unbind nulls those
 * fields, detaches the listeners and may run only once.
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

public class CoOrganizerListActivity_ViewBinding implements Unbinder {
  private CoOrganizerListActivity target;

  private View ivTopToClickView;
  private View btnRefreshClickView;

  @UiThread
  public CoOrganizerListActivity_ViewBinding(CoOrganizerListActivity target) {
    // With only the activity given, views are looked up in its window's decor view, so the content
    // view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoOrganizerListActivity_ViewBinding(final CoOrganizerListActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    // The required lookup throws if the id is absent; the view is kept so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToClickView = view;
    // The debouncing listener drops clicks that follow too closely on a previous one before
    // calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    btnRefreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoOrganizerListActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    // Detaching the listeners stops the bound views from calling back into the released activity.
    ivTopToClickView.setOnClickListener(null);
    ivTopToClickView = null;
    btnRefreshClickView.setOnClickListener(null);
    btnRefreshClickView = null;
  }
}
