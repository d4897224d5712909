/*
 * Hosts two tabs, news and activities, in a ViewPager driven by a sliding tab strip. Both tab
 * fragments are created in initData with titles from resources. Selecting a page logs an analytics
 * event and calls firstFromPage on that tab's fragment, so each tab loads only when its list is
 * empty. pagePosition sets the tab to open: setPagePosition applies it at once if the pager
 * exists, and onActivityCreated applies it after 50 ms.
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
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class InformationInfoFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ArrayList<BaseFragment> fragmentList;
    private ArrayList<String> titleList;
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;

    /**
     * Kept as fields so onPageSelected can reach each tab directly.
     */
    private HomeInformationFragment fragment1;
    private HomeActivityFragment fragment2;

    private static final String TAG = "InformationInfoFragment";

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        fragment1 = new HomeInformationFragment();
        fragment2 = new HomeActivityFragment();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.information));
        titleList.add(getResources().getString(R.string.activity));
        // Tabs are nested through the child fragment manager. fragmentList and titleList must stay
        // in the same order: index 0 is the news fragment and index 1 the activity fragment.
        viewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // A limit of 2 covers both pages, so neither tab's fragment is torn down while the other
        // one is shown.
        viewPager.setOffscreenPageLimit(2);
        slidingTabStrip.setViewPager(viewPager);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.default_10dp));
    }

    @Override
    public void initListener() {
        // The listener is set on the strip, which setViewPager attached to the pager.
        slidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void initView(View view) {
        slidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logVerbose(TAG, "onActivityCreated=====" + pagePosition);
        // Choosing the page is deferred 50 ms through the strip's view queue, so a value set
        // before the view existed is still applied.
        slidingTabStrip.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(pagePosition);
            }
        }, 50);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_service_main, null);
        initView(inflate);
        initData();
        initListener();
        return inflate;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow fragmentList order, and any other position is ignored.
        if (position == 0) {
            PageStatistics.onEvent(getActivity(), "information_page_activity");
            TCAgent.onEvent(getActivity(), "information_page_activity");
            fragment1.firstFromPage();
        } else if (1 == position) {
            PageStatistics.onEvent(getActivity(), "information_page_information");
            TCAgent.onEvent(getActivity(), "information_page_information");
            fragment2.firstFromPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
    }

    private int pagePosition = 0;

    /**
     * Can be called before onCreateView. In that case the value is only stored, and
     * onActivityCreated applies it later.
     */
    public void setPagePosition(int position) {
        pagePosition = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
