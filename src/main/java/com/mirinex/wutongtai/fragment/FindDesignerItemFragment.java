/*
 * Shows one category's designer list as a paged, pull-to-refresh list where the user can follow or
 * unfollow designers. The views are built, then data, then listeners, in that order. Page loads go
 * through sendHttpRequest and the shared callback, which fills designerInfos and sets footer and
 * load-more state from the server's page counts. The pageIndex, isLoading and isCacheData fields
 * tie the triggers (first open, refresh, load more, retry) to that callback. EventBus events keep
 * follow status in step with other screens and scroll the list back to the top.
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
import com.mirinex.wutongtai.adapter.DesignerAdapter;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.FIndWithEvent;
import com.mirinex.wutongtai.event.ScrollTopWorkEvent;
import com.mirinex.wutongtai.model.FindDesignerModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:    设计师列表
 */

public class FindDesignerItemFragment extends BaseFragment implements
        PullRecyclerView.OnPullLoadMoreListener,
        DesignerAdapter.OnFollowClickListener {

    private final static String TAG = "FindDesignerItemFragment";

    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private DesignerAdapter mRecyclerViewAdapter;
    /** 需要加载的页码 */
    private int pageIndex = 1;
    /** 加载失败 */
    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    /** 是否加载缓存数据 */
    private boolean isCacheData = true;
    /**
     * Set by onRefresh and onLoadMore so a second pull gesture is ignored until onFinished clears
     * it.
     */
    private boolean isLoading = false;
    /** 返回顶部 */
    private ImageView ivTopTo;
    private LinearLayoutManager layoutManager;
    /**
     * Rows shown by the adapter. Each change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<FindDesignerModel.DataBean.ListBean> designerInfos;
    /**
     * Read from the "category_id" argument in initData, with 0 when it is absent, and sent as the
     * categoryId parameter.
     */
    private int categoryId = 0;

    /**
     * Message 1 is the deferred first load posted by firstFromPage; it shows the loading view and
     * then requests pageIndex.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showLoading(false);
                sendHttpRequest();
            }
        }
    };

    /**
     * Updates the follow status of the first row whose memberId equals the event's designerId,
     * then stops. If no row matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BindGamEventBus(FIndWithEvent event) {
        for (int i = 0; i < designerInfos.size(); i++) {
            if (event.designerId == designerInfos.get(i).getMemberId()) {
                designerInfos.get(i).setFollowStatus(event.state);
                mRecyclerViewAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Starts a first-page load 50 ms later, but only while the list is empty. Calling it again
     * once data is shown does nothing.
     */
    public void firstFromPage() {
        if (designerInfos == null) {
            designerInfos = new ArrayList<>();
        }

        if (designerInfos.size() == 0) {
            pageIndex = 1;
            handler.sendEmptyMessageDelayed(1, 50);
        }
    }

    @Override
    public void initData() {
        // getArguments() must return a bundle here, since getInt is called on it with no null
        // check.
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("category_id", 0);

        designerInfos = new ArrayList<>();

        // The adapter needs pullRecyclerView from initView, so initView must run before this.
        mRecyclerViewAdapter = new DesignerAdapter(getActivity(), designerInfos);
        // 设置适配器
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        // 设置可以下拉刷新
        pullRecyclerView.setPullRefreshEnable(true);
        // 设置可以上拉刷新
        pullRecyclerView.setPushRefreshEnable(true);
        // 设置上拉加载监听
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // The fragment itself handles this click in onClick, which only acts on ivTopTo.
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        mRecyclerViewAdapter.setOnFollowClickListener(this);
        btnRefresh.setOnClickListener(failListener);
    }

    @Override
    public void initView(View view) {
        failLayout = view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // 设置样式
        pullRecyclerView.setLinearLayout();
        // 获取内部的RecyclerView
        recyclerView = pullRecyclerView.getRecyclerView();
        // Cast to LinearLayoutManager is valid only because setLinearLayout was called just above.
        // scrollListener later reads the first visible position from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {// 返回顶部
            scrollToTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_list, null);
        // Registers only once, so re-creating the view does not register the same subscriber
        // twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // Order matters: initData uses views found in initView, and initListener uses the adapter
        // made in initData.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "  ==== onDestroyView  ");
        // Drops a pending message 1 so a delayed first load cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Example: while on page 2 this asks for page 3. If that request fails, onError steps
        // pageIndex back to 2.
        if (!isLoading) {
            isLoading = true;
            isCacheData = false;
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
        Logger.logDebug(TAG, "  ====onPause  ");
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
        Logger.logDebug(TAG, "  ====onResume  ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "  ==== onStop  ");
    }

    /**
     * Errors from the scroll are caught and logged, so an event arriving at a bad moment does not
     * crash the screen.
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
    public void scrollTopWorkEventBus(ScrollTopWorkEvent event) {
        if (event.isSerollTop) {
            scrollToTop();
        }
    }

    /**
     * 加载接口
     */
    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        // Ten designers per page, and the page sent is whatever pageIndex the caller set.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        if (isCacheData) {
            // The cached path passes an expiry of 60 * 10 = 600.
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.FIND_DESIGNER_LIST, params, true, 60 * 10, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.FIND_DESIGNER_LIST, params, true, callback);
        }
    }

    /**
     * Shared by every page load. Each method returns at once when isOnPauseBefore is false.
     */
    private ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onError(Throwable e, boolean isOnCallback) {
            if (!isOnPauseBefore) {
                return;
            }
            // Undoes the increment from onLoadMore so the same page is asked for again next time.
            // Page 1 is never lowered below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            // The full-screen failure view with its retry button appears only for page 1 and only
            // while no pull gesture is in progress.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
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
            // Restores the default so the next handler-started load uses the cached request again.
            isCacheData = true;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            FindDesignerModel findDesignerBaseModel = JSON.parseObject(
                    result, FindDesignerModel.class);
            // A code other than 1 shows the server's desc text, but any list in the reply is still
            // used below.
            if (findDesignerBaseModel != null && 1 != findDesignerBaseModel.code) {
                ToastUtil.showToast(getActivity(), findDesignerBaseModel.desc);
            }
            // 设置列表
            if (findDesignerBaseModel != null && findDesignerBaseModel.getData() != null &&
                    findDesignerBaseModel.getData().getList() != null &&
                    findDesignerBaseModel.getData().getList().size() > 0) {
                // Page 1 replaces the rows; later pages are appended.
                if (1 == pageIndex) {
                    designerInfos.clear();
                }
                // Example: pageIndex 3 with pageCount 3 hides the footer and turns off load more.
                // Pageindex 2 of 3 keeps both on.
                if (findDesignerBaseModel.getData().getPageIndex() >= findDesignerBaseModel.getData().getPageCount()) {
                    mRecyclerViewAdapter.setShowFooter(false);
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    mRecyclerViewAdapter.setShowFooter(true);
                    pullRecyclerView.setPushRefreshEnable(true);
                }
                designerInfos.addAll(findDesignerBaseModel.getData().getList());
                mRecyclerViewAdapter.notifyDataSetChanged();
            } else if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_data_not));
                btnRefresh.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        public void onCancelled(Exception e) {

        }
    };

    /**
     * Retry button. It hides the failure view and forces a page request past the cache, showing
     * the loading view while it runs.
     */
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            isCacheData = false;
            showLoading(true);
            sendHttpRequest();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 停止滚动时才触发，滚动的时候不进行触发
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top button shows only once scrolling stops with the first visible row
            // past position 5. Example: idle at position 6 shows it, and position 5 or any scroll
            // in progress hides it.
            if (firstVisibleItemPosition > 5 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Follow toggle from an adapter row. A logged-out user is sent to the login guide and no
     * request is made.
     */
    @Override
    public void withOnClick(final int state, final int position) {
        if (!UserPrefs.isLogin(getActivity())) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("fansId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // The row's memberId is read by position when the request is built. The reply below
        // updates the row at the same position.
        params.put("objectId", String.valueOf(designerInfos.get(position).getMemberId()));
        params.put("operate", String.valueOf(state));
        HttpUtil.postAndCache(getActivity(), ApiUrls.FOLLOW_DESIGNER, params, false, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ToastUtil.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                BaseBean bb = JSON.parseObject(result, BaseBean.class);
                if (1 == bb.code) {
                    // State 2 means unfollow and sets status 0; any other state sets status 1. The
                    // row changes only when the server returns code 1.
                    if (state == 2) {
                        designerInfos.get(position).setFollowStatus(0);
                        ToastUtil.showToast(getActivity(), getString(R.string.cancel_attention));
                    } else {
                        designerInfos.get(position).setFollowStatus(1);
                        ToastUtil.showToast(getActivity(), getString(R.string.focus_success));
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), bb.desc);
                }
            }

            public void onCancelled(Exception e) {

            }
        });
    }
}
