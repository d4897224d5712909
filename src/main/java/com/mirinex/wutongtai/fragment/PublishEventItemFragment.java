/*
 * Loads a paged list of social event entries from the server into a pull-to-refresh RecyclerView,
 * ten per page, for the scene chosen by setScene. ButterKnife fills the view fields, then
 * initView, initData and initListener run; scene "1" starts its first request in
 * onActivityCreated, while other scenes wait for firstFromPage, a pull or the retry button.
 * onRefresh, onLoadMore and the retry button set pageIndex and call getSnsEventApi, whose callback
 * replaces the list on page 1, appends on later pages and steps pageIndex back when a later page
 * fails. The shared isLoading flag blocks a second pull request until onFinished clears it.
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsEventAdapter3;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishEventItemFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener,
        FragmentLayoutHost.ScrollableChild {

    private static final String TAG = "PublishEventItemFragment";
    PullRecyclerView pullLoadMoreRecyclerView;
    ImageView ivTopTo;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;
    private RecyclerView recyclerView;
    private SnsEventAdapter3 mRecyclerViewAdapter;
    /**
     * Set by onLoadMore and onRefresh before a request and cleared in onFinished; while true,
     * further pulls are ignored.
     */
    private boolean isLoading = false;
    /**
     * One-based page requested next; a value of 1 makes a successful response replace the list
     * instead of appending to it.
     */
    private int pageIndex = 1;
    private LinearLayoutManager layoutManager;
    /**
     * The same list object is handed to the adapter in initData and is afterwards only cleared and
     * refilled, so notifyDataSetChanged sees the changes.
     */
    private ArrayList<SnsEventModel.DataBean.TagBean> eventInfos;
    /**
     * Sent as the scene request parameter and parsed with Integer.valueOf for the adapter, so it
     * must be a numeric string. setScene has to be called before onCreateView to reach the
     * adapter, and before onActivityCreated to affect the automatic first load.
     */
    private String scene = "1";

    public void setScene(String scene) {
        this.scene = scene;
    }

    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            // Retry restarts from page 1, matching the request callback, which shows the fail
            // layout for page-1 errors and empty results.
            pageIndex = 1;
            showLoading(true);
            getSnsEventApi();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk_list, null);
        // Binding must come first, because initView and initListener read the view fields that the
        // generated binding class assigns.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void firstFromPage() {

        // Runs after 200 ms on the button's queue. A request starts only when no entries are
        // loaded yet, so a call after a load has finished just scrolls back to the top.
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventInfos == null) {
                    eventInfos = new ArrayList<>();
                }
                if (eventInfos.size() == 0) {
                    showLoading(false);
                    getSnsEventApi();
                }
                pullLoadMoreRecyclerView.scrollToTop();
            }
        }, 200);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); //标识第一个可见的ITEM
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            //firstVisibleItemPosition==1 第一眼看到的就是2
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    public void getSnsEventApi() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("scene", scene);
        // Fixed page size of 10; pageIndex goes as a decimal string, e.g. "2" after one load-more
        // from page 1.
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex + "");
        HttpUtil.getAndCache(getActivity(), ApiUrls.SNS_EVENT_URL, params, true, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Every callback here first checks the inherited isOnPauseBefore flag and does
                // nothing when it is false. onFinished does the same, in which case isLoading and
                // the loading indicator are left as they were.
                if (!isOnPauseBefore) {
                    return;
                }
                SnsEventModel eventModel = JSON.parseObject(result, SnsEventModel.class);
                // A body that parses to nothing shows a data-error toast and leaves the list
                // unchanged.
                if (eventModel == null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                // A code of 1 marks success; any other code shows the server's desc text as a
                // toast.
                if (1 == eventModel.code) {
                    if (eventModel.getData() != null &&
                            eventModel.getData().getTag() != null && eventModel.getData().getTag().size() > 0) {
                        if (1 == pageIndex) {//第1页数据
                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            // Clearing only after a non-empty page 1 has arrived keeps the old
                            // entries on screen while a refresh is pending.
                            eventInfos.clear();
                        }

                        // Compares the page the server returned with its page count, which arrives
                        // as a string. For example, pageIndex 3 with pageCount "3" hides the
                        // footer and turns off pull-up loading, while pageIndex 2 of "3" keeps
                        // both on. A non-numeric pageCount makes Integer.valueOf throw.
                        if ((eventModel.getData().getPageIndex()) >= Integer.valueOf(eventModel.getData().getPageCount())) {
                            //不能在刷新了
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }

                        eventInfos.addAll(eventModel.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else if (1 == pageIndex) {
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        pullLoadMoreRecyclerView.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), eventModel.desc);
                }
            }

            public void onCancelled(Exception cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed page 1 shows the error view together with its retry button.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    // Undoes the increment from onLoadMore so that the next pull asks for the same
                    // page again. For example, if loading page 4 fails, pageIndex returns to 3 and
                    // the next onLoadMore requests 4.
                    pageIndex--;
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
                // Ends the pull animation and releases isLoading so the next onRefresh or
                // onLoadMore can start.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

        });
    }

    @Override
    public void initData() {
        eventInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SnsEventAdapter3(getActivity(), eventInfos, Integer.valueOf(scene));
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response shows that more pages exist.
        mRecyclerViewAdapter.setShowFooter(false);

    }

    @Override
    public void initListener() {
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        // The fragment itself handles this click in onClick.
        ivTopTo.setOnClickListener(this);

        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);
    }

    @Override
    public void initView(View view) {
        pullLoadMoreRecyclerView.setLinearLayout();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // The cast relies on setLinearLayout having installed a LinearLayoutManager; the scroll
        // listener reads first-visible positions from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ("1".equals(scene)) {// scene 1 loads right away
            showLoading(true);
            getSnsEventApi();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullLoadMoreRecyclerView.scrollToTop();
            // Hidden right away, because the scroll listener only updates the button when the
            // scroll state changes.
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // The page number advances before the request; onError steps it back if that page
            // fails.
            pageIndex++;
            getSnsEventApi();
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // A refresh restarts at page 1, which makes the success callback clear the list before
            // adding the new entries.
            pageIndex = 1;
            getSnsEventApi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }
}
