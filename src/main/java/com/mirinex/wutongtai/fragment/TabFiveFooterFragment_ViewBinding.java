/*
 * Binds the views of TabFiveFooterFragment's layout to its fields and sends clicks on twelve of
 * them to the fragment's onClick, then undoes all of it in unbind. The constructor looks up each
 * id under the given root view and stores the cast view in the fragment. For each clickable view
 * it also keeps the raw view here and attaches a debouncing listener. unbind must run at most
 * once, after the constructor; it clears the fragment's fields and detaches every listener so the
 * views stop referencing the fragment.
 */
package com.mirinex.wutongtai.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;

public class TabFiveFooterFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and that is how a second unbind call is detected.
   */
  private TabFiveFooterFragment target;

  /**
   * Raw view references for the clickable views, held only so unbind can remove their click
   * listeners later; scrollView and tvPrivacy get no listener and so have no such field.
   */
  private View rlMyWorksView;

  private View rlMyCollectView;

  private View rlMyTicketsView;

  private View rlMyServiesView;

  private View rlMyFollowsView;

  private View rlMyFansView;

  private View rlKeeperView;

  private View layoutSnsKeeperView;

  private View rlAuthenView;

  private View rlGoodsView;

  private View rlWalletView;

  private View rlQcView;

  /**
   * Must run on the UI thread before the fragment touches any bound field. Each lookup throws an
   * exception naming the field, and the onClick method where one is wired, if source lacks the id
   * or the view has another type. A layout change that drops or retypes an id therefore fails here
   * rather than as a later null.
   */
  @UiThread
  public TabFiveFooterFragment_ViewBinding(final TabFiveFooterFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same steps: find it, cast it into the fragment field,
    // remember it for unbind, then attach a listener. Every listener forwards to the same onClick,
    // which must tell the views apart by the View it receives.
    view = Utils.findRequiredView(source, R.id.rlMyWorks, "field 'rlMyWorks' and method 'onClick'");
    target.rlMyWorks = Utils.castView(view, R.id.rlMyWorks, "field 'rlMyWorks'", RelativeLayout.class);
    rlMyWorksView = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the previous one is
    // settled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyCollect, "field 'rlMyCollect' and method 'onClick'");
    target.rlMyCollect = Utils.castView(view, R.id.rlMyCollect, "field 'rlMyCollect'", RelativeLayout.class);
    rlMyCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyTickets, "field 'rlMyTickets' and method 'onClick'");
    target.rlMyTickets = Utils.castView(view, R.id.rlMyTickets, "field 'rlMyTickets'", RelativeLayout.class);
    rlMyTicketsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyServies, "field 'rlMyServies' and method 'onClick'");
    target.rlMyServies = Utils.castView(view, R.id.rlMyServies, "field 'rlMyServies'", RelativeLayout.class);
    rlMyServiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyFollows, "field 'rlMyFollows' and method 'onClick'");
    target.rlMyFollows = Utils.castView(view, R.id.rlMyFollows, "field 'rlMyFollows'", RelativeLayout.class);
    rlMyFollowsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMyFans, "field 'rlMyFans' and method 'onClick'");
    target.rlMyFans = Utils.castView(view, R.id.rlMyFans, "field 'rlMyFans'", RelativeLayout.class);
    rlMyFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlKeeper, "field 'rlKeeper' and method 'onClick'");
    target.rlKeeper = Utils.castView(view, R.id.rlKeeper, "field 'rlKeeper'", RelativeLayout.class);
    rlKeeperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The only LinearLayout among the clickable views; castView checks for LinearLayout here, so
    // changing this element's type in the layout means changing this class too.
    view = Utils.findRequiredView(source, R.id.layoutSnsKeeper, "field 'layoutSnsKeeper' and method 'onClick'");
    target.layoutSnsKeeper = Utils.castView(view, R.id.layoutSnsKeeper, "field 'layoutSnsKeeper'", LinearLayout.class);
    layoutSnsKeeperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // scrollView is bound without a click listener, so findRequiredViewAsType looks it up and
    // casts it in one step and no view is kept for unbind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rlAuthen, "field 'rlAuthen' and method 'onClick'");
    target.rlAuthen = Utils.castView(view, R.id.rlAuthen, "field 'rlAuthen'", RelativeLayout.class);
    rlAuthenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGoods, "field 'rlGoods' and method 'onClick'");
    target.rlGoods = Utils.castView(view, R.id.rlGoods, "field 'rlGoods'", RelativeLayout.class);
    rlGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWallet, "field 'rlWallet' and method 'onClick'");
    target.rlWallet = Utils.castView(view, R.id.rlWallet, "field 'rlWallet'", RelativeLayout.class);
    rlWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvPrivacy is likewise only bound and not clickable, so it has no raw view field here.
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlQc, "field 'rlQc' and method 'onClick'");
    target.rlQc = Utils.castView(view, R.id.rlQc, "field 'rlQc'", RelativeLayout.class);
    rlQcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every binding. Afterwards the fragment's view fields are null, so the fragment must not
   * use them.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabFiveFooterFragment target = this.target;
    // A second call throws IllegalStateException because the first call already nulled
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the other fields are cleared, so if a later step throws, a repeat call still
    // reports the bindings as cleared.
    this.target = null;

    target.rlMyWorks = null;
    target.rlMyCollect = null;
    target.rlMyTickets = null;
    target.rlMyServies = null;
    target.rlMyFollows = null;
    target.rlMyFans = null;
    target.rlKeeper = null;
    target.layoutSnsKeeper = null;
    target.scrollView = null;
    target.rlAuthen = null;
    target.rlGoods = null;
    target.rlWallet = null;
    target.tvPrivacy = null;
    target.rlQc = null;

    // Removing each listener drops the anonymous listener that captured target, so the views no
    // longer keep the fragment reachable; each view field is then nulled too.
    rlMyWorksView.setOnClickListener(null);
    rlMyWorksView = null;
    rlMyCollectView.setOnClickListener(null);
    rlMyCollectView = null;
    rlMyTicketsView.setOnClickListener(null);
    rlMyTicketsView = null;
    rlMyServiesView.setOnClickListener(null);
    rlMyServiesView = null;
    rlMyFollowsView.setOnClickListener(null);
    rlMyFollowsView = null;
    rlMyFansView.setOnClickListener(null);
    rlMyFansView = null;
    rlKeeperView.setOnClickListener(null);
    rlKeeperView = null;
    layoutSnsKeeperView.setOnClickListener(null);
    layoutSnsKeeperView = null;
    rlAuthenView.setOnClickListener(null);
    rlAuthenView = null;
    rlGoodsView.setOnClickListener(null);
    rlGoodsView = null;
    rlWalletView.setOnClickListener(null);
    rlWalletView = null;
    rlQcView.setOnClickListener(null);
    rlQcView = null;
  }
}
