/*
 * Loads the designer categories from FIND_DESIGNER_CATEGORY and builds one
 * FindDesignerItemFragment tab per category in a ViewPager with a tab strip. The first request is
 * posted 20 ms after the activity is created. On success, the callback fills parallel title and
 * fragment lists and installs the adapter. An error or an empty list shows the fail layout, whose
 * refresh button resends the request. Selecting a tab calls firstFromPage on that tab's fragment,
 * and scrollToTop resets the pager to tab 0 and posts a ScrollTopWorkEvent.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.ScrollTopWorkEvent;
import com.mirinex.wutongtai.model.FindFilterModel;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FindDesignerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "FindDesignerFragment";
    private View view;
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    /**
     * Parallel to fragmentList: title i labels fragment i, and both lists are rebuilt on each
     * successful response.
     */
    private ArrayList<String> titleList;
    private ArrayList<BaseFragment> fragmentList;
    private FragmentTabPagerAdapter tabPagerAdapter;
    private int pagePosition = 0;

    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        slidingTabStrip.setOnPageChangeListener(this);
        btnRefresh.setOnClickListener(failListener);
    }

    @Override
    public void initView(View itemView) {
        failLayout = itemView.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);

        slidingTabStrip = (PagerSlidingTabStrip) itemView.findViewById(R.id.pagerStrip);
        viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting through the tab strip delays the loading dialog and the request by 20 ms on the
        // view's message queue.
        slidingTabStrip.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                sendHttpRequest();
            }
        }, 20);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_find_designer, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // empty
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // empty
    }

    @Override
    public void onPageSelected(int position) {
        // The cast holds because onSuccess adds only FindDesignerItemFragment instances, and pages
        // exist only after that list is built.
        FindDesignerItemFragment fragment = (FindDesignerItemFragment) fragmentList.get(position);
        fragment.firstFromPage();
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

    public void scrollToTop() {
        try {
            // Setting the same adapter again and rebinding the strip resets the pager before tab 0
            // is selected; the event is then posted on the bus for its subscribers.
            viewPager.setAdapter(tabPagerAdapter);
            slidingTabStrip.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            EventBusHolder.getEventBus().post(new ScrollTopWorkEvent(true));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "scrollToTop===" + e.getMessage());
        }
    }

    public void sendHttpRequest() {
        HashMap<String, String> params = new HashMap<>();
        // Always requests with "all"=1 and passes 300 as the cache-expiry argument.
        params.put("all", "1");
        HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.FIND_DESIGNER_CATEGORY, params, true, 300, callback);
    }

    private ResponseCallback callback = new ResponseCallback() {
        public void onCancelled(Exception e) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Like the other callbacks here, this returns at once when isOnPauseBefore is false;
            // loading is hidden here and in onSuccess, not in onFinished.
            if (!isOnPauseBefore) return;
            hideLoading();
            tvHint.setText(getString(R.string.loading_fail));
            btnRefresh.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) return;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) return;
            hideLoading();
            FindFilterModel findFilterModel = JSON.parseObject(result, FindFilterModel.class);
            //------------成功回调，设置界面-----------
            if (findFilterModel != null && 1 != findFilterModel.code) {
                ToastUtil.showToast(getActivity(), findFilterModel.desc);
            }
            if (findFilterModel != null && findFilterModel.getData() != null && findFilterModel.getData().size() > 0) {
                titleList = new ArrayList<>();
                fragmentList = new ArrayList<>();
                int listSize = findFilterModel.getData().size();
                for (int i = 0; i < listSize; i++) {
                    titleList.add(findFilterModel.getData().get(i).getCategoryName());
                    FindDesignerItemFragment fragment = new FindDesignerItemFragment();
                    Bundle bundle = new Bundle();
                    // Each tab fragment receives its category through the "category_id" argument.
                    bundle.putInt("category_id", findFilterModel.getData().get(i).getCategoryId());
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                    // The first tab is started here because setting page 0 while it is already
                    // current does not call onPageSelected.
                    if (i == 0) {
                        fragment.firstFromPage();
                    }
                }
                tabPagerAdapter = new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
                viewPager.setAdapter(tabPagerAdapter);
                // Keeps up to three pages on each side of the current one alive.
                viewPager.setOffscreenPageLimit(3);
                slidingTabStrip.setViewPager(viewPager);
                viewPager.setCurrentItem(0);
            } else {
                // A null or empty category list is treated like a failure and offers the refresh
                // button.
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //访问网路失败的时候，再次点击刷新事件
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            sendHttpRequest();
        }
    };

}
