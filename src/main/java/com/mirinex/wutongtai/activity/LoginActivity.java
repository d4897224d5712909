/*
 * Runs the login screen, a two-page pager with a password page (phone or email plus password) and
 * an SMS page (phone, optional image code and SMS code), plus third-party, register, browse-only
 * and forgot-password entry points. onCreate must call initView, initData and initListener in that
 * order, because each step uses views or adapter data set up by the one before. Clicks and
 * keyboard Done both check input and then call LoginService. Results come back through EventBus
 * handlers that close the screen or open phone binding. The isPhoneLogin flag, set by
 * onPageSelected, picks which page's fields each path reads.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.ForgetPwdEvent;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.widgets.IndexViewPager;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * One activity handles its own clicks, page changes, touches, the password checkbox and keyboard
 * actions. Every shared flag below lives on the main thread.
 */
public class LoginActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {
    private final String TAG = "LoginActivity";

    /**
     * Tab strip bound to viewPager in initData. Its page-change listener is this activity, so
     * onPageSelected runs when tabs switch.
     */
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private IndexViewPager viewPager;
    /**
     * Holds the two inflated page views in pager order: index 0 is password login, index 1 is SMS
     * login. mPagerAdapter serves these same instances and never inflates new ones.
     */
    private ArrayList<View> viewLists;
    private ArrayList<String> titleLists; //标题
    /**
     * Both page views are inflated with no parent in initView. They join the view tree only when
     * mPagerAdapter.instantiateItem adds them to the pager.
     */
    private View phoneLoginView;
    private View smsLoginView;
    /**
     * Root layout whose touch listener hides the soft keyboard when the user touches down outside
     * the inputs.
     */
    private View viewRoot;

    private TextView tvLogin;
    private TextView tvWeiXin;
    private TextView tvQQ;
    private TextView tvSina;
    private TextView tvFB;
    private TextView tvCasualLook;
    private TextView tvRegister;
    private TextView tvForget;
    private EditText etPhone;
    private EditText etPwd;
    private CheckBox cbPwd;
    private ImageView ivDelete;
    private TextView tvVerCode;
    /**
     * Fields with the suffix 1 belong to the SMS page. The same names without the suffix belong to
     * the password page.
     */
    private EditText etPhone1;
    /**
     * On the SMS page this field holds the SMS verification code, not a password.
     */
    private EditText etPwd1;
    private ImageView ivDelete1;
    private LinearLayout llImgCode;
    private LinearLayout llSmsCode;
    private EditText etImgCode;
    private ImageView ivImgCode;

    /**
     * Built once in initData to open RegisterActivity. The LoginOtherEvent handler adds extras to
     * it before each launch, so extras from an earlier launch stay on it.
     */
    private Intent bindPhoneInent;//绑定手机号的
    private Intent browserIntent;
    private boolean isFromBrowser;//用户从Browser进来登录的；
    /**
     * Pager heights applied in onPageSelected: params140 is 140 dip for page 0. params210 starts
     * at 185 dip for page 1, and getImgCode may swap it for 140 dip.
     */
    private LinearLayout.LayoutParams params140;
    private LinearLayout.LayoutParams params210;

