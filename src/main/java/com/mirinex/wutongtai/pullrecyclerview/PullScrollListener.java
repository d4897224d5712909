/*
 * On each scroll event, reads the first and last visible item positions from the layout manager
 * the RecyclerView uses, then drives two behaviours of the owning PullRecyclerView.
 * Swipe-to-refresh is switched off whenever the first position is not 0, and switched on at 0 only
 * if pull refresh is enabled. Load-more fires once the end is reached, provided more data is
 * reported, no refresh or load is in progress and the scroll moved forward. The view's isRefresh
 * and isLoadMore flags are shared with PullRefreshListener, and this class only ever sets
 * isLoadMore to true.
 */
package com.mirinex.wutongtai.pullrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.mirinex.wutongtai.util.Logger;

public class PullScrollListener extends RecyclerView.OnScrollListener {

    private PullRecyclerView pullRecyclerView;

    public PullScrollListener(PullRecyclerView pullRecyclerView) {
        this.pullRecyclerView = pullRecyclerView;
    }

    /**
     * Precondition: arr has at least one element, or arr[0] throws. Spans report -1 when they have
     * no fully visible item, so {-1, 7, 5} gives 7, and the result is -1 only when every span
     * reports -1.
     */
    private int findMax(int[] arr){
        int max = arr[0];
        for (int value : arr) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //if recyclerview is scrolling to top/bottom should set recyclerview canrefresh enable true
        //if is scrolling in the middle opposite

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Counts all items known to the layout manager, not only visible ones, and the bottom
        // check compares against totalItemCount - 1.
        int totalItemCount=layoutManager.getItemCount();
        int lastCompletelyVisibleItem , firstVisibleItem ;
        boolean isLast = false;
        //GridLayoutManager and LinearLayoutManager
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastCompletelyVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // Both positions require the item to be fully on screen, so a partly visible item 0
            // gives a first position other than 0 and keeps swipe refresh off.
            firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastCompletelyVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span, and each call fills a slot with that span's position, or -1 when
            // none applies.
            int[] lastPositions=new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastCompletelyVisibleItem = findMax(lastPositions);
            // The same array is refilled with each span's first visible position, where partly
            // visible items count, and only span 0's entry is used. The last position was already
            // taken by findMax above.
            firstVisibleItem =staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions)[0];

            // -1 in both means no item is fully visible and span 0 shows nothing, and that case is
            // treated as reaching the end so load-more may fire.
            if(-1==lastCompletelyVisibleItem&&-1==firstVisibleItem){
              isLast = true;
            }
            if(firstVisibleItem>0&&totalItemCount>0){
                // Example: firstVisibleItem 5, lastCompletelyVisibleItem -1 and totalItemCount 6
                // give 5 - (-1) = 6, which marks the end.
                if(firstVisibleItem-lastCompletelyVisibleItem==totalItemCount){
                    isLast = true;
                }
            }

            Logger.logDebug("RecyclerViewOnScroll","lastCompletelyVisibleItem===="+lastCompletelyVisibleItem+"isLast=="+isLast+
                    ";firstVisibleItem=="+firstVisibleItem+";totalItemCount=="+totalItemCount+";lastPositions"+
                    java.util.Arrays.toString(lastPositions));

        }else {
            // Any other layout manager reports 0 for both, so refresh may be enabled, and the
            // bottom test passes only when totalItemCount is 1 (0 == 1 - 1).
            lastCompletelyVisibleItem = firstVisibleItem= 0;
        }
        //setSwipeRefreshLayoutEnable;  swiprefreshlayout支持下拉刷新（即recyclerView在第一项）
        if (firstVisibleItem == 0) {
            Logger.logDebug("RecyclerViewOnScroll","==== true");
            if (pullRecyclerView.getPullRefreshEnable()) {
                pullRecyclerView.setSwipeRefreshEnable(true);
            }
        } else {
            Logger.logDebug("RecyclerViewOnScroll","==== false");

            pullRecyclerView.setSwipeRefreshEnable(false);
        }
        //setLoadMoreEnable;  支持上拉加载更多
        if (pullRecyclerView.getPushRefreshEnable()&&!pullRecyclerView.isRefresh()) {
            // Example: with 20 items the end is reached when the last fully visible position is
            // 19.
            if ((pullRecyclerView.hasMore()) && (lastCompletelyVisibleItem == totalItemCount - 1||isLast)) {
                if (!pullRecyclerView.isLoadMore()
                        && (dx > 0 || dy > 0)) {
                    // The flag is set before loadMore(), so later scroll events in the same
                    // gesture see isLoadMore as true and do not start a second load.
                    pullRecyclerView.setIsLoadMore(true);
                    pullRecyclerView.loadMore();
                }
            }
        }
    }
}
