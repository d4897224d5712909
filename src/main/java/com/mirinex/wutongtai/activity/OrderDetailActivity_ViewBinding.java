/*
 * Assigns OrderDetailActivity's nine view fields from the layout by id, using required,
 * type-checked lookups, and unbind sets them back to null. No listeners are attached, so unbinding
 * only clears the fields.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; a second unbind throws because it is null by then.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException whose message names the
    // field, such as "field 'titlebar'".
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDateStart = Utils.findRequiredViewAsType(source, R.id.tvDateStart, "field 'tvDateStart'", TextView.class);
    target.childListView = Utils.findRequiredViewAsType(source, R.id.childListView, "field 'childListView'", ChildListView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tvPayStatus, "field 'tvPayStatus'", TextView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the bindings count as released even before each field is nulled.
    this.target = null;

    target.titlebar = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDateStart = null;
    target.childListView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvPayStatus = null;
    target.viewRoot = null;
  }
}
