/*
 * Shows the member's published services as a paged list that grows by load-more, using the
 * UserPrefs member id and token. The layout, view setup, first-load trigger and scroll handling
 * follow the same pattern as the event list. All requests share one ResponseCallback field.
 * isCacheData chooses between a request with a cache expiry and one that posts and caches, and it
 * turns false for good after the first refresh. isLoading both blocks overlapping gestures and, in
 * the callback, decides whether the empty or error layout may be shown.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.UserServiceAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.model.UserServiceModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的发布
 */

public class UserServiceFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild {

    private final static String TAG = "UserServiceFragment";

    private PullRecyclerView pullRecyclerView;
    private UserServiceAdapter mRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<UserServiceModel.DataBean.ListBean> serviceInfos;

    private int pageIndex = 1;
    /**
     * Starts true so requests use HttpUtil.postWithCacheExpiry; onRefresh sets it false, after
     * which every request, including load-more and retry, goes through postAndCache.
     */
    private boolean isCacheData=true;//默认拉取缓存数据
    private boolean isLoading = false;

    private RecyclerView recyclerView;

    private LinearLayout failLayout;
    private Button btnRefresh;
    private TextView tvHint;
    private ImageView notDataImage;

    //回到顶部图标
    private ImageView ivTopTo;

    @Override
    public void initData() {
        serviceInfos = new ArrayList<>();
        mRecyclerViewAdapter = new UserServiceAdapter(getActivity(), serviceInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        // Pull-to-refresh is turned off here, while push-to-load-more is on.
        pullRecyclerView.setPullRefreshEnable(false);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);
    }

    @Override
    public void initView(View view) {
        failLayout= (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint= (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh= (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo= (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
        notDataImage = (ImageView) failLayout.findViewById(R.id.imageView1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstFromPage();
    }

    /**
     * Posted 200 ms later; it sends the first request only while serviceInfos is empty and then
     * scrolls to the top. It is public so a host fragment can call it when this page becomes
     * visible.
     */
    public void firstFromPage(){
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(serviceInfos==null){
                    serviceInfos=new ArrayList<>();
                }
                if(serviceInfos.size()==0){
                    showLoading(false);
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        },200);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        if(v==ivTopTo){
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_list, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * Ignored while a request is running. Otherwise pageIndex goes up by one, for example from 1
     * to 2, before the request is sent.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            pageIndex += 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);// 手动统计页面
    }

    /**
     * Only this path clears isCacheData. The refreshed page 1 replaces the existing rows once the
     * callback clears the list.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isCacheData=false;
            isLoading = true;
            pageIndex = 1;
            // 网络加载数据
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);// 手动统计页面
        // Besides the page timing, each resume also records a user_service event in both analytics
        // agents.
        PageStatistics.onEvent(getActivity(), "user_service");
        TCAgent.onEvent(getActivity(), "user_service");
    }

    /**
     * Unlike a refresh, retry keeps the current pageIndex and leaves isLoading unchanged.
     */
    View.OnClickListener failListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            sendHttpRequest();
        }
    };

    /**
     * Back-to-top icon appears only when scrolling is idle with a first visible position above 10,
     * for example 11; any scrolling or a position of 10 or less hides it.
     */
    RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//第一个可见的item
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shared by every request, so it reads pageIndex and isLoading as they are when the response
     * arrives, not as they were when the request was sent.
     */
    private ResponseCallback callback=new ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            if (!isOnPauseBefore)
                return;
            UserServiceModel dataMode = JSON.parseObject(response, UserServiceModel.class);
            // A non-1 code is only toasted; the list is still filled if the data contains rows.
            if (dataMode!=null&&dataMode.code!=1) {
                ToastUtil.showToast(getActivity(), dataMode.desc);
            }
            // On page 1 the old rows are cleared before adding, while later pages are appended. In
            // both cases the footer and push state come from comparing pageIndex with the page
            // count.
            if (dataMode != null && dataMode.getData() != null
                    && dataMode.getData().getList() != null && dataMode.getData().getList().size() > 0) {
                if (1 == pageIndex) {
                    serviceInfos.clear();
                }
                if (dataMode.getData().getPageIndex() >= dataMode.getData().getPageCount()) {
                    mRecyclerViewAdapter.setShowFooter(false);
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    mRecyclerViewAdapter.setShowFooter(true);
                    pullRecyclerView.setPushRefreshEnable(true);
                }
                serviceInfos.addAll(dataMode.getData().getList());
                mRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                // The empty layout is shown only for a page 1 load that no gesture started, such
                // as the first load or a retry. After a refresh or load-more isLoading is still
                // true here, so the list is left as it is.
                if (1 == pageIndex&&!isLoading) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
            }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Runs before the isOnPauseBefore check, so a failed load-more always moves back a
            // page. For example, a failed page 3 request sets pageIndex to 2, and the next
            // load-more asks for 3 again.
            if (pageIndex > 1 && isLoading) {
                pageIndex -= 1;
            }
            if (!isOnPauseBefore)
                return;
            // The error layout with retry is shown only when page 1 failed outside a gesture; a
            // failed refresh just ends in onFinished.
            if (1 == pageIndex&&!isLoading) {
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onFinished() {
            // isLoading is cleared only after onSuccess and onError have already read it.
            if (!isOnPauseBefore)
                return;
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }

        public void onCancelled(Exception ex) {
        }
    };

    //网络获取数据
    public void sendHttpRequest() {
        // Asks for 10 rows of page pageIndex. A missing network only adds a toast; the request is
        // still sent.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        if(isCacheData){
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.USER_SERVICE_LIST, params,true, 10,callback);
        }else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.USER_SERVICE_LIST, params,true, callback);
        }
    }

}
