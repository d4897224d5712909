/*
 * Finds the refund screen's views inside a root view, stores them in the activity's fields, and
 * wires the reason text, the reason row and the submit text to the activity's onClick through
 * debouncing listeners. The one-argument constructor uses the window's decor view as that root, so
 * the layout must already be set. unbind reverses the work: it nulls every field it filled,
 * detaches the three listeners and forgets the activity, and a second call throws
 * IllegalStateException.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class TicketRefundInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value is how unbind knows the
   * bindings are already cleared.
   */
  private TicketRefundInfoActivity target;

  /**
   * The reason text view, kept apart from the activity's field so unbind can still detach its
   * listener after nulling tvReason; llReasonView and tvSubmitView serve the same purpose.
   */
  private View tvReasonView;

  private View llReasonView;

  private View tvSubmitView;

  @UiThread
  public TicketRefundInfoActivity_ViewBinding(TicketRefundInfoActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketRefundInfoActivity_ViewBinding(final TicketRefundInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another class; the quoted text names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvTicketNum = Utils.findRequiredViewAsType(source, R.id.tvTicketNum, "field 'tvTicketNum'", TextView.class);
    target.llTicketNum = Utils.findRequiredViewAsType(source, R.id.llTicketNum, "field 'llTicketNum'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.llName, "field 'llName'", LinearLayout.class);
    target.tvTicketPrice = Utils.findRequiredViewAsType(source, R.id.tvTicketPrice, "field 'tvTicketPrice'", TextView.class);
    target.llTicketPrice = Utils.findRequiredViewAsType(source, R.id.llTicketPrice, "field 'llTicketPrice'", LinearLayout.class);
    target.tvPoundage = Utils.findRequiredViewAsType(source, R.id.tvPoundage, "field 'tvPoundage'", TextView.class);
    target.llPoundage = Utils.findRequiredViewAsType(source, R.id.llPoundage, "field 'llPoundage'", LinearLayout.class);
    target.tvReturnMoney = Utils.findRequiredViewAsType(source, R.id.tvReturnMoney, "field 'tvReturnMoney'", TextView.class);
    target.llReturnMoney = Utils.findRequiredViewAsType(source, R.id.llReturnMoney, "field 'llReturnMoney'", LinearLayout.class);
    target.llShow = Utils.findRequiredViewAsType(source, R.id.llShow, "field 'llShow'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    // Views that need both a field and a click handler are fetched untyped and then cast, so the
    // same View object can carry the listener; the message text names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.tvReason, "field 'tvReason' and method 'onClick'");
    target.tvReason = Utils.castView(view, R.id.tvReason, "field 'tvReason'", TextView.class);
    tvReasonView = view;
    // The debouncing listener ignores a further click on any bound view until the main thread has
    // run the task it posts after a click, so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views call the same onClick, so the activity must tell them apart by the view
        // passed in.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llReason, "field 'llReason' and method 'onClick'");
    target.llReason = Utils.castView(view, R.id.llReason, "field 'llReason'", LinearLayout.class);
    llReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llFill = Utils.findRequiredViewAsType(source, R.id.llFill, "field 'llFill'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.llState, "field 'llState'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pbloading = Utils.findRequiredViewAsType(source, R.id.pbloading, "field 'pbloading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketRefundInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call fails at the check above instead of acting
    // on a half-reset activity.
    this.target = null;

    target.titleBar = null;
    target.webView = null;
    target.tvTicketNum = null;
    target.llTicketNum = null;
    target.tvName = null;
    target.llName = null;
    target.tvTicketPrice = null;
    target.llTicketPrice = null;
    target.tvPoundage = null;
    target.llPoundage = null;
    target.tvReturnMoney = null;
    target.llReturnMoney = null;
    target.llShow = null;
    target.etPhone = null;
    target.llPhone = null;
    target.etEmail = null;
    target.llEmail = null;
    target.tvReason = null;
    target.llReason = null;
    target.llFill = null;
    target.tvState = null;
    target.llState = null;
    target.scrollView = null;
    target.tvSubmit = null;
    target.pbloading = null;

    // Listeners are removed through the saved View references, because the activity's fields were
    // nulled just above.
    tvReasonView.setOnClickListener(null);
    tvReasonView = null;
    llReasonView.setOnClickListener(null);
    llReasonView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
