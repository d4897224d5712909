/*
 * Shows a paged list of ticket entries for one event id taken from the launching intent, loaded
 * ten at a time from a server endpoint into a pull-to-refresh recycler view. onCreate binds the
 * views, registers for events and then calls initView, initData and initListener in that order,
 * and initListener sends the first request. Pulling down resets pageIndex to 1 and pushing up
 * increments it; both are guarded by isLoading. The request callbacks then replace or extend the
 * shared list, show an empty or failure panel, or step the page back. A successful login event or
 * a ZanEvent with count 1 triggers a first-page reload after 500 ms, and a back-to-top icon
 * appears when scrolling stops far down the list.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsTicketAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsTicket;
import com.mirinex.wutongtai.model.TicketDetail;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsTicketListActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener{

    private static final String TAG = "SnsTicketListActivity";
    TextView tvBack;
    TextView tvRight;
    RelativeLayout titleBar;
    LinearLayout layoutFiter;
    View viewLine;
    PullRecyclerView pullLoadMoreRecyclerView;
    ListView listViewFilter;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;
    ImageView ivTopTo;

    /**
     * True while a request started by refresh, load more or the reload runnable is in flight;
     * onRefresh and onLoadMore do nothing while it is set, and onFinished clears it.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent with each request; load more advances it before the request, and a
     * failed later page steps it back.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with the adapter: a page-1 response replaces its contents and later
     * pages append, after which the adapter is notified.
     */
    private ArrayList<SnsTicket.DataBean.TagBean> list;
    private SnsTicketAdapter mRecyclerViewAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String eventId = "";
    private TicketDetail.DataBean ticketDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_event_ticket);
        // Must run before the init methods, because it fills the view fields they use, such as
        // pullLoadMoreRecyclerView and ivTopTo.
        ButterKnife.bind(this);

        //注册EventBus
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            // Registration is skipped when this subscriber is already registered, because EventBus
            // rejects a second registration of the same subscriber.
            EventBusHolder.getEventBus().register(this);
        }
        // Order matters: initView sets recyclerView and layoutManager, and initData creates the
        // list and the adapter, before initListener attaches listeners and starts the first
        // request.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes so login and ZanEvent posts no longer reach a destroyed activity.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The event id sent with every request comes from the works_id extra; if that extra is
        // missing, the id is null.
        eventId = intent.getStringExtra("works_id");
        ticketDetail = (TicketDetail.DataBean) intent.getSerializableExtra("search_word");
        list = new ArrayList<>();
        mRecyclerViewAdapter = new SnsTicketAdapter(context, list);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);

        // The footer stays hidden until a response reports that more pages exist.
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is running, so repeated pulls cannot start overlapping requests.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            getSnsTicketListApi();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Incremented before the request. If the page fails, onError steps it back: for
            // example 2 becomes 3, the request fails, and it returns to 2, so the next push asks
            // for page 3 again.
            pageIndex++;
            getSnsTicketListApi();
        }
    }

    @Override
    public void initView() {
        layoutFiter.setVisibility(View.GONE);
        // Switches the pull view to a linear layout, which is what makes the LinearLayoutManager
        // cast below valid.
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


    }

    @Override
    public void initListener() {
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(SnsTicketListActivity.this);
        btnRefresh.setOnClickListener(failListener);

        recyclerView.setOnScrollListener(scrollListener);

        // Shows the loading indicator and requests page 1, the initial value of pageIndex.
        showLoading(true);
        getSnsTicketListApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);

        TCAgent.onPageStart(this , TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);

        TCAgent.onPageEnd(this , TAG);
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void LoginOtherEventBus(LoginOtherEvent loginOtherEvent){
        // Acts only on success and while ivTopTo is still bound; posting to that view delays the
        // page-1 reload by 500 ms.
        if(loginOtherEvent.isSuccess && ivTopTo != null){
            showLoading(false);
            ivTopTo.postDelayed(runnable,500);
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent loginEvent){
        if(loginEvent.isSuccess && ivTopTo != null){
            showLoading(false);
            ivTopTo.postDelayed(runnable,500);
        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void zanEventBus(ZanEvent zanEvent){
        // Only a count of exactly 1 triggers the delayed reload.
        if(1==zanEvent.count){
            showLoading(false);
            ivTopTo.postDelayed(runnable,500);
        }

    }

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry from the failure panel: it hides the panel and requests the current pageIndex
            // again. The panel is shown only for page-1 outcomes.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            getSnsTicketListApi();
        }
    };


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // A newState of 0 is RecyclerView's idle state. The icon shows only when scrolling
            // stops with more than ten items above the first visible one: position 11 shows it,
            // position 10 hides it.
            if (firstVisibleItemPosition > 10 && newState == 0) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Marks a load in progress so pulls are ignored until onFinished, then reloads page 1;
            // the response clears and refills the list.
            isLoading = true;
            pageIndex = 1;
            getSnsTicketListApi();
        }
    };

    public void getSnsTicketListApi() {
        // Member id and token come from stored preferences and are sent with the event id, a fixed
        // page size of 10 and the current page as a string.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex + "");

        HttpUtil.getAndCache(context, ApiUrls.SNS_TICKET_LIST, params, true, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Each callback returns at once when isOnPauseBefore is false, leaving the views
                // and the list untouched.
                if (!isOnPauseBefore) {
                    return;
                }
                // A null parse result produces a data-error toast, and a code other than 1 shows
                // the server's desc text.
                SnsTicket snsTicketBean = JSON.parseObject(response, SnsTicket.class);
                if (snsTicketBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else if (1 == snsTicketBean.code) {
                    // Only a non-empty tag list changes the list. An empty list on page 1 shows
                    // the no-data panel without the retry button; on a later page it changes
                    // nothing.
                    if (snsTicketBean.getData() != null && snsTicketBean.getData().getTag() != null && snsTicketBean.getData().getTag().size() > 0) {
                        if (1 == pageIndex) {
                            list.clear();
                        }

                        // A server pageIndex at or past pageCount (for example 3 of 3) marks the
                        // last page, so the footer is hidden and push loading is turned off;
                        // otherwise both are turned on.
                        if (snsTicketBean.getData().getPageIndex() >= snsTicketBean.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }

                        list.addAll(snsTicketBean.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.showToast(context, snsTicketBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed first page shows the error panel with the retry button; a failed later
                // page undoes the increment made by onLoadMore.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Ends the loading indicator and the pull animation, and clears isLoading, which
                // is what lets the next onRefresh or onLoadMore through.
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }
}
