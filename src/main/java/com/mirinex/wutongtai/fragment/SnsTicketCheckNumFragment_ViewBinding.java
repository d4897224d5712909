/*
 * Connects the views of a SnsTicketCheckNumFragment layout to the fragment's fields, and sends
 * taps on the delete icon and the check button to the fragment's onClick. The constructor looks up
 * each required view in the source tree and casts it to its expected widget type. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind may run only once, and it
 * clears both the fragment's fields and its own references.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;

public class SnsTicketCheckNumFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared, so a second unbind throws.
   */
  private SnsTicketCheckNumFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View ivDeleteTView;

  private View btnCheckView;

  @UiThread
  public SnsTicketCheckNumFragment_ViewBinding(final SnsTicketCheckNumFragment target,
      View source) {
    this.target = target;

    View view;
    target.etTicketNum = Utils.findRequiredViewAsType(source, R.id.etTicketNum, "field 'etTicketNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteT, "field 'ivDeleteT' and method 'onClick'");
    target.ivDeleteT = Utils.castView(view, R.id.ivDeleteT, "field 'ivDeleteT'", ImageView.class);
    ivDeleteTView = view;
    // The debouncing listener drops rapid repeat taps before they reach the fragment's shared
    // onClick, which tells the two views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCheck, "field 'btnCheck' and method 'onClick'");
    target.btnCheck = Utils.castView(view, R.id.btnCheck, "field 'btnCheck'", Button.class);
    btnCheckView = view;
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
    SnsTicketCheckNumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTicketNum = null;
    target.ivDeleteT = null;
    target.btnCheck = null;

    ivDeleteTView.setOnClickListener(null);
    ivDeleteTView = null;
    btnCheckView.setOnClickListener(null);
    btnCheckView = null;
  }
}
