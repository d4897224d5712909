/*
 * Connects WorksApplyActivity's fields to the views of its inflated layout and routes clicks on
 * tv1, tv2 and tv3 to the activity's onClick. The constructor looks up each view by id and casts
 * it to the field's type, throwing an exception if a view is missing or of another type. unbind
 * later clears both the fields and the listeners.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class WorksApplyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private WorksApplyActivity target;

  /**
   * Keeps the tv1 view so unbind can remove its click listener. The next two fields do the same
   * for tv2 and tv3.
   */
  private View view2131231459;

  private View view2131231460;

  private View view2131231461;

  @UiThread
  public WorksApplyActivity_ViewBinding(WorksApplyActivity target) {
    // Searches under the window's decor view, so it must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksApplyActivity_ViewBinding(final WorksApplyActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.ivFace, "field 'ivFace'", ImageView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", TextView.class);
    view2131231459 = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled, then forwards the click to onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
    view2131231460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", TextView.class);
    view2131231461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksApplyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field is null, so any later use of them in the activity would fail.
    target.titleBar = null;
    target.ivFace = null;
    target.tvDescribe = null;
    target.etReason = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;

    // Removing the listeners drops their reference to the activity.
    view2131231459.setOnClickListener(null);
    view2131231459 = null;
    view2131231460.setOnClickListener(null);
    view2131231460 = null;
    view2131231461.setOnClickListener(null);
    view2131231461 = null;
  }
}
