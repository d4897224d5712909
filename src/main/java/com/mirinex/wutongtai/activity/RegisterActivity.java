/*
 * Runs one phone form in three modes, picked in initView from intent extras: plain registration
 * (scene 1), binding a phone to a third-party account (scene 5, or 10 when bind_email is set) and
 * checking a phone for an event ticket (scene 6). On start it fetches an image code for that
 * scene, and the reply sets isOpenImg, isOpenSms and imgCodeKey. Each later SMS or verification
 * request reads these shared fields. Submitting, by the register button or the keyboard's done
 * action, goes through sendHttpRegisterMsg. That method validates the input, then sends an SMS
 * code, checks the image code or verifies the phone, and moves on to another activity or a login
 * call. A Handler runs the 60-second resend countdown on tvVerCode, and login events on the
 * EventBus close the screen when they succeed.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also passed to setOnClickListener, so onClick below dispatches taps by view id;
 * the other interfaces cover the password and protocol checkboxes, the title bar's right button,
 * keyboard actions on both inputs and touches on the root view.
 */
public class RegisterActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener,
        TitleBar.OnRightClickListener, TextView.OnEditorActionListener, View.OnTouchListener {

    /**
     * Used as the page name in the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "RegisterActivity";

    //手机号输入框
    @BindView(R.id.etPhone)
    EditText etPhone;
    //密码输入框
    @BindView(R.id.etPwd)
    EditText etPwd;
    //密码输入框图标
    @BindView(R.id.ivPwdIcon)
    ImageView ivPwdIcon;
    //删除按钮
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    //注册按钮
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    //隐私保护
    @BindView(R.id.tvStealth)
    TextView tvStealth;
    //版权声明
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;
    //标题栏
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    //协议布局
    @BindView(R.id.layout_protocol)
    LinearLayout layoutProtocol;
    //图片验证码输入框
    @BindView(R.id.et_img_code)
    EditText etImgCode;
    //图片验证码输入框
    @BindView(R.id.et_img_code1)
    EditText etImgCode1;
    //手机验证码按钮
    @BindView(R.id.tvVerCode)
    TextView tvVerCode;
    //图片验证码图片
    @BindView(R.id.ivImgCode)
    ImageView ivImgCode;
    //图片验证码图片
    @BindView(R.id.ivImgCode1)
    ImageView ivImgCode1;
    //图片验证码布局
    @BindView(R.id.ll_img_code)
    LinearLayout llImgCode;
    //图片验证码布局
    @BindView(R.id.ll_img_code1)
    LinearLayout llImgCode1;
    //短信验证码布局
    @BindView(R.id.ll_sms_code)
    LinearLayout llSmsCode;
    //查看密码CheckBox
    @BindView(R.id.cbPwd)
    CheckBox cbPwd;
    //协议CheckBox
    @BindView(R.id.cbProtocol)
    CheckBox cbProtocol;
    //根布局
    @BindView(R.id.view_root)
    View viewRoot;

    /**
     * True while the phone field holds any text. The phone text watcher sets it and the password
     * watcher reads it.
     */
    private boolean isphone;
    /**
     * Set by the etPwd watcher. In bind and sns modes any non-empty text counts, because the field
     * holds the SMS code there. In register mode only a length of 6 to 20 counts.
     * sendHttpRegisterMsg reads it only in bind and sns modes.
     */
    private boolean isPwd;
    /**
     * Mode flags read once from the intent in initView. bind_email only changes the scene when
     * bind_phone is also set, since it is checked only inside that branch.
     */
    private boolean isBindPhone;
    private boolean isSnsPhone;
    private boolean isBindEmail;
    /**
     * Created once in initData and reused for every launch. putExtra overwrites keys of the same
     * name, and keys set on an earlier launch stay on the Intent.
     */
    private Intent verCodeIntent;
    private Intent browserIntent;
    private Intent nickIntent;
    /**
     * Message codes for the countdown handler: start resets and disables the button, ing ticks
     * once a second, end re-enables it.
     */
    private final int TIMER_START = 1;
    private final int TIMER_ING = 2;
    private final int TIMER_END = 3;
    /** 注册类型 */
    private int kind;
    /** 短信验证码剩余时间 */
    private int countTimer = 60;
    /**
     * Verification scene sent to the server. initView sets it to 1 for register, 5 for bind, 10
     * for bind with email and 6 for sns check. Image-code refreshes reuse it.
     */
    private int scene = 0;
    private int isOpenSms = 1;  //0 不开启 1开启
    /**
     * Same 0/1 convention as isOpenSms. Both start at 1, so every check is treated as on until the
     * image-code reply overwrites them. A failed fetch leaves them unchanged.
     */
    private int isOpenImg = 1;
    /**
     * The from_find extra, passed unchanged to SnsJoinMsgActivity after a scene-6 validation.
     */
    private int isCharge;

    /**
     * Static, so it is shared by every instance and reassigned from the memberId extra on each
     * onCreate, becoming null when that extra is absent. It is sent with verifyPhoneCode in scenes
     * 5 and 10.
     */
    public static String memberId = "";
    /**
     * Third-party account data from the other_user extra. initView replaces a null with an empty
     * map, so it is never null afterwards. getSmsCode(int) reads uid and source from it, and
     * smsValidation adds keys before passing it on to login or NickNameActivity.
     */
    private HashMap<String, String> otherUser;
    /**
     * The works_id extra, sent with loginWithSmsCode and passed on to SnsJoinMsgActivity.
     */
    private String eventId;
    /**
     * The filter_id extra, used as the ticket for scene-6 SMS sending and validation.
     */
    private String ticketId;
    /**
     * Key from the most recent successful image-code fetch. Every SMS, image-check and validation
     * request sends it so the server can match it with the typed code. Each refresh replaces it.
     */
    private String imgCodeKey;
    private String force = "0";

    /**
     * 处理发送短信验证码业务
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case TIMER_START:
                    countTimer = 60;
                    // Removing the listener keeps the code from being requested again during the
                    // countdown. TIMER_END puts it back.
                    RegisterActivity.this.tvVerCode.setOnClickListener(null);
                    RegisterActivity.this.tvVerCode.setText(String.format(getString(R.string.send_message2),countTimer));
                    // etPwd holds the SMS code in bind and sns modes, so it is cleared for the new
                    // code.
                    etPwd.setText("");
                    handler.sendEmptyMessageDelayed(TIMER_ING,1000);
                    break;
                case TIMER_ING:
                    // Pre-decrement, so the value shown is one less than the previous tick and 0
                    // is never displayed.
                    if(--countTimer > 0){
                        RegisterActivity.this.tvVerCode.setText(String.format(getString(R.string.send_message2),countTimer));
                        handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
                    }else{
                        // One more one-second wait before the button is restored.
                        handler.sendEmptyMessageDelayed(TIMER_END, 1000);
                    }
                    break;
                case TIMER_END:
                    // Reattaching the activity routes the next tap back to the R.id.tvVerCode case
                    // in onClick.
                    RegisterActivity.this.tvVerCode.setOnClickListener(RegisterActivity.this);
                    RegisterActivity.this.tvVerCode.setText(getString(R.string.get_verification_code));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views can be touched here. The
     * progress is hidden either way, and the screen closes only on success. Delivery needs the
     * registration made in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        hideLoading();
        if (event.isSuccess)
            finish();
    }

    /**
     * Same handling for the other-login event type: hide the progress, and finish only when
     * isSuccess is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOtherEventBus(LoginOtherEvent event) {
        hideLoading();
        if (event.isSuccess) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice. The registration is undone in onDestroy.
        if (!EventBusHolder.getEventBus().isRegistered(this))
            EventBusHolder.getEventBus().register(this);
        // Binding must come before initView, which reads and changes the bound views. initView
        // also starts the first image-code request.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initData() {
        verCodeIntent = new Intent(this, SmsVerificationActivity.class);
        browserIntent = new Intent(this, BrowserActivity.class);
        nickIntent = new Intent(this, NickNameActivity.class);
    }

    @Override
    public void initView() {
        // Every mode switch and pass-through value comes from the launch intent. Missing booleans
        // default to false and missing ints to 0.
        isBindPhone = getIntent().getBooleanExtra("bind_phone", false);
        isSnsPhone = getIntent().getBooleanExtra("sns_phone", false);
        isBindEmail = getIntent().getBooleanExtra("bind_email", false);
        eventId = getIntent().getStringExtra("works_id");
        ticketId = getIntent().getStringExtra("filter_id");
        isCharge = getIntent().getIntExtra("from_find", 0);
        memberId = getIntent().getStringExtra("memberId");
        // Unchecked cast of the serializable extra. An absent extra gives null, which is replaced
        // with an empty map on the next lines.
        otherUser = (HashMap<String, String>) getIntent().getSerializableExtra("other_user");
        if (otherUser == null)
            otherUser = new HashMap<>();
        kind = getIntent().getIntExtra("register_type",0);
        String name = getIntent().getStringExtra("register_name");
        // The default title is the register_name extra followed by the register string. The bind
        // and sns branches below replace it.
        titlebar.setTitle(name + getString(R.string.register));
        // In bind mode etPwd becomes the SMS code field with visible text, the SMS button shows,
        // the second image-code row replaces the first, and the login shortcut is hidden.
        if (isBindPhone) {
            titlebar.setTitle(getString(R.string.bind_phone));
            titlebar.hideRight();
            tvRegister.setText(getString(R.string.bind));
            tvVerCode.setVisibility(View.VISIBLE);
            llImgCode.setVisibility(View.GONE);
            llImgCode1.setVisibility(View.VISIBLE);
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPwd.setHint(R.string.str_sms_code);
            // Example: bind_phone true and bind_email true gives scene 10; bind_phone true alone
            // gives 5.
            scene = 5;
            if (isBindEmail)
                scene = 10;
        } else if (isSnsPhone) {
            // Sns mode sets up the same SMS-code form as bind mode, also hides the protocol row
            // and uses scene 6.
            titlebar.setTitle(getString(R.string.sns_check_phone));
            titlebar.hideRight();
            tvRegister.setText(getString(R.string.sns_check));
            tvVerCode.setVisibility(View.VISIBLE);
            llImgCode.setVisibility(View.GONE);
            llImgCode1.setVisibility(View.VISIBLE);
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPwd.setHint(R.string.str_sms_code);
            layoutProtocol.setVisibility(View.GONE);
            scene = 6;
        } else {
            // Register mode keeps etPwd as a real password, using the first image-code row and the
            // password-rule hint.
            llImgCode.setVisibility(View.VISIBLE);
            llImgCode1.setVisibility(View.GONE);
            etPwd.setHint(R.string.hint_pwd_rule);
            scene = 1;
        }
        // The server's reply may still hide or show rows set here, depending on its isOpen and
        // isOpenSms values.
        getImgCode(scene);
    }

    @Override
    public void initListener() {
        titlebar.setOnRightClickListener(this);
        cbPwd.setOnCheckedChangeListener(this);
        cbProtocol.setOnCheckedChangeListener(this);
        etPhone.setOnEditorActionListener(this);
        etPwd.setOnEditorActionListener(this);
        viewRoot.setOnTouchListener(this);
        // Shows the clear icon only while the phone has text and keeps isphone in step with it.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    ivDelete.setVisibility(View.VISIBLE);
                    RegisterActivity.this.isphone = true;
                    if(RegisterActivity.this.isPwd){
                        RegisterActivity.this.cbProtocol.isChecked();
                    }
                }else{
                    ivDelete.setVisibility(View.INVISIBLE);
                    RegisterActivity.this.isphone = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Example in register mode: "abcdef" (6 chars) sets isPwd true, and 21 chars set it false.
        // The visibility toggle appears for any non-empty text in register mode and hides again
        // when the field empties, in every mode.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    if (isBindPhone || isSnsPhone)
                        isPwd = true;
                    else {
                        cbPwd.setVisibility(View.VISIBLE);
                        if(s.length() > 5 && s.length() < 21){
                            RegisterActivity.this.isPwd = true;
                        }else{
                            RegisterActivity.this.isPwd = false;
                        }
                    }
                    if(RegisterActivity.this.isphone){
                        RegisterActivity.this.cbProtocol.isChecked();
                    }
                }else{
                    cbPwd.setVisibility(View.INVISIBLE);
                    RegisterActivity.this.isPwd = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * The scene parameter shadows the field; onClick passes the field back in to refresh. The
     * width and height come from dimension resources, converted to pixels. hideLoading runs on
     * every reply, so it also ends the progress a refresh shows. A false status leaves the flags,
     * rows and key as they were.
     */
    private void getImgCode(int scene) {
        VerifyService.fetchImgCode(context, "0", scene, context.getResources().getDimension(R.dimen.img_code_w),
                context.getResources().getDimension(R.dimen.img_code_h), new VerifyService.ImgCodeCallback() {
                    @Override
                    public void onSuccess(boolean status, ImgCodeModel analytic) {
                        hideLoading();
                        if (status) {
                            isOpenSms = analytic.getData().getIsOpenSms();
                            isOpenImg = analytic.getData().getIsOpen();
                            // Bind and sns scenes use the second image row
                            // (ivImgCode1/etImgCode1); scene 1 uses the first. A flag value other
                            // than 0 or 1 leaves the visibility unchanged.
                            if (6 == scene || 5 == scene || 10 == scene) {
                                //查询是否有是图形验证
                                if (1 == isOpenImg) {
                                    llImgCode1.setVisibility(View.VISIBLE);
                                    llImgCode.setVisibility(View.GONE);
                                    ImageDisplayUtil.displayFitImage(analytic.getData().getCodeUrl(), ivImgCode1);
                                } else if (0 == isOpenImg) {
                                    llImgCode1.setVisibility(View.GONE);
                                }
                                //是否有短信验证
                                if (1 == isOpenSms) {
                                    // The SMS row is toggled only for bind and sns scenes. In
                                    // register mode the SMS choice is applied later in
                                    // sendHttpRegisterMsg instead.
                                    llSmsCode.setVisibility(View.VISIBLE);
                                } else if (0 == isOpenSms) {
                                    llSmsCode.setVisibility(View.GONE);
                                }
                            } else if (1 == scene) {
                                //查询是否有是图形验证
                                if (1 == isOpenImg) {
                                    llImgCode.setVisibility(View.VISIBLE);
                                    llImgCode1.setVisibility(View.GONE);
                                    ImageDisplayUtil.displayFitImage(analytic.getData().getCodeUrl(), ivImgCode);
                                } else if (0 == isOpenImg) {
                                    llImgCode.setVisibility(View.GONE);
                                }
                            }
                            // Stored for every scene, including when both checks are off.
                            imgCodeKey = analytic.getData().getCodeKey();
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both input fields share this listener. NEXT moves focus to the password or code field
        // and returns false so the default handling also runs; DONE submits and returns true to
        // consume the action.
        if(actionId == EditorInfo.IME_ACTION_NEXT){
            etPwd.requestFocus();
            etPwd.setFocusable(true);
            etPwd.setFocusableInTouchMode(true);
            return false;
        }else if(actionId == EditorInfo.IME_ACTION_DONE){
            sendHttpRegisterMsg();
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cbPwd) {
            if (isChecked) {
                // Changing the input type resets the cursor, so it is moved back to the end of the
                // text in both branches.
                etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable text = etPwd.getText();
                Selection.setSelection(text, text.length());
            } else {
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable text = etPwd.getText();
                Selection.setSelection(text, text.length());
            }
        } else if (buttonView == cbProtocol) {
            // The register button is clickable only while the protocol box is checked; this is the
            // only place here that gives tvRegister a click listener. The background switches
            // between the active and grey drawables to match.
            if (isChecked) {
                tvRegister.setBackgroundResource(R.drawable.selector_login_bg);
                tvRegister.setOnClickListener(this);
            } else {
                tvRegister.setBackgroundResource(R.drawable.text_round_solid_view_g);
                tvRegister.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onRightClick() {
        // Opens the login screen. initView hides this button in bind and sns modes.
        startToNextActivity(this, LoginActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tvRegister:
                sendHttpRegisterMsg();
                break;
            case R.id.tvStealth:
                // browserIntent is shared, so title and URL are overwritten on each tap. Both
                // links use the same page with different fragments.
                browserIntent.putExtra("browser_title", getString(R.string.stealth_protection));
                browserIntent.putExtra("browser_url", ApiUrls.getWapHost() + "privacy.html#privacy&agent=Android");
                startToNextActivity(browserIntent);
                break;
            case R.id.tvCopyright:
                browserIntent.putExtra("browser_title", getString(R.string.copyright_notice));
                browserIntent.putExtra("browser_url", ApiUrls.getWapHost() + "privacy.html#copyright&agent=Android");
                startToNextActivity(browserIntent);
                break;
            case R.id.ivDelete:
                etPhone.setText("");
                break;
            case R.id.ivImgCode:
                // The loading shown here is hidden by getImgCode's callback. The old typed code is
                // cleared and focus moves to the input, since a new image makes it invalid.
                showLoading(false);
                getImgCode(scene);
                etImgCode.setText("");
                etImgCode.setFocusable(true);
                etImgCode.setFocusableInTouchMode(true);
                etImgCode.requestFocus();
                break;
            case R.id.ivImgCode1:
                showLoading(false);
                getImgCode(scene);
                etImgCode1.setText("");
                etImgCode1.setFocusable(true);
                etImgCode1.setFocusableInTouchMode(true);
                etImgCode1.requestFocus();
                break;
            // The phone must pass StringUtil.isPhoneNumber, and an image code is required only
            // while the second row is visible. Scene is 6 in sns mode and 10 or 5 in bind mode;
            // register mode has no branch here and sends its SMS from sendHttpRegisterMsg.
            case R.id.tvVerCode:
                if (StringUtil.isPhoneNumber(etPhone.getText().toString())){
                    if (llImgCode1.getVisibility() == View.VISIBLE && etImgCode1.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                    } else {
                        if(NetworkUtil.checkNetwork(context)){
                            showLoading(false);
                            if (isSnsPhone)
                                getSmsCode(6);
                            else if (isBindPhone) {
                                if (isBindEmail)
                                    getSmsCode(10);
                                else
                                    getSmsCode(5);
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.hint_not_net));
                        }
                    }
                }
                else
                     ToastUtil.showToast(context, getString(R.string.phone_true));
                break;
            default:
                break;
        }
    }

    /**
     * 电话号码，密码校验，点击注册按钮回调函数
     */
    private void sendHttpRegisterMsg() {
        if(!StringUtil.isPhoneNumber(etPhone.getText().toString())){
            ToastUtil.showToast(context, getString(R.string.phone_true));
        } else {
            if (isBindPhone) {
                if (1 == isOpenImg) {
                    if (etImgCode1.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                }
                if (1 == isOpenSms) {
                    if (!isPwd) {
                        ToastUtil.showToast(context, getString(R.string.code_true));
                        return;
                    }
                }
                showLoading(false);
                if (isBindEmail)
                    smsValidation(10);
                else
                    smsValidation(5);
            } else if (isSnsPhone) {
                if (1 == isOpenImg) {
                    if (etImgCode1.length() == 0) {
                        ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                        return;
                    }
                }
                if (1 == isOpenSms) {
                    if (!isPwd) {
                        ToastUtil.showToast(context, getString(R.string.code_true));
                        return;
                    }
                }
                showLoading(false);
                smsValidation(6);
            } else {
                // Examples: a 5-character password or "abc def12" shows the password-rule toast; a
                // 6-character password with no space passes.
                if (StringUtil.hasSpace(etPwd.getText().toString()) || etPwd.length() < 6 || etPwd.length() > 20) {
                    ToastUtil.showToast(context, getString(R.string.pwd_true));
                } else if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
                    ToastUtil.showToast(context, getString(R.string.str_input_img_code));
                } else {
                    if (NetworkUtil.checkNetwork(context)) {
                        KeyboardUtil.hideSoftInput(etPhone);
                        // Register routing: SMS on goes to getSmsCode(); SMS off with image on
                        // checks the image code first; both off go straight to NickNameActivity.
                        // Flag values other than 0 and 1 start nothing.
                        if (1 == isOpenSms) {
                            showLoading(false);
                            getSmsCode();
                        } else if (0 == isOpenSms && 1 == isOpenImg) {
                            // 未开启短信验证，检查图片验证码
                            showLoading(false);
                            checkImgCode();
                        } else if (0 == isOpenSms && 0 == isOpenImg) {
                            nickIntent.putExtra("bind_phone", false);
                            nickIntent.putExtra("register_phone", etPhone.getText().toString().trim());
                            nickIntent.putExtra("register_pwd", etPwd.getText().toString());
                            nickIntent.putExtra("register_type", kind);
                            nickIntent.putExtra("img_code", etImgCode.getText().toString());
                            nickIntent.putExtra("img_code_sign", imgCodeKey);
                            startToNextActivity(nickIntent);
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.hint_not_net));
                    }
                }
            }
        }
    }

    /**
     * Sends the register-scene (1) SMS using the first image row. A failed status only hides the
     * progress, and errMsg is not shown. The isOnPauseBefore check returns before any UI work when
     * that flag is unset.
     */
    private void getSmsCode() {
        VerifyService.sendSmsCode(context, etPhone.getText().toString(), etImgCode.getText().toString(), 1, imgCodeKey,
                new VerifyService.VerifyCallback() {
                    @Override
                    public void onSuccess(boolean status, boolean isUser, String memberId, String errMsg) {
                        hideLoading();
                        if(status) {
                            if(!isOnPauseBefore)
                                return;
                            if (isBindPhone) {
                                handler.sendEmptyMessage(TIMER_START);
                            } else {
                                // After a successful send, isOpenSms 1 moves on to
                                // SmsVerificationActivity with the phone, password, register type
                                // and image-code data; any other value goes to NickNameActivity
                                // with the same data.
                                if (1 == isOpenSms) {
                                    verCodeIntent.putExtra("register_phone", etPhone.getText().toString().trim());
                                    verCodeIntent.putExtra("register_pwd", etPwd.getText().toString());
                                    verCodeIntent.putExtra("register_type", kind);
                                    verCodeIntent.putExtra("img_code", etImgCode.getText().toString());
                                    verCodeIntent.putExtra("img_code_sign", imgCodeKey);
                                    verCodeIntent.putExtra("sms_code", etPwd.getText().toString());
                                    startToNextActivity(verCodeIntent);
                                } else {
                                    nickIntent.putExtra("bind_phone", false);
                                    nickIntent.putExtra("register_phone", etPhone.getText().toString().trim());
                                    nickIntent.putExtra("register_pwd", etPwd.getText().toString());
                                    nickIntent.putExtra("register_type", kind);
                                    nickIntent.putExtra("img_code", etImgCode.getText().toString());
                                    nickIntent.putExtra("img_code_sign", imgCodeKey);
                                    nickIntent.putExtra("sms_code", etPwd.getText().toString());
                                    startToNextActivity(nickIntent);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the code for bind and sns scenes using the second image row. Scene 6 sends the ticket
     * id; other scenes send the uid and source from otherUser, which are null when the map lacks
     * them.
     */
    private void getSmsCode(int scene) {
        if (6 == scene) {
            VerifyService.sendSmsCodeWithTicket(context, etPhone.getText().toString(), etImgCode1.getText().toString(), scene, ticketId, imgCodeKey,
                    new VerifyService.VerifyCallback() {
                        @Override
                        public void onSuccess(boolean status, boolean isUser, String memberId, String errMsg) {
                            hideLoading();
                            if (status) {
                                if (!isOnPauseBefore)
                                    return;
                                if (isSnsPhone) {
                                    // Starts the resend countdown, which also clears etPwd, and
                                    // moves focus there so the new code can be typed.
                                    handler.sendEmptyMessage(TIMER_START);
                                    etPwd.requestFocus();
                                    etPwd.setFocusable(true);
                                    etPwd.setFocusableInTouchMode(true);
                                }
                            }
                        }
                    });
        } else {
            VerifyService.sendSmsCodeWithSource(context, etPhone.getText().toString(), etImgCode1.getText().toString(), scene, otherUser.get("uid"), otherUser.get("source"), imgCodeKey,
                    new VerifyService.VerifyCallback() {
                        @Override
                        public void onSuccess(boolean status, boolean isUser, String memberId, String errMsg) {
                            hideLoading();
                            if (status) {
                                if (!isOnPauseBefore)
                                    return;
                                if (isBindPhone) {
                                    handler.sendEmptyMessage(TIMER_START);
                                    etPwd.requestFocus();
                                    etPwd.setFocusable(true);
                                    etPwd.setFocusableInTouchMode(true);
                                } else {
                                    verCodeIntent.putExtra("register_phone", etPhone.getText().toString().trim());
                                    verCodeIntent.putExtra("register_pwd", etPwd.getText().toString());
                                    verCodeIntent.putExtra("register_type", kind);
                                    startToNextActivity(verCodeIntent);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks the server to verify the typed first-row image code for this phone in scene 1. Success
     * continues to NickNameActivity with the registration data; failure only hides the progress.
     */
    private void checkImgCode() {
        VerifyService.fetchImgCodeForPhone(context, etPhone.getText().toString(), 1, etImgCode.getText().toString(), imgCodeKey,
                new VerifyService.ImgCodeCallback() {
                    @Override
                    public void onSuccess(boolean status, ImgCodeModel analytic) {
                        hideLoading();
                        if (status) {
                            nickIntent.putExtra("bind_phone", false);
                            nickIntent.putExtra("register_phone", etPhone.getText().toString().trim());
                            nickIntent.putExtra("register_pwd", etPwd.getText().toString());
                            nickIntent.putExtra("register_type", kind);
                            nickIntent.putExtra("img_code", etImgCode.getText().toString());
                            nickIntent.putExtra("img_code_sign", imgCodeKey);
                            startToNextActivity(nickIntent);
                        }
                    }
                });
    }

    /**
     * Scene 6 checks the SMS code against the event ticket and sends whether the user is logged in
     * locally. Scenes 5 and 10 verify the phone for the stored memberId.
     */
    private void smsValidation(int scene) {
        if (6 == scene) {
            String isLogin;
            // Maps the saved login state to the "1"/"0" string the request expects.
            if (UserPrefs.isLogin(context))
                isLogin = "1";
            else
                isLogin = "0";
            VerifyService.loginWithSmsCode(context, etPhone.getText().toString(), etPwd.getText().toString(),
                    isLogin, eventId, ticketId, etImgCode1.getText().toString(), imgCodeKey, new VerifyService.VerifyCallback() {
                        @Override
                        public void onSuccess(boolean status, boolean isResult, String msg, String errMsg) {
                            hideLoading();
                            if (!isOnPauseBefore)
                                return;
                            if (status) {
                                // In this callback the third argument is a result code on success
                                // and the error text on failure. "1" shows the already-received
                                // toast; anything else opens SnsJoinMsgActivity. The screen closes
                                // in both success cases.
                                if ("1".equals(msg)) {
                                    ToastUtil.showToast(context, getString(R.string.have_to_receive));
                                }
                                else {
                                    Intent intent = new Intent(context, SnsJoinMsgActivity.class);
                                    intent.putExtra("works_id", eventId);
                                    intent.putExtra("filter_id", ticketId);
                                    intent.putExtra("filter_id", ticketId);
                                    intent.putExtra("from_find", isCharge);
                                    startToNextActivity(intent);
                                }
                                finish();
                            } else {
                                ToastUtil.showToast(context, msg);
                            }
                        }
                    });
        } else {
            // In this callback, mId carries the member id on success and the message shown on
            // failure; errMsg is stored as the token.
            VerifyService.verifyPhoneCode(context, memberId, etPhone.getText().toString(), etPwd.getText().toString(), scene,
                    etImgCode1.getText().toString(), imgCodeKey, new VerifyService.VerifyCallback() {
                        @Override
                        public void onSuccess(boolean status, boolean isUser, String mId, String errMsg) {
                            hideLoading();
                            if (!isOnPauseBefore)
                                return;
                            if (status) {
                                // An existing account is logged in straight away. The progress is
                                // shown again, and the bus handlers above hide it when a login
                                // event arrives. codeKeySign is derived from imgCodeKey by
                                // Md5Util.
                                if (isUser) {
                                    showLoading(false);
                                    ToastUtil.showToast(context, getString(R.string.init_user_data));
                                    otherUser.put("phone", etPhone.getText().toString());
                                    otherUser.put("memberId", mId);
                                    otherUser.put("token", errMsg);
                                    otherUser.put("imgCode", etImgCode1.getText().toString());
                                    otherUser.put("codeKey", imgCodeKey);
                                    otherUser.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
                                    LoginService.loginWithParams(context, otherUser, null);
                                } else if (10 == scene) {
                                    // Scene 10 logs in only when both the member id and the token
                                    // are non-empty. It also sets source to "5" before logging in.
                                    if (TextUtils.isEmpty(mId) || TextUtils.isEmpty(errMsg)) {
                                        ToastUtil.showToast(context, getString(R.string.data_error));
                                    } else {
                                        showLoading(false);
                                        ToastUtil.showToast(context, getString(R.string.init_user_data));
                                        otherUser.put("phone", etPhone.getText().toString());
                                        otherUser.put("memberId", mId);
                                        otherUser.put("token", errMsg);
                                        otherUser.put("source", "5");
                                        otherUser.put("imgCode", etImgCode1.getText().toString());
                                        otherUser.put("codeKey", imgCodeKey);
                                        otherUser.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
                                        LoginService.loginWithParams(context, otherUser, null);
                                    }
                                } else {
                                    // Other successful results open NickNameActivity with the bind
                                    // flag, phone, the otherUser map and the image and SMS codes.
                                    Intent intent = new Intent(context, NickNameActivity.class);
                                    intent.putExtra("bind_phone", isBindPhone);
                                    intent.putExtra("register_phone", etPhone.getText().toString().trim());
                                    intent.putExtra("other_user", otherUser);
                                    intent.putExtra("img_code", etImgCode1.getText().toString());
                                    intent.putExtra("img_code_sign", imgCodeKey);
                                    intent.putExtra("sms_code", etPwd.getText().toString());
                                    startToNextActivity(intent);
                                }
                            } else {
                                ToastUtil.showToast(context, mId);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press on the bare root view hides the keyboard. Returning false leaves the touch to
        // normal handling.
        if(v == viewRoot){
            if(event.getAction() == MotionEvent.ACTION_DOWN)
                KeyboardUtil.hideSoftInput(RegisterActivity.this.getCurrentFocus());
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and drops queued countdown messages, so no handler step touches
        // views after the activity is gone.
        EventBusHolder.getEventBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics agents get the page start on every resume. In bind mode the
        // other_login_bind event is also logged on each resume, not only the first.
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
        if (isBindPhone) {
            PageStatistics.onEvent(this.context, "other_login_bind");
            TCAgent.onEvent(context, "other_login_bind");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume so each page start has a matching end in both analytics agents.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

}
