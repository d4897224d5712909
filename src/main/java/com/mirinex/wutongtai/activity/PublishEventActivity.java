package com.mirinex.wutongtai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.PublishedImageAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.datepicker.DateTimePicker;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.imagepicker.ui.ImagePreviewDelActivity;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;
import com.mirinex.wutongtai.model.CoverPicBean;
import com.mirinex.wutongtai.model.EventInfoModel;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.DateUtil;
import com.mirinex.wutongtai.util.DeviceUtil;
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
import com.mirinex.wutongtai.widgets.SwitchButton;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.page.stats.PageStatistics;

/**
 * One class takes every listener role. Title-bar taps start back handling or submission, grid taps
 * open the picker or the preview, touches keep long text fields scrollable, and the mini-program
 * switch shows or hides its section.
 */
@SuppressWarnings("ALL")
public class PublishEventActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener,
        PublishedImageAdapter.OnItemClickListener, View.OnTouchListener, TitleBar.OnLeftClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "PublishEventActivity";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.llCover)
    LinearLayout llCover;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.llOrganizers)
    LinearLayout llOrganizers;
    @BindView(R.id.tvOrganizerName)
    TextView tvOrganizerName;
    @BindView(R.id.llCity)
    LinearLayout llCity;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.llTimeStart)
    LinearLayout llTimeStart;
    @BindView(R.id.tvTimeStart)
    TextView tvTimeStart;
    @BindView(R.id.llTimeEnd)
    LinearLayout llTimeEnd;
    @BindView(R.id.tvTimeEnd)
    TextView tvTimeEnd;
    @BindView(R.id.etJoinNum)
    EditText etJoinNum;
    @BindView(R.id.llCategory)
    LinearLayout llCategory;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.llOrder)
    LinearLayout llOrder;
    @BindView(R.id.tvGoodsSetting)
    TextView tvGoodsSetting;
    @BindView(R.id.llGoodsSetting)
    LinearLayout llGoodsSetting;
    @BindView(R.id.tvGoodsLookStart)
    TextView tvGoodsLookStart;
    @BindView(R.id.llGoodsLookStart)
    LinearLayout llGoodsLookStart;
    @BindView(R.id.tvGoodsLookEnd)
    TextView tvGoodsLookEnd;
    @BindView(R.id.llGoodsLookEnd)
    LinearLayout llGoodsLookEnd;
    @BindView(R.id.llLable)
    LinearLayout llLable;
    @BindView(R.id.tvLable)
    TextView tvLable;
    @BindView(R.id.etDescribe)
    EditText etDescribe;
    @BindView(R.id.childGridView)
    ChildGridView childGridView;
    @BindView(R.id.switchOpenNum)
    SwitchButton switchOpenNum;
    @BindView(R.id.switchWXApp)
    SwitchButton switchWXApp;
    @BindView(R.id.llWXApp)
    LinearLayout llWXApp;
    @BindView(R.id.ivPopularize)
    ImageView ivPopularize;
    @BindView(R.id.ivWxBg)
    ImageView ivWxBg;
    @BindView(R.id.llApply)
    LinearLayout llApply;
    @BindView(R.id.llWXBtnType)
    LinearLayout llWXBtnType;
    @BindView(R.id.tvWXBtnTxt)
    TextView tvWXBtnTxt;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * 创建编辑活动
     */
    private String eventId = "";
    /**
     * Set from the "from_event" extra. It triggers loading in initListener and adds eventId to the
     * submit request. It is also switched on after a first successful create, so a later submit
     * carries the new eventId.
     */
    private boolean isEditEvent = false;
    /**
     * Set from the "add_event" extra. While it is true, the back button runs the draft check
     * instead of simply closing.
     */
    private boolean isAddEvent = false;

    /**
     * Capacity handed to the description image adapter. The picker limit is computed separately in
     * onItemClick as 9 minus the images already held.
     */
    private int maxImgCount = 9;
    /**
     * Description images shown in the grid. Index i must match index i of descUrlList, because
     * sendEventInfoApi takes each address from that list and the attached text from this one.
     */
    private ArrayList<ImageItem> descImageList;
    /**
     * Addresses to submit for each description image. An entry starts as a local path (the crop
     * path when the image was cropped), and uploadFile replaces it in place with the uploaded
     * address.
     */
    private ArrayList<String> descUrlList;
    /**
     * Single-item lists behind the cover, promotion and background images. An empty list makes a
     * tap open the picker, and a non-empty one opens the preview-and-delete screen.
     */
    private ArrayList<ImageItem> coverImageList;
    private ArrayList<ImageItem> cooImageList;
    private ArrayList<ImageItem> wxBgImageList;
    private PublishedImageAdapter imageAdapter;
    private String coverUrl;
    private String cooUrl;
    private String wxBgUrl;
    /**
     * Built once in initData and reused for every launch, so extras put on them stay until
     * overwritten.
     */
    private Intent fileterIntent;
    private Intent tagIntenr;
    private Intent ticketIntent;
    private ArrayList<BaseBean> tagList;
    /**
     * Category id kept as a string. Empty or "0" counts as none and fails validation, and "1"
     * turns on the goods-reservation section.
     */
    public String categoryId = "0";
    /**
     * Values for timeState that tell the shared date-time picker callback which field a picked
     * time belongs to.
     */
    private final int EVENT_TIME_START = 1;
    private final int EVENT_TIME_END = 2;
    private final int GOODS_LOOK_START = 3;
    private final int GOODS_LOOK_END = 4;
    /**
     * Event start and end; -1 means unset. Values loaded from the server are multiplied by 1000
     * before being formatted.
     */
    private long eventStartTime = -1;
    private long eventEndTime = -1;
    /**
     * Index into arrGoodsLookSetting, sent as applyStatus. It is -1 until chosen.
     */
    private int goodsLookSetting = -1;
    /**
     * Index chosen in arrGoodsLookStart; -1 means unset. Index 3 is the option that asks for an
     * explicit goodsLookStartTime. The server field lookGoodsTimeStart is this index plus one.
     */
    private int goodsLookStartIndex = -1;
    private long goodsLookStartTime = -1;
    /**
     * Index chosen in arrGoodsLookEnd; -1 means unset. Index 1 is the option that asks for an
     * explicit goodsLookEndTime.
     */
    private int goodsLookEndIndex = -1;
    private long goodsLookEndTime = -1;
    /**
     * Comma-wrapped tag codes such as ",3,7,", rebuilt from tagList whenever the tag screen
     * returns.
     */
    private String tagIds = "";
    /**
     * The other request codes are written inline as sums or products of the IMG_ constants. For
     * example, IMG_COO + 103 is 105 and IMG_COO * 52 is 104.
     */
    private static final int REQUEST_CODE_TYPE = 11;
    private static final int REQUEST_CODE_ORGAN = 12;
    private static final int IMG_COVER = 0;//选择活动封面
    private static final int IMG_EVENT = 1;//选择活动相关图片
    private static final int IMG_COO = 2;//选择活动渠道商推广图
    private Intent organIntent;
    private Intent applyIntent;
    private String organId;
    /**
     * Holds one of the EVENT_ or GOODS_LOOK_ constants, set just before the picker opens; -1 means
     * none.
     */
    private int timeState = -1;
    /**
     * Read from the "is_draft" extra and only forwarded to the ticket screen. checkEventInfoError
     * takes its own isDraft parameter, which hides this field there.
     */
    private boolean isDraft = false;//是否草稿箱中的活动
    /**
     * Exchanged with the apply-template screen under "show_enroll" and submitted as enrollShow.
     */
    private String showEnroll = "";//是否开启报名
    /**
     * Filled by initEventInfo or bindGamEventBus. All three codes must be non-empty to pass
     * validation.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * -1 means no choice; otherwise the value is an index into arrWXBtnTxt and is sent as
     * wxBtnType.
     */
    private int wxBtnType = -1;//微信小程序地址按钮类型
    /**
     * Crop-frame width, two thirds of the screen width, set in initData.
     */
    private int pxWidth = 0;

    /**
     * Configures the ImagePicker singleton before each launch of ImageGridActivity. Cover and
     * promotion images use single selection with a rectangular crop saved under the image
     * directory. On a 1080-pixel-wide screen pxWidth is 720, giving a 720 by 460 cover frame
     * (460.8 truncated) and a 720 by 1281 promotion frame with a 1080 by 1920 output. Description
     * images use multi selection.
     */
    private void initImagePicker(int type) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerLoader());
        if (type == IMG_COVER) {
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(true);
            imagePicker.setShowCamera(true);
            imagePicker.setCropFile(new File(BitmapFileUtil.getImageDir()));
            imagePicker.setCropShape(CropImageView.CropShape.RECTANGLE);
            imagePicker.setFocusWidth(pxWidth);
            imagePicker.setFocusHeight((int) (pxWidth * 0.64));
        } else if (type == IMG_EVENT) {
            imagePicker.setMultiMode(true);
            // When the add slot is tapped, onItemClick replaces this limit with the remaining
            // room.
            imagePicker.setSelectLimit(9);
        } else if (type == IMG_COO) {
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(true);
            imagePicker.setShowCamera(true);
            imagePicker.setCropFile(new File(BitmapFileUtil.getImageDir()));
            imagePicker.setCropShape(CropImageView.CropShape.RECTANGLE);
            imagePicker.setFocusWidth(pxWidth);
            imagePicker.setOutputWidth(1080);
            // The factor 1.78 is close to the 1920 / 1080 ratio of the output size.
            imagePicker.setFocusHeight((int) (pxWidth * 1.78));
            imagePicker.setOutputHeight(1920);
        }
    }

    @Override
    public void initData() {
        // For example, a 1080-pixel screen gives 1080 / 1.5 = 720.
        pxWidth = (int) (DeviceUtil.getScreenWidth(context) / 1.5);
        isEditEvent = getIntent().getBooleanExtra("from_event", false);
        isAddEvent = getIntent().getBooleanExtra("add_event", false);
        isDraft = getIntent().getBooleanExtra("is_draft", false);
        // The event id arrives under "works_id". It is null when the extra is absent.
        eventId = getIntent().getStringExtra("works_id");
        fileterIntent = new Intent(context, SnsFilterActivity.class);
        tagIntenr = new Intent(context, PublishedTagActivity.class);
        ticketIntent = new Intent(context, PublishTicketListActivity.class);
        organIntent = new Intent(context, SnsKeeperOrganizersActivity.class);
        applyIntent = new Intent(context, EventApplyMsgTemplateActivity.class);
        categoryId = "0";
        timeState = -1;
        descImageList = new ArrayList<>();
        descUrlList = new ArrayList<>();
        coverImageList = new ArrayList<>();
        cooImageList = new ArrayList<>();
        wxBgImageList = new ArrayList<>();
        tagList = new ArrayList<>();
        // The adapter shows descImageList, and later changes reach it through setItems.
        imageAdapter = new PublishedImageAdapter(this, descImageList, maxImgCount);
        childGridView.setAdapter(imageAdapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        imageAdapter.setOnItemClickListener(this);
        switchWXApp.setOnCheckedChangeListener(this);
        etAddress.setOnTouchListener(this);
        etDescribe.setOnTouchListener(this);
        if (isEditEvent) {//是否来自编辑
            if (!TextUtils.isEmpty(eventId)) {
                showLoading(true);
                getEventInfoApi();
            } else {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }
        }
    }

    /**
     * 获取编辑活动信息
     */
    public void getEventInfoApi() {
        // Requests the event for the current member. On success, initEventInfo fills the form. A
        // null parse, a code other than 1, or a network error closes the screen after a toast.
        // Every callback does nothing while isOnPauseBefore is false.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        HttpUtil.post(context, ApiUrls.GET_EVENT_INFO, params, new ResponseCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
                PublishEventActivity.this.finish();
            }

            public void onCancelled(Exception ex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Loading was shown in initListener, and this hides it whatever the outcome.
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                EventInfoModel model = JSON.parseObject(result, EventInfoModel.class);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    PublishEventActivity.this.finish();
                    return;
                }
                if ((1 == model.code)) {
                    initEventInfo(model.getData());
                } else {
                    ToastUtil.showToast(context, model.desc);
                    PublishEventActivity.this.finish();
                }
            }
        });
    }

    public void initEventInfo(EventInfoModel.DataBean dataBean) {
        etTitle.setText(dataBean.getEventTitle());
        coverUrl = dataBean.getCoverUrl();
        ImageDisplayUtil.displayImage(coverUrl, ivCover);
        ImageItem im = new ImageItem();
        im.path = im.cropPath = coverUrl;
        coverImageList.add(im);
        organId = dataBean.getOrganizersId();
        tvOrganizerName.setText(dataBean.getOrganizersName());
        provinceCode = dataBean.getProvinceCode();
        cityCode = dataBean.getCityCode();
        areaCode = dataBean.getAreaCode();
        // The region label here is built from the three codes joined with dashes. bindGamEventBus
        // later replaces it with names.
        tvCity.setText(dataBean.getProvinceCode() + "-" + dataBean.getCityCode() + "-" + dataBean.getAreaCode());
        etAddress.setText(dataBean.getAddress());
        eventStartTime = StringUtil.toLongSafely(dataBean.getTimeStart());
        tvTimeStart.setText(DateUtil.formatDateTime(eventStartTime * 1000));
        eventEndTime = StringUtil.toLongSafely(dataBean.getTimeEnd());
        tvTimeEnd.setText(DateUtil.formatDateTime(eventEndTime * 1000));
        etJoinNum.setText(dataBean.getJoinNum());
        categoryId = dataBean.getCategoryId();
        tvCategory.setText(dataBean.getCategoryName());
        // Removing both listeners stops the category from being changed while editing.
        llCategory.setOnClickListener(null);
        tvCategory.setOnClickListener(null);
        tvLable.setText(dataBean.getLabel());
        // Server codes map to dialog indices. applyStatus 0 to 2 indexes arrGoodsLookSetting
        // directly. lookGoodsTimeStart 1 to 3 becomes index 0 to 2, and any other value becomes
        // index 3 with an explicit time, so 2 selects index 1. lookGoodsTimeEnd 1 becomes index 0,
        // and anything else becomes index 1 with an explicit time.
        if (1 == dataBean.getIsOrderGoods()) {
            llOrder.setVisibility(View.VISIBLE);
            goodsLookSetting = dataBean.getApplyStatus();
            if (dataBean.getApplyStatus() >= 0 && dataBean.getApplyStatus() < 3) {
                tvGoodsSetting.setText(getResources().getStringArray(R.array.arrGoodsLookSetting)[dataBean
                        .getApplyStatus()]);
            } else {
                tvGoodsSetting.setText(getString(R.string.please_select));
            }
            if (dataBean.getLookGoodsTimeStart() > 0 && dataBean.getLookGoodsTimeStart() <= 3) {
                goodsLookStartIndex = dataBean.getLookGoodsTimeStart() - 1;
                tvGoodsLookStart.setText(getResources().getStringArray(R.array.arrGoodsLookStart)[dataBean
                        .getLookGoodsTimeStart() - 1]);
            } else {
                goodsLookStartIndex = 3;
                goodsLookStartTime = StringUtil.toLongSafely(dataBean.getLookStartTime());
                tvGoodsLookStart.setText(DateUtil.formatDateTime(goodsLookStartTime * 1000));
            }
            if (1 == dataBean.getLookGoodsTimeEnd()) {
                goodsLookEndIndex = 0;
                tvGoodsLookEnd.setText(getResources().getStringArray(R.array.arrGoodsLookEnd)[0]);
            } else {
                goodsLookEndIndex = 1;
                goodsLookEndTime = StringUtil.toLongSafely(dataBean.getLookEndTime());
                tvGoodsLookEnd.setText(DateUtil.formatDateTime(goodsLookEndTime * 1000));
            }
        } else {
            llGoodsLookEnd.setVisibility(View.GONE);
        }
        if (1 == dataBean.getShowJoinNum()) {
            switchOpenNum.setChecked(true);
        } else {
            switchOpenNum.setChecked(false);
        }
        if (1 == dataBean.getIsWXApp()) {
            switchWXApp.setChecked(true);
            llWXApp.setVisibility(View.VISIBLE);
        } else {
            switchWXApp.setChecked(false);
            llWXApp.setVisibility(View.GONE);
        }
        cooUrl = dataBean.getPopularizeUrl();
        ImageDisplayUtil.displayImage(cooUrl, ivPopularize);
        ImageItem im2 = new ImageItem();
        im2.path = im2.cropPath = cooUrl;
        cooImageList.add(im2);
        wxBgUrl = dataBean.getWxBgUrl();
        ImageDisplayUtil.displayImage(wxBgUrl, ivWxBg);
        ImageItem im3 = new ImageItem();
        im3.path = im3.cropPath = wxBgUrl;
        wxBgImageList.add(im3);
        // A negative or too-large wxBtnType throws on the array lookup. The exception is caught,
        // so the label falls back to the prompt text while wxBtnType keeps the server value.
        try {
            wxBtnType = dataBean.getWxBtnType();
            tvWXBtnTxt.setText(getResources().getStringArray(R.array.arrWXBtnTxt)[wxBtnType]);
        } catch (Exception e) {
            e.printStackTrace();
            tvWXBtnTxt.setText(getString(R.string.please_select));
        }
        // Rebuilds the description from an ordered list of text and image parts. Consecutive text
        // parts are joined. Text before the first image goes into etDescribe, and text after an
        // image becomes that image's text. For example, text A, image 1, text B, image 2, text C
        // gives etDescribe A, image 1 text B and image 2 text C.
        if (null != dataBean.getEventDetailArray()) {
            String sumtxt = "";
            for (int i = 0; i < dataBean.getEventDetailArray().size(); i++) {
                EventInfoModel.DataBean.EventDetailArray eventDetail = dataBean.getEventDetailArray().get(i);
                //契约类型（1：文字，2：图片）
                if (eventDetail.getContentType() == 1) {
                    sumtxt += eventDetail.getContent();
                } else if (eventDetail.getContentType() == 2) {
                    // At the first image, the gathered text is written to etDescribe even when it
                    // is empty, and the cursor moves to the end when it is not.
                    if (descImageList.size() == 0) {
                        etDescribe.setText(sumtxt);
                        if (!TextUtils.isEmpty(sumtxt)) {
                            etDescribe.setSelection(etDescribe.length());
                        }
                        sumtxt = "";
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.cropPath = eventDetail.getContent();
                    imageItem.path = eventDetail.getContent();
                    if (descImageList.size() > 0 && !TextUtils.isEmpty(sumtxt)) {//文字归到上一张图片
                        descImageList.get(descImageList.size() - 1).text = sumtxt;
                        sumtxt = "";
                    }
                    descImageList.add(imageItem);
                    descUrlList.add(eventDetail.getContent());
                }
                imageAdapter.setItems(descImageList);
            }
            // Text after the final image has no following image to trigger the flush, so it is
            // attached here.
            if (descImageList.size() > 0 && !TextUtils.isEmpty(sumtxt)) {//文字归到最后一张图片
                descImageList.get(descImageList.size() - 1).text = sumtxt;
                imageAdapter.setItems(descImageList);
            }
        }
        showEnroll = dataBean.getEnrollShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            if (data != null) {
                if (requestCode == 100) {
                    coverImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    coverUrl = coverImageList.get(0).cropPath;//上传封面地址
                    ImageDisplayUtil.displayImage("file://" + coverUrl, ivCover);
                } else if (requestCode == 1004) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    descImageList.addAll(images);
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).isCrop) { //裁剪过的图片
                            descUrlList.add(images.get(i).cropPath);
                        } else {
                            descUrlList.add(images.get(i).path);
                        }
                    }
                    imageAdapter.setItems(descImageList);
                } else if (requestCode == 105) {
                    cooImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    cooUrl = cooImageList.get(0).cropPath;//上传推广图片地址
                    ImageDisplayUtil.displayImage("file://" + cooUrl, ivPopularize);
                } else if (requestCode == IMG_COO + 104) {
                    wxBgImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    //上传微信小程序背景图地址
                    wxBgUrl = wxBgImageList.get(0).cropPath;
                    ImageDisplayUtil.displayImage("file://" + wxBgUrl, ivWxBg);
                }
            } else {
                // A 1004 result without an intent only shows a toast.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 1005) {
            // After the preview screen, request 101 replaces both description lists wholesale, so
            // deletions made there stay aligned. Requests 103, 107 and 108 handle the single
            // cover, promotion and background images, where an empty list clears the address and
            // shows the placeholder.
            if (data != null) {
                if (requestCode == 101) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    descImageList.clear();
                    descImageList.addAll(images);
                    descUrlList.clear();
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).isCrop) { // 裁剪过的图片
                            descUrlList.add(images.get(i).cropPath);
                        } else {
                            descUrlList.add(images.get(i).path);
                        }
                    }
                    imageAdapter.setItems(descImageList);
                } else if (requestCode == IMG_COVER + 103) {
                    coverImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (coverImageList == null || coverImageList.size() == 0) {//删除上传地址置空
                        ivCover.setImageResource(R.drawable.ic_picture_loading);
                        coverUrl = "";
                    } else {
                        coverUrl = coverImageList.get(0).cropPath;//上传封面地址
                        ImageDisplayUtil.displayImage(coverUrl, ivCover);
                    }
                } else if (requestCode == IMG_COO + 105) {
                    cooImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (cooImageList == null || cooImageList.size() == 0) {//为零表示删除了数据
                        ivPopularize.setImageResource(R.drawable.ic_picture_loading);
                        cooUrl = "";
                    } else {
                        cooUrl = cooImageList.get(0).cropPath;//上传推广图片地址
                        ImageDisplayUtil.displayImage(cooUrl, ivPopularize);
                    }
                } else if (requestCode == IMG_COO + 106) {
                    wxBgImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (wxBgImageList == null || wxBgImageList.size() == 0) {//为零表示删除了数据
                        ivWxBg.setImageResource(R.drawable.ic_picture_loading);
                        wxBgUrl = "";
                    } else {
                        //上传微信小程序背景图地址
                        wxBgUrl = wxBgImageList.get(0).cropPath;
                        ImageDisplayUtil.displayImage(wxBgUrl, ivWxBg);
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TYPE) {
            // The category screen returns its display name under "search_word" and its id under
            // "filter_id". categoryId is stored before the empty-name return, so the label can be
            // left stale while the id changes.
            if (data == null) {
                return;
            }
            Bundle bunde = data.getExtras();
            if (bunde == null) {
                return;
            }
            String showText = bunde.getString("search_word");
            categoryId = bunde.getString("filter_id");
            if (TextUtils.isEmpty(showText)) {
                return;
            }
            tvCategory.setText(showText);
            //商品预约
            if ("1".equals(categoryId)) {
                llOrder.setVisibility(View.VISIBLE);
                goodsLookSetting = 2;
                tvGoodsSetting.setText(getResources().getStringArray(R.array.arrGoodsLookSetting)[2]);
                goodsLookStartIndex = 0;
                tvGoodsLookStart.setText(getResources().getStringArray(R.array.arrGoodsLookStart)[0]);
                goodsLookEndIndex = 0;
                tvGoodsLookEnd.setText(getResources().getStringArray(R.array.arrGoodsLookEnd)[0]);
            } else {
                llOrder.setVisibility(View.GONE);
            }
        } else if (resultCode == 1102) {
            // The tag screen answers with result 1102, which is not matched against a request
            // code. An empty or missing list clears both the label and the ids.
            if (data == null) {
                return;
            }
            tagList = (ArrayList<BaseBean>) data.getSerializableExtra("gam_type");
            if (tagList == null || tagList.size() <= 0) {
                tvLable.setText("");
                tagIds = "";
                return;
            }
            // Tags with codes 3 and 7 and names A and B give typeCode ",3,7," and typeName "A,B".
            StringBuilder typeName = new StringBuilder();
            StringBuilder typeCode = new StringBuilder();
            for (int i = 0; i < tagList.size(); i++) {
                typeCode.append(",");
                typeCode.append(String.valueOf(tagList.get(i).code));
                if (i == 0) {
                    typeName.append(tagList.get(i).desc);
                } else {
                    typeName.append(",");
                    typeName.append(tagList.get(i).desc);
                }
            }
            typeCode.append(",");
            tvLable.setText(typeName.toString());
            tagIds = typeCode.toString();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ORGAN) {
            if (data == null) {
                return;
            }
            Bundle bunde = data.getExtras();
            if (bunde == null) {
                return;
            }
            // The organizer screen returns its id under "works_id" and its name under
            // "search_word".
            organId = bunde.getString("works_id");
            tvOrganizerName.setText(bunde.getString("search_word"));
        } else if (resultCode == RESULT_OK && requestCode == IMG_COO * 52) {
            if (data == null) {
                return;
            }
            Bundle bunde = data.getExtras();
            if (bunde == null) {
                return;
            }
            // A null is stored when the extra is absent.
            showEnroll = bunde.getString("show_enroll");
        }
    }

    @Override
    public void onClick(View v) {
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llCover:
                //选择封面图
                initImagePicker(IMG_COVER);
                startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
                break;
            case R.id.ivCover:
                if (coverImageList == null || coverImageList.size() == 0) {
                    initImagePicker(IMG_COVER);
                    startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
                } else {
                    Intent intent = new Intent(PublishEventActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", coverImageList);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("image_edit", false);
                    startActivityForResult(intent, 103);
                }
                break;
            case R.id.ivPopularize:
                if (cooImageList == null || cooImageList.size() == 0) {
                    initImagePicker(IMG_COO);
                    // IMG_COO + 103 is 105, the promotion branch for grid results.
                    startActivityForResult(new Intent(this, ImageGridActivity.class), IMG_COO + 103);
                } else {
                    Intent intent = new Intent(PublishEventActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", cooImageList);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("image_edit", false);
                    if (isEditEvent) {
                        intent.putExtra("wx_app_pic", true);
                    }
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.ivWxBg:
                if (wxBgImageList == null || wxBgImageList.size() == 0) {
                    initImagePicker(IMG_COO);
                    startActivityForResult(new Intent(this, ImageGridActivity.class), 106);
                } else {
                    Intent intent = new Intent(PublishEventActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", wxBgImageList);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("image_edit", false);
                    if (isEditEvent) {
                        intent.putExtra("wx_app_pic", true);
                    }
                    startActivityForResult(intent, 108);
                }
                break;
            case R.id.llOrganizers:
            case R.id.tvOrganizerName:
                // The current organizer id is passed so the chooser can start from it.
                organIntent.putExtra("works_id", organId);
                organIntent.putExtra("from_event", true);
                startActivityForResult(organIntent, REQUEST_CODE_ORGAN);
                break;
            case R.id.llCategory:
            case R.id.tvCategory:
                // categoryId is converted to an Integer for the filter screen, and "filter_type" 1
                // is sent with it.
                fileterIntent.putExtra("filter_id", Integer.valueOf(categoryId));
                fileterIntent.putExtra("filter_type", 1);
                fileterIntent.putExtra("from_event", true);
                startActivityForResult(fileterIntent, REQUEST_CODE_TYPE);
                break;
            case R.id.llCity:
            case R.id.tvCity:
                // Launched without a result; the chosen region comes back through bindGamEventBus
                // instead.
                Intent intent = new Intent(context, ProvinceActivity.class);
                intent.putExtra("works_id", "0");
                intent.putExtra("filter_id", "");
                intent.putExtra("gam_name", "");
                startActivity(intent);
                break;
            case R.id.llTimeStart:
            case R.id.tvTimeStart:
                // timeState must be set before the picker opens, because the picker callback reads
                // it to decide which field to fill.
                timeState = EVENT_TIME_START;
                showDateTimePicket(tvTimeStart);
                break;
            case R.id.llTimeEnd:
            case R.id.tvTimeEnd:
                timeState = EVENT_TIME_END;
                showDateTimePicket(tvTimeEnd);
                break;
            case R.id.llGoodsSetting:
            case R.id.tvGoodsSetting:
                // The current index is passed as the preselected item, which is -1 before any
                // choice.
                DialogUtil.showSingleChoiceDialog(this, getResources().getStringArray(R.array.arrGoodsLookSetting),
                        goodsLookSetting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                tvGoodsSetting.setText(getResources().getStringArray(R.array.arrGoodsLookSetting)[which]);
                                goodsLookSetting = which;
                            }
                        });
                break;
            case R.id.llGoodsLookStart:
            case R.id.tvGoodsLookStart:
                DialogUtil.showSingleChoiceDialog(this, getResources().getStringArray(R.array.arrGoodsLookStart),
                        goodsLookStartIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                goodsLookStartIndex = which;
                                // Choosing the explicit-time option clears the old time and opens
                                // the picker. The option text is written now and replaced by the
                                // date once a valid time is picked, because the picker callback
                                // runs later.
                                if (3 == which) {
                                    timeState = GOODS_LOOK_START;
                                    goodsLookStartTime = -1;
                                    showDateTimePicket(tvGoodsLookStart);
                                    tvGoodsLookStart.setText(getResources().getStringArray(
                                            R.array.arrGoodsLookStart)[which]);
                                } else {
                                    tvGoodsLookStart.setText(getResources().getStringArray(
                                            R.array.arrGoodsLookStart)[which]);
                                }
                            }
                        });
                break;
            case R.id.llGoodsLookEnd:
            case R.id.tvGoodsLookEnd:
                DialogUtil.showSingleChoiceDialog(this, getResources().getStringArray(R.array.arrGoodsLookEnd),
                        goodsLookEndIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                goodsLookEndIndex = which;
                                // Option 1 of the end list works the same way, with
                                // goodsLookEndTime reset to -1.
                                if (1 == which) {
                                    timeState = GOODS_LOOK_END;
                                    showDateTimePicket(tvGoodsLookEnd);
                                    goodsLookEndTime = -1;
                                    tvGoodsLookEnd.setText(getResources().getStringArray(R.array.arrGoodsLookEnd)[which]);
                                } else {
                                    tvGoodsLookEnd.setText(getResources().getStringArray(R.array.arrGoodsLookEnd)[which]);
                                }
                            }
                        });
                break;
            case R.id.llLable:
            case R.id.tvLable:
                // The current ids and tag list are passed so the tag screen can show what is
                // selected. Its answer arrives as result 1102.
                tagIntenr.putExtra("from_event", true);
                tagIntenr.putExtra("filter_id", tagIds);
                tagIntenr.putExtra("works_id", tagList);
                startActivityForResult(tagIntenr, 1102);
                break;
            case R.id.llApply:
                applyIntent.putExtra("show_enroll", showEnroll);
                // The request code is IMG_COO * 52 = 104, handled by the last branch of
                // onActivityResult.
                startActivityForResult(applyIntent, IMG_COO * 52);
                break;
            case R.id.llWXBtnType:
            case R.id.tvWXBtnTxt:
                // wxBtnType is already an int, so the preselected index is its value, -1 before
                // any choice.
                int iType = 0;
                try {
                    iType = Integer.valueOf(wxBtnType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DialogUtil.showSingleChoiceDialog(this, getResources().getStringArray(R.array.arrWXBtnTxt),
                        iType, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                tvWXBtnTxt.setText(getResources().getStringArray(R.array.arrWXBtnTxt)[which]);
                                wxBtnType = which;
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Views are bound before initData uses childGridView, and initData
        // runs before initListener attaches to imageAdapter. Registration on the bus is guarded so
        // the activity is not registered twice.
        setContentView(R.layout.activity_publish_event);
        ButterKnife.bind(this);
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A real position opens the preview over all images with request 101 (IMG_EVENT * 101).
        // Position -1 is the add slot and opens the picker with 9 minus the images held, so 4
        // images leave room for 5.
        if (position != -1) {
            Intent intent = new Intent(PublishEventActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getItems());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("edit_work", true);// 编辑
            startActivityForResult(intent, IMG_EVENT * 101);
        } else {
            initImagePicker(IMG_EVENT);
            ImagePicker.getInstance().setSelectLimit(9 - descImageList.size());
            startActivityForResult(new Intent(this, ImageGridActivity.class), IMG_EVENT * 1004);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindGamEventBus(BindGamEvent event) {
        // Only a successful event with a non-empty name updates the region, so an event with an
        // empty name changes nothing here.
        if (event.isSuccess) {
            if(!TextUtils.isEmpty(event.error)) {
                // The region's names arrive in event.error as "province-city-area" and its codes in
                // event.source as "p,c,a". Missing parts leave the old codes in place.
                String[] values = event.source.split(",");
                if(values.length > 0) {
                    provinceCode = values[0];
                }
                if(values.length > 1) {
                    cityCode = values[1];
                }
                if(values.length > 2) {
                    areaCode = values[2];
                }
                tvCity.setText(event.error);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent event) {
        // A completed ticket flow closes this screen as well.
        if (event.isComplete) {
            finish();
        }
    }

    @Override
    public void onLeftClick() {
        // While creating, back runs the checks in draft mode, which either closes the screen or
        // offers to save a draft. Otherwise back just closes.
        if (isAddEvent){
            checkEventInfoError(true);
        }else {
            finish();
        }
    }


    @Override
    public void onRightClick() {
        // The publish button runs the checks in strict mode.
        checkEventInfoError(false);
    }

    /**
     * 检测活动信息
     */
    public void checkEventInfoError(boolean isDraft) {
        // Checks run in a fixed order. In strict mode, the first failing check shows its toast and
        // returns. In draft mode, a failing check calls finish() but the later checks still run,
        // and the isFinishing() test at the end then stops the save. Only a form that passes every
        // check reaches the draft dialog.
        if (etTitle.length() == 0 || TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.event_name_error));
                return;
            } else {
                finish();
            }
        }

        // The title must be at least 5 characters after trimming. It must also be at most 30
        // characters without trimming, so surrounding spaces count toward the upper limit.
        if (etTitle.getText().toString().trim().length() < 5) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.hint_event_name_error_1));
                return;
            } else {
                finish();
            }
        }

        if (etTitle.length() > 30) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.hint_event_name_error));
                return;
            } else {
                finish();
            }
        }
        if (TextUtils.isEmpty(coverUrl)) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_please_select_cover));
                return;
            } else {
                finish();
            }
        }
        if (TextUtils.isEmpty(organId)) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_please_select_organ));
                return;
            } else {
                finish();
            }
        }
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_please_select_city));
                return;
            } else {
                finish();
            }
        }
        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_please_fill_address));
                return;
            } else {
                finish();
            }
        }
        // Times are only checked for being set here; their order was enforced when they were
        // picked.
        if (eventStartTime <= 0) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_setting_event_time_s));
                return;
            } else {
                finish();
            }
        }
        if (eventEndTime <= 0) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_setting_event_time_e));
                return;
            } else {
                finish();
            }
        }
        if (TextUtils.isEmpty(etJoinNum.getText().toString().trim())) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_setting_event_people_num));
                return;
            } else {
                finish();
            }
        }

        // "0" is the value initData sets, so a category must be chosen.
        if (TextUtils.isEmpty(categoryId) || "0".equals(categoryId)) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.str_please_select_category));
                return;
            } else {
                finish();
            }
        }
        if ("1".equals(categoryId)) {//商品预约
            // Each look setting needs an index. When the last start or end option is chosen, its
            // explicit time must also be non-negative.
            if (-1 == goodsLookSetting) {
                if (!isDraft) {
                    ToastUtil.showToast(context, getString(R.string.str_please_goods_looks_setting));
                    return;
                } else {
                    finish();
                }
            }
            if (-1 == goodsLookStartIndex) {
                if (!isDraft) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_goods_looks_start_time));
                    return;
                } else {
                    finish();
                }
            }
            if (getResources().getStringArray(R.array.arrGoodsLookStart).length - 1 == goodsLookStartIndex
                    && goodsLookStartTime < 0) {
                if (!isDraft) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_goods_looks_start_time));
                    return;
                } else {
                    finish();
                }
            }
            if (-1 == goodsLookEndIndex) {
                if (!isDraft) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_goods_looks_end_time));
                    return;
                } else {
                    finish();
                }
            }
            if (getResources().getStringArray(R.array.arrGoodsLookEnd).length - 1 == goodsLookEndIndex
                    && goodsLookEndTime < 0) {
                if (!isDraft) {
                    ToastUtil.showToast(context, getString(R.string.str_setting_goods_looks_end_time));
                    return;
                } else {
                    finish();
                }
            }
        }
        // At least one description image is required; text alone does not pass.
        if (descImageList.size() == 0) {
            if (!isDraft) {
                ToastUtil.showToast(context, getString(R.string.event_desc_error));
                return;
            } else {
                finish();
            }
        }
        // With the mini-program switch on, the promotion image, background image and button type
        // are required. In draft mode, any gap closes the screen instead of showing a toast.
        if (switchWXApp.isChecked()) {
            if (isDraft) {
                if (TextUtils.isEmpty(cooUrl) || TextUtils.isEmpty(wxBgUrl) || wxBtnType < 0) {
                    finish();
                }
            } else {
                if (TextUtils.isEmpty(cooUrl)) {
                    ToastUtil.showToast(context, getString(R.string.str_please_select_coopic));
                    return;
                }
                if (TextUtils.isEmpty(wxBgUrl)) {
                    ToastUtil.showToast(context, getString(R.string.str_please_select_wxbgpic));
                    return;
                }
                if (wxBtnType < 0) {
                    ToastUtil.showToast(context, getString(R.string.str_btn_type));
                    return;
                }
            }
        }
        //存为草稿箱判断
        if (isFinishing()) {//草稿检查不通过时已关闭
            return;
        }
        // Of the two dialog listeners, the first closes without saving and the second submits with
        // status "-1".
        if (isDraft) {
            DialogUtil.showTwoButtonDialog(this, getString(R.string.dialog_hint), getString(R.string.str_editor_to_draft),
                    getString(R.string.str_cancel), getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendEventInfoApi("-1");
                        }
                    });
        } else {
            sendEventInfoApi("1");
        }
    }

    /**
     * 提交活动信息，status 为 1 时发布，为 -1 时存为草稿
     */
    public void sendEventInfoApi(final String status) {
        //先上传封面和详情图
        if (!TextUtils.isEmpty(coverUrl) && !coverUrl.startsWith("http://")) {
            // Uploads run one at a time. Each pending local image starts uploadFile and returns,
            // and a successful upload stores the remote address and calls back into this method,
            // which finds the next one. The order is cover, then promotion and background (only
            // with the switch on), then description images by index. A local cover plus two local
            // description images takes three uploads before the post. The publish listener is
            // removed to block repeat taps.
            titleBar.setOnRightClickListener(null);
            uploadFile(-1, status);
            return;
        }
        if (switchWXApp.isChecked() && !TextUtils.isEmpty(cooUrl) && !cooUrl.startsWith("http://")) {
            titleBar.setOnRightClickListener(null);
            uploadFile(-2, status);
            return;
        }
        if (switchWXApp.isChecked() && !TextUtils.isEmpty(wxBgUrl) && !wxBgUrl.startsWith("http://")) {
            titleBar.setOnRightClickListener(null);
            uploadFile(-3, status);
            return;
        }
        if (descUrlList.size() > 0) {
            for (int i = 0; i < descUrlList.size(); i++) {
                if (!descUrlList.get(i).startsWith("http://")) {
                    titleBar.setOnRightClickListener(null);
                    uploadFile(i, status);
                    return;
                }
            }
        }
        // Checked once no uploads remain; uploadFile runs its own check for each upload.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        HashMap<String, String> params = new HashMap<>(16);
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        // After a successful create, isEditEvent and eventId are set, so submitting again sends
        // eventId.
        if (isEditEvent && !TextUtils.isEmpty(eventId)) {
            params.put("eventId", eventId);
        }
        params.put("eventTitle", etTitle.getText().toString());
        params.put("coverUrl", coverUrl);
        params.put("scene", status);
        params.put("organizersId", organId);
        params.put("provinceCode", provinceCode);
        params.put("cityCode", cityCode);
        params.put("areaCode", areaCode);
        params.put("address", etAddress.getText().toString());
        params.put("timeStart", String.valueOf(eventStartTime));
        params.put("timeEnd", String.valueOf(eventEndTime));
        params.put("joinNum", etJoinNum.getText().toString());
        params.put("categoryId", categoryId);
        // lookGoodsTimeStart is the index plus one, so index 3 sends 4 together with
        // lookStartTime. For the end, the last option sends "4" and other options send the index
        // plus one. lookEndTime is sent in both cases and is -1 when unset.
        if ("1".equals(categoryId)) {//商品预约
            params.put("isOrderGoods", "1");
            params.put("applyStatus", String.valueOf(goodsLookSetting));
            params.put("lookGoodsTimeStart", String.valueOf(goodsLookStartIndex + 1));
            if (goodsLookStartIndex == getResources().getStringArray(R.array.arrGoodsLookStart).length - 1) {
                params.put("lookStartTime", String.valueOf(goodsLookStartTime));
            }
            if (goodsLookEndIndex == getResources().getStringArray(R.array.arrGoodsLookEnd).length - 1) {
                params.put("lookEndTime", String.valueOf(goodsLookEndTime));
                params.put("lookGoodsTimeEnd", "4");
            } else {
                params.put("lookEndTime", String.valueOf(goodsLookEndTime));
                params.put("lookGoodsTimeEnd", String.valueOf(goodsLookEndIndex + 1));
            }
        }
        params.put("label", tvLable.getText().toString());
        if (switchOpenNum.isChecked()) {
            params.put("showJoinNum", "1");
        } else {
            params.put("showJoinNum", "0");
        }

        if (switchWXApp.isChecked()) {//微信小程序
            params.put("isWXApp", "1");
            params.put("popularizeUrl", cooUrl);
            params.put("wxBgUrl", wxBgUrl);
            params.put("wxBtnType", String.valueOf(wxBtnType));
        } else {
            params.put("isWXApp", "0");
        }

        // 契约类型（1：文字，2：图片）
        JSONArray array = new JSONArray();
        if (etDescribe.length() != 0) {
            JSONObject obj = new JSONObject();
            obj.put("contentType", "1");
            obj.put("content", etDescribe.getText().toString());
            array.add(obj);
        }
        for (int i = 0; i < descUrlList.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("contentType", "2");
            obj.put("content", descUrlList.get(i));
            array.add(obj);
            // Reading descImageList by the same index relies on both lists keeping the same length
            // and order.
            if (!TextUtils.isEmpty((descImageList.get(i).text).trim())) {
                JSONObject obj1 = new JSONObject();
                obj1.put("contentType", "1");
                obj1.put("content", descImageList.get(i).text);
                array.add(obj1);
            }
        }
        params.put("eventDetailArray", array.toString());
        params.put("enrollShow", showEnroll);
        showLoading(false);
        // As with loading, every callback is ignored while isOnPauseBefore is false. onFinished
        // restores the publish listener and hides loading.
        HttpUtil.post(context, ApiUrls.PUBLISH_EVENT, params, new ResponseCallback() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception ex) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                titleBar.setOnRightClickListener(PublishEventActivity.this);
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                // A code of 1 counts as success, and any other code shows desc.
                ExhibitionGoodsModel.DataBean model = JSON.parseObject(result, ExhibitionGoodsModel.DataBean.class);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if ((1 == model.code)) {
                    // On a first create, the new id is stored and the screen switches to edit
                    // mode. Because isAddEvent is cleared here, the check below takes the else
                    // branch after both a create and an edit, which opens the ticket list.
                    if (!isEditEvent) {//创建活动成功
                        EventBus.getDefault().post(new BindGamEvent(true, "", 0, ""));
                        eventId = model.getData().getEventId();
                        ticketIntent.putExtra("works_id", eventId);
                        ticketIntent.putExtra("from_editor_ticket", false);
                        ticketIntent.putExtra("from_add_ticket", true);//从创建过来的
                        isEditEvent = true;//自动转换为编辑了
                        isAddEvent = false;
                    } else {//编辑
                        ticketIntent.putExtra("works_id", eventId);
                        ticketIntent.putExtra("from_editor_ticket", true);
                    }
                    //创建活动
                    if (isAddEvent) {
                        PageStatistics.onEvent(context, "publish_event_ok");
                        TCAgent.onEvent(context, "publish_event_ok");
                        finish();
                    } else {//仅编辑活动
                        PageStatistics.onEvent(context, "edit_event_app_ok");
                        TCAgent.onEvent(context, "edit_event_app_ok");
                        // The field from the "is_draft" extra is forwarded, not the draft-mode
                        // parameter of checkEventInfoError.
                        ticketIntent.putExtra("is_draft", isDraft);
                        startActivity(ticketIntent);
                    }
                } else {
                    ToastUtil.showToast(context, model.desc);
                }
            }
        });
    }

    /**
     * 上传单个文件
     */
    private void uploadFile(final int position, String scene) {
        // Uploads one local image. Position -1, -2 and -3 select the cover, promotion and
        // background images, and 0 or more is an index into descUrlList. Without a network it
        // restores the publish listener and stops, which ends the chain.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            titleBar.setOnRightClickListener(PublishEventActivity.this);
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false, getString(R.string.upload_ing_1));
        HashMap<String, String> params = new HashMap<>(16);
        if (position == -1) {
            params.put("imgUrl", coverUrl);
            params.put("scene", "1");//海报图片：1
        } else if (position == -2) {
            params.put("imgUrl", cooUrl);
            params.put("scene", "8");//渠道商海报图：8
        } else if (position == -3) {
            params.put("imgUrl", wxBgUrl);
            params.put("scene", "9");//渠道商小程序背景图：9
        } else {
            params.put("imgUrl", descUrlList.get(position));
            params.put("scene", "2");//作品相关原图：2
        }

        HttpUtil.uploadFile(context, ApiUrls.UPLOAD_IMAGE, params, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                Logger.logVerbose(TAG, result);
                // The response is parsed twice: first for code and desc, then its "data" object
                // into CoverPicBean for the absolute path.
                BaseBean model = JSON.parseObject(result, BaseBean.class);
                if (model == null) {
                    hideLoading();
                    ToastUtil.showToast(context, getString(R.string.upload_fail));
                    return;
                }
                if (model.code == 1) {
                    CoverPicBean pic = JSON.parseObject(JSON.parseObject(result).getString("data").toString(),
                            CoverPicBean.class);
                    if (-1 == position) {
                        coverUrl = pic.getAbsolutePath();
                    } else if (-2 == position) {
                        cooUrl = pic.getAbsolutePath();
                    } else if (-3 == position) {
                        wxBgUrl = pic.getAbsolutePath();
                    } else {
                        descUrlList.set(position, pic.getAbsolutePath());
                    }
                    // Passing scene along keeps the final post as publish "1" or draft "-1".
                    sendEventInfoApi(scene);
                } else {
                    // A failed upload stops the chain, so nothing is posted.
                    hideLoading();
                    ToastUtil.showToast(context, model.desc);
                }
            }

            public void onCancelled(Exception ex) {
                Logger.logVerbose(TAG, "onCancelled");
                hideLoading();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Logger.logVerbose(TAG, arg0.getMessage());
                ToastUtil.showToast(context, getString(R.string.data_error));
                hideLoading();
            }

            @Override
            public void onFinished() {
                Logger.logVerbose(TAG, "onFinished");
                // Re-enables the publish button after each upload request ends.
                titleBar.setOnRightClickListener(PublishEventActivity.this);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Lets a multi-line field scroll its own text. Once the field holds more than 4
        // characters, the parent chain, including the ScrollView, is asked not to intercept the
        // gesture. Returning false leaves normal handling to the field.
        switch (view.getId()) {
            case R.id.etAddress:
                if (etAddress.length() > 4) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case R.id.etDescribe:
                if (etDescribe.length() > 4) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        return false;
    }

    /**
     * Opens a date-time picker set to the current moment. Calendar months are zero-based, hence
     * the +1. The callback reads timeState to choose which field to fill. A rejected time resets
     * that field to -1 and leaves the picker open for another try.
     */
    private void showDateTimePicket(final TextView tvView) {
        DateTimePicker mDateTimePicker = new DateTimePicker(this, 3);
        mDateTimePicker.setAnimationStyle(R.style.popupwindow_anim_style);
        mDateTimePicker.setYearRange(2015, 2030);
        mDateTimePicker.setDefaultDateTime(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(
                Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(
                Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        mDateTimePicker.setOnDateTimePickedListener(new DateTimePicker.DateTimePickedListener() {

            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                llGoodsLookEnd.setFocusable(true);
                llGoodsLookEnd.setFocusableInTouchMode(true);
                // The picker's strings are joined as "year-month-day hour:minute" and parsed by
                // DateUtil. The same string becomes the label.
                String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                long val = DateUtil.parseDateTime(dateTime);
                if (EVENT_TIME_START == timeState) {
                    eventStartTime = val;
                    // A start is accepted when no end is set yet (-1) or when it is not after the
                    // end.
                    if (-1 == eventEndTime || eventStartTime <= eventEndTime) {
                        tvView.setText(dateTime);
                        mDateTimePicker.dismiss();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.str_start_after_end));
                        eventStartTime = -1;
                    }
                } else if (EVENT_TIME_END == timeState) {
                    eventEndTime = val;
                    // The end is compared with the start. While the start is still -1, any end
                    // passes.
                    if (eventStartTime <= eventEndTime) {
                        tvView.setText(dateTime);
                        mDateTimePicker.dismiss();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.str_end_before_start));
                        eventEndTime = -1;
                    }
                } else if (GOODS_LOOK_START == timeState) {
                    goodsLookStartTime = val;
                    // A look start is accepted when the end time is 10 or less, which includes the
                    // unset -1, or when it is not after the end.
                    if (10 >= goodsLookEndTime || goodsLookStartTime <= goodsLookEndTime) {
                        tvView.setText(dateTime);
                        mDateTimePicker.dismiss();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.str_looks_start_after_end));
                        goodsLookStartTime = -1;
                    }
                } else if (GOODS_LOOK_END == timeState) {
                    goodsLookEndTime = val;
                    // While the look start is -1, any look end passes.
                    if (goodsLookStartTime <= goodsLookEndTime) {
                        tvView.setText(dateTime);
                        mDateTimePicker.dismiss();
                    } else {
                        ToastUtil.showToast(context, getString(R.string.str_looks_end_before_start));
                        goodsLookEndTime = -1;
                    }
                }
            }
        });
        mDateTimePicker.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the section's visibility follows the switch; validation and submission read the
        // switch state directly.
        if (isChecked) {
            llWXApp.setVisibility(View.VISIBLE);
        } else {
            llWXApp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking in both analytics libraries; onPause ends it under the same TAG.
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        //TalkingData
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        //TalkingData
        TCAgent.onPageEnd(this, TAG);
    }

}
