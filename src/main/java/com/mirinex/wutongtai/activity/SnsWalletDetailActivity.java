/*
 * Shows wallet transaction history in three tabs (all, income and spending) under a header that
 * holds the total. initViewPager creates three SnsWalletFragment instances with wallet types 0, 1
 * and -1 in tab order. Only the all-tab fragment reports the total back through onCallback. When a
 * tab is selected, that fragment loads via firstFromPage and becomes ScrollableLayout's scrollable
 * child. Scrolling moves the header and switches the title between the total and the wallet title.
 */
package com.mirinex.wutongtai.activity;

import android.support.v4.view.ViewCompat;
import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.fragment.SnsWalletFragment;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.layout.ScrollableLayout;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 钱包明细
 */
public class SnsWalletDetailActivity extends BaseFragmentActivity implements ScrollableLayout.OnScrollListener, ViewPager.OnPageChangeListener, SnsWalletFragment.ITotalAmountCallbackListener {


    TitleBar titlebar;
    TextView tvTotal;
    LinearLayout headerLayout;
    PagerSlidingTabStrip pagerStrip;
    ViewPager viewPager;
    ScrollableLayout scrollableLayout;

    private static final String TAG = "SnsWalletDetailActivity";
    /**
     * Total reported by the all-tab fragment. onScroll shows it as the title once the header is
     * fully scrolled; it is null until the callback fires.
     */
    private String total;

    /*
     * 全部钱包fragment  0
     * */
    private SnsWalletFragment allWallet;
    /*
     * 收入钱包fragment  1
     * */
    private SnsWalletFragment sWallet;
    /*
     * 支出钱包fragment -1
     * */
    private SnsWalletFragment zWallet;
    /**
     * Index order matches the tab titles and the positions in onPageSelected: 0 all, 1 income, 2
     * spending.
     */
    private ArrayList<BaseFragment> fragmentList;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // initData must run before initListener, because initListener calls into allWallet, which
        // is created in initViewPager.
        showLoading(false);
        initViewPager();
    }

    @Override
    public void initListener() {
        // Only the all-tab fragment is given this listener, so only its total reaches tvTotal.
        allWallet.setOnTotalAmountCallbackListener(this);
        scrollableLayout.setOnScrollListener(this);
        // Page changes are observed through the tab strip, which is attached to the pager in
        // initViewPager.
        pagerStrip.setOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_wallet_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    /**
     * @Description:设置ViewPager
     */
    private void initViewPager() {
        allWallet = new SnsWalletFragment();
        allWallet.setWalletType(0);
        sWallet = new SnsWalletFragment();
        sWallet.setWalletType(1);
        zWallet = new SnsWalletFragment();
        zWallet.setWalletType(-1);
        fragmentList = new ArrayList<>();
        fragmentList.add(allWallet);
        fragmentList.add(sWallet);
        fragmentList.add(zWallet);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getResources().getString(R.string.str_wallet_all));
        stringArrayList.add(getResources().getString(R.string.str_wallet_income));
        stringArrayList.add(getResources().getString(R.string.str_wallet_spending));
        //ViewPager的适配器
        FragmentTabPagerAdapter mAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, stringArrayList);
        viewPager.setAdapter(mAdapter);
        // The first tab's fragment is set as the scrollable child before any page has been
        // selected.
        scrollableLayout.getHelper().setCurrentScrollableChild((SnsWalletFragment) fragmentList.get(0));
        pagerStrip.setViewPager(viewPager);
        // The first tab is loaded directly because setCurrentItem(0) on a pager already at 0 does
        // not call onPageSelected.
        allWallet.firstFromPage();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onCallback(String totalAmount) {
        // Stored so onScroll can put it in the title bar later.
        total = totalAmount;
        tvTotal.setText(total);
    }

    @Override
    public void onCallback(SnsWalletModel.DataBean dataBean) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The income and spending tabs re-apply their wallet type before loading; the all tab only
        // loads.
        if (arg0 == 0) {
            allWallet.firstFromPage();
        } else if (1 == arg0) {
            sWallet.setWalletType(1);
            sWallet.firstFromPage();
        } else if (2 == arg0) {
            zWallet.setWalletType(-1);
            zWallet.firstFromPage();
        }
        // Updated on every selection so ScrollableLayout scrolls the list that is now visible.
        scrollableLayout.getHelper().setCurrentScrollableChild((SnsWalletFragment) fragmentList.get(arg0));
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        Logger.logVerbose(TAG, currentY + "maxy=====" + maxY);
        // The header moves at half the scroll distance: currentY 200 gives translationY 100.
        ViewCompat.setTranslationY(headerLayout, (float) (currentY * 0.5));
        // At or past maxY the header is fully scrolled, so the title shows the total instead of
        // the wallet title.
        if(currentY >= maxY){
            titlebar.setTitle(total);
        }else{
            titlebar.setTitle(getString(R.string.str_wallet));
        }
    }
}
