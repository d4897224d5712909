/*
 * Shows a form for applying to an event whose id arrives in the "works_id" intent extra, checks
 * it, and posts it to ApiUrls.APPLY_CHECK. On start it asks VerifyService whether an image code
 * and an SMS code are needed, then shows or hides those rows. The visibility of llImgCode and
 * rlCode then decides which checks sendJoinMsg and the tvVerCode click apply. Requesting an SMS
 * code starts a countdown, run by the handler, that keeps tvVerCode unclickable. A successful
 * submit by a user who is not logged in stores the returned user data and marks the user logged in
 * before the screen closes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the title bar's right button and, through onClick, the clicks the ButterKnife binding
 * forwards here.
 */
public class ApplyCheckActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {
	TitleBar titlebar;
	EditText etName;
	ImageView ivDeleteN;
	EditText etPhone;
	ImageView ivDeleteP;
	EditText etEmail;
	ImageView ivDeleteE;
	EditText etWechat;
	ImageView ivDeleteW;
	TextView tvSubmit;
	LinearLayout viewRoot;
	EditText etCode;
	TextView tvVerCode;
	RelativeLayout rlCode;
	EditText etCompany;
	ImageView ivDeleteC;
	EditText etDuty;
	ImageView ivDeleteD;
	EditText etImgCode;
	ImageView ivImgCode;
	LinearLayout llImgCode;

