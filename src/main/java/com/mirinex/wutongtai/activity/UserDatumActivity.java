/*
 * Lets the signed-in user edit their profile. initData fills the form from UserPrefs. Click
 * handlers open the category screen, the area screen, the image pickers and the gender and nature
 * dialogs, and onActivityResult and the BindGamEvent subscriber write the results back into fields
 * and lists. Saving runs as a chain: sendUserInfoData validates the form, then detours one step at
 * a time through checkNickName or uploadFile, and each of those calls sendUserInfoData again on
 * success until the final update request is sent. While a step is in flight the title bar's
 * right-click listener is removed so the save can't start twice; callbacks put it back, and
 * headUrl, imageUrlList, goodAtIds and nickName carry state between steps.
 */
package com.mirinex.wutongtai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import analytics.page.stats.PageStatistics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.PublishedImageAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.UserDatrmEvent;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.imagepicker.ui.ImagePreviewDelActivity;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;
import com.mirinex.wutongtai.model.CoverPicBean;
import com.mirinex.wutongtai.model.FindFilterModel;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * The activity is its own listener for title bar, focus, touch and grid-item callbacks; onClick,
 * onTouch and onFocusChange pick the branch by comparing the view reference against the fields.
 */
public class UserDatumActivity extends BaseFragmentActivity
		implements TitleBar.OnRightClickListener, View.OnFocusChangeListener,
		View.OnTouchListener, PublishedImageAdapter.OnItemClickListener {
	private static final String TAG = "UserDatumActivity";
	/**
	 * Request code for the good-at category screen; onActivityResult accepts it only together with
	 * RESULT_OK.
	 */
	public static final int RESULT_CODE_GOOD_AT = 2000;
	private View viewRoot;
	private EditText etNickName, etDescribe, etEmail, etPhone, etAcademy,
			etVideo, etMyself, etSpace, etWeibo;
	private EditText etDomainName, etAddress;
	private ImageView ivDeleteN, ivDeleteD, ivDeleteP, ivDeleteE, ivDeleteAc,
			ivDeleteV, ivDeleteDN, ivDeleteDs, ivDeleteM, ivDeletePS, ivDeleteWB;
	private RelativeLayout rlUserHead;
	private TextView tvGoodField, tvSex, tvArea, tvUserShow, tvNature;
	private TextView tvDomainName1;
	private ScrollView scrollView;
	private Spinner spinnerSex, spinnerNature;
	/**
	 * Categories returned by the good-at screen, used only to rebuild the label and goodAtIds.
	 */
	private ArrayList<FindFilterModel.DataBean> tags;
	/**
	 * Show pictures behind the grid adapter, kept index-aligned with imageUrlList, which holds the
	 * string sent to the server for each picture.
	 */
	private ArrayList<ImageItem> selImageList;
	/**
	 * Either a remote URL (from prefs or after upload) or a local file path picked in the head
	 * picker; sendUserInfoData uploads it when it has no http or https prefix.
	 */
	private String headUrl = "";
	/**
	 * Set to the trimmed nickname only after the server accepts it in checkNickName; while empty,
	 * a nickname that differs from the stored one forces that check before saving.
	 */
	private String nickName = "";
	/**
	 * Code string: stays "0" when prefs hold neither "1" nor "2", otherwise the stored code or the
	 * dialog choice plus one.
	 */
	private String sex = "0";
	/**
	 * Same coding as sex, with "1" and "2" mapped to the two nature labels.
	 */
	private String nature = "0";
	private RelativeLayout rlSex, rlArea, rlNature;
	private CircleImageView ivUserHead;
	private RelativeLayout rlNickName, rlDescribe, rlGoodField, rlAddress,
			rlMyself, rlSpace, rlWeibo;
	private PublishedImageAdapter imageAdapter;
	private View bottonView;
	/**
	 * Start from prefs and are replaced position by position by a successful BindGamEvent; sent
	 * with the update as they stand.
	 */
	private String provinceCode, cityCode, areaCode;
	private TitleBar titleBar;
	private ChildGridView childGridView;
	private ArrayList<String> imageUrlList = new ArrayList<>();
	/**
	 * Comma-separated category ids, wrapped in commas after a category result (for example
	 * ",3,7,"), trimmed just before sending.
	 */
	private String goodAtIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_datum);
		// The guard keeps register from being called for an instance EventBus already holds.
		if(!EventBusHolder.getEventBus().isRegistered(this)){
			EventBusHolder.getEventBus().register(this);
		}
		// Order matters: initData uses the views found by initView, and initListener attaches to
		// the imageAdapter that initData creates.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops events posted after this activity is destroyed from reaching it.
		EventBusHolder.getEventBus().unregister(this);
	}

	/**
	 * Runs on the main thread because it updates tvArea.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void bindGamEventBus(BindGamEvent bindGamEvent){

		if(bindGamEvent.isSuccess){

			if(!TextUtils.isEmpty(bindGamEvent.source)){
				// Parts map by position: "11,01,05" sets all three codes, while "11,01" changes
				// only province and city and leaves the earlier area code; parts after the third
				// are ignored.
				String[] sources = bindGamEvent.source.split(",");
				for (int i = 0; i < sources.length; i++) {
					if(i == 0){
						provinceCode = sources[0];
					}else if(i == 1){
						cityCode = sources[1];
					}else if(i == 2){
						areaCode = sources[2];
					}
				}
			}

			if(!TextUtils.isEmpty(bindGamEvent.error)){
				// The area label comes in the event's error field; an empty one keeps the current
				// label.
				tvArea.setText(bindGamEvent.error);
			}
		}
	}

	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		bottonView = findViewById(R.id.bottonView);
		// 用户头像主布局
		rlUserHead = (RelativeLayout) findViewById(R.id.rlUserHead);
		rlNickName = (RelativeLayout) findViewById(R.id.rlNickName);
		rlDescribe = (RelativeLayout) findViewById(R.id.rlDescribe);
		rlGoodField = (RelativeLayout) findViewById(R.id.rlGoodField);
		rlSex = (RelativeLayout) findViewById(R.id.rlSex);
		rlArea = (RelativeLayout) findViewById(R.id.rlArea);
		rlNature = (RelativeLayout) findViewById(R.id.rlNature);
		rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
		rlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
		rlSpace = (RelativeLayout) findViewById(R.id.rlSpace);
		rlWeibo = (RelativeLayout) findViewById(R.id.rlWeibo);

		// 头像
		ivUserHead = (CircleImageView) findViewById(R.id.ivUserHead);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etDescribe = (EditText) findViewById(R.id.etDescribe);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etAcademy = (EditText) findViewById(R.id.etAcademy);
		etVideo = (EditText) findViewById(R.id.etVideo);
		etDomainName = (EditText) findViewById(R.id.etDomainName);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etMyself = (EditText) findViewById(R.id.etMyself);
		etSpace = (EditText) findViewById(R.id.etSpace);
		etWeibo = (EditText) findViewById(R.id.etWeibo);

		//删除输入的字符
		ivDeleteN = (ImageView) findViewById(R.id.ivDeleteN);
		ivDeleteD = (ImageView) findViewById(R.id.ivDeleteD);
		ivDeleteP = (ImageView) findViewById(R.id.ivDeleteP);
		ivDeleteE = (ImageView) findViewById(R.id.ivDeleteE);
		ivDeleteAc = (ImageView) findViewById(R.id.ivDeleteAc);
		ivDeleteV = (ImageView) findViewById(R.id.ivDeleteV);
		ivDeleteDN = (ImageView) findViewById(R.id.ivDeleteDN);
		ivDeleteDs = (ImageView) findViewById(R.id.ivDeleteDs);
		ivDeleteM = (ImageView) findViewById(R.id.ivDeleteM);
		ivDeletePS = (ImageView) findViewById(R.id.ivDeletePS);
		ivDeleteWB = (ImageView) findViewById(R.id.ivDeleteWB);

		// 空白区域
		viewRoot = findViewById(R.id.viewRoot);
		tvGoodField = (TextView) findViewById(R.id.tvGoodField);
		tvDomainName1 = (TextView) findViewById(R.id.tvDomainName1);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvUserShow = (TextView) findViewById(R.id.tvUserShow);
		tvNature = (TextView) findViewById(R.id.tvNature);
		tvArea = (TextView) findViewById(R.id.tvArea);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		spinnerSex = (Spinner) findViewById(R.id.spinnerSex);
		spinnerNature = (Spinner) findViewById(R.id.spinnerNature);
		childGridView = (ChildGridView) findViewById(R.id.childGridView);
	}

	@Override
	public void initData() {
		ivUserHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Starts as the stored value, so an untouched stored URL is sent as is, with no upload.
		headUrl = UserPrefs.getString2(context, "head_img_url");
		ImageDisplayUtil.displayImage(headUrl, ivUserHead);
		etNickName.setText(UserPrefs.getNickName(context));
		etVideo.setText(UserPrefs.getString2(context, "user_video"));
		etDescribe.setText(UserPrefs.getString2(context, "user_describe"));
		tvGoodField.setText(UserPrefs.getString2(context, "user_goodat_names"));
		etPhone.setText(UserPrefs.getString2(context, "user_phone"));
		etEmail.setText(UserPrefs.getString2(context, "user_email"));
		etAddress.setText(UserPrefs.getString2(context, "user_address"));
		etAcademy.setText(UserPrefs.getString2(context, "unit_name"));
		// The label is formatted with 9, the same count initImagePicker uses as the show-picture
		// limit.
		tvUserShow.setText(getString(R.string.user_show, 9));

		// Stored codes other than "1" or "2" leave the label as laid out and sex at "0".
		if ("1".equals(UserPrefs.getString2(context, "user_sex"))) {
			tvSex.setText(getString(R.string.sex_man));
			sex = "1";
		} else if ("2".equals(UserPrefs.getString2(context, "user_sex"))) {
			tvSex.setText(getString(R.string.sex_woman));
			sex = "2";
		}
		if ("1".equals(UserPrefs.getString2(context, "user_nature"))) {
			tvNature.setText(getString(R.string.nature_1));
			nature = "1";
		} else if ("2".equals(UserPrefs.getString2(context, "user_nature"))) {
			tvNature.setText(getString(R.string.nature_2));
			nature = "2";
		}

		tvArea.setText(UserPrefs.getString2(context, "area_name"));
		etDomainName.setText(UserPrefs.getString2(context, "custom_domain"));
		etMyself.setText(UserPrefs.getString2(context, "introduce"));
		etSpace.setText(UserPrefs.getString2(context, "personal_space"));
		etWeibo.setText(UserPrefs.getString2(context, "wei_bo"));

		selImageList = new ArrayList<>();
		String showPic = UserPrefs.getString2(context, "show_pic");
		goodAtIds = UserPrefs.getString2(context, "user_goodat_ids");
		// Each non-empty entry of the comma list becomes a non-local ImageItem and the same string
		// in imageUrlList, so the two lists stay aligned; for example "a,,b" yields two pictures.
		if(!TextUtils.isEmpty(showPic)){
			String[] strings = showPic.split(",");
			if(null!=strings && strings.length>0){
				for (int i = 0; i < strings.length; i++) {
					if(!TextUtils.isEmpty(strings[i])){
						ImageItem item = new ImageItem();
						item.isLocal = false;
						item.path = strings[i];
						item.url = strings[i];
						imageUrlList.add(strings[i]);
						selImageList.add(item);
					}
				}
			}
		}
		imageAdapter = new PublishedImageAdapter(this, selImageList, 9, 4);
		childGridView.setAdapter(imageAdapter);

		// Loading the stored codes lets a save without a new area pick resend the existing region.
		provinceCode = UserPrefs.getString2(context, "province_code");
		cityCode = UserPrefs.getString2(context, "city_code");
		areaCode = UserPrefs.getString2(context, "area_code");
	}

	@Override
	public void initListener() {
		titleBar.setOnRightClickListener(this);
		tvDomainName1.setOnClickListener(this);
		ivDeleteN.setOnClickListener(this);
		ivDeleteD.setOnClickListener(this);
		ivDeleteP.setOnClickListener(this);
		ivDeleteE.setOnClickListener(this);
		ivDeleteAc.setOnClickListener(this);
		ivDeleteV.setOnClickListener(this);
		ivDeleteDN.setOnClickListener(this);
		ivDeleteM.setOnClickListener(this);
		ivDeleteWB.setOnClickListener(this);
		ivDeletePS.setOnClickListener(this);

		rlGoodField.setOnClickListener(this);
		rlUserHead.setOnClickListener(this);
		ivDeleteDs.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlArea.setOnClickListener(this);
		rlNature.setOnClickListener(this);

		// Touches on blank space and on the scroll view clear focus and hide the delete icons; see
		// onTouch.
		viewRoot.setOnTouchListener(this);
		scrollView.setOnTouchListener(this);

		etNickName.setOnFocusChangeListener(this);
		etAddress.setOnFocusChangeListener(this);
		etDescribe.setOnFocusChangeListener(this);
		etVideo.setOnFocusChangeListener(this);
		etAddress.setOnFocusChangeListener(this);
		etDomainName.setOnFocusChangeListener(this);
		etPhone.setOnFocusChangeListener(this);
		etEmail.setOnFocusChangeListener(this);
		etAcademy.setOnFocusChangeListener(this);
		etSpace.setOnFocusChangeListener(this);
		etMyself.setOnFocusChangeListener(this);
		etWeibo.setOnFocusChangeListener(this);
		// The extra touch listener on etMyself lets it keep scroll gestures from its ScrollView
		// parent.
		etMyself.setOnTouchListener(this);
		bottonView.setOnTouchListener(this);
		imageAdapter.setOnItemClickListener(this);

		// Each watcher shows its delete icon only while the field it is attached to has text.
		etNickName.addTextChangedListener(new EditTextChangeListener(etNickName, ivDeleteN));
		etDescribe.addTextChangedListener(new EditTextChangeListener(etNickName, ivDeleteD));
		etPhone.addTextChangedListener(new EditTextChangeListener(etPhone, ivDeleteP));
		etEmail.addTextChangedListener(new EditTextChangeListener(etEmail, ivDeleteE));
		etAcademy.addTextChangedListener(new EditTextChangeListener(etAcademy, ivDeleteAc));
		etVideo.addTextChangedListener(new EditTextChangeListener(etVideo, ivDeleteV));
		etDomainName.addTextChangedListener(new EditTextChangeListener(etDomainName, ivDeleteDN));
		etAddress.addTextChangedListener(new EditTextChangeListener(etAddress, ivDeleteDs));
		etMyself.addTextChangedListener(new EditTextChangeListener(etMyself, ivDeleteM));
		etSpace.addTextChangedListener(new EditTextChangeListener(etSpace, ivDeletePS));
		etWeibo.addTextChangedListener(new EditTextChangeListener(etWeibo, ivDeleteWB));
	}
	/**
	 * TextWatcher that sets the delete icon to VISIBLE once the text is non-empty and to GONE when
	 * it becomes empty.
	 */
	private class EditTextChangeListener implements TextWatcher{
		private EditText mEditText;
		private ImageView mImageView;
		public EditTextChangeListener(EditText editText, ImageView imageView){
			this.mEditText = editText;
			this.mImageView = imageView;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0){
				mImageView.setVisibility(View.VISIBLE);
			}else{
				mImageView.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Category result: rebuild the label and the comma-wrapped id list from the returned
		// categories.
		if (requestCode == RESULT_CODE_GOOD_AT && resultCode == RESULT_OK) {
			if (data != null) {
				tags = (ArrayList<FindFilterModel.DataBean>) data
						.getSerializableExtra("works_item");
				String selectTag = "";
				// For example categories A (id 3) and B (id 7) give the label "A,B" and goodAtIds
				// ",3,7,"; an empty or missing list clears both, which later blocks saving.
				if(null!=tags && tags.size()>0){
					goodAtIds = ",";
					for (int i = 0; i < tags.size(); i++) {
						if(i == 0){
							selectTag += tags.get(i).getCategoryName();
						}else{
							selectTag +=	",";
							selectTag += tags.get(i).getCategoryName();
						}
						goodAtIds += tags.get(i).getCategoryId() + ",";
					}
					tvGoodField.setText(selectTag);
				}else{
					tvGoodField.setText("");
					goodAtIds = "";
				}

			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == 1004) {
			if (data != null) {
				if (requestCode == 100) {
					ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
							.getSerializableExtra("extra_result_items");
					// The head picker is single-select, so only the first item is used; headUrl
					// becomes a local path that the next save uploads.
					ImageDisplayUtil.displayImage("file://" + images.get(0).path, ivUserHead);
					headUrl = images.get(0).path;
				} else if (requestCode == 1004) {
					ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
							.getSerializableExtra("extra_result_items");

					// Picked images are appended; local ones add their file path and others their
					// url to imageUrlList, keeping it aligned with selImageList.
					selImageList.addAll(images);
					for(int i = 0; i < images.size(); i++){
						if (images.get(i).isLocal) {
							imageUrlList.add(images.get(i).path);
						} else {
							imageUrlList.add(images.get(i).url);
						}
					}
					imageAdapter.setItems(selImageList);
				}
			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == 1005 && requestCode == 101) {
			if (data == null) {
				return;
			}
			ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
			selImageList.clear();
			selImageList.addAll(images);
			imageUrlList.clear();
			for(int i = 0; i < images.size(); i++) {
				if (images.get(i).isLocal) {
					imageUrlList.add(images.get(i).path);
				} else {
					imageUrlList.add(images.get(i).url);
				}
			}
			imageAdapter.setItems(selImageList);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivDeleteN) {
			etNickName.setText("");
		} else if (v == ivDeleteD) {
			etDescribe.setText("");
		} else if (v == rlUserHead) {
			// Head picker in single-select crop mode; its result comes back under request 100.
			initImagePicker(true);
			startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
			clearFocus();
		} else if (v == rlGoodField) {
			clearFocus();
			Intent intent = new Intent(context, UserGoodAtActivity.class);
			// The current ids are passed along with the request to the category screen.
			intent.putExtra("works_id", goodAtIds);
			startActivityForResult(intent, RESULT_CODE_GOOD_AT);
		} else if (v == ivDeleteP) {
			etPhone.setText("");
		} else if (v == ivDeleteE) {
			etEmail.setText("");
		} else if (v == rlSex) {
			// Dialog index is code minus one: sex "2" preselects index 1, the default "0" passes
			// -1, and an unparsable code falls back to index 0.
			int s = 1;
			try {
				s = Integer.valueOf(sex);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			int select = s - 1;
			DialogUtil.showGenderDialog(this, select, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tvSex.setText(getResources().getStringArray(R.array.arrSex)[which]);
							// The chosen index maps back to the code which + 1, so index 0 becomes
							// "1".
							sex = which + 1 + "";
						}
					});
			clearFocus();
		} else if (v == rlNature) {
			int s = 1;
			try {
				s = Integer.valueOf(nature);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			int select = s - 1;
			DialogUtil.showNatureDialog(this, select, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tvNature.setText(getResources().getStringArray(R.array.arrNature)[which]);
					nature = which + 1 + "";
				}
			});
			clearFocus();
		} else if (v == rlArea) {
			clearFocus();
			// Started without a result request, so onActivityResult handles nothing from this
			// screen.
			Intent intent = new Intent(context, ProvinceActivity.class);
			intent.putExtra("works_id", "0");
			intent.putExtra("filter_id", "");
			intent.putExtra("gam_name", "");
			startActivity(intent);
		} else if (v == ivDeleteAc) {
			etAcademy.setText("");
		} else if (v == ivDeleteV) {
			etVideo.setText("");
		} else if (v == ivDeleteDN) {
			etDomainName.setText("");
		} else if (v == ivDeleteDs) {
			etAddress.setText("");
		} else if (v == ivDeleteM) {
			etMyself.setText("");
		} else if (v == ivDeletePS) {
			etSpace.setText("");
		} else if (v == ivDeleteWB) {
			etWeibo.setText("");
		} else if (v == tvDomainName1) {
			// Tapping the label moves focus into the domain field and puts the cursor after its
			// last character.
			etDomainName.setFocusable(true);
			etDomainName.setFocusableInTouchMode(true);
			etDomainName.requestFocus();
			if (etDomainName.length() > 0) {
				etDomainName.setSelection(etDomainName.length());
			}
		}
	}

	@Override
	public void onRightClick() {
		// The request event is logged before validation, so it is counted even when the save is
		// rejected.
		PageStatistics.onEvent(context, "update_msg_request");
		sendUserInfoData();
	}

	/** 隐藏删除按钮并清除输入框焦点 */
	private void clearFocus() {
		ivDeleteN.setVisibility(View.INVISIBLE);
		ivDeleteD.setVisibility(View.INVISIBLE);
		ivDeleteP.setVisibility(View.INVISIBLE);
		ivDeleteE.setVisibility(View.INVISIBLE);
		ivDeleteAc.setVisibility(View.INVISIBLE);
		ivDeleteDN.setVisibility(View.INVISIBLE);
		ivDeleteDs.setVisibility(View.INVISIBLE);
		ivDeleteM.setVisibility(View.INVISIBLE);
		ivDeletePS.setVisibility(View.INVISIBLE);
		ivDeleteWB.setVisibility(View.INVISIBLE);

		viewRoot.setFocusable(true);
		viewRoot.setFocusableInTouchMode(true);
		viewRoot.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On viewRoot only ACTION_DOWN clears focus, while on bottonView any touch event does.
		if (v == viewRoot && event.getAction() == MotionEvent.ACTION_DOWN) {
			clearFocus();
		} else if (v == etMyself) {
			// Stops the ScrollView ancestor from intercepting, so this field scrolls its own text.
			v.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (v == bottonView) {
			clearFocus();
		}
		// Returning false leaves every event to the view's normal handling, so taps and scrolls
		// still work.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == etNickName) {
			focusChange(hasFocus, etNickName, ivDeleteN);
		}
		if (v == etDescribe) {
			focusChange(hasFocus, etDescribe, ivDeleteD);
		}
		if (v == etPhone) {
			focusChange(hasFocus, etPhone, ivDeleteP);
		}
		if (v == etEmail) {
			focusChange(hasFocus, etEmail, ivDeleteE);
		}
		if (v == etAcademy) {
			focusChange(hasFocus, etAcademy, ivDeleteAc);
		}
		if (v == etVideo) {
			focusChange(hasFocus, etVideo, ivDeleteV);
		}
		if (v == etDomainName) {
			focusChange(hasFocus, etDomainName, ivDeleteDN);
		}
		if (v == etAddress) {
			focusChange(hasFocus, etAddress, ivDeleteDs);
		}
		if (v == etMyself) {
			focusChange(hasFocus, etMyself, ivDeleteM);
		}
		if (v == etSpace) {
			focusChange(hasFocus, etSpace, ivDeletePS);
		}
		if (v == etWeibo) {
			focusChange(hasFocus, etWeibo, ivDeleteWB);
		}
	}

	/**
	 * Focused fields align left and show the delete icon only if non-empty; unfocused fields align
	 * right and hide it. etMyself stays top-left in both states.
	 */
	private void focusChange(boolean hasFocus, EditText editText, ImageView imageDelete) {
		if (hasFocus) {
			if (editText == etMyself) {
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
			} else {
				editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}
			if (editText.getText().length() > 0) {
				imageDelete.setVisibility(View.VISIBLE);
			} else {
				imageDelete.setVisibility(View.INVISIBLE);
			}
		} else {
			if (editText == etMyself) {
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
			} else {
				editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
			imageDelete.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Position -1 is the add cell; any other position opens the preview under request 101,
		// whose result replaces the lists.
		if (position != -1) {
			Intent intent = new Intent(this, ImagePreviewDelActivity.class);
			intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getItems());
			intent.putExtra("selected_image_position", position);
			startActivityForResult(intent, 101);
		} else {
			initImagePicker(false);
			// The limit is what remains of nine, overriding the 9 set by initImagePicker; for
			// example 3 existing pictures allow 6 more.
			ImagePicker.getInstance().setSelectLimit((9 - selImageList.size()));
			Intent intent = new Intent(this, ImageGridActivity.class);
			startActivityForResult(intent, 1004);
		}
	}

	/** 请求上传到服务器的数据 */
	public void sendUserInfoData() {
		// Checks run in this order and return with a toast at the first failure; optional fields
		// are validated only when non-empty.
		if (etNickName.length() == 0) {
			ToastUtil.showToast(context, getString(R.string.nick_name_true));
			return;
		}
		if (!StringUtil.isValidNickname(etNickName.getText().toString())) {
			ToastUtil.showToast(context, getString(R.string.nick_name_true));
			return;
		}
		if (etDomainName.length() > 0 && !StringUtil.isValidDomainName(etDomainName.getText().toString())) {
			ToastUtil.showToast(context, getString(R.string.domain_name_true));
			return;
		}
		// A description over 30 characters is rejected; an empty one passes.
		if (etDescribe.length() > 0 && etDescribe.length() > 30) {
			ToastUtil.showToast(context, getString(R.string.describe_true));
			return;
		}
		if (etPhone.length() > 0 && !StringUtil.isPhoneNumber(etPhone.getText().toString())) {
			ToastUtil.showToast(context, getString(R.string.phone_true));
			return;
		}
		if (etEmail.length() > 0 && !StringUtil.isEmail(etEmail.getText().toString())) {
			ToastUtil.showToast(context, getString(R.string.email_true));
			return;
		}
		// With commas stripped, both "" and ",," count as no category selected.
		if (TextUtils.isEmpty(goodAtIds.replaceAll(",",""))) {
			ToastUtil.showToast(context, getString(R.string.select_good_at));
			return;
		}
		// A changed nickname that hasn't been approved is checked first; checkNickName sets
		// nickName and calls back here on success, so this branch isn't taken again.
		if (TextUtils.isEmpty(nickName) && !UserPrefs.getNickName(context).equals(etNickName.getText().toString().trim())) {
			titleBar.setOnRightClickListener(null);
			checkNickName();
			return;
		}

		// Later steps run only once headUrl is empty or remote: a local head path is uploaded
		// first, and uploadFile replaces headUrl with the remote path before calling back here.
		if(!TextUtils.isEmpty(headUrl) && !headUrl.startsWith("http://") && !headUrl.startsWith("https://")) {
			titleBar.setOnRightClickListener(null);
			uploadFile(-1);
			return;
		}

		// One local show picture is uploaded per pass, the first one found; for example two local
		// pictures take two upload round trips before the update request.
		if (null != imageUrlList && imageUrlList.size() > 0) {
			for (int i = 0; i < imageUrlList.size(); i++) {
				if (!imageUrlList.get(i).startsWith("http://") && !imageUrlList.get(i).startsWith("https://")) {
					titleBar.setOnRightClickListener(null);
					uploadFile(i);
					return;
				}
			}
		}

		// hideLoading clears a dialog that an earlier upload or check step may have left showing.
		if (!NetworkUtil.checkNetwork(context)) {
			hideLoading();
			ToastUtil.showToast(context, getString(R.string.hint_not_net));
			return;
		}
		showLoading(false);
		// Removed for the request's duration; onFinished puts it back.
		titleBar.setOnRightClickListener(null);
		HashMap<String, String> params = new HashMap<>();
		params.put("memberId", UserPrefs.getMemberId(context));
		params.put("token", UserPrefs.getToken(context));
		params.put("headImgUrl", headUrl);
		params.put("nickName", etNickName.getText().toString().trim());
		params.put("describe", etDescribe.getText().toString());
		params.put("video", etVideo.getText().toString());
		params.put("customDomain", etDomainName.getText().toString());

		// One leading and one trailing comma are removed, so ",3,7," is sent as "3,7".
		if(goodAtIds.startsWith(",")){
			goodAtIds = goodAtIds.substring(1, goodAtIds.length());
		}
		if(goodAtIds.endsWith(",")){
			goodAtIds = goodAtIds.substring(0, goodAtIds.length() - 1);
		}

		params.put("goodAt", goodAtIds);
		params.put("phone", etPhone.getText().toString());
		params.put("mail", etEmail.getText().toString());
		params.put("sex", sex);
		params.put("address", etAddress.getText().toString().trim());
		params.put("type", nature);
		params.put("provinceCode", provinceCode);
		params.put("cityCode", cityCode);
		params.put("areaCode", areaCode);
		params.put("introduce", etMyself.getText().toString());
		params.put("personalSpace", etSpace.getText().toString());
		params.put("weibo", etWeibo.getText().toString());
		params.put("unit", etAcademy.getText().toString());

		// Pictures are sent as a JSON array string in list order, such as ["u1","u2"]; an empty
		// list sends an empty string.
		if(null!=imageUrlList && imageUrlList.size() > 0){
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < imageUrlList.size(); i++) {
				jsonArray.add(imageUrlList.get(i));
			}
			params.put("showPic", jsonArray.toString());
		}else{
			params.put("showPic", "");
		}

		HttpUtil.postDirect(context, ApiUrls.UPDATE_USER_INFO, params, new ResponseCallback() {
			@Override
			public void onError(Throwable throwable, boolean b) {
				ToastUtil.showToast(context, getString(R.string.data_error));
				hideLoading();
			}

			public void onCancelled(Exception e) {
				hideLoading();
			}

			@Override
			public void onFinished() {
				if (!isOnPauseBefore)
					return;
                    titleBar.setOnRightClickListener(UserDatumActivity.this);
			}

			@Override
			public void onSuccess(String result) {
				if (!isOnPauseBefore)
					return;

				// Code 1 in the parsed UserInfo means success; any other code shows the server's
				// desc and leaves the form open.
				UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
				if(null == userInfo){
					hideLoading();
					ToastUtil.showToast(context, getString(R.string.data_error));
					return;
				}
				if (1 == userInfo.code) {
					PageStatistics.onEvent(context, "update_msg_success");
					ToastUtil.showToast(context, userInfo.desc);
					// Stored user data is cleared and rewritten from the response, then a
					// UserDatrmEvent carries the new head URL and nickname to other subscribers.
					UserPrefs.clearUser(context);
					UserPrefs.setLogin(context, true);
					UserPrefs.saveUserInfo(context, userInfo.getData());
					EventBusHolder.getEventBus().post(new UserDatrmEvent(true, headUrl, 0, etNickName.getText().toString().trim()));
					// Finishing after 1500 ms leaves time for the success toast to show.
					titleBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1500);
				} else {
					hideLoading();
					ToastUtil.showToast(context, userInfo.desc);
					return;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These page-end calls pair with the page-start calls in onResume.
		PageStatistics.onPause(this);
		PageStatistics.onPageEnd("UserDatumActivity");
		TCAgent.onPageEnd(this, "UserDatumActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
		PageStatistics.onPageStart("UserDatumActivity");
		TCAgent.onPageStart(this, "UserDatumActivity");
	}


	/**
	 * Configures the shared ImagePicker instance, so each call overwrites the settings the other
	 * mode left behind.
	 */
	private void initImagePicker(boolean isHead) {
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new ImagePickerLoader());    //设置图片加载器
		if(isHead){
			// 头像：单选并裁剪
			imagePicker.setMultiMode(false);
			imagePicker.setShowCamera(true);
			imagePicker.setCrop(true);
			imagePicker.setSaveRectangle(true);
			imagePicker.setCropCacheFolder(new File(BitmapFileUtil.getImageCachePath())); // 裁剪图片的存放路径
			imagePicker.setStyle(CropImageView.CropShape.RECTANGLE);
			// Square crop box half the screen width on each side, for example 540 by 540 on a
			// 1080-pixel-wide screen.
			imagePicker.setFocusWidth(DensityUtil.getScreenWidth()/2); // 裁剪框的宽度
			imagePicker.setFocusHeight(DensityUtil.getScreenWidth()/2); // 裁剪框的高度
		}else{
			// 展示图片：多选不裁剪
			imagePicker.setMultiMode(true);
			imagePicker.setShowCamera(true);
			imagePicker.setCrop(false);
			imagePicker.setSelectLimit(9);
		}
	}

	/**
	 * Uploads the head image (position -1, sent with pushType "1") or the show picture at that
	 * index of imageUrlList, then resumes sendUserInfoData with the returned remote path.
	 */
	private void uploadFile(final int position) {
		// The caller removed the title bar listener before calling, so it is restored on this
		// early exit.
		if (!NetworkUtil.checkNetwork(context)) {
			titleBar.setOnRightClickListener(this);
			hideLoading();
			ToastUtil.showToast(context, getString(R.string.hint_not_net));
			return;
		}
		if(-1 == position){
			showLoading(false, getString(R.string.upload_ing, 1, 1));
		}else{
			showLoading(false, getString(R.string.upload_ing_1));
		}

		HashMap<String, String> params = new HashMap<>();
		if (-1 == position) {
			params.put("imgUrl", headUrl);
			params.put("pushType", "1");
		} else {
			params.put("imgUrl", imageUrlList.get(position));
		}
		HttpUtil.uploadFile(context, ApiUrls.UPLOAD_IMAGE, params, new ResponseCallback() {
			@Override
			public void onError(Throwable throwable, boolean b) {
				titleBar.setOnRightClickListener(UserDatumActivity.this);
				Logger.logVerbose(TAG, throwable.getMessage());
				ToastUtil.showToast(context, getString(R.string.data_error));
				hideLoading();
			}

			public void onCancelled(Exception e) {
				titleBar.setOnRightClickListener(UserDatumActivity.this);
				Logger.logVerbose(TAG, "onCancelled");
				hideLoading();
			}

			@Override
			public void onFinished() {
				Logger.logVerbose(TAG, "onFinished");
			}

			@Override
			public void onSuccess(String result) {
				Logger.logVerbose(TAG, result);
				titleBar.setOnRightClickListener(UserDatumActivity.this);
				BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
				if(null == baseBean){
					hideLoading();
					ToastUtil.showToast(context, getString(R.string.upload_fail));
					return ;
				}
				if (1 == baseBean.code) {
					// The remote path is read from the first element of the response's data array.
					JSONObject jsonObject = JSON.parseObject(result).getJSONArray("data").getJSONObject(0);
					CoverPicBean coverPicBean = JSON.parseObject(jsonObject.toString(), CoverPicBean.class);
					if (-1 == position) {
						headUrl = coverPicBean.getAbsolutePath();
					} else {
						imageUrlList.set(position, coverPicBean.getAbsolutePath());
					}
					// Re-entering the save chain uploads the next local image or, if none is left,
					// sends the final update.
					sendUserInfoData();
				} else {
					titleBar.setOnRightClickListener(UserDatumActivity.this);
					hideLoading();
					ToastUtil.showToast(context, baseBean.desc);
					return;
				}
			}
		});
	}

	/**
	 * Sends the nickname to the server for approval; on code 1 it stores the trimmed name in
	 * nickName and resumes sendUserInfoData.
	 */
	public void checkNickName() {
		showLoading(false);
		HashMap<String, String> params = new HashMap<>();
		params.put("nickName", etNickName.getText().toString());
		params.put("memberId", UserPrefs.getMemberId(context));
		params.put("token", UserPrefs.getToken(context));
		HttpUtil.postAndCache(context, ApiUrls.CHECK_NICK_NAME, params, true, new ResponseCallback() {
			@Override
			public void onError(Throwable throwable, boolean b) {
				titleBar.setOnRightClickListener(UserDatumActivity.this);
			}

			public void onCancelled(Exception e) {
				titleBar.setOnRightClickListener(UserDatumActivity.this);
			}

			@Override
			public void onFinished() {
				// Loading is hidden here for every outcome that reaches onFinished, including
				// errors that only restore the listener.
				hideLoading();
			}

			@Override
			public void onSuccess(String result) {
				// The listener is restored before the isOnPauseBefore check, so it comes back even
				// when that check returns early.
				titleBar.setOnRightClickListener(UserDatumActivity.this);
				if (!isOnPauseBefore)
					return;
				BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
				if(null == baseBean){
					return ;
				}
				if (1 == baseBean.code) {
					nickName = etNickName.getText().toString().trim();
					sendUserInfoData();
				} else {
					ToastUtil.showToast(context, baseBean.desc);
					return;
				}
			}
		});

	}
}
