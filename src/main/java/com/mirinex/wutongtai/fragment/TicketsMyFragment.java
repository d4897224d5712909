/*
 * Shows the signed-in member's tickets as a paged, pull-to-refresh list, and opens a refund screen
 * or a ticket detail screen when a row is tapped. Every load goes through sendHttpRequest, which
 * requests the page held in pageIndex, and the shared callback replaces or appends rows in
 * eventInfos, the list the adapter reads. The isLoading flag is set by pull refresh, load more and
 * the completion event, and cleared in onFinished. It keeps these paths from overlapping and also
 * decides whether the failure and empty views may appear. The view is built in onCreateView in a
 * fixed order: views, then data and adapter, then the listeners that use both.
 */
package com.mirinex.wutongtai.fragment;

import android.content.Intent;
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

import analytics.page.stats.PageStatistics;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.SnsApplySuccessActivity;
import com.mirinex.wutongtai.activity.TicketRefundInfoActivity;
import com.mirinex.wutongtai.adapter.SnsEventAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.model.TicketDetail;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableChild so an enclosing FragmentLayoutHost can reach the inner list, and
 * receives pull-down and pull-up callbacks from PullRecyclerView.
 */
public class TicketsMyFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild {

    private static final String TAG = "TicketsMyFragment";

    /**
     * Shared by reference with the adapter created in initData, and cleared and filled in place,
     * so notifyDataSetChanged sees each change.
     */
    private ArrayList<SnsEventModel.DataBean.TagBean> eventInfos;
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private SnsEventAdapter mRecyclerViewAdapter;
    private LinearLayout failLayout;
    private TextView tvHint;
    private LinearLayoutManager layoutManager;
    /**
     * Both intents are built once and reused for every tap; each click overwrites their extras
     * before starting the activity.
     */
    private Intent detailIntent,refundIntent;
    private Button btnRefresh;
    private ImageView ivTopTo,notDataImage;
    /**
     * A single bean whose ids are overwritten on every refund-row tap.
     */
    private TicketDetail.DataBean refundBean;

