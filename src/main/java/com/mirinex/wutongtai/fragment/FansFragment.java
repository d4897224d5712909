/*
 * Shows the signed-in member's fans as a paged list fetched from FANS_LIST, ten per page, with
 * pull-to-refresh, load-more, a back-to-top button and a failure layout with a retry button.
 * onCreateView binds the views through ButterKnife and then runs initView, initData and
 * initListener, and onActivityCreated starts the first load after a short delay. Refresh,
 * load-more and retry share pageIndex and isLoading: each sets pageIndex and calls
 * getFollowsDesignerApi, whose callback replaces or appends rows in data, and its onFinished
 * clears isLoading. Tapping a row's follow button sends FOLLOW_OPERATE and, on success, changes
 * that row's status in place.
 */
package com.mirinex.wutongtai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mirinex.wutongtai.adapter.DesignerFollowAdapter;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.DesignerFollows;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 粉丝列表
 */
public class FansFragment extends BaseFragment implements DesignerFollowAdapter.OnFollowClickListener, PullRecyclerView.OnPullLoadMoreListener {

    /**
     * Used both as the log tag and as the analytics page name.
     */
    private static final String TAG = "FansFragment";
    /**
     * 页码
     */
    private int pageIndex = 1;
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private DesignerFollowAdapter mRecyclerViewAdapter;
    private View viewRoot;
    /**
     * Row list given to the adapter in initData; it is changed in place with clear and addAll,
     * then notifyDataSetChanged is called.
     */
    private ArrayList<DesignerFollows.DataBean.ToMemberArrayBean> data;
    /**
     * Set by onRefresh and onLoadMore and cleared in onFinished, so a pull made while a request is
     * in flight is ignored.
     */
    private boolean isLoading = false;
    private ImageView ivTopTo;
    private LinearLayoutManager layoutManager;
    /**
     * 网络异常layout
     */
    TextView tvHint;
    /**
     * These three fields are package-private because FansFragment_ViewBinding assigns them
     * directly, and they stay null until ButterKnife.bind runs in onCreateView.
     */
    Button btnRefresh;
    LinearLayout failLayout;

    public void firstFromPage() {
        // Posted with a 200 ms delay; a request is made only when the list is empty, so a list
        // that already has rows is just scrolled back to the top.
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (data.size() == 0) {
                    showLoading(false);
                    getFollowsDesignerApi();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);
    }

    /**
     * 获取粉丝列表
     */
    public void getFollowsDesignerApi() {
        // pageSize is fixed at 10, and pageIndex is whatever the caller set before calling this
        // method.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.request(getActivity(), ApiUrls.FANS_LIST, params, true, 10, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Responses are ignored unless the base class flag isOnPauseBefore is true.
                if (!isOnPauseBefore) {
                    return;
                }
                DesignerFollows homeBean = JSON.parseObject(response, DesignerFollows.class);
                if (null == homeBean) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                // A code of 1 is treated as success; any other code shows the server's desc text.
                if (1 == homeBean.code) {
                    if (null != homeBean.getData() && null != homeBean.getData().getFansArray() && homeBean.getData().getFansArray().size() > 0) {
                        // A first-page response replaces the old rows only once it arrives with
                        // rows, so during a refresh the old list stays visible until then.
                        if (1 == pageIndex) {
                            data.clear();
                        }
                        //判断加载更多控件是否显示
                        if (homeBean.getData().getPageIndex() >= homeBean.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }
                        data.addAll(homeBean.getData().getFansArray());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-data hint without a retry button; an
                        // empty later page changes nothing.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.showToast(getActivity(), homeBean.desc);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed first page shows the error layout with retry; a failed later page rolls
                // pageIndex back, so after page 3 fails it returns to 2 and the next load-more
                // asks for page 3 again.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex -= 1;
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Stops the loading indicator and the pull animation and clears isLoading, so the
                // next refresh or load-more can start.
                hideLoading();
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });

    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        mRecyclerViewAdapter = new DesignerFollowAdapter(getActivity(), data);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports more pages.
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        // Needs initView and the ButterKnife binding to have run first, because it uses ivTopTo,
        // recyclerView and btnRefresh.
        mRecyclerViewAdapter.setListener(this);
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);
    }
    @Override
    public void onClick(View v) {
        // Only the back-to-top button is handled here.
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View view) {
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // setLinearLayout is called before the layout manager is read and cast to
        // LinearLayoutManager, which scrollListener uses to find the first visible row.
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_fans, null);
        // The binding must come before initListener, which sets btnRefresh's click listener.
        ButterKnife.bind(this, viewRoot);
        initView(viewRoot);
        initData();
        initListener();
        return viewRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the activity is created.
        firstFromPage();
    }

    /**
     * 取消关注、关注
     *
     * @param position
     * @param type
     */
    @Override
    public void onClickWith(final int position, final int type) {
        // A user who is not logged in is sent to the login guide and no request is made.
        if (!UserPrefs.isLogin(getActivity())) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        showLoading(false);
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("fansId", UserPrefs.getMemberId(getActivity()));
        parmas.put("token", UserPrefs.getToken(getActivity()));
        // fansId is the current member and objectId is the member shown in the tapped row.
        parmas.put("objectId", String.valueOf(data.get(position).getMemberId()));
        // Type 1 sends operate 2 and, on success, sets the row status to 2; any other type sends
        // operate 1 and sets status 1.
        if (1 == type) {
            parmas.put("operate", "2");
        } else {
            parmas.put("operate", "1");
        }

        HttpUtil.request(getActivity(), ApiUrls.FOLLOW_OPERATE, parmas, false, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean homeBean = JSON.parseObject(response, BaseBean.class);
                // An unparsable response is dropped here without a toast, unlike in the list load.
                if (null == homeBean) {
                    return;
                }
                if (1 == homeBean.code) {
                    if (type == 1) {
                        data.get(position).setToMemberStaus(2);
                        ToastUtil.showToast(getActivity(), getString(R.string.cancel_attention));
                    } else {
                        data.get(position).setToMemberStaus(1);
                        ToastUtil.showToast(getActivity(), getString(R.string.focus_success));
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), homeBean.desc);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Ends the loading indicator started before the request.
                hideLoading();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Without a network the pull animation is stopped and a toast is shown; pageIndex is left
        // unchanged.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            // pageIndex rises only when a request actually starts; onError undoes the increase if
            // that page fails.
            pageIndex += 1;
            getFollowsDesignerApi();
        }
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
            // A refresh always restarts from page 1.
            pageIndex = 1;
            getFollowsDesignerApi();
        }
    }

    /**
     * Retry hides the failure layout and reloads from page 1; it does not check or set isLoading.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(false);
            getFollowsDesignerApi();
        }
    };
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The button appears only when scrolling stops with the first visible row at index 11
            // or later; while a scroll is in progress it is hidden.
            if ((firstVisibleItemPosition > 10) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics end here and restart in onResume under the TAG page name.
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
