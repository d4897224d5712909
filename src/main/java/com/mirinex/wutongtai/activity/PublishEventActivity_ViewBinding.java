/*
 * Binds the views of the event publishing screen to fields on PublishEventActivity and sends taps
 * on most of them to the activity's single onClick method. The constructor looks up each view by
 * id under a root view, casts it to the field's type and stores it on the activity. Views that
 * take taps are also kept in this class's own fields so their listeners can be removed later.
 * unbind clears the activity's fields and those listeners, and it works only once per binding.
 * Every lookup is required, so the binding must be built after the layout is in place.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.mirinex.wutongtai.widgets.SwitchButton;

public class PublishEventActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, which is how a second
   * unbind call is detected and rejected.
   */
  private PublishEventActivity target;

  /**
   * Each View field from here down holds a view that was given a click listener, so unbind can
   * detach it later. Views bound without a listener, such as etTitle or etAddress, get no field
   * here.
   */
  private View ivCoverView;

  private View llCoverView;

  private View tvOrganizerNameView;

  private View llOrganizersView;

  private View tvCityView;

  private View llCityView;

  private View tvTimeStartView;

  private View llTimeStartView;

  private View tvTimeEndView;

  private View llTimeEndView;

  private View tvCategoryView;

  private View llCategoryView;

  private View tvGoodsSettingView;

  private View llGoodsSettingView;

  private View tvGoodsLookStartView;

  private View llGoodsLookStartView;

  private View tvGoodsLookEndView;

  private View llGoodsLookEndView;

  private View tvLableView;

  private View llApplyView;

  private View ivPopularizeView;

  private View ivWxBgView;

  private View tvWXBtnTxtView;

  private View llWXBtnTypeView;

  private View llLableView;

  /**
   * Uses the activity window's decor view as the root for every lookup. Call it only after the
   * activity's layout has been set; otherwise the required lookups find nothing and throw.
   */
  @UiThread
  public PublishEventActivity_ViewBinding(PublishEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written and stop at the first missing or wrongly typed view with an
   * exception, so fields bound before that point stay set on the target. The quoted string passed
   * with each id only names the field and method in that exception's message. target is final
   * because the anonymous listeners below capture it.
   */
  @UiThread
  public PublishEventActivity_ViewBinding(final PublishEventActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    // One local is reused for each tappable view: it is found as a plain View, cast to the
    // activity field's type, then saved in this class's matching listener field.
    View view;
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.ivCover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread, across all such listeners. A fast double tap therefore
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tappable view forwards to the same onClick and passes itself as v. For example, a
        // tap on the tvCity text passes that TextView, and a tap on llCity passes the
        // LinearLayout.
        target.onClick(v);
      }
    });
    // ivCover and llCover each get their own listener. Both lead to onClick, but each passes a
    // different view.
    view = Utils.findRequiredView(source, R.id.llCover, "field 'llCover' and method 'onClick'");
    target.llCover = Utils.castView(view, R.id.llCover, "field 'llCover'", LinearLayout.class);
    llCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrganizerName, "field 'tvOrganizerName' and method 'onClick'");
    target.tvOrganizerName = Utils.castView(view, R.id.tvOrganizerName, "field 'tvOrganizerName'", TextView.class);
    tvOrganizerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOrganizers, "field 'llOrganizers' and method 'onClick'");
    target.llOrganizers = Utils.castView(view, R.id.llOrganizers, "field 'llOrganizers'", LinearLayout.class);
    llOrganizersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCity, "field 'llCity' and method 'onClick'");
    target.llCity = Utils.castView(view, R.id.llCity, "field 'llCity'", LinearLayout.class);
    llCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // etAddress is only read by the activity. It gets no listener, so unbind has only the activity
    // field to clear for it.
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvTimeStart, "field 'tvTimeStart' and method 'onClick'");
    target.tvTimeStart = Utils.castView(view, R.id.tvTimeStart, "field 'tvTimeStart'", TextView.class);
    tvTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTimeStart, "field 'llTimeStart' and method 'onClick'");
    target.llTimeStart = Utils.castView(view, R.id.llTimeStart, "field 'llTimeStart'", LinearLayout.class);
    llTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTimeEnd, "field 'tvTimeEnd' and method 'onClick'");
    target.tvTimeEnd = Utils.castView(view, R.id.tvTimeEnd, "field 'tvTimeEnd'", TextView.class);
    tvTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTimeEnd, "field 'llTimeEnd' and method 'onClick'");
    target.llTimeEnd = Utils.castView(view, R.id.llTimeEnd, "field 'llTimeEnd'", LinearLayout.class);
    llTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The participant-count input is bound without a click route, like the other EditText fields
    // here.
    target.etJoinNum = Utils.findRequiredViewAsType(source, R.id.etJoinNum, "field 'etJoinNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCategory, "field 'tvCategory' and method 'onClick'");
    target.tvCategory = Utils.castView(view, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCategory, "field 'llCategory' and method 'onClick'");
    target.llCategory = Utils.castView(view, R.id.llCategory, "field 'llCategory'", LinearLayout.class);
    llCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoodsSetting, "field 'tvGoodsSetting' and method 'onClick'");
    target.tvGoodsSetting = Utils.castView(view, R.id.tvGoodsSetting, "field 'tvGoodsSetting'", TextView.class);
    tvGoodsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoodsSetting, "field 'llGoodsSetting' and method 'onClick'");
    target.llGoodsSetting = Utils.castView(view, R.id.llGoodsSetting, "field 'llGoodsSetting'", LinearLayout.class);
    llGoodsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The start/end pairs for time and goods-look follow the same pattern: a text view and a row
    // layout, both forwarding to onClick.
    view = Utils.findRequiredView(source, R.id.tvGoodsLookStart, "field 'tvGoodsLookStart' and method 'onClick'");
    target.tvGoodsLookStart = Utils.castView(view, R.id.tvGoodsLookStart, "field 'tvGoodsLookStart'", TextView.class);
    tvGoodsLookStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoodsLookStart, "field 'llGoodsLookStart' and method 'onClick'");
    target.llGoodsLookStart = Utils.castView(view, R.id.llGoodsLookStart, "field 'llGoodsLookStart'", LinearLayout.class);
    llGoodsLookStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGoodsLookEnd, "field 'tvGoodsLookEnd' and method 'onClick'");
    target.tvGoodsLookEnd = Utils.castView(view, R.id.tvGoodsLookEnd, "field 'tvGoodsLookEnd'", TextView.class);
    tvGoodsLookEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoodsLookEnd, "field 'llGoodsLookEnd' and method 'onClick'");
    target.llGoodsLookEnd = Utils.castView(view, R.id.llGoodsLookEnd, "field 'llGoodsLookEnd'", LinearLayout.class);
    llGoodsLookEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llOrder is only held as a field, with no tap handling. The activity can show, hide or fill
    // it, but taps on it are not routed here.
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.llOrder, "field 'llOrder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLable, "field 'tvLable' and method 'onClick'");
    target.tvLable = Utils.castView(view, R.id.tvLable, "field 'tvLable'", TextView.class);
    tvLableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switches, the description input, the grid and the scroll view are bound for direct use
    // by the activity. Any taps they handle come from their own classes, not from this binding.
    target.switchOpenNum = Utils.findRequiredViewAsType(source, R.id.switchOpenNum, "field 'switchOpenNum'", SwitchButton.class);
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.etDescribe, "field 'etDescribe'", EditText.class);
    target.childGridView = Utils.findRequiredViewAsType(source, R.id.childGridView, "field 'childGridView'", ChildGridView.class);
    view = Utils.findRequiredView(source, R.id.llApply, "field 'llApply' and method 'onClick'");
    target.llApply = Utils.castView(view, R.id.llApply, "field 'llApply'", LinearLayout.class);
    llApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.switchWXApp = Utils.findRequiredViewAsType(source, R.id.switchWXApp, "field 'switchWXApp'", SwitchButton.class);
    // ivPopularize, ivWxBg, tvWXBtnTxt and llWXBtnType all forward to onClick, while the llWXApp
    // container and the switchWXApp switch are bound without listeners.
    view = Utils.findRequiredView(source, R.id.ivPopularize, "field 'ivPopularize' and method 'onClick'");
    target.ivPopularize = Utils.castView(view, R.id.ivPopularize, "field 'ivPopularize'", ImageView.class);
    ivPopularizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWxBg, "field 'ivWxBg' and method 'onClick'");
    target.ivWxBg = Utils.castView(view, R.id.ivWxBg, "field 'ivWxBg'", ImageView.class);
    ivWxBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWXBtnTxt, "field 'tvWXBtnTxt' and method 'onClick'");
    target.tvWXBtnTxt = Utils.castView(view, R.id.tvWXBtnTxt, "field 'tvWXBtnTxt'", TextView.class);
    tvWXBtnTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWXBtnType, "field 'llWXBtnType' and method 'onClick'");
    target.llWXBtnType = Utils.castView(view, R.id.llWXBtnType, "field 'llWXBtnType'", LinearLayout.class);
    llWXBtnTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWXApp = Utils.findRequiredViewAsType(source, R.id.llWXApp, "field 'llWXApp'", LinearLayout.class);
    // llLable is bound last, after llWXApp, even though it sits with tvLable in the form. Lookup
    // order matters only for which fields are already set if a lookup throws.
    view = Utils.findRequiredView(source, R.id.llLable, "field 'llLable' and method 'onClick'");
    target.llLable = Utils.castView(view, R.id.llLable, "field 'llLable'", LinearLayout.class);
    llLableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishEventActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing, so a double teardown shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field on the activity drops its references into the view tree, so the
    // activity no longer holds the layout after unbind.
    target.titleBar = null;
    target.etTitle = null;
    target.ivCover = null;
    target.llCover = null;
    target.tvOrganizerName = null;
    target.llOrganizers = null;
    target.tvCity = null;
    target.llCity = null;
    target.etAddress = null;
    target.tvTimeStart = null;
    target.llTimeStart = null;
    target.tvTimeEnd = null;
    target.llTimeEnd = null;
    target.etJoinNum = null;
    target.tvCategory = null;
    target.llCategory = null;
    target.tvGoodsSetting = null;
    target.llGoodsSetting = null;
    target.tvGoodsLookStart = null;
    target.llGoodsLookStart = null;
    target.tvGoodsLookEnd = null;
    target.llGoodsLookEnd = null;
    target.llOrder = null;
    target.tvLable = null;
    target.switchOpenNum = null;
    target.etDescribe = null;
    target.childGridView = null;
    target.llApply = null;
    target.scrollView = null;
    target.switchWXApp = null;
    target.ivPopularize = null;
    target.ivWxBg = null;
    target.tvWXBtnTxt = null;
    target.llWXBtnType = null;
    target.llWXApp = null;
    target.llLable = null;

    // Each listener is removed because the anonymous listeners capture target. A view that
    // outlives the binding would otherwise keep the activity reachable and could still call its
    // onClick.
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    llCoverView.setOnClickListener(null);
    llCoverView = null;
    tvOrganizerNameView.setOnClickListener(null);
    tvOrganizerNameView = null;
    llOrganizersView.setOnClickListener(null);
    llOrganizersView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    llCityView.setOnClickListener(null);
    llCityView = null;
    tvTimeStartView.setOnClickListener(null);
    tvTimeStartView = null;
    llTimeStartView.setOnClickListener(null);
    llTimeStartView = null;
    tvTimeEndView.setOnClickListener(null);
    tvTimeEndView = null;
    llTimeEndView.setOnClickListener(null);
    llTimeEndView = null;
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    llCategoryView.setOnClickListener(null);
    llCategoryView = null;
    tvGoodsSettingView.setOnClickListener(null);
    tvGoodsSettingView = null;
    llGoodsSettingView.setOnClickListener(null);
    llGoodsSettingView = null;
    tvGoodsLookStartView.setOnClickListener(null);
    tvGoodsLookStartView = null;
    llGoodsLookStartView.setOnClickListener(null);
    llGoodsLookStartView = null;
    tvGoodsLookEndView.setOnClickListener(null);
    tvGoodsLookEndView = null;
    llGoodsLookEndView.setOnClickListener(null);
    llGoodsLookEndView = null;
    tvLableView.setOnClickListener(null);
    tvLableView = null;
    llApplyView.setOnClickListener(null);
    llApplyView = null;
    ivPopularizeView.setOnClickListener(null);
    ivPopularizeView = null;
    ivWxBgView.setOnClickListener(null);
    ivWxBgView = null;
    tvWXBtnTxtView.setOnClickListener(null);
    tvWXBtnTxtView = null;
    llWXBtnTypeView.setOnClickListener(null);
    llWXBtnTypeView = null;
    llLableView.setOnClickListener(null);
    llLableView = null;
  }
}
