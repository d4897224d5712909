/*
 * Shows the paged list of tickets for one event, whose id comes from the "works_id" extra, and
 * lets the user add free or paid tickets, edit one by tapping it, or delete one by long-pressing
 * it. Adding and editing both launch the ticket editor through one reused Intent with request code
 * 102, and an OK result reloads the list from page 1. Pull-to-refresh and load-more share
 * pageIndex and the isLoading flag, which the list callback clears in onFinished. The title bar's
 * right action either asks how to publish a draft event or posts TicketCompleteEvent and closes.
 */
package com.mirinex.wutongtai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsTicketAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.SnsTicket;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import analytics.page.stats.PageStatistics;

public class PublishTicketListActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener, TitleBar.OnRightClickListener {
    private static final String TAG = "PublishTicketListActivity";
    TitleBar titleBar;
    TextView tvFree;
    TextView tvPay;
    LinearLayout llBottom;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;
    PullRecyclerView pullLoadMoreRecyclerView;
    ImageView ivTopTo;

    /**
     * The list handed to the adapter; every change made to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SnsTicket.DataBean.TagBean> ticketInfos;
    private SnsTicketAdapter mRecyclerViewAdapter;

    private String eventId;
    /**
     * True when opened with "from_editor_ticket"; only then, and only with a non-empty eventId, is
     * the first page loaded on start.
     */
    private boolean isEditTicket = false;
    /**
     * Sent as "filter_id" to the ticket editor: 1 from the free button, 2 from the paid button.
     */
    private final int ADD_TICKET_FREE = 1;
    private final int ADD_TICKET_PAY = 2;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Keeps onRefresh and onLoadMore from starting a second list request while one is running; it
     * is set before the request and cleared in the list callback's onFinished.
     */
    private boolean isLoading = false;
    private boolean isDraft = false;
    /**
     * The 1-based page requested next: load-more advances it, refresh and an OK editor result
     * reset it to 1, and a failed later page steps it back.
     */
    private int pageIndex = 1;
    /**
     * One Intent is reused for every editor launch, so extras from an earlier launch stay set
     * unless overwritten; the item-tap path sets from_editor_ticket, works_id, is_draft and
     * works_item but leaves filter_id and from_add_ticket as they were.
     */
    private Intent ticketIntent;

