/*
 * Butter Knife binding for SnsCityActivity: the constructor finds each required view by id under
 * the source view and stores it in the activity's package-visible field, and it routes taps on
 * tvCityName to the activity's onClick; unbind clears every field and detaches that listener.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsCityActivity_ViewBinding implements Unbinder {
  private SnsCityActivity target;

  /**
   * Holds the tvCityName view so unbind can remove its click listener after the activity field is
   * cleared.
   */
  private View view2131231484;

  @UiThread
  public SnsCityActivity_ViewBinding(SnsCityActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsCityActivity_ViewBinding(final SnsCityActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tvCityName, "field 'tvCityName' and method 'onClick'");
    target.tvCityName = Utils.castView(view, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    view2131231484 = view;
    // Clicks pass through Butter Knife's debouncing wrapper before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivChose = Utils.findRequiredViewAsType(source, R.id.ivChose, "field 'ivChose'", ImageView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    // The layout id btn_refresh is spelled differently from the field btnRefresh; the quoted text
    // names the field in the error raised when the view is missing.
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsCityActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.gridView = null;
    target.tvCityName = null;
    target.ivChose = null;
    target.imageView1 = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;

    view2131231484.setOnClickListener(null);
    view2131231484 = null;
  }
}
