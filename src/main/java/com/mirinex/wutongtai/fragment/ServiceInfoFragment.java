/*
 * Shows three service lists as tabs in a pager, with a tab strip that follows the pager.
 * onCreateView inflates and binds the layout only once, but it calls initData and initListener on
 * every call, so the child fragments and the adapter are rebuilt each time. Page changes reach
 * onPageSelected through the strip, which calls firstFromPage on the newly shown child and records
 * its index. onStart uses that index to bring the pager back to the first tab.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 服务
 */
public class ServiceInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;

    private ArrayList<BaseFragment> fragmentList;
    private ArrayList<String> titleList;

    private ServiceAllFragment fragment1;
    private ServiceDesignerFragment fragment2;
    private ServiceEnterpriseFragment fragment3;

    /**
     * Kept across onCreateView calls so the layout is inflated and the views are looked up only
     * once.
     */
    private View view;
    private static final String TAG = "ServiceInfoFragment";
    /**
     * Index of the last selected tab, set in onPageSelected and read in onStart.
     */
    private int pagePosition = 0;

    @Override
    public void initData() {
        showLoading(true);
        // fragmentList and titleList must stay in the same order, because the adapter pairs them
        // by index to build tab i.
        fragmentList = new ArrayList<BaseFragment>();
        fragment1 = new ServiceAllFragment();
        fragment2 = new ServiceDesignerFragment();
        fragment3 = new ServiceEnterpriseFragment();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        titleList = new ArrayList<String>();
        titleList.add(getResources().getString(R.string.service_all));
        titleList.add(getResources().getString(R.string.service_designer));
        titleList.add(getResources().getString(R.string.service_enterprise));
        viewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // A limit of 3 is at least as large as the page count, so all three children stay alive
        // while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        slidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void initListener() {
        // The strip was attached to the pager in initData, so initData has to run first.
        slidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void initView(View view) {
        slidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        //当前下面页面，回到第一个页面
        if (arg0 == 0) {
            fragment1.firstFromPage();
        } else if (1 == arg0) {
            fragment2.firstFromPage();
        } else if (2 == arg0) {
            fragment3.firstFromPage();
        }
        pagePosition = arg0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_service_main, null);
            initView(view);
        }
        // These run even when the cached view is reused, so each call makes new child fragments
        // and a new adapter.
        initData();
        initListener();
        return view;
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

    @Override
    public void onStart() {
        super.onStart();
        // If the user left the screen on tab 2, the pager is switched to 0 and pagePosition
        // changes when that selection reaches onPageSelected; on tab 0, the first child is called
        // directly.
        if (pagePosition == 0) {
            fragment1.firstFromPage();
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
