/*
 * Shows the signed-in member's followed designers as a paged pull-to-refresh list and lets the
 * user follow or unfollow each one. Pull-down and the retry button set pageIndex to 1, and pull-up
 * increments it; each then calls getFollowsDesignerApi, which asks for ten rows, clears the shared
 * data list on page 1, appends the results and hides the footer and pull-up once the reported page
 * index reaches the page count. Follow changes from row buttons or FIndWithEvent bus messages are
 * written into data and redrawn through the adapter. onCreateView must run initView before
 * initData and initListener, since both use the views it looks up.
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
import com.mirinex.wutongtai.adapter.DesignerFollowAdapter;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.FIndWithEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.DesignerFollows;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowsDesignerFragment extends BaseFragment implements DesignerFollowAdapter.OnFollowClickListener, PullRecyclerView.OnPullLoadMoreListener {
    private static final String TAG = "FollowsDesignerFragment";
    private View viewRoot;
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private DesignerFollowAdapter mRecyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<DesignerFollows.DataBean.ToMemberArrayBean> data;
    private ImageView ivTopTo;
    /**
     * One-based page to request next; callbacks step it back when a later page fails, so the same
     * page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Lets onRefresh and onLoadMore start only one request at a time; onFinished clears it, but
     * firstFromPage and failListener call the API without checking it.
     */
    private boolean isLoading = false;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;

    /**
     * Retry from the fail view: hides the fail layout and reloads from the first page.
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


    /**
     * Matches the event's designerId against each row's memberId, mapping event state 1 to row
     * status 1 and state 0 to status 2. For example, state 0 for designer 42 sets the row whose
     * memberId is 42 to status 2. A match with any other state still redraws but changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findWithEventBus(FIndWithEvent event) {
        for (int i = 0; i < data.size(); i++) {
            if (event.designerId == data.get(i).getMemberId()) {
                if (1 == event.state) {
                    data.get(i).setToMemberStaus(1);
                } else if (0 == event.state) {
                    data.get(i).setToMemberStaus(2);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_fans, null);
        // Fills tvHint, btnRefresh and failLayout; this has to come before initListener, which
        // sets btnRefresh's listener.
        ButterKnife.bind(this, viewRoot);
        // The check avoids registering twice if the view is created again; onDestroyView
        // unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView(viewRoot);
        initData();
        initListener();
        return viewRoot;
    }

    public void firstFromPage() {
        // Runs after 200 ms on btnRefresh's queue and fetches only when the list is empty, using
        // pageIndex unchanged; it always scrolls to the top.
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (null == data) {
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

    public void getFollowsDesignerApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.FOLLOWS_DESIGNER_LIST, params, true, 10, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // isOnPauseBefore comes from BaseFragment; while it is false, every callback here
                // returns without touching views or state.
                if (!isOnPauseBefore) {
                    return;
                }

                DesignerFollows designerFollows = JSON.parseObject(result, DesignerFollows.class);
                if (null == designerFollows) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                if (1 == designerFollows.code) {
                    if (null != designerFollows.getData() && (null != designerFollows.getData().getToMemberArray() && designerFollows.getData().getToMemberArray().size() > 0)) {

                        // A first-page result replaces the list instead of appending to it.
                        if (1 == pageIndex) {
                            data.clear();
                        }
                        // With page index 3 and page count 3 the footer and pull-up are turned
                        // off; with 2 of 3 both are turned on for the next load.
                        if (designerFollows.getData().getPageIndex() >= designerFollows.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }
                        // The list is filled in place because the adapter holds this same
                        // ArrayList; assigning a new list would leave the adapter showing the old
                        // one.
                        data.addAll(designerFollows.getData().getToMemberArray());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the "no data" hint without the retry button;
                        // an empty later page leaves the list as it is.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-success code on a later page steps back, so if page 3 fails, pageIndex
                    // becomes 2 and the next load-more asks for 3 again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtil.showToast(getActivity(), designerFollows.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }

                // Errors on later pages are silent: they step pageIndex back so the page is asked
                // for again, and onFinished ends the loading state.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // This also runs when page 2 fails, since the step back above leaves pageIndex at
                // 1 and the full-screen retry view appears.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }

                // Ends the spinner and the pull indicator, and clears isLoading so refresh and
                // load-more can start again.
                hideLoading();
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }


    @Override
    public void initData() {
        // Creates the list that the adapter and every callback share; the footer stays hidden
        // until a page reports more pages.
        data = new ArrayList<>();
        mRecyclerViewAdapter = new DesignerFollowAdapter(getActivity(), data);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
    }




    @Override
    public void initListener() {
        mRecyclerViewAdapter.setListener(this);
        pullRecyclerView.setPullRefreshEnable(true);
        // Pull-up starts enabled; each successful non-empty page then turns it on or off to match
        // the page count.
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // Clicks on the back-to-top image go to this fragment's onClick.
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top image appears only when scrolling has stopped and the first visible
            // position is above 8; any other scroll state hides it.
            if (firstVisibleItemPosition > 8 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initView(View view) {
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // Sets the linear layout before getLayoutManager is read, since the next line casts that
        // manager to LinearLayoutManager.
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing in two analytics trackers; onPause ends both under the same page
        // name.
        PageStatistics.onPageStart("FollowsDesignerFragment");
        TCAgent.onPageStart(getActivity(), "FollowsDesignerFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd("FollowsDesignerFragment");
        TCAgent.onPageEnd(getActivity(), "FollowsDesignerFragment");
    }

    @Override
    public void onRefresh() {
        // Offline, the refresh indicator is stopped and a toast is shown, with pageIndex left
        // unchanged.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            getFollowsDesignerApi();
        }
    }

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
            // pageIndex goes up before the request; getFollowsDesignerApi's callbacks step it back
            // if that page fails.
            pageIndex++;
            getFollowsDesignerApi();
        }
    }

    @Override
    public void onClickWith(final int adapterPosition, final int status) {
        // Visitors who are not signed in are sent to the login guide, and no request is made.
        if (!UserPrefs.isLogin(getActivity())) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("fansId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("objectId", String.valueOf(data.get(adapterPosition).getMemberId()));
        // status 1 means already followed, so "2" unfollows and "1" follows
        if (1 == status) {
            params.put("operate", "2");
        } else {
            params.put("operate", "1");
        }
        HttpUtil.postAndCache(getActivity(), ApiUrls.FOLLOW_OPERATE, params, false, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {

                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    return;
                }
                // On success the row's status is flipped locally, 1 becoming 2 and anything else
                // becoming 1, without reloading the list.
                if (1 == baseBean.code) {
                    if (status == 1) {
                        data.get(adapterPosition).setToMemberStaus(2);
                        ToastUtil.showToast(getActivity(), getString(R.string.cancel_attention));
                    } else {
                        data.get(adapterPosition).setToMemberStaus(1);
                        ToastUtil.showToast(getActivity(), getString(R.string.focus_success));
                    }

                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), baseBean.desc);
                }
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (!isOnPauseBefore) {
                    return;
                }
                // A failed request only shows a toast, so the row keeps its old follow status.
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so bus events stop once the view is gone.
        EventBusHolder.getEventBus().unregister(this);
    }
}
