/*
 * Runs a ticket refund flow as a chain of screens, each a new instance of this activity, where the
 * int extra "works_id" picks the scene and "works_item" carries the ticket record. Scene 0 shows a
 * refund notice page in a WebView, scene 1 fetches and shows refund amounts, and scene 2 collects
 * phone, email and a reason before posting the refund request. A successful post opens scene 3
 * with the returned record; scene 4 fetches and shows an existing refund read-only. Confirming in
 * scene 3 posts a TicketCompleteEvent, and every registered instance of this activity closes on
 * it.
 */
package com.mirinex.wutongtai.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.TicketDetail;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.page.stats.PageStatistics;

/**
 * Each instance handles a single scene for its whole life, so the submit button advances the flow
 * by starting another instance rather than swapping views in place.
 */
public class TicketRefundInfoActivity extends BaseFragmentActivity {
    private static final String TAG = "TicketRefundInfoActivity";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvTicketNum)
    TextView tvTicketNum;
    @BindView(R.id.llTicketNum)
    LinearLayout llTicketNum;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.tvTicketPrice)
    TextView tvTicketPrice;
    @BindView(R.id.llTicketPrice)
    LinearLayout llTicketPrice;
    @BindView(R.id.tvPoundage)
    TextView tvPoundage;
    @BindView(R.id.llPoundage)
    LinearLayout llPoundage;
    @BindView(R.id.tvReturnMoney)
    TextView tvReturnMoney;
    @BindView(R.id.llReturnMoney)
    LinearLayout llReturnMoney;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.llState)
    LinearLayout llState;
    @BindView(R.id.llFill)
    LinearLayout llFill;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.llReason)
    LinearLayout llReason;
    @BindView(R.id.llShow)
    LinearLayout llShow;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pbloading)
    ProgressBar pbloading;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * scene: 0 查看退票说明，1 退票信息确定，2 退票信息填写，3 申请退票成功，4 查看退票详情
     */
    private int scene = 0;
    /**
     * Index into R.array.reason of the reason picked in scene 2; -1 means nothing is picked, and
     * it is passed as the dialog's checked item so a reopened dialog shows the last choice.
     */
    private int reasonIndex = -1;
    /**
     * Refund record read from the intent; the fetch callbacks parse into their own locals and
     * never replace this field, so in scenes 1 and 4 it keeps the ids used for requests.
     */
    private TicketDetail.DataBean ticketDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The EventBus check guards against a second register call on this instance, which
        // EventBus rejects with an exception.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_refund_info);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before initData, which sets text and visibility on them right away.
        ButterKnife.bind(this);
        initView();
        // initData may call finish() on a missing record, yet initListener still runs afterwards
        // and sets up the WebView.
        initData();
        initListener();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The extra keys are shared by every startActivity call in this class; a caller that
        // leaves out "works_id" gets scene 0.
        ticketDetail = (TicketDetail.DataBean) getIntent().getSerializableExtra(
                "works_item");
        scene = getIntent().getIntExtra("works_id", 0);

        // Every scene reads ids or fields from this record, so without it the screen shows an
        // error toast and closes.
        if (ticketDetail == null) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            finish();
            return;
        }
        if (scene == 0) {
            titleBar.setTitle(getString(R.string.str_return_instructions));
            tvSubmit.setText(getString(R.string.str_read_agree));
            webView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            // The arguments are passed as eventId, ticketId, applyId, and this order must match
            // the placeholders in the notice URL format.
            String url = String.format(ApiUrls.TICKET_REFUND_NOTICE,
                    ticketDetail.getEventId(),
                    ticketDetail.getTicketId(),
                    ticketDetail.getApplyId());
            webView.loadUrl(url);
        } else if (1 == scene) {
            titleBar.setTitle(getString(R.string.str_refund_ticket_msg));
            // The request is asynchronous, so the visibility changes below run before the
            // response; the callback only fills in text.
            showLoading(true);
            getTicketRefundInfo();
            webView.setVisibility(View.GONE);
            tvSubmit.setText(getString(R.string.next_step));
            scrollView.setVisibility(View.VISIBLE);
            llFill.setVisibility(View.GONE);
            llState.setVisibility(View.GONE);
            pbloading.setVisibility(View.GONE);
            // Scene 1 shows the amount rows in llShow and hides the input section llFill.
            llShow.setVisibility(View.VISIBLE);
        } else if (2 == scene) {
            titleBar.setTitle(getString(R.string.str_refund_information));
            tvSubmit.setText(getString(R.string.next_step));
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // Scene 2 shows only the input section; the reason picker in onClick responds only in
            // this scene.
            llFill.setVisibility(View.VISIBLE);
            llState.setVisibility(View.GONE);
            llShow.setVisibility(View.GONE);
            pbloading.setVisibility(View.GONE);
        } else if (3 == scene) {
            titleBar.setTitle(getString(R.string.str_refund_ticket_msg));
            tvSubmit.setText(getString(R.string.make_sure));
            // Together with onBackPressed, hiding the left title button leaves the submit button
            // as the only way out of this scene.
            titleBar.hideLeft();
            webView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            tvTicketNum.setText(ticketDetail.getTicketNum());
            tvName.setText(ticketDetail.getName());
            // Each row is hidden when its value is empty; the price row is keyed on getPrice while
            // its text comes from getTicketPrice.
            if (TextUtils.isEmpty(ticketDetail.getPrice())) {
                llTicketPrice.setVisibility(View.GONE);
            } else {
                llTicketPrice.setVisibility(View.VISIBLE);
                tvTicketPrice.setText(ticketDetail.getTicketPrice());
            }
            if (TextUtils.isEmpty(ticketDetail.getPoundage())) {
                llPoundage.setVisibility(View.GONE);
            } else {
                llPoundage.setVisibility(View.VISIBLE);
                tvPoundage.setText(ticketDetail.getPoundage());
            }
            if (TextUtils.isEmpty(ticketDetail.getAmount())) {
                llReturnMoney.setVisibility(View.GONE);
            } else {
                llReturnMoney.setVisibility(View.VISIBLE);
                tvReturnMoney.setText(ticketDetail.getAmount());
            }

            if (TextUtils.isEmpty(ticketDetail.getPhone())) {
                llPhone.setVisibility(View.GONE);
            } else {
                llPhone.setVisibility(View.VISIBLE);
                // Filled-in inputs are made unfocusable so the submitted phone and email show
                // read-only.
                etPhone.setText(ticketDetail.getPhone());
                etPhone.setFocusable(false);
            }
            if (TextUtils.isEmpty(ticketDetail.getEmail())) {
                llEmail.setVisibility(View.GONE);
            } else {
                llEmail.setVisibility(View.VISIBLE);
                etEmail.setText(ticketDetail.getEmail());
                etEmail.setFocusable(false);
            }
            if (TextUtils.isEmpty(ticketDetail.getReason())) {
                llReason.setVisibility(View.GONE);
            } else {
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText(ticketDetail.getReason());
                // Removing the click listeners keeps the submitted reason from opening the picker.
                tvReason.setOnClickListener(null);
                llReason.setOnClickListener(null);
            }

            if (TextUtils.isEmpty(ticketDetail.getRefundStatusStr())) {
                llState.setVisibility(View.GONE);
            } else {
                llState.setVisibility(View.VISIBLE);
                tvState.setText(ticketDetail.getRefundStatusStr());
            }
            // These sections are set visible after the checks above, so the state row is shown
            // here even when the refund status text is empty.
            llFill.setVisibility(View.VISIBLE);
            llState.setVisibility(View.VISIBLE);
            llShow.setVisibility(View.VISIBLE);
            pbloading.setVisibility(View.GONE);
        } else if (4 == scene) {
            // Scene 4 fills all rows and section visibility in the fetch callback; until then only
            // the title and hidden controls are set.
            showLoading(true);
            getTicketRefundInfo();
            titleBar.setTitle(getString(R.string.str_refund_ticket_msg));
            tvSubmit.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            pbloading.setVisibility(View.GONE);
        }

    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initListener() {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The app tag is appended straight after the default user agent with no separator, so
        // version "2.1.0" gives "...wutongtaiApp_Android/2.1.0".
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "wutongtaiApp_Android/"
                + AppInfo.getVersionName(context));
        // Exposes this activity to scripts in the loaded page under the name AppJsInterface.
        webView.addJavascriptInterface(this, "AppJsInterface");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page is done and the bar is hidden; any lower value shows the bar if
                // hidden and updates its progress.
                if (newProgress == 100) {
                    pbloading.setVisibility(View.GONE);
                } else {
                    if (View.GONE == pbloading.getVisibility()) {
                        pbloading.setVisibility(View.VISIBLE);
                    }
                    pbloading.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In scene 3 the back key does nothing, so the flow ends only through the confirm button
        // and the completion event.
        if (3 != scene) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Scenes 0 and 1 pass the same record forward and only raise the scene number, so
                // scene 0 opens 1 and scene 1 opens 2.
                if (scene == 0) {
                    Intent intent = new Intent(context, TicketRefundInfoActivity.class);
                    intent.putExtra("works_item", ticketDetail);
                    intent.putExtra("works_id", 1);
                    startActivity(intent);
                } else if (1 == scene) {
                    Intent intent = new Intent(context, TicketRefundInfoActivity.class);
                    intent.putExtra("works_item", ticketDetail);
                    intent.putExtra("works_id", 2);
                    startActivity(intent);
                } else if (2 == scene) {
                    // The checks run in order phone, email, reason, and each failure shows its own
                    // toast and stops there; the phone is saved on the record before the email is
                    // checked, so a later failure still leaves it stored.
                    if (etPhone.length() == 0 || !StringUtil.isPhoneNumber(etPhone.getText().toString())) {
                        ToastUtil.showToast(context, getString(R.string.phone_true));
                        return;
                    }
                    ticketDetail.setPhone(etPhone.getText().toString());
                    if (etEmail.length() == 0 || !StringUtil.isEmail(etEmail.getText().toString())) {
                        ToastUtil.showToast(context, getString(R.string.email_true));
                        return;
                    }
                    ticketDetail.setEmail(etEmail.getText().toString());
                    // Reason status is set to picked index plus one, so 0 or below means no reason
                    // has been picked yet.
                    if (ticketDetail.getReasonStatus() <= 0) {
                        ToastUtil.showToast(context, getString(R.string.str_refund_reason_true));
                        return;
                    }
                    // The request is sent only after the user confirms in the dialog; cancelling
                    // leaves the record and screen as they are.
                    DialogUtil.showConfirm(this,
                            getString(R.string.dialog_hint),
                            getString(R.string.str_refund_ticket_determine_again_msg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    showLoading(false);
                                    sendTicketRefund();
                                }
                            });
                } else if (3 == scene) {
                    // Every instance still registered, including the earlier scenes of this flow,
                    // receives this event and closes.
                    EventBus.getDefault().post(new TicketCompleteEvent(true));
                }
                break;
            case R.id.llReason:
            case R.id.tvReason:
                if (2 == scene) {
                    // The list is read again from resources on each selection so the shown text
                    // matches the picked index.
                    DialogUtil.showSingleChoiceDialog(this,
                            getResources().getStringArray(R.array.reason),
                            reasonIndex,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    reasonIndex = which;
                                    tvReason.setText(getResources().getStringArray(R.array.reason)[which]);
                                    // Stored one-based: picking the third item gives which = 2,
                                    // reasonIndex = 2 and reason status 3, which sendTicketRefund
                                    // sends as "3".
                                    ticketDetail.setReasonStatus(which + 1);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /*
     * 清除Cookies 数据
     */
    private void clearCookies() {
        Logger.logVerbose(TAG, "cookies===clearCookies");
        // createInstance is called before getInstance, then removeAllCookie clears the app-wide
        // cookie store, not only cookies set by this WebView.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * 获取退票信息
     */
    private void getTicketRefundInfo() {
        // Without a network the loading shown by the caller is hidden here, since the callback
        // that would hide it is never registered.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", ticketDetail.getEventId());
        params.put("applyId", ticketDetail.getApplyId());
        params.put("ticketId", ticketDetail.getTicketId());
        // The response is read as a TicketDetail wrapper where code 1 means success; any other
        // code shows the server's desc text as a toast.
        HttpUtil.post(context, ApiUrls.TICKET_REFUND_INFO, params, new ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                // When the inherited flag isOnPauseBefore is false, the callback returns without
                // touching the views.
                if (!isOnPauseBefore) {
                    return;
                }
                // This local shadows the field, so the parsed reply never replaces the record used
                // for later requests.
                TicketDetail ticketDetail = JSON.parseObject(resp, TicketDetail.class);
                if (ticketDetail == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    if (1 == ticketDetail.code) {
                        // A successful reply with no data returns silently, leaving the rows
                        // empty.
                        if (ticketDetail.getData() == null) {
                            return;
                        }
                        TicketDetail.DataBean item = ticketDetail.getData();
                        if (1 == scene) {
                            // Scene 1 sets the amount rows without emptiness checks, so an empty
                            // value shows as a blank row.
                            tvTicketNum.setText(item.getTicketNum());
                            tvName.setText(item.getName());
                            tvTicketPrice.setText(item.getTicketPrice());
                            tvPoundage.setText(item.getPoundage());
                            tvReturnMoney.setText(item.getAmount());
                            tvSubmit.setText(getString(R.string.next_step));
                        } else if (4 == scene) {
                            tvTicketNum.setText(item.getTicketNum());
                            tvName.setText(item.getName());

                            // Scene 4 runs the same row-by-row checks as scene 3 in initData, but
                            // on the fetched record.
                            if (TextUtils.isEmpty(item.getPrice())) {
                                llTicketPrice.setVisibility(View.GONE);
                            } else {
                                llTicketPrice.setVisibility(View.VISIBLE);
                                tvTicketPrice.setText(item.getTicketPrice());
                            }
                            if (TextUtils.isEmpty(item.getPoundage())) {
                                llPoundage.setVisibility(View.GONE);
                            } else {
                                llPoundage.setVisibility(View.VISIBLE);
                                tvPoundage.setText(item.getPoundage());
                            }
                            if (TextUtils.isEmpty(item.getAmount())) {
                                llReturnMoney.setVisibility(View.GONE);
                            } else {
                                llReturnMoney.setVisibility(View.VISIBLE);
                                tvReturnMoney.setText(item.getAmount());
                            }

                            if (TextUtils.isEmpty(item.getPhone())) {
                                llPhone.setVisibility(View.GONE);
                            } else {
                                llPhone.setVisibility(View.VISIBLE);
                                etPhone.setText(item.getPhone());
                                etPhone.setFocusable(false);
                            }
                            if (TextUtils.isEmpty(item.getEmail())) {
                                llEmail.setVisibility(View.GONE);
                            } else {
                                llEmail.setVisibility(View.VISIBLE);
                                etEmail.setText(item.getEmail());
                                etEmail.setFocusable(false);
                            }
                            if (TextUtils.isEmpty(item.getReason())) {
                                llReason.setVisibility(View.GONE);
                            } else {
                                llReason.setVisibility(View.VISIBLE);
                                tvReason.setText(item.getReason());
                                tvReason.setOnClickListener(null);
                                llReason.setOnClickListener(null);
                            }

                            if (TextUtils.isEmpty(item.getRefundStatusStr())) {
                                llState.setVisibility(View.GONE);
                            } else {
                                llState.setVisibility(View.VISIBLE);
                                tvState.setText(item.getRefundStatusStr());
                            }
                            // The sections are revealed only now that data is in, and the state
                            // row is made visible even when its text is empty.
                            scrollView.setVisibility(View.VISIBLE);
                            llFill.setVisibility(View.VISIBLE);
                            llState.setVisibility(View.VISIBLE);
                            llShow.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(context, ticketDetail.desc);
                    }
                }
            }

            public void onCancelled(Exception e) {

            }

            // A failed request shows a generic error toast; onFinished below still hides the
            // loading.
            @Override
            public void onError(Throwable ex, boolean b) {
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
        });
    }

    /**
     * 发送退票信息
     */
    private void sendTicketRefund() {
        // Reached only from the scene 2 confirm dialog, after showLoading(false) has been called.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", ticketDetail.getEventId());
        params.put("applyId", ticketDetail.getApplyId());
        params.put("ticketId", ticketDetail.getTicketId());
        // Phone, email and reason are added only when set; scene 2 has already checked all three,
        // so a request from there carries them all.
        if (!TextUtils.isEmpty(ticketDetail.getPhone())) {
            params.put("phone", ticketDetail.getPhone());
        }
        if (!TextUtils.isEmpty(ticketDetail.getEmail())) {
            params.put("email", ticketDetail.getEmail());
        }
        // The reason goes out as the one-based status number as text, never as the shown label.
        if (ticketDetail.getReasonStatus() > 0) {
            params.put("reason", String.valueOf(ticketDetail.getReasonStatus()));
        }
        HttpUtil.post(context, ApiUrls.TICKET_REFUND_APPLY, params, new ResponseCallback() {
            @Override
            public void onSuccess(String resp) {
                if (!isOnPauseBefore) {
                    return;
                }
                // The local shadows the field; its data, not the record sent, becomes the record
                // for scene 3.
                TicketDetail ticketDetail = JSON.parseObject(resp, TicketDetail.class);
                if (ticketDetail == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    if (1 == ticketDetail.code) {
                        if (ticketDetail.getData() == null) {
                            ToastUtil.showToast(context, getString(R.string.data_error));
                        } else {
                            // The new scene 3 instance gets the server's record, so it shows the
                            // refund status the server returned.
                            Intent intent = new Intent(context, TicketRefundInfoActivity.class);
                            intent.putExtra("works_item", ticketDetail.getData());
                            intent.putExtra("works_id", 3);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(context, ticketDetail.desc);
                    }
                }
            }

            // Cancellation does nothing here; onFinished below handles hiding the loading.
            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable ex, boolean b) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A failed request leaves the user on scene 2 with the entered values kept, so
                // they can confirm again.
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Hides the loading shown in the confirm dialog handler.
                hideLoading();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        // Page end and page start here and in onResume use the same page name, so both analytics
        // tools pair each visit's start and end.
        PageStatistics.onPageEnd("TicketRefundInfoActivity");
        TCAgent.onPageEnd(this, "TicketRefundInfoActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("TicketRefundInfoActivity");
        TCAgent.onPageStart( this, "TicketRefundInfoActivity" );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared as each instance is destroyed, so closing any one scene empties the
        // store for the rest of the app.
        clearCookies();
        // Unregistering here matches the guarded register in onCreate; a destroyed instance left
        // registered would still receive events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent event) {
        // Events that are not complete are ignored and leave the screen open.
        if (event.isComplete) {
            if (3 == scene) {
                // The scene 3 screen that posted the event shows loading for 1000 ms before
                // closing, while the earlier scenes close at once under it.
                showLoading(false);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted on scrollView, so the delayed close runs on the main thread
                        // through that view's handler.
                        hideLoading();
                        finish();
                    }
                }, 1000);
            } else {
                finish();
            }

        }
    }

}
