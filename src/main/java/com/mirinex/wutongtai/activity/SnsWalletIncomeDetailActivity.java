/*
 * Shows the details of one wallet transaction, passed in as a serialized TagBean under the
 * works_item extra. initData picks the amount field by deal type and the status label by deal
 * status, then fills the labels and values for the deal type. Types 1, -1, -2 and -3 each get
 * their own texts, type 2 leaves the views as laid out, and any other type shows the fail layout.
 * No listeners are set, and the click handler only filters rapid clicks.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * 收入详情
 */
public class SnsWalletIncomeDetailActivity extends BaseFragmentActivity {

    TitleBar titlebar;
    TextView tvDealName;
    ImageView imageView1;
    TextView tvTotal;
    TextView tvDescribe;
    TextView tvTime1;
    TextView tvTime;
    TextView tvWay1;
    TextView tvWay;
    TextView tvName1;
    TextView tvName;
    LinearLayout ll3;
    Button btnRefresh;
    TextView tvHint;
    LinearLayout failLayout;

    private static final String TAG = "SnsWalletIncomeDetailActivity";
    /**
     * The launching screen must supply this under works_item; initData reads it with no null
     * check.
     */
    private SnsWalletModel.DataBean.TagBean tagBean;
    private int type = 0;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        tagBean = (SnsWalletModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
        // For type -1 the shown sum is amount; for every other type it is dealSum.
        type = tagBean.getDealType();
        if (-1 == type) {
            tvTotal.setText(tagBean.getAmount());
        } else {
            tvTotal.setText(tagBean.getDealSum());
        }
        // Status 1, 0, -1 and 2 each set a label; any other status leaves tvDealName as the layout
        // defines it.
        if (1 == tagBean.getDealStatus()) {
            //充值状态
            tvDealName.setText(context.getString(R.string.str_deal_success));
        } else if (tagBean.getDealStatus() == 0) {
            //处理中
            tvDealName.setText(context.getString(R.string.str_deal_ing));
        } else if (-1 == tagBean.getDealStatus()) {
            //失败
            tvDealName.setText(context.getString(R.string.str_deal_fail));
        } else if (2 == tagBean.getDealStatus()) {
            //等待到账
            tvDealName.setText(context.getString(R.string.str_waiting_for_money));
        }

        // Type 1 fills the income rows: creation time, top-up channel and top-up person.
        if (1 == type) {      // 收入详情
            titlebar.setTitle(getString(R.string.str_income_details));
            tvDescribe.setText(getString(R.string.str_income_sum));
            tvTime1.setText(getString(R.string.str_create_time));
            tvTime.setText(tagBean.getDealDate());
            tvWay1.setText(getString(R.string.str_pre_paid));
            tvWay.setText(tagBean.getTopupChannel());
            tvName1.setText(getString(R.string.str_topup_personnel));
            tvName.setText(tagBean.getTopupName());
        } else if (2 == type) {
            //该类型不显示详情
        } else if (-1 == type) {      // 支出详情
            titlebar.setTitle(getString(R.string.str_spending_details));
            tvDescribe.setText(getString(R.string.str_spending_sum));
            tvTime1.setText(getString(R.string.str_create_time));
            tvTime.setText(tagBean.getDealDate());
            tvWay1.setText(getString(R.string.str_content));
            // The alipay label string is joined directly with the account number.
            tvWay.setText(getString(R.string.str_withdrawals_alipay) + tagBean.getAlipayNum());
            tvName1.setText(getString(R.string.str_serial_number));
            tvName.setText(tagBean.getDealNum());
        } else if (-2 == type) {      // 发送短信的支出详情
            // Type -2 uses fixed literal text, not a string resource, for both the content and the
            // pattern rows.
            titlebar.setTitle(getString(R.string.str_spending_details));
            tvDescribe.setText(getString(R.string.str_spending_sum));
            tvTime1.setText(getString(R.string.str_create_time));
            tvTime.setText(tagBean.getDealDate());
            tvWay1.setText(getString(R.string.str_content));
            tvWay.setText("发送短信");
            tvName1.setText(getString(R.string.str_consumption_patterns));
            tvName.setText("发送短信");
        } else if (-3 == type) {
            // Type -3 matches type -1 except that the content row shows the deal name instead of
            // the alipay account.
            titlebar.setTitle(getString(R.string.str_spending_details));
            tvDescribe.setText(getString(R.string.str_spending_sum));
            tvTime1.setText(getString(R.string.str_create_time));
            tvTime.setText(tagBean.getDealDate());
            tvWay1.setText(getString(R.string.str_content));
            tvWay.setText(tagBean.getDealName());
            tvName1.setText(getString(R.string.str_serial_number));
            tvName.setText(tagBean.getDealNum());
        }else{
            // Reached only for a type outside 1, 2, -1, -2 and -3.
            failLayout.setVisibility(View.VISIBLE);
            tvHint.setText(getString(R.string.loading_data_not));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_wallet_income_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Only filters rapid clicks; no view id is handled here.
        if (ToastUtil.isRapidClick()) {
            return;
        }
    }

    @Override
    protected void onPause() {
        // Page analytics for both trackers end here and start again in onResume, with TAG as the
        // page name.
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
}
