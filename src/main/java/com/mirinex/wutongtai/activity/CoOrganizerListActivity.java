/*
 * Shows the paged list of co-organizers for the event passed in the works_id extra, with
 * pull-to-refresh, load-more and a back-to-top button. ButterKnife fills the view fields before
 * initView runs, and the pull callbacks, the retry button and the initial load all go through
 * getCoOrganizersApi. That method reads the shared pageIndex field, and its callbacks update the
 * list, footer and error views. isLoading keeps pulls from overlapping until onFinished clears it.
 */
package com.mirinex.wutongtai.activity;

import android.content.Intent;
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
import com.mirinex.wutongtai.adapter.CoOrganizersAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.CoOrganizersListModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;

public class CoOrganizerListActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener, TitleBar.OnRightClickListener  {

    private static final int REQUEST_CODE = 10;
    private static final String TAG = "CoOrganizerListActivity";
    private CoOrganizersAdapter mRecyclerViewAdapter;
    private ArrayList<CoOrganizersListModel.DataBean.TagBean> list;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private String eventId;
    /**
     * True from the start of a pull refresh or load-more until onFinished; it keeps those
     * callbacks from starting a second request.
     */
    private boolean isLoading = false;
    private int pageIndex = 1;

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
        // Binding must come before initView, which uses pullLoadMoreRecyclerView; the binding
        // would throw if a required view were absent from the layout.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // Sets up a linear layout, so the LinearLayoutManager cast on the next lines holds.
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void initData() {
        titleBar.setTitle(getString(R.string.str_co_organizer));
        titleBar.hideRight();
        eventId = getIntent().getStringExtra("works_id");
        list = new ArrayList<>();
        mRecyclerViewAdapter = new CoOrganizersAdapter(context, list);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a loaded page reports that more pages exist.
        mRecyclerViewAdapter.setShowFooter(false);


    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        // Runs after binding, so this listener replaces the one the binding put on btnRefresh, and
        // taps go to failListener rather than onClick.
        btnRefresh.setOnClickListener(failListener);

        recyclerView.setOnScrollListener(scrollListener);
        // Without an event id only a toast is shown and no request is made.
        if (TextUtils.isEmpty(eventId)) {
            ToastUtil.showToast(context, getString(R.string.data_error));
        } else {
            showLoading(true);
            getCoOrganizersApi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only ivTopTo reaches here: btnRefresh's listener was replaced and the other views get no
        // click listener.
        if(v.getId()==R.id.ivTopTo){
            pullLoadMoreRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    /**
     * 失败重新刷新
     */
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry restarts from page 1 and shows the loading view; a success on page 1 reveals
            // the list again.
            hideFail();

            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(true);
            getCoOrganizersApi();
        }

    };
    /**
     * 刷新更多
     */
    @Override
    public void onLoadMore() {
        // Raises the page before the request; onError lowers it again if that page fails.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            getCoOrganizersApi();
        }
    }

    /**刷新
     *
     */
    @Override
    public void onRefresh() {
        // Refresh always returns to page 1, and the response handler then clears the list before
        // adding the page.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            getCoOrganizersApi();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }


    @Override
    public void onRightClick() {
        // Only the rapid-click guard runs here; the right button is hidden in initData.
        if(ToastUtil.isRapidClick()){
            return;
        }

    }


    /**
     * 获取联合主办方列表
     */
    public void getCoOrganizersApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(this.context));
        params.put("token", UserPrefs.getToken(this.context));
        params.put("eventId", eventId);
        params.put("pageSize", String.valueOf(10));
        params.put("pageIndex", String.valueOf(pageIndex));
        // Requests 10 items for pageIndex. The extra arguments are passed to HttpUtil's cached
        // variant unchanged.
        HttpUtil.postWithCacheExpiry(context, ApiUrls.CO_ORGANIZER_LIST_URL, params, true, 100, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                CoOrganizersListModel coOrganizersListModel = JSON.parseObject(result, CoOrganizersListModel.class);
                if (null == coOrganizersListModel) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    if (1 == coOrganizersListModel.code) {
                        if (coOrganizersListModel.getData() != null && coOrganizersListModel.getData().getTag() != null && coOrganizersListModel.getData().getTag().size() > 0) {
                            // Page 1 shows the list, hides the error layout and replaces the old
                            // items instead of appending.
                            if (1 == pageIndex) {
                                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                                failLayout.setVisibility(View.GONE);
                                list.clear();
                            }
                            // On the last page the footer is hidden and load-more is disabled;
                            // otherwise both are turned on.
                            if (coOrganizersListModel.getData().getPageIndex() >= coOrganizersListModel.getData().getPageCount()) {
                                mRecyclerViewAdapter.setShowFooter(false);
                                pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                            } else {
                                mRecyclerViewAdapter.setShowFooter(true);
                                pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                            }
                            list.addAll(coOrganizersListModel.getData().getTag());
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        } else if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ToastUtil.showToast(context, coOrganizersListModel.desc);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed first page shows the error with a retry button. A later page is rolled
                // back, so the next load-more asks for it again.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }

            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Runs after success or error and ends the pull animation and the isLoading guard;
                // if isOnPauseBefore is false, isLoading stays true.
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }

    /**
     * 回到顶部
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The button shows only when scrolling has stopped and the first visible item is
            // beyond position 10. For example, resting at 11 shows it, while resting at 8 or any
            // scroll in progress hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };
}