    /**
     * True while page 0 is shown. It decides whether submit paths, auto-fill and the
     * forgot-password result use the password fields or the SMS fields.
     */
    private boolean isPhoneLogin=true;
    /**
     * These four flags record whether each field is non-empty. The TextWatchers in initListener
     * keep them in step, and they drive the checks and the delete-icon and checkbox visibility.
     */
    private boolean isPhone=false;
    private boolean isPhone1=false;
    private boolean isPwd=false;
    private boolean isPwd1=false;
    /**
     * Server switches copied from the image-code response. 1 turns a feature on and 0 turns it
     * off. Both stay 0 until getImgCode succeeds, so until then the login button does not require
     * an image code or an SMS code.
     */
    private int isOpenImg;
    private int isOpenSms;
    /**
     * Key returned with the image code and sent with both SMS send and SMS login. It stays null
     * until a response with isOpen equal to 1 arrives.
     */
    private String imgCodeKey;
    /**
     * Message codes for the countdown handler. countTimer holds the seconds left and is reset to
     * 60 on each TIMER_START.
     */
    private final int TIMER_START=1;
    private final int TIMER_ING=2;
    private final int TIMER_END=3;
    private int countTimer=60;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void forgetPwdEventBus(ForgetPwdEvent event) {
        if (event.isSuccess) {
            showLoading(false);
            LoginService.loginByPhone(this, event.phone, event.pwd);

            if (!TextUtils.isEmpty(event.phone)) {
                if(isPhoneLogin){
                    etPhone.setText(event.phone);
                    etPhone.setSelection(event.phone.length());
                    ivDelete.setVisibility(View.VISIBLE);
                }else {
                    etPhone1.setText(event.phone);
                    etPhone1.setSelection(event.phone.length());
                    ivDelete1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        ToastUtil.showToast(context, event.error);
        if (event.isSuccess) {
            PageStatistics.onEvent(context, "login_success");
            TCAgent.onEvent(context, "login_success");
            hideSoftInput(etPwd.getWindowToken());
            LoginService.syncH5Cookies(this, etPhone.getText().toString(), etPwd.getText().toString());
            finish();
        } else {
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        ToastUtil.showToast(context, event.error);
        if (event.isSuccess) {
            PageStatistics.onEvent(context, "login_success");
            TCAgent.onEvent(context, "login_success");
            hideSoftInput(etPwd.getWindowToken());
            LoginService.syncH5Cookies(this, etPhone.getText().toString(), etPwd.getText().toString());
            finish();
        } else if (event.user != null) {
            hideLoading();
            bindPhoneInent.putExtra("bind_phone", true);
            bindPhoneInent.putExtra("other_user", event.user);
            startActivity(bindPhoneInent);
        } else {
            hideLoading();
        }
    }

    @Override
    public void initListener() {
        getImgCode();
        tvLogin.setOnClickListener(this);
        tvWeiXin.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvSina.setOnClickListener(this);
        tvFB.setOnClickListener(this);
        tvCasualLook.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivDelete1.setOnClickListener(this);
        tvVerCode.setOnClickListener(this);
        ivImgCode.setOnClickListener(this);
        viewRoot.setOnTouchListener(this);
        cbPwd.setOnCheckedChangeListener(this);

        etPhone.setOnEditorActionListener(this);
        etPwd.setOnEditorActionListener(this);
        etPhone1.setOnEditorActionListener(this);
        etPwd1.setOnEditorActionListener(this);

        // Each watcher below keeps its field's non-empty flag current. The password-page phone
        // field also shows or hides its clear icon. Because ivDelete.onClick sets the text to
        // empty, this watcher also hides the icon again.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivDelete.setVisibility(View.VISIBLE);
                    isPhone=true;
                    if(isPhoneLogin){
                        if(isPwd){
                        }
                    }
                }else {
                    ivDelete.setVisibility(View.INVISIBLE);
                    isPhone=false;
                    if(isPhoneLogin){
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show-password checkbox is visible only while the password field has text. It
                // turns INVISIBLE, not GONE, so the row layout does not shift.
                if(s.length()>0){
                    cbPwd.setVisibility(View.VISIBLE);
                    isPwd=true; if(isPhoneLogin){
                        if(isPhone){
                        }
                    }
                }else {
                    cbPwd.setVisibility(View.INVISIBLE);
                    isPwd=false;
                    if(isPhoneLogin){
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPhone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ivDelete1.setVisibility(View.VISIBLE);
                    isPhone1=true;
                    if(!isPhoneLogin){
                        if(isPwd1){
                        }
                    }
                }else {
                    ivDelete1.setVisibility(View.INVISIBLE);
                    isPhone1=false;
                    if(!isPhoneLogin){
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The SMS code field only updates isPwd1. The login paths read that flag to
                // require a code.
                if(s.length()>0){
                    isPwd1=true; if(!isPhoneLogin){
                        if(isPhone1){
                        }
                    }
                }else {
                    isPwd1=false;
                    if(!isPhoneLogin){
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initView() {
        // Both pages are inflated ahead of time and their fields found here, before the pager
        // exists. This way the listeners can be attached whichever page is showing.
        phoneLoginView = LayoutInflater.from(this).inflate(R.layout.view_login_phone, null);
        etPhone=(EditText) phoneLoginView.findViewById(R.id.etPhone);
        etPwd=(EditText) phoneLoginView.findViewById(R.id.etPwd);
        ivDelete=(ImageView) phoneLoginView.findViewById(R.id.ivDelete);
        cbPwd=(CheckBox) phoneLoginView.findViewById(R.id.cbPwd);

        smsLoginView = LayoutInflater.from(this).inflate(R.layout.view_login_sms, null);
        etPhone1=(EditText) smsLoginView.findViewById(R.id.etPhone1);
        etPwd1=(EditText) smsLoginView.findViewById(R.id.etPwd1);
        ivDelete1=(ImageView) smsLoginView.findViewById(R.id.ivDelete1);
        tvVerCode=(TextView)smsLoginView.findViewById(R.id.tvVerCode);
        llImgCode=(LinearLayout) smsLoginView.findViewById(R.id.llImgCode);
        llSmsCode=(LinearLayout) smsLoginView.findViewById(R.id.llSmsCode);
        etImgCode=(EditText) smsLoginView.findViewById(R.id.etImgCode);
        ivImgCode=(ImageView) smsLoginView.findViewById(R.id.ivImgCode);

        // Views from activity_login itself, as opposed to the two page views above.
        pagerSlidingTabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.pagerStrip);
        viewPager = (IndexViewPager) this.findViewById(R.id.viewPager);

        tvLogin=(TextView)findViewById(R.id.tvLogin);
        viewRoot=findViewById(R.id.viewRoot);
        tvWeiXin=(TextView)findViewById(R.id.tvWeiXin);
        tvQQ=(TextView)findViewById(R.id.tvQQ);
        tvSina=(TextView)findViewById(R.id.tvSina);
        tvFB=(TextView)findViewById(R.id.tvFB);
        tvCasualLook=(TextView)findViewById(R.id.tvCasualLook);
        tvRegister=(TextView)findViewById(R.id.tvRegister);
        tvForget=(TextView)findViewById(R.id.tvForget);
    }

    @Override
    public void initData() {
        params140=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(140));
        params210=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(185));

        // When from_browser is true, the browser URL is kept in openUrl and an intent for
        // BrowserActivity is prepared with is_share set.
        isFromBrowser = getIntent().getBooleanExtra("from_browser", false);
        if(isFromBrowser) {
            browserIntent = new Intent(this, BrowserActivity.class);
            openUrl = getIntent().getStringExtra("browser_url");
            browserIntent.putExtra("is_share", true);
        }

        viewLists = new ArrayList<View>();
        viewLists.add(phoneLoginView);
        viewLists.add(smsLoginView);

        // 标题
        titleLists = new ArrayList<String>();
        titleLists.add(getResources().getString(R.string.login));
        titleLists.add(getResources().getString(R.string.login_mesage));

        viewPager.setAdapter(mPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setCanScroll(false);
        pagerSlidingTabStrip.setOnPageChangeListener(this);

        // 当从其他验证登录时，用于绑定手机号码
        bindPhoneInent = new Intent(this, RegisterActivity.class);

        // 检测是否安装微信，仅当安装微信时显示微信登录按钮
        if (DeviceUtil.isAppInstalled(context, "com.tencent.mm"))
            tvWeiXin.setVisibility(View.VISIBLE);
        else
            tvWeiXin.setVisibility(View.GONE);
    }

    /**
     * Adapter over the fixed viewLists. instantiateItem adds the pre-inflated view and returns
     * that view as the page key, and isViewFromObject matches by identity. getItemPosition keeps
     * the default, so pages are never reported as moved or removed.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        // Removes the same view that instantiateItem added, so the page can be added again when
        // the pager needs it.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position));
            return viewLists.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleLists.get(position);
        }
    };

    // 短信验证码倒计时
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER_START:
                    countTimer=60;
                    // Removing the click listener stops a second SMS request while the countdown
                    // runs. TIMER_END restores the activity as the listener.
                    tvVerCode.setOnClickListener(null);
                    tvVerCode.setText(String.format(getString(R.string.send_message2),countTimer));
                    handler.sendEmptyMessageDelayed(TIMER_ING,1000);
                    break;
                case TIMER_ING:
                    countTimer--;
                    if(countTimer>0){
                        tvVerCode.setText(String.format(getString(R.string.send_message2),countTimer));
                        handler.sendEmptyMessageDelayed(TIMER_ING,1000);
                    }else{
                        handler.sendEmptyMessageDelayed(TIMER_END,1000);
                    }
                    break;
                case TIMER_END:
                    tvVerCode.setOnClickListener(LoginActivity.this);
                    tvVerCode.setText(getString(R.string.get_verification_code));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if(v==tvWeiXin){
            PageStatistics.onEvent(context, "login_wx");
            TCAgent.onEvent(context, "login_wx");
            showLoading(false);
            LoginService.authorizeThirdParty(this, AppConstants.SharePlatform.WEIXIN, null);
        }else if(v==tvQQ){
            PageStatistics.onEvent(context, "login_qq");
            TCAgent.onEvent(context, "login_qq");
            showLoading(false);
            LoginService.authorizeThirdParty(this, AppConstants.SharePlatform.QQ, null);
        }else if(v==tvSina){
            PageStatistics.onEvent(context, "login_sina");
            TCAgent.onEvent(context, "login_sina");
            showLoading(false);
            LoginService.authorizeThirdParty(this, AppConstants.SharePlatform.SINA, null);
        } else if (v == tvFB) {

        } else if (v == tvCasualLook) {
            PageStatistics.onEvent(context, "login_look");
            TCAgent.onEvent(context, "login_look");
            // Browse-only exit: returns result code 1004 with an empty intent to the caller and
            // closes the screen.
            setResult(1004, new Intent());
            finish();
        } else if (v == tvRegister) {
            PageStatistics.onEvent(context, "login_register");
            TCAgent.onEvent(context, "login_register");
            startToNextActivity(RegisterGuideActivity.class);
        } else if (v == tvForget) {
            Intent intent = new Intent(context, ForgetPasswordActivity.class);
            // Passes whatever is in the password-page phone field to the reset screen, even if it
            // is empty or not a valid number.
            intent.putExtra("bind_phone", etPhone.getText().toString());
            startToNextActivity(intent);
        }else if(v==ivDelete){
            etPhone.setText("");
        }else if(v==ivDelete1){
            etPhone1.setText("");
        }else if(v==tvVerCode){
            // The image code is required only while its row is visible, which depends on the last
            // getImgCode response. After that the phone must pass StringUtil.isPhoneNumber and the
            // network must be up before getSmsCode runs.
            if(llImgCode.getVisibility()==View.VISIBLE){
                if(etImgCode.length()==0){
                    ToastUtil.showToast(context,getString(R.string.str_input_img_code));
                    return;
                }
            }
            if (!StringUtil.isPhoneNumber(etPhone1.getText().toString())) {
                ToastUtil.showToast(context, getString(R.string.phone_true));
            } else {
                if (NetworkUtil.checkNetwork(context)) {
                    showLoading(false);
                    getSmsCode();
                }else{
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                }
            }
        }else if(v==tvLogin){
            PageStatistics.onEvent(context, "login_login_button");
            TCAgent.onEvent(context, "login_login_button");
            if(isPhoneLogin){
                // Password login accepts either a phone number or an email. The password must have
                // 5 to 20 characters inclusive: 4 or 21 characters is rejected, and 5 or 20
                // passes.
                if(!StringUtil.isPhoneNumber(etPhone.getText().toString())&&!StringUtil.isEmail(etPhone.getText().toString())){
                    ToastUtil.showToast(context, getString(R.string.str_phone_email_true));
                    return;
                }
                if (etPwd.length() < 5 || etPwd.length() > 20) {
                    ToastUtil.showToast(context, getString(R.string.pwd_true));
                    return;
                }
                if (NetworkUtil.checkNetwork(context)) {
                    showLoading(false);
                    LoginService.loginByPhone(this, etPhone.getText().toString(), etPwd.getText().toString());
                }else{
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                    return;
                }
            }else{
                // SMS login checks the phone number first. The image code is required only when
                // isOpenImg is 1, and the SMS code only when isOpenSms is 1. The image code and
                // imgCodeKey are always sent, even when empty or null.
                if (!StringUtil.isPhoneNumber(etPhone1.getText().toString())) {
                    ToastUtil.showToast(context, getString(R.string.phone_true));
                    return;
                }
                if(1==isOpenImg){
                    if(etImgCode.length()==0){
                        ToastUtil.showToast(context,getString(R.string.str_input_img_code));
                        return;
                    }
                }
                if(1==isOpenSms){
                    if(!isPwd1){
                        ToastUtil.showToast(context,getString(R.string.code_true));
                        return;
                    }
                }

                if (NetworkUtil.checkNetwork(context)) {
                    showLoading(false);
                    LoginService.loginByPhoneCaptcha(this, etPhone1.getText().toString(), etPwd1.getText().toString(),etImgCode.getText().toString(),imgCodeKey);
                }else{
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                }
            }
        }else if(v==ivImgCode){
            // Tapping the image fetches a new code and clears the old answer, since the previous
            // key no longer matches. The loading indicator is hidden in the getImgCode callback.
            showLoading(false);
            getImgCode();
            etImgCode.setText("");
            etImgCode.setFocusable(true);
            etImgCode.setFocusableInTouchMode(true);
            etImgCode.requestFocus();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v==viewRoot){
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                KeyboardUtil.hideSoftInput(getCurrentFocus());
            }
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = etPwd.getText();
            Selection.setSelection(etable, etable.length());
        }else {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = etPwd.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    private String openUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if(!EventBusHolder.getEventBus().isRegistered(this)) EventBusHolder.getEventBus().register(this);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops pending countdown messages, so that no handler or
        // timer tick touches the views after destroy.
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 注册成功后自动填充手机号
        String phone = "";
        if (intent != null && intent.getExtras() != null) {
            phone = intent.getStringExtra("register_phone");
        }
        if (!TextUtils.isEmpty(phone)) {
            if(isPhoneLogin){
                etPhone.setText(phone);
                etPhone.setSelection(phone.length());
                ivDelete.setVisibility(View.VISIBLE);
            }else {
                etPhone1.setText(phone);
                etPhone1.setSelection(phone.length());
                ivDelete1.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Clears any loading indicator still shown when the user comes back, for example after
        // leaving for a third-party authorization started in onClick. It also starts page tracking
        // in both analytics libraries under TAG.
        super.onResume();
        hideLoading();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onStart() {
        Logger.logDebug(TAG, "==== onStart ");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Logger.logDebug(TAG, "==== onRestart ");
        super.onRestart();
    }

    @Override
    protected void onStop() {
        Logger.logDebug(TAG, "==== onStop ");
        super.onStop();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if(isPhoneLogin){
                etPwd.requestFocus();
                etPwd.setFocusable(true);
                etPwd.setFocusableInTouchMode(true);
            }
        }else if(actionId==EditorInfo.IME_ACTION_DONE){
            if(isPhoneLogin){
                if(!StringUtil.isPhoneNumber(etPhone.getText().toString())&&!StringUtil.isEmail(etPhone.getText().toString())){
                    ToastUtil.showToast(context, getString(R.string.str_phone_email_true));
                    return true;
                }
                if (etPwd.length() < 5 || etPwd.length() > 20) {
                    ToastUtil.showToast(context, getString(R.string.pwd_true));
                    return true;
                }
                if (NetworkUtil.checkNetwork(context)) {
                    KeyboardUtil.hideSoftInput(getCurrentFocus());
                    showLoading(false);
                    LoginService.loginByPhone(this, etPhone.getText().toString(), etPwd.getText().toString());
                }else{
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                }
                return true;
            }else{
                // Unlike the login button, Done on the SMS page always requires a code and does
                // not check the image code or the server switches.
                if (!StringUtil.isPhoneNumber(etPhone1.getText().toString())) {
                    ToastUtil.showToast(context, getString(R.string.phone_true));
                    return true;
                }
                if(!isPwd1){
                    ToastUtil.showToast(context,getString(R.string.code_true));
                    return true;
                }
                if (NetworkUtil.checkNetwork(context)) {
                    KeyboardUtil.hideSoftInput(getCurrentFocus());
                    showLoading(false);
                    LoginService.loginByPhoneCaptcha(this, etPhone1.getText().toString(), etPwd1.getText().toString(),etImgCode.getText().toString(),imgCodeKey);
                }else{
                    ToastUtil.showToast(context, getString(R.string.hint_not_net));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        if(arg0==0){
            tvForget.setVisibility(View.VISIBLE);
            viewPager.setLayoutParams(params140);
            isPhoneLogin=true;
            if(isPhone){
                if(isPwd){
                }
            }
        }else if(1==arg0){
            PageStatistics.onEvent(context, "login_msg");
            TCAgent.onEvent(context, "login_msg");
            viewPager.setLayoutParams(params210);
            tvForget.setVisibility(View.GONE);
            isPhoneLogin=false;
            if(isPhone1){
            }
        }
    }

    private void getImgCode(){
        // Requests an image code with the image-code view dimensions read from resources. On
        // success it stores the server switches and the key, shows or hides the image-code and
        // SMS-code rows, and adjusts the page-1 height. Values other than 0 and 1 leave visibility
        // unchanged. A failed response changes nothing except hiding the loading indicator.
        VerifyService.fetchImgCode(this,"0",4,context.getResources().getDimension(R.dimen.img_code_w),context.getResources().getDimension(R.dimen.img_code_h), new VerifyService.ImgCodeCallback() {
            @Override
            public void onSuccess(boolean success, ImgCodeModel model) {
                hideLoading();
                if (success) {
                    isOpenImg = model.getData().getIsOpen();
                    isOpenSms = model.getData().getIsOpenSms();
                    if (1 == isOpenImg) {
                        llImgCode.setVisibility(View.VISIBLE);
                        ImageDisplayUtil.displayFitImage(model.getData().getCodeUrl(), ivImgCode);
                        imgCodeKey = model.getData().getCodeKey();
                    } else if (isOpenImg == 0) {
                        llImgCode.setVisibility(View.GONE);
                    }

                    if(1==isOpenSms){
                        llSmsCode.setVisibility(View.VISIBLE);
                        params210=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(185));
                    }else if(isOpenSms==0){
                        // With SMS codes switched off, the tab strip becomes INVISIBLE and page 1
                        // shrinks to 140 dip.
                        pagerSlidingTabStrip.setVisibility(View.INVISIBLE);
                        llSmsCode.setVisibility(View.GONE);
                        params210=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(140));
                    }
                }
            }
        });
    }

    private void getSmsCode() {
        // Sends an SMS code to the SMS-page phone with the image code and its key. On success the
        // code field is cleared and focused, and the countdown starts through TIMER_START. The
        // callback returns early when isOnPauseBefore is false.
        VerifyService.sendSmsCode(this, etPhone1.getText().toString(),etImgCode.getText().toString(), 4,imgCodeKey, new VerifyService.VerifyCallback() {
            @Override
            public void onSuccess(boolean success,boolean error,String info, String msg_id) {
                hideLoading();
                if (success) {
                    if (!isOnPauseBefore) return;
                    etPwd1.setText("");
                    etPwd1.requestFocus();
                    etPwd1.setFocusable(true);
                    etPwd1.setFocusableInTouchMode(true);
                    handler.sendEmptyMessage(TIMER_START);
                }
            }
        });
    }
}
