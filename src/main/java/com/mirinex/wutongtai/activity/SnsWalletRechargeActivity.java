/*
 * Lets the user pick a recharge amount and a payment method, creates a recharge order on the
 * server and starts an Alipay or WeChat payment for it. Clicks in onClick update the shared
 * amount, amountIndex and payMent fields; tvNextStep then hands them to gotoRecharge, which posts
 * the order request. For Alipay, a successful payment result leads to payEndSuceess, which reports
 * the payment sign to the server and, once the server accepts it, posts a completion event and
 * uses the handler to open SnsWalletActivity and close this screen a second later. In the WeChat
 * branch this class only stores the sign and starts the payment.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.SnsOrderPayModel;
import com.mirinex.wutongtai.service.PayService;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class SnsWalletRechargeActivity extends BaseFragmentActivity {

    private static final String TAG = "SnsWalletRechargeActivity";
    TitleBar titleBar;
    TextView tvBalance;
    TextView tvUserName;
    TextView tvPhone;
    TextView tvAmount;
    ImageView ivPay10;
    ImageView ivPay20;
    ImageView ivPay50;
    ImageView ivPay100;
    ImageView ivPaymentA;
    ImageView ivPaymentW;
    LinearLayout llAmount;
    LinearLayout llWechat;
    TextView tvNextStep;

    /**
     * Chosen amount; -1 means nothing chosen yet, which tvNextStep rejects with a toast.
     */
    private int amount = -1;
    /**
     * Index of the last dialog choice, passed back to the dialog as its preselected row; -1
     * preselects none. Tile clicks leave it unchanged.
     */
    private int amountIndex = -1;
    /**
     * Payment scene sent to the server; starts at 1, so the Alipay path is taken unless ivPaymentW
     * is tapped.
     */
    private int payMent = 1;
    private String wxPaySign = "";
    /**
     * Message code the handler acts on to leave this screen after a confirmed recharge.
     */
    private final int FINISH_VIEW = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_wallet_recharge);
        // Binding must happen before initView, which reads llWechat; without it the view fields
        // are still null.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // 未安装微信客户端时隐藏微信支付
        if (!DeviceUtil.isAppInstalled(context, "com.tencent.mm")) {
            llWechat.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The balance shown comes from the string extra under the key "works_id"; a missing or
        // empty extra shows 0.00.
        String amount = getIntent().getStringExtra("works_id");
        if (TextUtils.isEmpty(amount)) {
            amount = "0.00";
        }
        tvBalance.setText("¥" + amount);
        tvUserName.setText(UserPrefs.getNickName(context));
        tvPhone.setText(UserPrefs.getStringWithDefault(context, "user_name", ""));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        //一键多次的对策
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Each tile marks itself selected and the other three unselected, so after any tile click
        // exactly one amount tile shows as selected.
        switch (view.getId()) {
            case R.id.ivPay10:
                ivPay10.setImageResource(R.drawable.icon_payment_select);
                ivPay20.setImageResource(R.drawable.icon_payment_unselect);
                ivPay50.setImageResource(R.drawable.icon_payment_unselect);
                ivPay100.setImageResource(R.drawable.icon_payment_unselect);
                amount = 10;
                break;
            case R.id.ivPay20:
                ivPay20.setImageResource(R.drawable.icon_payment_select);
                ivPay10.setImageResource(R.drawable.icon_payment_unselect);
                ivPay50.setImageResource(R.drawable.icon_payment_unselect);
                ivPay100.setImageResource(R.drawable.icon_payment_unselect);
                amount = 20;
                break;
            case R.id.ivPay50:
                ivPay50.setImageResource(R.drawable.icon_payment_select);
                ivPay10.setImageResource(R.drawable.icon_payment_unselect);
                ivPay20.setImageResource(R.drawable.icon_payment_unselect);
                ivPay100.setImageResource(R.drawable.icon_payment_unselect);
                amount = 50;
                break;
            case R.id.ivPay100:
                ivPay100.setImageResource(R.drawable.icon_payment_select);
                ivPay10.setImageResource(R.drawable.icon_payment_unselect);
                ivPay20.setImageResource(R.drawable.icon_payment_unselect);
                ivPay50.setImageResource(R.drawable.icon_payment_unselect);
                amount = 100;
                break;
            // The two payment icons work as a pair: selecting one unselects the other and sets
            // payMent to its scene code.
            case R.id.ivPaymentA:
                ivPaymentA.setImageResource(R.drawable.icon_payment_select);
                ivPaymentW.setImageResource(R.drawable.icon_payment_unselect);
                payMent = 1;
                break;
            case R.id.ivPaymentW:
                ivPaymentW.setImageResource(R.drawable.icon_payment_select);
                ivPaymentA.setImageResource(R.drawable.icon_payment_unselect);
                payMent = 5;
                break;
            case R.id.llAmount:
                DialogUtil.showSingleChoiceDialog(SnsWalletRechargeActivity.this, getResources().getStringArray(R.array.arr_amount), amountIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the dialog row to an amount, e.g. row 4 gives 150 and is remembered
                        // in amountIndex so reopening the dialog preselects it; a row above 6
                        // leaves amount as it was but still shows that row's text.
                        amountIndex = which;
                        if (which == 0) {
                            amount = 10;
                        } else if (1 == which) {
                            amount = 20;
                        } else if (2 == which) {
                            amount = 50;
                        } else if (3 == which) {
                            amount = 100;
                        } else if (4 == which) {
                            amount = 150;
                        } else if (5 == which) {
                            amount = 200;
                        } else if (6 == which) {
                            amount = 500;
                        }
                        tvAmount.setText(getResources().getStringArray(R.array.arr_amount)[which]);
                    }
                });
                break;
            case R.id.tvNextStep:
                // Both checks must pass before any request is sent; returning here keeps the
                // current selections for another try.
                if (amount < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_select_recharge_amount_error));
                    return;
                }
                if (payMent < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_select_payment_method));
                    return;
                }
                gotoRecharge();
                break;
        }
    }

    /**
     * Creates the recharge order on the server from the current amount and payMent. The loading
     * indicator shown here is hidden in onFinished or when the server rejects the order.
     */
    public void gotoRecharge() {
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("scene", String.valueOf(payMent));//1：支付宝  5：微信
        params.put("orderType", "1");//1：充值
        params.put("amount", String.valueOf(amount));//充值金额（元）
        HttpUtil.post(context, ApiUrls.RECHARGE_ORDER, params, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean b) {
                // Callbacks that find isOnPauseBefore false return without touching the UI.
                if (!isOnPauseBefore) {
                    return;
                }

                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String data) {
                if (!isOnPauseBefore) {
                    return;
                }

                // A body that parses to null gets a data-error toast and no payment starts.
                final SnsOrderPayModel orderPay = JSON.parseObject(data, SnsOrderPayModel.class);

                if (null == orderPay) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                // Only code 1 with a data payload starts a payment; any other reply shows the
                // server's desc text.
                if (1 == orderPay.code && null != orderPay.getData()) {
                    //scene	支付场景	1：支付宝  5：微信
                    if (1 == payMent) {//1：支付宝
                        PayService.payWithAlipay(SnsWalletRechargeActivity.this, orderPay.getData().getAlipaySign(), new PayService.PayResultListener() {
                            @Override
                            public void onComplete(int errCode) {
                                // Only error code 9000 leads to reporting the payment to the
                                // server with the same Alipay sign; any other completion code
                                // closes this screen without reporting.
                                if (9000 == errCode) {
                                    payEndSuceess(orderPay.getData().getAlipaySign());
                                } else {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(int errCode) {
                                // A payment error only logs and hides loading, leaving the screen
                                // open so the user can try again.
                                Logger.logVerbose(TAG, "errCode==" + errCode);
                                hideLoading();
                            }
                        });
                    } else if (5 == payMent) {//5：微信
                        // The sign is kept in wxPaySign while the whole order data goes to the
                        // WeChat payment call.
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
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
            }
        });
    }

    /**
     * Created during construction on the UI thread, so it handles messages there; its delayed
     * FINISH_VIEW message opens the wallet screen and finishes this one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_VIEW:
                    startToNextActivity(SnsWalletActivity.class);
                    SnsWalletRechargeActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Reports a completed payment to the server, sending the payment sign with the same scene
     * value used for the order.
     */
    public void payEndSuceess(String sign) {
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("paySign", sign);
        //scene	支付场景	1：支付宝  5：微信
        params.put("scene", String.valueOf(payMent));
        HttpUtil.post(context, ApiUrls.RECHARGE_PAY_END, params, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean b) {
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String data) {
                if (!isOnPauseBefore) {
                    return;
                }

                BaseBean bean = JSON.parseObject(data, BaseBean.class);
                if (bean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                ToastUtil.showToast(context, bean.desc);
                // Only code 1 broadcasts TicketCompleteEvent(true) and schedules FINISH_VIEW 1000
                // ms later; other codes leave the screen open after showing desc.
                if (1 == bean.code) {
                    EventBusHolder.getEventBus().post(new TicketCompleteEvent(true));

                    showLoading(false);
                    handler.sendEmptyMessageDelayed(FINISH_VIEW, 1000);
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
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops a queued FINISH_VIEW from starting SnsWalletActivity
        // after this activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        // These page-end calls pair with the page-start calls in onResume, both libraries using
        // TAG as the page name.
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
}
