/*
 * Shows a paged list of co-organizer entries for one event, whose id comes from the works_id
 * extra, fetched ten rows at a time into a list that the adapter reads directly. onCreate binds
 * the views and runs initView, initData and initListener in order; initListener sends the first
 * page request even when initData stopped early because the id was empty. Refresh resets pageIndex
 * to 1 and load-more advances it, with isLoading blocking overlapping requests until onFinished
 * clears it. A failure or server error on the first page replaces the list with a hint view, while
 * on later pages it is at most a toast. RedactEvents from the event bus update the review status
 * of matching rows in place.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.KeeperReviewAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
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

public class SnsKeeperCoOragnizersActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener {
    // 主办方 共同组织者 管理
    private static final String TAG = "SnsKeeperCoOragnizersActivity";
    /**
     * Set by onRefresh and onLoadMore and cleared in onFinished; while it is true, further pull
     * and push requests are ignored.
     */
    private boolean isLoading = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private KeeperReviewAdapter mRecyclerViewAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> list;
    /**
     * One-based page number sent with each request; it is lowered again when a later page fails
     * with a network error.
     */
    private int pageIndex = 1;
    /**
     * May be null or empty if the extra is missing; initData only shows a toast in that case, and
     * the value is still sent as the eventId parameter.
     */
    private String eventId;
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
        // Fills the view fields through the generated binding; this must run before initView reads
        // pullLoadMoreRecyclerView.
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
        // Stops RedactEvents from reaching this activity after it is destroyed.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void initData() {
        eventId = getIntent().getStringExtra("works_id");
        list = new ArrayList<>();
        mRecyclerViewAdapter = new KeeperReviewAdapter(context, list);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);
        // On a missing or empty works_id only a toast is shown, and setup stops here, leaving the
        // title unset.
        if (TextUtils.isEmpty(eventId)) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
        }
        titleBar.setTitle(getString(R.string.str_co_organizer_manage));
        // The title bar's right action is hidden here because this screen does not use it.
        titleBar.hideRight();
    }


    @Override
    public void initListener() {
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // This replaces the debouncing listener that the binding set, so taps still reach onClick;
        // btnRefresh's listener is likewise replaced by failListener.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);
        showLoading(true);
        // The first load is sent without setting isLoading.
        getSnsEventApi();
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Resetting to 1 makes a successful response clear the list before it adds the new rows.
        this.pageIndex = 1;
        getSnsEventApi();
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Raised before sending; if the request fails, onError lowers it again.
        pageIndex++;
        getSnsEventApi();
    }

    //获取主办方得活动审核信息 接口
    public void getSnsEventApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getAndCache(context, ApiUrls.SNS_CO_ORGANIZER_LIST, params, true, new ResponseCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the other callbacks in this pattern, the guard comes first here, so when
                // isOnPauseBefore is false nothing changes, pageIndex included.
                if (!isOnPauseBefore)
                    return;
                // Only a first-page failure shows the error view with a retry button; a failed
                // later page shows nothing and steps pageIndex back so the next load-more asks
                // for it again, and onFinished still ends the pull state.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
                hideLoading();
                // Ends the pull or push animation and then allows new requests.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore)
                    return;
                // A null parse result shows an error toast only; pageIndex is not lowered on this
                // path.
                SnsKeeperOrganizersModel model = JSON.parseObject(response, SnsKeeperOrganizersModel.class);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == model.code) {
                    if (model.getData() != null && model.getData().getTag() != null && model.getData().getTag().size() > 0) {
                        // Only the first page replaces the rows and brings the list back from the
                        // hint view.
                        if (1 == pageIndex) {
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            list.clear();
                        }
                        // Load-more stays on while the server's page index is below pageCount. For
                        // example, page 2 of 5 keeps the footer and push loading on, while page 5
                        // of 5 turns both off.
                        int pageCount = Integer.valueOf(model.getData().getPageCount());
                        if (model.getData().getPageIndex() >= pageCount) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }
                        list.addAll(model.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {// 数据为空
                        // An empty first page shows the no-data hint with the retry button hidden;
                        // an empty later page changes nothing.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any code other than 1 puts the server's desc text in the hint view on the
                    // first page, with no retry button. On later pages it only shows desc as a
                    // toast and does not lower pageIndex.
                    if (1 == pageIndex) {
                        tvHint.setText(model.desc);
                        btnRefresh.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast(context, model.desc);
                    }
                }
            }

            public void onCancelled(Exception e) {
            }
        });
    }

    @Override
    public void initView() {
        // The linear layout has to be set before the LinearLayoutManager cast, which the scroll
        // listener depends on.
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopTo:
                pullLoadMoreRecyclerView.scrollToTop();
                // The button is hidden straight away because the scroll listener only updates it
                // when the scroll state changes.
                ivTopTo.setVisibility(View.GONE);
                break;
        }
    }


    // 刷新
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            // Retrying always starts again from page 1, so a successful response replaces the list
            // rather than adding to it.
            pageIndex = 1;
            showLoading(true);
            getSnsEventApi();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The button is shown only when scrolling has stopped and the first visible row is
            // past position 10. For example, position 12 while idle shows it; position 3 hides it.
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
        PageStatistics.onResume(this);
        // Page-time analytics are reported under TAG to both trackers; onPause closes each page
        // start.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redactEvent(RedactEvent event) {
        for (int i = 0; i < list.size(); i++) {
            // Each row whose applyId equals event.userId takes event.count as its review status.
            // The adapter is refreshed once per match, and if nothing matches, the list is
            // untouched.
            if (event.userId.equals(list.get(i).getApplyId())) {
                list.get(i).setReviewStatus(event.count);
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

    }
}
