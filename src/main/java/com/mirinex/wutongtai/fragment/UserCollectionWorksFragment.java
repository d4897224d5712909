/*
 * Shows the member's collected works in a two-column staggered grid, fetched ten per page from the
 * favourite-works endpoint. Pull-to-refresh, the BindGamEvent bus event and the retry button
 * reload page one, and load-more asks for the next page. Every one of these goes through
 * sendHttpRequest into the shared callback, which merges rows into favoriteInfos and redraws the
 * adapter. The isLoading flag keeps refresh and load-more from starting a second list request
 * while one runs, and pageIndex is rolled back when a later page fails. Adapter clicks record row
 * positions that the like event, the look-status flow and onActivityResult later use to update
 * single rows.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FavoriteWorksAdapter;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.WorksApplyActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.FavoriteModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCollectionWorksFragment extends BaseFragment implements
        PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild, FavoriteWorksAdapter.OnWorksClickListener {
    private static final String TAG = "UserCollectionWorksFragment";

    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private ImageView ivTopTo;

    // 加载提示
    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;

    /**
     * Page number of the last requested list page, starting at 1. Refreshes reset it to 1 and
     * load-more raises it.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the last view whose offsets the item decoration measured. The scroll
     * listener reads it to decide whether to show the back-to-top button.
     */
    private int recyclerViewIndex = -1;
    private boolean isCacheData = true;
    /**
     * Set when refresh, load-more or the bind event starts a request, and cleared by the
     * callback's onSuccess and onFinished. Those three entry points do nothing while it is set.
     */
    private boolean isLoading = false;
    /**
     * Row last reported by the adapter through onPosition, or -1. The like event updates this row,
     * and page-one reloads reset it because the old index no longer matches the new rows.
     */
    public int clickPosition = -1;
    /**
     * Row whose apply screen was opened for a result, or -1. onActivityResult writes the returned
     * status into it and then resets it.
     */
    public int applyPosition = -1;

    /**
     * One intent is reused for every opening of the apply screen, and each opening overwrites the
     * same four extras.
     */
    private Intent applyIntent;
    private FavoriteWorksAdapter mRecyclerViewAdapter;
    private ArrayList<FavoriteModel.DataBean.ListBean> favoriteInfos;// 收藏作品列表

    /*
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BindGamEventBus(BindGamEvent event) {
        // Offline, the bind event only hides loading and shows a toast.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        // Reloads from page one with isCacheData cleared, as onRefresh does, but it is skipped
        // while a request runs.
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    public void firstFromPage() {
        // Runs after 200 ms. The first page is requested only while the list is empty, so
        // returning to this page keeps rows already loaded, and the list is scrolled to the top
        // either way.
        btnRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null == favoriteInfos) {
                    favoriteInfos = new ArrayList<>();
                }
                if (0 == favoriteInfos.size()) {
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

    @Override
    public void initData() {

        // Needs the views found in initView. The adapter is given favoriteInfos itself, so the
        // callback's clear and add followed by notifyDataSetChanged is what changes the grid.
        applyIntent = new Intent(getActivity(), WorksApplyActivity.class);
        favoriteInfos = new ArrayList<>();
        mRecyclerViewAdapter = new FavoriteWorksAdapter(getActivity(), favoriteInfos);

        pullRecyclerView.setAdapter(mRecyclerViewAdapter);

        // 瀑布流空隙大小
        int spaces = (int) getResources().getDimension(R.dimen.default_5dp);
        //添加自定义分割线
        SpacesItemDecoration decoration = new SpacesItemDecoration(spaces);
        // Each item gets default_5dp gaps, doubled on the outer top and bottom rows.
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void initListener() {

        recyclerView.setOnScrollListener(scrollListener);


        pullRecyclerView.setPullRefreshEnable(true);
        // Load-more starts enabled, and onSuccess turns it off once the server's page index
        // reaches its page count.
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);

        ivTopTo.setOnClickListener(this);

        btnRefresh.setOnClickListener(failListener);

        // The adapter reports clicks back through onLookStatus and onPosition.
        mRecyclerViewAdapter.setListener(this);
    }

    @Override
    public void initView(View view) {

        failLayout = view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);

        // Sets two columns. The item decoration's first-row and last-row rules assume this count,
        // and it must be set before the inner RecyclerView is taken.
        pullRecyclerView.setStaggeredGridLayout(2);
        recyclerView = pullRecyclerView.getRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100, which onLookStatus uses, together with result code 0 and a
        // returned intent, updates a row. A missing wx_status extra writes 0.
        if (0 == resultCode && 100 == requestCode) {

            if (null != data) {
                int status = data.getIntExtra("wx_status", 0);
                if (applyPosition >= 0) {
                    favoriteInfos.get(applyPosition).setLookStatus(status);
                }

            }
        }
        // Cleared after every result, so a later result cannot land on a stale row.
        applyPosition = -1;
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            // Hides the button until the scroll listener shows it again.
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_find_hot, null);

        // The check prevents a second registration. onDestroyView unregisters, so bus events
        // arrive only while the view exists.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        // Order matters: initData uses the views from initView, and initListener uses the adapter
        // built in initData.
        initView(view);
        initData();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            // Offline, the spinner is stopped here, because no request callback will run to stop
            // it.
            pullRecyclerView.setPullLoadMoreCompleted();
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // Raised before the request. onError lowers it again, so the next load-more retries
            // the same page.
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onLookStatus(int position, int state) {

        // State 1 opens the apply screen without waiting for a result. States 2 and -1 record the
        // row and open it for a result with request code 100. State 2 also needs a logged-in
        // member and sends anyone else to the login guide. Any other state does nothing.
        if (1 == state) {// 可查看
            applyIntent.putExtra("wx_status", state);
            applyIntent.putExtra("filter_id", favoriteInfos.get(position).getFrequency());// 频率id
            applyIntent.putExtra("search_word", favoriteInfos.get(position).getReason());
            applyIntent.putExtra("works_id", favoriteInfos.get(position).getWorksId());// 作品id
            startActivity(applyIntent);
        } else if (2 == state) {// 可申请
            if (!UserPrefs.isLogin(getActivity())) {
                startToNextActivity(LoginGuideActivity.class);
                return;
            }
            applyPosition = position;
            applyIntent.putExtra("wx_status", state);
            applyIntent.putExtra("filter_id", favoriteInfos.get(position).getFrequency());// 频率id
            applyIntent.putExtra("search_word", favoriteInfos.get(position).getReason());
            applyIntent.putExtra("works_id", favoriteInfos.get(position).getWorksId());// 作品id
            startActivityForResult(applyIntent, 100);
        } else if (-1 == state) {
            applyPosition = position;
            applyIntent.putExtra("wx_status", state);
            applyIntent.putExtra("filter_id", favoriteInfos.get(position).getFrequency());// 频率id
            applyIntent.putExtra("search_word", favoriteInfos.get(position).getReason());
            applyIntent.putExtra("works_id", favoriteInfos.get(position).getWorksId());// 作品id
            startActivityForResult(applyIntent, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the page timing that onResume started, under the same TAG in both analytics
        // libraries.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onPosition(int position) {
        // Called by the adapter when a row is clicked, so that zanEventBus knows which row to
        // update.
        clickPosition = position;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            // Offline, the pull spinner is stopped directly; otherwise this follows the same flow
            // as the bind event.
            pullRecyclerView.setPullLoadMoreCompleted();
            return;
        }
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);

        // Logs a page event on every resume, not just on the first one.
        PageStatistics.onEvent(getActivity(), "user_collect_works");
        TCAgent.onEvent(getActivity(), "user_collect_works");
    }

    /**
     * Gives every item a space gap on the left and right, and above and below. The top gap is
     * doubled for positions 0 and 1 (the first row of two columns) and the bottom gap for the last
     * two. With ten rows, for example, positions 8 and 9 pass 9 > 10 - 3 and get 2×space at the
     * bottom.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Stored in the fragment field so the scroll listener can see how far down the list
            // items have been laid out.
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = space;

            Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;" + state);

            if (recyclerViewIndex < 2) {
                outRect.top = space * 2;
                // The doubled top gap is handed to the adapter as well.
                mRecyclerViewAdapter.setViewTop(space * 2);
            } else {
                outRect.top = space;
            }
            if (recyclerViewIndex > (favoriteInfos.size() - 3)) {
                outRect.bottom = space * 2;
            } else {
                outRect.bottom = space;
            }
        }
    }

    /**
     * 请求收藏作品列表
     */
    public void sendHttpRequest() {

        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("worksType", "0");
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // Ten rows per page, and pageIndex picks the page, so after n pages the list holds at most
        // 10·n rows.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        if (isCacheData) {
            HttpUtil.postAndCache(getActivity(), ApiUrls.USER_FAVORITE_WORKS, params, true, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.USER_FAVORITE_WORKS, params, true, callback);
        }
    }

    // 收藏作品列表请求的回调
    private ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

            // Like every callback here, it does nothing unless isOnPauseBefore is set.
            if (!isOnPauseBefore) {
                return;
            }

            // A failed first page shows the fail layout with a retry button, but only if isLoading
            // is already clear when this runs.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
            if (pageIndex > 1) {
                // Undoes the load-more increment. If page 3 fails, pageIndex goes back to 2, so
                // the next load-more asks for page 3 again.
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
            // Stops the loading indicator and the pull spinner and releases isLoading, so the next
            // refresh or load-more can start.
            hideLoading();

            pullRecyclerView.setPullLoadMoreCompleted();

            isLoading = false;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            // Cleared here as well as in onFinished, so the empty-result branch below depends only
            // on pageIndex.
            isLoading = false;
            FavoriteModel collectBean = JSON.parseObject(result, FavoriteModel.class);

            // A code other than 1 shows the server's desc as a toast, and any rows in the reply
            // are still processed below.
            if (null != collectBean && 1 != collectBean.code) {
                ToastUtil.showToast(getActivity(), collectBean.desc);
            }

            if (null != collectBean && null != collectBean.getData() && null != collectBean.getData().getList() && collectBean.getData().getList().size() > 0) {

                // Page one replaces the list rather than appending to it.
                if (1 == pageIndex) {
                    failLayout.setVisibility(View.GONE);
                    favoriteInfos.clear();
                    clickPosition = -1;
                }
                // When the returned page is the last one, for example pageIndex 3 of pageCount 3,
                // load-more is turned off. A later reply with more pages turns it back on.
                if (collectBean.getData().getPageIndex() >= collectBean.getData().getPageCount()) {
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    pullRecyclerView.setPushRefreshEnable(true);
                }

                // 瀑布流空隙大小
                int spaces = (int) getResources().getDimension(R.dimen.default_5dp);
                for (int i = 0; i < collectBean.getData().getList().size(); i++) {
                    FavoriteModel.DataBean.ListBean listBean = collectBean.getData().getList().get(i);

                    // 设置图片宽高
                    int coverWidth = listBean.getCoverWidth();
                    double coverHeight = listBean.getCoverHeight();

                    // Column width is the screen width minus four gaps (left and right of each of
                    // the two columns), then halved.
                    float itemImageWidth = (DeviceUtil.getScreenWidth(getActivity()) - spaces * 4) / 2;

                    listBean.setCoverWidth((int) itemImageWidth);

                    // Keeps the cover's aspect ratio at the column width, with coverWidth holding
                    // the server value read before setCoverWidth replaced it. A 1000×1500 cover at
                    // 520 px becomes 1500 / (1000 / 520) = 780 px high.
                    coverHeight = coverHeight / (coverWidth / itemImageWidth);

                    listBean.setCoverHeight(coverHeight);
                    favoriteInfos.add(listBean);
                }

                mRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                // An empty first page shows the no-data hint without a retry button. An empty
                // later page leaves the list as it is.
                if (1 == pageIndex && !isLoading) {
                    // The rows of the last load go too (e.g. the last work was just uncollected).
                    favoriteInfos.clear();
                    clickPosition = -1;
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    // 加载失败时点击刷新的回调
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries with the current pageIndex, which is 1 after a first-page failure.
            hideFail();
            failLayout.setVisibility(View.GONE);

            showLoading(false);
            sendHttpRequest();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Shows back-to-top once scrolling stops with items past position 10 laid out; any
            // other scroll state hides it.
            if (recyclerViewIndex > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Asks the server to open one work for viewing. On code 1 the row's look status is set to 1 in
     * place, and any other code shows the server's desc.
     */
    public void sendLookReview(final int position) {
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        // The works id is read when the request is built. The success handler later uses the same
        // final position to find the row again.
        params.put("workId", String.valueOf(favoriteInfos.get(position).getWorksId()));
        HttpUtil.post(getActivity(), ApiUrls.LOOK_REVIEW, params, new ResponseCallback() {

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean collectBean = JSON.parseObject(result, BaseBean.class);

                if (null == collectBean) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }

                if (1 == collectBean.code) {
                    favoriteInfos.get(position).setLookStatus(1);
                    ToastUtil.showToast(getActivity(), getString(R.string.goods_look_status_0));
                } else {
                    ToastUtil.showToast(getActivity(), collectBean.desc);
                }
            }
        });
    }

    /*
     * 点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        // Adds the event's count to the like count of the last clicked row, so 12 plus a count of
        // 1 gives 13. Nothing happens while no row is recorded.
        if (-1 != clickPosition) {
            int count = favoriteInfos.get(clickPosition).getGoodCount();
            favoriteInfos.get(clickPosition).setGoodCount(count + event.count);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
