/*
 * Builds a profile menu screen whose rows open other screens, plus a privacy text with two
 * tappable links. Butter Knife binds the annotated views in onCreateView before initData runs,
 * because initData needs tvPrivacy. initData also creates the two reusable intents that onClick
 * later fills with extras. onClick ignores taps that come too fast or arrive while the host has
 * flagged scrolling through setScrollIng, and then picks the destination by view id. The scroll
 * view is handed to the host layout as its scrollable child.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.KeeperGoodsHouseActivity;
import com.mirinex.wutongtai.activity.SnsKeeperEventActivity;
import com.mirinex.wutongtai.activity.SnsKeeperOrganizersActivity;
import com.mirinex.wutongtai.activity.SnsQcCodeActivity;
import com.mirinex.wutongtai.activity.SnsWalletActivity;
import com.mirinex.wutongtai.activity.UserItemFragmentActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.mirinex.wutongtai.widgets.LinkSpan;
import com.tendcloud.tenddata.TCAgent;

public class TabFiveFooterFragment extends BaseFragment implements FragmentLayoutHost.ScrollableChild{
  
  RelativeLayout rlAuthen;
  @BindView(R.id.rlMyTickets) RelativeLayout rlMyTickets;
  @BindView(R.id.rlMyServies) RelativeLayout rlMyServies;
  @BindView(R.id.rlMyCollect) RelativeLayout rlMyCollect;
  @BindView(R.id.rlMyFollows) RelativeLayout rlMyFollows;
  @BindView(R.id.rlMyFans) RelativeLayout rlMyFans;
  RelativeLayout rlMyWorks;
  RelativeLayout rlGoods;
  @BindView(R.id.rlWallet) RelativeLayout rlWallet;
  RelativeLayout rlKeeper;
  @BindView(R.id.rlQc) RelativeLayout rlQc;
  @BindView(R.id.tvPrivacy) TextView tvPrivacy;

  @BindView(R.id.layoutSnsKeeper) LinearLayout layoutSnsKeeper;
  
  @BindView(R.id.scrollView) ScrollView scrollView;
  
  /**
   * Reused for every tab row; each case writes tab_position before starting, which overwrites the
   * extra from an earlier tap.
   */
  private Intent tabIntent;
  private Intent goodsHouseIntent;
  /**
   * Written only through setScrollIng; while true, onClick ignores every tap.
   */
  private boolean isScrollIng = false;

  private static final String TAG = "TabFiveFooterFragment";
  
  /**
   * Marks characters 0 to 5 and 7 to 12 of the privacy string as two links in the same color,
   * since span end indices are exclusive. The string must be at least 13 characters long, or
   * setSpan throws.
   */
  private SpannableString getClickableSpan() {
    SpannableString spanableInfo = new SpannableString(getString(R.string.privacy_and_privacy));
    int start = 0;
    int end = 6;
    spanableInfo.setSpan(new LinkSpan(getActivity(), "https://m.app.example/privacy.html"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#00B1FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    start = 7;
    end = 13;
    spanableInfo.setSpan(new LinkSpan(getActivity(), "https://m.app.example/privacy.html#privacy"), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#00B1FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spanableInfo;
  }

  @Override
  public View getScrollableView() {
    return scrollView;
  }

  @Override
  public void initData() {
    tabIntent = new Intent(getActivity(), UserItemFragmentActivity.class);
    goodsHouseIntent = new Intent(getActivity(), KeeperGoodsHouseActivity.class);
    tvPrivacy.setText(getClickableSpan());
    // LinkMovementMethod lets taps reach the link spans; without it, the text would only show the
    // colors.
    tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void initListener() {
    
  }

  @Override
  public void initView(View v) {
    
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onClick(View view) {
    // Drops rapid repeat taps, and any tap while the host reports scrolling, before the id switch
    // runs.
    if (ToastUtil.isRapidClick() || isScrollIng == true) {
      return;
    }
    switch (view.getId()) {
      case R.id.rlAuthen:
        startToNextActivity(SnsKeeperOrganizersActivity.class);
        break;
      case R.id.rlKeeper:
        startToNextActivity(SnsKeeperEventActivity.class);
        break;
      case R.id.rlMyWorks:
        tabIntent.putExtra("tab_position", 1);
        startActivity(tabIntent);
        break;
      case R.id.rlMyTickets:
        tabIntent.putExtra("tab_position", 3);
        startActivity(tabIntent);
        break;
      case R.id.rlMyServies:
        tabIntent.putExtra("tab_position", 4);
        startActivity(tabIntent);
        break;
      case R.id.rlMyCollect:
        tabIntent.putExtra("tab_position", 2);
        startActivity(tabIntent);
        break;
      case R.id.rlMyFollows:
        tabIntent.putExtra("tab_position", 5);
        startActivity(tabIntent);
        break;
      case R.id.rlMyFans:
        tabIntent.putExtra("tab_position", 6);
        startActivity(tabIntent);
        break;
      case R.id.rlGoods:
        // The shared goods intent carries from_keeper as true on every goods tap.
        goodsHouseIntent.putExtra("from_keeper", true); 
        startActivity(goodsHouseIntent);
        break;
      case R.id.rlWallet:
        startToNextActivity(SnsWalletActivity.class);
        break;
      case R.id.rlQc:
        Intent intent = new Intent(getActivity(), SnsQcCodeActivity.class);
        // Started for a result with request code 10, unlike the other rows, which start plain
        // activities.
        startActivityForResult(intent, 10);
        break;
      default:
        break;
    }
    
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    View view = inflater.inflate(R.layout.fragment_five_footer, null);
    // Binding has to come before initData, which sets the text and movement method on the bound
    // tvPrivacy.
    ButterKnife.bind(this, view);
    initView(view);
    initData();
    initListener();
    
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    PageStatistics.onPageEnd(TAG);
    TCAgent.onPageEnd(getActivity(), TAG);
  }

  @Override
  public void onResume() {
    super.onResume();
    PageStatistics.onPageStart(TAG);
    TCAgent.onPageStart(getActivity(), TAG);
  }

  /**
   * Called from outside this class to turn row taps off and back on around scrolling.
   */
  public void setScrollIng(boolean isScroll) {
    this.isScrollIng = isScroll;
  }
  
  
  
}
