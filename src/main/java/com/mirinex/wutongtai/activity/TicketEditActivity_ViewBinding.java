/*
 * Binds the views of the ticket editing screen to fields of a TicketEditActivity and routes
 * fifteen of them to that activity's single onClick method. The constructor looks up each view by
 * id under a root view, checks its type and stores it in the activity; clickable views also get a
 * debouncing listener and are remembered here. unbind() reverses this: it nulls every activity
 * field it set, then detaches and forgets each remembered listener. unbind() must be called at
 * most once; a second call throws.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.SwitchButton;

public class TicketEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind(), and that null is what marks
   * the binding as cleared.
   */
  private TicketEditActivity target;

  /**
   * Each of these fifteen fields holds a view that got a click listener, kept separately from the
   * activity's fields so unbind() can still detach the listener after those fields are nulled.
   */
  private View tvOrderTimeClickView;

  private View llOrderTimeClickView;

  private View tvOrderTimeStartClickView;

  private View llOrderTimeStartClickView;

  private View tvOrderTimeEndClickView;

  private View llOrderTimeEndClickView;

  private View tvValidTimeClickView;

  private View llValidTimeClickView;

  private View tvValidTimeStartClickView;

  private View llValidTimeStartClickView;

  private View tvValidTimeEndClickView;

  private View llValidTimeEndClickView;

  private View llRefundClickView;

  private View tvSubmitClickView;

  private View tvRefundClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required-view lookups fail.
   */
  @UiThread
  public TicketEditActivity_ViewBinding(TicketEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketEditActivity_ViewBinding(final TicketEditActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast into the activity field
    // and the listener registration.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another class; the quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etJoinNum = Utils.findRequiredViewAsType(source, R.id.etJoinNum, "field 'etJoinNum'", EditText.class);
    target.etTicketPrice = Utils.findRequiredViewAsType(source, R.id.etTicketPrice, "field 'etTicketPrice'", EditText.class);
    target.tvReportState = Utils.findRequiredViewAsType(source, R.id.tvReportState, "field 'tvReportState'", TextView.class);
    target.llReportState = Utils.findRequiredViewAsType(source, R.id.llReportState, "field 'llReportState'", LinearLayout.class);
    target.etTicketDesc = Utils.findRequiredViewAsType(source, R.id.etTicketDesc, "field 'etTicketDesc'", EditText.class);
    target.switchAudit = Utils.findRequiredViewAsType(source, R.id.switchAudit, "field 'switchAudit'", SwitchButton.class);
    // Clickable views take two steps: findRequiredView finds the view, then castView checks its
    // class, so a type error still names both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.tvOrderTime, "field 'tvOrderTime' and method 'onClick'");
    target.tvOrderTime = Utils.castView(view, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    tvOrderTimeClickView = view;
    // Every listener calls the same target.onClick, so the activity must tell views apart by v's
    // id; the text view and its row layout here arrive with different ids.
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as tvOrderTime: store the view, keep it for unbind(), and forward clicks to
    // onClick.
    view = Utils.findRequiredView(source, R.id.llOrderTime, "field 'llOrderTime' and method 'onClick'");
    target.llOrderTime = Utils.castView(view, R.id.llOrderTime, "field 'llOrderTime'", LinearLayout.class);
    llOrderTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderTimeStart, "field 'tvOrderTimeStart' and method 'onClick'");
    target.tvOrderTimeStart = Utils.castView(view, R.id.tvOrderTimeStart, "field 'tvOrderTimeStart'", TextView.class);
    tvOrderTimeStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOrderTimeStart, "field 'llOrderTimeStart' and method 'onClick'");
    target.llOrderTimeStart = Utils.castView(view, R.id.llOrderTimeStart, "field 'llOrderTimeStart'", LinearLayout.class);
    llOrderTimeStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderTimeEnd, "field 'tvOrderTimeEnd' and method 'onClick'");
    target.tvOrderTimeEnd = Utils.castView(view, R.id.tvOrderTimeEnd, "field 'tvOrderTimeEnd'", TextView.class);
    tvOrderTimeEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOrderTimeEnd, "field 'llOrderTimeEnd' and method 'onClick'");
    target.llOrderTimeEnd = Utils.castView(view, R.id.llOrderTimeEnd, "field 'llOrderTimeEnd'", LinearLayout.class);
    llOrderTimeEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The validity-time views repeat the order-time layout: a summary text and row, then start and
    // end pickers, each pair separately clickable.
    view = Utils.findRequiredView(source, R.id.tvValidTime, "field 'tvValidTime' and method 'onClick'");
    target.tvValidTime = Utils.castView(view, R.id.tvValidTime, "field 'tvValidTime'", TextView.class);
    tvValidTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llValidTime, "field 'llValidTime' and method 'onClick'");
    target.llValidTime = Utils.castView(view, R.id.llValidTime, "field 'llValidTime'", LinearLayout.class);
    llValidTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvValidTimeStart, "field 'tvValidTimeStart' and method 'onClick'");
    target.tvValidTimeStart = Utils.castView(view, R.id.tvValidTimeStart, "field 'tvValidTimeStart'", TextView.class);
    tvValidTimeStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llValidTimeStart, "field 'llValidTimeStart' and method 'onClick'");
    target.llValidTimeStart = Utils.castView(view, R.id.llValidTimeStart, "field 'llValidTimeStart'", LinearLayout.class);
    llValidTimeStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvValidTimeEnd, "field 'tvValidTimeEnd' and method 'onClick'");
    target.tvValidTimeEnd = Utils.castView(view, R.id.tvValidTimeEnd, "field 'tvValidTimeEnd'", TextView.class);
    tvValidTimeEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llValidTimeEnd, "field 'llValidTimeEnd' and method 'onClick'");
    target.llValidTimeEnd = Utils.castView(view, R.id.llValidTimeEnd, "field 'llValidTimeEnd'", LinearLayout.class);
    llValidTimeEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The refund row is clickable, while tvRefund is bound further down as its own clickable view,
    // so onClick receives both ids.
    view = Utils.findRequiredView(source, R.id.llRefund, "field 'llRefund' and method 'onClick'");
    target.llRefund = Utils.castView(view, R.id.llRefund, "field 'llRefund'", LinearLayout.class);
    llRefundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // scrollView and llAudit are only looked up and stored; they get no listener and so have no
    // entry among the remembered click views.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.llAudit = Utils.findRequiredViewAsType(source, R.id.llAudit, "field 'llAudit'", LinearLayout.class);
    // The submit button goes to the same onClick as the pickers; which action runs depends only on
    // the view id.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    tvSubmitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRefund, "field 'tvRefund' and method 'onClick'");
    target.tvRefund = Utils.castView(view, R.id.tvRefund, "field 'tvRefund'", TextView.class);
    tvRefundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this version, or the activity fields and listeners
   * stay set.
   */
  @CallSuper
  @Override
  public void unbind() {
    // The activity is read into a local and the field is nulled before any other work, so a
    // repeated call fails at the check below instead of clearing things twice.
    TicketEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-five fields the constructor assigned, so the activity holds no views after
    // unbind.
    target.titleBar = null;
    target.etTitle = null;
    target.etJoinNum = null;
    target.etTicketPrice = null;
    target.tvReportState = null;
    target.llReportState = null;
    target.etTicketDesc = null;
    target.switchAudit = null;
    target.tvOrderTime = null;
    target.llOrderTime = null;
    target.tvOrderTimeStart = null;
    target.llOrderTimeStart = null;
    target.tvOrderTimeEnd = null;
    target.llOrderTimeEnd = null;
    target.tvValidTime = null;
    target.llValidTime = null;
    target.tvValidTimeStart = null;
    target.llValidTimeStart = null;
    target.tvValidTimeEnd = null;
    target.llValidTimeEnd = null;
    target.llRefund = null;
    target.scrollView = null;
    target.llAudit = null;
    target.tvSubmit = null;
    target.tvRefund = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity; the views can then outlive the activity without keeping it reachable.
    tvOrderTimeClickView.setOnClickListener(null);
    tvOrderTimeClickView = null;
    llOrderTimeClickView.setOnClickListener(null);
    llOrderTimeClickView = null;
    tvOrderTimeStartClickView.setOnClickListener(null);
    tvOrderTimeStartClickView = null;
    llOrderTimeStartClickView.setOnClickListener(null);
    llOrderTimeStartClickView = null;
    tvOrderTimeEndClickView.setOnClickListener(null);
    tvOrderTimeEndClickView = null;
    llOrderTimeEndClickView.setOnClickListener(null);
    llOrderTimeEndClickView = null;
    tvValidTimeClickView.setOnClickListener(null);
    tvValidTimeClickView = null;
    llValidTimeClickView.setOnClickListener(null);
    llValidTimeClickView = null;
    tvValidTimeStartClickView.setOnClickListener(null);
    tvValidTimeStartClickView = null;
    llValidTimeStartClickView.setOnClickListener(null);
    llValidTimeStartClickView = null;
    tvValidTimeEndClickView.setOnClickListener(null);
    tvValidTimeEndClickView = null;
    llValidTimeEndClickView.setOnClickListener(null);
    llValidTimeEndClickView = null;
    llRefundClickView.setOnClickListener(null);
    llRefundClickView = null;
    tvSubmitClickView.setOnClickListener(null);
    tvSubmitClickView = null;
    tvRefundClickView.setOnClickListener(null);
    tvRefundClickView = null;
  }
}
