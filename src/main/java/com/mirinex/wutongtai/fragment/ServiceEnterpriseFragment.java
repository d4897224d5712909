/*
 * Shows a paged list of service entries requested with type "2" from ApiUrls.SERVICE_LIST, with
 * pull-to-refresh, load-more, a retry layout and a back-to-top button. firstFromPage, a pull
 * gesture or the retry button calls sendHttpRequest, and one shared callback parses the reply into
 * ServiceModel and fills serviceInfos. pageIndex and isLoading link senders and callback: the
 * senders set them, onSuccess and onError use them to clear, append or show failLayout, and
 * onFinished clears isLoading. In onError the page rollback runs before the isOnPauseBefore check,
 * and every other callback step runs after it.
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
import com.mirinex.wutongtai.adapter.ServiceListAdapter;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.ServiceModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceEnterpriseFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener {

    private static final String TAG = "ServiceEnterpriseFragment";
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private ServiceListAdapter mRecyclerViewAdapter;
    /**
     * Next page to request; onSuccess clears the list only when this is 1.
     */
    private int pageIndex = 1;
    private ArrayList<ServiceModel.DataBean.ListBean> serviceInfos;
    private ImageView ivTopTo;
    private Button btnRefresh;
    /**
     * True until the first onRefresh; from then on sendHttpRequest uses HttpUtil.getAndCache
     * instead of HttpUtil.getWithCacheExpiry for every request from this instance.
     */
    private boolean isCacheData = true;
    private View failLayout;
    private TextView tvHint;
    /**
     * Only onRefresh and onLoadMore set this, and only onFinished clears it, so it is set for a
     * reply to a pull gesture and clear for one from firstFromPage or the retry button.
     */
    private boolean isLoading = false;
    private LinearLayoutManager layoutManager;
    /**
     * 消息1：发送第一页请求
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendHttpRequest();
                    break;
            }
        }
    };

    private ResponseCallback callback = new ResponseCallback() {
        public void onCancelled(Exception e) {
        }

        @Override
        public void onError(Throwable error, boolean isOnCallback) {
            // A failed load-more steps pageIndex back so the next load-more asks for the same page.
            if (isLoading && pageIndex > 1) {
                pageIndex--;
            }
            // The steps from here on are skipped when the inherited isOnPauseBefore flag is false,
            // though the rollback above has already run.
            if (!isOnPauseBefore) {
                return;
            }
            ToastUtil.showToast(getActivity(), error.getMessage());
            // Example: a failed firstFromPage request has pageIndex 1 and isLoading clear, so
            // failLayout appears; a failed pull refresh has isLoading set and keeps the old list.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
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
            // Reset after the pull animation ends, so onRefresh and onLoadMore accept a new
            // gesture only from here on.
            isLoading = false;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            ServiceModel serviceModel = JSON.parseObject(result, ServiceModel.class);
            // A code other than 1 gives a toast with desc, yet a list in the same reply is still
            // applied below.
            if (null != serviceModel && 1 != serviceModel.code) {
                ToastUtil.showToast(getActivity(), serviceModel.desc);
            }
            if (null != serviceModel && null != serviceModel.getData() && null != serviceModel.getData().getList() && serviceModel.getData().getList().size() > 0) {
                if (1 == pageIndex) {//刷新后请第一页要清空之前的数据
                    serviceInfos.clear();
                }
                // Example: pageIndex 5 with pageCount 5 turns the footer and load-more off;
                // pageIndex 4 of 5 leaves both on.
                if (serviceModel.getData().getPageIndex() >= serviceModel.getData().getPageCount()) {//此次送出请求的页面已经是最后一页了就隐藏下拉加载
                    mRecyclerViewAdapter.setShowFooter(false);
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    mRecyclerViewAdapter.setShowFooter(true);
                    pullRecyclerView.setPushRefreshEnable(true);
                }
                // Entries are appended after the optional clear, so loaded pages stay in request
                // order.
                serviceInfos.addAll(serviceModel.getData().getList());
                mRecyclerViewAdapter.notifyDataSetChanged();
            } else if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_data_not));
                failLayout.setVisibility(View.VISIBLE);
            }


        }
    };

    /**
     * 列表为空时延迟加载第一页
     */
    public void firstFromPage() {
        if (serviceInfos == null) {
            serviceInfos = new ArrayList<>();
        }
        // Does nothing once entries exist; otherwise it posts message 1 with a 200 ms delay,
        // leaving isLoading clear.
        if (serviceInfos.size() == 0) {
            showLoading(false);
            pageIndex = 1;
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public void initData() {
        serviceInfos = new ArrayList<>();
        mRecyclerViewAdapter = new ServiceListAdapter(getActivity(), serviceInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer starts hidden until onSuccess learns that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // ivTopTo clicks go to onClick in this class, which scrolls to the top and hides the
        // button.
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
        // scrollListener depends on this cast; it throws ClassCastException if setLinearLayout did
        // not install a LinearLayoutManager.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_list, null);
        // Order matters: initData and initListener use views that initView looks up.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a delayed first-page request posted by firstFromPage so it does not run after
        // the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore() {
        // A second gesture while a request is pending is ignored, so pageIndex is raised by one
        // per request.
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
            // From here on this instance requests through HttpUtil.getAndCache; page 1 makes the
            // reply replace the list.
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
    }

    /**
     * 请求数据
     */
    public void sendHttpRequest() {
        HashMap<String, String> map = new HashMap<>();
        // Type "2" is the only parameter that differs from ServiceDesignerFragment's request.
        map.put("type", "2");
        map.put("pageCount", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        // Both branches send the same parameters to the same callback; isCacheData alone picks the
        // HttpUtil method.
        if (isCacheData) {
            HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.SERVICE_LIST, map, true, 10, callback);
        } else {
            HttpUtil.getAndCache(getActivity(), ApiUrls.SERVICE_LIST, map, true, callback);
        }
    }

    /**
     * 加载失败后点击重试
     */

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resends the current pageIndex with isLoading still clear, so a repeat failure on
            // page 1 shows failLayout again.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            sendHttpRequest();
        }
    };
    //停止滚动且第一个可见项超过10个时显示置顶按钮
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // newState 0 is RecyclerView.SCROLL_STATE_IDLE; coming to rest with item 11 first
            // shows ivTopTo, while stopping at item 10 or any scroll in progress hides it.
            if (firstVisibleItemPosition > 10 && newState == 0) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }

        }
    };
}
