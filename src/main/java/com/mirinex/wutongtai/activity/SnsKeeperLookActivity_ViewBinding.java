/*
 * Connects SnsKeeperLookActivity's fields to the views of its layout and sends taps on the ivTopTo
 * image to the activity's onClick. The constructor resolves every required view under the given
 * root. Only ivTopTo gets a listener, and this object keeps its view so that unbind can detach the
 * listener after clearing the activity's fields.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsKeeperLookActivity_ViewBinding implements Unbinder {
  private SnsKeeperLookActivity target;

  private View ivTopToView;

  @UiThread
  public SnsKeeperLookActivity_ViewBinding(SnsKeeperLookActivity target) {
    // With only the activity given, the window's decor view becomes the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsKeeperLookActivity_ViewBinding(final SnsKeeperLookActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullLoadMoreRecyclerView'", PullRecyclerView.class);
    // A missing view, or one of the wrong type, makes these lookups fail at bind time with the
    // field's name in the message.
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToView = view;
    // The debouncing listener passes accepted taps to target.onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsKeeperLookActivity target = this.target;
    // Calling unbind a second time throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivTopTo = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    ivTopToView.setOnClickListener(null);
    ivTopToView = null;
  }
}
