/*
 * Looks up the register screen's views under a root view, stores them into RegisterActivity's
 * fields, and routes taps on seven of those views to the activity's single onClick(View) through
 * ButterKnife debouncing listeners. The constructor must run on the UI thread after the layout is
 * inflated. Every lookup is required: a missing id or a view of the wrong type throws an exception
 * that names the field. unbind() undoes both halves, first clearing the activity's fields and then
 * detaching the listeners through views kept in this object.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

/**
 * 注册
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); null afterwards marks the binding as cleared.
   */
  private RegisterActivity target;

  /**
   * Each of these keeps a clickable view so that unbind() can still remove its listener after the
   * activity's own field for that view has been set to null.
   */
  private View viewIvDelete;
  private View viewTvRegister;
  private View viewTvCopyright;
  private View viewTvStealth;
  private View viewTvVerCode;
  private View viewIvImgCode;
  private View viewIvImgCode1;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // Found as a plain View first, so the same instance can be cast into the field and also given
    // the click listener; the message text ends up in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    // The debouncing listener drops a tap that arrives while an earlier debounced tap is still
    // pending, so a double tap does not run onClick twice. The activity tells the views apart by
    // the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cbPwd, "field 'cbPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvCopyright, "field 'tvCopyright' and method 'onClick'");
    target.tvCopyright = Utils.castView(view, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    viewTvCopyright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStealth, "field 'tvStealth' and method 'onClick'");
    target.tvStealth = Utils.castView(view, R.id.tvStealth, "field 'tvStealth'", TextView.class);
    viewTvStealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPwdIcon = Utils.findRequiredViewAsType(source, R.id.ivPwdIcon, "field 'ivPwdIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvVerCode, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tvVerCode, "field 'tvVerCode'", TextView.class);
    viewTvVerCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a type check, so any View with this id is accepted.
    target.viewRoot = Utils.findRequiredView(source, R.id.viewRoot, "field 'viewRoot'");
    target.layoutProtocol = Utils.findRequiredViewAsType(source, R.id.layoutProtocol, "field 'layoutProtocol'", LinearLayout.class);
    target.etImgCode = Utils.findRequiredViewAsType(source, R.id.etImgCode, "field 'etImgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivImgCode, "field 'ivImgCode' and method 'onClick'");
    target.ivImgCode = Utils.castView(view, R.id.ivImgCode, "field 'ivImgCode'", ImageView.class);
    viewIvImgCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llImgCode = Utils.findRequiredViewAsType(source, R.id.llImgCode, "field 'llImgCode'", LinearLayout.class);
    target.etImgCode1 = Utils.findRequiredViewAsType(source, R.id.etImgCode1, "field 'etImgCode1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivImgCode1, "field 'ivImgCode1' and method 'onClick'");
    target.ivImgCode1 = Utils.castView(view, R.id.ivImgCode1, "field 'ivImgCode1'", ImageView.class);
    viewIvImgCode1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llImgCode1 = Utils.findRequiredViewAsType(source, R.id.llImgCode1, "field 'llImgCode1'", LinearLayout.class);
    target.llSmsCode = Utils.findRequiredViewAsType(source, R.id.llSmsCode, "field 'llSmsCode'", LinearLayout.class);
  }

  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws instead of doing nothing, so unbind() must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etPhone = null;
    target.ivDelete = null;
    target.etPwd = null;
    target.cbPwd = null;
    target.tvRegister = null;
    target.cbProtocol = null;
    target.tvCopyright = null;
    target.tvStealth = null;
    target.ivPwdIcon = null;
    target.tvVerCode = null;
    target.viewRoot = null;
    target.layoutProtocol = null;
    target.etImgCode = null;
    target.ivImgCode = null;
    target.llImgCode = null;
    target.etImgCode1 = null;
    target.ivImgCode1 = null;
    target.llImgCode1 = null;
    target.llSmsCode = null;

    // Listeners are removed through the saved views because the activity fields are already null
    // here. Removing them also drops each anonymous listener's reference to the activity.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvCopyright.setOnClickListener(null);
    viewTvCopyright = null;
    viewTvStealth.setOnClickListener(null);
    viewTvStealth = null;
    viewTvVerCode.setOnClickListener(null);
    viewTvVerCode = null;
    viewIvImgCode.setOnClickListener(null);
    viewIvImgCode = null;
    viewIvImgCode1.setOnClickListener(null);
    viewIvImgCode1 = null;
  }
}
