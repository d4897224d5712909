/*
 * Shows the user's collected exhibition goods in a two-column grid, loaded from the server 10
 * items per page. The parent tab calls firstFromPage, which loads page 1 only while the list is
 * empty; pull refresh resets pageIndex to 1 and load more advances it. getSnsEventApi's callback
 * then replaces or extends the shared list, switches the footer and push refresh on or off, and
 * shows the fail layout when page 1 is empty or fails. isLoading is set before refresh and
 * load-more requests and cleared in onFinished. Collect events from EventBus remove an item and
 * keep it in tempSnsCollect so it can be put back.
 */
package com.mirinex.wutongtai.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.ExhibitionGoodsAdapter;
import com.mirinex.wutongtai.activity.ExhibitionGoodsDetailActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.SnsCollectEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展览品
 */
public class UserCollectionGoodsFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener {
    /**
     * Used as the log tag and as the page name for both analytics page start and page end calls.
     */
    private static final String TAG = "UserCollectionGoodsFragment";
    /**
     * Grid span count, passed to setGridLayout; the item decoration also uses it to find the first
     * row.
     */
    private static final int COLUMN = 2;
    TitleBar titleBar;

    PullRecyclerView pullRecyclerView;
    ImageView ivTopTo;
    ImageView imageView1;//图片
    TextView tvHint;// 提示
    Button btnRefresh;// 刷新
    LinearLayout failLayout;
    LinearLayout layoutRoot;

    private RecyclerView recyclerView;
    private GridLayoutManager gridManager;//gridView样式列表.

    /**
     * The same list instance is handed to the adapter in initData, so each change here is shown
     * after notifyDataSetChanged; the span lookup and the item decoration read its size.
     */
    private ArrayList<ExhibitionGoodsModel.DataBean.TagBean> list;
    private ExhibitionGoodsAdapter mRecyclerViewAdapter;
    /**
     * Set by onRefresh and onLoadMore before a request and cleared in onFinished, so a second pull
     * is ignored while a page is in flight; firstFromPage and the retry button call getSnsEventApi
     * without setting it.
     */
    private boolean isLoading = false;
    /**
     * Holds only the last removed item, so a second removal replaces the first one.
     */
    private ExhibitionGoodsModel.DataBean.TagBean tempSnsCollect;//取消后暂存的条目, 可恢复到列表.

    /**
     * 1-based page number sent with each request; it is stepped back when a later page fails, so
     * the next load more asks for the same page again.
     */
    private int pageIndex = 1;//当前页.

    private Intent goodsIntent;

    /**
     * Posted with a 200 ms delay; it creates the list if initData has not run yet, loads only when
     * the list is empty, and otherwise just scrolls to the top, so returning to a filled tab sends
     * no request.
     */
    public void firstFromPage() {
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list.size() == 0) {
                    showLoading(false);
                    getSnsEventApi();//第一次加载数据.
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }

