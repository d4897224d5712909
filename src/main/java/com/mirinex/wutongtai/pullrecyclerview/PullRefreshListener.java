/*
 * Forwards a swipe-to-refresh gesture to a PullRecyclerView and starts a refresh only when that
 * view's refresh flag shows none already running.
 */
package com.mirinex.wutongtai.pullrecyclerview;

import android.support.v4.widget.SwipeRefreshLayout;

public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private PullRecyclerView pullRecyclerView;

    public PullRefreshListener(PullRecyclerView pullRecyclerView) {
        this.pullRecyclerView = pullRecyclerView;
    }

    @Override
    public void onRefresh() {
        //if swiprefreshlayout is not refreshing so can do the next request
        if (!pullRecyclerView.isRefresh())
        {
            // The flag is set before refresh() runs, so another onRefresh that arrives during the
            // refresh sees true and is dropped.
            pullRecyclerView.setIsRefresh(true);
            pullRecyclerView.refresh();
        }
    }
}
