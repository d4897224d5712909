/*
 * Shows the signed-in member's collected event list in a pull-to-refresh RecyclerView, loading 10
 * items per page from the server. onRefresh, onLoadMore, the retry button and firstFromPage all go
 * through getMyCollecListApi, whose shared callback fills eventInfos and sets the footer and the
 * empty or error layout. pageIndex and isLoading are shared by these paths: refresh resets the
 * page to 1, load more advances it, and a failed later page steps it back. SnsCollectEvent
 * messages from the event bus remove an item from the list or put it back without a new request.
 */
package com.mirinex.wutongtai.fragment;

import android.content.Intent;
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
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsEventAdapter;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.event.SnsCollectEvent;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.page.stats.PageStatistics;

public class UserCollectionSnsFragment extends BaseFragment  implements PullRecyclerView.OnPullLoadMoreListener {


    private final static String TAG = "UserCollectionSnsFragment";

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private SnsEventAdapter mRecyclerViewAdapter;
    /**
     * The list handed to the adapter in initData; every change to it here is followed by
     * notifyDataSetChanged so the rows match it.
     */
    private ArrayList<SnsEventModel.DataBean.TagBean> eventInfos;
    private Intent detailIntent;

    /**
     * One-based page number sent with each request. A failed later page steps it back so that the
     * next load more asks for the same page again.
     */
    private int pageIndex = 1;
    private PullRecyclerView pullRecyclerView;

    private LinearLayout failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    private ImageView ivTopTo;

    private ImageView notDataImage;

