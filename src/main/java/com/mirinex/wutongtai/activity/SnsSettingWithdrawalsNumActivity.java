/*
 * Binds a withdrawal account by collecting an account number, a real name, an optional ID-card
 * photo and, when the server asks for them, an image code and an SMS code. Setup first requests
 * the image-code settings, which decide whether the image-code and SMS rows are shown. When the
 * "works_id" extra is non-zero, it also loads the existing binding into the fields. Every submit
 * path (the submit button, the title bar's right button, or the keyboard's done action) goes
 * through checkNumError and then sendReceivablesNumApi. That method first uploads a locally picked
 * photo through uploadFile, which calls it again with the server path. A main-thread Handler
 * drives the 60-second SMS countdown, the delayed keyboard popup and the move to the wallet screen
 * after success.
 */
package com.mirinex.wutongtai.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.Md5Util;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.imagepicker.ui.ImagePreviewDelActivity;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;
import com.mirinex.wutongtai.model.CoverPicBean;
import com.mirinex.wutongtai.model.ImgCodeModel;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.service.VerifyService;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;

import analytics.page.stats.PageStatistics;

/**
 * Handles keyboard actions on etVerify and the title bar's right button; onClick is also set as
 * the click listener on tvVerify and tvSubmit at runtime.
 */
public class SnsSettingWithdrawalsNumActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, TitleBar.OnRightClickListener {

	private static final String TAG = "SnsSettingWithdrawalsNumActivity";

	@BindView(R.id.titleBar)
	TitleBar titleBar;
	@BindView(R.id.etAlipayNum)
	EditText etAlipayNum;
	@BindView(R.id.etName)
	EditText etName;
	@BindView(R.id.llImgCode)
	LinearLayout llImgCode;
	@BindView(R.id.etImgCode)
	EditText etImgCode;
	@BindView(R.id.ivImgCode)
	ImageView ivImgCode;
	@BindView(R.id.llSmsCode)
	LinearLayout llSmsCode;
	@BindView(R.id.etVerify)
	EditText etVerify;
	@BindView(R.id.tvVerify)
	TextView tvVerify;
	@BindView(R.id.tvSubmit)
	TextView tvSubmit;
	@BindView(R.id.ivCard)
	ImageView ivCard;

	/**
	 * Message codes for handler: countdown start, countdown tick, countdown reset, navigate after
	 * a successful bind, and show the keyboard.
	 */
	private final int TIMER_START = 1;
	private final int TIMER_ING = 2;
	private final int TIMER_END = 3;
	private final int FINISH_VIEW = 4;
	private final int INPUT = 5;

	/**
	 * Seconds left before the SMS button can be pressed again; reset to 60 on each TIMER_START.
	 */
	private int countTimer = 60;//倒数计数

	/**
	 * Read from the "works_id" extra: 0 opens the keyboard for a new entry, any other value loads
	 * the saved binding; also sent to the server as "scene" on submit.
	 */
	private int scene = 0;
	/**
	 * Set only when the server reports the image code as open; sent with the SMS request and the
	 * bind request, and signed for codeKeySign.
	 */
	private String imgCodeKey;
	private ArrayList<ImageItem> cardImageList;  //选择的身份证图片集合
	/**
	 * Holds a local file path after picking, "" after the picked image is deleted, and the
	 * server-returned path after a successful upload.
	 */
	private String cardUrl;  //身份证照片的路径

