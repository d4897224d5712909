/*
 * Binds the view fields of SnsOrganizersActivity by id from its layout and wires clicks on tvWith,
 * tvBack and tvShare to its onClick. Each lookup uses ButterKnife's required-view helpers, which
 * throw if the id is missing or the view has the wrong type, so every field is set once the
 * constructor returns. The three clickable views are kept in their own fields so that unbind can
 * remove their listeners; unbind also clears every bound field and may run only once.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.layout.ScrollableLayout;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;

public class SnsOrganizersActivity_ViewBinding implements Unbinder {
  private SnsOrganizersActivity target;

  /**
   * view2131231665 holds tvWith, view2131231473 holds tvBack and view2131231614 holds tvShare,
   * each kept so its click listener can be removed in unbind.
   */
  private View view2131231665;

  private View view2131231473;

  private View view2131231614;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public SnsOrganizersActivity_ViewBinding(SnsOrganizersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsOrganizersActivity_ViewBinding(final SnsOrganizersActivity target, View source) {
    this.target = target;

    View view;
    target.ivPage = Utils.findRequiredViewAsType(source, R.id.ivPage, "field 'ivPage'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.ivAuth = Utils.findRequiredViewAsType(source, R.id.ivAuth, "field 'ivAuth'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Found first as a plain View, so the same reference fills the field after a cast and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.tvWith, "field 'tvWith' and method 'onClick'");
    target.tvWith = Utils.castView(view, R.id.tvWith, "field 'tvWith'", TextView.class);
    view2131231665 = view;
    // The debouncing listener forwards the click to the activity's onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtLayout = Utils.findRequiredViewAsType(source, R.id.txtLayout, "field 'txtLayout'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", RelativeLayout.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    view2131231473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
    view2131231614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
  }

  /**
   * Throws if the bindings were already cleared. Otherwise it nulls the target first so a second
   * call fails, then clears each field and detaches the three click listeners so they stop
   * referring to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SnsOrganizersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPage = null;
    target.ivHead = null;
    target.ivAuth = null;
    target.tvName = null;
    target.tvWith = null;
    target.txtLayout = null;
    target.headerLayout = null;
    target.pagerSlidingTabStrip = null;
    target.viewPager = null;
    target.scrollableLayout = null;
    target.tvBack = null;
    target.tvShare = null;
    target.tvTitle = null;
    target.tvMsg = null;
    target.viewLine = null;
    target.titleBar = null;

    view2131231665.setOnClickListener(null);
    view2131231665 = null;
    view2131231473.setOnClickListener(null);
    view2131231473 = null;
    view2131231614.setOnClickListener(null);
    view2131231614 = null;
  }
}
