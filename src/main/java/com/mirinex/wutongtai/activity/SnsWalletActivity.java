/*
 * Shows the user's wallet balance and sends them to recharge, withdrawal, withdrawal-account setup
 * or the wallet detail screen. onCreate binds the views and registers with the event bus, then
 * runs initView, initData and initListener in that order: initData builds the three reusable
 * intents, and initListener wires the title bar and sends the first wallet request.
 * sendHttpRequest posts the member's credentials to the wallet endpoint. On success it stores the
 * data bean and total, which onClick later reads to decide which screen to open. The same request
 * is sent again on onNewIntent, on a tap of the fail view's retry, and when a completed
 * TicketCompleteEvent arrives.
 */
package com.mirinex.wutongtai.activity;

import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.R;
import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class SnsWalletActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    /**
     * View fields that the generated binding class fills during ButterKnife.bind; they are null
     * before binding and after unbind.
     */
    TitleBar titleBar;
    TextView tvTotal;
    LinearLayout headerLayout;
    TextView tvRecharge;
    LinearLayout llRecharge;
    TextView tvWithdrawals;
    LinearLayout llWithdrawals;

    private static final String TAG = "SnsWalletActivity";
    private Intent reIntent;
    private Intent deIntent;
    private Intent setIntent;
    /**
     * Wallet total string from the last successful response. It is passed to the recharge screen
     * and parsed for the zero-balance check before a withdrawal, and stays null until a request
     * succeeds.
     */
    private String total;
    /**
     * Last wallet data returned by the server. It is null until the first successful response,
     * which is why the withdrawal branch checks it before reading anything.
     */
    private SnsWalletModel.DataBean dataBean;
    private boolean isLoading = false;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Intents are built once and reused; each putExtra in onClick replaces the value stored
        // under the same key on the previous tap.
        reIntent = new Intent(context, SnsWalletRechargeActivity.class);
        deIntent = new Intent(context, SnsWalletWithdrawalsActivity.class);
        setIntent = new Intent(context, SnsSettingWithdrawalsNumActivity.class);
    }

    @Override
    public void initListener() {
        // Loading is shown and the first request sent here, so this happens once per onCreate,
        // after the views are bound.
        titleBar.setOnRightClickListener(this);
        showLoading(true);
        sendHttpRequest();
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat click, as reported by ToastUtil, is dropped so one tap cannot open two
        // screens.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llRecharge:
                //充值
                reIntent.putExtra("works_id",total);
                startActivity(reIntent);
                break;
            case R.id.llWithdrawals:
                //提现
                if (dataBean == null) {
                    // 钱包数据未加载
                    return;
                }
                // Branches on alipayNumStatus: -1 opens account setup, 0 shows a review dialog, 1
                // checks amounts and then opens withdrawal, and 2 reopens setup. Any other value
                // does nothing.
                if (-1 == dataBean.getAlipayNumStatus()) {
                    //设置支付宝账号
                    ToastUtil.showToast(context, getString(R.string.str_please_setting_alipay_num));
                    // The works_id extra is 0 here and 1 in the rejected branch, so the setup
                    // screen can tell which case opened it.
                    setIntent.putExtra("works_id",0);
                    startActivity(setIntent);
                } else if (dataBean.getAlipayNumStatus()==0) {
                    //审核中
                    DialogUtil.showConfirm(this, getString(R.string.dialog_hint),
                            getString(R.string.str_withdrawals_account_audit_ing),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.cancel();
                                }
                            });
                } else if ( 1 == dataBean.getAlipayNumStatus()) {
                    //审核成功且可提现
                    float useTotal = StringUtil.toFloatSafely(dataBean.getUseTotal());
                    // The zero check uses total, but the minimum check compares useTotal with
                    // minTotal. Example: total "5.00", useTotal "3" and minTotal "10" pass the
                    // first check and fail the second, and the dialog shows 3 and 10.
                    float totalFloat = StringUtil.toFloatSafely(total);
                    float minTotal = StringUtil.toFloatSafely(dataBean.getMinTotal());
                    if (0 >= totalFloat) {
                        //提现金额不足
                        ToastUtil.showToast(context, getString(R.string.str_withdrawals_amount_no));
                        return;
                    }
                    if (useTotal < minTotal) {
                        //提现金额不足最低要求
                        DialogUtil.showConfirm(this, getString(R.string.dialog_hint),
                                getString(R.string.str_withdrawals_amount_error,dataBean.getUseTotal(),dataBean.getMinTotal()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.cancel();
                                    }
                                });
                        return;
                    }
                    // The whole data bean goes to the withdrawal screen under works_item.
                    deIntent.putExtra("works_item",dataBean);
                    startActivity(deIntent);
                } else if ( 2 == dataBean.getAlipayNumStatus()) {
                    //审核失败
                    ToastUtil.showToast(context, getString(R.string.str_please_setting_alipay_num_fail));
                    setIntent.putExtra("works_id",1);
                    startActivity(setIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_wallet);
        ButterKnife.bind(this);
        // The guard is needed because greenrobot EventBus throws if the same subscriber registers
        // twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event bus from holding and calling into the destroyed activity.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the balance when an existing instance is brought back with a new intent.
        showLoading(true);
        sendHttpRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page analytics for both trackers end here and start again in onResume, with TAG as the
        // page name.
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
        //钱包明细
        startToNextActivity(SnsWalletDetailActivity.class);
    }

    /**
     * @Description:拿到钱包数据
     */
    public void sendHttpRequest() {
        // With no network this hides loading and shows a toast; execution then continues to the
        // post below either way.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }
        final HashMap<String, String> map = new HashMap<>();

        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        // Fixed request parameters: scene 1 and a first page holding one item.
        map.put("scene", String.valueOf(1));
        map.put("pageSize", "1");
        map.put("pageIndex", "1");
        HttpUtil.post(context, ApiUrls.snsWalletUrl, map, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Every callback returns early unless the inherited isOnPauseBefore flag is true,
                // and in that case leaves the views untouched.
                if (!isOnPauseBefore) {
                    return;
                }
                SnsWalletModel snsWalletModel = JSON.parseObject(response, SnsWalletModel.class);
                if (snsWalletModel == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    // Code 1 with data stores the bean and total and shows the total. Null data,
                    // or any other code, shows the fail view with failListener as the retry; for a
                    // non-1 code the message is the server's desc.
                    if (1 == snsWalletModel.code) {
                        if (snsWalletModel.getData() != null) {
                            dataBean = snsWalletModel.getData();
                            total = dataBean.getWalletTotal();
                            tvTotal.setText(total);
                        } else {
                            loadingFail(failListener, getString(R.string.loading_data_not));
                        }
                    } else {
                        loadingFail(failListener, snsWalletModel.desc);
                    }
                }
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                loadingFail(failListener, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Loading is hidden here, after the success or error handler has run.
                hideLoading();
            }
        });
    }

    /**
     * Retry handler for the fail view: it hides the fail view, shows loading again and re-sends
     * the wallet request.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            showLoading(true);
            sendHttpRequest();
        }
    };

    /**
     * Runs on the main thread, so it can touch views. It passes false to showLoading, while the
     * other refresh paths pass true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent event) {
        if (event.isComplete) {
            showLoading(false);
            isLoading = true;
            sendHttpRequest();
        }
    }
}
