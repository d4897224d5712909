/*
 * Connects a UserWorkLookApplyListActivity to its layout. Each field is looked up by id under the
 * source view and cast to its declared type. The manual-add, activity and back-to-top views also
 * get click listeners that forward to the activity's onClick, which switches on the view id. These
 * three views are kept in fields so unbind can detach their listeners after nulling every bound
 * field. The one-argument constructor binds against the window's decor view.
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

public class UserWorkLookApplyListActivity_ViewBinding implements Unbinder {
  private UserWorkLookApplyListActivity target;

  /**
   * Holds the manual-add view so unbind can remove its listener. The two fields below do the same
   * for the activity view and the back-to-top view.
   */
  private View view2131231555;

  private View view2131231463;

  private View view2131231047;

  @UiThread
  public UserWorkLookApplyListActivity_ViewBinding(UserWorkLookApplyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserWorkLookApplyListActivity_ViewBinding(final UserWorkLookApplyListActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tvManually, "field 'tvManually' and method 'onClick'");
    target.tvManually = Utils.castView(view, R.id.tvManually, "field 'tvManually'", TextView.class);
    view2131231555 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, then forwards the rest to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvActivity, "field 'tvActivity' and method 'onClick'");
    target.tvActivity = Utils.castView(view, R.id.tvActivity, "field 'tvActivity'", TextView.class);
    view2131231463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    // The field name differs from the id: pullRecyclerView is bound to
    // R.id.pullLoadMoreRecyclerView.
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullRecyclerView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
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
    UserWorkLookApplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvManually = null;
    target.tvActivity = null;
    target.llBottom = null;
    target.pullRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners, which
    // capture the activity.
    view2131231555.setOnClickListener(null);
    view2131231555 = null;
    view2131231463.setOnClickListener(null);
    view2131231463 = null;
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
  }
}