    @Override
    public void initData() {
        isEditTicket = getIntent().getBooleanExtra("from_editor_ticket", false);
        isDraft=getIntent().getBooleanExtra("is_draft",false);
        eventId = getIntent().getStringExtra("works_id");
        ticketIntent = new Intent(context, TicketEditActivity.class);
        ticketInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SnsTicketAdapter(context, ticketInfos, true);
        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // Setting the activity as listener replaces the debounced listener the view binding put on
        // ivTopTo, so top-button taps reach onClick directly and only its isRapidClick check
        // filters them.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        // The scroll listener reads layoutManager, which initView must already have set.
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, final int position) {
                // Taps at or past ticketInfos.size(), that is on any row after the last ticket,
                // are ignored.
                if (position >= ticketInfos.size()) {
                    return;
                }
                PageStatistics.onEvent(context, "edit_ticket");
                TCAgent.onEvent(context, "edit_ticket");

                ticketIntent.putExtra("from_editor_ticket", true);
                ticketIntent.putExtra("works_id", eventId);
                ticketIntent.putExtra("is_draft",isDraft);
                ticketIntent.putExtra("works_item", (Serializable) ticketInfos.get(position));
                // Request code 102 ties the editor's result to the reload in onActivityResult.
                startActivityForResult(ticketIntent,102);
            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, final int position) {
                if (position >= ticketInfos.size()) {
                    return;
                }
                // Any choice in the chooser dialog leads to a delete confirmation that names the
                // ticket; confirming sends the delete only when the network check passes,
                // otherwise it just shows a toast.
                DialogUtil.showSecondaryWorkTypeDialog(PublishTicketListActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogUtil.showConfirm(PublishTicketListActivity.this,
                                getString(R.string.dialog_hint), getString(R.string.hint_del_works, ticketInfos.get(position).getTicketTitle()),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (NetworkUtil.checkNetwork(context)) {
                                    sendTicketDelRequest(position);
                                    dialog.cancel();
                                } else {
                                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                                }
                            }
                        });
                    }
                });
            }
        });

        // Only an existing event that is being edited loads on start; otherwise the list starts
        // empty and no request is sent.
        if (isEditTicket && !TextUtils.isEmpty(eventId)) {
            showLoading(true);
            getTicketInfoListRequest();
        }
    }

    @Override
    public void initView() {
        // Initialises the pull view and caches its RecyclerView and LinearLayoutManager, which
        // initData, the scroll listener and the item handlers all rely on.
        pullLoadMoreRecyclerView.init();
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the editor, whether from an add or an edit, reloads from page 1;
        // clearing isLoading keeps a load still marked as running from blocking this reload.
        if(requestCode==102&&resultCode==RESULT_OK){
            /** 刷新票务列表 */
            showLoading(false);
            isLoading = false;
            pageIndex = 1;
            getTicketInfoListRequest();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ToastUtil.isRapidClick flags are dropped.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvFree: {
                PageStatistics.onEvent(context, "add_ticket_f");
                TCAgent.onEvent(context, "add_ticket_f");
                // Both add buttons mark the new ticket as a draft and clear from_editor_ticket,
                // which an earlier item tap may have left set on the shared Intent.
                ticketIntent.putExtra("filter_id", ADD_TICKET_FREE);
                ticketIntent.putExtra("works_id", eventId);
                ticketIntent.putExtra("from_add_ticket", true);
                ticketIntent.putExtra("is_draft", true);
                ticketIntent.putExtra("from_editor_ticket", false);
                startActivityForResult(ticketIntent, 102);
            }
            break;
            case R.id.tvPay: {
                PageStatistics.onEvent(context, "add_ticket_p");
                TCAgent.onEvent(context, "add_ticket_p");
                ticketIntent.putExtra("filter_id",ADD_TICKET_PAY);
                ticketIntent.putExtra("works_id", eventId);
                ticketIntent.putExtra("from_add_ticket", true);
                ticketIntent.putExtra("is_draft", true);
                ticketIntent.putExtra("from_editor_ticket", false);
                startActivityForResult(ticketIntent, 102);
            }
            break;
            case R.id.ivTopTo: {
                pullLoadMoreRecyclerView.scrollToTop();
                ivTopTo.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the views must be bound before initView touches
        // pullLoadMoreRecyclerView, and initView must set recyclerView and layoutManager before
        // initData and initListener use them.
        setContentView(R.layout.activity_publish_ticket);
        /**
         * Init injections
         */
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Advances the page only when no request is running; for example, with page 2 shown a
        // load-more asks for page 3, and if that fails onError steps pageIndex back to 2.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            getTicketInfoListRequest();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Refresh always restarts at page 1, and the success handler then clears the list
            // before adding the new rows.
            pageIndex = 1;
            getTicketInfoListRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry reloads whatever page pageIndex holds. The retry button is shown only after a
            // failed first page, so this reloads page 1.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            getTicketInfoListRequest();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The back-to-top button shows only when scrolling has stopped and the first visible
            // row is past index 10. For example, index 11 while idle shows it, while index 10 or
            // any dragging or settling state hides it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRightClick() {
        // With at least one ticket in a draft event, a dialog offers two choices that both call
        // sendIntoEventRequest: the first listener passed sends scene "1", the second sends scene
        // "0". Otherwise TicketCompleteEvent(true) is posted and the screen closes without a
        // request.
        if (ticketInfos != null && ticketInfos.size() > 0&&isDraft) {
            DialogUtil.showTwoButtonDialog(this,
                    getString(R.string.dialog_hint),
                    getString(R.string.str_release_to_activity),
                    getString(R.string.str_into_draft),
                    getString(R.string.str_publish_event),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showLoading(false);
                            sendIntoEventRequest("1");
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading(false);
                            sendIntoEventRequest("0");
                        }
                    });
        } else {
            EventBus.getDefault().post(new TicketCompleteEvent(true));
            finish();
        }
    }

    /**
     * 获取票务列表数据
     */
    public void getTicketInfoListRequest() {
        // Without a network connection the spinner is hidden and a toast shown, but the request
        // below is still posted.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        // Pages hold 10 tickets, and pageIndex is 1-based.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.post(context, ApiUrls.TICKET_LIST, params, new ResponseCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Each callback returns at once while isOnPauseBefore is false, so nothing below
                // runs in that case.
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed first page replaces the list area with the failure layout and its retry
                // button. A failed later page only steps pageIndex back, so the next load-more
                // asks for the same page again.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.loading_fail));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    ToastUtil.showToast(context, getString(R.string.data_error));
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
                // Ends the pull or push indicator and frees isLoading for the next refresh or
                // load-more.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                SnsTicket snsTicket = JSON.parseObject(result, SnsTicket.class);
                if (snsTicket == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == snsTicket.code) {
                    // An empty or missing tag list clears ticketInfos on page 1 and shows the
                    // "no data" hint without a retry button. On later pages nothing changes.
                    if (snsTicket.getData() != null && snsTicket.getData().getTag() != null && snsTicket.getData().getTag().size() > 0) {
                        if (1 == pageIndex) {
                            // On page 1 the old rows are dropped first, so a refresh replaces the
                            // list instead of appending to it.
                            ticketInfos.clear();
                        }
                        // Load-more is switched off once the server's page index reaches its page
                        // count. For example, page 2 of 2 hides the footer and disables push
                        // loading, while page 1 of 2 keeps both on.
                        if (snsTicket.getData().getPageIndex() >= snsTicket.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                        }
                        ticketInfos.addAll(snsTicket.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        if (1 == pageIndex) {
                            ticketInfos.clear();
                            mRecyclerViewAdapter.notifyDataSetChanged();
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any code other than 1 only shows the server's desc text.
                    ToastUtil.showToast(context, snsTicket.desc);
                }
            }

            public void onCancelled(Exception cex) {
            }
        });
    }

    /**=== 发布活动 ===*/
    public void sendIntoEventRequest(String isMessge) {
        // The argument is sent as "scene". On code 1 the server's message is shown,
        // TicketCompleteEvent(true) is posted and the activity finishes; any other code only shows
        // the message and keeps the screen open.
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        params.put("scene", isMessge);
        HttpUtil.post(context, ApiUrls.INTO_EVENT, params,
                new ResponseCallback() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (!isOnPauseBefore) {
                            return;
                        }
                        ToastUtil.showToast(context, getString(R.string.data_error));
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
                        BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                        if (baseBean == null) {
                            ToastUtil.showToast(context, getString(R.string.data_error));
                            return;
                        }
                        if (1 == baseBean.code) {
                            ToastUtil.showToast(context, baseBean.desc);
                            EventBus.getDefault().post(new TicketCompleteEvent(true));
                            finish();
                        } else {
                            ToastUtil.showToast(context, baseBean.desc);
                        }
                    }

                    public void onCancelled(
                            Exception cex) {
                    }
                });
    }

    /**=== 删除票务 ===*/
    public void sendTicketDelRequest(final int position){
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId",eventId);
        // The id is read now, while position still points at the long-pressed ticket, and is
        // matched again after the server confirms the delete.
        final String ticketId = ticketInfos.get(position).getTicketId();
        params.put("ticketId",ticketId);
        HttpUtil.post(context, ApiUrls.DELETE_TICKET, params,
                new ResponseCallback() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (!isOnPauseBefore) {
                            return;
                        }
                        ToastUtil.showToast(context, getString(R.string.data_error));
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
                        BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                        if (baseBean == null) {
                            ToastUtil.showToast(context, getString(R.string.data_error));
                            return;
                        }
                        if (1 == baseBean.code) {
                            PageStatistics.onEvent(context, "del_ticket");
                            TCAgent.onEvent(context, "del_ticket");
                            try {
                                // Removal is by the ticket id once the server confirms, so a list
                                // changed in the meantime loses only the deleted ticket.
                                for (int i = ticketInfos.size() - 1; i >= 0; i--) {
                                    if (TextUtils.equals(ticketInfos.get(i).getTicketId(), ticketId)) {
                                        ticketInfos.remove(i);
                                    }
                                }
                                mRecyclerViewAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, baseBean.desc);
                        }
                    }

                    public void onCancelled(
                            Exception cex) {
                    }
                });
    }
}