	/**
	 * Created in a field initializer on the main thread, so every message is handled on the main
	 * looper and may touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TIMER_START://倒计时开始
					// Timing trace: 60 is shown at once, each tick one second later lowers it (59
					// … 1). The tick that reaches 0 schedules TIMER_END one more second later, so
					// the button comes back about 61 seconds after the start.
					countTimer = 60;
					// Removing the click listener stops a second SMS request while the countdown
					// runs; TIMER_END puts it back.
					tvVerify.setOnClickListener(null);
					tvVerify.setText(String.format(getString(R.string.send_message2), countTimer));
					handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
					break;
				case TIMER_ING://正在倒计时
					countTimer--;
					if (countTimer > 0) {
						tvVerify.setText(String.format(getString(R.string.send_message2), countTimer));
						handler.sendEmptyMessageDelayed(TIMER_ING, 1000);
					} else {
						handler.sendEmptyMessageDelayed(TIMER_END, 1000);
					}
					break;
				case TIMER_END://重置
					tvVerify.setOnClickListener(SnsSettingWithdrawalsNumActivity.this);
					tvVerify.setText(getString(R.string.get_verification_code));
					break;
				case FINISH_VIEW://绑定成功
					startToNextActivity(SnsWalletActivity.class);
					finish();
					break;
				case INPUT:
					// Sent 500 ms after setup for a new entry, so the field is focused and the
					// soft keyboard toggled once the layout is up.
					etAlipayNum.setFocusable(true);
					etAlipayNum.setFocusableInTouchMode(true);
					etAlipayNum.requestFocus();

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sns_setting_receivables_num);
		ButterKnife.bind(this);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initData() {
		scene = getIntent().getIntExtra("works_id", 0);
		cardImageList = new ArrayList<>();
		// Card view is the screen width minus 20 px, with 0.63 of that as height; e.g. width 1080
		// gives 1060 × 667 (667.8 truncated), the same ratio as the crop box in initImagePicker.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() - 20, (int) ((DensityUtil.getScreenWidth() - 20) * 0.63));
		ivCard.setLayoutParams(params);
	}

	@Override
	public void initListener() {
		titleBar.setOnRightClickListener(this);
		etVerify.setOnEditorActionListener(this);
		// With scene 0 the keyboard is opened after a delay; otherwise a blocking loader is shown
		// while the saved account is fetched.
		etAlipayNum.clearFocus();
		if (scene == 0) {
			handler.sendEmptyMessageDelayed(INPUT, 500);
		} else {
			showLoading(true);
			getAlipayNumInfo();
		}
	}

	@Override
	public void initView() {
		// Runs before initData, so the image-code request starts before scene is read; its result
		// controls which input rows checkNumError later requires.
		getImgCode();
	}

	/**
	 * 检测参数
	 */
	public void checkNumError() {
		// Both the raw length and the trimmed text are checked, so whitespace-only input is
		// rejected like empty input.
		if (etAlipayNum.length() == 0 || TextUtils.isEmpty(etAlipayNum.getText().toString().trim())) {
			ToastUtil.showToast(context, getString(R.string.str_input_alipay_num));
			return;
		}
		if (etName.length() == 0 || TextUtils.isEmpty(etName.getText().toString().trim())) {
			ToastUtil.showToast(context, getString(R.string.str_real_name_alipay));
			return;
		}
		// The image code and SMS code are only required while their rows are visible, which
		// getImgCode decides from the server flags.
		if (llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
			ToastUtil.showToast(context, getString(R.string.str_input_img_code));
			return;
		}
		if (llSmsCode.getVisibility() == View.VISIBLE) {
			if (etVerify.length() == 0) {
				ToastUtil.showToast(context, getString(R.string.code_true));
				return;
			}
		}
		// Hides the keyboard before the request so the loading indicator and any toast are not
		// covered.
		KeyboardUtil.hideSoftInput(etAlipayNum);
		sendReceivablesNumApi();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivImgCode:
				// Requesting a new image code clears the old input, because the old text no longer
				// matches the new imgCodeKey.
				showLoading(false);
				getImgCode();
				etImgCode.setText("");
				etImgCode.setFocusable(true);
				etImgCode.setFocusableInTouchMode(true);
				etImgCode.requestFocus();
				break;
			case R.id.tvVerify: //验证码
				if (NetworkUtil.checkNetwork(context)) {
					// sendSmsCode sends the typed image code and imgCodeKey, so the request is
					// blocked while a visible image-code field is empty.
					if(llImgCode.getVisibility() == View.VISIBLE && etImgCode.length() == 0) {
						ToastUtil.showToast(context, getString(R.string.str_input_img_code));
						return;
					}
					showLoading(false);
					getSmsCode();
					etVerify.setText("");
					etVerify.setFocusable(true);
					etVerify.setFocusableInTouchMode(true);
					etVerify.requestFocus();
				} else
					ToastUtil.showToast(context, getString(R.string.hint_not_net));
				break;
			case R.id.tvSubmit://提交
				checkNumError();
				break;
			case R.id.ivCard://身份证上传
				// With no photo picked, this opens the picker (request 100); otherwise it opens
				// preview-with-delete on the first image (request 103), and onActivityResult
				// handles both.
				if (cardImageList == null || cardImageList.size() == 0) {
					// The crop box is the screen width minus 200 px, e.g. 880 × 554 on a 1080 px
					// screen.
					initImagePicker(DensityUtil.getScreenWidth() - 200);//图片选择相关
					startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
				} else {
					Intent intent = new Intent(this, ImagePreviewDelActivity.class);
					//传递当前选中的图片文件集合
					intent.putExtra("extra_image_items", cardImageList);
					//传递当前点击的图片位置
					intent.putExtra("selected_image_position", 0);
					intent.putExtra("image_edit", false);
					startActivityForResult(intent, 103);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取图形验证码和短信验证码
	 */
	private void getImgCode() {
		// Asks for the image-code settings with scene 7 and the image size from dimens. On
		// success, isOpen and isOpenSms set the row visibility (1 shows, 0 hides, other values
		// leave it as is). isOpenSms 0 also shows a dialog whose confirm button closes the screen;
		// a failed result only hides the loader.
		VerifyService.fetchImgCode(context, UserPrefs.getMemberId(context), 7, context.getResources().getDimension(R.dimen.img_code_w), context.getResources().getDimension(R.dimen.img_code_h), new VerifyService.ImgCodeCallback() {
			@Override
			public void onSuccess(boolean success, ImgCodeModel model) {
				hideLoading();
				if (success) {//图形验证码处理
					if (1 == model.getData().getIsOpen()) {
						llImgCode.setVisibility(View.VISIBLE);
						ImageDisplayUtil.displayFitImage(model.getData().getCodeUrl(), ivImgCode);
						imgCodeKey = model.getData().getCodeKey();
					} else if (0 == model.getData().getIsOpen()) {
						llImgCode.setVisibility(View.GONE);
					}
					//短信验证码处理
					if (1 == model.getData().getIsOpenSms()) {
						llSmsCode.setVisibility(View.VISIBLE);
					} else if (0 == model.getData().getIsOpenSms()) {
						llSmsCode.setVisibility(View.GONE);
						DialogUtil.showCancelableDialog(SnsSettingWithdrawalsNumActivity.this, getString(R.string.str_model_update_ing), getString(R.string.dia_confirm), false, new DialogInterface.OnClickListener() {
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
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		// Sends the stored "user_name" with the typed image code and imgCodeKey; the countdown
		// starts only on success and while the base class's isOnPauseBefore flag is true.
		VerifyService.sendSmsCode(context, UserPrefs.getString(context, "user_name"), etImgCode.getText().toString(), 7, imgCodeKey, new VerifyService.VerifyCallback() {
			@Override
			public void onSuccess(boolean success, boolean isUnlock, String msg, String lockTips) {
				hideLoading();
				if (success && isOnPauseBefore) {
					handler.sendEmptyMessage(TIMER_START);
				}
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The next action returns false so the default focus move still happens; the done action
		// submits and consumes the event.
		switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT://下一步
				break;
			case EditorInfo.IME_ACTION_DONE://完成
				checkNumError();
				return true;
		}
		return false;
	}

	@Override
	public void onRightClick() {
		checkNumError();
	}

	/**
	 * The crop box height is 0.63 of the given width, matching the card view's aspect set in
	 * initData.
	 */
	private void initImagePicker(int with) {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new ImagePickerLoader());   //设置图片加载器
		imagePicker.setShowCamera(false);                   //显示拍照按钮
		imagePicker.setCrop(true);                    //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true);                    //是否按矩形区域保存
		imagePicker.setMultiMode(true);
		imagePicker.setCropCacheFolder(new File(BitmapFileUtil.getImageDir()));        //裁剪后保存到指定的文件夹
		imagePicker.setStyle(CropImageView.CropShape.RECTANGLE);   //裁剪框形状
		imagePicker.setFocusWidth(with); //裁剪框的宽度
		imagePicker.setFocusHeight((int) (with * 0.63)); //裁剪框的高度
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1004 comes from the picker and 1005 from preview-delete; only the first
		// returned item is used as the card photo.
		if (resultCode == 1004) { //图片选择
			if (data != null) {
				if (requestCode == 100) {
					cardImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
					cardUrl = cardImageList.get(0).path;
					ImageDisplayUtil.displayImage("file://" + cardUrl, ivCard);
				}
			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			}

		} else if (resultCode == 1005) { //图片删除
			if (data != null && requestCode == 103) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
				cardImageList = images;
				// When every image has been deleted, this restores the placeholder and sets
				// cardUrl to "", so a submit skips the upload and omits cardIdUrl.
				if (cardImageList == null || cardImageList.size() == 0) {
					ivCard.setImageResource(R.drawable.bg_add_card);
					cardUrl = "";
				} else {
					cardUrl = cardImageList.get(0).path;
					ImageDisplayUtil.displayImage("file://" + cardUrl, ivCard);
				}

			}
		}
	}

	/**
	 * 图片上传
	 */
	private void uploadFile() {
		// Uploads the local photo in cardUrl with scene 7; a success hands over to
		// sendReceivablesNumApi, so the loader stays up across both requests.
		if (!NetworkUtil.checkNetwork(context)) {
			hideLoading();
			ToastUtil.showToast(context, getString(R.string.hint_not_net));
			return;
		}
		showLoading(false, getString(R.string.upload_ing_1));
		//参数集合
		HashMap<String, String> params = new HashMap<>();
		//添加文件
		params.put("imgUrl", cardUrl);
		params.put("scene", "7");
		HttpUtil.uploadFile(context, ApiUrls.UPLOAD_IMAGE, params, new ResponseCallback() {

			public void onCancelled(Exception e) {
				Logger.logVerbose(TAG, "onCancelled");
				hideLoading();
			}

			@Override
			public void onSuccess(String response) {
				Logger.logVerbose(TAG, response);
				BaseBean bean = JSON.parseObject(response, BaseBean.class);
				if (bean == null) {
					hideLoading();
					ToastUtil.showToast(context, getString(R.string.upload_fail));
					return;
				}
				if (bean.code == 1) {
					// The "data" object is parsed a second time into CoverPicBean; its path
					// replaces cardUrl before sendReceivablesNumApi runs again and branches on the
					// new value.
					CoverPicBean coverPic = JSON.parseObject(JSON.parseObject(response).getString("data").toString(), CoverPicBean.class);
					cardUrl = coverPic.getAbsolutePath();
					sendReceivablesNumApi();
				} else {
					hideLoading();
					ToastUtil.showToast(context, bean.desc);
				}
			}

			@Override
			public void onFinished() {
				Logger.logVerbose(TAG, "onFinished");
				// Restores the submit listener that sendReceivablesNumApi removed before starting
				// the upload.
				tvSubmit.setOnClickListener(SnsSettingWithdrawalsNumActivity.this);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Logger.logVerbose(TAG, ex.getMessage());
				ToastUtil.showToast(context, getString(R.string.data_error));
				hideLoading();
			}
		});
	}

	/**
	 * 绑定接口
	 */
	public void sendReceivablesNumApi() {
		if (TextUtils.isEmpty(cardUrl) || cardUrl.startsWith("http://")) {
			if (!NetworkUtil.checkNetwork(context)) {
				hideLoading();
				ToastUtil.showToast(context, getString(R.string.hint_not_net));
				return;
			}
			HashMap<String, String> map = new HashMap<>();
			map.put("memberId", UserPrefs.getMemberId(context));
			map.put("token", UserPrefs.getToken(context));
			map.put("alipayNum", etAlipayNum.getText().toString().trim());
			map.put("alipayName", etName.getText().toString().trim());
			if (!TextUtils.isEmpty(cardUrl)) {
				map.put("cardIdUrl", cardUrl);
			}
			map.put("verify", etVerify.getText().toString().trim());
			map.put("scene", String.valueOf(scene));
			map.put("imgCode", etImgCode.getText().toString());//用户图形验证码
			map.put("codeKey", imgCodeKey);//当前图形验证码的key
			// The key is sent both plain and as an Md5Util signature.
			map.put("codeKeySign", Md5Util.md5ImageCode(imgCodeKey));//当前图形验证码的key的签名
			showLoading(false);
			HttpUtil.post(context, ApiUrls.SET_RECEIVABLES_NUM, map, new ResponseCallback() {
				@Override
				public void onSuccess(String result) {
					// Each callback returns early when isOnPauseBefore is false, leaving the views
					// untouched.
					if (!isOnPauseBefore) {
						return;
					}
					BaseBean bean = JSON.parseObject(result, BaseBean.class);
					// On code 1 this posts TicketCompleteEvent(true), schedules the wallet screen
					// one second later and finishes. bean.desc is shown as a toast for both
					// success and failure codes.
					if (1 == bean.code) {
						EventBusHolder.getEventBus().post(new TicketCompleteEvent(true));
						showLoading(false);
						handler.sendEmptyMessageDelayed(FINISH_VIEW, 1000);
						finish();
					}
					ToastUtil.showToast(context, bean.desc);

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					if (!isOnPauseBefore) {
						return;
					}
					ToastUtil.showToast(context, getString(R.string.data_error));
				}

				@Override
				public void onFinished() {
					if (!isOnPauseBefore) {
						return;
					}
					tvSubmit.setOnClickListener(SnsSettingWithdrawalsNumActivity.this);
					hideLoading();
				}

				public void onCancelled(Exception cex) {
				}
			});
		} else {
			// Removing the submit listener while the photo uploads prevents a second submit;
			// uploadFile's onFinished restores it.
			tvSubmit.setOnClickListener(null);
			uploadFile();
		}
	}

	/**
	 * 获取支付宝账号信息
	 */
	private void getAlipayNumInfo() {
		// Fetches the saved binding and fills the account, the name (cursor moved to the end) and
		// the card image; a null model or a non-1 code shows a data error toast.
		if (!NetworkUtil.checkNetwork(context)) {
			hideLoading();
			ToastUtil.showToast(context, getString(R.string.hint_not_net));
			return;
		}

		HashMap<String, String> map = new HashMap<>();
		map.put("memberId", UserPrefs.getMemberId(context));
		map.put("token", UserPrefs.getToken(context));
		showLoading(true);
		HttpUtil.post(context, ApiUrls.GET_RECEIVABLES_NUM, map, new ResponseCallback() {
			@Override
			public void onSuccess(String result) {
				if (!isOnPauseBefore) {
					return;
				}
				SnsWalletModel model = JSON.parseObject(result, SnsWalletModel.class);
				if (model == null) {
					ToastUtil.showToast(context, getString(R.string.data_error));
				} else if (1 == model.code && model.getData() != null) {
					etAlipayNum.setText(model.getData().getAlipayNum());
					etAlipayNum.setSelection(etAlipayNum.length());
					etName.setText(model.getData().getAlipayName());
					etName.setSelection(etName.length());
					ImageDisplayUtil.displayImage(model.getData().getCardIdUrl(), ivCard);
				} else {
					ToastUtil.showToast(context, getString(R.string.data_error));
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (!isOnPauseBefore) {
					return;
				}
				ToastUtil.showToast(context, getString(R.string.data_error));
			}

			@Override
			public void onFinished() {
				if (!isOnPauseBefore) {
					return;
				}
				tvSubmit.setOnClickListener(SnsSettingWithdrawalsNumActivity.this);
				hideLoading();
			}

			public void onCancelled(Exception cex) {
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown, keyboard and navigation messages so none runs after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics start here and end in onPause, both under TAG, so every visit is
		// recorded as a matched pair.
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

}
