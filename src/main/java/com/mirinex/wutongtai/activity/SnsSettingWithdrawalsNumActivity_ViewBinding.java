/*
 * Connects an activity's views to its fields and to its click handling. The constructor looks up
 * eleven required views by resource id and stores each one in the matching field of the target.
 * Clicks on four of those views go to the target's single onClick(View) through debouncing
 * listeners. Those four views are also kept in this object's own fields so that unbind() can
 * detach their listeners later. unbind() must run only once: it nulls every field it set and
 * removes the listeners, and a second call throws.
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

public class SnsSettingWithdrawalsNumActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind() sets it to null, and that null is how a
   * repeated unbind() is detected.
   */
  private SnsSettingWithdrawalsNumActivity target;

  /**
   * Raw views that received click listeners, kept here so unbind() can still remove the listeners
   * after it has already nulled the target's fields.
   */
  private View viewIvCard;
  private View viewTvVerify;
  private View viewTvSubmit;
  private View viewIvImgCode;

  @UiThread
  public SnsSettingWithdrawalsNumActivity_ViewBinding(SnsSettingWithdrawalsNumActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsSettingWithdrawalsNumActivity_ViewBinding(final SnsSettingWithdrawalsNumActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etAlipayNum = Utils.findRequiredViewAsType(source, R.id.etAlipayNum, "field 'etAlipayNum'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    // The view is looked up as a plain View and cast in a separate step, so the untyped View can
    // be kept for the listener while the field gets the ImageView type; the quoted description
    // appears in the error if the id is missing or has another type.
    viewIvCard = Utils.findRequiredView(source, R.id.ivCard, "field 'ivCard' and method 'onClick'");
    target.ivCard = Utils.castView(viewIvCard, R.id.ivCard, "field 'ivCard'", ImageView.class);
    ((View) viewIvCard).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through, since all four listeners share this one handler.
        target.onClick(v);
      }
    });
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.etVerify, "field 'etVerify'", EditText.class);
    viewTvVerify = Utils.findRequiredView(source, R.id.tvVerify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(viewTvVerify, R.id.tvVerify, "field 'tvVerify'", TextView.class);
    ((View) viewTvVerify).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTvSubmit = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(viewTvSubmit, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    ((View) viewTvSubmit).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etImgCode = Utils.findRequiredViewAsType(source, R.id.etImgCode, "field 'etImgCode'", EditText.class);
    viewIvImgCode = Utils.findRequiredView(source, R.id.ivImgCode, "field 'ivImgCode' and method 'onClick'");
    target.ivImgCode = Utils.castView(viewIvImgCode, R.id.ivImgCode, "field 'ivImgCode'", ImageView.class);
    ((View) viewIvImgCode).setOnClickListener(new DebouncingOnClickListener() {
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
    SnsSettingWithdrawalsNumActivity target = this.target;
    // A second call finds target null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marked spent before any field is cleared.
    this.target = null;

    target.titleBar = null;
    target.etAlipayNum = null;
    target.etName = null;
    target.ivCard = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.tvSubmit = null;
    target.etImgCode = null;
    target.ivImgCode = null;
    target.llImgCode = null;
    target.llSmsCode = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the target,
    // from the view; the stored view reference is then cleared as well.
    viewIvCard.setOnClickListener(null);
    viewIvCard = null;
    viewTvVerify.setOnClickListener(null);
    viewTvVerify = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewIvImgCode.setOnClickListener(null);
    viewIvImgCode = null;
  }
}
