/*
 * Shows a paged list of one organizer's events, requested with scene "-1" and ten per page;
 * tapping a row opens the event detail screen. onCreateView finds the views, then initData builds
 * the adapter and the item-click listener, and initListener sets the pull and scroll listeners.
 * Load-more advances pageIndex, while refresh and the fail-box retry reset it to 1. isLoading
 * keeps a second load-more or refresh from starting while one is in flight. The response callback
 * replaces or appends rows in eventInfos, the adapter's list, and turns the footer and load-more
 * on or off by comparing the page index with the page count.
 */
package com.mirinex.wutongtai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsEventAdapter;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;
import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizersPastFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild {
    private static final String TAG = "OrganizersPastFragment";
    private ImageView ivTopTo;
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SnsEventAdapter mRecyclerViewAdapter;
    private LinearLayout failLayout;
    private ImageView notDataImage;
    private TextView tvHint;
    private Button btnRefresh;
    /**
     * Sent as the organizersId parameter on every request, so it must be set before any request is
     * made.
     */
    private String organizersId;
    /**
     * One-based page for the current or next request. Load-more raises it first, and a failed
     * later page steps it back in onError.
     */
    private int pageIndex = 1;
    private boolean isCacheData = true;
    /**
     * Shared by all taps; each click replaces the works_id extra before the activity starts.
     */
    private Intent detailIntent;
    private ArrayList<SnsEventModel.DataBean.TagBean> eventInfos;
    /**
     * Set by load-more and refresh and cleared in onFinished. While it is true, neither of them
     * sends another request.
     */
    private boolean isLoading = false;

    public void setOrganizersId(String organizersId) {
        this.organizersId = organizersId;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void initData() {
        detailIntent = new Intent(getActivity(), SnsEventDetailActivity.class);
        eventInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SnsEventAdapter(getActivity(), eventInfos, 3);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
        failLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        notDataImage.setPadding(0, (int) getResources().getDimension(R.dimen.not_data_pading_top), 0, 0);
        // Added here rather than in initListener; it works because initView has already set
        // recyclerView. Taps at or past the list size have no event behind them and are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                if (position >= eventInfos.size()) {
                    return;
                }
                detailIntent.putExtra("works_id", eventInfos.get(position).getEventId());
                startActivity(detailIntent);
            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, int posotion) {
            }
        });
    }

    @Override
    public void initListener() {
        // Only push-to-load-more starts enabled; the success path disables it after the last page.
        pullRecyclerView.setPullRefreshEnable(false);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);
    }

    @Override
    public void initView(View rootView) {
        failLayout = (LinearLayout) rootView.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) rootView.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) rootView.findViewById(R.id.pullLoadMoreRecyclerView);
        // setupRecyclerView has to run before the recycler view and its LinearLayoutManager are
        // read. The scroll listener uses that manager.
        pullRecyclerView.setupRecyclerView();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        notDataImage = (ImageView) failLayout.findViewById(R.id.imageView1);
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
        // initView runs first because the two later steps use the views it finds.
        View view = inflater.inflate(R.layout.fragment_sns_event_list, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Without a network, the indicator is stopped and pageIndex is not advanced, so the next
        // attempt asks for the same page.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // For example, with two pages shown, this asks for page 3. If that request fails,
            // onError brings pageIndex back to 2.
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
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            // Page 1 makes the success path clear the current rows before adding the new ones.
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

    public void sendHttpRequest() {
        // Without a network this only hides the loading view and shows a toast; the request is
        // still sent.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("organizersId", organizersId);
        params.put("scene", "-1");
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.EVENT_LIST, params, true, 10, callback);
    }

    public void firstFromPage() {
        // Runs 200 ms later on the UI thread. It requests data only when the list is empty, and it
        // always scrolls to the top.
        btnRefresh.postDelayed(new Runnable() {
            public void run() {
                if (eventInfos == null) {
                    eventInfos = new ArrayList<>();
                }
                if (eventInfos.size() == 0) {
                    showLoading(false);
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }

    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(Throwable throwable, boolean b) {
            // A failed later page is requested again by the next load-more.
            if (pageIndex > 1) {
                pageIndex--;
                return;
            }
            // The step back above happens even when isOnPauseBefore is false; the views are
            // touched only after this check.
            if (!isOnPauseBefore) {
                return;
            }
            // Any failed page-1 request shows the error box with a retry button, whether or not
            // isLoading is set, so a failed refresh shows it too.
            if (1 == pageIndex) {
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        public void onCancelled(Exception e) {
        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            // Stopping the indicators and clearing isLoading lets the next load-more or refresh go
            // ahead.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            SnsEventModel snsEventModel = JSON.parseObject(result, SnsEventModel.class);
            // A null parse result shows a data-error toast and changes no state.
            if (snsEventModel == null) {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                return;
            } else {
                if (snsEventModel.code == 1) {
                    if (snsEventModel.getData() != null
                            && snsEventModel.getData().getTag() != null
                            && snsEventModel.getData().getTag().size() > 0) {
                        // Page 1 replaces the list, so a refresh or retry does not repeat rows;
                        // later pages are appended.
                        if (1 == pageIndex) {
                            eventInfos.clear();
                        }
                        // For example, page 3 of 3 hides the footer and turns load-more off, while
                        // page 2 of 3 keeps both on.
                        if (snsEventModel.getData().getPageIndex() >= snsEventModel.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }
                        eventInfos.addAll(snsEventModel.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Any empty page 1, including one after a refresh, shows the no-data text
                        // without a retry button.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A code other than 1 shows the server's desc text, and pageIndex keeps its
                    // value here.
                    ToastUtil.showToast(getActivity(), snsEventModel.desc);
                }
            }
        }
    };

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            hideFail();
            // Retry hides the box, restarts from page 1 and shows the loading view before sending.
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(false);
            sendHttpRequest();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top button shows only when scrolling is idle and the first visible row
            // is past index 10. For example, index 11 shows it, and index 10 hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };
}
