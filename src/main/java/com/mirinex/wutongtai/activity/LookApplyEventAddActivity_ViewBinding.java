/*
 * Butter Knife view binding for LookApplyEventAddActivity. The constructor looks up each view by
 * id under a root view and stores it in the activity's package-visible fields, and unbind clears
 * them again. Every lookup uses findRequiredViewAsType, so a missing id or a view of the wrong
 * type fails with an exception during binding instead of leaving a null field. No click listeners
 * are attached here.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;

public class LookApplyEventAddActivity_ViewBinding implements Unbinder {
  private LookApplyEventAddActivity target;

  @UiThread
  public LookApplyEventAddActivity_ViewBinding(LookApplyEventAddActivity target) {
    // Uses the window's decor view as the root, so views are found only after setContentView has
    // run, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookApplyEventAddActivity_ViewBinding(LookApplyEventAddActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tvPermission, "field 'tvPermission'", TextView.class);
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.ivPermission, "field 'ivPermission'", ImageView.class);
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.llPermission, "field 'llPermission'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    // The field name differs from the layout id pullLoadMoreRecyclerView that it is bound to.
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullRecyclerView'", PullRecyclerView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookApplyEventAddActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.titleBar = null;
    target.llTop = null;
    target.tvPermission = null;
    target.ivPermission = null;
    target.llPermission = null;
    target.etPhone = null;
    target.tvAdd = null;
    target.pullRecyclerView = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
  }
}
