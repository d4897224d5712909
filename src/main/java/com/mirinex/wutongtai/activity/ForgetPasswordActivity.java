/*
 * Runs the first screen of password recovery for a phone number or e-mail address. It asks
 * VerifyService whether an image code and an SMS code are needed, sends the SMS code with a
 * 60-second resend countdown, then checks the entered codes and hands them to
 * ForgetPwdNextActivity. onCreate registers for EventBus and binds views with ButterKnife, then
 * calls initView, initData and initListener in that order, so the views exist before initData
 * fills in the account and fetches the image code. imgCodeKey is set when the image code arrives
 * and is sent with every later SMS and validation request. A successful ForgetPwdEvent from the
 * next screen closes this one.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.ForgetPwdEvent;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    private static final String TAG = "ForgetPasswordActivity";
    TitleBar titlebar;
    EditText etPhone;
    ImageView ivDelete;
    EditText etVerCode;
    TextView tvVerCode;
    TextView tvNextStep;
    EditText etImgCode;
    ImageView ivImgCode;
    LinearLayout llImgCode;
    LinearLayout llSmsCode;
    /**
     * Seconds left before the code button can be used again; TIMER_START resets it to 60 and each
     * TIMER_ING takes one away.
     */
    private int countTimer = 60;
    /**
     * Created once in initData and reused; each successful validation writes its extras again
     * before starting it.
     */
    private Intent nextIntent;
    /**
     * Key returned with the image code, sent with the SMS and validation requests and passed to
     * the next screen; it stays null until an image code with isOpen 1 arrives.
     */
    private String imgCodeKey;

    /**
     * Value of the bind_phone extra used to fill in the account field; it may be null or empty.
     */
    private String phone;

    private final int TIMER_START = 1;
    private final int TIMER_ING = 2;
    private final int TIMER_END = 3;
    /**
     * Drives the resend countdown on the main thread. Trace: TIMER_START shows 60 and disables the
     * button, and each TIMER_ING a second apart shows 59, 58 ... 1. When the count reaches 0 no
     * number is shown and TIMER_END follows one second later, so the button works again about 61
     * seconds after the SMS was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_START:
                    countTimer = 60;
                    // Removing the listener stops taps from requesting another SMS while the
                    // countdown runs.
                    tvVerCode.setOnClickListener(null);
                    tvVerCode.setText(String.format(getString(R.string.send_message2),
                            countTimer));
                    handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    break;
                case TIMER_ING:
                    countTimer = countTimer - 1;
                    if (countTimer > 0) {
                        tvVerCode.setText(String.format(getString(R.string.send_message2),
                                countTimer));
                        handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(TIMER_END, 1000);
                    }
                    break;
                case TIMER_END:
                    // Sets the activity itself as the listener again, which replaces the
                    // debouncing listener that the view binding installed.
                    tvVerCode.setOnClickListener(ForgetPasswordActivity.this);
                    tvVerCode.setText(getString(R.string.get_verification_code));
                    break;
            }
        }
    };

    /**
     * Fetches image-code settings for the given scene, sized to the img_code_w and img_code_h
     * dimensions. isOpen 1 shows the image row, loads the picture and keeps its key; 0 hides the
     * row; any other value leaves it as it is. isOpenSms 0 hides the SMS row and shows a dialog
     * whose confirm button finishes the activity. When isSuccess is false only the loading
     * indicator is hidden.
     */
    private void getImgCode(int scene) {
        VerifyService.fetchImgCode(this, UserPrefs.getMemberId(context), scene,
                context.getResources().getDimension(R.dimen.img_code_w),
                context.getResources().getDimension(R.dimen.img_code_h),
                new VerifyService.ImgCodeCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess, ImgCodeModel model) {
                        hideLoading();
                        if (isSuccess) {
                            if (1 == model.getData().getIsOpen()) {
                                llImgCode.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.displayFitImage(model.getData().getCodeUrl(), ivImgCode);
                                imgCodeKey = model.getData().getCodeKey();
                            } else if (model.getData().getIsOpen() == 0) {
                                llImgCode.setVisibility(View.GONE);
                            }
                            if (1 == model.getData().getIsOpenSms()) {
                                llSmsCode.setVisibility(View.VISIBLE);
                            } else if (model.getData().getIsOpenSms() == 0) {
                                llSmsCode.setVisibility(View.GONE);
                                DialogUtil.showCancelableDialog(ForgetPasswordActivity.this,
                                        getString(R.string.str_model_update_ing),
                                        getString(R.string.dia_confirm), false, new DialogInterface.OnClickListener() {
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

    /**
     * Requests an SMS for the entered account, sending the entered image code and imgCodeKey. On
     * success it clears and focuses the code field and starts the countdown; on failure only the
     * loading indicator is hidden and the button stays enabled.
     */
    private void getSmsCode(final int scene) {
        VerifyService.sendSmsCode(this, etPhone.getText().toString(), etImgCode.getText().toString(),
                scene, imgCodeKey, new VerifyService.VerifyCallback() {

                    @Override
                    public void onSuccess(boolean isSuccess, boolean isSendSms, String desc, String verifyCode) {
                        hideLoading();
                        if (isSuccess) {
                            etVerCode.setText(""); // 清空验证码输入框
                            etVerCode.requestFocus(); //请求焦点
                            etVerCode.setFocusable(true);
                            etVerCode.setFocusableInTouchMode(true);
                            handler.sendEmptyMessage(TIMER_START);
                        }
                    }
                });
    }

    /**
     * Checks the entered account and codes with the server for the given scene before the new
     * password is asked for. When isOnPauseBefore is false the result is dropped after the loading
     * indicator is hidden. On success the account, SMS code, image code and key go into
     * nextIntent; on failure the server's desc is shown.
     */
    private void smsValidation(final int scene) {
        showLoading(false);
        VerifyService.sendSmsCodeForUid(this, etPhone.getText().toString(), etVerCode.getText().toString(),
                scene, etImgCode.getText().toString(), imgCodeKey, new VerifyService.VerifyCallback() {

                    @Override
                    public void onSuccess(boolean isSuccess, boolean posi, String desc, String verifyCode) {
                        hideLoading();
                        if (!isOnPauseBefore) {
                            return;
                        }
                        if (isSuccess) {
                            nextIntent.putExtra("register_phone", etPhone.getText().toString());
                            // register_pwd carries the SMS code here, the same value as sms_code
                            // below.
                            nextIntent.putExtra("register_pwd", etVerCode.getText().toString());
                            nextIntent.putExtra("img_code", etImgCode.getText().toString());
                            nextIntent.putExtra("img_code_sign", imgCodeKey);
                            nextIntent.putExtra("sms_code", etVerCode.getText().toString());
                            startToNextActivity(nextIntent);
                        } else {
                            ToastUtil.showToast(context, desc);
                        }
                    }
                });
    }

    /**
     * Receives the event that ForgetPwdNextActivity posts after a successful reset and closes this
     * screen on the main thread, so the user does not come back to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forgetPwdEventBus(ForgetPwdEvent event) {
        if (event.isSuccess) {
            finish();
        }
    }

    @Override
    public void initData() {
        nextIntent = new Intent(this, ForgetPwdNextActivity.class);
        phone = getIntent().getStringExtra("bind_phone");
        etPhone.setText(phone);
        // An e-mail address uses scene 10 for the image code; a phone number or an empty account
        // uses scene 3.
        if (!TextUtils.isEmpty(phone)) {
            // Puts the cursor after the filled-in text.
            etPhone.setSelection(phone.length());
            if (StringUtil.isEmail(phone)) {
                getImgCode(10);
            } else {
                getImgCode(3);
            }
        } else {
            getImgCode(3);
        }
    }

    @Override
    public void initListener() {
        titlebar.setOnRightClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable edi) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The clear icon shows only while the field has text; INVISIBLE keeps its space in
                // the layout.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        // Handles taps forwarded by the view binding, and taps on tvVerCode directly once a
        // countdown has ended.
        switch (v.getId()) {
            case R.id.ivDelete:
                etPhone.setText("");
                break;
            case R.id.tvVerCode:
                // A phone number sends the SMS with scene 3 and an e-mail address with scene 9;
                // anything else only shows a hint. The image code is required only while its row
                // is visible.
                if (StringUtil.isPhoneNumber(etPhone.getText().toString())) {
                    if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                    showLoading(false);
                    getSmsCode(3);
                } else if (StringUtil.isEmail(etPhone.getText().toString())) {
                    if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                    showLoading(false);
                    getSmsCode(9);
                } else {
                    ToastUtil.showToast(context, getString(R.string.str_phone_email_true));
                }
                break;
            case R.id.tvNextStep:
                // Checks run in this order: account format, image code if its row is shown, SMS
                // code if its row is shown, then network. The first failure shows its hint and
                // stops.
                if (StringUtil.isPhoneNumber(etPhone.getText().toString())
                        || StringUtil.isEmail(etPhone.getText().toString())) {
                    if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                    if (llSmsCode.getVisibility() == View.VISIBLE && etVerCode.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.code_true));
                        return;
                    }
                    if (NetworkUtil.checkNetwork(context)) {
                        if (StringUtil.isEmail(etPhone.getText().toString())) {
                            smsValidation(9);
                        } else {
                            smsValidation(3);
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.hint_not_net));
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.str_phone_email_true));
                }
                break;
            // Tapping the picture fetches a new image code, which replaces imgCodeKey, and clears
            // the old entry so it is not sent with the new key.
            case R.id.ivImgCode:
                showLoading(false);
                if (StringUtil.isEmail(etPhone.getText().toString())) {
                    getImgCode(10);
                } else {
                    getImgCode(3);
                }
                etImgCode.setText("");
                etImgCode.setFocusable(true);
                etImgCode.setFocusableInTouchMode(true);
                etImgCode.requestFocus();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // The check avoids registering the same instance twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // Binding must come before initView, initData and initListener, which all use the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
        // Drops pending countdown messages so none touch the views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing is reported under TAG to both analytics libraries, paired with the start
        // calls in onResume.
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
        finish();
    }
}
