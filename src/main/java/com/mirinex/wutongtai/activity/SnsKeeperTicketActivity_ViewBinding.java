/*
 * Binds the views of the SnsKeeperTicketActivity layout to that activity's fields, and sends
 * clicks on the address row and the three action buttons to its onClick. The constructor finds
 * each view by id under a source view and assigns it to the activity. The four clickable views are
 * also kept in this object so unbind can detach their listeners. unbind may run only once;
 * afterwards every bound field of the activity is null, and the activity must not touch its views.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;

public class SnsKeeperTicketActivity_ViewBinding implements Unbinder {
  private SnsKeeperTicketActivity target;

  private View layoutAddressView;

  private View btnTicketCheckView;

  private View btnStatus2View;

  private View btnStatus3View;

  @UiThread
  public SnsKeeperTicketActivity_ViewBinding(SnsKeeperTicketActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so
    // setContentView must already have run; the activity calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperTicketActivity_ViewBinding(final SnsKeeperTicketActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id, or a view of another class, throws with the quoted
    // field description, so the layout must define all twenty views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvTicketNum = Utils.findRequiredViewAsType(source, R.id.tvTicketNum, "field 'tvTicketNum'", TextView.class);
    target.layoutTicketNum = Utils.findRequiredViewAsType(source, R.id.layoutTicketNum, "field 'layoutTicketNum'", LinearLayout.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tvReportTime, "field 'tvReportTime'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tvWechat, "field 'tvWechat'", TextView.class);
    target.tvTicketTime = Utils.findRequiredViewAsType(source, R.id.tvTicketTime, "field 'tvTicketTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutAddress, "field 'layoutAddress' and method 'onClick'");
    target.layoutAddress = Utils.castView(view, R.id.layoutAddress, "field 'layoutAddress'", LinearLayout.class);
    // The raw view is stored so unbind can remove its listener. The debouncing listener forwards
    // the clicked view to the activity's onClick, which switches on its id to open the map for
    // this row.
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnTicketCheck, "field 'btnTicketCheck' and method 'onClick'");
    target.btnTicketCheck = Utils.castView(view, R.id.btnTicketCheck, "field 'btnTicketCheck'", Button.class);
    // Clicks on btnTicketCheck, btnStatus2 and btnStatus3 all reach the same onClick; the activity
    // picks the confirm dialog and the scene code from the view id.
    btnTicketCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStatus2, "field 'btnStatus2' and method 'onClick'");
    target.btnStatus2 = Utils.castView(view, R.id.btnStatus2, "field 'btnStatus2'", Button.class);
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
    // These rows and texts are bound without listeners; the activity only toggles their visibility
    // or text.
    target.layoutCompany = Utils.findRequiredViewAsType(source, R.id.layoutCompany, "field 'layoutCompany'", LinearLayout.class);
    target.layoutWechat = Utils.findRequiredViewAsType(source, R.id.layoutWechat, "field 'layoutWechat'", LinearLayout.class);
    target.layoutMemberType = Utils.findRequiredViewAsType(source, R.id.layoutMemberType, "field 'layoutMemberType'", LinearLayout.class);
    target.tvMemberType = Utils.findRequiredViewAsType(source, R.id.tvMemberType, "field 'tvMemberType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsKeeperTicketActivity target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivHead = null;
    target.tvTicketNum = null;
    target.layoutTicketNum = null;
    target.tvReportTime = null;
    target.tvPhone = null;
    target.tvCompany = null;
    target.tvWechat = null;
    target.tvTicketTime = null;
    target.tvName = null;
    target.tvAddress = null;
    target.layoutAddress = null;
    target.tvPrice = null;
    target.btnTicketCheck = null;
    target.btnStatus2 = null;
    target.btnStatus3 = null;
    target.layoutCompany = null;
    target.layoutWechat = null;
    target.layoutMemberType = null;
    target.tvMemberType = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referencing it before the view fields are dropped.
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    btnTicketCheckView.setOnClickListener(null);
    btnTicketCheckView = null;
    btnStatus2View.setOnClickListener(null);
    btnStatus2View = null;
    btnStatus3View.setOnClickListener(null);
    btnStatus3View = null;
  }
}
