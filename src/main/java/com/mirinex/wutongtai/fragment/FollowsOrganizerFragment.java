/*
 * Shows a paged list of followed organizers, loaded ten rows per page from FOLLOWS_ORGANIZERS, and
 * lets the user follow or unfollow each one. onCreateView registers on the event bus and then runs
 * initView, initData and initListener in that order, because initData needs pullRecyclerView and
 * initListener needs the adapter. firstFromPage, pull-to-refresh, load-more and the retry button
 * can each call getFollowsOrganizersApi. That request shares pageIndex and the data list with the
 * adapter, and clears isLoading in onFinished. A follow change is posted as a ZanEvent, and
 * zanEventBus applies received events to matching rows.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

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
import com.mirinex.wutongtai.adapter.FansAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注的主办方列表fragment
 */
public class FollowsOrganizerFragment extends BaseFragment implements FansAdapter.OnWithClickListener, PullRecyclerView.OnPullLoadMoreListener {


    private static final String TAG = "FollowsOrganizerFragment";
    private View viewRoot;
    private RecyclerView recyclerView;
    private FansAdapter mRecyclerViewAdapter;
    /**
     * Backing list handed to FansAdapter in initData; pages are cleared and appended in place so
     * the adapter keeps seeing the same list.
     */
    private ArrayList<SnsEventModel.DataBean.TagBean> data;
    private LinearLayoutManager layoutManager;
    private ImageView ivTopTo;
    private PullRecyclerView pullRecyclerView;
    /**
     * 1-based page to request next; onRefresh and the retry button reset it to 1, onLoadMore
     * increments it before requesting, and onError steps a failed later page back.
     */
    private int pageIndex = 1;
    /**
     * Keeps refresh and load-more from overlapping; those two entry points set it and only the
     * request's onFinished clears it.
     */
    private boolean isLoading = false;

    // 由 FollowsOrganizerFragment_ViewBinding 绑定
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;


