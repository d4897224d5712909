/*
 * Lets a user decide on one request to view a work's goods. The decision is chosen from the
 * arr_work_review list, and index 2 requires a refusal reason. initData fills the screen from the
 * LookApplyList item passed in the Intent. onClick keeps the decision in permissIndex and the
 * refusal option in refuseStatus, checks both on submit, and then sendReviewHttp posts them. On
 * success code 1 the chosen index goes back to the caller with RESULT_OK and the screen closes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.LookApplyList;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 功能描述：看货申请审核
 */

public class WorksReviewActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {
    private static final String TAG = "WorksReviewActivity";
    TitleBar titleBar;
    TextView tvWorkName;
    TextView tvUserName;
    TextView tvPhone;
    TextView tvPermiss;
    LinearLayout llPermiss;
    Button btnSubmit;
    TextView tvReason;
    LinearLayout llReason;
    ImageView ivRefuse1;
    LinearLayout llRefuse1;
    TextView tvRefuse2;
    ImageView ivRefuse2;
    LinearLayout llRefuse2;
    ImageView ivRefuse3;
    LinearLayout llRefuse3;
    LinearLayout llRefuse;
    EditText etRefuse3;
    /**
     * Index into arr_work_review of the chosen decision. -1 means nothing is chosen and blocks
     * submit; 2 opens the refusal options.
     */
    private int permissIndex = 0;
    /**
     * The picked refusal option: "0" means none, and "1" to "3" are the three rows. It is sent
     * only with decision 2.
     */
    private String refuseStatus = "0";
    /**
     * Set only from the Intent. sendReviewHttp reads it without a null check, so submitting
     * requires that the item was passed.
     */
    private LookApplyList.DataBean.ListBean applyItem;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Without a works_item extra the detail texts stay as inflated and permissIndex stays 0.
        applyItem = (LookApplyList.DataBean.ListBean) getIntent().getSerializableExtra("works_item");
        if (applyItem != null) {
            tvWorkName.setText(applyItem.getWorkName());
            tvUserName.setText(applyItem.getUserName());
            tvPhone.setText(applyItem.getPhone());
            // The item's status seeds the decision. Any value other than -1 indexes the array
            // directly, so it must lie between 0 and the array length minus one, or the lookup
            // throws.
            permissIndex = applyItem.getStatus();
            if (-1 == permissIndex) {
                tvPermiss.setText(getString(R.string.user_serviec_status1));
            } else {
                tvPermiss.setText(getResources().getStringArray(R.array.arr_work_review)[permissIndex]);
            }
            // Frequency 1 shows a fixed first-time text instead of the request's own reason.
            if (1 == applyItem.getFrequency()) {
                tvReason.setText(getString(R.string.str_look_once));
            } else {
                tvReason.setText(applyItem.getReason());
            }
        }
        // The second refusal option names the stored user_name, the same value that is sent as
        // phone when that option is chosen.
        tvRefuse2.setText(getString(R.string.str_refuse_2, UserPrefs.getString(context, "user_name")));
        etRefuse3.setHint(getString(R.string.str_refuse_3) + "，" + getString(R.string.hint_12_text));
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPermiss:
                // The dialog opens preselected on the current decision. Picking index 2 reveals
                // the refusal panel and any other index hides it, but refuseStatus keeps its last
                // value.
                DialogUtil.showSingleChoiceDialog(this,
                        getResources().getStringArray(R.array.arr_work_review),
                        permissIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissIndex = which;
                                tvPermiss.setText(getResources().getStringArray(R.array.arr_work_review)[permissIndex]);
                                if (2 == which) {
                                    llRefuse.setVisibility(View.VISIBLE);
                                } else {
                                    llRefuse.setVisibility(View.GONE);
                                }
                            }
                        });
                break;
            // The three icons act as one radio group: each tap marks its own icon, unmarks the
            // other two and records its number.
            case R.id.ivRefuse1:
                ivRefuse1.setImageResource(R.drawable.icon_payment_select);
                ivRefuse2.setImageResource(R.drawable.icon_payment_unselect);
                ivRefuse3.setImageResource(R.drawable.icon_payment_unselect);
                refuseStatus = "1";
                break;
            case R.id.ivRefuse2:
                ivRefuse2.setImageResource(R.drawable.icon_payment_select);
                ivRefuse1.setImageResource(R.drawable.icon_payment_unselect);
                ivRefuse3.setImageResource(R.drawable.icon_payment_unselect);
                refuseStatus = "2";
                break;
            case R.id.ivRefuse3:
                ivRefuse3.setImageResource(R.drawable.icon_payment_select);
                ivRefuse1.setImageResource(R.drawable.icon_payment_unselect);
                ivRefuse2.setImageResource(R.drawable.icon_payment_unselect);
                refuseStatus = "3";
                break;
            case R.id.btnSubmit: //提交
                // Checks run before sending. No decision shows an error; decision 2 also needs a
                // refusal option, and option 3 needs typed text. For example, decision 2 with
                // option 3 and an empty field shows the refusal error and sends nothing.
                if (-1 == permissIndex) {
                    ToastUtil.showToast(context, getString(R.string.str_select_look_apply_permission));
                    return;
                } else if (2 == permissIndex) {
                    if ("0".equals(refuseStatus)) {
                        ToastUtil.showToast(context, getString(R.string.str_look_apply_refuse_error_1));
                        return;
                    } else if ("3".equals(refuseStatus) && TextUtils.isEmpty(etRefuse3.getText())) {
                        ToastUtil.showToast(context, getString(R.string.str_look_apply_refuse_error));
                        return;
                    }
                }
                // Any other decision is sent without looking at the refusal state.
                sendReviewHttp(permissIndex);
                break;
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_review);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    /**
     * 看货申请审核提交
     *
     * @param reviewStatus 审核状态
     */
    public void sendReviewHttp(final int reviewStatus) {
        // The loading indicator is hidden again in onFinished.
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("workId", applyItem.getWorksId());
        map.put("reviewStatus", String.valueOf(reviewStatus));
        // Refusal fields are added only for decision 2, so an option left over from switching
        // decisions is never sent. Option 1 sends just the option number, option 2 adds the stored
        // user_name as phone, and option 3 adds the typed text as refuseStr.
        if (2 != reviewStatus) {
            // Only a refusal carries a refusal reason.
        } else if ("1".equals(refuseStatus)) {
            map.put("refuseStatus", refuseStatus);
        } else if ("2".equals(refuseStatus)) {
            map.put("refuseStatus", refuseStatus);
            map.put("phone", UserPrefs.getString(context, "user_name"));
        } else if ("3".equals(refuseStatus)) {
            map.put("refuseStatus", refuseStatus);
            map.put("refuseStr", etRefuse3.getText().toString());
        }
        // worksAuthId is sent with every decision.
        map.put("worksAuthId", applyItem.getWorksAuthId());
        HttpUtil.post(context, ApiUrls.WORKS_LOOK_REVIEW, map, new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                // When the inherited isOnPauseBefore flag is false, the reply is dropped without a
                // toast or a result.
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean bean = JSON.parseObject(s, BaseBean.class);
                if (bean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // The server's desc text is shown for every parsed reply, whether it succeeded or
                // not.
                ToastUtil.showToast(context, bean.desc);
                if (1 == bean.code) {
                    Intent intent = new Intent();
                    // Returns the submitted decision index under wx_status, so the caller receives
                    // the same value that was posted as reviewStatus.
                    intent.putExtra("wx_status", reviewStatus);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                // Because of the same flag check, the loading indicator stays up when the flag is
                // false.
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }
        });
    }
}
