/*
 * Collects a goods entry (title, description text, up to nine detail images with captions,
 * category, an optional logo with its name, a cover, a goods number, an optional buy link and an
 * open switch) and posts it to the server, either as a new entry or as an edit of one loaded by
 * goodsId. Images come from the shared ImagePicker singleton, which is reconfigured before each
 * launch; onActivityResult then uses the request and result codes to decide which list and URL
 * field to update. Submitting runs checkGoodsInfoError and then sendGoodsInfoApi. That call
 * uploads local images one at a time: each successful uploadFile replaces the local path with the
 * returned absolute path and calls sendGoodsInfoApi again, and the form is posted only when no
 * local path remains. The chosen category arrives as a CategoryEvent on the bus registered in
 * onCreate and unregistered in onDestroy. The submit button's listener is removed while an upload
 * runs and is restored by the request callbacks.
 */
package com.mirinex.wutongtai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.PublishedImageAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.event.CategoryEvent;
import com.mirinex.wutongtai.event.CommentEvent;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.imagepicker.ui.ImagePreviewDelActivity;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;
import com.mirinex.wutongtai.model.CoverPicBean;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.mirinex.wutongtai.widgets.SwitchButton;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

import analytics.page.stats.PageStatistics;

/**
 * 发布-作品
 */
public class PublishGoodsActivity extends BaseFragmentActivity implements PublishedImageAdapter.OnItemClickListener, View.OnTouchListener{

    private static final String TAG = "PublishGoodsActivity";
    /**
     * Prefix that a non-empty buy link must start with, checked in checkGoodsInfoError.
     */
    private static final String D2B_URL = ApiUrls.getMallHost();   // 链接地址前缀

    LinearLayout layoutRoot;
    ScrollView scrollView;
    TitleBar titleBar;
    EditText etTitle;
    ChildGridView childGridView;
    EditText etGoodsDesc;
    RelativeLayout rlCategory;
    TextView tvCategory;
    TextView select1;
    ImageView arrowRight1;
    EditText etLogoName;
    ImageView ivLogo;
    EditText etGoodsNum;
    EditText etBuyUrl;
    SwitchButton switchOpenNum;
    ImageView ivCover;
    Button btnSubmit;
    LinearLayout llLogo;
    LinearLayout llCover;
    private PublishedImageAdapter imageAdapter;
    /**
     * Detail images shown by the grid adapter; each item's description holds the caption text that
     * follows that image.
     */
    private ArrayList<ImageItem> descImageList;
    /**
     * Kept parallel to descImageList by index, holding a local path or, after upload, the server
     * path; sendGoodsInfoApi reads both lists at the same index, so both must always change
     * together.
     */
    private ArrayList<String> descUrlList;
    /**
     * Logo and cover lists hold the single selected item handed to the preview screen; picker and
     * preview results replace them wholesale.
     */
    private ArrayList<ImageItem> logoImageList;
    private ArrayList<ImageItem> coverImageList;
    private String logoUrl = "";
    private String coverUrl = "";
    private int maxImgCount = 9;
    private Intent categoryIntent;
    /**
     * -1 means no category is selected; it is still sent as the string "-1".
     */
    private int categoryId = -1;
    private Intent houseIntent;
    /**
     * Set from the "from_keeper" extra; when true, the existing goods are loaded and goodsId is
     * sent with the post.
     */
    private boolean isEditer = false;
    private String goodsId = "";
    /**
     * Taken from the "filter_id" extra and sent only when it is non-empty.
     */
    private String eventId = "";
    private boolean isEvent = false;

    /**
     * Request codes for the cover picker and cover preview; the other request codes (100, 101,
     * 103, 1004) are written inline.
     */
    private final int REQUEST_CODE_GOODS_COVER = 4001;  // 商品封面
    private final int REQUEST_CODE_PREVIEW_GOODS_COVER = 4002;  // 商品封面预览

