/*
 * Lets a signed-in user set a new password, proved by an SMS verification code and, when the
 * server enables it, an image captcha. On start getImgCode() asks whether the captcha and SMS rows
 * should show and loads the captcha image and its key. Tapping the code button sends an SMS with
 * the captcha answer and key, then a Handler counts down 60 seconds with the button disabled. The
 * title bar's right button checks the inputs and posts the new password, SMS code, captcha answer,
 * key and key signature to MODIFY_PASSWORD. Checkboxes next to the two password fields switch
 * their input type and only appear while their field has text.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ModifyPasswordActivity";

    private TitleBar titleBar;
    private TextView tvVerCode;
    private EditText etPwd, etConfirmPwd, etVerCode, etImgCode;
    private CheckBox cbPwd, cbConfirmPwd;
    private ImageView ivImgCode;
    /**
     * Key of the captcha image currently shown; it is replaced on each successful captcha load and
     * sent with both the SMS request and the password change.
     */
    private String imgCodeKey = "";
    private LinearLayout llImgCode, llSmsCode;

    /**
     * Message codes for the countdown Handler: start, one-second tick and finish.
     */
    private final int TIMER_START = 1;
    private final int TIMER_ING = 2;
    private final int TIMER_END = 3;
    /**
     * Seconds left before the SMS button can be used again; reset to 60 on every TIMER_START.
     */
    private int countTimer = 60;
    private int isOpenSms = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tvVerCode = (TextView) findViewById(R.id.tvVerCode);
        etVerCode = (EditText) findViewById(R.id.etVerCode);
        etPwd = (EditText) findViewById(R.id.etPwd);
        etConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);
        cbPwd = (CheckBox)findViewById(R.id.cbPwd);
        cbConfirmPwd = (CheckBox) findViewById(R.id.cbConfirmPwd);
        llImgCode = (LinearLayout) findViewById(R.id.llImgCode);
        llSmsCode = (LinearLayout) findViewById(R.id.llSmsCode);
        etImgCode = (EditText) findViewById(R.id.etImgCode);
        ivImgCode = (ImageView) findViewById(R.id.ivImgCode);
    }

    @Override
    public void initData() {
        // Fetching the captcha configuration first also decides whether the SMS and captcha rows
        // are shown at all.
        getImgCode();
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        // tvVerCode's listener is removed during the countdown and restored at TIMER_END, which is
        // what blocks repeat SMS requests.
        tvVerCode.setOnClickListener(this);
        ivImgCode.setOnClickListener(this);
        cbPwd.setOnCheckedChangeListener(this);
        cbConfirmPwd.setOnCheckedChangeListener(this);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the field's width steady as the toggle appears
                // and disappears.
                if(charSequence.length() > 0){
                    cbPwd.setVisibility(View.VISIBLE);
                }else{
                    cbPwd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0){
                    cbConfirmPwd.setVisibility(View.VISIBLE);
                }else{
                    cbConfirmPwd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == tvVerCode){
            // The captcha answer is only demanded while its row is visible; when the server has
            // turned the captcha off the SMS is sent without one.
            if(llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0){
                ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                return;
            }
            // Any previously typed SMS code is cleared so it can't be mixed up with the new one.
            etVerCode.setText("");
            getSmsCode();
        }else if(v == cbConfirmPwd){
            // Submits with only the SMS code and the password rules, without the captcha fields or
            // the confirmation-match check that onRightClick uses.
            if(etVerCode.length() == 0){
                ToastUtil.showToast(context, getString(R.string.code_true));
                return;
            }
            if (StringUtil.hasSpace(etPwd.getText().toString()) || etPwd.length() < 5 || etPwd.length() > 21) {
                ToastUtil.showToast(context, getString(R.string.pwd_true));
                return;
            }

            if(NetworkUtil.checkNetwork(context)){
                showLoading(false);
                HashMap map = new HashMap<>();
                map.put("memberId", UserPrefs.getMemberId(context));
                map.put("token", UserPrefs.getToken(context));
                map.put("userName", UserPrefs.getString(context, "user_name"));
                map.put("newPassword", etPwd.getText().toString());
                map.put("verify", etVerCode.getText().toString());
                map.put("scene", 2);
                HttpUtil.post(context, ApiUrls.MODIFY_PASSWORD, map, new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                        if(baseBean.code == 1){
                            ToastUtil.showToast(context, getString(R.string.operation_successful));
                            ModifyPasswordActivity.this.finish();
                        }else{
                            ToastUtil.showToast(context, baseBean.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.showToast(context, ex.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        hideLoading();
                    }

                    public void onCancelled(Exception e) {

                    }
                });
            }else{
                ToastUtil.showToast(context, getString(R.string.hint_not_net));
            }
        }else if(v == ivImgCode){
            // Loading a fresh captcha replaces imgCodeKey, so the old answer is cleared and focus
            // moves to the field for the new one.
            showLoading(false);
            getImgCode();
            etImgCode.setText("");
            etImgCode.setFocusable(true);
            etImgCode.setFocusableInTouchMode(true);
            etImgCode.requestFocus();
        }

    }

    private void getSmsCode(){
        if(NetworkUtil.checkNetwork(context)){
            showLoading(false);
            // Sends the saved user name, the typed captcha answer, scene 2 and the current captcha
            // key.
            VerifyService.sendSmsCode(context, UserPrefs.getString(context, "user_name"), etImgCode.getText().toString(),2, imgCodeKey,new VerifyService.VerifyCallback() {
                @Override
                public void onSuccess(boolean isSuccess, boolean isExistName, String msg, String voice) {
                    hideLoading();
                    // The countdown starts only when the send succeeded and the base class's
                    // isOnPauseBefore flag is true; a failed send leaves the button clickable.
                    if(isSuccess && isOnPauseBefore){
                        handler.sendEmptyMessage(TIMER_START);
                    }
                }
            });
        }else{
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }
    }

    /**
     * Drives the resend countdown on the main thread. Trace: START shows 60 and posts a tick after
     * 1 s; ticks show 59 down to 1; the tick that reaches 0 posts END another second later, so the
     * button returns about 61 seconds after the send.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TIMER_START:
                    countTimer = 60;
                    // Detaching the listener makes taps ignored until TIMER_END reattaches it.
                    tvVerCode.setOnClickListener(null);
                    tvVerCode.setText(String.format(getString(R.string.send_message2), countTimer));
                    handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    break;
                case TIMER_ING:
                    countTimer--;
                    if(countTimer > 0){
                        tvVerCode.setText(String.format(getString(R.string.send_message2), countTimer));
                        handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    }else{
                        // At zero the label keeps showing 1 until TIMER_END restores the original
                        // text.
                        handler.sendEmptyMessageDelayed(TIMER_END, 1000);
                    }
                    break;
                case TIMER_END:
                    tvVerCode.setOnClickListener(ModifyPasswordActivity.this);
                    tvVerCode.setText(getString(R.string.get_verification_code));
                    break;
            }
        }
    };

    /**
     * 获取图形码
     */
    private void getImgCode() {
        // Requests the captcha configuration for the saved member id with scene 2, passing the
        // image width and height from dimension resources. The loading indicator is hidden only
        // when onSuccess runs.
        VerifyService.fetchImgCode(context,
                UserPrefs.getMemberId(context),
                2,
                context.getResources().getDimension(R.dimen.img_code_w),
                context.getResources().getDimension(R.dimen.img_code_h),
                new VerifyService.ImgCodeCallback() {
                    @Override
                    public void onSuccess(boolean isSuccess, ImgCodeModel imgCodeModel) {
                        hideLoading();
                        if (isSuccess) {
                            // isOpen 1 shows the captcha row, loads its image and stores the key;
                            // 0 hides it; any other value leaves the row as it was.
                            if (1 == imgCodeModel.getData().getIsOpen()) {
                                llImgCode.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.loadGlideImage(imgCodeModel.getData().getCodeUrl(), ivImgCode);
                                imgCodeKey = imgCodeModel.getData().getCodeKey();
                            } else if (imgCodeModel.getData().getIsOpen() == 0) {
                                llImgCode.setVisibility(View.GONE);
                            }

                            // isOpenSms 0 hides the SMS row and shows a dialog whose confirm
                            // button closes the screen, since no code can then be sent. Values
                            // other than 0 and 1 change nothing.
                            if(1 == imgCodeModel.getData().getIsOpenSms()){
                                llSmsCode.setVisibility(View.VISIBLE);
                            } else if(imgCodeModel.getData().getIsOpenSms() == 0){
                                llSmsCode.setVisibility(View.GONE);
                                DialogUtil.showCancelableDialog(ModifyPasswordActivity.this, getString(R.string.str_model_update_ing), getString(R.string.dia_confirm), false, new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                ModifyPasswordActivity.this.finish();
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked and unchecked set different input types on the same field, which is how its text
        // is shown or masked.
        if(buttonView == cbPwd){
            if(isChecked){
                etPwd.setInputType(144);
                Editable etable = etPwd.getText();
                // The cursor is put back at the end of the text after the type change.
                Selection.setSelection(etable, etable.length());
            }else{
                etPwd.setInputType(129);
                Editable etable = etPwd.getText();
                Selection.setSelection(etable, etable.length());
            }
        }else if(buttonView == cbConfirmPwd){
            if(isChecked){
                etConfirmPwd.setInputType(144);
                Editable etable = etConfirmPwd.getText();
                Selection.setSelection(etable,etable.length());
            }else{
                etConfirmPwd.setInputType(129);
                Editable etable = etConfirmPwd.getText();
                Selection.setSelection(etable,etable.length());
            }
        }
    }

    @Override
    public void onRightClick() {
        // Checks run in order and stop at the first failure: SMS code present, then password
        // rules.
        if(etVerCode.length() == 0){
            ToastUtil.showToast(context, getString(R.string.code_true));
            return;
        }
        // Password must have no spaces, be 5 to 20 characters and equal the confirmation. Example:
        // "abcd" (4) fails; "abcde" passes if the confirmation is also "abcde".
        if (StringUtil.hasSpace(etPwd.getText().toString()) || etPwd.length() < 5 || etPwd.length() > 20
                || !etPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
            ToastUtil.showToast(context, getString(R.string.pwd_true));
            return;
        }
        // The keyboard is hidden before the loading indicator so it does not cover it.
        KeyboardUtil.hideSoftInput(etPwd);
        if(NetworkUtil.checkNetwork(context)){
            showLoading(false);
            HashMap<String, String> map = new HashMap<>();
            map.put("memberId", UserPrefs.getMemberId(context));
            map.put("token", UserPrefs.getToken(context));
            map.put("userName", UserPrefs.getString(context, "user_name"));
            map.put("newPassword", etPwd.getText().toString());
            map.put("verify", etVerCode.getText().toString());
            // Every value is a String here, so scene 2 is sent as "2".
            map.put("scene", String.valueOf(2));
            map.put("imgCode", etImgCode.getText().toString());
            map.put("codeKey", imgCodeKey);
            // The captcha key is sent together with an MD5-based signature of it made by Md5Util.
            map.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
            HttpUtil.post(context, ApiUrls.MODIFY_PASSWORD, map, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // Code 1 means success: a toast and the screen closes; any other code shows
                    // the server's desc and keeps the inputs.
                    if(baseBean.code == 1){
                        ToastUtil.showToast(context, getString(R.string.alter_pwd_ok));
                        ModifyPasswordActivity.this.finish();
                    }else{
                        ToastUtil.showToast(context, baseBean.desc);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showToast(context, ex.getMessage());
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }

                public void onCancelled(Exception e) {

                }
            });
        }else{
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so no tick touches the views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported to both analytics services under TAG, pairing with the start
        // reported in onResume.
        PageStatistics.onPause(ModifyPasswordActivity.this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(ModifyPasswordActivity.this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(ModifyPasswordActivity.this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(ModifyPasswordActivity.this, TAG);
    }
}
