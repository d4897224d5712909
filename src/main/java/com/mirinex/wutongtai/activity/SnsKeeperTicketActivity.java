/*
 * Shows one ticket's details to a keeper and lets them act on it. The detail is fetched from the
 * server and drawn into the bound views, and which buttons appear depends on the ticket status.
 * onCreate binds the views, initData reads the ids from the launching intent, and initListener
 * shows a spinner and starts the detail request. onNewIntent blanks the screen and repeats the
 * fetch with the new intent's ids. An action button asks for confirmation and then posts a check
 * request whose scene code depends on the button; on success the screen is refreshed or adjusted,
 * and a ZanEvent is posted on the shared event bus.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.KeeperTicketDetailModel;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class SnsKeeperTicketActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    private static final String TAG = "SnsKeeperTicketActivity";
    /**
     * Request code used when onRightClick starts SnsQcCodeActivity for a result.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * These view fields are filled by SnsKeeperTicketActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and they are null after unbind.
     */
    TitleBar titleBar;
    CircleImageView ivHead;
    TextView tvTicketNum;
    LinearLayout layoutTicketNum;
    TextView tvReportTime;
    TextView tvPhone;
    TextView tvCompany;
    TextView tvWechat;
    TextView tvTicketTime;
    TextView tvName;
    TextView tvAddress;
    LinearLayout layoutAddress;
    TextView tvPrice;
    Button btnTicketCheck;
    Button btnStatus2;
    Button btnStatus3;
    LinearLayout layoutCompany;
    LinearLayout layoutWechat;
    LinearLayout layoutMemberType;
    TextView tvMemberType;

    private Intent browserIntent;

    private Intent qcCodeIntent;
    private String eventId;
    private String ticketId;
    private Intent mapIntent;
    /**
     * Holds the last parsed detail response. sendSnsTicketCheckApi and its callback dereference
     * its data, so a check request needs a detail response with non-null data to have arrived
     * first.
     */
    private KeeperTicketDetailModel ticketDetail;

    /**
     * ticketNum stays empty until initDetailMsg copies the number from the detail data. applyId
     * and scene are overwritten from intent extras, and getStringExtra returns null for a missing
     * extra.
     */
    private String ticketNum = "";
    private String applyId = "";
    private String scene = "0";


    /**
     * Copies the detail data into the views; it is called only when the response code is 1 and the
     * data is non-null.
     */
    private void initDetailMsg() {
        ImageDisplayUtil.displayImage(ticketDetail.getData().getHeadUrl(), ivHead);
        tvName.setText(ticketDetail.getData().getName());
        ticketNum = ticketDetail.getData().getTicketNum();
        tvTicketNum.setText(ticketNum);
        tvReportTime.setText(ticketDetail.getData().getEventTime());
        tvPhone.setText(ticketDetail.getData().getPhone());
        // The company, wechat and member-type rows are hidden when their value is null or empty,
        // so no blank row is shown.
        if (!TextUtils.isEmpty(ticketDetail.getData().getCompany())) {
            tvCompany.setText(ticketDetail.getData().getCompany());
            layoutCompany.setVisibility(View.VISIBLE);
        } else {
            layoutCompany.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ticketDetail.getData().getWechat())) {
            tvWechat.setText(ticketDetail.getData().getWechat());
            layoutWechat.setVisibility(View.VISIBLE);
        } else {
            layoutWechat.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ticketDetail.getData().getMemberType())) {
            tvMemberType.setText(ticketDetail.getData().getMemberType());
            layoutMemberType.setVisibility(View.VISIBLE);
        } else {
            layoutMemberType.setVisibility(View.GONE);
        }
        tvTicketTime.setText(ticketDetail.getData().getTicketTime());
        tvAddress.setText(ticketDetail.getData().getAddress());
        tvPrice.setText(ticketDetail.getData().getPrice());
        // Status decides what is visible. 0 shows the ticket-number row and the check button. -1
        // hides the number row and shows the two status buttons. 3, -2 and -3 show the number row
        // and hide the status buttons. Any other value hides all three buttons and leaves the
        // number row as it was. Each branch changes only the views it names, so status 0, for
        // example, relies on earlier state to have hidden btnStatus2 and btnStatus3.
        if (0 == ticketDetail.getData().getTicketStatus()) {
            layoutTicketNum.setVisibility(View.VISIBLE);
            btnTicketCheck.setVisibility(View.VISIBLE);
        } else if (-1 == ticketDetail.getData().getTicketStatus()) {
            layoutTicketNum.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.VISIBLE);
            btnStatus3.setVisibility(View.VISIBLE);
        } else if (3 == ticketDetail.getData().getTicketStatus()) {
            layoutTicketNum.setVisibility(View.VISIBLE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus3.setVisibility(View.GONE);
        } else if (-2 == ticketDetail.getData().getTicketStatus()) {
            layoutTicketNum.setVisibility(View.VISIBLE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus3.setVisibility(View.GONE);
        } else if (-3 == ticketDetail.getData().getTicketStatus()) {
            layoutTicketNum.setVisibility(View.VISIBLE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus3.setVisibility(View.GONE);
        } else {
            btnTicketCheck.setVisibility(View.GONE);
            btnStatus2.setVisibility(View.GONE);
            btnStatus3.setVisibility(View.GONE);
        }
    }

    /**
     * Blanks the screen before onNewIntent refetches. It shows the loading image, empties the
     * texts, and hides the three action buttons and the company and wechat rows, so the previous
     * ticket is not shown while the new one loads.
     */
    private void reSetDetailMsg() {
        ivHead.setImageResource(R.drawable.ic_picture_loading);
        tvName.setText("");
        btnTicketCheck.setVisibility(View.GONE);
        btnStatus2.setVisibility(View.GONE);
        btnStatus3.setVisibility(View.GONE);
        tvTicketNum.setText("");
        tvReportTime.setText("");
        tvPhone.setText("");
        layoutCompany.setVisibility(View.GONE);
        layoutWechat.setVisibility(View.GONE);
        tvTicketTime.setText("");
        tvAddress.setText("");
        tvPrice.setText("");
    }


    /**
     * Runs with the spinner already shown. Without a network it hides the spinner, shows a toast
     * and sends nothing.
     */
    public void getSnsTicketDetailApi() {
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        // The ids come from the intent extras read in initData or onNewIntent.
        params.put("eventId", eventId);
        params.put("ticketId", ticketId);
        params.put("ticketNum", ticketId);
        params.put("applyId", applyId);
        params.put("scene", scene);

        HttpUtil.get(context, ApiUrls.URL_KEEPER_TICKET_DETAIL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                // Each callback returns early unless isOnPauseBefore is true. In the other state
                // the response is dropped, and so is the hideLoading in onFinished.
                if (!isOnPauseBefore) {
                    return;
                }
                ticketDetail = JSON.parseObject(json, KeeperTicketDetailModel.class);
                if (ticketDetail == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // Code 1 with null data leaves the screen unchanged; any other code shows the
                // server's desc text.
                if ((1 == ticketDetail.code)) {
                    if (ticketDetail.getData() != null) {
                        initDetailMsg();
                    }
                } else {
                    ToastUtil.showToast(context, ticketDetail.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception exception) {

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
    public void initData() {
        // The intents are built once and reused; the map intent gets fresh extras on every address
        // click.
        browserIntent = new Intent(context, BrowserActivity.class);
        mapIntent = new Intent(context, BrowserMapActivity.class);
        // The extras works_id, filter_id, apply_id and from_code become eventId, ticketId, applyId
        // and scene.
        eventId = getIntent().getStringExtra("works_id");
        ticketId = getIntent().getStringExtra("filter_id");
        applyId = getIntent().getStringExtra("apply_id");
        scene = getIntent().getStringExtra("from_code");
        qcCodeIntent = new Intent(context, SnsQcCodeActivity.class);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // onNewIntent also runs this, so each new intent registers the title bar listener again,
        // shows the spinner and starts a new detail request.
        titleBar.setOnRightClickListener(this);
        showLoading(true);
        getSnsTicketDetailApi();

    }

    /**
     * Receives the clicks that the view binding forwards from the address row and the three action
     * buttons. A click within the rapid-click window is ignored.
     */
    @Override
    public void onClick(View v) {
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layoutAddress:
                // An empty address opens nothing.
                if (tvAddress.getText().length() == 0) {
                    return;
                }
                // The address text is URL-encoded and appended to the map search URL.
                mapIntent.putExtra("browser_url", "http://m.amap.com/search/mapview/keywords="
                        + Uri.encode(tvAddress.getText().toString()));
                mapIntent.putExtra("browser_title", tvAddress.getText().toString());
                startActivity(mapIntent);
                break;
            case R.id.btnTicketCheck:
                // Each action button asks for confirmation in a dialog first. The confirm listener
                // then sends the check with scene 2 for btnTicketCheck, 1 for btnStatus2 and -1
                // for btnStatus3.
                DialogUtil
                        .showConfirm(this, getString(R.string.dialog_hint),
                                getString(R.string.ticket_check_ing), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendSnsTicketCheckApi("2");
                                    }
                                });
                break;
            case R.id.btnStatus2:
                DialogUtil
                        .showConfirm(this, getString(R.string.dialog_hint),
                                getString(R.string.user_serviec_status2), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendSnsTicketCheckApi("1");
                                    }
                                });
                break;
            case R.id.btnStatus3:
                DialogUtil
                        .showConfirm(this, getString(R.string.dialog_hint),
                                getString(R.string.user_serviec_status3), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendSnsTicketCheckApi("-1");
                                    }
                                });
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_keeper_ticket);
        // Binding must come before initView, initData and initListener, because initListener uses
        // titleBar and the detail callbacks write into the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces all four ids from the new intent, then clears the old ticket before refetching
        // through initListener.
        eventId = intent.getStringExtra("works_id");
        ticketId = intent.getStringExtra("filter_id");
        applyId = intent.getStringExtra("apply_id");
        scene = intent.getStringExtra("from_code");
        reSetDetailMsg();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These page-end calls pair with the page-start calls in onResume under the same TAG.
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

    @Override
    public void onRightClick() {
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Opens SnsQcCodeActivity for a result under REQUEST_CODE, behind the same rapid-click
        // guard as onClick.
        startActivityForResult(qcCodeIntent, REQUEST_CODE);
    }

    /**
     * The scene parameter shadows the field of the same name, so the request carries the button's
     * code, not the code from the intent. ticketNum and applyId come from the loaded detail, so
     * this must run after a successful detail fetch.
     */
    public void sendSnsTicketCheckApi(final String scene) {
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ticketId", ticketId);
        params.put("ticketNum", ticketNum);
        params.put("applyId", ticketDetail.getData().getApplyId());
        params.put("scene", scene);
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        HttpUtil.post(context, ApiUrls.URL_KEEPER_TICKET_CHECK, params, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean baseBean = JSON.parseObject(json, BaseBean.class);
                if (baseBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if ((1 == baseBean.code)) {
                    // The outcome depends on the status of the detail loaded before the action.
                    // From -1 the detail is fetched again to redraw the buttons; scene -1 posts
                    // ZanEvent(2, ticketId) and scene 1 posts ZanEvent(0, ticketId). From 0 it
                    // posts ZanEvent(1, ticketId) and updates the views in place without
                    // refetching. Any other status shows nothing further.
                    if (-1 == ticketDetail.getData().getTicketStatus()) {
                        showLoading(false);
                        ToastUtil.showToast(context, getString(R.string.sns_audit_success));
                        getSnsTicketDetailApi();
                        if ("-1".equals(scene)) {
                            EventBusHolder.getEventBus().post(new ZanEvent(2, ticketId));
                        } else if ("1".equals(scene)) {
                            EventBusHolder.getEventBus().post(new ZanEvent(0, ticketId));
                        }

                    } else if (0 == ticketDetail.getData().getTicketStatus()) {
                        ToastUtil.showToast(context, getString(R.string.ticket_check_success));
                        EventBusHolder.getEventBus().post(new ZanEvent(1, ticketId));
                        layoutTicketNum.setVisibility(View.VISIBLE);
                        btnTicketCheck.setVisibility(View.GONE);
                        btnStatus2.setVisibility(View.GONE);
                        btnStatus3.setVisibility(View.GONE);
                    }

                } else {
                    // A code other than 1 shows the server's desc text and leaves the views
                    // unchanged.
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception exception) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Closes the spinner that was shown before the post was sent.
                hideLoading();
            }
        });
    }
}
