/*
 * Wires SnsJoinMsgActivity's view fields to views from its layout and routes clicks on nine of
 * those views into its onClick method. The two-argument constructor looks up each ID under the
 * given root view, casts the view to the field's type and stores it on the target. The six clear
 * icons and the three member-type views also get a debouncing click listener, and each of those
 * nine views is kept in a field here. unbind later detaches those listeners and nulls every target
 * field, so it must follow construction and may run only once.
 */
package com.mirinex.wutongtai.activity;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mirinex.wutongtai.R;

/**
 * Holds the activity and the nine clickable views until unbind; the other bound views are
 * reachable only through the activity's fields.
 */
public class SnsJoinMsgActivity_ViewBinding implements Unbinder {
  private com.mirinex.wutongtai.activity.SnsJoinMsgActivity target;
  private android.view.View ivDeleteNClickView;
  private android.view.View ivDeletePClickView;
  private android.view.View ivDeleteCClickView;
  private android.view.View ivDeleteDClickView;
  private android.view.View ivDeleteWClickView;
  private android.view.View ivDeleteEClickView;
  private android.view.View tvtMemberTypeClickView;
  private android.view.View rlMemberTypeClickView;
  private android.view.View llMemberTypeClickView;

  /**
   * Binds against the window's decor view, so lookups cover the whole content set by
   * setContentView; the layout must already be set when this runs.
   */
  @android.support.annotation.UiThread
  public SnsJoinMsgActivity_ViewBinding(com.mirinex.wutongtai.activity.SnsJoinMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Subclasses that override unbind must call this version; a second call finds target null and
   * throws IllegalStateException.
   */
  @android.support.annotation.CallSuper
  public void unbind() {
    com.mirinex.wutongtai.activity.SnsJoinMsgActivity target = this.target;
    if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above instead of touching
    // the activity again.
    this.target = null;
    target.titlebar = null;
    target.etName = null;
    target.ivDeleteN = null;
    target.etPhone = null;
    target.ivDeleteP = null;
    target.etCompany = null;
    target.ivDeleteC = null;
    target.etDuty = null;
    target.ivDeleteD = null;
    target.etWechat = null;
    target.ivDeleteW = null;
    target.viewRoot = null;
    target.etEmail = null;
    target.ivDeleteE = null;
    target.rlName = null;
    target.rlPhone = null;
    target.rlEmail = null;
    target.llEmail = null;
    target.rlCompany = null;
    target.llCompany = null;
    target.rlDuty = null;
    target.llDuty = null;
    target.rlWechat = null;
    target.llWechat = null;
    target.tvtMemberType = null;
    target.rlMemberType = null;
    target.llMemberType = null;
    // Removing the listeners stops the views from calling back into the activity after unbinding;
    // the references to the views are then dropped from this object.
    ivDeleteNClickView.setOnClickListener(null);
    ivDeleteNClickView = null;
    ivDeletePClickView.setOnClickListener(null);
    ivDeletePClickView = null;
    ivDeleteCClickView.setOnClickListener(null);
    ivDeleteCClickView = null;
    ivDeleteDClickView.setOnClickListener(null);
    ivDeleteDClickView = null;
    ivDeleteWClickView.setOnClickListener(null);
    ivDeleteWClickView = null;
    ivDeleteEClickView.setOnClickListener(null);
    ivDeleteEClickView = null;
    tvtMemberTypeClickView.setOnClickListener(null);
    tvtMemberTypeClickView = null;
    rlMemberTypeClickView.setOnClickListener(null);
    rlMemberTypeClickView = null;
    llMemberTypeClickView.setOnClickListener(null);
    llMemberTypeClickView = null;
  }

  @android.support.annotation.UiThread
  public SnsJoinMsgActivity_ViewBinding(final com.mirinex.wutongtai.activity.SnsJoinMsgActivity target, android.view.View source) {
    // Every lookup below fails with an exception naming the field when source lacks the ID or the
    // view has another type, so the layout must contain all the IDs used here.
    this.target = target;

    android.view.View view;
    target.titlebar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", com.mirinex.wutongtai.view.TitleBar.class);
    target.etName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", android.widget.EditText.class);
    // Each clickable view is found once as a plain View, cast into its field and kept in a
    // ClickView field so unbind can remove its listener; the description string names both the
    // field and onClick for error messages.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivDeleteN, "field 'ivDeleteN' and method 'onClick'");
    target.ivDeleteN = butterknife.internal.Utils.castView(view, R.id.ivDeleteN, "field 'ivDeleteN'", android.widget.ImageView.class);
    ivDeleteNClickView = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, then
    // doClick forwards the view to target.onClick, which switches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", android.widget.EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivDeleteP, "field 'ivDeleteP' and method 'onClick'");
    target.ivDeleteP = butterknife.internal.Utils.castView(view, R.id.ivDeleteP, "field 'ivDeleteP'", android.widget.ImageView.class);
    ivDeletePClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.etCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", android.widget.EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivDeleteC, "field 'ivDeleteC' and method 'onClick'");
    target.ivDeleteC = butterknife.internal.Utils.castView(view, R.id.ivDeleteC, "field 'ivDeleteC'", android.widget.ImageView.class);
    ivDeleteCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.etDuty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etDuty, "field 'etDuty'", android.widget.EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivDeleteD, "field 'ivDeleteD' and method 'onClick'");
    target.ivDeleteD = butterknife.internal.Utils.castView(view, R.id.ivDeleteD, "field 'ivDeleteD'", android.widget.ImageView.class);
    ivDeleteDClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.etWechat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etWechat, "field 'etWechat'", android.widget.EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivDeleteW, "field 'ivDeleteW' and method 'onClick'");
    target.ivDeleteW = butterknife.internal.Utils.castView(view, R.id.ivDeleteW, "field 'ivDeleteW'", android.widget.ImageView.class);
    ivDeleteWClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // viewRoot and the row and container layouts below are plain lookups with no click handling,
    // apart from the member-type views further down.
    target.viewRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", android.widget.LinearLayout.class);
    target.etEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", android.widget.EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivDeleteE, "field 'ivDeleteE' and method 'onClick'");
    target.ivDeleteE = butterknife.internal.Utils.castView(view, R.id.ivDeleteE, "field 'ivDeleteE'", android.widget.ImageView.class);
    ivDeleteEClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.rlName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlName, "field 'rlName'", android.widget.RelativeLayout.class);
    target.rlPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlPhone, "field 'rlPhone'", android.widget.RelativeLayout.class);
    target.rlEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlEmail, "field 'rlEmail'", android.widget.RelativeLayout.class);
    target.llEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", android.widget.LinearLayout.class);
    target.rlCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlCompany, "field 'rlCompany'", android.widget.RelativeLayout.class);
    target.llCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llCompany, "field 'llCompany'", android.widget.LinearLayout.class);
    target.rlDuty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlDuty, "field 'rlDuty'", android.widget.RelativeLayout.class);
    target.llDuty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llDuty, "field 'llDuty'", android.widget.LinearLayout.class);
    target.rlWechat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlWechat, "field 'rlWechat'", android.widget.RelativeLayout.class);
    target.llWechat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llWechat, "field 'llWechat'", android.widget.LinearLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvtMemberType, "field 'tvtMemberType' and method 'onClick'");
    target.tvtMemberType = butterknife.internal.Utils.castView(view, R.id.tvtMemberType, "field 'tvtMemberType'", android.widget.TextView.class);
    tvtMemberTypeClickView = view;
    // The member-type label, its row and its container all forward to the same onClick case, so a
    // tap on any of the three opens the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rlMemberType, "field 'rlMemberType' and method 'onClick'");
    target.rlMemberType = butterknife.internal.Utils.castView(view, R.id.rlMemberType, "field 'rlMemberType'", android.widget.RelativeLayout.class);
    rlMemberTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.llMemberType, "field 'llMemberType' and method 'onClick'");
    target.llMemberType = butterknife.internal.Utils.castView(view, R.id.llMemberType, "field 'llMemberType'", android.widget.LinearLayout.class);
    llMemberTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }
}
