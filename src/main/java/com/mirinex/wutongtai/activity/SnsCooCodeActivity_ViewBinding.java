/*
 * Butter Knife binding for SnsCooCodeActivity: it looks up the title bar, picture, bottom bar and
 * both download texts by id and assigns them to the activity's fields. Taps on either download
 * text go to the activity's single onClick, which tells them apart by view id. unbind reverses all
 * of it.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsCooCodeActivity_ViewBinding implements Unbinder {
  private SnsCooCodeActivity target;

  /**
   * These two fields keep the clickable views so unbind can detach their listeners after the
   * activity fields are nulled.
   */
  private View view2131231510;

  private View view2131231509;

  @UiThread
  public SnsCooCodeActivity_ViewBinding(SnsCooCodeActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsCooCodeActivity_ViewBinding(final SnsCooCodeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivCooPic = Utils.findRequiredViewAsType(source, R.id.ivCooPic, "field 'ivCooPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvDownloadCoo, "field 'tvDownloadCoo' and method 'onClick'");
    target.tvDownloadCoo = Utils.castView(view, R.id.tvDownloadCoo, "field 'tvDownloadCoo'", TextView.class);
    view2131231510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shared local view variable is reused for the second clickable view; the first was stored
    // in its field before being replaced.
    view = Utils.findRequiredView(source, R.id.tvDownloadCode, "field 'tvDownloadCode' and method 'onClick'");
    target.tvDownloadCode = Utils.castView(view, R.id.tvDownloadCode, "field 'tvDownloadCode'", TextView.class);
    view2131231509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsCooCodeActivity target = this.target;
    // Bindings can be cleared only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivCooPic = null;
    target.tvDownloadCoo = null;
    target.tvDownloadCode = null;
    target.llBottom = null;

    view2131231510.setOnClickListener(null);
    view2131231510 = null;
    view2131231509.setOnClickListener(null);
    view2131231509 = null;
  }
}