    /**
     * Retry button on the fail layout: starts again from page 1 with the loading view.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(false);
            getSnsEventApi();
        }
    };

    /**
     * 查询用户收藏的展览品.
     */
    public void getSnsEventApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(getActivity()));
        map.put("token", UserPrefs.getToken(getActivity()));
        // Page size is fixed at 10 items.
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.postAndCache(getActivity(), ApiUrls.USER_COLLECTION_GOODS, map, true, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Each callback returns at once when the BaseFragment flag isOnPauseBefore is
                // false, so no view or list state changes in that case.
                if (!isOnPauseBefore) {
                    return;
                }
                // A body that parses to null shows a data error toast and leaves the list
                // unchanged.
                ExhibitionGoodsModel subjectModel = JSON.parseObject(result, ExhibitionGoodsModel.class);
                if (null == subjectModel) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                // Code 1 means success; any other code shows the server's desc text and steps a
                // later page back.
                if (1 == subjectModel.code) {
                    //成功
                    if(subjectModel.getData()!=null&&subjectModel.getData().getTag()!=null&&subjectModel.getData().getTag().size()>0){
                        // Page 1 replaces the content: the list is cleared before appending, so a
                        // refresh does not duplicate items.
                        if (1 == pageIndex) {
                            pullRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            list.clear();
                        }

                        // Last-page check, e.g. pageIndex 3 and pageCount "3" hide the footer and
                        // turn off push refresh, while pageIndex 2 keeps both on; pageCount is a
                        // string, so a non-numeric value makes Integer.valueOf throw
                        // NumberFormatException.
                        if(subjectModel.getData().getPageIndex() >= Integer.valueOf(subjectModel.getData().getPageCount())){
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        }else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }

                        list.addAll(subjectModel.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }else{
                        //数据为空.
                        if (1 == pageIndex) {
                            // An empty page 1 shows the no-data hint with the retry button hidden;
                            // an empty later page changes nothing on screen.
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), subjectModel.desc);
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // Only a failed page 1 shows the fail layout with a retry button. A failed later
                // page steps pageIndex back and ends the load in onFinished.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }
            }

            public void onCancelled(Exception ex) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Ends the loading view and the pull state and clears isLoading whatever the
                // result was.
                hideLoading();
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }

    @Override
    public void initData() {
        titleBar.setVisibility(View.GONE);
        // One intent is reused for every item click; its extras are overwritten on each click.
        goodsIntent = new Intent(getActivity(), ExhibitionGoodsDetailActivity.class);

        list = new ArrayList<>();
        mRecyclerViewAdapter = new ExhibitionGoodsAdapter(getActivity(), list);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a first page reports that more pages exist.
        mRecyclerViewAdapter.setShowFooter(false);
        // Item spacing in whole pixels from the dimension resource.
        int decorationStatus = (int) getResources().getDimension(R.dimen.default_5dp);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(decorationStatus);
        recyclerView.addItemDecoration(spacesItemDecoration);

        /**
         * 设置item占用的列数.
         */
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                /**
                 * position包括头尾总数.  footer单独占用一行.
                 */
                if (position == list.size()) {
                    // The footer sits at position list.size(), right after the last item, and
                    // spans every column; e.g. with 10 items, position 10 takes both columns and
                    // positions 0 to 9 take one each.
                    return gridManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // The back-to-top button is handled by this fragment's onClick.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        // Shows or hides the back-to-top button as scrolling stops or starts.
        recyclerView.setOnScrollListener(scrollListener);
        /**
         * item点击事件, 进入展览品详情.
         */
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                if (ToastUtil.isRapidClick()) {
                    return;
                }
                // A position at or past list.size() is the footer, so that tap is ignored.
                if (position >= list.size()) {
                    return;
                }
                // The event id goes in the "works_id" extra and the goods id in the "filter_id"
                // extra.
                goodsIntent.putExtra("works_id", list.get(position).getEventId());
                goodsIntent.putExtra("filter_id", list.get(position).getGoodsId());
                startActivity(goodsIntent);
            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, int position) {
            }
        });
    }

    @Override
    public void initView(View rootView) {
        // Must run before getLayoutManager, because the cast to GridLayoutManager depends on the
        // grid layout being set here.
        pullRecyclerView.setGridLayout(COLUMN);
        recyclerView = pullRecyclerView.getRecyclerView();
        gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 左右各留space, 相邻item间隔为2倍space
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing in pixels; recyclerViewIndex is only a scratch value overwritten for each item.
         */
        private int space;
        private int recyclerViewIndex = -1;//item位置.

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = space;
            Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;" + state);
            //上下间隙
            if (recyclerViewIndex < COLUMN) {
                outRect.top = space * 2;
            } else {
                outRect.top = space;
            }
            // E.g. with 10 items, positions 8 and 9 and the footer at 10 are greater than 7 and
            // get a double bottom gap.
            if (recyclerViewIndex > list.size() - 3) {
                outRect.bottom = space * 2;
            } else {
                outRect.bottom = space;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The button shows only when scrolling stops with the first visible position above 10;
            // any other state hides it, including while the grid is moving.
            int firstVisibleItemPosition = gridManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must fill the view fields before initView runs, and initView must set
        // recyclerView and gridManager before initData and initListener use them.
        View rootView = inflater.inflate(R.layout.activity_exhibition_goods, null);
        ButterKnife.bind(this, rootView);
        // The check avoids registering twice when the view is created again; unregistering happens
        // only in onDestroy.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void snsCollectEventBus(SnsCollectEvent event) {
        // Count -1 removes the first item whose goods id equals event.userId and keeps it for a
        // possible re-collect.
        if (-1 == event.count) { //取消收藏.
            for (int i = 0; i < list.size(); i++) {
                if (event.userId.equals(list.get(i).getGoodsId())) {
                    tempSnsCollect = list.get(i);
                    list.remove(i);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (1 == event.count) { //重新收藏.
            // A re-collected item is added at the end of the list, not at its old position.
            // Only the goods item that was removed comes back (event details post this event type too).
            if(null!=tempSnsCollect && TextUtils.equals(event.userId, tempSnsCollect.getGoodsId())){
                list.add(tempSnsCollect);
                tempSnsCollect = null;
            }
            // The adapter is notified even when no item was restored.
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, only the pull state ends and a toast shows; pageIndex is not changed.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // The page is advanced before the request; the failure paths in the callback step it
            // back.
            pageIndex++;
            getSnsEventApi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session opened in onResume.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(),TAG);
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // Resets to page 1; the success handler then clears the list before adding the new
            // page.
            pageIndex = 1;
            getSnsEventApi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(),TAG);
        PageStatistics.onEvent(getActivity(), "user_service");
        TCAgent.onEvent(getActivity(), "user_service");
    }
}
