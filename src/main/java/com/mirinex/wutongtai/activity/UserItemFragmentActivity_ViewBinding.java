/*
 * Binds the title bar and content frame of a UserItemFragmentActivity to views looked up by
 * resource id under a source view, and nulls them again on unbind. The one-argument constructor
 * uses the window's decor view as that source. findRequiredViewAsType throws if a view is missing
 * or has the wrong type, so binding fails at once rather than leaving a field null.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class UserItemFragmentActivity_ViewBinding implements Unbinder {
  private UserItemFragmentActivity target;

  @UiThread
  public UserItemFragmentActivity_ViewBinding(UserItemFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserItemFragmentActivity_ViewBinding(UserItemFragmentActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserItemFragmentActivity target = this.target;
    // unbind works once per binding: nulling target marks it cleared, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.content = null;
  }
}
