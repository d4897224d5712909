/*
 * ButterKnife view binding for ForgetPwdNextActivity. The constructor finds the title bar,
 * password field, checkbox and next button by id in source and stores them in the activity's
 * fields. It gives the button a debouncing listener that forwards taps to target.onClick. unbind
 * clears the fields and the listener, and it throws if called a second time.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class ForgetPwdNextActivity_ViewBinding implements Unbinder {
  private ForgetPwdNextActivity target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View tvNextStepBinding;

  @UiThread
  public ForgetPwdNextActivity_ViewBinding(ForgetPwdNextActivity target) {
    // The decor view is searched, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdNextActivity_ViewBinding(final ForgetPwdNextActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    // cbPwd gets no click binding here; the activity adds its own checked-change listener in
    // initListener.
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cbPwd, "field 'cbPwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvNextStep, "field 'tvNextStep' and method 'onClick'");
    target.tvNextStep = Utils.castView(view, R.id.tvNextStep, "field 'tvNextStep'", TextView.class);
    tvNextStepBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdNextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etNewPwd = null;
    target.cbPwd = null;
    target.tvNextStep = null;

    tvNextStepBinding.setOnClickListener(null);
    tvNextStepBinding = null;
  }
}
