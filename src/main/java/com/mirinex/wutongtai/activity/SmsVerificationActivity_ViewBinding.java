/*
 * Binds the verification screen's views into SmsVerificationActivity's fields and routes clicks on
 * the code text, the verify text and the image-code picture to the activity's single onClick. The
 * constructor looks up each view by id under a root view, casts it to the field's type and stores
 * it. Clickable views are also kept in this object's own fields so unbind can later remove their
 * listeners. unbind clears both the activity's fields and those listeners, and may run only once
 * per binding.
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

public class SmsVerificationActivity_ViewBinding implements Unbinder {
  private SmsVerificationActivity target;

  private View viewTvVerCode;

  private View viewTvVerify;

  private View viewIvImgCode;

  @UiThread
  public SmsVerificationActivity_ViewBinding(SmsVerificationActivity target) {
    // With no root given, lookups run over the window's decor view, so the activity must have set
    // its content view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsVerificationActivity_ViewBinding(final SmsVerificationActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws here; the quoted text names the field in
    // that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.etVerCode, "field 'etVerCode'", EditText.class);
    View view;
    // Clickable views are first fetched as a plain View so the same object can be cast for the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.tvVerCode, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tvVerCode, "field 'tvVerCode'", TextView.class);
    viewTvVerCode = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // reset it, then passes the view to the activity, which tells the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVerify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    viewTvVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etImgCode = Utils.findRequiredViewAsType(source, R.id.etImgCode, "field 'etImgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivImgCode, "field 'ivImgCode' and method 'onClick'");
    target.ivImgCode = Utils.castView(view, R.id.ivImgCode, "field 'ivImgCode'", ImageView.class);
    viewIvImgCode = view;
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
    SmsVerificationActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etVerCode = null;
    target.tvVerCode = null;
    target.tvVerify = null;
    target.etImgCode = null;
    target.ivImgCode = null;
    target.llImgCode = null;
    target.llSmsCode = null;

    // Listeners are detached from the kept views, because the views, not the activity fields, hold
    // the anonymous listeners that reference the activity.
    viewTvVerCode.setOnClickListener(null);
    viewTvVerCode = null;
    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    viewIvImgCode.setOnClickListener(null);
    viewIvImgCode = null;
  }
}
