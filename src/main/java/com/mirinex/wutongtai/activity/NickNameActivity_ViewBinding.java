/*
 * Assigns NickNameActivity's view fields from the layout by id, and routes clicks on the delete
 * icon and the submit button to target.onClick through debouncing listeners; unbind undoes both.
 * Every lookup is required and type-checked, so a missing id or a wrong view class fails while the
 * binding is built instead of leaving a null field.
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

public class NickNameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind throws IllegalStateException.
   */
  private NickNameActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewIvDelete;

  private View viewTvSubmit;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does by calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameActivity_ViewBinding(final NickNameActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on submit
    // should give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cbPwd, "field 'cbPwd'", CheckBox.class);
    target.llPwd = Utils.findRequiredViewAsType(source, R.id.llPwd, "field 'llPwd'", LinearLayout.class);
    target.llSpinner = Utils.findRequiredViewAsType(source, R.id.llSpinner, "field 'llSpinner'", LinearLayout.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etNickName = null;
    target.ivDelete = null;
    target.tvSubmit = null;
    target.etPwd = null;
    target.cbPwd = null;
    target.llPwd = null;
    target.llSpinner = null;
    target.viewRoot = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the unbound activity.
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
