/*
 * Shows works in a two-column staggered list that is filtered by category, sort and works type,
 * and loads them page by page from the works list endpoint. On startup a delayed handler message
 * fetches the shared banner and label data into AppConstants.findMain if it is absent, then
 * requests page 1. Pull-to-refresh, load-more, filter events and login events from EventBus each
 * reset or advance pageIndex and then call sendHttpRequest. One shared callback either replaces or
 * extends findNewInfos, which the adapter reads directly, and scales each cover to the column
 * width. Item clicks record a position, so later like events and apply-screen results update that
 * entry.
 */
package com.mirinex.wutongtai.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FindWorksAdapter;
import com.mirinex.wutongtai.activity.FindFilterActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.WorksApplyActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.FindFilterModel;
import com.mirinex.wutongtai.model.FindMain;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.page.stats.PageStatistics;

/**
 * Receives the pull list's refresh and load-more callbacks and the adapter's item callbacks
 * (onLookStatus, onPosition) on this fragment itself.
 */
public class FindWorksFragment extends BaseFragment
        implements PullRecyclerView.OnPullLoadMoreListener, FindWorksAdapter.WorksClickListener {
    private static final String TAG = "FindWorksFragment";
    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    private PullRecyclerView pullRecyclerView;
    private ImageView ivTopTo;
    private RecyclerView recyclerView;
    private FindWorksAdapter mRecyclerViewAdapter;
    /**
     * The same list instance is handed to the adapter in initData, so it is cleared and refilled
     * in place and never reassigned.
     */
    private ArrayList<FindNewModel.DataBean.ListBean> findNewInfos;
    /**
     * Passed to the adapter like findNewInfos; getHotLable refills it in place from the shared
     * FindMain tags.
     */
    private ArrayList<FindMain.DataBean.TagsBean> lableData;
    private Intent applyIntent;
    private Intent filterIntent;
    /**
     * One-based page number sent to the server; onLoadMore increments it before requesting, and
     * the error callback decrements it again.
     */
    private int pageIndex = 1;

    private TextView tvCategory;
    private TextView tvSort;
    private TextView tvWworksType;
    private LinearLayout layoutFiter;

    /**
     * Adapter position of the item whose offsets SpacesItemDecoration measured last; the scroll
     * listener reads it to decide whether the back-to-top button shows.
     */
    private int recyclerViewIndex = -1;
    /**
     * True sends the cache-with-expiry post (600 s); refresh, load-more, login and retry set it
     * false to use postAndCache, and onFinished sets it back to true.
     */
    private boolean isCacheData = true;
    /**
     * While true, onRefresh and onLoadMore do nothing; onFinished clears it.
     */
    private boolean isLoading = false;

    /**
     * Filter values are kept as numeric strings because they go straight into the request params,
     * and onClick parses them back with Integer.valueOf.
     */
    private String worksType = "0";
    private String categoryId = "0";
    private String sortId = "0";
    private String sortName = "new";
    /**
     * Index into findNewInfos of the last clicked item, or -1; it is reset on each page-1 reload
     * because the indices then point at different works.
     */
    public int clickPosition = -1;
    /**
     * Index of the item whose look status the apply screen's result updates, or -1 when no result
     * is expected.
     */
    public int applyPosition = -1;

    /**
     * Event type 1 sets the category, 2 the sort and 3 the works type, matching the filter_type
     * that onClick sends. A sort id of 0 maps to "new" and 1 to "worksort"; any other id changes
     * sortId but keeps the previous sortName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterRefresh(FindFilterModel.DataBean event) {
        showLoading(false);
        if (1 == event.getType()) {
            tvCategory.setText(event.getCategoryName());
            categoryId = String.valueOf(event.getCategoryId());

        } else if (2 == event.getType()) {
            tvSort.setText(event.getCategoryName());
            sortId = String.valueOf(event.getCategoryId());
            if (event.getCategoryId() == 0) {
                sortName = "new";
            } else if (1 == event.getCategoryId()) {
                sortName = "worksort";
            }
        } else if (3 == event.getType()) {
            tvWworksType.setText(event.getCategoryName());
            worksType = String.valueOf(event.getCategoryId());
        }
        // A new filter changes the whole result set, so paging restarts from page 1 and the stored
        // click position no longer points at the same work.
        pageIndex = 1;
        clickPosition = -1;
        sendHttpRequest();
        pullRecyclerView.scrollToTop();
    }

    /**
     * GETs the banner and label data with a 3600-second (60 * 60) cache. On success the parsed
     * FindMain is stored globally and its tags are copied into lableData. onFinished then requests
     * the works list after both success and error, so the list still loads when the labels fail.
     */
    public void getBannerLaberApi() {
        HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.bannerLabelUrl, null, true, 60 * 60, new ResponseCallback() {
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onFinished() {
                // No works request is sent while isOnPauseBefore is false.
                if (!isOnPauseBefore) {
                    return;
                }
                sendHttpRequest();
            }

            @Override
            public void onSuccess(String response) {
                AppConstants.findMain = JSON.parseObject(response, FindMain.class);
                getHotLable();
            }

            public void onCancelled(Exception e) {

            }
        });
    }

    /**
     * Requires AppConstants.findMain to be non-null; every caller checks this or has just assigned
     * it. When the data or tags are null, lableData keeps its previous contents.
     */
    private void getHotLable() {
        if (AppConstants.findMain.getData() == null || AppConstants.findMain.getData().getTags() == null) {
            return;
        }
        if (lableData == null) {
            lableData = new ArrayList<>();
        } else {
            lableData.clear();
        }
        lableData.addAll(AppConstants.findMain.getData().getTags());
    }

    /**
     * Must run after initView because it uses recyclerView and pullRecyclerView. It builds the
     * adapter over the two list fields that later requests fill.
     */
    @Override
    public void initData() {
        applyIntent = new Intent(getActivity(), WorksApplyActivity.class);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lableData = new ArrayList<>();
        findNewInfos = new ArrayList<>();
        mRecyclerViewAdapter = new FindWorksAdapter(getActivity(), lableData, findNewInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The dimension resource is converted to whole pixels and used as the item spacing here
        // and as the column gutter in onSuccess.
        int dimension = (int) getResources().getDimension(R.dimen.default_5dp);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(dimension);
        recyclerView.addItemDecoration(spacesItemDecoration);
        filterIntent = new Intent(getActivity(), FindFilterActivity.class);
        // Each new view starts with the default filters: works type, category and sort id all "0",
        // and sort "new".
        worksType = "0";
        categoryId = "0";
        sortId = "0";
        sortName = "new";
    }

    /**
     * Must run after initData, since mRecyclerViewAdapter has to exist before the click listener
     * is set on it.
     */
    @Override
    public void initListener() {
        recyclerView.setOnScrollListener(scrollListener);
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        tvWworksType.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        mRecyclerViewAdapter.setWorksClickListener(this);
    }

    @Override
    public void initView(View view) {
        failLayout = view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // Two columns; onSuccess sizes each cover to half the screen width minus the gutters to
        // match.
        pullRecyclerView.setStaggeredGridLayout(2);
        recyclerView = pullRecyclerView.getRecyclerView();

        tvCategory = (TextView) view.findViewById(R.id.tvCategory);
        tvSort = (TextView) view.findViewById(R.id.tvSort);
        tvWworksType = (TextView) view.findViewById(R.id.tvWworksType);

        layoutFiter = (LinearLayout) view.findViewById(R.id.layoutFiter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Message 1 is the handler's load entry point; the 20 ms delay starts the first load after
        // this callback returns.
        handler.sendEmptyMessageDelayed(1, 20);
        Logger.logVerbose(TAG, "onActivityCreated");
    }

    /**
     * Only result code 0 for request 100, which onLookStatus uses to open the apply screen, is
     * handled: the returned wx_status (default 0) becomes the look status of the item at
     * applyPosition. applyPosition is cleared for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        int wx_status = data.getIntExtra("wx_status", 0);
                        if (applyPosition >= 0) {
                            findNewInfos.get(applyPosition).setLookStatus(wx_status);
                        }
                    }
                    break;
            }
        }
        applyPosition = -1;
    }

    @Override
    public void onClick(View view) {
        // Each filter view opens the filter screen with its current id and a filter_type of 1, 2
        // or 3, which is the type filterRefresh receives back.
        if (view == ivTopTo) {
            scrollToTop();
        } else if (view == tvCategory) {
            filterIntent.putExtra("filter_id", Integer.valueOf(categoryId));
            filterIntent.putExtra("filter_type", 1);
            startToNextActivity(filterIntent);
        } else if (view == tvSort) {
            filterIntent.putExtra("filter_id", Integer.valueOf(sortId));
            filterIntent.putExtra("filter_type", 2);
            startToNextActivity(filterIntent);
        } else if (view == tvWworksType) {
            filterIntent.putExtra("filter_id", Integer.valueOf(worksType));
            filterIntent.putExtra("filter_type", 3);
            startToNextActivity(filterIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_works, null);
        // The isRegistered check keeps the fragment from registering twice when the view is
        // recreated; onDestroyView unregisters it.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // Order matters: views first, then the adapter and data, then the listeners that refer to
        // both.
        initView(view);
        initData();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "  ==== onDestroyView  ");
        EventBusHolder.getEventBus().unregister(this);
        // Drops a pending delayed load so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Example: with pageIndex at 2, page 3 is requested; if that request fails, the error callback
     * brings pageIndex back to 2.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            isCacheData = false;
            pageIndex++;
            sendHttpRequest();
        }
    }

    /**
     * Status 1 opens the apply screen without expecting a result. Status 2 needs a login and
     * otherwise opens the screen for a result; -1 also opens it for a result. Any other status
     * opens nothing. The one Intent is reused, so each call overwrites the previous extras.
     */
    @Override
    public void onLookStatus(int position, int status) {
        if (1 == status) {
            applyIntent.putExtra("wx_status", status);
            applyIntent.putExtra("filter_id", findNewInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", findNewInfos.get(position).getReason());
            applyIntent.putExtra("works_id", findNewInfos.get(position).getWorksId());
            startActivity(applyIntent);
        } else if (2 == status) {
            if (!UserPrefs.isLogin(getActivity())) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                applyPosition = position;
                applyIntent.putExtra("wx_status", status);
                applyIntent.putExtra("filter_id", findNewInfos.get(position).getFrequency());
                applyIntent.putExtra("search_word", findNewInfos.get(position).getReason());
                applyIntent.putExtra("works_id", findNewInfos.get(position).getWorksId());
                startActivityForResult(applyIntent, 100);
            }
        } else if (-1 == status) {
            applyPosition = position;
            applyIntent.putExtra("wx_status", status);
            applyIntent.putExtra("filter_id", findNewInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", findNewInfos.get(position).getReason());
            applyIntent.putExtra("works_id", findNewInfos.get(position).getWorksId());
            startActivityForResult(applyIntent, 100);
        }

        // Runs after every branch, including the login redirect and the case where nothing was
        // started.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("FindWorksFragment");
        TCAgent.onPageEnd(getActivity(), "FindWorksFragment");
        Logger.logDebug(TAG, "  ==== onPause  ");
    }

    /**
     * Records the clicked item so zanEventBus knows which entry's good count to change.
     */
    @Override
    public void onPosition(int position) {
        clickPosition = position;
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            clickPosition = -1;
            // Without shared label data, the label request is made first, and its onFinished then
            // requests the works list.
            if (AppConstants.findMain == null) {
                getBannerLaberApi();
            } else {
                sendHttpRequest();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start is paired with the page end in onPause under the same page name.
        PageStatistics.onPageStart("FindWorksFragment");
        TCAgent.onPageStart(getActivity(), "FindWorksFragment");
        Logger.logDebug(TAG, "  ==== onResume  ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "  ==== onStop  ");
    }

    /**
     * Exceptions from scrolling or hiding the button are logged rather than thrown.
     */
    public void scrollToTop() {
        try {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "scrollToTop==" + e.getMessage());
        }
    }

    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        // Empty filter strings are left out of the params; page size is fixed at 10 and pageIndex
        // picks the page.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(worksType)) {
            params.put("worksType", worksType);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(sortName)) {
            params.put("sort", sortName);
        }
        params.put("loginMemberId", UserPrefs.getMemberId(getActivity()));
        params.put("loginToken", UserPrefs.getToken(getActivity()));

        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        // The cached path accepts a stored response up to 600 seconds old, and the other path
        // always posts and then stores the response.
        if (isCacheData) {
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.worksListUrl, params, true, 600, callback);
            Logger.logVerbose(TAG, "sendHttpRequest======cache");
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.worksListUrl, params, true, callback);
            Logger.logVerbose(TAG, "sendHttpRequest======cache");
        }
    }

    /**
     * After a successful login, page 1 is reloaded without the cache so the data is fetched for
     * the new member. isLoading blocks refresh and load-more until onFinished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        if (event.isSuccess) {
            isCacheData = false;

            isLoading = true;
            pageIndex = 1;
            if (AppConstants.findMain == null) {
                getBannerLaberApi();
            } else {
                sendHttpRequest();
            }
        }
    }

    /**
     * Handles a successful phone login the same way as loginEventBus(LoginOtherEvent).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        if (event.isSuccess) {
            isCacheData = false;

            isLoading = true;
            pageIndex = 1;
            if (AppConstants.findMain == null) {
                getBannerLaberApi();
            } else {
                sendHttpRequest();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        // clickPosition is set by onPosition. The event count is added to that item's good count,
        // and -1 means no item was clicked. Only a work's like (no userId) counts: organizer
        // follows, ticket checks and payments post ZanEvent with an id.
        if (-1 != clickPosition && event.userId == null) {
            int count = findNewInfos.get(clickPosition).getGoodCount();
            findNewInfos.get(clickPosition).setGoodCount(count + event.count);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by every works list request, so it reads pageIndex and isLoading at the moment the
     * response arrives, not when the request was sent.
     */
    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(Throwable throwable, boolean b) {
            // A failed later page is requested again by the next load more.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (!isOnPauseBefore) {
                return;
            }
            // If isLoading is false here, as with the startup and retry loads that never set it, a
            // failed page 1 shows the full failure layout with a retry button; otherwise a toast
            // appears and the current list stays.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
        }

        // Ends the loading and pull indicators, allows refresh and load-more again, and switches
        // the next request back to cached mode; none of this runs while isOnPauseBefore is false.
        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
            isCacheData = true;
        }

        @Override
        public void onSuccess(String response) {
            if (!isOnPauseBefore) {
                return;
            }
            FindNewModel findNewModel = JSON.parseObject(response, FindNewModel.class);
            // A code other than 1 shows the server's desc, but any list in the response is still
            // shown.
            if (findNewModel != null && 1 != findNewModel.code) {
                ToastUtil.showToast(getActivity(), findNewModel.desc);
            }

            if ((findNewModel != null) &&
                    (findNewModel.getData() != null) && (findNewModel.getData().getList() != null) && (findNewModel.getData().getList().size() > 0)) {
                // A non-empty first page replaces the list, shows the filter bar and hides the
                // failure layout.
                if (1 == pageIndex) {
                    layoutFiter.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    findNewInfos.clear();
                }

                // Load-more is turned off once the page the server returns reaches its pageCount,
                // for example page 3 of 3.
                if (findNewModel.getData().getPageIndex() >= findNewModel.getData().getPageCount()) {
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    pullRecyclerView.setPushRefreshEnable(true);
                }

                FindNewModel.DataBean.ListBean listBean = null;
                int dimension = (int) getResources().getDimension(R.dimen.default_5dp);
                for (int i = 0; i < findNewModel.getData().getList().size(); i++) {
                    listBean = findNewModel.getData().getList().get(i);
                    int coverWidth = listBean.getCoverWidth();
                    double coverHeight = listBean.getCoverHeight();
                    // Column width is the screen width minus four gutters, halved. Example: a 1080
                    // px screen with a 15 px gutter gives (1080 - 60) / 2 = 510; a 1000x800 cover
                    // then becomes 510 wide and 800 / (1000 / 510f) = 408 high, so its aspect
                    // ratio is kept.
                    float screenWidth = (DeviceUtil.getScreenWidth(getActivity()) - dimension * 4) / 2;
                    listBean.setCoverWidth((int) screenWidth);
                    listBean.setCoverHeight(coverHeight / (coverWidth / screenWidth));
                    findNewInfos.add(listBean);
                }

                mRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                if (1 == pageIndex) {
                    // An empty first page (e.g. a filter nothing matches) drops the works shown before.
                    findNewInfos.clear();
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
                // An empty first page with isLoading false shows the no-data hint and hides the
                // retry button.
                if (1 == pageIndex && !isLoading) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onCancelled(Exception e) {

        }
    };

    /**
     * Retry hides the failure view, forces a non-cached request and goes through the same handler
     * message as startup.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            isCacheData = false;
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Message 1 shows loading, then either fetches the label data first (its onFinished loads the
     * list) or refills the labels from the stored FindMain and requests page 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showLoading(false);
                if (AppConstants.findMain == null) {
                    getBannerLaberApi();
                } else {
                    getHotLable();
                    pageIndex = 1;
                    sendHttpRequest();
                }
            }
        }
    };

    /**
     * The back-to-top button shows only when scrolling stops and the last measured item position
     * is above 10; in every other case it is hidden.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerViewIndex > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Position 0 gets no offsets. Every other item gets the space on its left, right and top, and
     * a double bottom space when its position is above size - 3. Example: with 20 works, positions
     * 18 and up get the larger bottom. Each call also updates recyclerViewIndex.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            if (recyclerViewIndex == 0)
                return;

            outRect.left = space;
            outRect.right = space;
            Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;" + state);
            outRect.top = space;
            if (recyclerViewIndex > findNewInfos.size() - 3) {
                outRect.bottom = space * 2;
            } else {
                outRect.bottom = space;
            }
        }
    }
}
