/*
 * Shows a paged, pull-to-refresh list of members from FIND_BUYER_LIST, ten per request, with a
 * follow button on each row. onCreateView wires views, adapter and listeners and registers on the
 * event bus. onActivityCreated posts a delayed handler message that sends the first request.
 * Refresh, load-more and the retry button share pageIndex, isLoading and isCacheData. The shared
 * callback merges each page into designerInfos, then onFinished clears isLoading and sets
 * isCacheData back to true. Follow changes made elsewhere arrive as FIndWithEvent and update the
 * matching row.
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

public class FindBuyerFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, DesignerAdapter.OnFollowClickListener {
    private static final String TAG = "FindBuyerFragment";
    private PullRecyclerView pullRecyclerView;
    private DesignerAdapter mRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * The adapter renders this same list, so every clear or addAll here must be followed by
     * notifyDataSetChanged; it is cleared only when page 1 comes back with items.
     */
    private ArrayList<FindDesignerModel.DataBean.ListBean> designerInfos;
    /**
     * One-based page number sent as "pageIndex"; load-more raises it before the request and
     * onError lowers it again on failure.
     */
    private int pageIndex = 1;
    /**
     * Picks the request variant: true uses the cached post with 600 as its expiry argument, false
     * uses postAndCache; the first load uses true, and refresh, load-more and retry set it false.
     */
    private boolean isCacheData = true;
    /**
     * Blocks overlapping refresh and load-more requests; the first load and the retry button leave
     * it false, which is what lets onError and the empty case show the full-screen fail layout.
     */
    private boolean isLoading = false;

    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    private ImageView ivTopTo;

    /**
     * Runs on the main thread because it notifies the adapter; ids are compared with ==, and only
     * the first matching row is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BindGamEventBus(FIndWithEvent withEvent) {
        for (int j = 0; j < designerInfos.size(); j++) {
            if (withEvent.designerId == designerInfos.get(j).getMemberId()) {
                designerInfos.get(j).setFollowStatus(withEvent.state);
                mRecyclerViewAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void initData() {
        designerInfos = new ArrayList<>();
        // The adapter keeps the list reference created on the line above, so later changes to
        // designerInfos show up after a notify.
        mRecyclerViewAdapter = new DesignerAdapter(getActivity(), designerInfos, 1);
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
        recyclerView.setOnScrollListener(scrollListener);
        mRecyclerViewAdapter.setOnFollowClickListener(this);
        btnRefresh.setOnClickListener(failListener);
    }

    @Override
    public void initView(View itemView) {
        failLayout = itemView.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo = (ImageView) itemView.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) itemView.findViewById(R.id.pullLoadMoreRecyclerView);
        // initRecyclerView must run before getRecyclerView and the layout-manager cast, and the
        // cast requires a LinearLayoutManager.
        pullRecyclerView.initRecyclerView();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is deferred 50 ms through message 1 of the handler, starting at page 1
        // with isCacheData still true, so the cached variant is used.
        showLoading(false);
        pageIndex = 1;
        handler.sendEmptyMessageDelayed(1, 50);

    }

    @Override
    public void onClick(View view) {
        if (view == ivTopTo) {
            scrollToTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_talk_list, null);
        // Prevents double registration when the view is recreated; onDestroyView unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // Order matters: initListener uses the views from initView and the adapter created in
        // initData.
        initView(itemView);
        initData();
        initListener();
        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "  ==== onDestroyView  ");
        // Drops a pending first-load message so no request is sent after the view is gone.
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            isCacheData = false;
            // Example: with page 2 shown, this asks for page 3; if that fails, onError sets
            // pageIndex back to 2.
            pageIndex += 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
        Logger.logDebug(TAG, "  ==== onPause  ");
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            // Restarting at page 1 makes onSuccess replace the list rather than append to it.
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
        Logger.logDebug(TAG, "  ==== onResume  ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "  ==== onStop  ");
    }

    public void scrollToTop() {
        try {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "scrollToTop==" + e.getMessage());
        }
    }

    public void sendHttpRequest() {
        // Without a network this only hides loading and shows a toast; the request is still built
        // and sent.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        if (isCacheData) {
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.FIND_BUYER_LIST, params, true, 600, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.FIND_BUYER_LIST, params, true, callback);
        }
    }

    /**
     * state is sent as "operate", and position indexes designerInfos; on success, state 2 sets the
     * row's follow status to 0 and any other value sets it to 1.
     */
    @Override
    public void withOnClick(final int state, final int position) {
        // Guests are sent to the login guide and no request is made.
        if (!UserPrefs.isLogin(getActivity())) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("fansId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("objectId", String.valueOf(designerInfos.get(position).getMemberId()));
        params.put("operate", String.valueOf(state));
        HttpUtil.postAndCache(getActivity(), ApiUrls.FOLLOW_DESIGNER, params, false, new ResponseCallback() {
            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(getActivity(), ex.getMessage());
            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                // A code of 1 marks success; any other code shows the server's desc.
                if (1 == baseBean.code) {
                    if (state == 2) {
                        designerInfos.get(position).setFollowStatus(0);
                        ToastUtil.showToast(getActivity(), getString(R.string.cancel_attention));
                    } else {
                        designerInfos.get(position).setFollowStatus(1);
                        ToastUtil.showToast(getActivity(), getString(R.string.focus_success));
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), baseBean.desc);
                }
            }
        });
    }

    /**
     * Message what 1 sends a list request; it is used only for the delayed first load.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendHttpRequest();
            }
        }
    };

    private ResponseCallback callback = new ResponseCallback() {
        public void onCancelled(Exception e) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Each callback here returns at once when isOnPauseBefore is false.
            if (!isOnPauseBefore) return;

            // A failed load-more steps back so the same page is asked for next time.
            if (isLoading && pageIndex > 1) {
                pageIndex -= 1;
            }

            // The fail screen appears only at page 1 with no refresh or load-more in progress,
            // that is, on the first load or a retry; a failed pull-to-refresh keeps the current
            // rows on screen.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) return;
            hideLoading();
            // Ends the pull and load-more indicators and resets the flags so that the next gesture
            // can start a request.
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
            isCacheData = true;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) return;
            FindDesignerModel model = JSON.parseObject(result, FindDesignerModel.class);
            //------------成功回调，设置界面-----------
            if (model != null && 1 != model.code) {
                ToastUtil.showToast(getActivity(), model.desc);
            }
            if (model != null && model.getData() != null && model.getData().getList() != null && model.getData().getList().size() > 0) {
                if (1 == pageIndex) {
                    designerInfos.clear();
                }
                // Example: pageIndex 3 with pageCount 3 hides the footer and turns off
                // push-to-load, while page 2 of 3 keeps both enabled.
                if (model.getData().getPageIndex() >= model.getData().getPageCount()) { //已经到底了
                    mRecyclerViewAdapter.setShowFooter(false);
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    mRecyclerViewAdapter.setShowFooter(true);
                    pullRecyclerView.setPushRefreshEnable(true);
                }
                designerInfos.addAll(model.getData().getList());
                mRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                // An empty page shows the no-data hint without the refresh button, but only for a
                // first load or retry at page 1.
                if (1 == pageIndex && !isLoading) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Retry forces the uncached request and reuses the current pageIndex; isLoading stays false,
     * so a second failure shows the fail screen again.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //访问网路失败的时候，再次点击刷新事件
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
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // newState 0 is RecyclerView.SCROLL_STATE_IDLE: the button appears only after
            // scrolling stops with the first visible index above 5, so index 6 shows it and index
            // 5 hides it.
            if (firstVisibleItemPosition > 5 && newState == 0) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };
}
