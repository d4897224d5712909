/*
 * Hosts the user's three collection tabs (works, activities, exhibition goods) in a ViewPager
 * driven by a sliding tab strip. The child fragments do not load on their own: each tab selection
 * calls that fragment's firstFromPage, which requests data only while its list is empty. After the
 * activity is created, a 250 ms delayed post either starts the first tab's load or switches the
 * pager back to the first tab.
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
 * @Description 我的收藏: 作品, 活动, 展览品.
 */
public class UserCollectionMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    private static final String TAG = "UserCollectionMainFragment";
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    /**
     * Kept parallel to titleList: the title at index i labels the fragment at index i.
     */
    private ArrayList<BaseFragment> fragmentList;//存储fragment
    private ArrayList<String> titleList;//存储pager对应的标题
    private UserCollectionWorksFragment fragment1;
    private UserCollectionSnsFragment fragment2;
    private UserCollectionGoodsFragment fragment3;
    /**
     * Last selected tab index, read in onActivityCreated to decide whether to load the first tab
     * or switch to it.
     */
    private int pagePosition = 0;//默认0.

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_main,null);
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void initView(View rootView) {
        slidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        //等待网络请求切换fragment时需用到加载动画
        showLoading(true);

        fragmentList = new ArrayList<BaseFragment>();
        fragment1 = new UserCollectionWorksFragment();
        fragment2 = new UserCollectionSnsFragment();
        fragment3 = new UserCollectionGoodsFragment();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        titleList = new ArrayList<String>();
        titleList.add(getResources().getString(R.string.user_works));
        titleList.add(getResources().getString(R.string.activity));
        titleList.add(getResources().getString(R.string.sns_exhibition_goods));
        viewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // With three pages and a limit of 3, each child fragment stays created while the user
        // switches tabs, so a filled list is kept and not loaded again.
        viewPager.setOffscreenPageLimit(3);
        slidingTabStrip.setViewPager(viewPager);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.default_10dp));
    }

    @Override
    public void initListener() {
        // The page-change listener is registered on the tab strip, not directly on the pager.
        slidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0, 1 and 2 match the order in fragmentList; any other position only updates
        // pagePosition.
        if (position == 0){
            fragment1.firstFromPage();
        }else if (1 == position) {
            fragment2.firstFromPage();
        }else if (2 == position){
            fragment3.firstFromPage();
        }
        pagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //延迟调用数据.
        if(pagePosition == 0){
            slidingTabStrip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment1.firstFromPage();
                }
            }, 250);
        }else{
            //不在第一个tab时, 切换到第一个tab.
            slidingTabStrip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                }
            }, 250);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(),TAG);
    }


    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(),TAG);
        PageStatistics.onEvent(getActivity(), "user_collect");
        TCAgent.onEvent(getActivity(), "user_collect");
    }
}
