/*
 * Shows a paged list of entries for one event, whose id comes from the works_id extra, fetched ten
 * rows at a time from the join-list endpoint into a list that the adapter reads directly. onCreate
 * binds the views and then runs initView, initData and initListener in that order, because each
 * step uses views or objects the one before it set up, and initListener sends the first page
 * request. Pull-to-refresh resets pageIndex to 1 and load-more advances it; the isLoading flag
 * stops a second request while one is running, and onFinished clears it. ZanEvents from the event
 * bus update the ticket state of matching rows in place, and the title bar's right button opens
 * the QR code screen.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.KeeperEventDetailAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.SnsEventReport;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主办方活动的全部报名详情 列表
 */
public class SnsKeeperApplyNamesActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener,
        TitleBar.OnRightClickListener {
    private static final String TAG = "SnsKeeperEventDetailActivity";
    /**
     * Set by onRefresh and onLoadMore and cleared in the request's onFinished; while it is true,
     * new pull or push requests are ignored.
     */
    private boolean isLoading = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private KeeperEventDetailAdapter mRecyclerViewAdapter;
    /**
     * The adapter is built with this same instance, so clear/addAll followed by
     * notifyDataSetChanged is how the screen changes; assigning a new list here would detach it
     * from the adapter.
     */
    private ArrayList<SnsEventReport.DataBean.TagBean> list;


    /**
     * One-based page number sent with each request. Load-more raises it before sending, and the
     * failure paths lower it again so a retry asks for the same page.
     */
    private int pageIndex = 1;
    private static final int REQUEST_CODE = 10;
    /**
     * Built once in initData and reused for every right-button tap.
     */
    private Intent qcCodeIntent;

    private String eventId = "";
    TitleBar titleBar;
    PullRecyclerView pullLoadMoreRecyclerView;
    ImageView ivTopTo;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_keeper_event);
        // Fills the view fields through the generated binding; this must run before initView,
        // which reads pullLoadMoreRecyclerView.
        ButterKnife.bind(this);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBusHolder.getEventBus().isRegistered(this))
            EventBusHolder.getEventBus().register(this);
        initView();
        initData();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ZanEvents from reaching this activity after it is destroyed.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void initData() {
        titleBar.setTitle(getString(R.string.sns_apply_names));
        titleBar.setRightImage(R.drawable.icon_qc_code);
        eventId = getIntent().getStringExtra("works_id");
        qcCodeIntent = new Intent(context, SnsQcCodeActivity.class);
        list = new ArrayList<>();
        mRecyclerViewAdapter = new KeeperEventDetailAdapter(context, list);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);
    }


    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // These calls replace the debouncing click listeners that the binding put on ivTopTo and
        // btnRefresh, so taps on btnRefresh go to failListener rather than onClick.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);
        showLoading(true);

        // The first load is sent without setting isLoading, so a pull made before it finishes is
        // not blocked.
        getSnsEventJoinListApi();
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Resetting to 1 makes onSuccess clear the list before it adds the new rows.
        this.pageIndex = 1;
        getSnsEventJoinListApi();
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        pageIndex++;
        getSnsEventJoinListApi();
    }

    // 获取主办方活动报名信息 接口
    public void getSnsEventJoinListApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getAndCache(context, ApiUrls.SNS_EVENT_JOIN_LIST, params, true, new ResponseCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The step back happens before the isOnPauseBefore check, so it applies even when
                // the rest of the callback is skipped.
                if (pageIndex > 1)
                    pageIndex--;
                // Each callback leaves the views alone unless isOnPauseBefore is true.
                if (!isOnPauseBefore)
                    return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
                hideLoading();
                // Ends the pull or push animation, whether the request succeeded or failed.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore)
                    return;
                // A null parse result is treated like a failed request: the page number steps back
                // and an error toast is shown.
                SnsEventReport report = JSON.parseObject(response, SnsEventReport.class);
                if (report == null) {
                    if (pageIndex > 1)
                        pageIndex--;
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // A code of 1 means success; any other code steps the page back and shows the
                // server's desc text.
                if (1 == report.code) {
                    if (report.getData() != null && report.getData().getTag() != null && report.getData().getTag().size() > 0) {
                        // Only the first page replaces the rows and brings the list back from the
                        // empty or failed view.
                        if (1 == pageIndex) {
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            list.clear();
                        }
                        // Load-more stays on while the server's page index is below pageCount. For
                        // example, page 3 of 3 hides the footer and turns push loading off, while
                        // page 2 of 3 keeps both on.
                        int pageCount = Integer.valueOf(report.getData().getPageCount());
                        if (report.getData().getPageIndex() >= pageCount) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }
                        list.addAll(report.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {// 数据为空
                        // An empty first page shows the no-data hint with the retry button hidden.
                        // An empty later page leaves the list and pageIndex as they are.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (pageIndex > 1)
                        pageIndex--;
                    ToastUtil.showToast(context, report.desc);
                }
            }

            public void onCancelled(Exception e) {
            }
        });
    }

    @Override
    public void initView() {
        // The linear layout has to be set before the cast below, because the scroll listener reads
        // positions from this LinearLayoutManager.
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopTo:
                // The button is hidden straight away because the scroll listener only updates it
                // when the scroll state changes.
                pullLoadMoreRecyclerView.scrollToTop();
                ivTopTo.setVisibility(View.GONE);
                break;
        }
    }


    // 刷新
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hides the failure view, shows the loader and asks again for the current pageIndex.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            getSnsEventJoinListApi();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The button is shown only when scrolling has stopped and the first visible row is
            // past position 10. For example, position 11 while idle shows it; position 10, or any
            // moving state, hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };
    // 统计 start
    @Override
    protected void onResume() {
        super.onResume();
        // Page-time analytics are reported under TAG to both trackers; onPause closes each page
        // start.
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }
    // 统计 end


    @Override
    public void onRightClick() {
        // Taps that come too close together are ignored, so the QR screen is not opened twice.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Reuses the intent built in initData, sent with request code 10.
        startActivityForResult(qcCodeIntent, REQUEST_CODE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        for (int i = 0; i < list.size(); i++) {
            // Each row whose ticketId equals event.userId takes event.count as its ticket state.
            // The adapter is refreshed once per match, and if nothing matches, nothing changes.
            if (event.userId.equals(list.get(i).getTicketId())) {
                list.get(i).setTicketState(event.count);
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

    }
}
