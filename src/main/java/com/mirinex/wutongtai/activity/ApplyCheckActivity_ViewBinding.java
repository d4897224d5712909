/*
 * Connects ApplyCheckActivity's view fields to the views in its layout and sends clicks to its
 * onClick; ButterKnife.bind(this) in onCreate creates it. Each lookup names its field, so a
 * missing or wrongly typed view fails with a message naming it. Ten clickable views get a
 * DebouncingOnClickListener, and each of those views is kept in its own field so unbind can detach
 * the listener. unbind clears both the activity's fields and these references, and may run only
 * once.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class ApplyCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which uses null to detect a second call.
   */
  private ApplyCheckActivity target;

  /**
   * Holds the view whose listener unbind must remove; each other ...ClickView field does the same
   * for its view.
   */
  private View ivDeleteNClickView;

  private View ivDeletePClickView;

  private View ivDeleteEClickView;

  private View ivDeleteWClickView;

  private View tvSubmitClickView;

  private View viewRootClickView;

  private View tvVerCodeClickView;

  private View ivDeleteCClickView;

  private View ivDeleteDClickView;

  private View ivImgCodeClickView;

  /**
   * Uses the window's decor view as the root, so every ID is searched across the whole activity
   * window.
   */
  @UiThread
  public ApplyCheckActivity_ViewBinding(ApplyCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCheckActivity_ViewBinding(final ApplyCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step. It throws if the ID is absent or the
    // view has another type, using the quoted text in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    // A clickable view is first fetched as a plain View so the same reference can be stored for
    // unbind, then cast for the field.
    view = Utils.findRequiredView(source, R.id.ivDeleteN, "field 'ivDeleteN' and method 'onClick'");
    target.ivDeleteN = Utils.castView(view, R.id.ivDeleteN, "field 'ivDeleteN'", ImageView.class);
    ivDeleteNClickView = view;
    // The debouncing base class drops repeat clicks until it re-enables itself on the main thread,
    // then calls doClick. The activity tells the views apart by ID in onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteP, "field 'ivDeleteP' and method 'onClick'");
    target.ivDeleteP = Utils.castView(view, R.id.ivDeleteP, "field 'ivDeleteP'", ImageView.class);
    ivDeletePClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteE, "field 'ivDeleteE' and method 'onClick'");
    target.ivDeleteE = Utils.castView(view, R.id.ivDeleteE, "field 'ivDeleteE'", ImageView.class);
    ivDeleteEClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etWechat = Utils.findRequiredViewAsType(source, R.id.etWechat, "field 'etWechat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteW, "field 'ivDeleteW' and method 'onClick'");
    target.ivDeleteW = Utils.castView(view, R.id.ivDeleteW, "field 'ivDeleteW'", ImageView.class);
    ivDeleteWClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This tap and the title bar's right button both end in sendJoinMsg, this one through onClick.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root layout is registered too. onClick has no case for its ID, so its clicks reach the
    // default branch.
    view = Utils.findRequiredView(source, R.id.viewRoot, "field 'viewRoot' and method 'onClick'");
    target.viewRoot = Utils.castView(view, R.id.viewRoot, "field 'viewRoot'", LinearLayout.class);
    viewRootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    // The activity's countdown replaces this listener with null and later with the activity
    // itself, so this one only serves until the first SMS request succeeds.
    view = Utils.findRequiredView(source, R.id.tvVerCode, "field 'tvVerCode' and method 'onClick'");
    target.tvVerCode = Utils.castView(view, R.id.tvVerCode, "field 'tvVerCode'", TextView.class);
    tvVerCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlCode and llImgCode get no listeners; the activity only switches their visibility.
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rlCode, "field 'rlCode'", RelativeLayout.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteC, "field 'ivDeleteC' and method 'onClick'");
    target.ivDeleteC = Utils.castView(view, R.id.ivDeleteC, "field 'ivDeleteC'", ImageView.class);
    ivDeleteCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etDuty = Utils.findRequiredViewAsType(source, R.id.etDuty, "field 'etDuty'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteD, "field 'ivDeleteD' and method 'onClick'");
    target.ivDeleteD = Utils.castView(view, R.id.ivDeleteD, "field 'ivDeleteD'", ImageView.class);
    ivDeleteDClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etImgCode = Utils.findRequiredViewAsType(source, R.id.etImgCode, "field 'etImgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivImgCode, "field 'ivImgCode' and method 'onClick'");
    target.ivImgCode = Utils.castView(view, R.id.ivImgCode, "field 'ivImgCode'", ImageView.class);
    ivImgCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last, and used by the activity only through its visibility.
    target.llImgCode = Utils.findRequiredViewAsType(source, R.id.llImgCode, "field 'llImgCode'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApplyCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets the activity's view fields back to null, in the order they were bound.
    target.titlebar = null;
    target.etName = null;
    target.ivDeleteN = null;
    target.etPhone = null;
    target.ivDeleteP = null;
    target.etEmail = null;
    target.ivDeleteE = null;
    target.etWechat = null;
    target.ivDeleteW = null;
    target.tvSubmit = null;
    target.viewRoot = null;
    target.etCode = null;
    target.tvVerCode = null;
    target.rlCode = null;
    target.etCompany = null;
    target.ivDeleteC = null;
    target.etDuty = null;
    target.ivDeleteD = null;
    target.etImgCode = null;
    target.ivImgCode = null;
    target.llImgCode = null;

    // Removing each listener drops the reference its anonymous class holds to target; then the
    // stored view itself is released.
    ivDeleteNClickView.setOnClickListener(null);
    ivDeleteNClickView = null;
    ivDeletePClickView.setOnClickListener(null);
    ivDeletePClickView = null;
    ivDeleteEClickView.setOnClickListener(null);
    ivDeleteEClickView = null;
    ivDeleteWClickView.setOnClickListener(null);
    ivDeleteWClickView = null;
    tvSubmitClickView.setOnClickListener(null);
    tvSubmitClickView = null;
    viewRootClickView.setOnClickListener(null);
    viewRootClickView = null;
    tvVerCodeClickView.setOnClickListener(null);
    tvVerCodeClickView = null;
    ivDeleteCClickView.setOnClickListener(null);
    ivDeleteCClickView = null;
    ivDeleteDClickView.setOnClickListener(null);
    ivDeleteDClickView = null;
    ivImgCodeClickView.setOnClickListener(null);
    ivImgCodeClickView = null;
  }
}
