/*
 * Binds the views of the goods publishing form to fields on PublishGoodsActivity and sends taps on
 * the category, logo, cover and submit views to its onClick. Each view is found by id under a root
 * view and cast to its field's type, and a missing or mistyped view throws an exception. The
 * tappable views are also held here so unbind can detach their listeners. unbind nulls the
 * activity's fields, removes the listeners and throws if it is called a second time.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.mirinex.wutongtai.widgets.SwitchButton;

public class PublishGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private PublishGoodsActivity target;

  /**
   * These fields keep only the views that got a click listener, so unbind can remove exactly those
   * listeners.
   */
  private View tvCategoryView;

  private View rlCategoryView;

  private View ivLogoView;

  private View llLogoView;

  private View btnSubmitView;

  private View ivCoverView;

  private View llCoverView;

  /**
   * Looks up views under the window's decor view, so it must run after the activity's layout has
   * been set.
   */
  @UiThread
  public PublishGoodsActivity_ViewBinding(PublishGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Bindings run in order, and the first failing lookup throws, leaving the fields bound before it
   * already set.
   */
  @UiThread
  public PublishGoodsActivity_ViewBinding(final PublishGoodsActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.etGoodsDesc = Utils.findRequiredViewAsType(source, R.id.etGoodsDesc, "field 'etGoodsDesc'", EditText.class);
    target.childGridView = Utils.findRequiredViewAsType(source, R.id.childGridView, "field 'childGridView'", ChildGridView.class);
    target.select1 = Utils.findRequiredViewAsType(source, R.id.select1, "field 'select1'", TextView.class);
    // The id arrow_right1 feeds the field arrowRight1. The quoted text names the field only for
    // error messages.
    target.arrowRight1 = Utils.findRequiredViewAsType(source, R.id.arrow_right1, "field 'arrowRight1'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCategory, "field 'tvCategory' and method 'onClick'");
    target.tvCategory = Utils.castView(view, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    // The debouncing listener lets one click through per main-thread pass, then forwards it with
    // the tapped view as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCategory, "field 'rlCategory' and method 'onClick'");
    target.rlCategory = Utils.castView(view, R.id.rlCategory, "field 'rlCategory'", RelativeLayout.class);
    rlCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etLogoName = Utils.findRequiredViewAsType(source, R.id.etLogoName, "field 'etLogoName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivLogo, "field 'ivLogo' and method 'onClick'");
    target.ivLogo = Utils.castView(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    ivLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLogo, "field 'llLogo' and method 'onClick'");
    target.llLogo = Utils.castView(view, R.id.llLogo, "field 'llLogo'", LinearLayout.class);
    llLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etGoodsNum = Utils.findRequiredViewAsType(source, R.id.etGoodsNum, "field 'etGoodsNum'", EditText.class);
    target.etBuyUrl = Utils.findRequiredViewAsType(source, R.id.etBuyUrl, "field 'etBuyUrl'", EditText.class);
    target.switchOpenNum = Utils.findRequiredViewAsType(source, R.id.switchOpenNum, "field 'switchOpenNum'", SwitchButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // btnSubmit shares onClick with the picker rows, so the handler receives the Button itself and
    // must tell it apart from them by the view it is given.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.ivCover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCover, "field 'llCover' and method 'onClick'");
    target.llCover = Utils.castView(view, R.id.llCover, "field 'llCover'", LinearLayout.class);
    llCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Copies target to a local so the fields can still be cleared after this.target is nulled. A
   * second call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the activity no longer references the
    // layout.
    target.titleBar = null;
    target.etTitle = null;
    target.etGoodsDesc = null;
    target.childGridView = null;
    target.select1 = null;
    target.arrowRight1 = null;
    target.tvCategory = null;
    target.rlCategory = null;
    target.etLogoName = null;
    target.ivLogo = null;
    target.llLogo = null;
    target.etGoodsNum = null;
    target.etBuyUrl = null;
    target.switchOpenNum = null;
    target.scrollView = null;
    target.btnSubmit = null;
    target.layoutRoot = null;
    target.ivCover = null;
    target.llCover = null;

    // Each listener is detached because it captures target. Without this, a view that lives longer
    // than the binding would keep the activity alive and could still deliver clicks to it.
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    rlCategoryView.setOnClickListener(null);
    rlCategoryView = null;
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
    llLogoView.setOnClickListener(null);
    llLogoView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    llCoverView.setOnClickListener(null);
    llCoverView = null;
  }
}
