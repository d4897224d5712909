/*
 * Shows the member's event list, for the member id and token read from UserPrefs, as a paged list
 * with pull-to-refresh and push-to-load-more. onCreateView finds the views, attaches an
 * EventAdapter that shares msgInfos, and registers the listeners. firstFromPage starts the first
 * load only while the list is empty. Refresh, load-more and the retry button each set pageIndex
 * and call sendHttpRequest, whose callback either replaces the list (page 1) or appends to it.
 * isLoading blocks a second refresh or load-more until the callback's onFinished clears it.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.EventAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的活动
 */

public class UserMessageFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild {

    /**
     * Serves as both the log tag and the page name passed to the two analytics agents in onResume
     * and onPause.
     */
    private final static String TAG = "UserMessageFragment";

    private PullRecyclerView pullRecyclerView;
    private EventAdapter mRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place; the adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<SnsEventModel.DataBean.TagBean> msgInfos;

    /**
     * One-based page to request: refresh and retry set it to 1, load-more adds 1, and a failed
     * later page subtracts 1 again, so the next load-more repeats the failed page.
     */
    private int pageIndex = 1;
    /**
     * Set by onRefresh and onLoadMore before a request and cleared in the callback's onFinished;
     * while set, further refresh or load-more gestures send nothing.
     */
    private boolean isLoading = false;

    private RecyclerView recyclerView;

    private LinearLayout failLayout;
    private Button btnRefresh;
    private TextView tvHint;
    private ImageView notDataImage;

    //回到顶部图标
    private ImageView ivTopTo;


    /**
     * The footer stays hidden until a response shows whether more pages exist.
     */
    @Override
    public void initData() {
        msgInfos = new ArrayList<>();
        mRecyclerViewAdapter = new EventAdapter(getActivity(), msgInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
    }

    /**
     * ivTopTo clicks go to this fragment's onClick; the scroll and retry listeners are field
     * initializers, so they already exist when this runs.
     */
    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);
    }

    /**
     * Hint, retry button and image are looked up inside failLayout rather than the whole view.
     */
    @Override
    public void initView(View view) {
        failLayout= (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint= (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh= (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo= (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // Runs before the layout manager is fetched, because the next lines read it from the inner
        // RecyclerView and cast it to LinearLayoutManager.
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
        notDataImage = (ImageView) failLayout.findViewById(R.id.imageView1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstFromPage();
    }

    /**
     * Runs 200 ms later on btnRefresh's message queue, after the views are in place. A request is
     * sent only when the list is empty, so returning to a filled list only scrolls it to the top.
     */
    public void firstFromPage(){
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(msgInfos==null){
                    msgInfos=new ArrayList<>();
                }
                if(msgInfos.size()==0){
                    showLoading(false);
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        },200);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity; ivTopTo is the only view routed here.
        if(v==ivTopTo){
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: initData needs the views found by initView, and initListener needs those
     * views plus the adapter installed by initData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_list, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * Without a network the spinner is stopped and pageIndex is left unchanged. Otherwise, for
     * example, page 2 becomes 3 and is requested, unless a request is still running.
     */
    @Override
    public void onLoadMore() {

        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            pageIndex += 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);// 手动统计页面
    }

    /**
     * Same network guard as onLoadMore. On success the callback clears the list before adding page
     * 1, so old rows are replaced rather than duplicated.
     */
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
            pageIndex = 1;
            // 网络加载数据
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);// 手动统计页面
    }


    /**
     * Retry always starts again from page 1 and shows the loading state, because the failure
     * layout only appears when page 1 failed or came back empty.
     */
    View.OnClickListener failListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            pageIndex = 1;
            sendHttpRequest();
        }
    };

    /**
     * Shows the back-to-top icon only once scrolling has stopped past the top rows. For example, a
     * first visible position of 11 with state IDLE shows it, while 10, or any state other than
     * IDLE, hides it.
     */
    RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//第一个可见的item
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    //网络获取数据
    public void sendHttpRequest() {
        // Asks for 10 rows of page pageIndex, with a cache time of 10 passed to HttpUtil. A
        // missing network only adds a toast here; the request is still sent.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        int cacheTime=10;//缓存时间
        HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.USER_EVENT_LIST, params,true, cacheTime,new ResponseCallback(){
            @Override
            public void onSuccess(String response) {
                // Does nothing unless the inherited isOnPauseBefore flag is true; onError and
                // onFinished use the same check, so isLoading is then left unchanged.
                if (!isOnPauseBefore)
                    return;
                SnsEventModel dataMode = JSON.parseObject(response, SnsEventModel.class);
                if (dataMode == null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                // code 1 with a non-empty tag list fills the list; code 1 with no rows shows the
                // empty state only on page 1; any other code just toasts the server's desc.
                if (dataMode.code == 1) {
                    if (dataMode.getData() != null && dataMode.getData().getTag() != null && dataMode.getData().getTag().size() > 0) {
                        if (1 == pageIndex) {
                            pullRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            msgInfos.clear();
                        }
                        // Stops load-more on the last page. For example, pageIndex 3 with a page
                        // count of 3 hides the footer and disables push, while page 2 of 3 keeps
                        // both on.
                        if (dataMode.getData().getPageIndex() >= Integer.valueOf(dataMode.getData().getPageCount())) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }
                        msgInfos.addAll(dataMode.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page changes nothing here; the list keeps its rows and
                        // onFinished stops the spinner.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            pullRecyclerView.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), dataMode.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore)
                    return;
                // A failed first page shows the error text with the retry button. A failed later
                // page only moves pageIndex back, so the rows already shown stay.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex -= 1;
                }
            }

            // Runs after success or error, ending the loading state and the pull or push spinner
            // so the next gesture can send a request.
            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
                hideLoading();
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

            public void onCancelled(Exception ex) {
            }
        });
    }
}
