/*
 * Shows a paged list of event items fetched from the server, with pull to refresh, push to load
 * more, retry after a failure and a jump back to the top. Every load path sets pageIndex and then
 * calls sendHttpRequest: firstFromPage through the handler, onRefresh, onLoadMore, the retry
 * button and a completed-ticket event. The request's callback fills the shared eventInfos list
 * behind the adapter and switches between the list and the fail layout. The isLoading flag keeps
 * refresh and load-more from overlapping; it is set before a request and cleared in onFinished.
 * eventType goes to the server as the scene parameter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsEventAdapter3;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.model.SnsEventModel.DataBean.TagBean;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小青年日程list
 */
public class SnsKeeperEventFragment extends BaseFragment implements
        PullRecyclerView.OnPullLoadMoreListener {

    private static final String TAG = "SnsKeeperEventFragment";

    PullRecyclerView pullLoadMoreRecyclerView;

    ImageView ivTopTo;

    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;

    private ArrayList<TagBean> eventInfos;
    private SnsEventAdapter3 mRecyclerViewAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * True while a request is running; onRefresh and onLoadMore do nothing while it is set.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent with the next request; load-more raises it and a failed later page
     * lowers it back.
     */
    private int pageIndex = 1;
    private int eventType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_talk_list, null);
        // Binding has to happen before initView, which reads pullLoadMoreRecyclerView.
        ButterKnife.bind(this, rootView);
        // The check avoids registering twice if the view is created again for the same fragment
        // instance; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    /**
     * Message 1 starts a request; firstFromPage posts it with a 20 ms delay instead of calling
     * sendHttpRequest directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendHttpRequest();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed request so it cannot fire after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View rootView) {
        pullLoadMoreRecyclerView.init();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // The cast requires PullRecyclerView to give its RecyclerView a LinearLayoutManager; the
        // scroll listener uses it to find the first visible item.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void initData() {
        eventInfos = new ArrayList<TagBean>();
        // The adapter takes eventType now, so setEventType must be called before onCreateView for
        // the adapter to see it; later calls only change the scene sent with requests.
        mRecyclerViewAdapter = new SnsEventAdapter3(getActivity(), eventInfos, eventType);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {

        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // This replaces the debouncing listener the view binding put on ivTopTo; both end in this
        // fragment's onClick.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);
        showLoading(false);
    }

    /**
     * 刷新按钮
     */
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry keeps the current pageIndex; the fail layout with its retry button is shown
            // only for page 1, so this reloads the first page.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            isLoading = true;
            sendHttpRequest();
        }
    };

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Refresh restarts from page 1; the response then clears eventInfos before adding the
            // new items.
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Example: after page 2 has loaded this asks for page 3; if that request fails,
            // onError sets pageIndex back to 2 so the next load-more asks for 3 again.
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start are reported under TAG to both analytics services, paired with
        // onResume.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    /**
     * Loads only when no items are held, so repeat calls while items are present do not refetch.
     */
    public void firstFromPage() {
        if (eventInfos == null)
            eventInfos = new ArrayList<TagBean>();
        if (eventInfos.size() == 0) {// 如果数据空就请求接口
            showLoading(false);
            pageIndex = 1;
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }

    /**
     * 请求网络数据
     */
    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(),
                    getString(R.string.hint_not_net));
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));// 登录id
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("scene", String.valueOf(eventType));
        // Ten items per page; the response's pageIndex and pageCount decide whether load-more
        // stays enabled.
        params.put("pageSize", "10");// 页面条数
        params.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getAndCache(getActivity(), ApiUrls.SNS_EVENT_LIST, params, true, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Each callback returns early when isOnPauseBefore is false, leaving the views
                // untouched.
                if (!isOnPauseBefore)
                    return;

                SnsEventModel eventListBean = JSON.parseObject(result, SnsEventModel.class);
                if (eventListBean == null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                } else {
                    // A code of 1 marks success; any other code shows the server's desc text as a
                    // toast.
                    if (1 == eventListBean.code) {
                        if (eventListBean.getData() != null
                                && eventListBean.getData().getTag() != null
                                && eventListBean.getData().getTag().size() > 0) {
                            // Page 1 replaces the list, so items from a previous load are cleared
                            // and the list view is shown again.
                            if (1 == pageIndex) {
                                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                                failLayout.setVisibility(View.GONE);
                                eventInfos.clear();
                            }
                            // 设置上拉加载是否可用
                            if (eventListBean.getData().getPageIndex() >= Integer
                                    .valueOf(eventListBean.getData().getPageCount())) {// 最后一页，不能加载更多
                                mRecyclerViewAdapter.setShowFooter(false);
                                pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                            } else {
                                mRecyclerViewAdapter.setShowFooter(true);
                                pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                            }

                            // New items are appended to the same list object the adapter holds,
                            // then the adapter is told to redraw.
                            eventInfos.addAll(eventListBean.getData().getTag());

                            mRecyclerViewAdapter.notifyDataSetChanged();
                        } else {

                            // An empty first page shows the no-data hint without the retry button;
                            // an empty later page changes nothing.
                            if (1 == pageIndex) {
                                tvHint.setText(getString(R.string.loading_data_not));
                                btnRefresh.setVisibility(View.GONE);
                                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                failLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), eventListBean.desc);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore)
                    return;

                // A failed first page shows the fail layout with retry; a failed later page undoes
                // the increment from onLoadMore and shows a toast.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.loading_fail));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
                // Ends the loading indicator and the pull gesture, then clears isLoading so
                // further refresh or load-more requests are accepted.
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopTo:
                // The button hides itself once the list is back at the top; the scroll listener
                // shows it again.
                pullLoadMoreRecyclerView.scrollToTop();
                ivTopTo.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // Example: stopping with item 11 first visible shows the button; stopping at item 10,
            // or being in any state other than idle, hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Delivered on the main thread. A completed ticket reloads page 1 with isLoading set, so pulls
     * cannot start a second request meanwhile, and scrolls the list back to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent event) {

        if (event.isComplete) {

            showLoading(false);
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
            pullLoadMoreRecyclerView.scrollToTop();
        }

    }
}
