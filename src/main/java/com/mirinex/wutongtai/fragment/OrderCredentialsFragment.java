/*
 * Lists the member's order credentials ten per page in a pull-to-refresh RecyclerView and opens a
 * detail screen on tap. onRefresh, onLoadMore and the callback share pageIndex and isLoading.
 * Refresh resets the index to page 1, load more advances it first, and the callback steps it back
 * when a later page fails so the next load asks for that page again. The first load is triggered
 * from firstFromPage, not onCreateView, and the inner list is exposed to a host layout through
 * getScrollableView. A fail layout covers the list when the first page is empty or fails outside a
 * refresh or load-more.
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

import analytics.page.stats.PageStatistics;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.OrderCredentialAdapter;
import com.mirinex.wutongtai.activity.OrderDetailActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.model.OrderCredentialModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderCredentialsFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild {
    private static final String TAG = "OrderCredentialsFragment";
    private ImageView ivTopTo, notDataImage;
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private OrderCredentialAdapter mRecyclerViewAdapter;
    private LinearLayout failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    private Intent detailIntent;
    /**
     * This is the backing list given to the adapter; page 1 replaces its contents and later pages
     * append to it.
     */
    private ArrayList<OrderCredentialModel.DataBean.TagBean> oderInfos;
    /**
     * One-based number of the most recently requested page.
     */
    private int pageIndex = 1;
    private boolean isCacheData = true,isLoading = false;

    @Override
    public View getScrollableView() {
        return recyclerView;
    }


    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            if (!isOnPauseBefore) return;
            OrderCredentialModel orderInfo = JSON.parseObject(response, OrderCredentialModel.class);
            // A response that does not parse is handled like a failure. It shows a toast and, past
            // page 1, rolls back the index: a failure on page 3 leaves pageIndex at 2, so the next
            // load-more asks for page 3 again.
            if (orderInfo == null) {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                if (pageIndex > 1) pageIndex--;
                return;
            }
            if (1 == orderInfo.code) {
                if (orderInfo.getData() != null && orderInfo.getData().getTag() != null && orderInfo.getData().getTag().size() > 0) {

                    // A refresh sets pageIndex to 1, so its first page replaces the old rows
                    // instead of being appended to them.
                    if (1 == pageIndex) {
                        oderInfos.clear();
                    }
                    // When the server's page index reaches its page count, the footer hides and
                    // push loading stops; page 4 of 4 disables both, while page 2 of 4 keeps them
                    // on.
                    if (orderInfo.getData().getPageIndex() >= orderInfo.getData().getPageCount()) {
                        mRecyclerViewAdapter.setShowFooter(false);
                        pullRecyclerView.setPushRefreshEnable(false);
                    } else {
                        mRecyclerViewAdapter.setShowFooter(true);
                        pullRecyclerView.setPushRefreshEnable(true);
                    }
                    oderInfos.addAll(orderInfo.getData().getTag());
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the no-data hint without a retry button, but only
                    // when isLoading is false, that is, on a load that did not come from onRefresh
                    // or onLoadMore.
                    if (1 == pageIndex && !isLoading) {
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtil.showToast(getActivity(), orderInfo.desc);
                if (pageIndex > 1) pageIndex--;
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore) return;
            // This uses the same gate as the empty case but shows the retry button; during a pull
            // refresh the current rows stay and only the index is adjusted.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
            if (pageIndex > 1) pageIndex--;
        }

        public void onCancelled(Exception cex) {

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) return;
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }
    };

    public void firstFromPage() {
        // After a 200 ms delay the list loads only if it holds no rows, so returning to a page
        // that already has data just scrolls it to the top.
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (oderInfos == null) {
                    oderInfos = new ArrayList<OrderCredentialModel.DataBean.TagBean>();
                }
                if (oderInfos.size() == 0) {
                    showLoading(false);
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sns_event_list, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initData() {
        detailIntent = new Intent(getActivity(), OrderDetailActivity.class);
        // One intent is reused for every tap; from_browser is set once here, and works_item is
        // overwritten on each tap.
        detailIntent.putExtra("from_browser",true);
        oderInfos = new ArrayList<OrderCredentialModel.DataBean.TagBean>();
        mRecyclerViewAdapter = new OrderCredentialAdapter(getActivity(), oderInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a page reports that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int pos) {
                // Positions past the end of the data list are ignored.
                if (pos >= oderInfos.size()) {
                    return;
                }
                detailIntent.putExtra("works_item", (Serializable) oderInfos.get(pos));
                startActivity(detailIntent);
            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, int pos) {

            }
        });
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top button appears only when scrolling has stopped with a first visible
            // row beyond index 10. Row 11 at rest shows it, while row 11 during a fling hides it.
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
            // Retry hides the fail view and reloads whatever pageIndex holds, which is 1 after a
            // first-page failure.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            sendHttpRequest();
        }
    };

    @Override
    public void initView(View view) {
        failLayout = (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // The layout manager is read right after setLinearLayout and cast to LinearLayoutManager;
        // the scroll listener uses it to find the first visible row.
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        notDataImage = (ImageView) failLayout.findViewById(R.id.imageView1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onRefresh() {
        // When offline, the indicator is stopped and a toast shown before any flag or page
        // changes, so isLoading is never left set.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (isLoading) return;
        isCacheData = false;
        isLoading = true;
        // Resetting to page 1 makes the callback clear the list before adding the new rows.
        pageIndex = 1;
        sendHttpRequest();
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (isLoading) return;
        isLoading = true;
        // The page advances before the request; the callback undoes this on failure so the same
        // page is requested again.
        pageIndex ++;
        sendHttpRequest();
    }

    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // The page size is fixed at 10, and pageIndex is sent as a string; this list uses the
        // plain post, not the cached variant.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.post(getActivity(), ApiUrls.ORDER_CREDENTIAL_LIST, params, callback);
    }
}
