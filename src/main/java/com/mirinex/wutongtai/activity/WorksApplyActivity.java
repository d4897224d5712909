/*
 * Displays the state of a request to view a work's goods and lets the user apply or apply again.
 * onCreate binds the views. initData then reads the status, attempt count, earlier refusal reason
 * and work id from the launching Intent, and picks the image, message and visible buttons. onClick
 * runs a two-tap resubmit flow through the isAgain flag before sendLookReview posts the request. A
 * successful reply returns wx_status 1 to the caller and closes the screen with a slide animation.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 功能描述：申请看货提交
 */

public class WorksApplyActivity extends BaseFragmentActivity {
    private static final String TAG = "WorksApplyActivity";
    TitleBar titleBar;
    ImageView ivFace;
    TextView tvDescribe;
    EditText etReason;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    /**
     * False until the first tap on tv1 in the failed state reveals the reason field. From then on
     * the next tap submits instead of revealing the field again.
     */
    private boolean isAgain = false;
    private int status, frequency, worksId;
    /**
     * status, frequency and worksId are 0 when the Intent lacks the extra, and reason may be null.
     */
    private String reason;

    @Override
    public void initView() {
        // Resets the resubmit step, because onClick chooses between revealing the field and
        // submitting from this flag.
        isAgain = false;
    }

    @Override
    public void initData() {
        // These must be read after ButterKnife.bind because the branches below write to bound
        // views. Only statuses 1, 2 and -1 change the layout; any other value, including the
        // default 0, leaves it as inflated.
        status = getIntent().getIntExtra("wx_status", 0);
        frequency = getIntent().getIntExtra("filter_id", 0);
        reason = getIntent().getStringExtra("search_word");
        worksId = getIntent().getIntExtra("works_id", 0);
        // Status 1 means the request is pending, so only the message and image stay and every
        // button is hidden.
        if (1 == status) {
            tvDescribe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvDescribe.setText(getString(R.string.str_look_apply_waiting));
            ivFace.setImageResource(R.drawable.ic_not_content_face);
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
        } else if (2 == status) {
            ivFace.setImageResource(R.drawable.ic_not_content);
            tvDescribe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvDescribe.setText(getString(R.string.str_work_look_apply));
            tv2.setText(getString(R.string.dia_cancel));
            tv2.setVisibility(View.VISIBLE);
            tv1.setText(getString(R.string.str_look_apply));
            tv1.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.GONE);
        } else if (-1 == status) {
            tvDescribe.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            ivFace.setImageResource(R.drawable.ic_not_content);
            tvDescribe.setText(getString(R.string.str_look_apply_fail, reason));
            // A retry is allowed while fewer than three attempts were made. For example, frequency
            // 2 shows the retry and cancel buttons, while frequency 3 or more hides every button,
            // leaving no way to resubmit here.
            if (3 > frequency) {
                tv2.setText(getString(R.string.dia_cancel));
                tv2.setVisibility(View.VISIBLE);
                tv1.setText(getString(R.string.str_look_apply_again));
                tv1.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
            } else {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                // In status 2 a single tap applies directly, without a reason field.
                if (2 == status) {
                    sendLookReview();
                } else if (-1 == status) {
                    if (3 > frequency) {
                        // The first tap in the failed state swaps the image for the reason field
                        // and relabels tv1 as confirm; nothing is sent yet.
                        if (!isAgain) {
                            ivFace.setVisibility(View.GONE);
                            tvDescribe.setText(getString(R.string.str_look_apply_again_cause));
                            etReason.setVisibility(View.VISIBLE);
                            tvDescribe.setGravity(Gravity.LEFT);
                            tv1.setText(getString(R.string.dia_confirm));
                            isAgain = true;
                            showSoftInput(etReason);
                        } else {
                            // An empty reason blocks the resubmit. The early return also skips
                            // hiding the keyboard, so the user can keep typing.
                            if (etReason.length() == 0) {
                                ToastUtil.showToast(context, getString(R.string.str_look_apply_again_cause_error));
                                return;
                            } else {
                                sendLookReview();
                            }
                        }
                    }
                }
                // Runs after every tv1 path except the empty-reason return.
                KeyboardUtil.hideSoftInput(etReason);
                break;
            case R.id.tv2:
                KeyboardUtil.hideSoftInput(etReason);
                finish();
                break;
            case R.id.tv3:
                KeyboardUtil.hideSoftInput(etReason);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initData touches them, and initView resets isAgain
        // before any click can arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_apply);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page in both analytics services under TAG, pairing with the start calls in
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

    /**
     * 申请看货理由提交
     */
    public void sendLookReview() {
        // The loading indicator shown here is hidden in onFinished. The reason is sent only when
        // the field holds text, so with an empty field the request carries only member, token and
        // work id.
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        // The work id is sent as 0 when the Intent had no works_id extra.
        map.put("workId", String.valueOf(worksId));
        if (etReason.length() > 0) {
            map.put("reason", etReason.getText().toString());
        }
        HttpUtil.post(context, ApiUrls.WORKS_LOOK_APPLY, map, new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                // When the inherited isOnPauseBefore flag is false, the reply is ignored: no
                // toast, no result and no finish.
                if (!isOnPauseBefore) {
                    return;
                }
                // A null parse result shows a generic data error. Code 1 is the only success; any
                // other code shows the server's desc text.
                BaseBean bean = JSON.parseObject(s, BaseBean.class);
                if (bean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == bean.code) {
                    ToastUtil.showToast(context, getString(R.string.goods_look_status_0));
                    Intent intent = new Intent();
                    // Reports status 1, the pending state that initData shows when this screen is
                    // opened again with it.
                    intent.putExtra("wx_status", 1);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    ToastUtil.showToast(context, bean.desc);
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
