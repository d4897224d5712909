/*
 * Collects an event sign-up form and submits it to one of two endpoints, chosen by an intent flag.
 * The form always has name and phone, plus optional fields picked by a stored setting. onCreate
 * binds the views, then initData reads the event and ticket identifiers from the launching intent
 * and prepares both follow-up intents. initListener attaches text watchers and hides the fields
 * that the stored "show_enroll" string does not list. The title bar's right button triggers
 * onRightClick, which validates and posts the form: a free sign-up opens SnsApplySuccessActivity,
 * a paid one opens SnsOrderPayActivity with the returned order data, and after either success this
 * screen finishes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsOrderPayModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * Also receives clicks routed in by SnsJoinMsgActivity_ViewBinding, which fills the
 * package-private view fields below; those fields stay null until ButterKnife.bind runs in
 * onCreate.
 */
public class SnsJoinMsgActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    private static final String TAG = "SnsJoinMsgActivity";
    /**
     * Both intents are built once in initData and get their extras only when a request succeeds:
     * orderIntent for the paid path, reportIntent for the free path.
     */
    private Intent orderIntent, reportIntent;
    TitleBar titlebar;
    EditText etName;
    ImageView ivDeleteN;
    EditText etPhone;
    ImageView ivDeleteP;
    EditText etCompany;
    ImageView ivDeleteC;
    EditText etDuty;
    ImageView ivDeleteD;
    EditText etWechat;
    ImageView ivDeleteW;
    LinearLayout viewRoot;
    EditText etEmail;
    ImageView ivDeleteE;
    RelativeLayout rlName;
    RelativeLayout rlPhone;
    RelativeLayout rlEmail;
    LinearLayout llEmail;
    RelativeLayout rlCompany;
    LinearLayout llCompany;
    RelativeLayout rlDuty;
    LinearLayout llDuty;
    RelativeLayout rlWechat;
    LinearLayout llWechat;
    TextView tvtMemberType;
    RelativeLayout rlMemberType;
    LinearLayout llMemberType;
    /**
     * Index of the chosen entry in R.array.arrMemberType, where -1 means nothing has been chosen
     * yet; the dialog receives this value as its current selection, and sendJoinMsgFree leaves
     * memberType out of the request while it is -1.
     */
    private int memberType = -1;
    private String eventId;
    private String ticketId;
    /**
     * Read from the "from_find" extra with a default of 0; only the value 1 sends the form to the
     * paid endpoint, and every other value uses the free one.
     */
    private int isCharge; //0 活动0,参加活动,1 活动1,收费活动

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both identifiers are sent unchanged as eventId and ticketId in either request.
        eventId = getIntent().getStringExtra("works_id");
        ticketId = getIntent().getStringExtra("filter_id");
        isCharge = getIntent().getIntExtra("from_find", 0);
        reportIntent = new Intent(context, SnsApplySuccessActivity.class);
        orderIntent = new Intent(context, SnsOrderPayActivity.class);
    }

    @Override
    public void initListener() {
        titlebar.setOnRightClickListener(this);
        etName.addTextChangedListener(new EditTextChangeListener(etName, ivDeleteN));
        etPhone.addTextChangedListener(new EditTextChangeListener(etPhone, ivDeleteP));
        // show_enroll is a comma-separated list of field codes kept in user preferences; when it
        // is empty or missing, name and phone are the only text fields left visible.
        String show_enroll = UserPrefs.getString(context, "show_enroll");
        if (TextUtils.isEmpty(show_enroll)) {
            llEmail.setVisibility(View.GONE);
            llCompany.setVisibility(View.GONE);
            llDuty.setVisibility(View.GONE);
            llWechat.setVisibility(View.GONE);
        } else {
            // Wrapping the list in commas lets each contains() check match whole codes only; for
            // example "13,4" becomes ",13,4,", which contains ",4," (duty shown) but not ",3,"
            // (company hidden).
            show_enroll = "," + show_enroll + ",";
            if (show_enroll.contains(",3,")) {
                llCompany.setVisibility(View.VISIBLE);
                // Watchers for optional fields are added only when the field is shown, so hidden
                // fields never toggle their clear icon.
                etCompany.addTextChangedListener(new EditTextChangeListener(etCompany, ivDeleteC));
            } else {
                llCompany.setVisibility(View.GONE);
            }
            if (show_enroll.contains(",4,")) {
                llDuty.setVisibility(View.VISIBLE);
                etDuty.addTextChangedListener(new EditTextChangeListener(etDuty, ivDeleteD));
            } else {
                llDuty.setVisibility(View.GONE);
            }
            if (show_enroll.contains(",5,")) {
                llEmail.setVisibility(View.VISIBLE);
                etEmail.addTextChangedListener(new EditTextChangeListener(etEmail, ivDeleteE));
            } else {
                llEmail.setVisibility(View.GONE);
            }
            if (show_enroll.contains(",6,")) {
                llWechat.setVisibility(View.VISIBLE);
                etWechat.addTextChangedListener(new EditTextChangeListener(etWechat, ivDeleteW));
            } else {
                llWechat.setVisibility(View.GONE);
            }
            // Code 7 controls the member type picker row, which needs no text watcher because its
            // value is set from the dialog in onClick.
            if (show_enroll.contains(",7,")) {
                llMemberType.setVisibility(View.VISIBLE);
            } else {
                llMemberType.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // When isRapidClick reports a rapid click, the click is dropped, on top of the debouncing
        // already done by the binding's listeners.
        if (ToastUtil.isRapidClick())
            return;
        switch (view.getId()) {
            case R.id.ivDeleteC:
                // For a field with a registered watcher, clearing the text fires onTextChanged
                // with length 0, which hides the clear icon again.
                etCompany.setText("");
                break;
            case R.id.ivDeleteD:
                etDuty.setText("");
                break;
            case R.id.ivDeleteE:
                etEmail.setText("");
                break;
            case R.id.ivDeleteN:
                etName.setText("");
                break;
            case R.id.ivDeleteP:
                etPhone.setText("");
                break;
            case R.id.ivDeleteW:
                etWechat.setText("");
                break;
            // The label, its row and its container all open the same single-choice dialog,
            // preselecting the current memberType.
            case R.id.tvtMemberType:
            case R.id.rlMemberType:
            case R.id.llMemberType:
                DialogUtil.showSingleChoiceDialog(this, getResources().getStringArray(R.array.arrMemberType), memberType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into R.array.arrMemberType, so the shown label and the
                        // stored memberType stay in step; picking the third entry, for example,
                        // sets memberType to 2.
                        tvtMemberType.setText(getResources().getStringArray(R.array.arrMemberType)[which]);
                        memberType = which;
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before
        // initListener, which dereferences titlebar and the text fields.
        setContentView(R.layout.activity_sns_join_msg);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing goes to two analytics agents under the same TAG; onResume starts the page
        // and onPause ends it, so the calls pair up over each visible period.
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
        // Drops rapid repeat taps so that one press does not send the form twice.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        if (1 == isCharge) {
            sendJoinMsgPay();
        } else {
            sendJoinMsgFree();
        }
    }

    /**
     * Shows a field's clear icon while the field holds any text and hides it when the field is
     * empty; only the icon is used here, although the EditText is stored too.
     */
    class EditTextChangeListener implements TextWatcher {
        private EditText mEditText;
        private ImageView mImageView;

        public EditTextChangeListener(EditText editText, ImageView imageView) {
            mEditText = editText;
            mImageView = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Length counts whitespace, so a field holding only spaces still shows its clear icon.
            if (s.length() > 0)
                mImageView.setVisibility(View.VISIBLE);
            else
                mImageView.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void sendJoinMsgFree() {
        // Checks run in the order name present, phone present, phone format, and stop at the first
        // failure with a toast; name and phone are trimmed only for these checks.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.sns_name_hint_1));
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.sns_phone_hint_1));
            return;
        }
        if (!StringUtil.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_true));
            return;
        }
        // The keyboard is hidden through etWechat's window token, which is the window shared by
        // all the form fields.
        hideSoftInput(etWechat.getWindowToken());
        // The loading indicator shown here is hidden in the onFinished callback below.
        showLoading(false);

        HashMap<String, String> maps = new HashMap<>();
        maps.put("memberId", UserPrefs.getMemberId(context));
        maps.put("token", UserPrefs.getToken(context));
        maps.put("eventId", eventId);
        maps.put("ticketId", ticketId);
        maps.put("chargeVersion", "1");
        maps.put("phone", etPhone.getText().toString().trim());
        // Phone is sent trimmed, but memberName is sent as typed, including any leading or
        // trailing spaces.
        maps.put("memberName", etName.getText().toString());
        // Empty optional fields, including hidden ones that were never filled, are left out of the
        // request; non-empty text is sent untrimmed.
        if (!TextUtils.isEmpty(etEmail.getText()))
            maps.put("email", etEmail.getText().toString());
        if (!TextUtils.isEmpty(etCompany.getText()))
            maps.put("company", etCompany.getText().toString());
        if (!TextUtils.isEmpty(etDuty.getText()))
            maps.put("jobs", etDuty.getText().toString());
        if (!TextUtils.isEmpty(etWechat.getText()))
            maps.put("wechat", etWechat.getText().toString());
        // memberType is added only after a choice has been made in the dialog, sent as its index
        // string, e.g. "0" for the first entry.
        if (memberType > -1)
            maps.put("memberType", String.valueOf(memberType));
        HttpUtil.post(context, ApiUrls.JOIN_MSG_FREE, maps, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Each callback returns at once unless isOnPauseBefore, a flag kept by the base
                // activity, is true, so no UI work is done while that flag is false.
                if (!isOnPauseBefore)
                    return;
                BaseBean result = JSON.parseObject(response, BaseBean.class);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // Code 1 marks success; any other code shows the server's desc text and keeps the
                // form open for another try.
                if (1 == result.code) {
                    // Notifies event-bus subscribers with ZanEvent(1, "-1") before leaving this
                    // screen.
                    EventBusHolder.getEventBus().post(new ZanEvent(1, "-1"));
                    // The response is parsed again as a raw JSONObject to read reportStatus,
                    // applyId and ticketId from its data object.
                    JSONObject joData = JSON.parseObject(response).getJSONObject("data");

                    int reportStatus = joData.getInteger("reportStatus");
                    int applyId = joData.getInteger("applyId");
                    int ticket_id = joData.getInteger("ticketId");
                    // reportStatus goes as an int under "designer_id", while applyId and the
                    // returned ticketId go as strings under "apply_id" and "works_id"; for
                    // example, applyId 42 becomes "42".
                    reportIntent.putExtra("designer_id", reportStatus);
                    reportIntent.putExtra("apply_id", "" + applyId);
                    reportIntent.putExtra("works_id", "" + ticket_id);
                    startActivity(reportIntent);
                    // finish removes this form from the back stack, so returning from the next
                    // screen does not show it again.
                    finish();
                } else {
                    ToastUtil.showToast(context, result.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore)
                    return;
                // onError only shows a toast; hiding the loading indicator is left to onFinished.
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
                hideLoading();
            }
        });
    }

    /**
     * Uses the same validation and fields as sendJoinMsgFree, except that the keyboard is not
     * hidden and memberType is not sent; the loading indicator is hidden on each failure path
     * instead of in onFinished.
     */
    public void sendJoinMsgPay() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.sns_name_hint_1));
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.sns_phone_hint_1));
            return;
        }
        if (!StringUtil.isPhoneNumber(etPhone.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_true));
            return;
        }
        showLoading(false);

        HashMap<String, String> maps = new HashMap<>();
        maps.put("memberId", UserPrefs.getMemberId(context));
        maps.put("token", UserPrefs.getToken(context));
        maps.put("eventId", eventId);
        maps.put("ticketId", ticketId);
        maps.put("chargeVersion", "1");
        maps.put("phone", etPhone.getText().toString().trim());
        maps.put("memberName", etName.getText().toString());
        if (!TextUtils.isEmpty(etEmail.getText()))
            maps.put("email", etEmail.getText().toString());
        if (!TextUtils.isEmpty(etCompany.getText()))
            maps.put("company", etCompany.getText().toString());
        if (!TextUtils.isEmpty(etDuty.getText()))
            maps.put("jobs", etDuty.getText().toString());
        if (!TextUtils.isEmpty(etWechat.getText()))
            maps.put("wechat", etWechat.getText().toString());
        HttpUtil.post(context, ApiUrls.JOIN_MSG_PAY, maps, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore)
                    return;
                SnsOrderPayModel model = JSON.parseObject(response, SnsOrderPayModel.class);
                if (model == null) {
                    hideLoading();
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                // On success the loading indicator stays up while the order payment screen opens,
                // and model.getData() travels to that screen as the "works_item" extra.
                if (1 == model.code) {
                    orderIntent.putExtra("works_item", model.getData());
                    startActivity(orderIntent);
                    finish();
                } else {
                    hideLoading();
                    ToastUtil.showToast(context, model.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore)
                    return;
                hideLoading();
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
            }
        });
    }
}
