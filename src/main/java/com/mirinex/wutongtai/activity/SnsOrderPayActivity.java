/*
 * Shows an order passed in the launch intent and lets the user choose a payment scene and pay for
 * it. The order's cover, title, start time, ticket list, contact and amounts are filled in from
 * that order. Tapping the pay button posts the order to the sign endpoint. The returned sign then
 * goes to PayService for Alipay, to a balance confirm dialog, or to PayService for WeChat,
 * depending on payMent. Each success path calls payEndSuceess, which posts the sign to the
 * pay-record endpoint and opens SnsApplySuccessActivity with ids taken from the reply. WeChat
 * results arrive later through onNewIntent, so the WeChat sign is kept in wxPaySign between the
 * two steps.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.OrderPayTicketAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.SnsOrderPayModel;
import com.mirinex.wutongtai.service.PayService;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单支付页面
 */

public class SnsOrderPayActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {
    private static final String TAG = "SnsOrderPayActivity";

    TitleBar titlebar;
    ImageView ivCover;
    TextView tvTitle;
    TextView tvDateStart;
    ChildListView childListView;
    TextView tvName;
    TextView tvPhone;
    TextView tvTotal;
    ImageView ivPaymentB;
    ImageView ivPaymentA;
    LinearLayout llWechat;
    ImageView ivPaymentW;
    TextView tvPayTotal;
    TextView tvGoPay;
    LinearLayout viewRoot;

    /**
     * Copy of the order's tag list that backs the ticket adapter; it stays null when the order has
     * no tags.
     */
    private ArrayList<SnsOrderPayModel.DataBean.TagBean> data;
    private SnsOrderPayModel.DataBean orderPayData;
    private OrderPayTicketAdapter ticketAdapter;
    /**
     * Selected payment scene, sent as "scene". -1 means nothing is chosen; otherwise the value is
     * 1, 3 or 5. It also picks the branch that handles the sign reply, and payEndSuceess reads it
     * again.
     */
    private int payMent = -1;
    /**
     * Sign from the last WeChat sign request. It is empty until then, and onNewIntent treats empty
     * as no WeChat payment pending.
     */
    private String wxPaySign = "";
    /**
     * Created in initData and filled with ids in payEndSuceess just before launch; it stays null
     * if initData returned early.
     */
    private Intent reportIntent;


    @Override
    public void initData() {
        // The "works_item" extra must hold a serialized SnsOrderPayModel.DataBean. Without it the
        // page shows a toast and leaves its views unfilled.
        orderPayData = (SnsOrderPayModel.DataBean) getIntent().getSerializableExtra("works_item");
        if (null == orderPayData) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
        }

        reportIntent = new Intent(context, SnsApplySuccessActivity.class);

        ImageDisplayUtil.displayImage(orderPayData.getCoverUrl(), ivCover);
        tvTitle.setText(orderPayData.getEventTitle());
        tvDateStart.setText(getString(R.string.str_time_start_1) + orderPayData.getEventTimeStart());
        if (null != orderPayData.getTag() && orderPayData.getTag().size() > 0) {
            data = new ArrayList<>();
            data.addAll(orderPayData.getTag());
            ticketAdapter = new OrderPayTicketAdapter(context, data);
            childListView.setAdapter(ticketAdapter);
        }
        tvName.setText(orderPayData.getName());
        tvPhone.setText(orderPayData.getPhone());
        tvTotal.setText("¥" + orderPayData.getMoney());
        // When isPayRemain is 1, balance is preselected as scene 3 and its icon takes clicks.
        // Otherwise the icon shows as disabled and its click listener is removed, so balance
        // cannot be chosen.
        if (1 == orderPayData.getIsPayRemain()) {
            payMent = 3;
            ivPaymentB.setImageResource(R.drawable.icon_payment_select);
            ivPaymentB.setOnClickListener(this);
        } else {
            ivPaymentB.setImageResource(R.drawable.icon_payment_disabled);
            ivPaymentB.setOnClickListener(null);
        }

