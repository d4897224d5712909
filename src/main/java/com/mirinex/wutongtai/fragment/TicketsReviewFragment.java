/*
 * Shows a paged list of ticket entries fetched over HTTP, parsed with fastjson into SnsEventModel
 * and appended to eventInfos, the list the SnsEventAdapter was built with. Pull-to-refresh resets
 * pageIndex to 1 and load-more increments it before sendHttpRequest. The shared callback rolls
 * pageIndex back on failure and fills or clears the list. The isLoading flag blocks overlapping
 * refresh and load-more requests and is cleared in onFinished. A TicketCompleteEvent arriving
 * through EventBus reloads from page 1, and tapping a row opens SnsApplySuccessActivity with that
 * row's ids.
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

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.SnsApplySuccessActivity;
import com.mirinex.wutongtai.adapter.SnsEventAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.SnsEventModel;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import analytics.page.stats.PageStatistics;

public class TicketsReviewFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild {
    private static final String TAG = "TicketsReviewFragment";
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;//子类View
    private SnsEventAdapter mRecyclerViewAdapter;
    /**
     * The adapter was given this exact list in initData, so the callback clears and refills it in
     * place and then calls notifyDataSetChanged rather than assigning a new list.
     */
    private ArrayList<SnsEventModel.DataBean.TagBean> eventInfos;

    /**
     * One-based page number sent as the pageIndex parameter; load-more raises it before the
     * request and failures lower it again, e.g. page 3 becomes 4 on load-more and returns to 3 if
     * the response fails.
     */
    private int pageIndex = 1;
    private boolean isCacheData = true;
    /**
     * Set by refresh, load-more and the completion event, and reset only in onFinished; the first
     * load and the retry button leave it false, which onError relies on.
     */
    private boolean isLoading = false;//是否正在加载数据

    private Intent detailIntent;

    /**
     * Posted through btnRefresh's handler with a 200 ms delay, so initView must have run; it
     * fetches only while the list is empty, so returning to a filled page just scrolls to the top.
     */
    public void firstFromPage() {

        btnRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null == eventInfos) {
                    eventInfos = new ArrayList<SnsEventModel.DataBean.TagBean>();
                }
                if (eventInfos.size() == 0) {
                    showLoading(false);
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    private LinearLayout failLayout;//加载错误显示View
    private Button btnRefresh;//重试按钮
    private TextView tvHint;//错误提示

    private LinearLayoutManager layoutManager;
    private ImageView ivTopTo, notDataImage;

    @Override
    public void initData() {

        // One Intent is reused for every row tap; each click overwrites its extras before starting
        // the activity.
        detailIntent = new Intent(getActivity(), SnsApplySuccessActivity.class);
        detailIntent.putExtra("from_browser", true);
        eventInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SnsEventAdapter(getActivity(), eventInfos, 0);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports that more pages exist.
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
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Positions at or beyond the list size have no backing item, for example an extra
                // footer row, and are ignored.
                if (position >= eventInfos.size()) {
                    return;
                }
                detailIntent.putExtra("designer_id", 1);
                detailIntent.putExtra("from_browser", true);
                detailIntent.putExtra("works_id", eventInfos.get(position).getTicketId());
                detailIntent.putExtra("apply_id", eventInfos.get(position).getApplyId());
                startActivity(detailIntent);
            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder holder, int position) {

            }
        });

    }

    @Override
    public void initView(View view) {
        failLayout = (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // Runs before the layout manager is read, and the cast on the next lines expects a
        // LinearLayoutManager.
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
    public void onClick(View v) {
        if (v == ivTopTo) {
            //通知回到顶部
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sns_event_list, null);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: initData needs pullRecyclerView from initView, and initListener needs
        // recyclerView and eventInfos.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Without a network connection the pull spinner is stopped and pageIndex is left
        // unchanged, so the same page is requested later.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("TicketsReviewFragment");
        TCAgent.onPageEnd(getActivity(), "TicketsReviewFragment");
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
            // The list is not cleared here; old rows stay visible until the page-1 response
            // arrives and the callback replaces them.
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart("TicketsReviewFragment");
        TCAgent.onPageStart(getActivity(), "TicketsReviewFragment");
    }


    /**
     * Always asks for 10 items of the current pageIndex with the stored member id and token, and
     * delivers the response to the shared callback.
     */
    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("scene", "-1");
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.get(getActivity(), ApiUrls.TICKET_REVIEW_LIST, params, callback);
    }


    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            // When the inherited isOnPauseBefore flag is false, the response is dropped without
            // touching any view.
            if (!isOnPauseBefore) {
                return;
            }
            SnsEventModel snsEventModel = JSON.parseObject(response, SnsEventModel.class);

            // A parse failure lowers a page number above 1, so the next load-more repeats the same
            // page.
            if (null == snsEventModel) {//解析失败则返回
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                return;
            } else if (1 == snsEventModel.code) {
                if (null == snsEventModel.getData() || null == snsEventModel.getData().getTag() || snsEventModel.getData().getTag().size() <= 0) {//数据为空
                    // An empty page 1 empties the list and shows the no-data hint with the retry
                    // button hidden; an empty later page leaves the list unchanged.
                    if (1 == pageIndex) {
                        eventInfos.clear();
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (1 == pageIndex) {
                        failLayout.setVisibility(View.GONE);
                        eventInfos.clear();
                    }
                    // On the last page, e.g. pageIndex 3 of pageCount 3, the footer is hidden and
                    // push-to-load is turned off; otherwise both are enabled.
                    if (snsEventModel.getData().getPageIndex() >= snsEventModel.getData().getPageCount()) {
                        mRecyclerViewAdapter.setShowFooter(false);
                        pullRecyclerView.setPushRefreshEnable(false);
                    } else {
                        mRecyclerViewAdapter.setShowFooter(true);
                        pullRecyclerView.setPushRefreshEnable(true);
                    }
                    // On page 1 the list was cleared just above, so a refresh replaces the rows
                    // while later pages append.
                    eventInfos.addAll(snsEventModel.getData().getTag());
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            } else {//请求不成功则提示
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtil.showToast(getActivity(), snsEventModel.desc);
            }

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The page is decremented before the isOnPauseBefore check, so it is restored even
            // when the view is not updated.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (!isOnPauseBefore) {
                return;
            }
            // Refresh and load-more set isLoading, so their failures show no full-screen error;
            // only a failed first load or retry (isLoading false) on page 1 shows the retry
            // layout.
            if (1 == pageIndex && !isLoading) {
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
            // Runs after success or error, stopping both spinners and releasing isLoading so
            // another refresh or load-more can start.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }
    };

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Retries the current pageIndex without setting isLoading, so a second failure again
            // shows the error layout.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            sendHttpRequest();
        }
    };

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent ticketCompleteEvent) {
        if (ticketCompleteEvent.isComplete) {
            //通知回到顶部
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
            if (!NetworkUtil.checkNetwork(getActivity())) {
                hideLoading();
                ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
                return;
            }
            // An event that arrives during a load is ignored rather than queued.
            if (!isLoading) {
                isCacheData = false;
                isLoading = true;
                pageIndex = 1;
                showLoading(false);
                sendHttpRequest();
            }
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int firstVisibleItemPosition = layoutManager
                    .findFirstVisibleItemPosition();

            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);

            // The button appears only when scrolling has stopped with the first visible row past
            // index 10, e.g. index 11 shows it; index 10, or any scroll still in motion, hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

}
