/*
 * Connects SnsEventFragment to its inflated layout. The constructor looks up each required view in
 * source by resource id, casts it to the field's type and stores it on the target. For nine of
 * those views it also attaches a click listener that forwards to target.onClick. The clickable
 * views are kept in this class's own fields so that unbind can detach their listeners later.
 * unbind must follow the constructor and may run only once; it nulls every field it set on the
 * target and every listener it attached.
 */
package com.mirinex.wutongtai.fragment;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;

public class SnsEventFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; unbind sets this to null, and that null is what marks the
   * bindings as already cleared.
   */
  private SnsEventFragment target;

  /**
   * Each of these holds a view that received a click listener and is kept only so unbind can
   * remove that listener; they are set once in the constructor and nulled in unbind.
   */
  private View tvBackClick;
  private View tvRightClick;
  private View tvWworksTypeClick;
  private View tvTimeClick;
  private View tvCityClick;
  private View tvFindSortClick;
  private View tvHintClick;
  private View btnRefreshClick;
  private View ivTopToClick;

  /**
   * Must run on the UI thread, after the layout holding every id below has been inflated into
   * source; a missing id makes the lookup throw, with the quoted description naming the field.
   */
  @UiThread
  public SnsEventFragment_ViewBinding(final SnsEventFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    // The same view object is cast for the field and then reused for the listener, so the field
    // and the listener always refer to one view.
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackClick = view;
    // The debouncing listener filters out rapid repeated clicks and passes the clicked view to
    // target.onClick; all nine listeners call that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWworksType, "field 'tvWworksType' and method 'onClick'");
    target.tvWworksType = Utils.castView(view, R.id.tvWworksType, "field 'tvWworksType'", TextView.class);
    tvWworksTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    tvTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFindSort, "field 'tvFindSort' and method 'onClick'");
    target.tvFindSort = Utils.castView(view, R.id.tvFindSort, "field 'tvFindSort'", TextView.class);
    tvFindSortClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These six views only become fields and get no listener, so unbind just nulls them.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.layoutFiter = Utils.findRequiredViewAsType(source, R.id.layoutFiter, "field 'layoutFiter'", LinearLayout.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullView, "field 'pullView'", RelativeLayout.class);
    // viewLine is stored as a plain View, so no cast is made.
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // The field name differs from the layout id: pullRecyclerView is looked up under
    // pullLoadMoreRecyclerView.
    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'pullRecyclerView'", PullRecyclerView.class);
    target.listViewFilter = Utils.findRequiredViewAsType(source, R.id.listViewFilter, "field 'listViewFilter'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvHint, "field 'tvHint' and method 'onClick'");
    target.tvHint = Utils.castView(view, R.id.tvHint, "field 'tvHint'", TextView.class);
    tvHintClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here too the id (btn_refresh) and the field name (btnRefresh) differ.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onClick'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    btnRefreshClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.failLayout = Utils.findRequiredViewAsType(source, R.id.failLayout, "field 'failLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivTopTo, "field 'ivTopTo' and method 'onClick'");
    target.ivTopTo = Utils.castView(view, R.id.ivTopTo, "field 'ivTopTo'", ImageView.class);
    ivTopToClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  public void unbind() {
    SnsEventFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's references so the detached views are not kept reachable through it.
    target.tvBack = null;
    target.tvRight = null;
    target.tvWworksType = null;
    target.tvTime = null;
    target.tvCity = null;
    target.tvFindSort = null;
    target.titleBar = null;
    target.layoutFiter = null;
    target.pullView = null;
    target.viewLine = null;
    target.pullRecyclerView = null;
    target.listViewFilter = null;
    target.tvHint = null;
    target.btnRefresh = null;
    target.failLayout = null;
    target.ivTopTo = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, after which
    // the saved view is nulled too.
    tvBackClick.setOnClickListener(null);
    tvBackClick = null;
    tvRightClick.setOnClickListener(null);
    tvRightClick = null;
    tvWworksTypeClick.setOnClickListener(null);
    tvWworksTypeClick = null;
    tvTimeClick.setOnClickListener(null);
    tvTimeClick = null;
    tvCityClick.setOnClickListener(null);
    tvCityClick = null;
    tvFindSortClick.setOnClickListener(null);
    tvFindSortClick = null;
    tvHintClick.setOnClickListener(null);
    tvHintClick = null;
    btnRefreshClick.setOnClickListener(null);
    btnRefreshClick = null;
    ivTopToClick.setOnClickListener(null);
    ivTopToClick = null;
  }
}
