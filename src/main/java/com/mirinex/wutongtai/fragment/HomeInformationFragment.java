/*
 * Shows a paged news list in a pull-to-refresh RecyclerView, fetching 10 items per request.
 * onCreateView builds the views, binds the adapter to the shared inforInfos list and registers for
 * scroll-to-top events. onActivityCreated posts message 1, whose handler resets pageIndex to 1 and
 * calls sendHttpRequest. Pull-to-refresh, load-more and the retry button first adjust pageIndex,
 * isCacheData and isLoading, then call sendHttpRequest too. The response callback parses the JSON,
 * replaces or extends the list, sets the footer and load-more state from the server's page count,
 * and steps pageIndex back when a page fails or comes back empty.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.mirinex.wutongtai.adapter.InformationListAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.ScrollTopSnsEvent;
import com.mirinex.wutongtai.model.InformationModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeInformationFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener {

    private static final String TAG = "HomeInformationFragment";

    private PullRecyclerView pullRecyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView ivTopTo;
    private InformationListAdapter mRecyclerViewAdapter;
    /**
     * The adapter is built on this list, so clear and addAll followed by notifyDataSetChanged are
     * what change the rows on screen.
     */
    private ArrayList<InformationModel.DataBean.ListBean> inforInfos;
    /**
     * Starts at 1 and is raised before a load-more request. An error or empty page lowers it
     * again, so on page 3 a failure returns it to 2 and the next load-more asks for 3 again.
     */
    private int pageIndex = 1;
    /**
     * While true, requests use the cache-expiry call. Once a pull-to-refresh or the retry button
     * sets it false, nothing sets it back, so later requests use postAndCache.
     */
    private boolean isCacheData = true;

    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    /**
     * Only onRefresh and onLoadMore set this, and onFinished clears it. Loads started by the
     * handler or the retry button leave it false, and only those page-1 loads can show the fail
     * layout.
     */
    private boolean isLoading = false;

    // Message 1 starts loading the first page
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showLoading(false);
                pageIndex = 1;
                sendHttpRequest();
            }
        }
    };

    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Each callback returns at once while isOnPauseBefore is false, so a response arriving
            // then leaves the list, footer and isLoading as they were.
            if (!isOnPauseBefore) {
                return;
            }
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
            if (pageIndex > 1) {
                pageIndex--;
            }
        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            InformationModel response = JSON.parseObject(result, InformationModel.class);
            // A code other than 1 only shows the server's desc as a toast. Processing goes on, so
            // a list in the same response is still shown.
            if (response != null && 1 != response.code) {
                ToastUtil.showToast(getActivity(), response.desc);
            }
            // A null response, null data or an empty list is handled like the end of the data. A
            // first page that was not pulled shows the no-data hint with the retry button hidden.
            if (response == null || response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                if (1 == pageIndex && !isLoading) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
                if (pageIndex > 1) {
                    pageIndex--;
                }
                return;
            }
            // Page 1 replaces what is shown, and later pages append.
            if (1 == pageIndex) {
                inforInfos.clear();
            }
            // Uses the server's own page numbers: pageIndex 3 of pageCount 3 hides the footer and
            // turns off load-more, while 2 of 3 keeps both on.
            if (response.getData().getPageIndex() >= response.getData().getPageCount()) {
                mRecyclerViewAdapter.setShowFooter(false);
                pullRecyclerView.setPushRefreshEnable(false);
            } else {
                mRecyclerViewAdapter.setShowFooter(true);
                pullRecyclerView.setPushRefreshEnable(true);
            }
            inforInfos.addAll(response.getData().getList());
            mRecyclerViewAdapter.notifyDataSetChanged();
        }

        public void onCancelled(Exception e) {
        }
    };

    /**
     * Loads only when the list is empty, so choosing the tab again keeps data already loaded.
     * pageIndex is reset here and again in the handler after the 20 ms delay.
     */
    public void firstFromPage() {
        if (inforInfos == null) {
            inforInfos = new ArrayList<>();
        }
        if (inforInfos.size() == 0) {
            showLoading(false);
            pageIndex = 1;
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }

    public void initData() {
        inforInfos = new ArrayList<>();
        mRecyclerViewAdapter = new InformationListAdapter(getActivity(), inforInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports more pages.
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
        // Must run before the layout manager is read below, because that value is cast to
        // LinearLayoutManager.
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top icon shows only once scrolling has stopped with a first visible
            // position above 10. Stopping at 11 shows it, while stopping at 10 or still dragging
            // hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delay goes through the handler, and onDestroyView removes pending messages, so a
        // load is not started after the view is gone.
        handler.sendEmptyMessageDelayed(1, 20);
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            scrollToTop();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_talk_list, null);
        // The check avoids registering twice if the same instance builds its view again;
        // onDestroyView unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView(inflate);
        initData();
        initListener();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    /**
     * Retries whatever pageIndex holds now and forces the non-cache request path.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            isCacheData = false;
            showLoading(true);
            sendHttpRequest();
        }
    };

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
        PageStatistics.onEvent(getActivity(), "information_page");
        TCAgent.onEvent(getActivity(), "information_page");
    }

    /**
     * Any exception is logged and swallowed, so a failed scroll leaves the icon as it was.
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

    /**
     * Runs on the main thread because scrollToTop changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTopSnsEventBus(ScrollTopSnsEvent event) {
        if (event.isSerollTop) {
            scrollToTop();
        }
    }

    public void sendHttpRequest() {
        // With no network, the spinner is hidden and a toast is shown, but execution goes on and
        // the request below is still issued.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        if (isCacheData) {
            // 60 * 10 gives 600, passed as the cache expiry argument.
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.INFORMATION_LIST, map, true, 60 * 10, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.INFORMATION_LIST, map, true, callback);
        }
    }
}
