/*
 * Lists the goods attached to one event, given by the "works_id" intent extra, in a
 * pull-to-refresh list loaded 10 items per page. Refresh, load-more, the fail layout's retry
 * button and one kind of CommentEvent all set pageIndex and call getSnsGoodsApi. Refresh,
 * load-more and the comment event only fetch when isLoading is false, and onFinished clears that
 * flag. Page 1 replaces the list and chooses between the list and the empty or fail layout; later
 * pages append. The activity is registered on the event bus from onCreate to onDestroy, and a
 * RedactEvent updates the review status of matching items in place.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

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
import com.mirinex.wutongtai.adapter.KeeperGoodsAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.CommentEvent;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsKeeperGoodsActivity extends BaseFragmentActivity implements
        PullRecyclerView.OnPullLoadMoreListener {
    private static final String TAG = "SnsKeeperGoodsActivity";
    TitleBar titleBar;
    PullRecyclerView pullLoadMoreRecyclerView;
    ImageView ivTopTo;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;
    TextView tvHouse;
    TextView tvNews;
    LinearLayout llBottom;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * True from the start of a refresh, load-more or comment-triggered fetch until its onFinished.
     * While true, further requests of those kinds are ignored.
     */
    private boolean isLoading = false;
    /**
     * 1-based page number sent to the server. onLoadMore increments it before the request, and
     * onError steps it back when a later page fails, so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    private String eventId;
    private Intent goodsNewIntent;
    private Intent goodsHouseIntent;

    private KeeperGoodsAdapter mRecyclerViewAdapter;
    /**
     * Backs the adapter directly. It stays null when works_id is missing, and getSnsGoodsApi then
     * returns without sending a request.
     */
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> list;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEventBus(CommentEvent commentEvent) {
        // Only a successful CommentEvent with state -1001 reloads from page 1, and only when no
        // fetch is running.
        if (commentEvent.isSuccess && -1001 == commentEvent.state && !isLoading) {
            isLoading = true;
            pageIndex = 1;
            getSnsGoodsApi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keeper_goods);
        ButterKnife.bind(this);
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // initView must run before initListener, because the scroll listener is attached to the
        // recyclerView obtained in initView.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // The cast below relies on setLinearLayout having installed a LinearLayoutManager on the
        // inner RecyclerView.
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void initData() {
        titleBar.hideRight();

        eventId = getIntent().getStringExtra("works_id");
        // With no event id, initData stops here and leaves list and the adapter null. initListener
        // still runs, and getSnsGoodsApi then returns early on the null list.
        if (TextUtils.isEmpty(eventId)) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
        }
        list = new ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean>();
        mRecyclerViewAdapter = new KeeperGoodsAdapter(context, list);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays off until a loaded page reports that more pages exist.
        mRecyclerViewAdapter.setShowFooter(false);

        goodsNewIntent = new Intent(context, PublishGoodsActivity.class);
        goodsHouseIntent = new Intent(context, KeeperGoodsHouseActivity.class);
    }

    @Override
    public void initListener() {
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        // The retry button has its own listener and does not go through onClick.
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);

        // The first page load starts only after every listener has been attached.
        showLoading(true);
        getSnsGoodsApi();
    }

    //失败监听
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry restarts from page 1 without checking or setting isLoading.
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(true);
            getSnsGoodsApi();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // Example: if the first visible position is 11 and the list comes to rest, the
            // back-to-top button is shown. While scrolling, or at position 10 or less, it is
            // hidden.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The house and new-goods cases pass the event id under different extra keys, "works_id"
        // and "filter_id". Both reuse intents built in initData.
        switch (view.getId()) {
            case R.id.tvHouse: //商品库列表
                goodsHouseIntent.putExtra("from_event", true);
                goodsHouseIntent.putExtra("works_id", eventId);
                startActivity(goodsHouseIntent);
                break;
            case R.id.tvNews: //新商品
                goodsNewIntent.putExtra("from_event", true);
                goodsNewIntent.putExtra("filter_id", eventId);
                startActivity(goodsNewIntent);
                break;
            case R.id.ivTopTo:
                pullLoadMoreRecyclerView.scrollToTop();
                ivTopTo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from page 1.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;

            getSnsGoodsApi();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // The page number is advanced before the request. onError undoes this if the page
            // fails.
            pageIndex++;

            getSnsGoodsApi();
        }
    }

    //获取活动作品库
    public void getSnsGoodsApi() {
        // list is null only when initData returned early. Finishing the pull state and clearing
        // isLoading here keeps the widget from staying in its loading state.
        if (null == list) {
            hideLoading();
            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getAndCache(context, ApiUrls.SNS_KEEPER_EVENT_GOODS, params, true, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                // When isOnPauseBefore is false, onFinished returns early as well, so isLoading
                // and the loading indicator are left as they were.
                if (!isOnPauseBefore) {
                    return;
                }

                SnsKeeperOrganizersModel snsKeeperOrgModel = JSON.parseObject(result,
                        SnsKeeperOrganizersModel.class);
                if (null == snsKeeperOrgModel) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // The bottom bar is shown for any parseable first-page reply, including an empty
                // one or one with an error code.
                if (1 == pageIndex) {
                    llBottom.setVisibility(View.VISIBLE);
                }

                if (1 == snsKeeperOrgModel.code) {
                    if (snsKeeperOrgModel.getData() != null && snsKeeperOrgModel.getData()
                            .getTag() != null && snsKeeperOrgModel.getData().getTag().size() > 0) {
                        // On page 1 the old items are cleared only once a non-empty reply arrives,
                        // so an empty reply or error code leaves the previous rows in list.
                        if (1 == pageIndex) {
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            list.clear();
                        }
                        // Example: at pageIndex 3 with a page count of 3, 3 >= 3, so the footer is
                        // hidden and push-to-load is disabled. At page 2 of 3, both stay on.
                        if (snsKeeperOrgModel.getData().getPageIndex() >= Integer.valueOf
                                (snsKeeperOrgModel.getData().getPageCount())) { //不加载更多
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }
                        list.addAll(snsKeeperOrgModel.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page changes nothing, so the footer and push-to-load stay
                        // as the previous page set them.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An error code on page 1 swaps the list for the fail layout, showing the
                    // server's desc with no retry button. On later pages it only shows a toast.
                    if (1 == pageIndex) {
                        tvHint.setText(snsKeeperOrgModel.desc);
                        btnRefresh.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast(context, snsKeeperOrgModel.desc);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A page-1 failure shows the fail layout with its retry button and hides the
                // bottom bar. A later-page failure steps pageIndex back so the next load-more
                // requests the same page again.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);
                } else {
                    pageIndex--;
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Clearing isLoading here, after both success and error, allows the next refresh
                // or load-more to run.
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

            public void onCancelled(Exception ex) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redactEvent(RedactEvent redactEvent) {
        // Each item whose getGoosId equals the event's userId gets its review status set from
        // count. The adapter is notified once per match.
        for (int i = 0; i < list.size(); i++) {
            if (redactEvent.userId.equals(list.get(i).getGoosId())) {
                list.get(i).setReviewStatus(redactEvent.count);
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // events.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each analytics page-end here pairs with the page-start in onResume under the same page
        // name.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("SnsKeeperGoodsActivity");
        TCAgent.onPageEnd(this, "SnsKeeperGoodsActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("SnsKeeperGoodsActivity");
        TCAgent.onPageStart(this, "SnsKeeperGoodsActivity");
    }
}