    /**
     * 1-based page number sent to the server; load more raises it, refresh and the completion
     * event reset it to 1, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    private boolean isCacheData = true;
    /**
     * The failure and empty views appear only while this is false, so they come from first loads
     * and the retry button, not from pulls.
     */
    private boolean isLoading = false;//是否正在加载


    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sns_event_list, null);
        // 注册事件接受器
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData needs the views found here, and initListener needs the adapter and list from
        // initData, so this order must be kept.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Tracking started here is ended in onPause under the same TAG, so both services pair the
        // two calls.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁事件接受器
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a 200 ms delay posted on the refresh button, loads the first page only if nothing is
     * listed yet, then scrolls to the top either way. It does not set isLoading, so a failed or
     * empty result here shows the full-screen hint.
     */
    public void firstFromPage(){
        btnRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventInfos == null)eventInfos = new ArrayList<>();
                if (eventInfos.size() == 0) {
                    showLoading(false);
                    sendHttpRequest();
                }
                pullRecyclerView.scrollToTop();
            }
        },200);
    }

    @Override
    public void initView(View view) {
        failLayout = (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView)view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // setLinearLayout runs before the layout manager is read, because the scroll listener
        // relies on the cast to LinearLayoutManager below.
        pullRecyclerView.setLinearLayout();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        notDataImage = (ImageView) failLayout.findViewById(R.id.imageView1);
    }

    @Override
    public void initData() {
        detailIntent = new Intent(getActivity(), SnsApplySuccessActivity.class);
        refundIntent = new Intent(getActivity(), TicketRefundInfoActivity.class);
        refundBean = new TicketDetail.DataBean();
        detailIntent.putExtra("from_browser", true);
        eventInfos = new ArrayList<SnsEventModel.DataBean.TagBean>();
        mRecyclerViewAdapter = new SnsEventAdapter(getActivity(), eventInfos, 0);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports that more pages exist.
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        // The fragment itself is the listener, and its onClick reacts only to the back-to-top
        // button.
        ivTopTo.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, final int position) {
                // Taps past the last data row, such as on a footer, are ignored.
                if (position >= eventInfos.size()) {
                    return;
                }
                // Ticket types 3, -2 and -3 open the refund screen with the ticket, apply and
                // event ids; every other type opens the detail screen keyed by ticket id and apply
                // id.
                if ( 3 == eventInfos.get(position).getTicketType() || -2 == eventInfos.get(position).getTicketType() || -3 == eventInfos.get(position).getTicketType() ){//退票信息
                    refundBean.setTicketId(eventInfos.get(position).getTicketId());
                    refundBean.setApplyId(eventInfos.get(position).getApplyId());
                    refundBean.setEventId(eventInfos.get(position).getEventId());
                    refundIntent.putExtra("works_id", 4);
                    refundIntent.putExtra("works_item", refundBean);
                    startActivity(refundIntent);
                }else {//门票信息详情
                    detailIntent.putExtra("designer_id", 0);
                    detailIntent.putExtra("from_browser", true);
                    detailIntent.putExtra("works_id",eventInfos.get(position).getTicketId());
                    detailIntent.putExtra("apply_id",eventInfos.get(position).getApplyId());
                    startActivity(detailIntent);
                }
            }
            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, int position) {
            }
        });
    }

    @Override
    public void onLoadMore() {//加载更多
        // With no network the spinner stops and pageIndex is left as it is, so the next pull-up
        // requests the same page.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        // The guard keeps repeated pull-ups from raising pageIndex twice; on page 2 the first
        // pull-up requests page 3, and later ones are ignored until onFinished clears the flag.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onRefresh() {//刷新
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            // Refresh restarts at page 1, and onSuccess clears the old rows when that page
            // arrives.
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo){
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//滚动状态改变时调用
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top button shows only when the list has come to rest with its first
            // visible row past index 10. For example, resting at row 12 shows it, dragging from
            // row 12 hides it, and row 5 hides it in any state.
            if (firstVisibleItemPosition > 10) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    ivTopTo.setVisibility(View.VISIBLE);
                }else {
                    ivTopTo.setVisibility(View.GONE);
                }
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the current pageIndex without setting isLoading, so another page-1 failure
            // brings the failure view back.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            sendHttpRequest();
        }
    };

    // response回调
    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // A failed load-more steps pageIndex back so the next pull-up requests the same page.
            if (isLoading && pageIndex > 1) {
                pageIndex--;
            }
            if (!isOnPauseBefore){//回调返回时，判断当前界面是否已经切换
                return;
            }
            // Only a failed page-1 request that did not set isLoading shows the retry view; a
            // failed pull leaves the current rows in place.
            if (1 == pageIndex && !isLoading) {//初始化时请求  显示失败界面
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        public void onCancelled(Exception ex) {
        }

        @Override
        public void onFinished() {//请求完成时调用
            if (!isOnPauseBefore){//回调返回时，判断当前界面是否已经切换
                return;
            }
            // Clearing isLoading here re-enables refresh and load more once a request ends; when
            // the check above returns early, the flag keeps its value.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }

        @Override
        public void onSuccess(String result) {//请求成功时调用
            if (!isOnPauseBefore){//回调返回时，判断当前界面是否已经切换
                return;
            }
            // A null parse result shows a generic error toast, and a code other than 1 shows the
            // server's desc text.
            SnsEventModel snsEventModel = JSON.parseObject(result, SnsEventModel.class);
            if (snsEventModel == null) {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                return;
            }
            if (1 == snsEventModel.code) {
                if (snsEventModel.getData() != null && snsEventModel.getData().getTag() != null && snsEventModel.getData().getTag().size() > 0) {
                    //第一页清空数据
                    if (1 == pageIndex) {
                        eventInfos.clear();
                    }
                    // Compares the server's page number with its page total; page 3 of 3 hides the
                    // footer and turns pull-up off, while page 2 of 3 keeps both on.
                    if (snsEventModel.getData().getPageIndex() >= snsEventModel.getData().getPageCount()) {//pageCount总页数
                        mRecyclerViewAdapter.setShowFooter(false);
                        pullRecyclerView.setPushRefreshEnable(false);
                    } else {
                        mRecyclerViewAdapter.setShowFooter(true);
                        pullRecyclerView.setPushRefreshEnable(true);
                    }
                    // Rows are appended after the page-1 clear, so a refresh replaces the list and
                    // each later page extends it.
                    eventInfos.addAll(snsEventModel.getData().getTag());
                    mRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the no-data hint without a retry button; an empty
                    // later page changes nothing.
                    if (1 == pageIndex && !isLoading) {
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtil.showToast(getActivity(), snsEventModel.desc);
            }
        }
    };

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(final TicketCompleteEvent event) {
        // Refreshes from page 1 only when isComplete is set; unlike a pull refresh, it scrolls to
        // the top first and shows the loading view.
        if (event.isComplete) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
            if (!NetworkUtil.checkNetwork(getActivity())) {
                hideLoading();
                ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
                return;
            }
            if (!isLoading) {
                isCacheData = false;
                isLoading = true;
                pageIndex = 1;
                showLoading(false);
                sendHttpRequest();
            }
        }
    }

    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        // The query carries the member id and token from UserPrefs, scene 1, a page size of 10 and
        // the current pageIndex, and the shared callback handles the response.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(getActivity()));
        map.put("token", UserPrefs.getToken(getActivity()));
        map.put("scene", "1");
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.get(getActivity(), ApiUrls.MY_TICKET_LIST, map, callback);
    }

}
