/*
 * ButterKnife view binding for ForgetPasswordActivity. The constructor looks up each view by id in
 * source, casts it and stores it in the activity's fields. It gives four of those views a
 * debouncing click listener that forwards to target.onClick. unbind reverses this by clearing the
 * activity fields and the listeners, and it can run only once.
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
import com.mirinex.wutongtai.view.TitleBar;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ForgetPasswordActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View ivDeleteBinding;

  private View tvVerCodeBinding;

  private View tvNextStepBinding;

  private View ivImgCodeBinding;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no source view the activity's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when an id is missing, so the layout
    // must contain every id below.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    ivDeleteBinding = view;
    // DebouncingOnClickListener ignores taps that arrive before its re-enable step, posted to the
    // main thread, has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.etVerCode, "field 'etVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvVerCode, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tvVerCode, "field 'tvVerCode'", TextView.class);
    tvVerCodeBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNextStep, "field 'tvNextStep' and method 'onClick'");
    target.tvNextStep = Utils.castView(view, R.id.tvNextStep, "field 'tvNextStep'", TextView.class);
    tvNextStepBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etImgCode = Utils.findRequiredViewAsType(source, R.id.etImgCode, "field 'etImgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivImgCode, "field 'ivImgCode' and method 'onClick'");
    target.ivImgCode = Utils.castView(view, R.id.ivImgCode, "field 'ivImgCode'", ImageView.class);
    ivImgCodeBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llImgCode = Utils.findRequiredViewAsType(source, R.id.llImgCode, "field 'llImgCode'", LinearLayout.class);
    target.llSmsCode = Utils.findRequiredViewAsType(source, R.id.llSmsCode, "field 'llSmsCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws here instead of failing on the fields cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etPhone = null;
    target.ivDelete = null;
    target.etVerCode = null;
    target.tvVerCode = null;
    target.tvNextStep = null;
    target.etImgCode = null;
    target.ivImgCode = null;
    target.llImgCode = null;
    target.llSmsCode = null;

    // Clearing the listeners drops their references to the activity.
    ivDeleteBinding.setOnClickListener(null);
    ivDeleteBinding = null;
    tvVerCodeBinding.setOnClickListener(null);
    tvVerCodeBinding = null;
    tvNextStepBinding.setOnClickListener(null);
    tvNextStepBinding = null;
    ivImgCodeBinding.setOnClickListener(null);
    ivImgCodeBinding = null;
  }
}
