/*
 * Butter Knife view binding for LookApplyUserAddActivity. It stores each view from the layout in
 * the activity's fields and routes taps on the permission row and the add text to the activity's
 * onClick, which tells them apart by view id. The two clickable views are also kept here so that
 * unbind can detach their listeners as well as clear the fields.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;

public class LookApplyUserAddActivity_ViewBinding implements Unbinder {
  private LookApplyUserAddActivity target;

  private View llPermissionView;

  private View tvAddView;

  @UiThread
  public LookApplyUserAddActivity_ViewBinding(LookApplyUserAddActivity target) {
    // The decor view works as the root only once setContentView has run, which onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookApplyUserAddActivity_ViewBinding(final LookApplyUserAddActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tvPermission, "field 'tvPermission'", TextView.class);
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.ivPermission, "field 'ivPermission'", ImageView.class);
    // findRequiredView and castView split the lookup so the same view can be stored in the field
    // and also given a listener. The description string appears in the exception if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.llPermission, "field 'llPermission' and method 'onClick'");
    target.llPermission = Utils.castView(view, R.id.llPermission, "field 'llPermission'", LinearLayout.class);
    llPermissionView = view;
    // The debouncing listener ignores taps that come right after one it has just passed on, then
    // forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullRecyclerView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookApplyUserAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvPermission = null;
    target.ivPermission = null;
    target.llPermission = null;
    target.etPhone = null;
    target.tvAdd = null;
    target.pullRecyclerView = null;

    // Detaching the listeners stops late taps from reaching an activity whose fields are now null.
    llPermissionView.setOnClickListener(null);
    llPermissionView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
