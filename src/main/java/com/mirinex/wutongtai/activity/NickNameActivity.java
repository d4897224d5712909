/*
 * Final step of phone sign-up and of binding a phone to a third-party login. The screen collects a
 * nickname, and in bind mode also a password and a user kind, then posts everything to the
 * register endpoint. Phone, image-code, SMS-code and password values arrive as intent extras in
 * initData. In bind mode getRegisterType fills the spinner and sets kind from the server list, and
 * onItemSelected keeps kind in step with the chosen item. The submit button and the keyboard Done
 * action run the same checks before gotoRegisterOrBind; on success it saves the user, posts login
 * events and closes the screen.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.RegisterTypeModel;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.NiceSpinner;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Acts as its own listener for checkbox, spinner, editor-action and touch events; the click
 * handler is reached through NickNameActivity_ViewBinding, which calls onClick for the delete icon
 * and the submit button.
 */
public class NickNameActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, View.OnTouchListener {

    private static final String TAG = "NickNameActivity";

    /**
     * These view fields are assigned by NickNameActivity_ViewBinding when ButterKnife.bind runs;
     * niceSpinner is not among them and is looked up by hand in initView.
     */
    TitleBar titlebar;
    EditText etNickName;
    ImageView ivDelete;
    TextView tvSubmit;
    EditText etPwd;
    CheckBox cbPwd;
    LinearLayout llPwd;
    LinearLayout viewRoot;
    LinearLayout llSpinner;

    /**
     * Spinner labels in the same order as registerType.getData(), so a spinner position is also an
     * index into that data list.
     */
    private ArrayList<String> spinnerList;
    private NiceSpinner niceSpinner;

    private String phone;
    /**
     * 1.普通注册
     */
    private String pwd;
    /**
     * The image code, its key and the SMS code come from the intent and are forwarded unchanged to
     * the register call in both modes.
     */
    private String imgCode;
    private String imgCodeKey;
    private String smsCode;

    /**
     * Last successful register-type response; it stays null until getRegisterType succeeds, and
     * onItemSelected reads it to turn a position into a kindId.
     */
    private RegisterTypeModel registerType;
    /**
     * Zero means no user type is chosen: in bind mode submit is refused while it is 0, while plain
     * registration takes it from the "register_type" extra and sends it as it is.
     */
    private int kind = 0;

