/*
 * Connects SnsKeeperOrganizersActivity's package-visible view fields to its layout and sends
 * ivTopTo clicks to the activity's onClick; ButterKnife.bind finds this class by its
 * Target_ViewBinding name. The two-argument constructor looks up each id under the given root and
 * fails if a view is missing or has the wrong type. unbind clears the same fields and the click
 * listener, and works only once.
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

public class SnsKeeperOrganizersActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind throws IllegalStateException.
   */
  private SnsKeeperOrganizersActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View ivTopToClickView;

  @UiThread
  public SnsKeeperOrganizersActivity_ViewBinding(SnsKeeperOrganizersActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperOrganizersActivity_ViewBinding(final SnsKeeperOrganizersActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToClickView = view;
    // Drops clicks that follow one another too quickly; the activity's initListener later replaces
    // this listener with the activity itself.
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
    SnsKeeperOrganizersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    ivTopToClickView.setOnClickListener(null);
    ivTopToClickView = null;
  }
}
