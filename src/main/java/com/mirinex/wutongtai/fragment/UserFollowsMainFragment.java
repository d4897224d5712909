/*
 * Hosts a three-tab pager of followed works, designers and organizers. Each tab is a child
 * fragment, and its title comes from resources. Selecting a tab calls that child's firstFromPage
 * so it loads when first shown, and the selected index is kept in pagePosition. After the activity
 * is created, a delayed post either starts the first child's load or moves the pager back to the
 * first tab. Page timing is sent to two analytics libraries on resume and pause.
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
 * 我的关注
 */

public class UserFollowsMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "UserFollowsMainFragment";
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;

    private HomeAttentionFragment fragment1;
    private FollowsDesignerFragment fragment2;
    private FollowsOrganizerFragment fragment3;

    private ArrayList<BaseFragment> fragmentList;
    private ArrayList<String> titleList;

    private int pagePosition = 0;

    @Override
    public void initData() {
        showLoading(true);

        fragmentList = new ArrayList<>();
        fragment1 = new HomeAttentionFragment();
        fragment2 = new FollowsDesignerFragment();
        fragment3 = new FollowsOrganizerFragment();
        // The order here must match titleList and the indices in onPageSelected.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.user_works));
        titleList.add(getResources().getString(R.string.designer));
        titleList.add(getResources().getString(R.string.sns_event_organizer));

        viewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // With three pages, a limit of 3 keeps every child fragment in memory, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        slidingTabStrip.setViewPager(viewPager);

        int defaultMargin = (int) getResources().getDimension(R.dimen.default_10dp);
        viewPager.setPageMargin(defaultMargin);
    }

    @Override
    public void initListener() {
        // Page changes come from the tab strip, which initData linked to the pager.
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

        // Runs after 250 ms. At position 0 the first child is told to load directly. A nonzero
        // pagePosition, left by an earlier onPageSelected, resets the pager to tab 0 instead.
        if (0 == pagePosition) {
            slidingTabStrip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment1.firstFromPage();
                }
            }, 250);
        } else {
            slidingTabStrip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                }
            }, 250);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_service_main, null);

        // initView must run first, because initData uses the pager and strip it finds.
        initView(parentView);
        initData();
        initListener();

        return parentView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Indices 0, 1 and 2 map to the three child fragments, and any other index only updates
        // pagePosition.
        if (0 == position) {
            fragment1.firstFromPage();
        } else if (1 == position) {
            fragment2.firstFromPage();
        } else if (2 == position) {
            fragment3.firstFromPage();
        }
        pagePosition = position;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the page timing that onResume opened, under the same TAG.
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

    }
}
