package com.mirinex.wutongtai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.page.stats.PageStatistics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.PublishedImageAdapter;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.event.CategoryEvent;
import com.mirinex.wutongtai.event.PulishedEvent;
import com.mirinex.wutongtai.service.ShareHelper;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.imagepicker.ui.ImagePreviewDelActivity;
import com.mirinex.wutongtai.model.CoverPicBean;
import com.mirinex.wutongtai.model.WorksCopyright;
import com.mirinex.wutongtai.model.WorksInfoModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.mirinex.wutongtai.widgets.SwitchButton;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click, touch, grid item and switch listener for its own views, so a single onClick
 * tells views apart by comparing the clicked view with each field.
 */
public class PublishedWorksActivity extends BaseFragmentActivity implements View.OnTouchListener, PublishedImageAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "PublishedWorksActivity";
    private TitleBar titleBar;
    private EditText etTitle, etContent;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private Button btnGambit, btnPublished;
    private ChildGridView childGridView;
    private int maxImgCount = 9;               //允许选择图片最大数
    private RelativeLayout rlSelectSort, rlSelectTag, rlSelectType, rlWorksLook, rlCover;
    private ImageView ivSharQzone, ivSharWX, ivSharSINA ,ivCover;
    private LinearLayout llCopyright;
    private TextView tvSort, tvTag, tvType, tvCopyright;
    private PublishedImageAdapter imageAdapter;
    private WorksCopyright.DataBean.ListBean copyBean;
    /**
     * The position the adapter passes for the add tile; uploadFile reuses the same value to mean
     * the cover upload rather than an image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Built once in initData and reused, so extras put on one launch stay on the Intent for the
     * next launch until they are overwritten.
     */
    private Intent sortIntent, tagIntenr, typeIntent, copyIntenr, lookIntent;
    /**
     * -1 means no category is chosen; categoryEventBus or the loaded works info sets it, and
     * upLoadBitmap rejects a negative value.
     */
    private int sortId = -1;
    /**
     * 0 means no type; 1, 2 and 3 come from the type picker or the loaded info and choose the
     * labels shown in tvType and tvCopyright.
     */
    private int publishedType = 0;
    private ArrayList<BaseBean> tagList;
    /**
     * Tag codes wrapped in commas, e.g. codes 5 and 8 give ",5,8,"; passed to the tag picker as
     * its current selection.
     */
    private String tagIds = "";
    /**
     * onActivityResult matches these on resultCode, not requestCode, so each picker must return
     * the same value it was started with as its result code.
     */
    public static final int RESULT_CODE_TAG = 1102;         //返回的标签code标识
    public static final int RESULT_CODE_COPY_RIGHT = 1103;    //返回的标识
    public static final int RESULT_CODE_TYPE = 1104;    //返回的标识
    private int copyId = -1;
    /**
     * Preset to true in initData for each platform bound in preferences, toggled in onClick, and
     * read after a successful publish to decide which shares to start.
     */
    private boolean isShareQZONE = false;
    private boolean isShareWXMOMENT = false;
    private boolean isShareSINA = false;
    private SwitchButton switchOpen;
    private boolean isFormJPush = false; //是否是来自极光推送
    private boolean isEditWork = false; //是否是编辑作品
    private boolean isFromUser = false;
    /**
     * Server id of the post being edited; 0 when creating, and sent as worksId in the publish
     * payload either way.
     */
    private int worksId = 0;
    private WorksInfoModel.DataBean.WorksInfoBean worksInfo = null;
    /**
     * Records of uploaded or already remote images in upload order, filled by uploadFile and
     * turned into worksContent by publishWorks; cleared at the start of every publish attempt.
     */
    private ArrayList<CoverPicBean> imageUrlList = new ArrayList<>();

    /**
     * Configures the shared ImagePicker singleton before each picker launch, because its settings
     * carry over between launches: the cover picker is single-select, the image picker
     * multi-select with a limit of maxImgCount that onItemClick then narrows.
     */
    private void initImagePicker(boolean isCover) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        if (isCover) {
            imagePicker.setMultiMode(false);
        } else {
            imagePicker.setMultiMode(true);
            imagePicker.setSelectLimit(maxImgCount);
        }
    }

    /**
     * 校验输入后开始上传图片
     */
    private void upLoadBitmap() {
        // Checks run in order and stop at the first failure with a toast, so the user sees one
        // problem at a time; the title is measured after trimming, so 31 non-space characters fail
        // while surrounding spaces do not count.
        if (etTitle.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(context, getString(R.string.title_error));
            return;
        }
        if (etTitle.getText().toString().trim().length() > 30) {
            ToastUtil.showToast(context, getString(R.string.hint_title_error));
            return;
        }

        // TextUtils.isEmpty also covers the null that coverUrl holds until a cover is picked or
        // loaded.
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.showToast(context, getString(R.string.str_setting_cover));
            return;
        }

        if (sortId < 0) {
            ToastUtil.showToast(context, getString(R.string.select_sort));
            return;
        }

        if (tagList == null || tagList.size() == 0) {
            ToastUtil.showToast(context, getString(R.string.select_tag));
            return;
        }
        if (publishedType == 0) {
            ToastUtil.showToast(context, getString(R.string.selection_type));
            return;
        }
        if (copyId < 0 && publishedType == 3) {
            ToastUtil.showToast(context, getString(R.string.reprint_address));
            return;
        }
        if (copyId < 0) {
            ToastUtil.showToast(context, getString(R.string.selection_copyright));
            return;
        }
        if (selImageList == null || selImageList.size() == 0) {
            ToastUtil.showToast(context, getString(R.string.add_pic));
            return;
        }

        // Cleared here because uploadFile decides it is done by comparing this list's size with
        // selImageList's, so entries left from an earlier failed attempt would end the chain too
        // soon.
        imageUrlList.clear();

        // A remote cover, as set when editing, needs no upload because coverItem already comes
        // from the works info, so the chain starts at image 0; a local cover first goes through
        // the IMAGE_ITEM_ADD step.
        if (coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
            uploadFile(0);
        } else {
            uploadFile(IMAGE_ITEM_ADD);
        }
    }

    /**
     * Uploads one item and, from its callback, calls itself for the next index, so uploads run
     * strictly one after another. With a local cover and three images the calls are -1, 0, 1, 2;
     * after index 2 imageUrlList holds three entries, equal to selImageList's size, and
     * publishWorks runs. A failure ends the chain and reattaches the publish button's listener.
     */
    private void uploadFile(final int position) {

        if (!NetworkUtil.checkNetwork(context)) {
            // Reattaches the listener detached by the previous step; without this the publish
            // button would stay dead after the network drops mid-chain.
            btnPublished.setOnClickListener(this);
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        // Detaching the listener keeps a second tap from starting a parallel chain; each failure
        // path and publishWorks's onFinished attach it again.
        btnPublished.setOnClickListener(null);

        HashMap<String, String> params = new HashMap<>();
        if (IMAGE_ITEM_ADD == position) {
            showLoading(false, String.format(getString(R.string.upload_ing_1)));
            params.put("imgUrl", coverUrl);
        } else {
            // The progress text gets the 1-based index and the total, e.g. position 1 of five
            // images shows 2 and 5.
            showLoading(false, String.format(getString(R.string.upload_ing), position + 1, selImageList.size()));

            // Original images are sent by path and others by compressPath; if the chosen one is
            // already a URL the image is on the server, so it is recorded without a request and
            // the next index is called directly.
            if (selImageList.get(position).isOriginal) {
                if (selImageList.get(position).path.startsWith("http://") || selImageList.get(position).path.startsWith("https://")) {
                    CoverPicBean coverPic = new CoverPicBean();
                    coverPic.setAbsolutePath(selImageList.get(position).path);
                    coverPic.setTxt(selImageList.get(position).txt);

                    imageUrlList.add(coverPic);
                    if (imageUrlList.size() < selImageList.size()) {
                        uploadFile(position + 1);
                    } else {
                        hideLoading();
                        publishWorks();
                    }

                    return;
                }
                params.put("imgUrl", selImageList.get(position).path);
            } else {
                if (selImageList.get(position).compressPath.startsWith("http://") || selImageList.get(position).compressPath.startsWith("https://")) {
                    CoverPicBean coverPic = new CoverPicBean();
                    coverPic.setAbsolutePath(selImageList.get(position).path);
                    coverPic.setTxt(selImageList.get(position).txt);

                    imageUrlList.add(coverPic);
                    if (imageUrlList.size() < selImageList.size()) {
                        uploadFile(position + 1);
                    } else {
                        hideLoading();
                        publishWorks();
                    }

                    return;
                }
                params.put("imgUrl", selImageList.get(position).compressPath);
            }
        }

        HttpUtil.uploadFile(context, ApiUrls.UPLOAD_IMAGE, params, new ResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                Logger.logVerbose(TAG, result);
                // Parsed first as BaseBean to read code and desc; the data array is then read from
                // a second parse of the same text.
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    hideLoading();
                    btnPublished.setOnClickListener(PublishedWorksActivity.this);
                    ToastUtil.showToast(context, getString(R.string.upload_fail));
                    return;
                }
                if (baseBean.code == 1) {
                    // The response data is an array, and only its first element is used as the
                    // uploaded image's record.
                    JSONArray jsonArray = JSON.parseObject(result).getJSONArray("data");
                    if (IMAGE_ITEM_ADD == position) {  //封面走这里
                        // The cover's record is kept in coverItem for the cover block of
                        // publishWorks, and the image chain then starts at 0.
                        coverItem = JSON.parseObject(jsonArray.getJSONObject(0).toString(), CoverPicBean.class);
                        if (coverItem != null) {
                            uploadFile(0);
                        } else {
                            hideLoading();
                            ToastUtil.showToast(context, getString(R.string.upload_fail));
                            btnPublished.setOnClickListener(PublishedWorksActivity.this);
                        }
                    } else {
                        CoverPicBean itemPic = JSON.parseObject(jsonArray.getJSONObject(0).toString(), CoverPicBean.class);
                        // The caption is copied from the selected image, since the upload response
                        // carries none.
                        itemPic.setTxt(selImageList.get(position).txt);
                        imageUrlList.add(itemPic);
                        if (imageUrlList.size() < selImageList.size()) {
                            uploadFile(position + 1);
                        } else {
                            hideLoading();
                            publishWorks();
                        }
                    }

                } else {
                    hideLoading();
                    btnPublished.setOnClickListener(PublishedWorksActivity.this);
                    // A code other than 1 shows the server's desc text as the message.
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                btnPublished.setOnClickListener(PublishedWorksActivity.this);
                Logger.logVerbose(TAG, ex.getMessage());
                ToastUtil.showToast(context, getString(R.string.data_error));
                hideLoading();
            }

            public void onCancelled(Exception cex) {
                btnPublished.setOnClickListener(PublishedWorksActivity.this);
                Logger.logVerbose(TAG, "onCancelled");
                hideLoading();
            }

            @Override
            public void onFinished() {
                // Nothing is reset here, because after a success the chain continues and the
                // listener must stay detached until publishing ends.
                Logger.logVerbose(TAG, "onFinished");
            }
        });
    }

    /**
     * 上传作品
     */
    private void publishWorks() {
        if (!NetworkUtil.checkNetwork(context)) {
            btnPublished.setOnClickListener(this);
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        // The loading view stays up through the request and is hidden in onFinished.
        showLoading(false);
        btnPublished.setOnClickListener(null);

        HashMap<String, String> params = new HashMap<>();

        JSONObject dataMap = new JSONObject();
        // Credentials go inside the JSON object, and the whole object is sent as the single form
        // parameter data.
        dataMap.put("memberId", UserPrefs.getMemberId(context));
        dataMap.put("token", UserPrefs.getToken(context));
        dataMap.put("worksId", worksId);
        dataMap.put("categoryId", sortId);

        //系统，用户标签
        JSONArray systemTagObr = new JSONArray();
        JSONArray userTagObr = new JSONArray();
        // Type 1 tags go to systemTag as bare code strings and type 2 tags to userTag as objects
        // that use desc for both name fields; tags of any other type are left out.
        for (int i = 0; i < tagList.size(); i++) {
            if (1 == tagList.get(i).type) {
                systemTagObr.add(String.valueOf(tagList.get(i).code));
            } else if (2 == tagList.get(i).type) {
                JSONObject userTagMap = new JSONObject();
                userTagMap.put("tagId", String.valueOf(tagList.get(i).code));
                userTagMap.put("zh_name", tagList.get(i).desc);
                userTagMap.put("en_name", tagList.get(i).desc);
                userTagObr.add(userTagMap);
            }
        }
        dataMap.put("systemTag", systemTagObr);
        dataMap.put("userTag", userTagObr);

        //版权信息
        JSONObject copyMap = new JSONObject();
        copyMap.put("works_title", etTitle.getText().toString());
        copyMap.put("works_type", publishedType);
        if (copyId == 0) {
            copyMap.put("sharedUrl", tvCopyright.getText());
            copyMap.put("copyrightId", "");
        } else {
            copyMap.put("copyrightId", copyId);
            copyMap.put("sharedUrl", "");
        }
        dataMap.put("works", copyMap);

        //播值，每次循环加一级，文本如果存在放在第一条
        JSONArray picList = new JSONArray();
        // sort numbers every content block in display order. With body text, a captioned image A
        // and a plain image B the blocks are text 0, A 1, caption 2, B 3; without body text A
        // starts at 0.
        int sort = 0;
        if (etContent.getText().toString().trim().length() > 0) {
            JSONObject textMap = new JSONObject();
            textMap.put("sort", "0");
            textMap.put("type", "2");
            textMap.put("img_intro", etContent.getText().toString());
            picList.add(textMap);
            sort = 1;
        }
        for (int i = 0; i < imageUrlList.size(); i++) {
            JSONObject picMap = new JSONObject();
            picMap.put("sort", String.valueOf(sort));
            picMap.put("type", "1");
            picMap.put("img_intro", imageUrlList.get(i).getAbsolutePath());
            picList.add(picMap);
            sort += 1;
            if (!TextUtils.isEmpty(imageUrlList.get(i).getTxt())) {
                JSONObject txtMap = new JSONObject();
                txtMap.put("sort", String.valueOf(sort));
                txtMap.put("type", "2");
                txtMap.put("img_intro", imageUrlList.get(i).getTxt());
                picList.add(txtMap);
                sort += 1;
            }
        }
        dataMap.put("worksContent", picList);
        // A checked switch sends 0 and an unchecked one 1; getHttpWorkInfo maps the loaded value
        // back the same way.
        if (switchOpen.isChecked()) {
            dataMap.put("isReviewLook", 0);
        } else {
            dataMap.put("isReviewLook", 1);
        }

        //封面信息
        JSONObject coverObr = new JSONObject();
        // For a remote cover coverItem is expected to be set already, which getHttpWorkInfo does
        // when editing; a local cover gets it from the cover upload step.
        if (coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
            coverObr.put("url", coverItem.getRelativePath());
            coverObr.put("absolutePath", coverItem.getAbsolutePath());
            coverObr.put("width", coverItem.getWidth());
            coverObr.put("height", coverItem.getHeight());
            dataMap.put("cover", coverObr);
        } else if (coverItem == null) {
            ToastUtil.showToast(context, getString(R.string.str_setting_cover));
            return;
        } else {
            coverObr.put("url", coverItem.getRelativePath());
            coverObr.put("absolutePath", coverItem.getAbsolutePath());
            coverObr.put("width", coverItem.getWidth());
            coverObr.put("height", coverItem.getHeight());
            dataMap.put("cover", coverObr);
        }

        params.put("data", dataMap.toString());
        HttpUtil.postDirect(context, ApiUrls.PUBLISH_WORKS, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Results arriving while isOnPauseBefore is false are dropped, and onFinished then
                // also skips hiding the loading view and restoring the button.
                if (!isOnPauseBefore) {
                    return;
                }

                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null)
                    return;
                // Codes 1 and 1000 both count as success.
                if (1 == baseBean.code || 1000 == baseBean.code) {
                    HashMap<String, String> value = new HashMap<String, String>();
                    value.put("imageSize", imageUrlList.size() + "");
                    value.put("sort", tvSort.getText().toString());
                    value.put("tag", tvTag.getText().toString());
                    value.put("type", tvType.getText().toString());
                    value.put("copy", tvCopyright.getText().toString());

                    if (isShareWXMOMENT)
                        value.put("share0", "wx");
                    if (isShareQZONE)
                        value.put("share1", "qzone");
                    if (isShareSINA)
                        value.put("share2", "sina");

                    if(isEditWork){
                        value.put("editWork", "1");
                        ToastUtil.showToast(context, getString(R.string.works_edit_success_title));
                        PageStatistics.onEvent(context, "edit_works_success");
                        TCAgent.onEvent(context, "edit_works_success");
                    }else {
                        value.put("pushWork", "1");
                        ToastUtil.showToast(context, getString(R.string.works_published_success_title));
                    }

                    PageStatistics.onEvent(context, "published_works_success",value);
                    TCAgent.onEvent(context, "published_works_success", "works", value);
                    // Subscribers to PulishedEvent elsewhere in the app learn that a post went
                    // through.
                    EventBusHolder.getEventBus().post(new PulishedEvent(true, null, 0, null));
                    try {
                        boolean isShareing = false;
                        // The new id comes from data.worksId in the response; if reading it or any
                        // share call throws, the catch only finishes the screen, with no
                        // navigation.
                        String workId = JSON.parseObject(result).getJSONObject("data").getString("worksId");
                        final Intent intent = new Intent(context, UserItemFragmentActivity.class);
                        if (isShareSINA) {
                            isShareing = true;
                            // Each share sends the title, share_content formatted with the
                            // nickname, the title and the detail link, the first uploaded image as
                            // thumbnail, and the share link; several platforms may be started one
                            // after another.
                            ShareHelper.share(PublishedWorksActivity.this, AppConstants.SharePlatform.SINA,
                                    etTitle.getText().toString(),
                                    String.format(getString(R.string.share_content),
                                            UserPrefs.getNickName(context), etTitle.getText().toString(), ApiUrls.WORKS_DETAIL + workId),
                                    imageUrlList.get(0).getAbsolutePath(), ApiUrls.WORKS_SHARE + workId);
                        }
                        if (isShareQZONE) {
                            isShareing = true;
                            ShareHelper.share(PublishedWorksActivity.this, AppConstants.SharePlatform.QZONE,
                                    etTitle.getText().toString(),
                                    String.format(getString(R.string.share_content),
                                            UserPrefs.getNickName(context), etTitle.getText().toString(), ApiUrls.WORKS_DETAIL + workId),
                                    imageUrlList.get(0).getAbsolutePath(), ApiUrls.WORKS_SHARE + workId);
                        }
                        if (isShareWXMOMENT) {
                            isShareing = true;
                            ShareHelper.share(PublishedWorksActivity.this, AppConstants.SharePlatform.WXMOMENT,
                                    etTitle.getText().toString(),
                                    String.format(getString(R.string.share_content),
                                            UserPrefs.getNickName(context), etTitle.getText().toString(), ApiUrls.WORKS_DETAIL + workId),
                                    imageUrlList.get(0).getAbsolutePath(), ApiUrls.WORKS_SHARE + workId);
                        }

                        // When a share was started the screen stays up behind a loading view for
                        // 3000 ms before navigating and finishing; btnGambit only serves as the
                        // view the delay is posted on.
                        if (isShareing) {
                            showLoading(false);

                            btnGambit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    intent.putExtra("tab_position", 1);
                                    // The works tab opens only for a new post not launched with
                                    // from_find; edits and posts from that entry point just close.
                                    if (!isFromUser && !isEditWork) {
                                        startActivity(intent);
                                    }
                                    hideLoading();
                                    finish();
                                }
                            }, 3000);
                        } else {
                            intent.putExtra("tab_position", 1);
                            if (!isFromUser && !isEditWork) {
                                startActivity(intent);
                            }
                            finish();
                        }
                    } catch (Exception e) {
                        finish();
                    }
                } else {
                    // Failure is recorded in both analytics services before the message is shown.
                    PageStatistics.onEvent(context, "published_works_fail");
                    TCAgent.onEvent(context, "published_works_fail");
                    try {
                        // If showing desc throws, a generic failure message is shown instead.
                        ToastUtil.showToast(context, baseBean.desc);
                    } catch (Exception e) {
                        ToastUtil.showToast(context, getString(R.string.works_published_fail_title));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors are counted as publish failures; the button and loading
                // view are reset in onFinished.
                PageStatistics.onEvent(context, "published_works_fail");
                TCAgent.onEvent(context, "published_works_fail");
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {
            }

            @Override
            public void onFinished() {
                // This is the one place where the loading view is hidden and the publish button
                // reattached after a finished request, for success and failure alike.
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
                btnPublished.setOnClickListener(PublishedWorksActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1004) {
            if (intent == null) {
                return;
            }

            if (requestCode == REQUEST_CODE_WORKS_COVER) {
                // Only the first item becomes the cover, since the cover picker is set to
                // single-select; an empty result clears the cover.
                coverImageList = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
                if (coverImageList != null && coverImageList.size() > 0) {
                    coverUrl = coverImageList.get(0).path;
                    ImageDisplayUtil.displayImage("file://" + coverUrl, ivCover);
                } else {
                    ivCover.setImageResource(R.drawable.ic_picture_loading);
                    coverUrl = "";
                }
            } else if (requestCode == 100) {  //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
                //本次选择的照片都加进去
                selImageList.addAll(images);
                // The adapter is refreshed with the grown list so the grid shows the new images.
                imageAdapter.setItems(selImageList);
            }
        } else if (resultCode == 1005) {
            if (intent == null) {
                return;
            }

            if (requestCode == 101) {  //预览返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_image_items");
                // Preview returns the whole remaining list, so it replaces selImageList instead of
                // being added to it.
                selImageList.clear();
                selImageList.addAll(images);
                imageAdapter.setItems(selImageList);
            } else if (requestCode == REQUEST_CODE_PREVIEW_WORKS_COVER) {
                coverImageList = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_image_items");
                if (coverImageList != null && coverImageList.size() > 0) {
                    coverUrl = coverImageList.get(0).path;
                    // Unlike a fresh pick, a previewed cover may be the remote URL loaded for an
                    // edit, so the scheme is added only to local paths.
                    if (coverUrl.startsWith("http://") || coverUrl.startsWith("https://")) {
                        ImageDisplayUtil.displayImage(coverUrl, ivCover);
                    } else {
                        ImageDisplayUtil.displayImage("file://" + coverUrl, ivCover);
                    }
                } else {
                    ivCover.setImageResource(R.drawable.ic_picture_loading);
                    coverUrl = "";
                }
            }

        } else if (resultCode == RESULT_CODE_TAG) {     //标签返回数据
            if (intent != null) {
                tagList = (ArrayList<BaseBean>) intent.getSerializableExtra("gam_type");
                if (tagList != null && tagList.size() > 0) {
                    StringBuilder names = new StringBuilder();
                    StringBuilder ids = new StringBuilder();
                    // Builds display names joined by commas and ids wrapped in commas; tags 5 "a"
                    // and 8 "b" give "a,b" and ",5,8,".
                    for (int i = 0; i < tagList.size(); i++) {
                        ids.append(",");
                        ids.append(String.valueOf(tagList.get(i).code));
                        if (i == 0) {
                            names.append(tagList.get(i).desc);
                        } else {
                            names.append(",");
                            names.append(tagList.get(i).desc);
                        }
                    }
                    ids.append(",");
                    tvTag.setText(names.toString());
                    this.tagIds = ids.toString();
                } else {
                    tvTag.setText("");
                    tagIds = "";
                }
            } else {
                // A tag picker that returns no data clears the current selection.
                if (tagList != null)
                    tagList.clear();
                tvTag.setText("");
                tagIds = "";
            }
        } else if (resultCode == RESULT_CODE_TYPE) {     //发表类型返回数据
            if (intent != null) {
                int id = intent.getIntExtra("filter_id", -1);
                if (1 == id) {
                    tvType.setText(getString(R.string.designer_works));
                    tvCopyright.setText(getString(R.string.copyright));

                } else if (2 == id) {
                    tvType.setText(getString(R.string.designer_txt));
                    tvCopyright.setText(getString(R.string.copyright));
                } else if (3 == id) {
                    tvType.setText(getString(R.string.find_type_3));
                    tvCopyright.setText(getString(R.string.reprint_address));
                } else {
                    tvType.setText("");
                    publishedType = 0;
                }

                if (publishedType == 0) {
                    this.publishedType = id;
                } else if (publishedType != id) {
                    copyId = -1;
                    this.publishedType = id;
                }
            } else {
                tvType.setText("");
                publishedType = 0;
                copyId = -1;
            }

        } else if (resultCode == RESULT_CODE_COPY_RIGHT) {     //版权返回数据
            if (intent != null) {
                copyBean = (WorksCopyright.DataBean.ListBean) intent.getSerializableExtra("gam_type");
                if (copyBean != null) {
                    tvCopyright.setText(copyBean.getCopyTitle());
                    copyId = copyBean.getCopyId();
                } else {
                    copyId = -1;
                    tvCopyright.setText(getString(R.string.copyright));
                }
            } else {
                copyId = -1;
                tvCopyright.setText(getString(R.string.copyright));
            }

        }
    }

    /**
     * Server record of the cover (relative path, absolute path, width, height) that publishWorks
     * sends; set by the cover upload or, when editing, from the loaded works info.
     */
    private CoverPicBean coverItem;

    /**
     * Cover selection handed to the preview screen when ivCover is tapped; holds the one picked or
     * loaded cover.
     */
    private ArrayList<ImageItem> coverImageList;

    /**
     * Local path or remote URL of the cover; the http/https prefix decides whether it still needs
     * uploading.
     */
    private String coverUrl;
    /**
     * Request codes for the cover picker and cover preview, kept apart from 100 and 101 used for
     * the image grid.
     */
    private final int REQUEST_CODE_WORKS_COVER = 4001;
    private final int REQUEST_CODE_PREVIEW_WORKS_COVER = 4002;

    /**
     * The category screen is started without a result, so its choice arrives here as a
     * CategoryEvent on the main thread; unsuccessful events are ignored and a null dataBean clears
     * the choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void categoryEventBus(CategoryEvent event) {
        if (event.isSuccess) {
            if (event.dataBean != null) {
                tvSort.setText(event.dataBean.getCategoryTitle());
                sortId = event.dataBean.getCategoryId();
            } else {
                tvSort.setText("");
                sortId = -1;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.etContent) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Activity中dispatchTouchEvent方法优先于View的onTouch()执行。
            View v = getCurrentFocus();
            // 点击空白处要隐藏键盘
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position != IMAGE_ITEM_ADD) {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getItems());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("edit_work", true);
            startActivityForResult(intent, 101);
        } else {
            initImagePicker(false);
            // Set after initImagePicker(false), which sets the full nine; the limit is the free
            // slots, so 4 chosen images leave 5.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 编辑作品信息
     */
    public void getHttpWorkInfo() {
        showLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("worksId", String.valueOf(worksId));
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        HttpUtil.postAndCache(context, ApiUrls.WORKS_INFO, params, true, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }

                hideLoading();
                WorksInfoModel baseBean = JSON.parseObject(result, WorksInfoModel.class);

                if (baseBean == null) {
                    loadingFail(failListener, getString(R.string.data_error));
                    return;
                }

                if (baseBean.code == 1) {
                    if (baseBean.getData() != null && baseBean.getData().getWorksInfo() != null) {
                        // The previous image list is cleared so a retry does not duplicate images.
                        worksInfo = baseBean.getData().getWorksInfo();

                        selImageList.clear();
                        etTitle.setText(worksInfo.getWorksTitle());
                        if (!TextUtils.isEmpty(worksInfo.getWorksTitle())) {
                            etTitle.setSelection(etTitle.length());
                        }

                        // Rebuilds body text and captions from the flat content array: text before
                        // the first image becomes body text, text after an image becomes its
                        // caption, and consecutive texts are joined. [T1, I1, T2, I2, T3] gives
                        // body T1, I1 captioned T2 and I2 captioned T3.
                        if (worksInfo.getContentArray() != null) {
                            String txt = "";
                            for (int i = 0; i < worksInfo.getContentArray().size(); i++) {
                                WorksInfoModel.DataBean.WorksInfoBean.ContentArrayBean bean = worksInfo.getContentArray().get(i);
                                if (bean.type == 2) {
                                    txt += bean.getContent();
                                } else if (bean.type == 1) {
                                    if (selImageList.size() == 0) {
                                        etContent.setText(txt);
                                        if (!TextUtils.isEmpty(txt)) {
                                            etContent.setSelection(etContent.length());
                                        }
                                        txt = "";
                                    }
                                    ImageItem itemImage = new ImageItem();
                                    // The URL is stored as both path and compressPath, so
                                    // uploadFile sees the image as already remote whichever field
                                    // it reads.
                                    itemImage.path = bean.getContent();
                                    itemImage.compressPath = bean.getContent();
                                    if (selImageList.size() > 0 && !TextUtils.isEmpty(txt)) { //从上一个图片添加说明
                                        selImageList.get(selImageList.size() - 1).txt = txt;
                                        txt = "";
                                    }
                                    selImageList.add(itemImage);
                                }
                            }

                            // Text after the last image becomes that image's caption.
                            if (!TextUtils.isEmpty(txt)) {
                                selImageList.get(selImageList.size() - 1).txt = txt;
                            }

                            imageAdapter.setItems(selImageList);
                        }

                        if (worksInfo.getCover() != null) {
                            // The loaded cover is a remote URL, so upLoadBitmap skips uploading
                            // it.
                            coverUrl = worksInfo.getCover().getAbsolutePath();
                            ImageDisplayUtil.displayImage(coverUrl, ivCover);

                            ImageItem coverImage = new ImageItem();
                            coverImage.path = coverUrl;
                            coverImage.compressPath = coverUrl;
                            // Added to coverImageList so that tapping ivCover previews it.
                            coverImageList.add(coverImage);

                            // coverItem is built from the response only if no cover upload has
                            // filled it yet; publishWorks reads it for a remote cover.
                            if (coverItem == null) {
                                coverItem = new CoverPicBean();
                                coverItem.setAbsolutePath(coverUrl);
                                coverItem.setRelativePath(worksInfo.getCover().getImgPath());
                                coverItem.setHeight(worksInfo.getCover().getHeight());
                                coverItem.setWidth(worksInfo.getCover().getWidth());
                            }
                        }

                        tvSort.setText(worksInfo.getCategoryName());
                        sortId = worksInfo.getCategoryId();

                        if (worksInfo.getTags() != null) {
                            StringBuilder names = new StringBuilder();
                            // Ids start with a comma and each kept tag appends its code and a
                            // comma, matching the ",5,8," form from the tag picker; null tags and
                            // tags without a name are skipped.
                            StringBuilder ids = new StringBuilder(",");
                            if (tagList == null) {
                                tagList = new ArrayList<>();
                            }

                            for (int i = 0; i < worksInfo.getTags().size(); i++) {
                                if(worksInfo.getTags().get(i) != null && !TextUtils.isEmpty(worksInfo.getTags().get(i).getTagName())) {
                                    BaseBean bean = new BaseBean();
                                    bean.code = worksInfo.getTags().get(i).getTagId();
                                    bean.desc = worksInfo.getTags().get(i).getTagName();
                                    bean.type = worksInfo.getTags().get(i).type;
                                    tagList.add(bean);

                                    names.append(bean.desc);
                                    ids.append(bean.code);
                                    if (i != worksInfo.getTags().size() - 1) {
                                        names.append(",");
                                    }
                                    ids.append(",");
                                }
                            }
                            tvTag.setText(names.toString());
                            tagIds = ids.toString();
                        }

                        publishedType = worksInfo.getWorksType();
                        if (1 == publishedType) {
                            tvType.setText(getString(R.string.designer_works));
                            tvCopyright.setText(worksInfo.getCopyText());
                            copyId = StringUtil.toIntSafely(worksInfo.getCopyrightId());
                        } else if (2 == publishedType) {
                            tvType.setText(getString(R.string.designer_txt));
                            tvCopyright.setText(worksInfo.getCopyText());
                            copyId = StringUtil.toIntSafely(worksInfo.getCopyrightId());
                        } else if (3 == publishedType) {
                            tvType.setText(getString(R.string.find_type_3));
                            if (TextUtils.isEmpty(worksInfo.getSharedUrl())) {
                                tvCopyright.setText(getString(R.string.reprint_address));
                            } else {
                                tvCopyright.setText(worksInfo.getSharedUrl());
                            }
                            copyId = StringUtil.toIntSafely(worksInfo.getCopyrightId());
                        }

                        // isReviewLook 0 turns the switch on and 1 turns it off; other values
                        // leave it as it was.
                        if (worksInfo.getIsReviewLook() == 0) {
                            switchOpen.setChecked(true);
                        } else if (1 == worksInfo.getIsReviewLook()) {
                            switchOpen.setChecked(false);
                        }

                    } else {
                        loadingFail(failListener, baseBean.desc);
                    }
                } else {
                    loadingFail(failListener, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                loadingFail(failListener, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {
                hideLoading();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Retry handler given to loadingFail: hides the failure view and requests the works info
     * again.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            showLoading(false);
            getHttpWorkInfo();
        }
    };

    @Override
    public void onBackPressed() {
        if (isFormJPush) {
            startToNextActivity(this, MainActivity.class);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The title bar's back arrow follows the same rule as onBackPressed.
     */
    TitleBar.OnLeftClickListener backClickListener = new TitleBar.OnLeftClickListener() {
        @Override
        public void onLeftClick() {
            if (isFormJPush) {
                startToNextActivity(PublishedWorksActivity.this, MainActivity.class);
            } else {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == rlSelectSort) {
            // The current category is passed in; the answer comes back through categoryEventBus,
            // not onActivityResult.
            sortIntent.putExtra("filter_id", sortId);
            startActivity(sortIntent);
        } else if (v == rlSelectTag) {
            tagIntenr.putExtra("filter_id", tagIds);
            // The current tag list is passed under the key works_id, along with the id string
            // under filter_id.
            tagIntenr.putExtra("works_id", tagList);
            startActivityForResult(tagIntenr, RESULT_CODE_TAG);
        } else if (v == rlSelectType) {
            typeIntent.putExtra("filter_id", publishedType);
            startActivityForResult(typeIntent, RESULT_CODE_TYPE);
        } else if (v == llCopyright) {
            if (publishedType == 0) {
                ToastUtil.showToast(context, getString(R.string.selection_type));
                return;
            }
            copyIntenr.putExtra("filter_id", copyId);
            copyIntenr.putExtra("works_id", publishedType);
            copyIntenr.putExtra("search_word", tvCopyright.getText());
            startActivityForResult(copyIntenr, RESULT_CODE_COPY_RIGHT);
        } else if (v == ivSharQzone) {
            // Each share icon toggles its flag and swaps between its normal and pressed image.
            if (isShareQZONE) {
                ivSharQzone.setImageResource(R.drawable.icon_qzone_normal);
                isShareQZONE = false;
            } else {
                ivSharQzone.setImageResource(R.drawable.icon_qzone_press);
                isShareQZONE = true;
            }
        } else if (v == ivSharWX) {
            if (isShareWXMOMENT) {
                ivSharWX.setImageResource(R.drawable.icon_wx_normal);
                isShareWXMOMENT = false;
            } else {
                ivSharWX.setImageResource(R.drawable.icon_wx_press);
                isShareWXMOMENT = true;
            }
        } else if (v == ivSharSINA) {
            if (isShareSINA) {
                ivSharSINA.setImageResource(R.drawable.icon_sina_normal);
                isShareSINA = false;
            } else {
                ivSharSINA.setImageResource(R.drawable.icon_sina_press);
                isShareSINA = true;
            }
        } else if (v == btnPublished) {
            PageStatistics.onEvent(context, "published_works_onclick");
            TCAgent.onEvent(context, "published_works_onclick");
            // The click is counted before validation, so taps that fail validation are counted
            // too.
            upLoadBitmap();

        } else if (v == rlWorksLook) {

            // The view-permission screen needs a title; the current title and worksId are passed
            // along.
            if (etTitle.length() == 0) {
                ToastUtil.showToast(context, getString(R.string.title_error));
                return;
            }

            lookIntent.putExtra("from_publish_work", true);
            lookIntent.putExtra("works_id", worksId);
            lookIntent.putExtra("search_word", etTitle.getText().toString());
            startActivity(lookIntent);


        } else if (v == rlCover) {
            initImagePicker(true);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_WORKS_COVER);
        } else if (v == ivCover) {
            // With a cover already chosen, tapping it opens preview with editing turned off;
            // otherwise it opens the single-select picker, as rlCover does.
            if(coverImageList != null && coverImageList.size() != 0) {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", coverImageList);
                intent.putExtra("selected_image_position", 0);
                intent.putExtra("image_edit", false);
                startActivityForResult(intent, REQUEST_CODE_PREVIEW_WORKS_COVER);
            }else{
                initImagePicker(true);
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_WORKS_COVER);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views that initData configures, and initData creates
        // the adapter initListener attaches to and reads the edit_work extra that decides whether
        // getHttpWorkInfo runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published);
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
        if (isEditWork) {
            getHttpWorkInfo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so the bus stops delivering CategoryEvent to a destroyed activity.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void initListener() {
        titleBar.setOnLeftClickListener(backClickListener);
        btnGambit.setOnClickListener(this);
        btnPublished.setOnClickListener(this);
        rlSelectSort.setOnClickListener(this);
        rlSelectTag.setOnClickListener(this);
        rlSelectType.setOnClickListener(this);
        llCopyright.setOnClickListener(this);
        ivSharQzone.setOnClickListener(this);
        rlCover.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        ivSharSINA.setOnClickListener(this);
        ivSharWX.setOnClickListener(this);
        // Lets onTouch keep the parent from taking scroll gestures meant for the body text.
        etContent.setOnTouchListener(this);
        imageAdapter.setOnItemClickListener(this);
        switchOpen.setOnCheckedChangeListener(this);
        rlWorksLook.setOnClickListener(this);
    }

    @Override
    public void initData() {
        sortIntent = new Intent(context, PublishedSortActivity.class);
        tagIntenr = new Intent(context, PublishedTagActivity.class);
        typeIntent = new Intent(context, PublishTypeActivity.class);
        copyIntenr = new Intent(context, PublishedCopyrightActivity.class);
        lookIntent = new Intent(context, UserWorkLookApplyListActivity.class);
        // Launch extras from_jpush, from_find, edit_work and works_id set the navigation rules and
        // edit mode.
        isFormJPush = getIntent().getBooleanExtra("from_jpush", false);
        isFromUser = getIntent().getBooleanExtra("from_find", false);
        isEditWork = getIntent().getBooleanExtra("edit_work", false);
        worksId = getIntent().getIntExtra("works_id", 0);

        if (isEditWork) {
            titleBar.setTitle(getString(R.string.edit_works));
        } else {
            titleBar.setTitle(getString(R.string.published_works));
        }
        // Both lists are created here, before the adapter and any edit load fill them.
        selImageList = new ArrayList<>();
        coverImageList = new ArrayList<>();

        // bind_other holds the bound platform codes wrapped in commas; each code present shows
        // that platform's share icon and preselects it, e.g. ",1,3," shows the WXMOMENT and SINA
        // icons. WXMOMENT also requires the checked app package to be installed.
        String other_str = UserPrefs.getString2(context, "bind_other");
        if (other_str.contains(",1,") && DeviceUtil.isAppInstalled(context,"com.tencent.mm")) {
            isShareWXMOMENT = true;
            ivSharWX.setVisibility(View.VISIBLE);
        }

        if (other_str.contains(",2,")) {
            isShareQZONE = true;
            ivSharQzone.setVisibility(View.VISIBLE);
        }

        if (other_str.contains(",3,")) {
            isShareSINA = true;
            ivSharSINA.setVisibility(View.VISIBLE);
        }
        childGridView.setNumColumns(5);
        // The adapter starts on selImageList and is given maxImgCount; later changes reach it
        // through setItems.
        imageAdapter = new PublishedImageAdapter(this, selImageList, maxImgCount);
        childGridView.setAdapter(imageAdapter);

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etContent = (EditText) findViewById(R.id.etContent);
        btnGambit = (Button) findViewById(R.id.btnGambit);
        btnPublished = (Button) findViewById(R.id.btnPublished);
        childGridView = (ChildGridView) findViewById(R.id.childGridView);
        rlSelectSort = (RelativeLayout) findViewById(R.id.rlSelectSort);
        rlSelectTag = (RelativeLayout) findViewById(R.id.rlSelectTag);
        rlSelectType = (RelativeLayout) findViewById(R.id.rlSelectType);
        tvSort = (TextView) findViewById(R.id.tvSort);
        tvTag = (TextView) findViewById(R.id.tvTag);
        tvType = (TextView) findViewById(R.id.tvType);
        llCopyright = (LinearLayout) findViewById(R.id.llCopyright);
        tvCopyright = (TextView) findViewById(R.id.tvCopyright);
        ivSharQzone = (ImageView) findViewById(R.id.ivSharQzone);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        ivSharWX = (ImageView) findViewById(R.id.ivSharWX);
        ivSharSINA = (ImageView) findViewById(R.id.ivSharSINA);
        switchOpen = (SwitchButton) findViewById(R.id.switchOpen);
        rlWorksLook = (RelativeLayout) findViewById(R.id.rlWorksLook);
        rlCover = (RelativeLayout) findViewById(R.id.rlCover);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected void onResume() {
        // Each resume records a page start and a view event in both analytics services; onPause
        // records the matching page end.
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("PublishedWorksActivity");
        TCAgent.onPageStart(this, "PublishedWorksActivity");
        PageStatistics.onEvent(this, "published_works");
        TCAgent.onEvent(this, "published_works");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("PublishedWorksActivity");
        TCAgent.onPageEnd(this, "PublishedWorksActivity");
    }

}
