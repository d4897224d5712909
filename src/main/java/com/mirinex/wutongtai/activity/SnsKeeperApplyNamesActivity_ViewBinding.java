/*
 * ButterKnife view binding for the entries list activity. It looks up each required view in the
 * window's decor view and assigns it to the activity's fields, failing with a descriptive message
 * if a view is missing or has the wrong type. It gives ivTopTo and btnRefresh debouncing click
 * handlers that forward to the activity's onClick. unbind nulls every field and detaches those two
 * handlers, and it may run only once.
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

public class SnsKeeperApplyNamesActivity_ViewBinding implements Unbinder {
  private SnsKeeperApplyNamesActivity target;

  /**
   * Holds the ivTopTo view so that unbind can remove its click listener.
   */
  private View view2131231047;

  /**
   * Holds the btnRefresh view so that unbind can remove its click listener.
   */
  private View view2131230786;

  @UiThread
  public SnsKeeperApplyNamesActivity_ViewBinding(SnsKeeperApplyNamesActivity target) {
    // With no root view given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperApplyNamesActivity_ViewBinding(final SnsKeeperApplyNamesActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    // Uses findRequiredView plus castView instead of the typed lookup, because the plain view is
    // also needed for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SnsKeeperApplyNamesActivity target = this.target;
    // Setting target to null on the first call makes a second unbind throw rather than clear
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    // Removing the listeners drops their references to the activity.
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
