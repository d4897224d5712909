/*
 * Shows one review entry passed as the serialized "works_item" extra, and lets the user submit a
 * review result for it. The flags "from_find" and "from_jpush" decide the title and which fields
 * are filled, and also pick the endpoint and ids that sendSnsReviewApi sends. The entry's
 * reviewStatus decides which buttons appear. Pressing btnStatus2 or btnStatus3 opens a confirm
 * dialog that posts scene "1" or "-1". On success the activity broadcasts a RedactEvent carrying
 * that scene as its count, then closes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SnsKeeperReviewActivity extends BaseFragmentActivity {

    private static final String TAG = "SnsKeeperReviewActivity";


    TitleBar titleBar;
    CircleImageView ivHead;
    TextView tvTime;
    TextView tvPhone;
    TextView tvEmail;
    TextView tvCompany;
    TextView tvDuty;
    TextView tvWechat;
    TextView tvName;
    Button btnStatus1;
    Button btnStatus2;
    Button btnStatus3;
    /**
     * Read from the intent extras in initData; sendSnsReviewApi later takes its ids from it, so
     * initData must have run with one of the flags set.
     */
    private SnsKeeperOrganizersModel.DataBean.TagBean tagBean;
    /**
     * Set by the "from_find" extra; it selects the co-organizer title, fields and endpoint.
     */
    private boolean isFromCoOragnizers = false;
    /**
     * Set by the "from_jpush" extra. It is independent of the other flag, so if both are true both
     * blocks in initData run.
     */
    private boolean isFromLooks = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keeper_review);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        isFromCoOragnizers = getIntent().getBooleanExtra("from_find", false);
        isFromLooks = getIntent().getBooleanExtra("from_jpush", false);
        // In co-organizer mode every detail is filled except tvName.
        if (isFromCoOragnizers) {
            titleBar.setTitle(getString(R.string.str_co_organizer_detail));
            tagBean = (SnsKeeperOrganizersModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
            ImageDisplayUtil.displayImage(tagBean.getHeadUrl(), ivHead);
            tvTime.setText(tagBean.getTime());
            tvPhone.setText(tagBean.getPhone());
            tvEmail.setText(tagBean.getEmail());
            tvCompany.setText(tagBean.getCompany());
            tvDuty.setText(tagBean.getJobs());
            tvWechat.setText(tagBean.getWechat());

            // Status 1 shows btnStatus1 with the status2 text. Status 0 puts the status1 text on
            // btnStatus1 without showing it, and shows btnStatus2 and btnStatus3 so a decision can
            // be made. Status -1 shows btnStatus1 with the status3 text. Any other value changes
            // no button.
            if (1 == tagBean.getReviewStatus()) {
                btnStatus1.setText(context.getString(R.string.user_serviec_status2));
                btnStatus1.setVisibility(View.VISIBLE);
            } else if (0 == tagBean.getReviewStatus()) {
                btnStatus1.setText(context.getString(R.string.user_serviec_status1));
                btnStatus2.setVisibility(View.VISIBLE);
                btnStatus3.setVisibility(View.VISIBLE);
            } else if (-1 == tagBean.getReviewStatus()) {
                btnStatus1.setText(context.getString(R.string.user_serviec_status3));
                btnStatus1.setVisibility(View.VISIBLE);
            }
        }
        // Apply mode fills the same fields as co-organizer mode, and also the nickname.
        if (isFromLooks) {
            tagBean = (SnsKeeperOrganizersModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
            titleBar.setTitle(getString(R.string.str_apply_check));
            tagBean = (SnsKeeperOrganizersModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
            ImageDisplayUtil.displayImage(tagBean.getHeadUrl(), ivHead);
            tvName.setText(tagBean.getNickName());
            tvTime.setText(tagBean.getTime());
            tvPhone.setText(tagBean.getPhone());
            tvEmail.setText(tagBean.getEmail());
            tvCompany.setText(tagBean.getCompany());
            tvDuty.setText(tagBean.getJobs());
            tvWechat.setText(tagBean.getWechat());
            if (1 == tagBean.getReviewStatus()) {
                btnStatus1.setText(context.getString(R.string.user_serviec_status2));
                btnStatus1.setVisibility(View.VISIBLE);
            } else if (0 == tagBean.getReviewStatus()) {
                btnStatus1.setText(context.getString(R.string.user_serviec_status1));
                btnStatus2.setVisibility(View.VISIBLE);
                btnStatus3.setVisibility(View.VISIBLE);
            } else if (-1 == tagBean.getReviewStatus()) {
                btnStatus1.setText(context.getString(R.string.user_serviec_status3));
                btnStatus1.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each mode confirms through a dialog first. btnStatus2 sends scene "1" and btnStatus3
            // sends "-1", matching the reviewStatus values 1 and -1 that initData checks. The
            // endpoint is CO_ORGANIZER_REVIEW or APPLY_REVIEW, depending on the mode.
            case R.id.btnStatus2:
                if (isFromCoOragnizers)
                    DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.user_serviec_status2), (dialog1, which) -> sendSnsReviewApi(ApiUrls.CO_ORGANIZER_REVIEW, "1"));
                if (isFromLooks)
                    DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.user_serviec_status2), (dialog, which) -> sendSnsReviewApi(ApiUrls.APPLY_REVIEW, "1"));
                break;
            case R.id.btnStatus3:

                if (isFromCoOragnizers)
                    DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.user_serviec_status3), (dialog1, which) -> sendSnsReviewApi(ApiUrls.CO_ORGANIZER_REVIEW, "-1"));
                if (isFromLooks)
                    DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.user_serviec_status3), (dialog, which) -> sendSnsReviewApi(ApiUrls.APPLY_REVIEW, "-1"));
                break;

        }
    }

    /**
     * Without a network connection it only hides the spinner and shows a toast, sending nothing.
     * Otherwise it posts memberId, token, eventId, mode-specific ids, a fixed reviewMsg of "APP"
     * and the scene.
     */
    public void sendSnsReviewApi(String url, final String scene) {
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("eventId", tagBean.getEventId());
        // Co-organizer mode sends coOrganizersId, goodsId, supplierId and applyId; apply mode
        // sends only applyId.
        if (isFromCoOragnizers) {
            map.put("coOrganizersId", tagBean.getCoOrganizersId());
            map.put("goodsId", tagBean.getGoosId());
            map.put("supplierId", tagBean.getSupplierId());
            map.put("applyId", tagBean.getApplyId());
        }
        if (isFromLooks) {
            map.put("applyId", tagBean.getApplyId());
        }
        map.put("reviewMsg", "APP");
        map.put("scene", scene);
        HttpUtil.post(context, url, map, new ResponseCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Each callback returns at once unless isOnPauseBefore is true; an error leaves
                // the screen open with a toast.
                if (!isOnPauseBefore)return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)return;
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore)return;
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // The event's count is Integer.valueOf(scene), so "1" gives 1 and "-1" gives -1.
                // Its id is applyId in co-organizer mode and memberId in apply mode, and its logo
                // URL is empty. In SnsKeeperOrganizersActivity.redactEvent a count of 1 reloads
                // the list, while -1 matches neither branch.
                if (1 == baseBean.code) {
                    if (isFromCoOragnizers) {
                        EventBus.getDefault().post(new RedactEvent(Integer.valueOf(scene), tagBean.getApplyId(), ""));
                    }
                    if (isFromLooks) {
                        EventBus.getDefault().post(new RedactEvent(Integer.valueOf(scene), tagBean.getMemberId(), ""));
                    }
                    // The screen closes only when the server returns code 1; any other code shows
                    // desc and keeps the screen open.
                    finish();

                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            public void onCancelled(Exception e) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("SnsKeeperReviewActivity");
        TCAgent.onPageEnd(this, "SnsKeeperReviewActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("SnsKeeperReviewActivity");
        TCAgent.onPageStart(this, "SnsKeeperReviewActivity");

    }


}
