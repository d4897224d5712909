/*
 * Fills the list activity's twelve view fields from its layout and clears them again. The
 * constructor looks up each view by resource id and assigns it with the field's declared type, and
 * unbind() nulls the same fields. No listeners are attached here; the activity wires its own
 * clicks and scroll handling after binding.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;

public class SnsTicketListActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind(), which uses that null to detect a second
   * call.
   */
  private SnsTicketListActivity target;

  @UiThread
  public SnsTicketListActivity_ViewBinding(SnsTicketListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // for the lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsTicketListActivity_ViewBinding(SnsTicketListActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.layoutFiter = Utils.findRequiredViewAsType(source, R.id.layoutFiter, "field 'layoutFiter'", LinearLayout.class);
    // Kept as a plain View, so no type check is made for this id.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    target.listViewFilter = Utils.findRequiredViewAsType(source, R.id.listViewFilter, "field 'listViewFilter'", ListView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // The layout id btn_refresh is spelled differently from the field name; if the view is missing
    // or has the wrong type, the lookup throws with the quoted description.
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    target.ivTopTo = Utils.findRequiredViewAsType(source, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsTicketListActivity target = this.target;
    // A second unbind() throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvRight = null;
    target.titleBar = null;
    target.layoutFiter = null;
    target.viewLine = null;
    target.pullLoadMoreRecyclerView = null;
    target.listViewFilter = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
    target.ivTopTo = null;
  }
}
