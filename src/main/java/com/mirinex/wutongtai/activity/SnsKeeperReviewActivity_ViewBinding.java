/*
 * Binds the views of the SnsKeeperReviewActivity layout to that activity's fields, and sends
 * clicks on btnStatus2 and btnStatus3 to its onClick. The constructor looks up each view by id
 * under a source view and assigns it to the matching field. The two clickable views are also kept
 * here so unbind can detach their listeners. unbind may run only once; after it, every bound field
 * of the activity is null.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;

public class SnsKeeperReviewActivity_ViewBinding implements Unbinder {
  private SnsKeeperReviewActivity target;

  private View btnStatus2View;

  private View btnStatus3View;

  @UiThread
  public SnsKeeperReviewActivity_ViewBinding(SnsKeeperReviewActivity target) {
    // With only the activity given, views are searched from its window's decor view, so the
    // content view must already be set when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperReviewActivity_ViewBinding(final SnsKeeperReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with the quoted field description, if the id is absent or the view is
    // not of the requested class, so the layout must contain every one of these views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvDuty = Utils.findRequiredViewAsType(source, R.id.tvDuty, "field 'tvDuty'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tvWechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnStatus2, "field 'btnStatus2' and method 'onClick'");
    target.btnStatus2 = Utils.castView(view, R.id.btnStatus2, "field 'btnStatus2'", Button.class);
    // The raw view is kept so unbind can remove its listener. The debouncing listener passes the
    // clicked view to the activity's onClick, which tells the buttons apart by id.
    btnStatus2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStatus3, "field 'btnStatus3' and method 'onClick'");
    target.btnStatus3 = Utils.castView(view, R.id.btnStatus3, "field 'btnStatus3'", Button.class);
    btnStatus3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnStatus1 is bound as a field only, with no click listener.
    target.btnStatus1 = Utils.findRequiredViewAsType(source, R.id.btnStatus1, "field 'btnStatus1'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsKeeperReviewActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvCompany = null;
    target.tvDuty = null;
    target.tvWechat = null;
    target.btnStatus2 = null;
    target.btnStatus3 = null;
    target.btnStatus1 = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the buttons no
    // longer reference it.
    btnStatus2View.setOnClickListener(null);
    btnStatus2View = null;
    btnStatus3View.setOnClickListener(null);
    btnStatus3View = null;
  }
}