    /**
     * 2.第三方绑定手机号
     */
    private boolean isBindPhone;
    /**
     * 第三方登录的用户信息
     */
    private HashMap<String, String> otherUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The isRegistered guard matters because greenrobot EventBus throws when the same
        // subscriber registers twice; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        ButterKnife.bind(this);
        //注册监听
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        // Order matters: initData writes to the bound views and starts the spinner request, and
        // initListener needs the niceSpinner found in initView.
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        niceSpinner = (NiceSpinner) findViewById(R.id.niceSpinner);
    }

    @Override
    public void initData() {
        imgCode = getIntent().getStringExtra("img_code");
        imgCodeKey = getIntent().getStringExtra("img_code_sign");
        smsCode = getIntent().getStringExtra("sms_code");
        isBindPhone = getIntent().getBooleanExtra("bind_phone", false);
        // In bind mode this map must be present, because both initData and gotoRegisterOrBind read
        // from it without a null check.
        otherUser = (HashMap<String, String>) getIntent().getSerializableExtra("other_user");

        phone = getIntent().getStringExtra("register_phone");
        pwd = getIntent().getStringExtra("register_pwd");
        kind = getIntent().getIntExtra("register_type", 0);

        // Bind mode shows the password row and type spinner and pre-fills the nickname from the
        // third-party profile. In plain mode the password row is INVISIBLE, so it keeps its space,
        // while the spinner is GONE.
        if (isBindPhone) {
            llPwd.setVisibility(View.VISIBLE);
            etNickName.setText(otherUser.get("nickName"));
            llSpinner.setVisibility(View.VISIBLE);
            titlebar.setTitle(getString(R.string.perfect_information));
            getRegisterType();

        } else {
            llPwd.setVisibility(View.INVISIBLE);
            llSpinner.setVisibility(View.GONE);
        }
        spinnerList = new ArrayList<String>();
    }

    @Override
    public void initListener() {
        etNickName.setOnEditorActionListener(this);
        etPwd.setOnEditorActionListener(this);
        viewRoot.setOnTouchListener(this);

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the nickname field has text, so clearing it
                // through ivDelete also hides the icon.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show-password toggle is visible only while a password has been typed.
                if (s.length() > 0) {
                    cbPwd.setVisibility(View.VISIBLE);
                } else {
                    cbPwd.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cbPwd.setOnCheckedChangeListener(this);
        niceSpinner.setOnItemSelectedListener(this);
    }

    /**
     * 获取用户注册类型
     */
    private void getRegisterType() {
        // With no network only a toast appears and no fail view is shown. The spinner then stays
        // empty and kind stays 0, so submit in bind mode is refused until types load.
        if (NetworkUtil.checkNetwork(context)) {
            showLoading(false);
            HashMap<String, String> map = null;
            HttpUtil.post(context, ApiUrls.REGISTER_TYPE, map, new ResponseCallback() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a request error the fail view is shown with failListener, whose click
                    // calls this method again.
                    ToastUtil.showToast(context, ex.getMessage());
                    loadingFail(failListener);
                }

                public void onCancelled(Exception e) {
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    // The result is dropped when the base-class flag isOnPauseBefore is false.
                    if (!isOnPauseBefore) return;
                    registerType = JSON.parseObject(result, RegisterTypeModel.class);
                    // Success needs code 1 and a non-null data list. The list is cleared first so
                    // a retry does not add duplicates, and the first entry's kindId becomes kind
                    // before any selection. Example: data [{kindId 3, "A"}, {kindId 5, "B"}] gives
                    // kind 3 and labels ["A", "B"].
                    if (registerType.code == 1 && registerType.getData() != null) {
                        spinnerList.clear();
                        for (int i = 0; i < registerType.getData().size(); i++) {
                            if (i == 0) {
                                kind = registerType.getData().get(i).getKindId();
                            }
                            spinnerList.add(registerType.getData().get(i).getName());
                        }
                        niceSpinner.setItems(spinnerList);
                    } else {
                        ToastUtil.showToast(context, registerType.desc);
                        loadingFail(failListener);
                    }
                }
            });
        } else {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
        }
    }

    /**
     * 注册 或者 第三方绑定手机号
     */
    private void gotoRegisterOrBind() {
        KeyboardUtil.hideSoftInput(getCurrentFocus());

        if (NetworkUtil.checkNetwork(context)) {
            showLoading(false);
            // Both modes send phone, trimmed nickName, kind, imgCode, codeKey, phoneCaptcha and a
            // codeKeySign derived from the key by Md5Util. Bind mode adds the typed password and
            // source, uid and headImgUrl from otherUser; plain mode sends the "register_pwd" extra
            // and source "1".
            HashMap<String, String> map = new HashMap<>(16);
            map.put("phone", phone);
            if (isBindPhone) {
                // The password is sent untrimmed; the submit checks already reject any space in
                // it.
                map.put("passWord", etPwd.getText().toString());
                map.put("nickName", etNickName.getText().toString().trim());
                map.put("source", otherUser.get("source"));
                map.put("uid", otherUser.get("uid"));
                map.put("headImgUrl", otherUser.get("headImgUrl"));
                map.put("kind", String.valueOf(kind));
                map.put("imgCode", imgCode);
                map.put("codeKey", imgCodeKey);
                map.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
                map.put("phoneCaptcha", smsCode);

            } else {
                map.put("passWord", pwd);
                map.put("nickName", etNickName.getText().toString().trim());
                map.put("source", "1");
                map.put("kind", String.valueOf(kind));
                map.put("imgCode", imgCode);
                map.put("codeKey", imgCodeKey);
                map.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
                map.put("phoneCaptcha", smsCode);
            }

            HttpUtil.post(context, ApiUrls.REGISTER, map, new ResponseCallback() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Unlike the type request, an error here shows only a toast, so the user can
                    // simply press submit again.
                    ToastUtil.showToast(context, ex.getMessage());
                }

                public void onCancelled(Exception e) {
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }

                @Override
                public void onSuccess(String result) {
                    if (!isOnPauseBefore) return;
                    UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                    // The login flag and user data are stored in preferences through the
                    // application context before the login events go out.
                    if (userInfo.code == 1) {
                        UserPrefs.setLogin(x.app(), true);
                        UserPrefs.saveUserInfo(x.app(), userInfo.getData());
                        if (isBindPhone) {
                            // 统计分析：第三方绑定成功
                            PageStatistics.onEvent(context, "other_bind_success");
                            // TalkingData
                            TCAgent.onEvent(context, "other_bind_success");
                            ToastUtil.showToast(context, getString(R.string.bind_phone_ok));
                        } else {
                            // 统计分析：注册成功
                            PageStatistics.onEvent(context, "register_success");
                            // TalkingData
                            TCAgent.onEvent(context, "register_success");
                            ToastUtil.showToast(context, getString(R.string.register_ok));
                        }
                        // Both login events report success so that screens waiting on either login
                        // flow react. This activity also subscribes to LoginPhoneEvent, so
                        // loginEventBus receives the first post too.
                        EventBusHolder.getEventBus().post(new LoginPhoneEvent(true, null, ""));
                        EventBusHolder.getEventBus().post(new LoginOtherEvent(true, null, ""));//发送登录 消息
                        finish();
                    } else {
                        ToastUtil.showToast(context, userInfo.desc);
                    }
                }
            });
        } else {
            ToastUtil.showToast(context, context.getString(R.string.hint_not_net));
        }
    }

    /**
     * Retry path for a failed type request: it hides the fail view and asks for the register types
     * again.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            showLoading(false);
            getRegisterType();
        }
    };

    /**
     * 接收登录消息，登录成功时结束页面
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        // The event's error text is shown in every case, but the screen closes only when the event
        // reports success.
        hideLoading();
        ToastUtil.showToast(context, event.error);
        if (event.isSuccess) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: a valid trimmed nickname, then, in bind mode only, a non-zero
            // kind and a password of 6 to 20 characters with no spaces. Plain registration skips
            // the password check because pwd came from an earlier step.
            case R.id.tvSubmit://完成
                if (!StringUtil.isValidNickname(etNickName.getText().toString().trim())) {
                    ToastUtil.showToast(context, getString(R.string.nick_name) + getString(R.string.hint_nick_name));
                } else {
                    if (isBindPhone) {//第三方
                        if (kind == 0) {
                            ToastUtil.showToast(context, getString(R.string.user_type_true));
                            return;
                        }
                        // Lengths 6 and 20 pass. For example "abc12" fails on length 5, and "abc
                        // 1234" fails on the space.
                        if (StringUtil.hasSpace(etPwd.getText().toString()) || etPwd.length() < 6 || etPwd.length() > 20) {
                            ToastUtil.showToast(context, getString(R.string.pwd_true));
                        } else {
                            KeyboardUtil.hideSoftInput(getCurrentFocus());
                            gotoRegisterOrBind();
                        }
                    } else {//普通注册
                        KeyboardUtil.hideSoftInput(getCurrentFocus());
                        gotoRegisterOrBind();
                    }
                }
                break;
            case R.id.ivDelete:
                etNickName.setText("");
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Applies the same checks as the submit button. It returns true for Done even when a check
        // fails, so the action counts as handled; other actions return false and keep their
        // default behaviour.
        if (actionId == EditorInfo.IME_ACTION_DONE) {//软键盘完成
            KeyboardUtil.hideSoftInput(getCurrentFocus());
            if (!StringUtil.isValidNickname(etNickName.getText().toString().trim())) {
                ToastUtil.showToast(context, getString(R.string.nick_name) + getString(R.string.hint_nick_name));
            } else {
                if (isBindPhone) {//第三方
                    if (kind == 0) {
                        ToastUtil.showToast(context, getString(R.string.user_type_true));
                        return true;
                    }
                    if (StringUtil.hasSpace(etPwd.getText().toString()) || etPwd.length() < 6 || etPwd.length() > 20) {
                        ToastUtil.showToast(context, getString(R.string.pwd_true));
                    } else {
                        gotoRegisterOrBind();
                    }
                } else {//普通注册
                    gotoRegisterOrBind();
                }
            }
            return true;
        }
        return false;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the root layout hides the keyboard on ACTION_DOWN. It returns false so the
        // touch still reaches normal handling.
        if (v == viewRoot) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtil.hideSoftInput(getCurrentFocus());
            }
        }
        return false;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into getData(), which matches because
        // spinnerList was built in that order. Before the types load, registerType is null and
        // kind is left as it is.
        KeyboardUtil.hideSoftInput(etNickName);
        if (registerType != null && registerType.getData() != null) {
            kind = registerType.getData().get(position).getKindId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it again. In both cases the
        // cursor is put back at the end of the text so typing continues there.
        if (isChecked) {
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = etPwd.getText();
            Selection.setSelection(etable, etable.length());
        } else {
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = etPwd.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @Override
    protected void onResume() {
        // Page timing is started here under TAG and ended in onPause. The nick_name event is
        // counted on every resume, including returns from the background.
        super.onResume();
        // 统计分析:开始记录页面
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        // TalkingData :开始记录页面
        TCAgent.onPageStart(this, TAG);

        // 统计分析：昵称页
        PageStatistics.onEvent(context, "nick_name");
        // TalkingData
        TCAgent.onEvent(context, "nick_name");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计分析:结束记录页面
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        // TalkingData :结束记录页面
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBusHolder.getEventBus().unregister(this);
    }
}
