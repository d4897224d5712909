/*
 * Binds the views of a SnsKeeperCoOragnizersActivity into the activity's fields and sends clicks
 * on the ivTopTo view to the activity's onClick. unbind undoes both. The constructor must run
 * after the activity's content view exists, because each lookup is required and fails if its id is
 * absent. unbind may be called only once; the first call clears the target reference.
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

public class SnsKeeperCoOragnizersActivity_ViewBinding implements Unbinder {

  private SnsKeeperCoOragnizersActivity target;

  /**
   * Kept separately from target.ivTopTo so that unbind can still remove the click listener after
   * the activity's field has been nulled.
   */
  private View ivTopToView;

  @UiThread
  public SnsKeeperCoOragnizersActivity_ViewBinding(SnsKeeperCoOragnizersActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperCoOragnizersActivity_ViewBinding(final SnsKeeperCoOragnizersActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    // The plain view is fetched first and cast separately because this same instance also receives
    // the click listener below.
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // dispatched, then forwards the clicked view to target.onClick.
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
    SnsKeeperCoOragnizersActivity target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    // Removing the listener drops the anonymous class's hold on the activity, since that class
    // captures target.
    ivTopToView.setOnClickListener(null);
    ivTopToView = null;
  }
}
