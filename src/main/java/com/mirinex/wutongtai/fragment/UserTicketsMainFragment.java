/*
 * Hosts three ticket child fragments as tabs in a ViewPager with a PagerSlidingTabStrip. Each
 * child loads lazily: when a tab is selected, onPageSelected calls that child's firstFromPage, and
 * pagePosition records the tab. When the activity is created, the first tab's load starts, either
 * directly or by moving the pager back to tab 0.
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
 * 用户票务
 */
public class UserTicketsMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private final static String TAG="UserTicketsMainFragment";

    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;

    private ArrayList<BaseFragment> fragmentList;
    private ArrayList<String> titleList;

    /**
     * Typed references are kept so onPageSelected and onActivityCreated can call firstFromPage on
     * each child.
     */
    private TicketsMyFragment fragment1;
    private TicketsReviewFragment fragment2;
    private OrderCredentialsFragment fragment3;

    /**
     * The last selected tab index, written only by onPageSelected and by the else branch of
     * onActivityCreated.
     */
    private int pagePosition=0;


    @Override
    public void initData() {
        showLoading(true);
        fragmentList = new ArrayList<>();
        fragment1 = new TicketsMyFragment();
        fragment2 = new TicketsReviewFragment();
        fragment3= new OrderCredentialsFragment();
        // The order of fragmentList must match titleList and the indices 0, 1 and 2 used in
        // onPageSelected.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.sns_ticket_my));
        titleList.add(getResources().getString(R.string.sns_ticket_review));
        titleList.add(getResources().getString(R.string.sns_ticket_order));
        viewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // Keeps all three child pages alive off screen, so leaving a tab does not destroy it or
        // its loaded list.
        viewPager.setOffscreenPageLimit(3);
        slidingTabStrip.setViewPager(viewPager);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.default_10dp));
    }

    @Override
    public void initListener() {
        slidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void initView(View view) {
        slidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the first tab active, its load starts 250 ms later, after the child's own view
        // setup has run.
        if(pagePosition==0){
            slidingTabStrip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment1.firstFromPage();
                }
            }, 250);
        }else {
                // Another tab was last selected, so the pager moves back to the first tab. A new
                // pager is already at the first tab, so that tab's load starts here; otherwise
                // the resulting onPageSelected(0) starts it.
                slidingTabStrip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(viewPager.getCurrentItem()==0){
                            fragment1.firstFromPage();
                            pagePosition=0;
                        }
                        viewPager.setCurrentItem(0);
                    }
                }, 250);
            }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_main, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each selection asks that child's firstFromPage, which loads only while its list is empty, so
     * returning to a tab does not refetch it. Indices outside 0 to 2 still update pagePosition.
     */
    @Override
    public void onPageSelected(final int position) {
        if(position==0){
            fragment1.firstFromPage();
        }else if(1==position){
            fragment2.firstFromPage();
        }else if(2 == position){
            fragment3.firstFromPage();
        }
        pagePosition=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);// 手动统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);// 手动统计页面
    }
}
