/*
 * Shows one event ticket or application. On creation it reads intent extras, picks which detail
 * request to send from the status extra, and fills the views in initDetail when the server answers
 * with code 1 and data. The downloaded TicketDetail is kept in a field that the click handlers,
 * the title-bar right button and the refund request all read, so those paths assume a detail has
 * loaded. A refund either opens a separate refund screen or, after a confirm dialog, posts a
 * refund request; a successful refund posts a TicketCompleteEvent on EventBus, which this activity
 * also listens for and answers by closing. Page start and end go to two analytics services in
 * onResume and onPause.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.TicketDetail;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsApplySuccessActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    /**
     * Page name reported to both analytics services.
     */
    private static final String TAG = "SnsApplySuccessActivity";

    TitleBar              titleBar;
    TextView              tvTitle;
    ImageView             ivQrCode;
    TextView              tvTicketNum;
    LinearLayout          layoutQrCode;
    CircleImageView       ivHead;
    TextView              tvName;
    TextView              tvTime;
    LinearLayout          layoutTime;
    TextView              tvAddress;
    LinearLayout          layoutAddress;
    TextView              tvTicketName;
    LinearLayout          layoutPrice;
    TextView              tvDetail;
    LinearLayout          layoutDetail;
    ImageView             ivAudit;
    TextView              tvAudit;
    LinearLayout          layoutAudit;
    ProgressBar           progressBarQc;
    TextView              tvQcHint;
    TextView              tvMsg;


    /**
     * Replaced by every detail response, even one whose code is not 1; only a run of initDetail
     * shows that its data is present.
     */
    private TicketDetail ticketDetail;

    /**
     * Built once in initData and reused; each click overwrites their extras before starting them.
     */
    private Intent browserIntent;
    private Intent mapIntent;
    private Intent ticketIntent;
    private Intent snsIntent;

    private static final int QC_OK     = 1001;
    private static final int QC_CACNEL = 1002;

    /**
     * Read from the "designer_id" extra. Values 0 and 1 load a ticket by ticketId, 2 loads an
     * order by orderId, and initDetail uses it again to choose between the QR code and the audit
     * panel.
     */
    private int reportStatus = 0;
    private String applyId = "0";
    private String orderId = "0";
    private String ticketId = "0";
    private boolean isFromTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_apply_success);
        ButterKnife.bind(this);

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initData starts the network request, so the views bound above must exist before it runs.
        initView();
        initData();
        initListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();

        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    /**
     * Called only after a detail response with code 1 and non-null data, so every getData() below
     * has a value.
     */
    private void initDetail() {
        if (isFromTicket) {
            titleBar.setTitle(getString(R.string.sns_ticket_my));
        } else {
            titleBar.setTitle(getString(R.string.sns_apply_success));
        }

        // Status 1 and 2 both hide the QR code and show the audit panel, with 2 also replacing the
        // audit text; any other value, such as 0, shows the QR code instead.
        if (1 == reportStatus) {
            layoutQrCode.setVisibility(View.GONE);
            layoutAudit.setVisibility(View.VISIBLE);
        } else if (2 == reportStatus) {
            layoutQrCode.setVisibility(View.GONE);
            layoutAudit.setVisibility(View.VISIBLE);
            tvAudit.setText(getString(R.string.sns_apply_success_2));
        } else {
            layoutQrCode.setVisibility(View.VISIBLE);
            layoutAudit.setVisibility(View.GONE);
        }

        // An event state of -1 shows the extra message line; every other state hides it.
        if (-1 == ticketDetail.getData().getEventState()) {
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        tvTitle.setText(ticketDetail.getData().getEventTitle());

        // The ticket code value is passed as an image address and loaded into the QR view.
        ImageDisplayUtil.displayImage(ticketDetail.getData().getTicketCode(), ivQrCode);
        tvTicketNum.setText(getString(R.string.sns_keeper_ticket_num) + "：" + ticketDetail.getData().getTicketNum());
        ImageDisplayUtil.displayImage(ticketDetail.getData().getHeadUrl(), ivHead);
        tvName.setText(ticketDetail.getData().getName());
        tvTime.setText(ticketDetail.getData().getTimeStr());
        tvAddress.setText(ticketDetail.getData().getAddress());
        tvTicketName.setText(ticketDetail.getData().getTicketTypeStr());
        tvDetail.setText(getString(R.string.activity_detail));

        // The activity is the listener, so onClick's layoutDetail case, which reads ticketDetail,
        // can only fire once the detail has loaded.
        layoutDetail.setOnClickListener(this);

        // The right title-bar button, which leads to refunds, is shown and wired only when
        // isRefund is 0; otherwise its listener is removed as well as the button hidden.
        if ( 0 == ticketDetail.getData().getIsRefund()) {
            titleBar.showRight();
            titleBar.setOnRightClickListener(this);
        } else {
            titleBar.hideRight();
            titleBar.setOnRightClickListener(null);
        }

    }


    private void sendTicketRefund() {
        // With no network the loading indicator shown by the caller is hidden again and no request
        // is sent.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        // The event, application and ticket ids all come from the loaded detail, not from the
        // intent extras.
        params.put("eventId", ticketDetail.getData().getEventId());
        params.put("applyId", ticketDetail.getData().getApplyId());
        params.put("ticketId", ticketDetail.getData().getTicketId());

        HttpUtil.post(context, ApiUrls.TICKET_REFUND, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Each callback returns at once while isOnPauseBefore is false, so no toast,
                // finish or hideLoading happens in that state.
                if (!isOnPauseBefore) {
                    return;
                }

                // The response is parsed as TicketDetail but read only through its BaseBean code
                // and desc; desc is shown whatever the code.
                BaseBean baseBean = JSON.parseObject(result, TicketDetail.class);
                if (null == baseBean) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                ToastUtil.showToast(context, baseBean.desc);
                // Code 1 counts as a completed refund: the completion event is posted, then this
                // screen finishes.
                if (1 == baseBean.code) {
                    EventBus.getDefault().post(new TicketCompleteEvent(true));
                    finish();
                }
            }

            // Cancellation is ignored.
            public void onCancelled(Exception e) {

            }

            // Loading is hidden here, not in onSuccess or onError, so it is hidden after either
            // outcome.
            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }

                ToastUtil.showToast(context, getString(R.string.data_error));
            }
        });
    }


    /**
     * Loads the record by orderId, which initData takes from the "apply_id" extra; used when
     * reportStatus is 2.
     */
    public void getOrderInfoDetailApi() {
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("orderId", orderId);

        HttpUtil.get(context, ApiUrls.ORDER_INFO_DETAIL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }

                // The parsed response replaces ticketDetail before its code is checked.
                ticketDetail = JSON.parseObject(result, TicketDetail.class);
                if (null == ticketDetail) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                // Code 1 with data fills the screen; code 1 without data leaves it unchanged and
                // silent; any other code shows the server's desc.
                if (1 == ticketDetail.code) {
                    if (null == ticketDetail.getData()) {
                        return;
                    }
                    initDetail();
                } else {
                    ToastUtil.showToast(context, ticketDetail.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }

                ToastUtil.showToast(context, getString(R.string.data_error));
            }
        });
    }


    /**
     * Loads the record by ticketId and applyId; used when reportStatus is 0 or 1. It differs from
     * getOrderInfoDetailApi only in endpoint and parameters.
     */
    public void getTicketDetailApi() {
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("ticketId", ticketId);
        params.put("applyId", applyId);

        HttpUtil.get(context, ApiUrls.TICKET_DETAIL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }

                ticketDetail = JSON.parseObject(result, TicketDetail.class);
                if (null == ticketDetail) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                if (1 == ticketDetail.code) {
                    if (null == ticketDetail.getData()) {
                        return;
                    }
                    initDetail();
                } else {
                    ToastUtil.showToast(context, ticketDetail.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }

                ToastUtil.showToast(context, getString(R.string.data_error));
            }
        });
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        browserIntent = new Intent(context, BrowserActivity.class);
        mapIntent = new Intent(context, BrowserMapActivity.class);
        ticketIntent = new Intent(context, SnsTicketListActivity.class);
        snsIntent = new Intent(context, SnsEventDetailActivity.class);

        // Missing extras give false for isFromTicket, 1 for reportStatus and null for the three
        // ids; TextUtils.isEmpty below treats null and "" alike.
        isFromTicket = getIntent().getBooleanExtra("from_browser", false);
        reportStatus = getIntent().getIntExtra("designer_id", 1);
        applyId = getIntent().getStringExtra("apply_id");
        // orderId reads the same "apply_id" extra as applyId, so for status 2 that value is sent
        // as the order id.
        orderId = getIntent().getStringExtra("apply_id");
        ticketId = getIntent().getStringExtra("works_id");


        // For example, reportStatus 0 or 1 with works_id "5" shows loading and requests the ticket
        // detail; reportStatus 2 needs a non-empty apply_id; any other status, or a missing id,
        // only shows a data-error toast and sends nothing.
        if ( 0 == reportStatus) {
            if (TextUtils.isEmpty(ticketId)) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            } else {
                showLoading(true);
                getTicketDetailApi();
            }

        } else {
            if (1 == reportStatus ) {
                if (TextUtils.isEmpty(ticketId)) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    showLoading(true);
                    getTicketDetailApi();
                }
            } else {
                if (2 == reportStatus) {
                    if (TextUtils.isEmpty(orderId)) {
                        ToastUtil.showToast(context, getString(R.string.data_error));
                    } else {
                        showLoading(true);
                        getOrderInfoDetailApi();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                }
            }
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAddress:
                // Rapid clicks and an empty address are ignored.
                if (ToastUtil.isRapidClick() || 0 == tvAddress.getText().length() ) {
                    break;
                }
                // The address is percent-encoded into a map search link, so "A B" becomes "A%20B",
                // and it also serves as the browser screen's title.
                mapIntent.putExtra("browser_url", "http://m.amap.com/search/mapview/keywords=" + Uri.encode(tvAddress.getText().toString()));
                mapIntent.putExtra("browser_title", tvAddress.getText().toString());
                startActivity(mapIntent);
                break;
            case R.id.layoutPrice:
                // Uses the same rapid-click and address-text test as the address case before
                // opening the ticket list for the loaded event's id.
                if (ToastUtil.isRapidClick() || 0 == tvAddress.getText().length() ) {
                    break;
                }
                ticketIntent.putExtra("works_id", ticketDetail.getData().getEventId());
                startActivity(ticketIntent);
                break;
            case R.id.layoutDetail:
                // No rapid-click test here; this row only gets a listener in initDetail, so
                // ticketDetail is set.
                snsIntent.putExtra("works_id", ticketDetail.getData().getEventId());
                startActivity(snsIntent);
                break;
        }
    }

    /**
     * Reachable only when isRefund was 0 in the loaded detail. Ticket type 2 opens the refund-info
     * screen with the whole data item and a works_id of 0, type 1 asks for confirmation first, and
     * other types do nothing.
     */
    @Override
    public void onRightClick() {
        if (2 == ticketDetail.getData().getTicketType()) {
            Intent intent = new Intent(context, TicketRefundInfoActivity.class);
            intent.putExtra("works_item", ticketDetail.getData());
            intent.putExtra("works_id", 0);
            startActivity(intent);
        } else if (1 == ticketDetail.getData().getTicketType()) {
            DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.str_refund_ticket_determine_again_msg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // After confirming, the dialog closes and loading is shown before the refund
                    // request, whose onFinished hides it again.
                    dialogInterface.cancel();
                    showLoading(false);
                    sendTicketRefund();
                }
            });
        }
    }

    //门票操作成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent ticketCompleteEvent) {
        // Only a true flag closes the screen; this also receives the event that sendTicketRefund
        // posts, and the annotation has EventBus run it on the main thread.
        if (ticketCompleteEvent.isComplete) {
            finish();
        }
    }
}
