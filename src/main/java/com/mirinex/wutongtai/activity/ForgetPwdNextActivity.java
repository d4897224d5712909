/*
 * Runs the second screen of password recovery. It reads the account, SMS code, image code and
 * image key that ForgetPasswordActivity put into the intent and lets the user type a new password,
 * which can be shown or hidden. It then posts the password with those codes to
 * ApiUrls.RESET_PASSWORD. On response code 1 it posts a ForgetPwdEvent carrying the account and
 * new password, which closes the first screen, and then finishes itself.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.ForgetPwdEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ForgetPwdNextActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ForgetPwdNextActivity";
    TitleBar titlebar;
    EditText etNewPwd;
    CheckBox cbPwd;
    TextView tvNextStep;

    /**
     * initData fills these from the intent extras once, and they are sent unchanged with the reset
     * request.
     */
    private String phone;
    private String pwd;
    private String imgCode;
    private String imgCodeKey;
    private String smsCode;


    /**
     * Builds the reset request from the stored extras and the typed password; with no network it
     * only shows a hint. codeKeySign is made from imgCodeKey by Md5Util.md5ImageCode.
     */
    private void modifyPwd() {
        if (NetworkUtil.checkNetwork(context)) {
            showLoading(false);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userName", phone);
            params.put("newPassword", etNewPwd.getText().toString());
            // scene 9 for an e-mail account, 3 for a phone number
            if (StringUtil.isEmail(phone)) {
                params.put("scene", String.valueOf(9));
            } else {
                params.put("scene", String.valueOf(3));
            }
            params.put("verify", smsCode);
            params.put("imgCode", imgCode);
            params.put("codeKey", imgCodeKey);
            params.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
            // On success the JSON body is parsed into BaseBean, and any code other than 1 shows
            // the server's desc. A request error shows the generic data_error hint, and onFinished
            // hides the loading indicator.
            HttpUtil.post(context, ApiUrls.RESET_PASSWORD, params, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    hideLoading();
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean.code == 1) {
                        // The event is posted before finish so that the first screen, which
                        // subscribes on the main thread, also closes and both screens leave
                        // together.
                        EventBusHolder.getEventBus().post(new ForgetPwdEvent(true, phone, etNewPwd.getText().toString()));
                        finish();
                    } else {
                        ToastUtil.showToast(context, bean.desc);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                }

                public void onCancelled(Exception e) {

                }

                @Override
                public void onFinished() {
                    hideLoading();
                }
            });
        } else {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
        }
    }

    @Override
    public void initData() {
        // When ForgetPasswordActivity sends them, register_pwd and sms_code hold the same value;
        // the last assignment, from sms_code, is the one kept.
        phone = getIntent().getStringExtra("register_phone");
        smsCode = getIntent().getStringExtra("register_pwd");
        smsCode = getIntent().getStringExtra("register_pwd");
        imgCode = getIntent().getStringExtra("img_code");
        imgCodeKey = getIntent().getStringExtra("img_code_sign");
        smsCode = getIntent().getStringExtra("sms_code");
    }

    @Override
    public void initListener() {
        cbPwd.setOnCheckedChangeListener(this);
        etNewPwd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable edi) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The show-password checkbox is visible only while some password has been typed.
                if (s.length() > 0) {
                    cbPwd.setVisibility(View.VISIBLE);
                } else {
                    cbPwd.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setInputType can reset the selection, so the caret is put back after the last
            // character.
            Editable etable = etNewPwd.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = etNewPwd.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNextStep:
                // Accepts 6 to 20 characters. For example, a length of 5 or 21 shows the password
                // rule instead of sending.
                if (etNewPwd.length() > 5 && etNewPwd.length() < 21) {
                    modifyPwd();
                } else {
                    ToastUtil.showToast(context, getString(R.string.hint_pwd_rule));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_next);
        // Nothing is registered on EventBus here, because this screen only posts the event.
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
    protected void onPause() {
        super.onPause();
        // Page timing is reported under TAG to both analytics libraries, paired with the calls in
        // onResume.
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
