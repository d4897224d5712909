/*
 * Binds SnsEventMoreActivity's views to its fields and attaches click handling to its eight menu
 * rows. The constructor looks up each id under the given root view and assigns the result to the
 * matching target field. Each clickable row gets a DebouncingOnClickListener that forwards to
 * target.onClick. The clickable views are also kept here, so unbind can detach their listeners.
 * unbind then nulls every field it set.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;

public class SnsEventMoreActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here marks the binding as already released.
   */
  private SnsEventMoreActivity target;

  /**
   * Kept only so unbind can remove each row's click listener; the target's own fields are nulled
   * separately.
   */
  private View rlNamesView;
  private View rlGoodlookView;
  private View rlCoOrganizersView;
  private View rlGoodsView;
  private View rlEditerView;
  private View rlShareView;
  private View rlTicketView;
  private View rlWXAppView;

  @UiThread
  public SnsEventMoreActivity_ViewBinding(SnsEventMoreActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // Activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnsEventMoreActivity_ViewBinding(final SnsEventMoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or has another type, and the quoted
    // description goes into that exception message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvVisit = Utils.findRequiredViewAsType(source, R.id.tvVisit, "field 'tvVisit'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tvJoin, "field 'tvJoin'", TextView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tvCollection, "field 'tvCollection'", TextView.class);
    // Clickable rows are found as plain Views first, then cast, so the same View object can be
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rlNames, "field 'rlNames' and method 'onClick'");
    target.rlNames = Utils.castView(view, R.id.rlNames, "field 'rlNames'", RelativeLayout.class);
    rlNamesView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one before
    // forwarding to the Activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGoodlook, "field 'rlGoodlook' and method 'onClick'");
    target.rlGoodlook = Utils.castView(view, R.id.rlGoodlook, "field 'rlGoodlook'", RelativeLayout.class);
    rlGoodlookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCoOrganizers, "field 'rlCoOrganizers' and method 'onClick'");
    target.rlCoOrganizers = Utils.castView(view, R.id.rlCoOrganizers, "field 'rlCoOrganizers'", RelativeLayout.class);
    rlCoOrganizersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGoods, "field 'rlGoods' and method 'onClick'");
    target.rlGoods = Utils.castView(view, R.id.rlGoods, "field 'rlGoods'", RelativeLayout.class);
    rlGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlEditer, "field 'rlEditer' and method 'onClick'");
    target.rlEditer = Utils.castView(view, R.id.rlEditer, "field 'rlEditer'", RelativeLayout.class);
    rlEditerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'onClick'");
    target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTicket, "field 'rlTicket' and method 'onClick'");
    target.rlTicket = Utils.castView(view, R.id.rlTicket, "field 'rlTicket'", RelativeLayout.class);
    rlTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // llOrderGoods gets no listener, so it is only assigned, like the title bar, cover and count
    // views.
    target.llOrderGoods = Utils.findRequiredViewAsType(source, R.id.llOrderGoods, "field 'llOrderGoods'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlWXApp, "field 'rlWXApp' and method 'onClick'");
    target.rlWXApp = Utils.castView(view, R.id.rlWXApp, "field 'rlWXApp'", RelativeLayout.class);
    rlWXAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnsEventMoreActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivCover = null;
    target.tvVisit = null;
    target.tvJoin = null;
    target.tvCollection = null;
    target.rlNames = null;
    target.rlGoodlook = null;
    target.rlCoOrganizers = null;
    target.rlGoods = null;
    target.rlEditer = null;
    target.rlShare = null;
    target.rlTicket = null;
    target.llOrderGoods = null;
    target.rlWXApp = null;

    // Listeners are removed so the anonymous classes, which hold the Activity, no longer stay
    // reachable from the views.
    rlNamesView.setOnClickListener(null);
    rlNamesView = null;
    rlGoodlookView.setOnClickListener(null);
    rlGoodlookView = null;
    rlCoOrganizersView.setOnClickListener(null);
    rlCoOrganizersView = null;
    rlGoodsView.setOnClickListener(null);
    rlGoodsView = null;
    rlEditerView.setOnClickListener(null);
    rlEditerView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    rlTicketView.setOnClickListener(null);
    rlTicketView = null;
    rlWXAppView.setOnClickListener(null);
    rlWXAppView = null;
  }
}
