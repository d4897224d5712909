/*
 * Lets the user pick which optional sign-up fields, coded 3 to 7, an event's application form
 * collects, and returns the choice as a comma-separated code string. initData reads the caller's
 * "show_enroll" list, shows each matching row's icon and sets its 0/1 flag. onClick flips one flag
 * and its icon together. onRightClick rebuilds the string from the flags alone, so flags and icons
 * must stay in step. onCreate binds the views before initData, because initData writes icon
 * visibility.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class EventApplyMsgTemplateActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    private static final String TAG = "EventApplyMsgTemplateActivity";
    /**
     * title
     */
    TitleBar titleBar;
    /**
     * 姓名图标
     */
    ImageView ivName;
    /**
     * 姓名
     */
    RelativeLayout rlName;
    /**
     * 手机号图标
     */
    ImageView ivPhone;
    /**
     * 手机号
     */
    RelativeLayout rlPhone;
    /**
     * 邮箱图标
     */
    ImageView ivEmail;
    /**
     * 邮箱
     */
    RelativeLayout rlEmail;
    /**
     * 公司图标
     */
    ImageView ivCompany;
    /**
     * 公司
     */
    RelativeLayout rlCompany;
    /**
     * 职务图标
     */
    ImageView ivDuty;
    /**
     * 职务
     */
    RelativeLayout rlDuty;
    /**
     * 微信号图标
     */
    ImageView ivWechat;
    /**
     * 微信号
     */
    RelativeLayout rlWechat;
    /**
     * 会员类型
     */
    RelativeLayout rlMemberType;
    /**
     * 会员类型图标
     */
    ImageView ivMemberType;

    /**
     * Code list passed in by the caller; initData wraps it in commas for token matching.
     */
    private String showEnroll = "";
    /**
     * One 0/1 flag per optional field, where 1 means selected; only these flags, not the icons,
     * are read when building the result.
     */
    private int showEail = 0;
    private int showCompany = 0;
    private int showDuty = 0;
    private int showWechat = 0;
    private int showMemberType = 0;
    /**
     * Result intent, created in initData and filled in onRightClick, so onRightClick depends on
     * initData having run.
     */
    private Intent intent;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        intent = new Intent();
        showEnroll = getIntent().getStringExtra("show_enroll");
        // A missing or empty extra hides the email, company, duty and WeChat icons and leaves
        // every flag at its default 0.
        if (TextUtils.isEmpty(showEnroll)) {
            ivEmail.setVisibility(View.INVISIBLE);
            ivCompany.setVisibility(View.INVISIBLE);
            ivDuty.setVisibility(View.INVISIBLE);
            ivWechat.setVisibility(View.INVISIBLE);
        } else {
            // Wrapping in commas makes each code match only as a whole token: "13,5" becomes
            // ",13,5,", which contains ",5," but not ",3,".
            showEnroll = "," + showEnroll + ",";
            if (showEnroll.contains(",3,")) {
                ivCompany.setVisibility(View.VISIBLE);
                showCompany = 1;
            } else {
                ivCompany.setVisibility(View.INVISIBLE);
                showCompany = 0;
            }
            if (showEnroll.contains(",4,")) {
                ivDuty.setVisibility(View.VISIBLE);
                showDuty = 1;
            } else {
                ivDuty.setVisibility(View.INVISIBLE);
                showDuty = 0;
            }
            if (showEnroll.contains(",5,")) {
                ivEmail.setVisibility(View.VISIBLE);
                showEail = 1;
            } else {
                ivEmail.setVisibility(View.INVISIBLE);
                showEail = 0;
            }
            if (showEnroll.contains(",6,")) {
                ivWechat.setVisibility(View.VISIBLE);
                showWechat = 1;
            } else {
                ivWechat.setVisibility(View.INVISIBLE);
                showWechat = 0;
            }
            if (showEnroll.contains(",7,")) {
                ivMemberType.setVisibility(View.VISIBLE);
                showMemberType = 1;
            } else {
                ivMemberType.setVisibility(View.INVISIBLE);
                showMemberType = 0;
            }
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the five optional rows flips its flag between 0 and 1 and its icon between
        // INVISIBLE and VISIBLE. Any other view id changes nothing.
        switch (view.getId()) {
            case R.id.rlEmail:
                if (1 == showEail) {
                    ivEmail.setVisibility(View.INVISIBLE);
                    showEail = 0;
                } else {
                    ivEmail.setVisibility(View.VISIBLE);
                    showEail = 1;
                }
                break;
            case R.id.rlCompany:
                if (1 == showCompany) {
                    ivCompany.setVisibility(View.INVISIBLE);
                    showCompany = 0;
                } else {
                    ivCompany.setVisibility(View.VISIBLE);
                    showCompany = 1;
                }
                break;
            case R.id.rlDuty:
                if (1 == showDuty) {
                    ivDuty.setVisibility(View.INVISIBLE);
                    showDuty = 0;
                } else {
                    ivDuty.setVisibility(View.VISIBLE);
                    showDuty = 1;
                }
                break;
            case R.id.rlWechat:
                if (1 == showWechat) {
                    ivWechat.setVisibility(View.INVISIBLE);
                    showWechat = 0;
                } else {
                    ivWechat.setVisibility(View.VISIBLE);
                    showWechat = 1;
                }
                break;
            case R.id.rlMemberType:
                if (1 == showMemberType) {
                    ivMemberType.setVisibility(View.INVISIBLE);
                    showMemberType = 0;
                } else {
                    ivMemberType.setVisibility(View.VISIBLE);
                    showMemberType = 1;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_msg_templater);
        // Binding fills the view fields that initData and initListener use, so it has to come
        // before them.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page for both analytics libraries under TAG, pairing with the start calls in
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
        // Returns without a result when isRapidClick reports a repeated tap.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Codes go out in fixed order 3, 4, 5, 6, 7 with a trailing comma each, whatever order the
        // caller sent them in.
        StringBuilder builder = new StringBuilder();
        if (showCompany == 1) {
            builder.append("3,");
        }
        if (showDuty == 1) {
            builder.append("4,");
        }
        if (showEail == 1) {
            builder.append("5,");
        }
        if (showWechat == 1) {
            builder.append("6,");
        }
        if (showMemberType == 1) {
            builder.append("7,");
        }
        // Drops the last comma, so company plus email gives "3,5," then "3,5". With nothing
        // selected, the result is the empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        // Uses the same key as the incoming extra, so the returned value can be passed back into
        // this screen unchanged.
        intent.putExtra("show_enroll", builder.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
