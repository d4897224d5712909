package com.mirinex.wutongtai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.util.BitmapFileUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;
import analytics.page.stats.PageStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：组织者(个人)信息编辑
 */

public class OrganizersRedactActivity extends BaseFragmentActivity
        implements TitleBar.OnRightClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Used both as the log tag and as the page name reported to both analytics libraries in
     * onResume and onPause.
     */
    private static final String TAG = "OrganizersRedactActivity";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rlUserHead)
    RelativeLayout rlUserHead;
    @BindView(R.id.etCompany)
    EditText etCompany;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.rlNickName)
    RelativeLayout rlNickName;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rlDescribe)
    RelativeLayout rlDescribe;
    @BindView(R.id.etDescribe)
    EditText etDescribe;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.rlPhone)
    RelativeLayout rlPhone;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.rlEmail)
    RelativeLayout rlEmail;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.rlCompany)
    RelativeLayout rlCompany;
    @BindView(R.id.viewRoot)
    LinearLayout viewRoot;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ivUserHead)
    CircleImageView ivUserHead;
    @BindView(R.id.ivDeleteC)
    ImageView ivDeleteC;
    @BindView(R.id.ivDeleteN)
    ImageView ivDeleteN;
    @BindView(R.id.ivDeleteD)
    ImageView ivDeleteD;
    @BindView(R.id.ivDeleteP)
    ImageView ivDeleteP;
    @BindView(R.id.ivDeleteE)
    ImageView ivDeleteE;
    @BindView(R.id.rlHomePage)
    RelativeLayout rlHomePage;
    @BindView(R.id.etHomePage)
    EditText etHomePage;
    @BindView(R.id.ivDeleteH)
    ImageView ivDeleteH;
    @BindView(R.id.tvHomePage)
    TextView tvHomePage;

    private String logoUrl = "";
    /**
     * Keeps the displayable logo URL even after logoUrl is replaced by the upload's relative path;
     * it is the URL sent in the update RedactEvent.
     */
    private String logoAbsoluteUrl = "";
    private boolean isRedact = false;//是否是编辑模式
    /**
     * Becomes true only after a successful upload, and only then is organizersLogoUrl sent, so a
     * save that kept the old logo omits that parameter.
     */
    private boolean isUpload = false;//头像是否已上传
    /**
     * Set only in edit mode, from the "works_item" extra.
     */
    private SnsKeeperOrganizersModel.DataBean.TagBean tagBean;//编辑来的原数据

    /**
     * True when opened with "from_event": the form is read-only and the save button is hidden.
     */
    private boolean isFromEvent;
    /**
     * Empty means the save creates an organizer (scene "1"); otherwise the save updates this id
     * (scene "0").
     */
    private String organizerId = "";//组织者id

    //点击空白清除焦点
    private void clearFocus() {
        ivDeleteC.setVisibility(View.GONE);
        ivDeleteN.setVisibility(View.GONE);
        ivDeleteD.setVisibility(View.GONE);
        ivDeleteP.setVisibility(View.GONE);
        ivDeleteE.setVisibility(View.GONE);
        ivDeleteH.setVisibility(View.GONE);
        viewRoot.setFocusable(true);
        viewRoot.setFocusableInTouchMode(true);
        viewRoot.requestFocus();
    }

    //eidttext焦点改变时
    private void focusChange(boolean hasFocus, EditText editText, ImageView imageView) {
        // The icon shows only while the field both has focus and holds text; for example, focusing
        // an empty field or leaving any field hides it.
        if (hasFocus) {
            if (editText.getText().length() > 0) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    //初始化ImagePicker
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings govern the ImageGridActivity
        // started from onClick: no camera, rectangular crop with a 300x300 focus box, cached in
        // the app's image directory. Multi mode is on, but onActivityResult reads only the first
        // item.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(true);
        imagePicker.setCacheFolder(new File(BitmapFileUtil.getImageDir()));
        imagePicker.setCropShape(CropImageView.CropShape.RECTANGLE);
        imagePicker.setFocusWidth(300);
        imagePicker.setFocusHeight(300);
    }

    //上传文件
    private void uploadFile() {
        // Without network the upload is not attempted; hideLoading is called in case a dialog is
        // already shown.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false, getString(R.string.upload_ing_1));

        HashMap<String, String> params = new HashMap<>();
        String localPath = logoUrl.replaceFirst("file://", "");
        params.put("imgUrl", localPath);
        params.put("scene", "3");

        HttpUtil.uploadFile(context, ApiUrls.UPLOAD_FILE, params, new ResponseCallback() {
            // Set once the follow-up save has begun, so onFinished leaves the loading dialog to
            // the save request instead of hiding it.
            private boolean saveStarted = false;

            @Override
            public void onSuccess(String s) {
                Logger.logVerbose(TAG, s);
                // Reattaches the save button that sendUserInfoData detached before calling
                // uploadFile; the save call below detaches it again.
                titleBar.setOnRightClickListener(OrganizersRedactActivity.this);
                BaseBean baseBean = JSON.parseObject(s, BaseBean.class);
                // On an unparsable response saveStarted stays false, so onFinished hides the
                // loading dialog.
                if (baseBean == null) {
                    ToastUtil.showToast(context, getString(R.string.upload_fail));
                    return;
                }
                if (baseBean.code == 1) {
                    JSONObject json = JSON.parseObject(s);
                    try {
                        JSONObject jsonobject = json.getJSONObject("data");
                        logoUrl = jsonobject.getString("relativePath");
                        isUpload = true;
                        saveStarted = true;
                        sendUserInfoData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, getString(R.string.data_error));
                    }
                } else {
                    // The server rejected the upload; its desc text is shown, and onFinished hides
                    // the loading dialog.
                    titleBar.setOnRightClickListener(OrganizersRedactActivity.this);
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                titleBar.setOnRightClickListener(OrganizersRedactActivity.this);
                Logger.logVerbose(TAG, throwable.getMessage());
                ToastUtil.showToast(context, getString(R.string.data_error));
                hideLoading();
            }

            // A cancelled upload restores the save button and hides the loading dialog.
            public void onCancelled(Exception e) {
                titleBar.setOnRightClickListener(OrganizersRedactActivity.this);
                Logger.logVerbose(TAG, "onCancelled");
                hideLoading();
            }

            @Override
            public void onFinished() {
                Logger.logVerbose(TAG, "onFinished");
                if (!saveStarted)
                    hideLoading();
            }
        });
    }

    @Override
    public void initData() {
        // "edit_work" selects edit mode and "from_event" selects view-only mode. Both can be true,
        // which gives a prefilled form that cannot be edited.
        isRedact = getIntent().getBooleanExtra("edit_work", false);//是否从编辑组织者跳转
        isFromEvent = getIntent().getBooleanExtra("from_event", false);//从活动页跳转
        if (isFromEvent) {//只能查看
            // Non-focusable fields cannot be typed into, so their delete icons are never shown
            // through focus either.
            titleBar.hideRight();
            etCompany.setFocusable(false);
            etNickName.setFocusable(false);
            etEmail.setFocusable(false);
            etPhone.setFocusable(false);
            etDescribe.setFocusable(false);
            etHomePage.setFocusable(false);
            etHomePage.setHint("");
        }

        if (isRedact) {
            etHomePage.setHint("");
            tagBean = (SnsKeeperOrganizersModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
            logoUrl = tagBean.getOrganizersLogoUrl();
            logoAbsoluteUrl = tagBean.getOrganizersLogoUrl();
            ImageDisplayUtil.displayImage(logoUrl, ivUserHead);
            etCompany.setText(tagBean.getOrganizersTitle());
            etNickName.setText(tagBean.getOrganizersName());//昵称
            etPhone.setText(tagBean.getOrganizersPhone());//电话
            etEmail.setText(tagBean.getOrganizersEmail());//邮箱
            etDescribe.setText(tagBean.getOrganizersDesc());//描述
            etHomePage.setText(tagBean.getOrganizersWebUrl());//主页
            // A non-empty id here turns the later save into an update.
            organizerId = tagBean.getOrganizersId();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // etDescribe also gets the touch listener so onTouch can let it scroll its own text inside
        // the ScrollView.
        titleBar.setOnRightClickListener(this);
        viewRoot.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);
        etCompany.setOnFocusChangeListener(this);
        etNickName.setOnFocusChangeListener(this);
        etDescribe.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);
        etEmail.setOnFocusChangeListener(this);
        etHomePage.setOnFocusChangeListener(this);
        etDescribe.setOnTouchListener(this);
        // Each watcher is tied to one field and its delete icon. They are added after initData's
        // setText calls, so prefilled values do not show icons until the field is focused or
        // edited.
        etCompany.addTextChangedListener(new EditTextChangeListener(etCompany, ivDeleteC));
        etNickName.addTextChangedListener(new EditTextChangeListener(etNickName, ivDeleteN));
        etDescribe.addTextChangedListener(new EditTextChangeListener(etDescribe, ivDeleteD));
        etPhone.addTextChangedListener(new EditTextChangeListener(etPhone, ivDeleteP));
        etEmail.addTextChangedListener(new EditTextChangeListener(etEmail, ivDeleteE));
        etHomePage.addTextChangedListener(new EditTextChangeListener(etHomePage, ivDeleteH));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 and request code 100 match the picker launched from onClick. Picking only updates
        // local state; the upload waits until the user saves.
        if (resultCode == 1004 && data != null) {
            if (requestCode == 100) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                logoUrl = "file://" + images.get(0).path;
                logoAbsoluteUrl = "file://" + images.get(0).path;
                ImageDisplayUtil.displayImage(logoAbsoluteUrl, ivUserHead);
            } else {
                // A 1004 result for any other request code only shows a "no data" toast.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlUserHead:
                // isRapidClick throttles repeated taps, and view-only mode disables changing the
                // logo; clearFocus drops focus from whichever field was being edited.
                if (!ToastUtil.isRapidClick() && !isFromEvent) {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
                    clearFocus();
                }
                break;
            case R.id.ivDeleteC:
                // Clearing the text fires the field's watcher, which hides this icon.
                etCompany.setText("");
                break;
            case R.id.ivDeleteN:
                etNickName.setText("");
                break;
            case R.id.ivDeleteD:
                etDescribe.setText("");
                break;
            case R.id.ivDeleteP:
                etPhone.setText("");
                break;
            case R.id.ivDeleteE:
                etEmail.setText("");
                break;
            case R.id.ivDeleteH:
                etHomePage.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizers_redact);
        ButterKnife.bind(this);
        // ButterKnife.bind must come before the init methods because they all use bound views.
        // initData runs before initListener, which is why prefilling does not trigger the text
        // watchers.
        initView();
        initData();
        initListener();
        initImagePicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Dispatches by view identity so each field toggles only its own delete icon.
        if (v == etNickName)
            focusChange(hasFocus, etNickName, ivDeleteN);
        if (v == etDescribe)
            focusChange(hasFocus, etDescribe, ivDeleteD);
        if (v == etPhone)
            focusChange(hasFocus, etPhone, ivDeleteP);
        if (v == etEmail)
            focusChange(hasFocus, etEmail, ivDeleteE);
        if (v == etCompany)
            focusChange(hasFocus, etCompany, ivDeleteC);
        if (v == etHomePage)
            focusChange(hasFocus, etHomePage, ivDeleteH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing for both analytics libraries, pairing with the start calls in
        // onResume.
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
        // Throttles rapid taps. While a request is running the listener is detached, so taps do
        // not reach this method at all.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        sendUserInfoData();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch down on the blank root area clears focus. For etDescribe, asking the parent not
        // to intercept lets the multi-line field scroll its text instead of the ScrollView taking
        // the gesture. Returning false lets normal touch handling continue.
        if (v == viewRoot && event.getAction() == MotionEvent.ACTION_DOWN) {
            clearFocus();
        } else if (v == etDescribe) {
            v.getParent().requestDisallowInterceptTouchEvent(true);

        }
        return false;
    }

    //保存数据，发送服务器
    public void sendUserInfoData() {

        // Checks run in a fixed order: logo, name, email present and valid, phone present and
        // valid, description, homepage scheme. The first failure shows its toast and stops;
        // company is not required.
        if (TextUtils.isEmpty(logoUrl)) {
            ToastUtil.showToast(context, getString(R.string.str_choose_icon));
            return;
        }
        if (TextUtils.isEmpty(etNickName.getText())) {
            ToastUtil.showToast(context, getString(R.string.sns_name_hint_1));
            return;
        }
        if (TextUtils.isEmpty(etEmail.getText())) {
            ToastUtil.showToast(context, getString(R.string.sns_email_hint_1));
            return;
        }
        if (etEmail.length() > 0 && !StringUtil.isEmail(etEmail.getText().toString())) {
            ToastUtil.showToast(context, getString(R.string.email_true));
            return;
        }
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtil.showToast(context, getString(R.string.sns_phone_hint_1));
            return;
        }
        if (etPhone.length() > 0 && !StringUtil.isPhoneNumber(etPhone.getText().toString())) {

            ToastUtil.showToast(context, getString(R.string.phone_true));
            return;
        }
        if (TextUtils.isEmpty(etDescribe.getText())) {
            ToastUtil.showToast(context, getString(R.string.str_organizer_describe_1));
            return;
        }
        if (!TextUtils.isEmpty(etHomePage.getText()) && !etHomePage.getText().toString().startsWith("http://")
                && !etHomePage.getText().toString().startsWith("https://")) {
            ToastUtil.showToast(context, getString(R.string.str_url_error));
            return;
        }

        // A local logo must be uploaded first. The button is detached here and reattached by the
        // upload callbacks, and upload success calls back into this method.
        if (logoUrl.startsWith("file://")) {
            titleBar.setOnRightClickListener(null);
            uploadFile();
        } else {
            if (!NetworkUtil.checkNetwork(context)) {
                hideLoading();
                ToastUtil.showToast(context, getString(R.string.hint_not_net));
                return;
            }
            showLoading(false);
            titleBar.setOnRightClickListener(null);
            HashMap<String, String> params = new HashMap<>();
            // The member id and token from UserPrefs identify the user to the save API.
            params.put("memberId", UserPrefs.getMemberId(context));
            params.put("token", UserPrefs.getToken(context));
            //0：更新，1：新增
            if (TextUtils.isEmpty(organizerId)) {//新增
                params.put("scene", "1");
            } else {
                params.put("organizersId", organizerId);
                params.put("scene", "0");
            }
            if (isUpload)
                params.put("organizersLogoUrl", logoUrl);
            // Company and name are trimmed; homepage, description, phone and email are sent
            // exactly as typed.
            params.put("organizersTitle", etCompany.getText().toString().trim());//公司
            params.put("organizersName", etNickName.getText().toString().trim());//昵称
            params.put("organizersWebUrl", etHomePage.getText().toString());//主页
            params.put("organizersDesc", etDescribe.getText().toString());//描述
            params.put("organizersPhone", etPhone.getText().toString());
            params.put("organizersEmail", etEmail.getText().toString());


            HttpUtil.postDirect(context, ApiUrls.SAVE_ORGANIZERS, params, new ResponseCallback() {
                @Override
                public void onSuccess(String s) {
                    // When the inherited isOnPauseBefore flag is false, the response is dropped
                    // without any UI work.
                    if (!isOnPauseBefore) return;
                    UserInfo baseModel = JSON.parseObject(s, UserInfo.class);
                    if (baseModel == null) {
                        hideLoading();
                        ToastUtil.showToast(context, getString(R.string.data_error));
                        return;
                    }
                    ToastUtil.showToast(context, baseModel.desc);
                    // The server's desc is toasted either way. On code 1, a new organizer posts
                    // RedactEvent type 1 with an empty id and logoUrl (the relative path if just
                    // uploaded); an update posts type 0 with the id and logoAbsoluteUrl; the
                    // screen then finishes without hiding the loading dialog.
                    if (1 == baseModel.code) {

                        //如果是历史组织者则id不变，如果是新建组织者，id为空
                        if (TextUtils.isEmpty(organizerId))//新建
                            EventBus.getDefault().post(new RedactEvent(1, "", logoUrl));
                        else
                            EventBus.getDefault().post(new RedactEvent(0, organizerId, logoAbsoluteUrl));

                        finish();
                    } else {
                        hideLoading();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On a failed request the error toast is shown and the loading dialog hidden;
                    // the save button is reattached in onFinished.
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    hideLoading();
                }

                public void onCancelled(Exception e) {
                    hideLoading();
                }

                @Override
                public void onFinished() {
                    // Reattaches the save button after the request unless isOnPauseBefore is
                    // false.
                    if (!isOnPauseBefore) return;
                    titleBar.setOnRightClickListener(OrganizersRedactActivity.this);
                }

            });


        }

    }

    /**
     * 输入变化时显示或隐藏删除按钮
     */
    private class EditTextChangeListener implements TextWatcher {
        /**
         * Links one EditText to its delete icon; only onTextChanged acts.
         */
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
            // This responds to text content regardless of focus, so a non-empty edit shows the
            // icon and clearing the field hides it.
            if (s.length() > 0) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
