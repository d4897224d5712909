/*
 * Shows a paged list of organizer entries fetched from the server, in one of two modes chosen by
 * the "from_event" intent extra. In picker mode the checked entry goes back to the caller with
 * RESULT_OK; in management mode the title-bar action opens OrganizersRedactActivity to add an
 * entry. onCreate binds views, registers on the event bus, then runs initView, initData and
 * initListener, and the last of these requests page 1. Pull-to-refresh, load-more, the retry
 * button and a RedactEvent with count 1 all call getSnsOrganizersApi, which reads the shared
 * pageIndex and either replaces or appends to the list the adapter draws. isLoading keeps refresh
 * and load-more from starting while a request is in flight, until onFinished clears it.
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
import com.mirinex.wutongtai.adapter.KeeperOrganizersAdapter2;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsKeeperOrganizersActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener, TitleBar.OnRightClickListener {


    private static final String TAG = "SnsKeeperOrganizersActivity";

    TitleBar titleBar;

    PullRecyclerView pullLoadMoreRecyclerView;

    ImageView ivTopTo;

    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;

    private KeeperOrganizersAdapter2 mRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set to true by onRefresh, onLoadMore and redactEvent before a request, and cleared only in
     * onFinished; the first request and the retry button leave it untouched.
     */
    private boolean isLoading = false;
    /**
     * 1-based page to request next. onLoadMore raises it before the call, and onError lowers it
     * again when the failed page was beyond 1, so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Created once in initData and handed to the adapter there; afterwards it is only cleared and
     * refilled, never reassigned.
     */
    private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> list;
    private boolean isFromEvent = false;
    private RecyclerView recyclerView;
    private Intent redactIntent;
    /**
     * Taken from the "works_id" extra and passed only to the adapter in picker mode.
     */
    private String organId;


    @Override
    public void initView() {
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // The cast requires the layout manager to be a LinearLayoutManager, because the scroll
        // listener calls findFirstVisibleItemPosition on it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

    }

    @Override
    public void initData() {
        isFromEvent = getIntent().getBooleanExtra("from_event", false);
        organId = this.getIntent().getStringExtra("works_id");
        redactIntent = new Intent(context, OrganizersRedactActivity.class);
        list = new ArrayList<>();
        // Picker mode gets a submit action and adapter mode 2 with organId; management mode gets
        // an add action and adapter mode 1 with an empty id.
        if (isFromEvent) {
            titleBar.setTitle(getString(R.string.str_organizer_1));
            titleBar.setRightText(getString(R.string.submit));
            mRecyclerViewAdapter = new KeeperOrganizersAdapter2(context, list, 2, organId);
        } else {
            titleBar.setTitle(getString(R.string.str_authentication_management));
            titleBar.setRightText(getString(R.string.str_add));
            mRecyclerViewAdapter = new KeeperOrganizersAdapter2(context, list, 1,"");
        }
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
        // This replaces the debouncing listener set by the view binding; both paths end in
        // onClick.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);


        // The first load shows the spinner and asks for page 1 without setting isLoading.
        showLoading(true);
        getSnsOrganizersApi();


    }


    /**
     * Sends memberId, token, scene "1" (picker mode only), pageSize 10 and the current pageIndex
     * through HttpUtil.getAndCache. Each callback returns at once unless isOnPauseBefore is true.
     */
    public void getSnsOrganizersApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        if (isFromEvent)
            map.put("scene", "1");
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getAndCache(context, ApiUrls.SNS_ORGANIZERS, map, true, new ResponseCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore)return;
                // On page 1 a failure swaps the list for the fail layout with a retry button; on
                // later pages it only rolls the page back, so a failed load from 2 to 3 leaves
                // pageIndex at 2.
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
                if (!isOnPauseBefore)return;
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // Refresh and load-more become possible again only after this runs.
                isLoading = false;
            }


            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore)return;
                SnsKeeperOrganizersModel model = JSON.parseObject(result, SnsKeeperOrganizersModel.class);
                // A response that does not parse shows a toast and leaves the list and paging
                // untouched.
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                if (1 == model.code) {

                    // An empty page 1 hides the list and shows the hint without a retry button; an
                    // empty later page changes nothing, and the footer and push-refresh keep their
                    // previous state.
                    if (model.getData() == null || model.getData().getTag() == null || model.getData().getTag().size() <= 0) {
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullLoadMoreRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // Page 1 replaces the contents, while later pages append to them.
                        if (1 == pageIndex) {
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            list.clear();
                        }
                        // Disable loading more once the last page has arrived
                        if (model.getData().getPageIndex() >= Integer.valueOf(model.getData().getPageCount())) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }
                        list.addAll(model.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Any code other than 1 shows the server's desc text.
                    ToastUtil.showToast(context, model.desc);
                }
            }

            public void onCancelled(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTopTo:
                pullLoadMoreRecyclerView.scrollToTop();
                // Scrolling to the top by hand hides the button at once, without waiting for a
                // scroll-state change.
                ivTopTo.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Page 1 makes onSuccess clear the list before the new rows are added.
            pageIndex = 1;
            getSnsOrganizersApi();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // The page is raised before the request; onError undoes the increment if the request
            // fails.
            pageIndex++;
            getSnsOrganizersApi();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_keeper_event);
        ButterKnife.bind(this);
        // The guard avoids registering twice; onDestroy unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // initView must run first because initListener uses recyclerView. initData must precede
        // initListener because the first request fills the list and adapter that initData creates.
        initView();
        initData();
        initListener();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("SnsKeeperOrganizersActivity");
        TCAgent.onPageEnd(this, "SnsKeeperOrganizersActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("SnsKeeperOrganizersActivity");
        TCAgent.onPageStart(this, "SnsKeeperOrganizersActivity");

    }


    // Show the back-to-top button only when scrolling stopped beyond the tenth item
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On an empty list this returns RecyclerView.NO_POSITION (-1), which takes the hide
            // branch. Any non-idle state also hides the button.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRightClick() {
        if (ToastUtil.isRapidClick())
            return;
        // In picker mode a checked entry's organizersId and title go back as works_id and
        // search_word with RESULT_OK. If nothing is checked, the screen stays open.
        if (isFromEvent) {
            Intent intent = new Intent();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    intent.putExtra("works_id",list.get(i).getOrganizersId());
                    intent.putExtra("search_word",list.get(i).getOrganizersTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            // The reused redactIntent opens the editor with edit_work false.
            redactIntent.putExtra("edit_work",false);
            startActivity(redactIntent);
        }
    }

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry clears the fail state, resets to page 1 and reloads with the spinner shown.
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(true);
            getSnsOrganizersApi();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redactEvent(RedactEvent event) {

        // A count of 0 updates each entry whose organizersId equals event.userId in place, setting
        // its review status to 0 and its logo URL. A count of 1 reloads from page 1 with isLoading
        // set. Any other count is ignored.
        if (event.count == 0) {
            for (int i = 0; i < list.size(); i++) {
                // equals is called on event.userId, so the event must carry a non-null id.
                if (event.userId.equals(list.get(i).getOrganizersId())) {
                    list.get(i).setReviewStatus(0);
                    list.get(i).setOrganizersLogoUrl(event.logoUrl);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        } else if (1 == event.count) {
            isLoading = true;
            showLoading(false);
            pageIndex = 1;
            getSnsOrganizersApi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBusHolder.getEventBus().unregister(this);


    }
}
