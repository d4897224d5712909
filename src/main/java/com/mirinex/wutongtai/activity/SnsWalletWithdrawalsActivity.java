/*
 * Screen where the user asks to withdraw wallet money to the account number carried in the
 * launching intent's wallet data. On start it fetches image code settings, which decide whether
 * the image code and SMS rows show. It also fills in the balance and minimum hint, and pops the
 * keyboard on the amount field after a delay. Submitting checks the amount and codes, then posts
 * the withdrawal as scene 0 and, once the user confirms, as scene 1, whose fee dialog ends the
 * flow. One Handler runs the SMS resend countdown, the delayed keyboard and the final return to
 * the wallet screen, while dataBean and imgCodeKey are shared across these steps.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 申请提现页面
 */
public class SnsWalletWithdrawalsActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener, TextView.OnEditorActionListener {
    private static final String TAG = "SnsWalletWithdrawalsActivity";
    /**
     * View fields are filled by the matching _ViewBinding class when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    TitleBar titleBar;
    TextView tvAlipayNum;
    TextView tvUseTotal;
    EditText etTotal;
    TextView tvPullHint;
    EditText etVerify;
    TextView tvVerify;
    TextView tvSubmit;
    EditText etImgCode;
    ImageView ivImgCode;
    LinearLayout llImgCode;
    LinearLayout llSmsCode;

    /**
     * Wallet data from the intent extra "works_item"; it stays null when the extra is missing,
     * which the submit and title-bar paths check before use.
     */
    private SnsWalletModel.DataBean dataBean;
    /**
     * Created only in initData and only when dataBean is non-null; onRightClick relies on that
     * pairing.
     */
    private Intent browserIntent;//进入浏览器传递参数
    /**
     * Key of the image code last shown; set only when the server reports the image code as open,
     * and sent with both the SMS request and the withdrawal.
     */
    private String imgCodeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_wallet_withdrawals);
        // Binding must come before initView, initData and initListener, which all touch the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {

        // Requests the image code settings at once; the reply decides whether the image code and
        // SMS rows are visible.
        getImgCode();
    }

    @Override
    public void initData() {
        dataBean = (SnsWalletModel.DataBean) getIntent().getSerializableExtra("works_item");
        if (dataBean == null) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            // Returns before browserIntent and the labels are set, so the screen keeps its empty
            // layout.
            return;
        }
        browserIntent = new Intent(context, BrowserActivity.class);
        tvAlipayNum.setText(dataBean.getAlipayNum());
        tvUseTotal.setText("\u00a5" + dataBean.getUseTotal());
        tvPullHint.setText(getString(R.string.str_pull_money_min_hint, dataBean.getMinTotal()));
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        etVerify.setOnEditorActionListener(this);
        // Focus is cleared now, and the INPUT message focuses the amount field and toggles the
        // soft keyboard 500 ms later.
        etTotal.clearFocus();
        handler.sendEmptyMessageDelayed(INPUT, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                checkInputError();
                break;
            case R.id.tvVerify://获取验证码
                if (NetworkUtil.checkNetwork(context)) {
                    // While the image code row is visible, the SMS request needs the typed image
                    // code, so an empty field blocks it.
                    if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                    showLoading(false);
                    getSmsCode();
                    // Clears any old SMS code and moves focus to that field while the request
                    // runs.
                    etVerify.setText("");
                    etVerify.setFocusable(true);
                    etVerify.setFocusableInTouchMode(true);
                    etVerify.requestFocus();
                } else {
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                }
                break;
            case R.id.ivImgCode:
                showLoading(false);
                // A successful fetch replaces the image and imgCodeKey, so the old typed text is
                // cleared to match.
                getImgCode();
                etImgCode.setText("");
                etImgCode.setFocusable(true);
                etImgCode.setFocusableInTouchMode(true);
                etImgCode.requestFocus();
                break;
        }
    }

    /**
     * 判断输入是否有误
     */
    private void checkInputError() {
        // Rejects an empty field as well as one holding only whitespace.
        if (etTotal.length() == 0 || TextUtils.isEmpty(etTotal.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.str_please_input_amount_error));
            return;
        }
        if (dataBean == null) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
        }
        // Example: with minTotal "10" and useTotal "50.5", an input of 5 fails the minimum check
        // and 60 fails the maximum. Inputs of 10 or 50.5 pass, since both bounds are inclusive.
        float total = StringUtil.toFloatSafely(etTotal.getText().toString().trim());
        float minTotal = StringUtil.toFloatSafely(dataBean.getMinTotal());
        float canTotal = StringUtil.toFloatSafely(dataBean.getUseTotal());
        if (total < minTotal) {
            ToastUtil.showToast(context, getString(R.string.str_withdrawals_amount_error_1, dataBean.getMinTotal()));
            return;
        } else if (total > canTotal) {
            ToastUtil.showToast(context, getString(R.string.str_amount_max_total));
            return;
        }
        // Each code is required only while its row is visible, as set by getImgCode.
        if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
            ToastUtil.showToast(context, getString(R.string.str_input_img_code));
            return;
        }
        if (llSmsCode.getVisibility() == View.VISIBLE && etVerify.length() == 0) {
            ToastUtil.showToast(context, getString(R.string.code_true));
            return;
        }
        KeyboardUtil.hideSoftInput(etVerify);
        // Scene 0 is the first request; the confirm dialog in its success callback sends scene 1.
        sendPullHttpRequest(0);
    }

    @Override
    public void onRightClick() {
        // This guard also covers browserIntent, which initData creates only alongside a non-null
        // dataBean.
        if (dataBean == null) return;
        String pullDesUrl = dataBean.getWithdrawalsDescUrl();
        browserIntent.putExtra("browser_url", pullDesUrl);
        startActivity(browserIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both statistics libraries get a page end here and a page start in onResume, keyed by
        // TAG.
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
     * Posts the withdrawal for the given scene and drives the two-step dialog flow. A code-1 reply
     * to scene 0 asks the user to confirm and resends as scene 1. A code-1 reply to scene 1 shows
     * the fee from the response, then posts TicketCompleteEvent(true) and schedules FINISH_VIEW.
     * Any other code shows the server's desc. Form values are read when the call is made, so scene
     * 1 sends whatever the fields hold when the user confirms.
     */
    public void sendPullHttpRequest(final int scene) {
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("scene", String.valueOf(scene));

        // dataBean is read without a null check; the first call comes from checkInputError, which
        // has already rejected null.
        params.put("alipayNum", dataBean.getAlipayNum());
        params.put("amount", etTotal.getText().toString().trim());
        params.put("verify", etVerify.getText().toString().trim());
        // Unlike the other inputs, the image code text is sent untrimmed.
        params.put("imgCode", etImgCode.getText().toString());
        params.put("codeKey", imgCodeKey);
        // The key is sent together with a value that Md5Util.md5ImageCode computes from it.
        params.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
        HttpUtil.post(context, ApiUrls.WALLET_WITHDRAWALS, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Every callback here returns at once while the base-class flag isOnPauseBefore is
                // false; in that case onFinished does not hide the loading indicator either.
                if (!isOnPauseBefore) return;
                SnsWalletModel model = JSON.parseObject(result, SnsWalletModel.class);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    if (1 == model.code) { //请求成功
                        if (scene == 0) {//首次请求
                            DialogUtil.showConfirm(SnsWalletWithdrawalsActivity.this, getString(R.string.dialog_hint), getString(R.string.str_goto_apply_to_cash), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    sendPullHttpRequest(1);
                                    dialog.cancel();

                                }
                            });
                        } else if (1 == scene) {//手续费提示框
                            DialogUtil.showMessageDialog(SnsWalletWithdrawalsActivity.this, getString(R.string.str_apply_deal_poundage, model.getData().getPoundage()), getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    showLoading(false);
                                    EventBusHolder.getEventBus().post(new TicketCompleteEvent(true));
                                    // FINISH_VIEW runs 1000 ms later, opening SnsWalletActivity
                                    // and finishing this screen.
                                    handler.sendEmptyMessageDelayed(FINISH_VIEW, 1000);
                                }
                            });
                        }
                    } else {//请求失败
                        ToastUtil.showToast(context, model.desc);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }


    /**
     * Message ids for the handler below: INPUT and FINISH_VIEW are sent once each, while the three
     * TIMER ids form the SMS resend countdown.
     */
    private final int TIMER_START = 1;
    private final int TIMER_ING = 2;
    private final int TIMER_END = 3;
    private final int FINISH_VIEW = 4;
    private final int INPUT = 5;
    /**
     * Seconds left before the SMS button works again; each TIMER_START resets it to 60.
     */
    private int countTimer = 60;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_START:
                    countTimer = 60;
                    // Removing the listener blocks further SMS requests until TIMER_END puts one
                    // back.
                    tvVerify.setOnClickListener(null);
                    tvVerify.setText(String.format(getString(R.string.send_message2), countTimer));
                    handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    break;
                case TIMER_ING:
                    // Trace: TIMER_START shows 60, and each tick one second apart shows 59 down to
                    // 1. When the decrement reaches 0 the label keeps 1, and TIMER_END fires one
                    // second later, so the button stays off for about 61 seconds.
                    if (--countTimer > 0) {
                        tvVerify.setText(String.format(getString(R.string.send_message2), countTimer));
                        handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(TIMER_END, 1000);
                    }
                    break;
                case TIMER_END:
                    // The listener put back is the activity itself, not the debouncing wrapper the
                    // view binding installed.
                    tvVerify.setOnClickListener(SnsWalletWithdrawalsActivity.this);
                    tvVerify.setText(getString(R.string.get_verification_code));
                    break;

                case FINISH_VIEW:
                    startToNextActivity(SnsWalletActivity.class);
                    finish();
                    break;

                case INPUT: //延迟弹出键盘
                    etTotal.setFocusable(true);
                    etTotal.setFocusableInTouchMode(true);
                    etTotal.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput shows the keyboard if it is hidden, or hides it if it is
                    // already shown.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending countdown, INPUT and FINISH_VIEW messages so none of them run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches image code settings. isOpen 1 shows the image row and stores the key; 0 hides the
     * row. isOpenSms 1 shows the SMS row, while 0 hides it and shows a dialog whose button closes
     * the screen. Other values leave visibility as it was, and a failed fetch only hides the
     * loading indicator. The same 8 is passed here and in getSmsCode.
     */
    private void getImgCode() {
        VerifyService.fetchImgCode(context, UserPrefs.getMemberId(context), 8, context.getResources().getDimension(R.dimen.img_code_w),
                context.getResources().getDimension(R.dimen.img_code_h), new VerifyService.ImgCodeCallback() {
                    @Override
                    public void onSuccess(boolean success, ImgCodeModel model) {
                        hideLoading();
                        if (success) {
                            if (1 == model.getData().getIsOpen()) {
                                llImgCode.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.displayFitImage(model.getData().getCodeUrl(), ivImgCode);
                                imgCodeKey = model.getData().getCodeKey();
                            } else if (0 == model.getData().getIsOpen()) {
                                llImgCode.setVisibility(View.GONE);
                            }

                            if (1 == model.getData().getIsOpenSms()) {
                                llSmsCode.setVisibility(View.VISIBLE);
                            } else if (0 == model.getData().getIsOpenSms()) {
                                llSmsCode.setVisibility(View.GONE);
                                DialogUtil.showCancelableDialog(SnsWalletWithdrawalsActivity.this, getString(R.string.str_model_update_ing), getString(R.string.dia_confirm), false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    private void getSmsCode() {
        // Sends the SMS request for the stored user name, with the typed image code and
        // imgCodeKey. The countdown starts only on success, and only while isOnPauseBefore is
        // true.
        VerifyService.sendSmsCode(context, UserPrefs.getString(context, "user_name"), etImgCode.getText().toString(), 8, imgCodeKey, new VerifyService.VerifyCallback() {
            @Override
            public void onSuccess(boolean success, boolean isFailure, String message, String toastMsg) {
                hideLoading();
                if (success) {
                    if (!isOnPauseBefore) return;
                    handler.sendEmptyMessage(TIMER_START);
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action on the SMS field submits just like the button and consumes the event;
        // other actions fall through.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            checkInputError();
            return true;
        }
        return false;
    }
}