    public void firstFromPage() {
        // Runs 200 ms later on btnRefresh's message queue; page one is fetched only when nothing
        // is loaded yet, so a filled list is just scrolled to the top.
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (data.size() == 0) {
                    showLoading(false);
                    getFollowsOrganizersApi();
                }
                pullRecyclerView.scrollToTop();
            }
        }, 200);

    }

    /**
     * 获取关注活动设计师
     */
    public void getFollowsOrganizersApi() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("memberId", UserPrefs.getMemberId(getActivity()));
        maps.put("token", UserPrefs.getToken(getActivity()));
        // Ten rows per page; pageIndex picks which slice the server returns.
        maps.put("pageSize", "10");
        maps.put("pageIndex", String.valueOf(pageIndex));

        HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.FOLLOWS_ORGANIZERS, maps, true, 10, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Each callback returns at once unless isOnPauseBefore is set, so a response is
                // ignored while it is false.
                if (!isOnPauseBefore) {
                    return;
                }

                SnsEventModel snsEventModel = JSON.parseObject(result, SnsEventModel.class);

                // A body fastjson can't map to SnsEventModel yields null here and only a
                // data-error toast.
                if (snsEventModel == null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }

                if (1 == snsEventModel.code) {

                    if (snsEventModel.getData() != null && snsEventModel.getData().getTag() != null && snsEventModel.getData().getTag().size() > 0) {
                        // Page one replaces the list so a refresh doesn't duplicate rows; later
                        // pages are appended.
                        if (1 == pageIndex) {

                            data.clear();
                        }

                        // pageCount arrives as text and is parsed with Integer.valueOf; on the
                        // last page the footer and push-loading are switched off, e.g. pageIndex 3
                        // with pageCount "3" gives 3 >= 3.
                        if (snsEventModel.getData().getPageIndex() >= Integer.valueOf(snsEventModel.getData().getPageCount())) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }

                        data.addAll(snsEventModel.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        // An empty page one shows the no-data hint without a retry button; an
                        // empty later page changes nothing, so the earlier rows and footer stay as
                        // they were.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }


                    }

                } else {
                    ToastUtil.showToast(getActivity(), snsEventModel.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed page one shows the error hint with retry; a failed later page steps
                // pageIndex back, e.g. failing on page 3 leaves 2, and the next onLoadMore asks
                // for 3 again.
                if (1 == pageIndex) {


                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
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
                // Runs after either success or error; clearing isLoading here is what lets the
                // next refresh or load-more through.
                hideLoading();
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }

    @Override
    public void initData() {
        // The footer starts hidden until a response shows that more pages exist.
        data = new ArrayList<>();
        mRecyclerViewAdapter = new FansAdapter(getActivity(), data);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);

    }

    @Override
    public void initListener() {
        mRecyclerViewAdapter.setWithClickListener(this);
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // The fragment itself is the click listener, and its onClick only reacts to ivTopTo.
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);

    }

    @Override
    public void initView(View view) {

        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();

        // The cast relies on setLinearLayout having been called just above.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the row's organizer id with state as scene, and changes the row only after the server
     * answers code 1. State 1 shows the followed toast and posts ZanEvent(1, id). Any other value
     * shows the cancel toast and posts ZanEvent(0, id).
     */
    @Override
    public void onClickWith(final int postion, final int state) {
        showLoading(false);
        HashMap<String, String> mapZan = new HashMap<>();
        mapZan.put("memberId", UserPrefs.getMemberId(getActivity()));
        mapZan.put("token", UserPrefs.getToken(getActivity()));
        // postion must index an existing row; it is read again in the callback, so the row is
        // expected to still sit at that index when the response arrives.
        mapZan.put("organizersId", data.get(postion).getOrganizersId());
        mapZan.put("scene", String.valueOf(state));

        HttpUtil.post(getActivity(), ApiUrls.WITH_ORGANIZER, mapZan, new ResponseCallback() {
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

                    // The local row is updated directly; the adapter is not notified here.
                    data.get(postion).setOrganizersWithState(state);
                    if (1 == state) {
                        EventBus.getDefault().post(new ZanEvent(1, data.get(postion).getOrganizersId()));
                        ToastUtil.showToast(getActivity(), getString(R.string.designer_with_already));
                    } else {
                        EventBus.getDefault().post(new ZanEvent(0, data.get(postion).getOrganizersId()));
                        ToastUtil.showToast(getActivity(), getString(R.string.cancel_attention));
                    }

                } else {
                    ToastUtil.showToast(getActivity(), bean.desc);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));

            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_fans, null);
        ButterKnife.bind(this, viewRoot);
        // Checking first avoids registering twice when the view is recreated; unregistering waits
        // until onDestroy.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // initView must run before initData, because the adapter is set on pullRecyclerView, and
        // initData before initListener, because the listener is set on the adapter.
        initView(viewRoot);
        initData();
        initListener();

        return viewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onLoadMore() {

        // Without network the spinner and pull state are cleared and pageIndex is left alone, so
        // the same page can be asked for later.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        // pageIndex moves forward only when no request is in flight, e.g. from 2 to 3 before
        // fetching page 3.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            getFollowsOrganizersApi();

        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//得到当前显示的第一个item的position
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top button shows only once scrolling stops with the first visible item
            // past position 10, e.g. 11 while idle shows it, while 10 or any moving state hides
            // it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Retry resets to page one before requesting again; it doesn't set isLoading, unlike refresh
     * and load-more.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(false);
            getFollowsOrganizersApi();
        }
    };

    public void onPause() {
        super.onPause();
        // Ends the page-view period opened in onResume, under the same TAG for both analytics
        // libraries.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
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

            // A refresh always restarts from page one, and the callback clears the list when that
            // page has rows.
            pageIndex = 1;


            getFollowsOrganizersApi();

        }
    }

    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    /**
     * Applies a ZanEvent to each row whose organizersId equals event.userId, copying event.count
     * as its follow state and refreshing the adapter; with no match nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {


        if (data != null) {

            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).getOrganizersId().equals(event.userId)) {
                    data.get(i).setOrganizersWithState(event.count);
                    mRecyclerViewAdapter.notifyDataSetChanged();

                }

            }
        }


    }
}