        tvPayTotal.setText("¥" + orderPayData.getPayMoney());
    }

    @Override
    public void initListener() {
        // Replaces the debouncing listener set by the generated binding with this activity as the
        // direct listener.
        ivPaymentA.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The WeChat row is hidden when the WeChat package is not installed.
        if (DeviceUtil.isAppInstalled(context, "com.tencent.mm")) {//是否已安装微信客户端
            llWechat.setVisibility(View.VISIBLE);
        } else {
            llWechat.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any selection change or request.
        if (ToastUtil.isRapidClick()) return;
        switch (v.getId()) {
            // Each payment case sets payMent and redraws every icon so only one shows as selected.
            // The balance icon goes back to the disabled image, not the unselected one, when
            // balance is not allowed.
            case R.id.ivPaymentB://余额
                payMent = 3;
                ivPaymentB.setImageResource(R.drawable.icon_payment_select);
                ivPaymentA.setImageResource(R.drawable.icon_payment_unselect);
                ivPaymentW.setImageResource(R.drawable.icon_payment_unselect);
                break;
            case R.id.ivPaymentA://支付宝
                payMent = 1;
                ivPaymentA.setImageResource(R.drawable.icon_payment_select);
                ivPaymentW.setImageResource(R.drawable.icon_payment_unselect);
                if (1 == orderPayData.getIsPayRemain()) {
                    ivPaymentB.setImageResource(R.drawable.icon_payment_unselect);
                } else {
                    ivPaymentB.setImageResource(R.drawable.icon_payment_disabled);
                }
                break;
            case R.id.ivPaymentW://微信
                payMent = 5;
                ivPaymentW.setImageResource(R.drawable.icon_payment_select);
                ivPaymentA.setImageResource(R.drawable.icon_payment_unselect);
                if (1 == orderPayData.getIsPayRemain()) {
                    ivPaymentB.setImageResource(R.drawable.icon_payment_unselect);
                } else {
                    ivPaymentB.setImageResource(R.drawable.icon_payment_disabled);
                }
                break;
            // Passes the current payMent; sendPayOrderSingAlipay rejects -1 with a toast.
            case R.id.tvGoPay:
                sendPayOrderSingAlipay(payMent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must happen before initView, initData
        // and initListener touch the view fields.
        setContentView(R.layout.activity_sns_order_pay);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLoading(true);
        boolean fromw = intent.getBooleanExtra("from_weixin", false);
        int wx_status = intent.getIntExtra("wx_status", -1);
        // A result counts only if it comes from WeChat and a WeChat sign was requested earlier.
        // Anything else hides the loading view and reports failure.
        if (fromw && !TextUtils.isEmpty(wxPaySign)) {
            if (wx_status == 0) {
                payEndSuceess(wxPaySign);
            } else if (-1 == wx_status) {
                ToastUtil.showToast(context, getString(R.string.str_pay_failed));
            } else if (-2 == wx_status) {
                ToastUtil.showToast(context, getString(R.string.str_alipay_6001));
            }
        } else {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.str_pay_failed));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end calls for both analytics services pair with the page-start calls in onResume,
        // with TAG as the page name.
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
     * 发送支付记录 (支付成功后)
     *
     * @param paySign
     */
    public void payEndSuceess(String paySign) {
        // Records a finished payment by sending its sign and the scene in payMent to the
        // pay-record endpoint. On reply code 1 it posts ZanEvent(1, "-1") on the event bus and
        // reads reportStatus, applyId and ticketId from the reply's data object. It then opens the
        // success page and closes this one.
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("paySign", paySign);
        // The scene comes from payMent at call time, so it matches the method whose sign is being
        // recorded.
        map.put("scene", String.valueOf(payMent));
        HttpUtil.post(context, ApiUrls.PAY_RECORD, map, new ResponseCallback() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Each callback does nothing while isOnPauseBefore is false.
                if (!isOnPauseBefore) return;
                hideLoading();
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) return;
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == baseBean.code) {
                    EventBusHolder.getEventBus().post(new ZanEvent(1, "-1"));
                    JSONObject reportData = JSON.parseObject(result).getJSONObject("data");
                    int reportStatus = reportData.getInteger("reportStatus");
                    int applyId = reportData.getInteger("applyId");
                    int workId = reportData.getInteger("ticketId");
                    // reportStatus travels under the "designer_id" key.
                    reportIntent.putExtra("designer_id", reportStatus);
                    // For example, reportStatus 1 with applyId 57 and ticketId 12 gives apply_id
                    // "57" and works_id "12". With reportStatus 2, apply_id is the order id and
                    // works_id is not set.
                    if (2 == reportStatus) {
                        // reportStatus == 2 时传 orderId
                        reportIntent.putExtra("apply_id", orderPayData.getOrderId());
                    } else {
                        reportIntent.putExtra("apply_id", applyId + "");
                        reportIntent.putExtra("works_id", workId + "");
                    }
                    startActivity(reportIntent);
                    // Closing this page means back from the success page skips the pay page.
                    finish();
                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                // Loading is hidden 1.5 s after the request ends, posted on viewRoot. This is
                // skipped once unbinding has set viewRoot to null.
                if (null != viewRoot) {
                    viewRoot.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 1500);
                }
            }
        });
    }


    /**
     * @param tag 支付方式  1 支付宝 3 余额 5 微信
     */
    public void sendPayOrderSingAlipay(int tag) {
        // Checks payMent rather than tag; the two are equal when called from onClick.
        if (-1 == payMent) {
            ToastUtil.showToast(context, getString(R.string.str_select_payment_method));
            return;
        }
        showLoading(false);
        final HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("orderId", orderPayData.getOrderId());
        // orderType is fixed to "2" for every sign request from this page.
        map.put("orderType", "2");
        map.put("scene", String.valueOf(tag));
        String URL = ApiUrls.ORDER_PAY_SIGN;
        HttpUtil.post(context, URL, map, new ResponseCallback() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isOnPauseBefore) return;
                hideLoading();
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) return;
                final SnsOrderPayModel orderPay = JSON.parseObject(result, SnsOrderPayModel.class);
                if (orderPay == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // The reply must have code 1 and a data object; payMent then decides how the sign
                // is used.
                if (1 == orderPay.code && null != orderPay.getData()) {
                    if (1 == payMent) {
                        PayService.payWithAlipay(SnsOrderPayActivity.this, orderPay.getData().getAlipaySign(), new PayService.PayResultListener() {
                            @Override
                            public void onComplete(int code) {//9000：成功
                                // Any other Alipay result code closes the page without recording a
                                // payment.
                                if (9000 == code) {
                                    payEndSuceess(orderPay.getData().getAlipaySign());
                                } else {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(int code) {
                                // Errors only log the code and hide loading, and the page stays
                                // open.
                                Logger.logVerbose(TAG, "errCode==" + code);
                                hideLoading();
                            }
                        });
                    } else if (3 == payMent) {//余额
                        // Balance payment first asks for confirmation showing the pay amount. Only
                        // the confirm button calls payEndSuceess, with the remain sign.
                        hideLoading();
                        DialogUtil.showConfirm(SnsOrderPayActivity.this, getString(R.string.dialog_hint), getString(R.string.str_pay_money, orderPayData.getPayMoney()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                payEndSuceess(orderPay.getData().getRemainSign());
                            }
                        });
                    } else if (5 == payMent) {//微信
                        // The WeChat sign is stored before launching WeChat so onNewIntent can
                        // record it when the result comes back.
                        wxPaySign = orderPay.getData().getSign();
                        PayService.payWithWeChat(context, orderPay.getData());
                    }
                } else {
                    hideLoading();
                    ToastUtil.showToast(context, orderPay.desc);
                }
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                // Loading is hidden as soon as the sign request ends, even while the payment app
                // or the balance dialog is still open.
                hideLoading();
            }
        });
    }

    /**
     * Right title-bar clicks do nothing.
     */
    @Override
    public void onRightClick() {

    }
}
