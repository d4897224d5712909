/*
 * Binds the ticket detail screen's views to SnsApplySuccessActivity's fields and sends clicks on
 * the QR image, address row, price row and QC hint to the activity's onClick. Each view is looked
 * up by id under a root view and cast to its field's type. The four clickable ones are also kept
 * here so unbind can strip their listeners. unbind clears every field it set and may be called
 * once.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;

public class SnsApplySuccessActivity_ViewBinding implements Unbinder {
  private SnsApplySuccessActivity target;

  private View viewIvQrCode;

  private View viewLayoutAddress;

  private View viewLayoutPrice;

  private View viewTvQcHint;

  @UiThread
  public SnsApplySuccessActivity_ViewBinding(SnsApplySuccessActivity target) {
    // Without an explicit root, views are searched in the window's decor view, which holds them
    // only after the activity has set its content view, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsApplySuccessActivity_ViewBinding(final SnsApplySuccessActivity target, View source) {
    this.target = target;

    // Any id absent from the layout, or bound to a view of another class, throws at once; the
    // quoted string names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // Clickable views are fetched as a plain View first so the same object can be cast for the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode' and method 'onClick'");
    target.ivQrCode = Utils.castView(view, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    viewIvQrCode = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // reset it; the activity's onClick then picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTicketNum = Utils.findRequiredViewAsType(source, R.id.tvTicketNum, "field 'tvTicketNum'", TextView.class);
    target.layoutQrCode = Utils.findRequiredViewAsType(source, R.id.layoutQrCode, "field 'layoutQrCode'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layoutTime, "field 'layoutTime'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutAddress, "field 'layoutAddress' and method 'onClick'");
    target.layoutAddress = Utils.castView(view, R.id.layoutAddress, "field 'layoutAddress'", LinearLayout.class);
    viewLayoutAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTicketName = Utils.findRequiredViewAsType(source, R.id.tvTicketName, "field 'tvTicketName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutPrice, "field 'layoutPrice' and method 'onClick'");
    target.layoutPrice = Utils.castView(view, R.id.layoutPrice, "field 'layoutPrice'", LinearLayout.class);
    viewLayoutPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // layoutDetail gets no listener here; the activity sets itself as its listener in initDetail.
    target.layoutDetail = Utils.findRequiredViewAsType(source, R.id.layoutDetail, "field 'layoutDetail'", LinearLayout.class);
    target.ivAudit = Utils.findRequiredViewAsType(source, R.id.ivAudit, "field 'ivAudit'", ImageView.class);
    target.tvAudit = Utils.findRequiredViewAsType(source, R.id.tvAudit, "field 'tvAudit'", TextView.class);
    target.layoutAudit = Utils.findRequiredViewAsType(source, R.id.layoutAudit, "field 'layoutAudit'", LinearLayout.class);
    target.progressBarQc = Utils.findRequiredViewAsType(source, R.id.progressBarQc, "field 'progressBarQc'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvQcHint, "field 'tvQcHint' and method 'onClick'");
    target.tvQcHint = Utils.castView(view, R.id.tvQcHint, "field 'tvQcHint'", TextView.class);
    viewTvQcHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsApplySuccessActivity target = this.target;
    // A second call throws, since target is cleared just below on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.ivQrCode = null;
    target.tvTicketNum = null;
    target.layoutQrCode = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.layoutTime = null;
    target.tvAddress = null;
    target.layoutAddress = null;
    target.tvTicketName = null;
    target.layoutPrice = null;
    target.tvDetail = null;
    target.layoutDetail = null;
    target.ivAudit = null;
    target.tvAudit = null;
    target.layoutAudit = null;
    target.progressBarQc = null;
    target.tvQcHint = null;
    target.tvMsg = null;

    // Removing the listeners drops the anonymous objects that reference the activity.
    viewIvQrCode.setOnClickListener(null);
    viewIvQrCode = null;
    viewLayoutAddress.setOnClickListener(null);
    viewLayoutAddress = null;
    viewLayoutPrice.setOnClickListener(null);
    viewLayoutPrice = null;
    viewTvQcHint.setOnClickListener(null);
    viewTvQcHint = null;
  }
}