	/**
	 * Set only when the server reports isOpen == 1. It is sent with the SMS request and with the
	 * submit, where Md5Util also signs it.
	 */
	private String imgCodeKey;
	/**
	 * Read once in initData and sent as "eventId"; it stays null if the extra is absent.
	 */
	private String eventId;
	private static final int TIMER_START = 1;
	private static final int TIMER_ING = 2;
	private static final int TIMER_END = 3;
	/**
	 * Seconds left on the SMS resend countdown; only the handler changes it.
	 */
	private int countTimer = 60;
	/**
	 * Runs the countdown on the main thread. START resets the count to 60 and detaches tvVerCode's
	 * listener. Each ING message lowers the count and posts itself again one second later. END
	 * restores the listener and the label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIMER_START:
					etCode.setText("");
					countTimer = 60;

					tvVerCode.setOnClickListener(null);
					tvVerCode.setText(String.format(getString(R.string.send_message2), countTimer));
					handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
					break;
				case TIMER_ING:
					// The label shows 60, 59 … 1. When the pre-decrement reaches 0, nothing more
					// is shown and END is posted one second later, so the button works again about
					// 61 seconds after START.
					if (--countTimer > 0) {
						tvVerCode.setText(String.format(getString(R.string.send_message2), countTimer));
						handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
					} else {
						handler.sendEmptyMessageDelayed(TIMER_END, 1000);
					}
					break;
				case TIMER_END:
					// Reattaching the activity is what makes the button clickable again, since
					// START set the listener to null.
					tvVerCode.setOnClickListener(ApplyCheckActivity.this);
					tvVerCode.setText(getString(R.string.get_verification_code));
					break;
			}
		}
	};

	private static final String TAG = "ApplyCheckActivity";

	@Override
	public void initData() {
		eventId = getIntent().getStringExtra("works_id");
		// A logged-in user never gets the SMS row, because getImgCode only shows it when the user
		// is not logged in.
		if (UserPrefs.isLogin(context)) {
			rlCode.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		// The title bar's right button is a second way to submit; see onRightClick.
		titlebar.setOnRightClickListener(this);
		//输入框有内容时显示清除按钮
		etName.addTextChangedListener(new editTextChangeListener(etName, ivDeleteN));
		etPhone.addTextChangedListener(new editTextChangeListener(etPhone, ivDeleteP));
		etEmail.addTextChangedListener(new editTextChangeListener(etEmail, ivDeleteE));
		etCompany.addTextChangedListener(new editTextChangeListener(etCompany, ivDeleteC));
		etDuty.addTextChangedListener(new editTextChangeListener(etDuty, ivDeleteD));
		etWechat.addTextChangedListener(new editTextChangeListener(etWechat, ivDeleteW));
	}

	@Override
	public void initView() {
		getImgCode();
	}

	/**
	 * Requests the verification settings with type 6 and the image size from dimens. A value of
	 * isOpen or isOpenSms other than 0 or 1 leaves the matching row as it is. A failed reply only
	 * hides the loading indicator.
	 */
	private void getImgCode() {
		VerifyService.fetchImgCode(context, UserPrefs.getMemberId(context), 6,
				context.getResources().getDimension(R.dimen.img_code_w),
				context.getResources().getDimension(R.dimen.img_code_h),
				new VerifyService.ImgCodeCallback() {
					@Override
					public void onSuccess(boolean isSuccess, ImgCodeModel imgCodeModel) {
						hideLoading();
						if (isSuccess) {
							if (1 == imgCodeModel.getData().getIsOpen()) {
								llImgCode.setVisibility(View.VISIBLE);
								ImageDisplayUtil.displayFitImage(imgCodeModel.getData().getCodeUrl(), ivImgCode);
								imgCodeKey = imgCodeModel.getData().getCodeKey();
							} else if (imgCodeModel.getData().getIsOpen() == 0) {
								llImgCode.setVisibility(View.GONE);
							}
							// When isOpenSms is 1 but the user is logged in, neither branch runs,
							// so the row keeps the GONE state set in initData.
							if (1 == imgCodeModel.getData().getIsOpenSms() && !UserPrefs.isLogin(context)) {// 已登录不需短信验证
								rlCode.setVisibility(View.VISIBLE);
							} else if (imgCodeModel.getData().getIsOpenSms() == 0) {
								rlCode.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivDeleteN:
				etName.setText("");
				break;
			case R.id.ivDeleteP:
				etPhone.setText("");
				break;
			case R.id.ivDeleteE:
				etEmail.setText("");
				break;
			case R.id.ivDeleteW:
				etWechat.setText("");
				break;
			case R.id.ivDeleteC:
				etCompany.setText("");
				break;
			case R.id.ivDeleteD:
				etDuty.setText("");
				break;
			// Unlike onRightClick, this path does not call ToastUtil.isRapidClick.
			case R.id.tvSubmit:
				sendJoinMsg();
				break;
			// Tapping the image fetches a new one and a new key, so the typed answer is cleared
			// and focus returns to the field.
			case R.id.ivImgCode:
				showLoading(false);
				getImgCode();
				etImgCode.setText("");
				etImgCode.setFocusable(true);
				etImgCode.setFocusableInTouchMode(true);
				etImgCode.requestFocus();
				break;
			case R.id.tvVerCode:
				// Checks run in this order: phone format, an image code typed when that row is
				// shown, then connectivity. Only then is the SMS request sent with type 6.
				if (StringUtil.isPhoneNumber(etPhone.getText().toString())) {
					if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
						ToastUtil.showToast(context, getString(R.string.str_input_img_code));
						return;
					}
					if (NetworkUtil.checkNetwork(context)) {
						showLoading(false);
						getSmsCode(6);
					} else {
						ToastUtil.showToast(context, getString(R.string.hint_not_net));
					}
				} else {
					ToastUtil.showToast(context, getString(R.string.phone_true));
				}
				break;
			// viewRoot is also routed to onClick and ends in this branch.
			default:
				break;
		}
	}

	/**
	 * Sends the phone number, the typed image code and imgCodeKey. The loading indicator is hidden
	 * on every reply, before the isOnPauseBefore check.
	 */
	private void getSmsCode(int type) {
		VerifyService.sendSmsCodeWithTicket(context, etPhone.getText().toString(), etImgCode.getText()
				.toString(), type, "", imgCodeKey, new VerifyService.VerifyCallback() {
			@Override
			public void onSuccess(boolean isSuccess, boolean isAlert, String message, String userId) {
				hideLoading();
				if (isSuccess) {
					// When the inherited isOnPauseBefore flag is false, the countdown is not
					// started and the fields are left alone.
					if (!isOnPauseBefore) return;
					//重新设置验证码
					etCode.setText("");
					// START clears etCode again and keeps tvVerCode unclickable until the
					// countdown ends.
					handler.sendEmptyMessage(TIMER_START);
					etCode.requestFocus();
					etCode.setFocusable(true);
					etCode.setFocusableInTouchMode(true);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_check);
		ButterKnife.bind(this);
		// initView runs first, so the image code request is already sent before initData and
		// initListener run.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown messages so the handler does not update views after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page time is reported under TAG to both analytics libraries; onResume starts the same
		// pages.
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
		if (ToastUtil.isRapidClick()) return;
		sendJoinMsg();
	}

	/**
	 * Checks fields in order and stops at the first failure with a toast: name, phone present,
	 * phone format, then the image code and SMS code when their rows are visible. Name and phone
	 * are checked trimmed, but the name is sent untrimmed.
	 */
	public void sendJoinMsg() {

		if (TextUtils.isEmpty(etName.getText().toString().trim())) {
			ToastUtil.showToast(context, getString(R.string.sns_name_hint_1));
			return;
		} else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
			ToastUtil.showToast(context, getString(R.string.sns_phone_hint_1));
			return;
		} else if (!StringUtil.isPhoneNumber(etPhone.getText().toString().trim())) {
			ToastUtil.showToast(context, getString(R.string.phone_true));
			return;
		}
		if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
			ToastUtil.showToast(context, getString(R.string.str_input_img_code));
			return;
		}
		if (rlCode.getVisibility() == View.VISIBLE && etCode.length() == 0) {
			ToastUtil.showToast(context, getString(R.string.code_true));
			return;
		}
		hideSoftInput(etWechat.getWindowToken());
		showLoading(false);
		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", UserPrefs.getMemberId(context));
		map.put("token", UserPrefs.getToken(context));
		map.put("eventId", eventId);
		map.put("name", etName.getText().toString());
		map.put("phone", etPhone.getText().toString().trim());
		map.put("imgCode", etImgCode.getText().toString());
		map.put("codeKey", imgCodeKey);
		map.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));
		// Only a user who is not logged in sends the SMS code, which matches the row being hidden
		// for logged-in users.
		if (!UserPrefs.isLogin(context)) {
			map.put("verify", etCode.getText().toString());
		}
		// Empty optional fields are left out of the map entirely rather than sent as empty
		// strings.
		if (!TextUtils.isEmpty(etEmail.getText()))
			map.put("email", etEmail.getText().toString());
		if (!TextUtils.isEmpty(etCompany.getText()))
			map.put("company", etCompany.getText().toString());
		if (!TextUtils.isEmpty(etDuty.getText()))
			map.put("jobs", etDuty.getText().toString());
		if (!TextUtils.isEmpty(etWechat.getText()))
			map.put("wechat", etWechat.getText().toString());
		// Every callback except onCancelled returns early while isOnPauseBefore is false.
		HttpUtil.post(context, ApiUrls.APPLY_CHECK, map, new ResponseCallback() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (!isOnPauseBefore) return;
				hideLoading();
				ToastUtil.showToast(context, getString(R.string.data_error));
			}

			public void onCancelled(Exception cex) {

			}

			@Override
			public void onFinished() {
				if (!isOnPauseBefore) return;
			}

			@Override
			public void onSuccess(String result) {
				if (!isOnPauseBefore) return;
				UserInfo bean = JSON.parseObject(result, UserInfo.class);
				// This path closes the spinner itself, as it returns before the end of the method.
				if (bean == null) {
					hideLoading();
					ToastUtil.showToast(context, getString(R.string.data_error));
					return;
				}
				int check = bean.code;
				// Codes 1 and 2 both count as accepted. Any other code shows the server's desc
				// text and keeps the form open.
				if (1 == check || 2 == check) {
					ToastUtil.showToast(context, getString(R.string.goods_look_status_0));
					// Applying also logs in a user who was not logged in: the returned data is
					// saved, and subscribers are told through LoginPhoneEvent.
					if (!UserPrefs.isLogin(context)) {
						UserInfo.DataBean dataBean = bean.getData();
						UserPrefs.setLogin(context, true);
						UserPrefs.saveUserInfo(context, dataBean);
						EventBus.getDefault().post(new LoginPhoneEvent(true, null, null));
					}
					finish();
				} else {
					ToastUtil.showToast(context, bean.desc);
				}
				// Reached on both the accepted and the rejected path, including after finish().
				hideLoading();
			}
		});
	}

	/**
	 * 输入框文字监听，有内容时显示清除按钮
	 */
	private class editTextChangeListener implements TextWatcher {
		/**
		 * mImageView is the clear icon shown while the paired field has text.
		 */
		private EditText mEditText;
		private ImageView mImageView;

		public editTextChangeListener(EditText editText, ImageView imageView) {
			mEditText = editText;
			mImageView = imageView;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Runs on every change, so emptying a field with its clear icon also hides that icon
			// again.
			if (charSequence.length() > 0) {
				mImageView.setVisibility(View.VISIBLE);
			} else {
				mImageView.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

}