    /**
     * 初始化图片选择控件
     *
     * @param isCrop: true=单选(裁剪)模式,false=多选模式
     */
    private void initImagePicker(boolean isCrop, int width, int height) {
        // The picker is a shared instance, so every call overwrites the settings of the previous
        // launch and must run before ImageGridActivity is started.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerLoader());
        if (isCrop) {
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(true);
            imagePicker.setSaveRectangle(true);
            imagePicker.setCropCacheFolder(new File(BitmapFileUtil.getImageDir()));// 裁剪保存路径
            imagePicker.setCropShape(CropImageView.CropShape.RECTANGLE);
            // The crop output size comes from the caller: on a 1080 px wide screen the logo is 540
            // x 540 and the cover is 397 x 540.
            imagePicker.setOutPutX(width);
            imagePicker.setOutPutY(height);
        } else {
            imagePicker.setMultiMode(true);
            // Starts at 9; onItemClick lowers it to the number of free slots.
            imagePicker.setSelectLimit(9);
        }
    }

    /**
     * Uploads one local image chosen by index: -1 is the cover, -2 the logo, and any other value
     * is an index into descUrlList. Each kind sends its own "scene" value with the path under
     * "imgUrl". On success the returned absolute path replaces the local one and sendGoodsInfoApi
     * runs again, so uploads proceed in the order cover, logo, then detail images.
     */
    private void uploadFile(final int index) {
        // No request is sent here, so no callback will restore the submit listener that
        // sendGoodsInfoApi removed; it is restored here instead.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            btnSubmit.setOnClickListener(this);
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        // Loading stays visible across the upload chain; it is hidden here only on failure, or
        // later when the final post finishes.
        showLoading(false, getString(R.string.upload_ing_1));
        final HashMap<String, String> map = new HashMap<>();
        if (index == -1) { // -1=封面
            map.put("imgUrl", coverUrl);
            map.put("scene", "4");
        } else if (index == -2) {
            map.put("imgUrl", logoUrl);
            map.put("scene", "6");
        } else {
            map.put("imgUrl", descUrlList.get(index));
            map.put("scene", "5");
        }
        HttpUtil.uploadFile(context, ApiUrls.UPLOAD_IMAGE, map, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logVerbose(TAG, response);
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean == null) {
                    hideLoading();
                    ToastUtil.showToast(context, getString(R.string.upload_fail));
                    return;
                }
                // Code 1 counts as success; the "data" field is then parsed again on its own to
                // read the stored path.
                if (baseBean.code == 1) {
                    CoverPicBean coverPicBean = JSON.parseObject(JSON.parseObject(response)
                            .getString("data").toString(), CoverPicBean.class);
                    if (index == -1) {//封面是上传第一张
                        coverUrl = coverPicBean.getAbsolutePath();
                    } else if (index == -2) {//logo是上传第二张
                        logoUrl = coverPicBean.getAbsolutePath();
                    } else {
                        descUrlList.set(index, coverPicBean.getAbsolutePath());
                    }
                    sendGoodsInfoApi();
                } else {
                    hideLoading();
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.logVerbose(TAG, ex.getMessage());
                ToastUtil.showToast(context, getString(R.string.data_error));
                hideLoading();
            }

            public void onCancelled(Exception e) {
                Logger.logVerbose(TAG, "onCancelled");
                hideLoading();
            }

            @Override
            public void onFinished() {
                Logger.logVerbose(TAG, "onFinished");
                // Runs after each upload request ends and puts the submit listener back.
                btnSubmit.setOnClickListener(PublishGoodsActivity.this);
            }

        });
    }

    /**
     * 类目事件返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void categoryEventBus(CategoryEvent event) {
        // Only successful events change anything; a success with no data clears the selection back
        // to -1.
        if (event.isSuccess) {
            if (event.dataBean != null) {
                tvCategory.setText(event.dataBean.getCategoryTitle());
                categoryId = event.dataBean.getCategoryId();
            } else {
                tvCategory.setText("");
                categoryId = -1;
            }
        }
    }

    /**
     * 校验错误
     */
    public void checkGoodsInfoError() {
        // The title must be non-blank and at most 30 characters; the length check counts spaces
        // too.
        if (etTitle.length() == 0 || TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.goods_name_error));
            return;
        } else if (etTitle.length() > 30) {
            ToastUtil.showToast(context, getString(R.string.hint_goods_name_error));
            return;
        } else if (descImageList.size() == 0) {
            ToastUtil.showToast(context, getString(R.string.goods_desc_error));
            return;
        }

        if (TextUtils.isEmpty(tvCategory.getText())) {
            ToastUtil.showToast(context, getString(R.string.str_please_select_category));
            return;
        }

        // The logo name and logo image must come together: a name with no image, or an image with
        // no name, stops submission, while having neither passes.
        if (etLogoName.length() > 30) {
            ToastUtil.showToast(context, getString(R.string.hint_logo_name_error));
            return;
        } else if (!TextUtils.isEmpty(etLogoName.getText().toString().trim())) {
            if (TextUtils.isEmpty(logoUrl)) {
                ToastUtil.showToast(context, getString(R.string.str_please_select_logo));
                return;
            }
        } else if (!TextUtils.isEmpty(logoUrl) && TextUtils.isEmpty(etLogoName.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.str_please_fill_logo));
            return;
        }

        // The goods number is required and must pass StringUtil.isAlphanumeric.
        if (etGoodsNum.length() == 0) {
            ToastUtil.showToast(context, getString(R.string.str_please_fill_goods_num));
            return;
        }

        if (!StringUtil.isAlphanumeric(etGoodsNum.getText().toString())) {
            ToastUtil.showToast(context, getString(R.string.str_goods_num_error));
            return;
        }
        // The buy link is optional, but when given it must start with D2B_URL.
        if (etBuyUrl.length() > 0) {
            if (!etBuyUrl.getText().toString().startsWith(D2B_URL)) {
                ToastUtil.showToast(context, getString(R.string.str_link_d2b_error_msg));
                return;
            }
        }
        // Reached only when every check above has passed.
        sendGoodsInfoApi();
    }

    /**
     * Loads the goods being edited with memberId, token and goodsId through a cached GET. Each
     * callback returns early when the inherited isOnPauseBefore flag is false, so then nothing is
     * shown.
     */
    public void getGoodsInfoApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("goodsId", goodsId);
        HttpUtil.getAndCache(context, ApiUrls.GOODS_INFO, map, true, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore) {
                    return;
                }
                ExhibitionGoodsModel.DataBean dataBean = JSON.parseObject(response, ExhibitionGoodsModel.DataBean.class);
                if (dataBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // Code 1 fills the form; any other code shows the server's desc.
                if (1 == dataBean.code) {
                    initGoogsInfo(dataBean.getData());
                } else {
                    ToastUtil.showToast(context, dataBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Hides the loading shown by initListener before this call.
                hideLoading();
            }
        });
    }

    /**
     * 构建数据(编辑)
     */
    public void initGoogsInfo(ExhibitionGoodsModel.DataBean.TagBean dataBean) {
        etTitle.setText(dataBean.getGoodsName());
        categoryId = StringUtil.toIntSafely(dataBean.getCategoryId());
        tvCategory.setText(dataBean.getCategoryName());

        logoUrl = dataBean.getLogoUrl();
        etLogoName.setText(dataBean.getLogoName());
        ImageItem logo = new ImageItem();
        logo.path = logoUrl;
        logo.originalPath = logoUrl;
        logoImageList.add(logo);

        ImageDisplayUtil.displayImage(logoUrl, ivLogo);

        ImageItem cover = new ImageItem();
        cover.path = dataBean.getCoverUrl();
        cover.originalPath = dataBean.getCoverUrl();
        coverImageList.add(cover);
        ImageDisplayUtil.displayImage(dataBean.getCoverUrl(), ivCover);

        String itemDesc = "";
        descUrlList.clear();
        etGoodsNum.setText(dataBean.getGoodsNum());
        if (!TextUtils.isEmpty(dataBean.getBuyUrl())) {
            etBuyUrl.setText(dataBean.getBuyUrl());
        }
        if (1 == dataBean.getIsOpen()) {
            switchOpenNum.setChecked(true);
        } else {
            switchOpenNum.setChecked(false);
        }
        // The description is a sequence of text (type 1) and image (type 2) blocks. For [text A,
        // image X, text B, text C, image Y, text D] the field gets "A", X's caption becomes "BC"
        // and Y's caption "D": A is held until X arrives, B and C build up until Y arrives, and D
        // is handled after the loop.
        if (dataBean.getGoodsDesc() != null) {
            for (int i = 0; i < dataBean.getGoodsDesc().size(); i++) {
                ExhibitionGoodsModel.DataBean.TagBean.GoodsDesc goodsDesc = dataBean.getGoodsDesc().get(i);
                if (goodsDesc.getType() == 1) {// 描述
                    itemDesc = itemDesc + goodsDesc.getContent();
                } else if (goodsDesc.getType() == 2) {// 图片
                    // Runs only for the first image, so only text before it goes into the main
                    // field; the field is set to empty when there is no such text.
                    if (descImageList.size() == 0) {
                        etGoodsDesc.setText(itemDesc);
                        if (!TextUtils.isEmpty(itemDesc)) {
                            etGoodsDesc.setSelection(etGoodsDesc.length());
                        }
                        itemDesc = "";
                    }

                    ImageItem imageItem = new ImageItem();
                    imageItem.path = goodsDesc.getContent();
                    imageItem.originalPath = goodsDesc.getContent();
                    // Adjacent text blocks are joined with no separator before being stored on the
                    // previous image.
                    if (descImageList.size() > 0 && !TextUtils.isEmpty(itemDesc)) {
                        descImageList.get(descImageList.size() - 1).description = itemDesc;
                        itemDesc = "";
                    }
                    descImageList.add(imageItem);
                    descUrlList.add(goodsDesc.getContent());
                }
                // The adapter is refreshed after every block, text or image.
                imageAdapter.setItems(descImageList);
            }
            // Text after the last image has no following image to trigger storage, so it is stored
            // here.
            if (descImageList.size() > 0 && !TextUtils.isEmpty(itemDesc)) {// 最后一张图片的说明
                descImageList.get(descImageList.size() - 1).description = itemDesc;
            }
        }
    }

    /**
     * Result code 1004 means the picker returned a selection and 1005 means the preview returned
     * an edited list; the request code then picks the logo, cover or detail target.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004)//选图返回
        {
            if (data != null) {
                if (requestCode == 100) {//logo单选
                    logoImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    logoUrl = logoImageList.get(0).path;
                    ImageDisplayUtil.displayImage("file://" + logoUrl, ivLogo);
                } else if (requestCode == 1004) {//详情页多选
                    // Multi-select appends, and each new image adds its cropped path or its
                    // original path to descUrlList, keeping both lists aligned by index.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    descImageList.addAll(images);
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).cropped) {//是编辑过的图
                            descUrlList.add(images.get(i).path);
                        } else {//没有编辑的图
                            descUrlList.add(images.get(i).originalPath);
                        }
                    }
                    imageAdapter.setItems(descImageList);
                } else if (requestCode == REQUEST_CODE_GOODS_COVER) {//封面单选
                    coverImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    coverUrl = coverImageList.get(0).path;
                    ImageDisplayUtil.displayImage("file://" + coverUrl, ivCover);

                }
            } else {
                // Shown when the picker returns without data.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 1005) {//选择编辑后返回
            if (data != null) {
                if (requestCode == 101) {//详情页图片编辑
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    // The preview returns the whole list, possibly shorter after deletions, so
                    // both lists are rebuilt rather than appended to.
                    descImageList.clear();
                    descImageList.addAll(images);
                    descUrlList.clear();
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).cropped) {//是编辑过的图
                            descUrlList.add(images.get(i).path);
                        } else {
                            descUrlList.add(images.get(i).originalPath);
                        }
                    }
                    imageAdapter.setItems(descImageList);
                } else if (requestCode == 103) {//logo预览编辑
                    logoImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    // An empty list means the logo was deleted; the URL is cleared so nothing is
                    // uploaded or required, and the placeholder is shown.
                    if (logoImageList == null || logoImageList.size() == 0) {
                        ivLogo.setImageResource(R.drawable.ic_picture_loading);
                        logoUrl = "";
                        return;
                    }

                    logoUrl = logoImageList.get(0).path;
                    if (logoUrl.startsWith("http://") || logoUrl.startsWith("https://")) {
                        ImageDisplayUtil.displayImage(logoUrl, ivLogo);
                    } else {
                        ImageDisplayUtil.displayImage("file://" + logoUrl, ivLogo);
                    }
                } else if (requestCode == REQUEST_CODE_PREVIEW_GOODS_COVER) {//封面预览编辑
                    coverImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (coverImageList == null || coverImageList.size() == 0) {
                        ivCover.setImageResource(R.drawable.ic_picture_loading);
                        coverUrl = "";
                        return;
                    }

                    coverUrl = coverImageList.get(0).path;
                    if (coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
                        ImageDisplayUtil.displayImage(coverUrl, ivCover);
                    } else {
                        ImageDisplayUtil.displayImage("file://" + coverUrl, ivCover);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLogo:
                if (logoImageList != null && logoImageList.size() != 0) {//有记录
                    Intent intent = new Intent(PublishGoodsActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", logoImageList);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("image_edit", false);
                    startActivityForResult(intent, 103);
                } else {//无记录
                    // The logo crop is square, each side half the screen width.
                    initImagePicker(true, DensityUtil.getScreenWidth() / 2, DensityUtil.getScreenWidth() / 2);//logo正方形
                    Intent templogo = new Intent(PublishGoodsActivity.this, ImageGridActivity.class);
                    startActivityForResult(templogo, 100);
                }
                break;
            case R.id.llLogo:
                initImagePicker(true, DensityUtil.getScreenWidth() / 2, DensityUtil.getScreenWidth() / 2);//logo正方形
                Intent templogo = new Intent(PublishGoodsActivity.this, ImageGridActivity.class);
                startActivityForResult(templogo, 100);
                break;
            case R.id.btnSubmit:
                checkGoodsInfoError();
                break;
            case R.id.rlCategory:
            case R.id.tvCategory:
                // The current categoryId is passed as "filter_id"; the choice comes back as a
                // CategoryEvent, not through onActivityResult.
                categoryIntent.putExtra("filter_id", categoryId);
                startActivity(categoryIntent);
                break;
            case R.id.llCover:
                // The cover crop width is the screen width divided by 2.72 and truncated, and its
                // height is half the width: 1080 px gives 397 x 540.
                initImagePicker(true, (int) (DensityUtil.getScreenWidth() / 2.72), DensityUtil.getScreenWidth() / 2);//封面单选
                Intent tempcover = new Intent(PublishGoodsActivity.this, ImageGridActivity.class);
                startActivityForResult(tempcover, REQUEST_CODE_GOODS_COVER);
                break;
            case R.id.ivCover:
                if (coverImageList != null && coverImageList.size() != 0) {//有记录
                    Intent intent = new Intent(PublishGoodsActivity.this, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", coverImageList);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("image_edit", false);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW_GOODS_COVER);
                } else {//无记录
                    initImagePicker(true, (int) (DensityUtil.getScreenWidth() / 2.72), DensityUtil.getScreenWidth() / 2);//封面单选
                    Intent coverPicker = new Intent(PublishGoodsActivity.this, ImageGridActivity.class);
                    startActivityForResult(coverPicker, REQUEST_CODE_GOODS_COVER);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration is guarded against registering twice. initData must run before
        // initListener, because it creates the lists and the adapter that initListener and the
        // edit load use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_goods);
        ButterKnife.bind(this);
        //注册事件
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
        if (position != -1) {
            Intent intent = new Intent(PublishGoodsActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getItems());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("edit_work", true);
            startActivityForResult(intent, 101);
        } else {
            initImagePicker(false, 0, 0);
            // Limits picking to the free slots: with 4 images already added, at most 5 more can be
            // chosen.
            ImagePicker.getInstance().setSelectLimit(9 - descImageList.size());
            Intent temp = new Intent(PublishGoodsActivity.this, ImageGridActivity.class);
            startActivityForResult(temp, 1004);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timers that onResume starts in both analytics agents, under the same TAG.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        //TalkingData
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG); // 统计页面

        //talkingdata
        TCAgent.onPageStart(this, TAG);
    }

    /**
     * 监听edittext在scrollview中滑动
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.etGoodsDesc:
                // Stops the ScrollView from intercepting touches on the description field so the
                // field can scroll its own text; returning false keeps normal touch handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }

    /**
     * 提交发布接口
     */
    public void sendGoodsInfoApi() {
        // 先依次上传封面、logo和详情图片，图片都上传成功后再提交基本信息,防止图片未上传的情况

        if (!TextUtils.isEmpty(coverUrl) && !coverUrl.startsWith("http://") && !coverUrl.startsWith("https://")) {
            // The listener is removed before each upload so taps are ignored while it runs.
            btnSubmit.setOnClickListener(null);
            uploadFile(-1);
            return;
        }

        if (!TextUtils.isEmpty(logoUrl) && !logoUrl.startsWith("http://") && !logoUrl.startsWith("https://")) {
            btnSubmit.setOnClickListener(null);
            uploadFile(-2);
            return;
        }

        if (descUrlList.size() > 0) {
            for (int i = 0; i < descUrlList.size(); i++) {
                if (!descUrlList.get(i).startsWith("http://") && !descUrlList.get(i).startsWith("https://")) {
                    btnSubmit.setOnClickListener(null);
                    uploadFile(i);
                    return;
                }
            }
        }

        // Network is checked here only for the final post; uploadFile does its own check.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        final HashMap<String, String> sendMap = new HashMap<>();
        sendMap.put("memberId", UserPrefs.getMemberId(context));
        sendMap.put("token", UserPrefs.getToken(context));
        // goodsId is sent only in edit mode and only when it is non-empty.
        if (isEditer && !TextUtils.isEmpty(goodsId)) {
            sendMap.put("goodsId", goodsId);
        }

        sendMap.put("goodsName", etTitle.getText().toString());

        if (!TextUtils.isEmpty(eventId)) {
            sendMap.put("eventId", eventId);
        }
        // goodsDesc becomes a JSON array: an optional type-1 entry with the main text, then for
        // each image a type-2 entry with its URL, followed by a type-1 entry for its caption when
        // that is non-blank. With text "A", image X captioned "B" and image Y, the array is [1:A,
        // 2:X, 1:B, 2:Y], which initGoogsInfo parses back the same way.
        JSONArray jsonArray = new JSONArray();
        if (etGoodsDesc.length() != 0) {
            JSONObject descJson = new JSONObject();
            descJson.put("type", "1");
            descJson.put("content", etGoodsDesc.getText().toString());
            jsonArray.add(descJson);
        }
        for (int i = 0; i < descUrlList.size(); i++) {
            // 添加详情图片
            JSONObject picJson = new JSONObject();
            picJson.put("type", "2");
            picJson.put("content", descUrlList.get(i));
            jsonArray.add(picJson);
            // descImageList is read at the same index as descUrlList, which relies on both lists
            // having the same length and order.
            if (!TextUtils.isEmpty(descImageList.get(i).description.trim())) {
                // 如果存在描述
                JSONObject tempJson = new JSONObject();
                tempJson.put("type", "1");
                tempJson.put("content", descImageList.get(i).description);
                jsonArray.add(tempJson);

            }
        }

        sendMap.put("goodsDesc", jsonArray.toString());
        sendMap.put("categoryName", tvCategory.getText().toString());
        // Sent as "-1" when no category is set.
        sendMap.put("categoryId", String.valueOf(categoryId));
        sendMap.put("logoName", etLogoName.getText().toString());
        sendMap.put("logoUrl", logoUrl);
        sendMap.put("coverUrl", coverUrl);
        sendMap.put("goodsNum", etGoodsNum.getText().toString());
        if (etBuyUrl.length() > 0) {
            sendMap.put("buyUrl", etBuyUrl.getText().toString());
        }

        // The switch is sent as "1" or "0", the same value that initGoogsInfo checks against 1.
        if (switchOpenNum.isChecked()) {
            sendMap.put("isOpen", "1");
        } else {
            sendMap.put("isOpen", "0");
        }

        showLoading(false);
        HttpUtil.post(context, ApiUrls.PUBLISH_GOODS, sendMap, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore) {
                    return;
                }
                ExhibitionGoodsModel.DataBean dataBean = JSON.parseObject(response, ExhibitionGoodsModel.DataBean.class);
                if (dataBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == dataBean.code) {
                    if (isEditer) {
                        //统计编辑作品的次数
                        PageStatistics.onEvent(context, "edit_goods_ok");
                        TCAgent.onEvent(context, "edit_goods_ok");
                    } else {
                        //统计添加作品的次数
                        PageStatistics.onEvent(context, "add_goods_ok");
                        TCAgent.onEvent(context, "add_goods_ok");
                    }

                    // On success, notifies listeners on the default EventBus with code -1001 and
                    // returns RESULT_OK with "from_event" set to true.
                    EventBus.getDefault().post(new CommentEvent(true, -1001, null));
                    houseIntent.putExtra("from_event", true);
                    setResult(RESULT_OK, houseIntent);
                    finish();
                }
                // The server's desc message is shown on success and on failure alike.
                ToastUtil.showToast(context, dataBean.desc);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Restores the submit listener and hides the loading that may have stayed on
                // through the upload chain.
                btnSubmit.setOnClickListener(PublishGoodsActivity.this);
                hideLoading();
            }
        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Reads the launch extras; goodsId and eventId are null when absent, which the isEmpty
        // checks treat as empty.
        categoryIntent = new Intent(context, PublishedSortActivity.class);
        houseIntent = new Intent();

        isEditer = getIntent().getBooleanExtra("from_keeper", false);
        isEvent = getIntent().getBooleanExtra("from_event", false);
        goodsId = getIntent().getStringExtra("works_id");
        eventId = getIntent().getStringExtra("filter_id");

        descImageList = new ArrayList<>();
        descUrlList = new ArrayList<>();
        logoImageList = new ArrayList<>();
        coverImageList = new ArrayList<>();

        // The adapter gets the descImageList instance itself, with at most maxImgCount slots.
        imageAdapter = new PublishedImageAdapter(this, descImageList, maxImgCount);
        childGridView.setAdapter(imageAdapter);

        // 统计Page
        if (isEditer) {
            PageStatistics.onEvent(context, "edit_goods");
            TCAgent.onEvent(context, "edit_goods");
        } else {
            PageStatistics.onEvent(context, "add_ticket_goods");
            TCAgent.onEvent(context, "add_ticket_goods");
        }
    }

    @Override
    public void initListener() {
        // In edit mode, loads the existing goods; a missing goodsId shows an error and leaves the
        // form empty.
        imageAdapter.setOnItemClickListener(this);
        etGoodsDesc.setOnTouchListener(this);
        if (isEditer) {// 修改
            if (TextUtils.isEmpty(goodsId)) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            } else {
                showLoading(true);
                getGoodsInfoApi();
            }
        }

    }
}