    /**
     * Last item removed by a count -1 event, kept so a later count 1 event can restore it; each
     * removal overwrites it.
     */
    private SnsEventModel.DataBean.TagBean tempSnsCollect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sns_event_list, null);

        // onCreateView can run again for the same fragment instance while onDestroy unregisters
        // only once, and EventBus throws if an object registers twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // The views must be looked up first because initData and initListener use them.
        initView(v);
        initData();
        initListener();

        return v;

    }

    /**
     * Called from outside, it defers the work by 200 ms through a view post. It fetches only when
     * the list is still empty and otherwise just scrolls back to the top.
     */
    public void firstFromPage() {
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventInfos == null){
                    eventInfos = new ArrayList<>();
                }
                if (eventInfos.size() == 0) {
                    showLoading(false);
                    getMyCollecListApi();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }

    public void getMyCollecListApi() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // Page size is fixed at 10, so page 2 asks the server for the second block of ten
        // collected items.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getAndCache(getActivity(), ApiUrls.USER_COLLECTION_SNS_LIST, params, true, callback);
    }

    @Override
    public void initData() {

        // One intent is reused for every row; putExtra replaces works_id on each click.
        detailIntent = new Intent(getActivity(), SnsEventDetailActivity.class);

        eventInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SnsEventAdapter(getActivity(), eventInfos, 1);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Touches on positions past the data, such as a footer row, are ignored.
                if (position >= eventInfos.size()) {
                    return;
                }
                detailIntent.putExtra("works_id", eventInfos.get(position).getSnsId());
                startActivity(detailIntent);
            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, int position) {

            }
        });

    }

    @Override
    public void initListener() {

        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);

        pullRecyclerView.setOnPullLoadMoreListener(this);

        // Clicks on the top button reach this fragment's onClick.
        ivTopTo.setOnClickListener(this);

        recyclerView.setOnScrollListener(scrollListener);

        btnRefresh.setOnClickListener(failListener);
    }

    @Override
    public void initView(View view) {

        failLayout = (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // The inner RecyclerView and its LinearLayoutManager are read only after
        // setupRecyclerView, and the cast assumes that layout manager type.
        pullRecyclerView.setupRecyclerView();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //无数据
        notDataImage = (ImageView) failLayout.findViewById(R.id.imageView1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private boolean isCacheData = true;
    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String result) {
            // Every callback method here ignores the response unless isOnPauseBefore is true.
            if (!isOnPauseBefore) return;

            SnsEventModel model = JSON.parseObject(result, SnsEventModel.class);

            if (model == null) {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                return;
            }

            //返回成功
            if (1 == model.code) {
                if (model.getData() != null && model.getData().getTag() != null && model.getData().getTag().size() > 0) {
                    // Page 1 replaces the list and hides the error layout, while later pages
                    // append to it.
                    if (1 == pageIndex) {
                        failLayout.setVisibility(View.GONE);
                        eventInfos.clear();
                    }
                    //判断是否加载完成
                    if (model.getData().getPageIndex() >= model.getData().getPageCount()) {
                        mRecyclerViewAdapter.setShowFooter(false);
                        pullRecyclerView.setPushRefreshEnable(false);
                    } else {
                        mRecyclerViewAdapter.setShowFooter(true);
                        pullRecyclerView.setPushRefreshEnable(true);
                    }
                    eventInfos.addAll(model.getData().getTag());
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 clears the list and shows the "no data" hint. An empty later
                    // page leaves the list unchanged.
                    if (1 == pageIndex) {
                        eventInfos.clear();
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Any code other than 1 shows the server's desc text and leaves the list as it is.
                ToastUtil.showToast(getActivity(), model.desc);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore) return;

            if (1 == pageIndex) {
                // isLoading is still true during a pull refresh, so a failed refresh keeps the
                // current rows instead of covering them with the error layout.
                if (!isLoading) {
                    tvHint.setText(getString(R.string.data_error));

                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // When loading page 3 fails, pageIndex goes back to 2, and the next load more
                // requests page 3 again.
                pageIndex--;
            }
        }

        public void onCancelled(Exception e) {

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) return;
            // Resetting isLoading here is what lets the next refresh or load more start. It runs
            // after success and after error alike.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }
    };


    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reuses the current pageIndex, which is 1 whenever the error layout with this
            // button was shown.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            getMyCollecListApi();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();  //第一个可见的ITEM
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The top button shows only once scrolling stops with position 11 or later first on
            // screen (the twelfth row). Any other state hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    //下拉刷新
    private boolean isLoading = false;

    @Override
    public void onRefresh() {
        // Without a network, the pull animation is ended here because no request will reach
        // onFinished.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        // A refresh is ignored while another request is in flight, so pageIndex is not reset under
        // a pending load more.
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            getMyCollecListApi();
        }
    }

    //  上拉加载更多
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
            // The page number is advanced before the request; onError undoes this if the page
            // fails.
            pageIndex++;
            getMyCollecListApi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports a page start and the user_collect_sns event to two analytics
        // services; onPause closes the page.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);

        PageStatistics.onEvent(getActivity(), "user_collect_sns");
        TCAgent.onEvent(getActivity(), "user_collect_sns");

    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView, so no events arrive after the fragment is
        // destroyed.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void snsCollectEventBus(SnsCollectEvent event) {

        Logger.logVerbose("snsCollectEventBus","event===="+event.count);

        // A count of -1 removes the first item whose snsId equals event.userId and keeps it for a
        // possible restore. If nothing matches, the list is unchanged and the refresh below is
        // harmless.
        if(-1==event.count){
            for (int i = 0; i < eventInfos.size(); i++) {
                if (event.userId.equals(eventInfos.get(i).getSnsId())){
                    tempSnsCollect = eventInfos.get(i);
                    eventInfos.remove(i);
                    Logger.logVerbose("snsCollectEventBus","event===="+i);
                    break;
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }else if (1==event.count){
            // The restored item is appended at the end of the list, not at its old position. Only
            // the most recently removed item can be restored.
            // Only the event that was removed comes back (the goods detail posts this event type too).
            if (tempSnsCollect != null && TextUtils.equals(event.userId, tempSnsCollect.getSnsId())) {
                eventInfos.add(tempSnsCollect);
                tempSnsCollect = null;
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }

    }

}
