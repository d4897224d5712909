/*
 * Connects an OrganizersRedactActivity to the views of its layout: the constructor looks up each
 * view by resource id under a root view, stores it in the matching activity field, and sends
 * clicks on seven of them to the activity's onClick. It keeps those seven views in its own fields
 * so that unbind() can detach their listeners after the activity's fields have been cleared.
 * Construct it once the layout exists, and call unbind() no more than once.
 */
package com.mirinex.wutongtai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import com.mirinex.wutongtai.widgets.CircleImageView;

/**
 * Holds the bound activity until unbind() clears it; a null target means the bindings were already
 * released.
 */
public class OrganizersRedactActivity_ViewBinding implements Unbinder {
  private OrganizersRedactActivity target;

  /**
   * Kept only so that unbind() can remove this view's click listener; the activity field pointing
   * to the same view is nulled first, so this reference is the only way back to it.
   */
  private View rlUserHeadView;

  private View ivDeleteCView;

  private View ivDeleteNView;

  private View ivDeleteEView;

  private View ivDeletePView;

  private View ivDeleteDView;

  private View ivDeleteHView;

  @UiThread
  public OrganizersRedactActivity_ViewBinding(OrganizersRedactActivity target) {
    // Searches from the window's decor view, which holds the activity's content only after
    // setContentView has run; called earlier, the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizersRedactActivity_ViewBinding(final OrganizersRedactActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.ivUserHead, "field 'ivUserHead'", CircleImageView.class);
    // The view is looked up untyped first and then cast, because the same reference is also stored
    // for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.rlUserHead, "field 'rlUserHead' and method 'onClick'");
    target.rlUserHead = Utils.castView(view, R.id.rlUserHead, "field 'rlUserHead'", RelativeLayout.class);
    rlUserHeadView = view;
    // A debouncing listener drops further clicks until the current one has been handled, so a
    // rapid double tap reaches onClick once; the activity tells the seven clickable views apart
    // through the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'tvCompany'", TextView.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.etCompany, "field 'etCompany'", EditText.class);
    // Each delete icon (ivDeleteC, N, E, P, D, H) follows the same steps as the header row:
    // lookup, cast, store for unbind, attach a listener.
    view = Utils.findRequiredView(source, R.id.ivDeleteC, "field 'ivDeleteC' and method 'onClick'");
    target.ivDeleteC = Utils.castView(view, R.id.ivDeleteC, "field 'ivDeleteC'", ImageView.class);
    ivDeleteCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlCompany = Utils.findRequiredViewAsType(source, R.id.rlCompany, "field 'rlCompany'", RelativeLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteN, "field 'ivDeleteN' and method 'onClick'");
    target.ivDeleteN = Utils.castView(view, R.id.ivDeleteN, "field 'ivDeleteN'", ImageView.class);
    ivDeleteNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlNickName = Utils.findRequiredViewAsType(source, R.id.rlNickName, "field 'rlNickName'", RelativeLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteE, "field 'ivDeleteE' and method 'onClick'");
    target.ivDeleteE = Utils.castView(view, R.id.ivDeleteE, "field 'ivDeleteE'", ImageView.class);
    ivDeleteEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rlEmail, "field 'rlEmail'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteP, "field 'ivDeleteP' and method 'onClick'");
    target.ivDeleteP = Utils.castView(view, R.id.ivDeleteP, "field 'ivDeleteP'", ImageView.class);
    ivDeletePView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rlPhone, "field 'rlPhone'", RelativeLayout.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.etDescribe, "field 'etDescribe'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteD, "field 'ivDeleteD' and method 'onClick'");
    target.ivDeleteD = Utils.castView(view, R.id.ivDeleteD, "field 'ivDeleteD'", ImageView.class);
    ivDeleteDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlDescribe = Utils.findRequiredViewAsType(source, R.id.rlDescribe, "field 'rlDescribe'", RelativeLayout.class);
    target.tvHomePage = Utils.findRequiredViewAsType(source, R.id.tvHomePage, "field 'tvHomePage'", TextView.class);
    target.etHomePage = Utils.findRequiredViewAsType(source, R.id.etHomePage, "field 'etHomePage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteH, "field 'ivDeleteH' and method 'onClick'");
    target.ivDeleteH = Utils.castView(view, R.id.ivDeleteH, "field 'ivDeleteH'", ImageView.class);
    ivDeleteHView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlHomePage = Utils.findRequiredViewAsType(source, R.id.rlHomePage, "field 'rlHomePage'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a second
    // call fails at once with the state exception instead of repeating the teardown.
    OrganizersRedactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the activity's references to the layout. Code in the activity
    // that reads these fields after unbinding gets null.
    target.titleBar = null;
    target.ivUserHead = null;
    target.rlUserHead = null;
    target.tvCompany = null;
    target.etCompany = null;
    target.ivDeleteC = null;
    target.rlCompany = null;
    target.tvNickName = null;
    target.etNickName = null;
    target.ivDeleteN = null;
    target.rlNickName = null;
    target.tvEmail = null;
    target.etEmail = null;
    target.ivDeleteE = null;
    target.rlEmail = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.ivDeleteP = null;
    target.rlPhone = null;
    target.tvDescribe = null;
    target.etDescribe = null;
    target.ivDeleteD = null;
    target.rlDescribe = null;
    target.tvHomePage = null;
    target.etHomePage = null;
    target.ivDeleteH = null;
    target.rlHomePage = null;
    target.scrollView = null;
    target.viewRoot = null;

    // The listeners are anonymous classes that capture the activity, so clearing them stops the
    // views from keeping it reachable after it is destroyed.
    rlUserHeadView.setOnClickListener(null);
    rlUserHeadView = null;
    ivDeleteCView.setOnClickListener(null);
    ivDeleteCView = null;
    ivDeleteNView.setOnClickListener(null);
    ivDeleteNView = null;
    ivDeleteEView.setOnClickListener(null);
    ivDeleteEView = null;
    ivDeletePView.setOnClickListener(null);
    ivDeletePView = null;
    ivDeleteDView.setOnClickListener(null);
    ivDeleteDView = null;
    ivDeleteHView.setOnClickListener(null);
    ivDeleteHView = null;
  }
}
