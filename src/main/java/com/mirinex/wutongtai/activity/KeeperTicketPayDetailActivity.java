/*
 * Shows the details of one ticket (name, unit price, count, total and income), taken from the
 * serializable intent extra "works_item". onCreate inflates the layout, binds the views with
 * ButterKnife and then runs initView, initData and initListener in that order. initData writes
 * into the bound TextViews, so the binding must happen before it. onResume and onPause report the
 * start and end of the page to two analytics libraries, using TAG as the page name.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * 我收的票详情
 */
public class KeeperTicketPayDetailActivity extends BaseFragmentActivity {

    /**
     * Page name passed to both analytics libraries in onResume and onPause.
     */
    private static final String TAG = "KeeperTicketPayDetailActivity";
    TitleBar titleBar;
    private SnsWalletModel.DataBean.TagBean tagBean;
    TextView tvName;
    TextView tvPrice;
    TextView tvNum;
    TextView tvCombined;
    TextView tvIncome;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The extra is null when the starting intent did not put "works_item"; in that case the
        // method returns early and the views keep the text from the layout.
        tagBean = (SnsWalletModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
        if (tagBean == null) {
            return;
        }
        tvName.setText(tagBean.getTicketName());
        // Price, total and income get a "¥" prefix; the ticket count is shown without one.
        tvPrice.setText("¥" + tagBean.getTicketPrice());
        tvNum.setText(tagBean.getTicketNum());
        tvCombined.setText("¥" + tagBean.getTicketTotal());
        tvIncome.setText("¥" + tagBean.getTicketIncome());
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keeper_pay_ticket_detail);
        // Must run before initData, because the TextView fields stay null until they are bound
        // here and setText on them would then throw.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();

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

}
