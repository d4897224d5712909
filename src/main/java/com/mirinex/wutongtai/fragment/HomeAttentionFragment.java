/*
 * Shows the followed works as a two-column staggered list that loads 10 items per page by POST.
 * onCreateView wires the views, then the adapter, then the listeners; the first load,
 * pull-to-refresh, load-more and the retry button all go through sendHttpRequest and one shared
 * callback. That callback rescales each item to the column width and appends it to the list the
 * adapter reads. pageIndex and isLoading are shared by the request triggers and the callback. A
 * ZanEvent adjusts the like count of the last clicked item, and the look-status actions open
 * WorksApplyActivity, whose result (request 100) updates the stored row.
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
import com.mirinex.wutongtai.adapter.AttentionStaggeredAdapter;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.WorksApplyActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.AttentionModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 关注
 */
public class HomeAttentionFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener,
        AttentionStaggeredAdapter.ItemActionListener {

    private final static String TAG = "HomeAttentionFragment";

    private ArrayList<AttentionModel.DataBean.ListBean> attentionInfos;

    private AttentionStaggeredAdapter mRecyclerViewAdapter;

    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;

    private ImageView ivTopTo;

    private PullRecyclerView pullRecyclerView;

    private RecyclerView recyclerView;

    /**
     * One-based page number sent with each request; set to 1 for the first load and for refresh,
     * raised by load-more and lowered again when a load-more fails.
     */
    private int pageIndex = 1;

    /**
     * Adapter position of the last view passed through SpacesItemDecoration.getItemOffsets; the
     * scroll listener reads it to decide whether to show the back-to-top button.
     */
    private int recyclerViewIndex = -1;

    /**
     * Chooses the request mode in sendHttpRequest: true uses postWithCacheExpiry with 30, false
     * uses postAndCache. Pull-to-refresh sets it false, and the delayed task in onActivityCreated
     * sets it back to true.
     */
    private boolean isCacheData = true;

    /**
     * Stops refresh and load-more from starting overlapping requests; onFinished clears it.
     */
    private boolean isLoading = false;

    private boolean isFollow = false;

    /**
     * Item last reported by the adapter through onPosition; -1 means none, and zanEventBus applies
     * like-count changes to this row.
     */
    public int clickPosition = -1;
    /**
     * Row waiting for the result of request 100; onActivityResult resets it to -1 after every
     * result.
     */
    public int applyPosition = -1;

    /**
     * A single Intent reused for every launch; each launch overwrites its four extras.
     */
    private Intent applyIntent;

    private ResponseCallback callback = new ResponseCallback() {
        public void onCancelled(Exception e) {

        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            if (!isOnPauseBefore) {
                return;
            }
            // The fail layout appears only for page 1 when isLoading is false. That is the first
            // load or the retry button. Failures from pull-to-refresh and load-more, which set
            // isLoading, do not show it. A failed load-more steps pageIndex back.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
            if (pageIndex > 1 && isLoading) {
                pageIndex--;
            }
        }

        @Override
        public void onFinished() {
            // Clearing isLoading here, after success or error, lets the next refresh or load-more
            // start; setPullLoadMoreCompleted ends the pull or load-more indicator.
            if (!isOnPauseBefore) {
                return;
            }
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }

        @Override
        public void onSuccess(String json) {
            if (!isOnPauseBefore) {
                return;
            }
            // A code other than 1 only shows the server's desc as a toast; the list in the same
            // response is still processed below.
            AttentionModel model = JSON.parseObject(json, AttentionModel.class);
            if (model != null && 1 != model.code) {
                ToastUtil.showToast(getActivity(), model.desc);
            }
            if (model != null && model.getData() != null && model.getData().getList() != null
                    && model.getData().getList().size() > 0) {
                if (1 == pageIndex) {
                    // Page 1 replaces the current items.
                    attentionInfos.clear();
                    failLayout.setVisibility(View.GONE);
                }
                // Once the returned page index reaches pageCount, load-more is turned off; any
                // later page turns it back on.
                if (model.getData().getPageIndex() >= model.getData().getPageCount()) {
                    // 没有更多发布
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    pullRecyclerView.setPushRefreshEnable(true);
                }
                int dip5 = (int) getResources().getDimension(R.dimen.default_5dp);
                for (int i = 0; i < model.getData().getList().size(); i++) {
                    AttentionModel.DataBean.ListBean works = model.getData().getList().get(i);

                    int width = works.getWidth();
                    int height = works.getHeight();
                    // All operands are ints, so the halving is integer division before the float
                    // conversion. With a screen width of 1080 and dip5 of 15, itemWidth is (1080 -
                    // 60) / 2 = 510.
                    float itemWidth = (DeviceUtil.getScreenWidth(getActivity()) - dip5 * 4) / 2;//屏幕宽度-边距
                    works.setWidth((int) itemWidth);//换算出大图比例
                    // Keeps the aspect ratio at the column width. A 1000x1500 item gives 1500 /
                    // (1000 / 510f) ≈ 765. A stored width of 0 divides by 0.0f, which is infinity
                    // or NaN, so the int cast gives Integer.MAX_VALUE or 0.
                    works.setHeight((int) (height / (width / itemWidth)));
                    attentionInfos.add(works);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();

            } else {
                if (1 == pageIndex && model != null && model.getData() != null
                        && model.getData().getList() != null) {
                    // An empty page 1 clears the current items.
                    attentionInfos.clear();
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
                // For page 1, the no-data hint (without a retry button) shows on the first load or
                // retry, or whenever the list ended up empty. This also covers a response that
                // parsed to null.
                if (1 == pageIndex && (!isLoading || attentionInfos.isEmpty())) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Retry button: hides the fail view and loads again with the current pageIndex and cache mode.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            sendHttpRequest();
        }
    };


    /**
     * Runs 200 ms later, posted on ivTopTo. It requests page 1 only when the list is empty and
     * scrolls to the top in every case.
     */
    public void firstFromPage() {
        ivTopTo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (attentionInfos == null) {
                    attentionInfos = new ArrayList<AttentionModel.DataBean.ListBean>();
                }
                if (attentionInfos.size() == 0) {
                    //列表数量为0，显示正在加载界面，发送网络请求
                    showLoading(false);
                    pageIndex = 1;
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }

    @Override
    public void initData() {
        applyIntent = new Intent(getActivity(), WorksApplyActivity.class);

        attentionInfos = new ArrayList<AttentionModel.DataBean.ListBean>();
        // The adapter is given this same list object, so the callback only mutates attentionInfos
        // and then calls notifyDataSetChanged.
        mRecyclerViewAdapter = new AttentionStaggeredAdapter(getActivity(), attentionInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);

        int dip5 = (int) getResources().getDimension(R.dimen.default_5dp);
        SpacesItemDecoration decoration = new SpacesItemDecoration(dip5);
        recyclerView.addItemDecoration(decoration);

        showLoading(true);
    }

    @Override
    public void initListener() {
        // The listener shows or hides the back-to-top button when scrolling stops; see
        // scrollListener.
        recyclerView.setOnScrollListener(scrollListener);

        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // Handled by onClick, which scrolls to the top and hides the button.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        mRecyclerViewAdapter.setItemListener(this);
    }

    @Override
    public void initView(View view) {
        failLayout = view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // Two columns; the item width computation in onSuccess and the first-row and last-row
        // offsets in SpacesItemDecoration assume this count.
        pullRecyclerView.setStaggeredGridLayout(2);
        recyclerView = pullRecyclerView.getRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After 200 ms this puts the fragment back into cached, first-page mode for the next
        // request.
        ivTopTo.postDelayed(new Runnable() {
            @Override
            public void run() {
                isCacheData = true;
                pageIndex = 1;
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 for request 100 with data is applied; a missing wx_status extra reads
        // as 0. The row is changed in place without notifying the adapter.
        if (0 == resultCode && 100 == requestCode && data != null) {
            int wxStatus = data.getIntExtra("wx_status", 0);
            if (applyPosition >= 0) {
                AttentionModel.DataBean.ListBean attention = attentionInfos.get(applyPosition);
                attention.setLookStatus(wxStatus);
            }
        }
        applyPosition = -1;
    }

    @Override
    public void onClick(View view) {
        if (view == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the root of the layout are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_home_attention, null);
        // The check avoids registering twice when the view is created again; onDestroyView
        // unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        // The order matters: initData needs the views found by initView, and initListener needs
        // the adapter created by initData.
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
        // Without a network, load-more stops its indicator and returns without changing pageIndex.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // The next page is requested; if it fails, onError steps pageIndex back so it can be
            // retried.
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onLookStatus(int position, int lookStatus) {
        // Status 1 opens the apply screen without expecting a result. Status 2 requires a login
        // first and then waits for request 100. Status -1 waits for the result with no login
        // check. Any other value does nothing.
        if (1 == lookStatus) {
            applyIntent.putExtra("wx_status", lookStatus);
            applyIntent.putExtra("filter_id", attentionInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", attentionInfos.get(position).getReason());
            applyIntent.putExtra("works_id", StringUtil.toIntSafely(attentionInfos.get(position).getWorksId()));
            startActivity(applyIntent);
        } else if (2 == lookStatus) {
            if (!UserPrefs.isLogin(getActivity())) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                applyPosition = position;
                applyIntent.putExtra("wx_status", lookStatus);
                applyIntent.putExtra("filter_id", attentionInfos.get(position).getFrequency());
                applyIntent.putExtra("search_word", attentionInfos.get(position).getReason());
                applyIntent.putExtra("works_id", StringUtil.toIntSafely(attentionInfos.get(position).getWorksId()));
                startActivityForResult(applyIntent, 100);
            }
        } else if (-1 == lookStatus) {
            applyPosition = position;
            applyIntent.putExtra("wx_status", lookStatus);
            applyIntent.putExtra("filter_id", attentionInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", attentionInfos.get(position).getReason());
            applyIntent.putExtra("works_id", StringUtil.toIntSafely(attentionInfos.get(position).getWorksId()));
            startActivityForResult(applyIntent, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onPosition(int position) {
        // Called by the adapter so that a later ZanEvent knows which row it applies to.
        this.clickPosition = position;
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
            // A pull refresh bypasses the cached-with-expiry mode and resets to page 1.
            this.isCacheData = false;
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
    }

    public void sendHttpRequest() {
        // Without a network this hides loading and shows a toast, but it does not return, so the
        // request below is still built and posted.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(getActivity()));
        map.put("token", UserPrefs.getToken(getActivity()));
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        // The memberId and token come from UserPrefs on every call, so a login or logout affects
        // the next request.
        if (isCacheData) {
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.ATTENTION_LIST, map, true, 30, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.ATTENTION_LIST, map, true, callback);
        }
    }

    /**
     * Posts the item's works id to LOOK_REVIEW. A reply with code 1 sets that item's look status
     * to 1 locally, and any other reply shows the server's desc. The adapter is not notified.
     */
    public void sendLookReview(final int position) {
        showLoading(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("workId", String.valueOf(attentionInfos.get(position).getWorksId()));
        HttpUtil.post(getActivity(), ApiUrls.LOOK_REVIEW, map, new ResponseCallback() {
            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
                BaseBean bean = JSON.parseObject(result, BaseBean.class);
                if (bean == null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                if (1 == bean.code) {
                    attentionInfos.get(position).setLookStatus(1);
                    ToastUtil.showToast(getActivity(), getString(R.string.goods_look_status_0));
                } else {
                    ToastUtil.showToast(getActivity(), bean.desc);
                }
            }
        });

    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The button appears only when scrolling comes to rest (state 0, idle) and the last
            // decorated position is beyond 10; every other state hides it.
            if (recyclerViewIndex > 10 && newState == 0) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Puts a space on the left and right of each item and a double space above the first two
     * positions and below the last two, so the outer margins match the gaps between columns.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Writes the fragment's recyclerViewIndex each time a child is measured, which is the
            // value the scroll listener reads.
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = space;
            Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;" + state);
            if (recyclerViewIndex < 2) {//第一第二数据
                outRect.top = space * 2;
            } else {
                outRect.top = space;
            }

            // With 10 items, positions 8 and 9 are greater than 7 and get the double bottom space.
            if (recyclerViewIndex > attentionInfos.size() - 3) {
                outRect.bottom = space * 2;
            } else {
                outRect.bottom = space;
            }
        }
    }

    /**
     * Runs on the main thread. It adds event.count to the like count of clickPosition, clamped at
     * 0, so a count of 3 with -5 gives 0. Nothing happens when no row was clicked or the position
     * is beyond the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        if (-1 != clickPosition && clickPosition < attentionInfos.size()) {
            int goodCount = attentionInfos.get(clickPosition).getGoodCount();
            attentionInfos.get(clickPosition).setGoodCount(goodCount + event.count < 0 ? 0 : goodCount + event.count);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
