/*
 * Checks an SMS code during phone registration. Phone, password, image code and image-code key
 * come from the launching intent, and a successful check passes them all on to NickNameActivity. A
 * Handler runs a countdown on the send-code label, and the label can be tapped again only after
 * the countdown ends; at that point, if the image-code row is invisible, a fresh image-code config
 * is fetched. getImgCode uses the server reply to show or hide the image-code and SMS rows, and
 * getSmsCode restarts the countdown after each successful send. Login events on the event bus
 * close the screen on success.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsVerificationActivity extends BaseFragmentActivity
{
    private static final String TAG = "SmsVerificationActivity";
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.etVerCode)
    EditText etVerCode;
    @BindView(R.id.tvVerCode)
    TextView tvVerCode;
    @BindView(R.id.tvVerify)
    TextView tvVerify;
    @BindView(R.id.ivImgCode)
    ImageView ivImgCode;
    @BindView(R.id.llSmsCode)
    LinearLayout llSmsCode;
    @BindView(R.id.llImgCode)
    LinearLayout llImgCode;
    @BindView(R.id.etImgCode)
    EditText etImgCode;
    private String phone, pwd;
    private int kind;
    /**
     * imgCode starts as the intent value and smsValidation replaces it with the typed code while
     * the image row is visible; imgCodeKey is replaced whenever getImgCode gets an open captcha.
     */
    private String imgCode, imgCodeKey;
    /**
     * Seconds left in the send-code countdown.
     */
    private int countTimer = 60;
    private final int TIMER_START = 1;
    private final int TIMER_ING = 2;
    private final int TIMER_END = 3;
    /**
     * START resets to 60, detaches the label's listener and schedules ING; each ING a second later
     * decrements, so 59 down to 1 are shown, and on reaching 0 END follows one more second later,
     * so the label becomes tappable about 61 s after START.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_START:
                    countTimer = 60;
                    tvVerCode.setOnClickListener(null);
                    tvVerCode.setText(String.format(getString(R.string.send_message2), countTimer));
                    handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    break;
                case TIMER_ING:
                    countTimer--;
                    if (countTimer > 0) {
                        tvVerCode.setText(String.format(getString(R.string.send_message2), countTimer));
                        handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    } else {
                        handler.sendEmptyMessageDelayed(TIMER_END, 1000);
                    }
                    break;
                case TIMER_END:
                    // The activity itself is the label's click listener again, so onClick handles
                    // the next tap.
                    tvVerCode.setOnClickListener(SmsVerificationActivity.this);
                    tvVerCode.setText(getString(R.string.get_verification_code));
                    // When the image-code row is invisible, a new captcha config is fetched in
                    // case the server now requires one.
                    if (llImgCode.getVisibility() == View.INVISIBLE) {
                        showLoading(false);
                        getImgCode();
                    }
                    break;
            }
        }
    };

    private void getImgCode() {
        // Requests the captcha config for the stored member id with type 1 and the image size in
        // pixels read from dimension resources; callers show the loading view, and the callback
        // hides it.
        VerifyService.fetchImgCode(context, UserPrefs.getMemberId(context), 1, context.getResources().getDimension(R.dimen.img_code_w),
                context.getResources().getDimension(R.dimen.img_code_h), new VerifyService.ImgCodeCallback() {
                    @Override
                    public void onSuccess(boolean success, ImgCodeModel model) {
                        hideLoading();
                        if (success) {
                            // isOpen 1 shows the row, loads the image and keeps the new key; 0
                            // hides it; any other value leaves the row as it was.
                            if (1 == model.getData().getIsOpen()) {
                                llImgCode.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.loadGlideImage(model.getData().getCodeUrl(), ivImgCode);
                                imgCodeKey = model.getData().getCodeKey();
                            } else if (model.getData().getIsOpen() == 0) {
                                llImgCode.setVisibility(View.INVISIBLE);
                            }
                            // Same rule for the SMS row: 1 shows it, 0 hides it, other values
                            // change nothing.
                            if (1 == model.getData().getIsOpenSms()) {
                                llSmsCode.setVisibility(View.VISIBLE);
                            } else if (model.getData().getIsOpenSms() == 0) {
                                llSmsCode.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    private void getSmsCode() {
        // Sends the phone with whatever image code is typed now and the current key; on success a
        // new 60-second countdown starts.
        VerifyService.sendSmsCode(context, phone, etImgCode.getText().toString(), 1, imgCodeKey, new VerifyService.VerifyCallback() {
            @Override
            public void onSuccess(boolean success, boolean isExit, String message, String code) {
                hideLoading();
                if (success) {
                    handler.sendEmptyMessage(TIMER_START);
                }
            }
        });
    }

    private void smsValidation() {
        // After a captcha refresh the code typed for the new key goes with it.
        if (llImgCode.getVisibility() == View.VISIBLE) imgCode = etImgCode.getText().toString();
        // Checks the typed SMS code together with the image code and key chosen above.
        VerifyService.sendSmsCodeForUid(context, phone, etVerCode.getText().toString(), 1, imgCode, imgCodeKey, new VerifyService.VerifyCallback() {
            @Override
            public void onSuccess(boolean success, boolean isExit, String message, String code) {
                // Does nothing unless the base class flag isOnPauseBefore is true.
                if (!isOnPauseBefore) return;
                if (success) {
                    // Forwards all registration data, with bind_phone false, to the nickname step.
                    Intent intent = new Intent(context, NickNameActivity.class);
                    intent.putExtra("bind_phone", false);
                    intent.putExtra("register_phone", phone);
                    intent.putExtra("register_pwd", pwd);
                    intent.putExtra("register_type", kind);
                    intent.putExtra("img_code", imgCode);
                    intent.putExtra("img_code_sign", imgCodeKey);
                    intent.putExtra("sms_code", etVerCode.getText().toString());
                    startToNextActivity(intent);
                } else {
                    ToastUtil.showToast(context, message);
                }
            }
        });
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("register_phone");
        pwd = getIntent().getStringExtra("register_pwd");
        imgCode = getIntent().getStringExtra("img_code");
        imgCodeKey = getIntent().getStringExtra("img_code_sign");
        // Keeps the field's default of 0 when the extra is missing.
        kind = getIntent().getIntExtra("register_type", kind);
    }

    @Override
    public void initListener() {
        // Starts the countdown as soon as the screen opens, so the send-code label is disabled for
        // the first cycle.
        handler.sendEmptyMessage(TIMER_START);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvVerCode:
                if (NetworkUtil.checkNetwork(context)) {
                    // If the image-code row is visible but empty, a toast is shown and no request
                    // is sent.
                    if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                    getSmsCode();
                    // Clears any SMS code typed for the previous send.
                    etVerCode.setText("");
                } else {
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                }
                break;
            case R.id.tvVerify:
                if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                    ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                    return;
                }
                // An empty SMS code does nothing and shows no message.
                if (etVerCode.length() > 0) {
                    KeyboardUtil.hideSoftInput(getCurrentFocus());
                    if (NetworkUtil.checkNetwork(context)) {
                        smsValidation();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.hint_not_net));
                    }
                }
                break;
            case R.id.ivImgCode:
                // Refreshes the captcha, then clears the image-code field and puts focus on it for
                // the new image.
                showLoading(false);
                getImgCode();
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
        setContentView(R.layout.activity_sms_verification);
        ButterKnife.bind(this);
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // initView binds the views before initData and initListener, because TIMER_START in
        // initListener uses tvVerCode.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
        // Drops pending countdown messages so none run against this screen's views after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        // The loading view is hidden whether or not the login succeeded.
        hideLoading();
        if (event.isSuccess) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        if (event.isSuccess) {
            finish();
        }
    }
}
