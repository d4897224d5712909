/*
 * Shows the home page's paged activity list, ten per page from ACTIVITY_LIST, with
 * pull-to-refresh, load-more, a back-to-top button and a retry panel. onActivityCreated and
 * firstFromPage queue the first page through a Handler message 50 ms later. Every request goes
 * through sendHttpRequest and the single shared callback. The first loads take a cached path, and
 * any refresh, load-more or retry turns isCacheData off for good. pageIndex, isLoading and
 * activityInfos are shared by the entry points and the callback, and onDestroy drops pending
 * messages and unregisters from the bus.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.ActivityListAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.ScrollTopSnsEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.model.ActivityModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页活动列表fragment
 */
public class HomeActivityFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener {


    private static final String TAG = "HomeActivityFragment";
    private RecyclerView recyclerView;
    private ActivityListAdapter mRecyclerViewAdapter;
    private ArrayList<ActivityModel.DataBean.ListBean> activityInfos;
    private LinearLayoutManager layoutManager;
    private ImageView ivTopTo;
    private PullRecyclerView pullRecyclerView;
    private int pageIndex = 1;
    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    /**
     * True only until a refresh, load-more or retry; while true, sendHttpRequest uses
     * postWithCacheExpiry with 600 instead of postAndCache.
     */
    private boolean isCacheData = true;
    private boolean isLoading = false;



    // 延迟发起的请求（what == 1）
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                sendHttpRequest();
            }
        }
    };

    /**
     * Page one is requested only when the list is empty, with pageIndex reset first; a filled list
     * is left as it is.
     */
    public void firstFromPage() {
        if (activityInfos == null) {
            activityInfos = new ArrayList<>();
        }
        if (activityInfos.size() == 0) {
            showLoading(false);
            pageIndex = 1;
            handler.sendEmptyMessageDelayed(1, 50);
        }
    }

    @Override
    public void initData() {

        activityInfos = new ArrayList<>();
        // The adapter keeps this list, so the callback clears and appends in place rather than
        // replacing it.
        mRecyclerViewAdapter = new ActivityListAdapter(getActivity(), activityInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);

    }

    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);

    }

    @Override
    public void initView(View view) {
        failLayout = view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        // The cast relies on setLinearLayout having been called two lines above.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each activity creation queues a page-one load, through the same delayed message
        // firstFromPage uses.
        showLoading(false);
        pageIndex = 1;
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            scrollToTop();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_talk_list, null);

        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView(view);
        initData();
        initListener();



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onLoadMore() {

        // Load-more is ignored while isLoading is set; otherwise it leaves the cache path and asks
        // for the next page, e.g. 1 to 2.
        if (!isLoading) {
            isLoading = true;
            isCacheData = false;
            pageIndex++;

            sendHttpRequest();

        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//得到当前显示的第一个item的position
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // Shown only when idle with the first visible item past position 10; any scroll in
            // progress hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }

    };

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // Retries the current pageIndex without resetting it and leaves the cache path;
            // isLoading stays false, so an empty or failed page one can show the panel again.
            hideFail();
            failLayout.setVisibility(View.GONE);
            isCacheData = false;
            showLoading(true);
            sendHttpRequest();
        }
    };

    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            // A pull-refresh always fetches page one through postAndCache.
            isCacheData=false;
            isLoading = true;
            pageIndex = 1;


            sendHttpRequest();

        }
    }

    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    /**
     * Exceptions from scrolling are caught and logged rather than passed to the click or bus
     * caller.
     */
    public void scrollToTop() {
        try {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "scrollToTop===" + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTopSnsEventBus(ScrollTopSnsEvent event) {

        // Only events with isSerollTop set scroll the list; others are ignored.
        if (event.isSerollTop) {
            scrollToTop();
        }
    }


    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));

        }
        // Only page size and index are sent for this list.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("pageSize", "10");
        maps.put("pageIndex", String.valueOf(pageIndex));
        if (isCacheData) {
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.ACTIVITY_LIST, maps, true, 600, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.ACTIVITY_LIST, maps, true, callback);
        }
    }

    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            ActivityModel activityModel = JSON.parseObject(result, ActivityModel.class);
            // A non-1 code shows the server's desc, but any rows in the response are still
            // processed below.
            if (activityModel != null && 1 != activityModel.code) {
                ToastUtil.showToast(getActivity(), activityModel.desc);
            }



            if (activityModel != null && activityModel.getData() != null && activityModel.getData().getList() != null && activityModel.getData().getList().size() > 0) {
                // Page one replaces the list; later pages are appended.
                if (1 == pageIndex) {
                    activityInfos.clear();
                }

                // pageCount is compared as a number here, e.g. pageIndex 2 of pageCount 5 keeps
                // the footer and push-loading on.
                if (activityModel.getData().getPageIndex() >= activityModel.getData().getPageCount()) {
                    mRecyclerViewAdapter.setShowFooter(false);
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    mRecyclerViewAdapter.setShowFooter(true);
                    pullRecyclerView.setPushRefreshEnable(true);
                }

                activityInfos.addAll(activityModel.getData().getList());
                mRecyclerViewAdapter.notifyDataSetChanged();

            } else {
                if (1 == pageIndex) {

                    // The no-data panel appears only for page one when isLoading is false. That
                    // holds for the delayed first load and retry but not during a pull-refresh, so
                    // a refresh that returns nothing keeps the old rows.
                    if (!isLoading) {

                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The rollback happens before the pause check, so it applies even when the rest is
            // skipped; a failed page 3 leaves 2, while page 1 stays 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (!isOnPauseBefore) {
                return;
            }
            if (1 == pageIndex) {
                // The failure panel with retry shows only when no refresh or load-more is in
                // flight; a failed page 2 rolls back to 1, but isLoading is still true, so no
                // panel appears.
                if (!isLoading) {

                    tvHint.setText(getString(R.string.loading_fail));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        public void onCancelled(Exception cex) {

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            // Runs after success or error; clearing isLoading here lets the next refresh or
            // load-more run.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;

        }
    };


}
