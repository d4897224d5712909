/*
 * Binds the title bar and the two grids of RegisterGuideActivity from a root view. A missing id or
 * a view of the wrong type throws an exception that names the field. unbind() clears the three
 * fields.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;

/**
 * 注册引导界面
 */
public class RegisterGuideActivity_ViewBinding implements Unbinder{
  private RegisterGuideActivity target;

  @UiThread
  public RegisterGuideActivity_ViewBinding(RegisterGuideActivity target) {
    // Uses the window's decor view, so the ids are searched across the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterGuideActivity_ViewBinding(RegisterGuideActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.childGridView = Utils.findRequiredViewAsType(source, R.id.childGridView, "field 'childGridView'", ChildGridView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @CallSuper
  public void unbind() {
    RegisterGuideActivity target = this.target;
    // A second unbind() throws, so it must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.childGridView = null;
    target.gridView = null;
  }
}
