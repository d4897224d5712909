/*
 * Butter Knife binding for SnsEventDetailActivity: the constructor looks up every required view of
 * the event detail layout by id under the source view and stores it in the activity's matching
 * field. Seven of those views also get a debouncing listener that forwards the tap to the
 * activity's onClick. Each of the seven is kept in its own field here so unbind can later remove
 * its listener; unbind then nulls all activity fields and the seven references.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TBLayout;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.mirinex.wutongtai.widgets.IndexViewPager;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;

/**
 * Holds no state beyond the target and the clickable views, so one instance binds exactly one
 * activity.
 */
public class SnsEventDetailActivity_ViewBinding implements Unbinder {
  private SnsEventDetailActivity target;

  /**
   * Clickable view references in binding order: tvFollowWith, layoutCollect, layoutOnLine,
   * tvReport, llPrice, llAddress, llGoodsExchange; each pairs with one setOnClickListener(null) in
   * unbind.
   */
  private View view2131231525;

  private View view2131231074;

  private View view2131231087;

  private View view2131231604;

  private View view2131231161;

  private View view2131231117;

  private View view2131231135;

  @UiThread
  public SnsEventDetailActivity_ViewBinding(SnsEventDetailActivity target) {
    // Uses the window's decor view as the lookup root when no source is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsEventDetailActivity_ViewBinding(final SnsEventDetailActivity target, View source) {
    this.target = target;

    View view;
    // Any id missing from the layout makes the lookup throw, naming the field from the quoted
    // text, so the layout must contain all of these views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tvRead, "field 'tvRead'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.ivErollLogo = Utils.findRequiredViewAsType(source, R.id.ivErollLogo, "field 'ivErollLogo'", ImageView.class);
    target.tvErollName = Utils.findRequiredViewAsType(source, R.id.tvErollName, "field 'tvErollName'", TextView.class);
    // Clickable views take two steps: a plain lookup, then a cast to the field type, with the view
    // kept for unbind before the shared local is reused.
    view = Utils.findRequiredView(source, R.id.tvFollowWith, "field 'tvFollowWith' and method 'onClick'");
    target.tvFollowWith = Utils.castView(view, R.id.tvFollowWith, "field 'tvFollowWith'", TextView.class);
    view2131231525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvErollDesc, tvFollowNum, tvAllSnsEvent and tvZanNum are text only here; in this group only
    // tvFollowWith takes taps.
    target.tvErollDesc = Utils.findRequiredViewAsType(source, R.id.tvErollDesc, "field 'tvErollDesc'", TextView.class);
    target.tvFollowNum = Utils.findRequiredViewAsType(source, R.id.tvFollowNum, "field 'tvFollowNum'", TextView.class);
    target.tvAllSnsEvent = Utils.findRequiredViewAsType(source, R.id.tvAllSnsEvent, "field 'tvAllSnsEvent'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tvZanNum, "field 'tvZanNum'", TextView.class);
    target.childListView = Utils.findRequiredViewAsType(source, R.id.childListView, "field 'childListView'", ChildListView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The progressbar field is bound from the id pb_loading, whose name differs from the field's.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressbar'", ProgressBar.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ScrollView.class);
    target.tbLayout = Utils.findRequiredViewAsType(source, R.id.tbLayout, "field 'tbLayout'", TBLayout.class);
    // layoutCollect is bound as a LinearLayout; the view with this id must be one, or the cast
    // fails.
    view = Utils.findRequiredView(source, R.id.layoutCollect, "field 'layoutCollect' and method 'onClick'");
    target.layoutCollect = Utils.castView(view, R.id.layoutCollect, "field 'layoutCollect'", LinearLayout.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutOnLine and tvReport follow the same forwarding pattern, and both go to the shared
    // onClick.
    view = Utils.findRequiredView(source, R.id.layoutOnLine, "field 'layoutOnLine' and method 'onClick'");
    target.layoutOnLine = Utils.castView(view, R.id.layoutOnLine, "field 'layoutOnLine'", LinearLayout.class);
    view2131231087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReport, "field 'tvReport' and method 'onClick'");
    target.tvReport = Utils.castView(view, R.id.tvReport, "field 'tvReport'", TextView.class);
    view2131231604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutBottom, ivCollect, tvCollect and ivPriceRight are display only: no listener is
    // attached to them.
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", LinearLayout.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tvCollect, "field 'tvCollect'", TextView.class);
    target.ivPriceRight = Utils.findRequiredViewAsType(source, R.id.ivPriceRight, "field 'ivPriceRight'", ImageView.class);
    // llPrice and llAddress are tappable rows, while their ivPriceRight and ivAddressRight arrows
    // are bound without listeners.
    view = Utils.findRequiredView(source, R.id.llPrice, "field 'llPrice' and method 'onClick'");
    target.llPrice = Utils.castView(view, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    view2131231161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAddressRight = Utils.findRequiredViewAsType(source, R.id.ivAddressRight, "field 'ivAddressRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last clickable view; every tap on these seven lands in the same target.onClick, so the
    // activity can tell them apart only through the view it receives.
    view = Utils.findRequiredView(source, R.id.llGoodsExchange, "field 'llGoodsExchange' and method 'onClick'");
    target.llGoodsExchange = Utils.castView(view, R.id.llGoodsExchange, "field 'llGoodsExchange'", LinearLayout.class);
    view2131231135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tab strip and pager are bound without listeners; any pairing between them is left to the
    // activity.
    target.pagerStrip = Utils.findRequiredViewAsType(source, R.id.pagerStrip, "field 'pagerStrip'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", IndexViewPager.class);
    // llSnsExchange and llSnsOrdinary are bound as LinearLayouts with no listeners.
    target.llSnsExchange = Utils.findRequiredViewAsType(source, R.id.llSnsExchange, "field 'llSnsExchange'", LinearLayout.class);
    target.llSnsOrdinary = Utils.findRequiredViewAsType(source, R.id.llSnsOrdinary, "field 'llSnsOrdinary'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsEventDetailActivity target = this.target;
    // Fails fast if called twice, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every activity field means the activity's fields no longer point at the bound views.
    target.titleBar = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvRead = null;
    target.tvDate = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.ivErollLogo = null;
    target.tvErollName = null;
    target.tvFollowWith = null;
    target.tvErollDesc = null;
    target.tvFollowNum = null;
    target.tvAllSnsEvent = null;
    target.tvZanNum = null;
    target.childListView = null;
    target.header = null;
    target.webView = null;
    target.progressbar = null;
    target.footer = null;
    target.tbLayout = null;
    target.layoutCollect = null;
    target.layoutOnLine = null;
    target.tvReport = null;
    target.layoutBottom = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.ivPriceRight = null;
    target.llPrice = null;
    target.ivAddressRight = null;
    target.llAddress = null;
    target.llGoodsExchange = null;
    target.pagerStrip = null;
    target.viewPager = null;
    target.llSnsExchange = null;
    target.llSnsOrdinary = null;

    // Each listener is detached before its reference is nulled; the reverse order would call
    // setOnClickListener on null.
    view2131231525.setOnClickListener(null);
    view2131231525 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231087.setOnClickListener(null);
    view2131231087 = null;
    view2131231604.setOnClickListener(null);
    view2131231604 = null;
    view2131231161.setOnClickListener(null);
    view2131231161 = null;
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131231135.setOnClickListener(null);
    view2131231135 = null;
  }
}
