package com.mirinex.wutongtai.pullrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;

/**
 * RecyclerView with pull-to-refresh (a swipe-refresh layout around it) and load-more (once the
 * last item is reached while scrolling on, see PullScrollListener; the adapters show their own
 * footer row meanwhile). Both report to an OnPullLoadMoreListener, and the owner calls
 * setPullLoadMoreCompleted when its request has ended. The list starts with a vertical
 * LinearLayoutManager.
 */
public class PullRecyclerView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private TSwipeRefreshLayout mSwipeRefreshLayout;
    private OnPullLoadMoreListener mPullLoadMoreListener;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean pullRefreshEnable = true;
    private boolean pushRefreshEnable = true;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSwipeRefreshLayout = new TSwipeRefreshLayout(context, null);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_yellow, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark);
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        // Added, not set: the owners call recyclerView.setOnScrollListener for their own use.
        mRecyclerView.addOnScrollListener(new PullScrollListener(this));
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setLinearLayout();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Vertical list.
     */
    public void setLinearLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * The same as setLinearLayout: prepares the list as a vertical LinearLayoutManager list.
     */
    public void init() {
        setLinearLayout();
    }

    public void initLayout() {
        setLinearLayout();
    }

    public void initRecyclerView() {
        setLinearLayout();
    }

    public void setupRecyclerView() {
        setLinearLayout();
    }

    /**
     * Vertical grid of spanCount columns.
     */
    public void setGridLayout(int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Vertical staggered grid (waterfall) of spanCount columns.
     */
    public void setStaggeredGridLayout(int spanCount) {
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /**
     * Whether pulling down refreshes. PullScrollListener turns the swipe layout on and off as the
     * list leaves and reaches its top, within this setting.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        setSwipeRefreshEnable(enable);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Whether reaching the last item loads more; owners switch it off on the last page.
     */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * More can be loaded only when someone listens for onLoadMore.
     */
    public boolean hasMore() {
        return mPullLoadMoreListener != null;
    }

    /**
     * Called by PullRefreshListener once a pull has set isRefresh.
     */
    public void refresh() {
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        } else {
            setPullLoadMoreCompleted();
        }
    }

    /**
     * Called by PullScrollListener once the last item is reached and isLoadMore is set.
     */
    public void loadMore() {
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onLoadMore();
        } else {
            setPullLoadMoreCompleted();
        }
    }

    /**
     * Ends a refresh or a load-more: hides the refresh spinner and lets the next pull or load start.
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        mSwipeRefreshLayout.setRefreshing(false);
        isLoadMore = false;
    }

    public interface OnPullLoadMoreListener {
        /**
         * Pulled down at the top: load the first page again.
         */
        void onRefresh();

        /**
         * The last item was reached: load the next page.
         */
        void onLoadMore();
    }
}
