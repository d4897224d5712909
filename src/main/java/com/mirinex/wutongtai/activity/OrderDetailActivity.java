/*
 * Shows one order voucher passed in as the serializable "works_item" extra: cover image, event
 * title and start time, ticket lines, buyer name and phone, and payment status. Each ticket entry
 * is copied into a SnsOrderPayModel tag bean so OrderPayTicketAdapter can list it in the
 * ChildListView. A payment flag other than 1 or 2 shows the str_deal_ing text. The screen has no
 * listeners and only reports page start and end to analytics.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.OrderPayTicketAdapter;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.OrderCredentialModel;
import com.mirinex.wutongtai.model.SnsOrderPayModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 订单凭证
 */
public class OrderDetailActivity extends BaseFragmentActivity {

    private static final String TAG = "OrderDetailActivity";
    /**
     * These view fields are assigned by OrderDetailActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, before initData reads them.
     */
    TitleBar titlebar;
    ImageView ivCover;
    TextView tvTitle;
    TextView tvDateStart;
    ChildListView childListView;
    TextView tvName;
    TextView tvPhone;
    TextView tvPayStatus;
    LinearLayout viewRoot;

    private OrderCredentialModel.DataBean.TagBean tagBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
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
        tagBean = (OrderCredentialModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");

        // Without the extra only a toast appears; the views keep their layout defaults and the
        // screen stays open.
        if (tagBean == null) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
        }
        ImageDisplayUtil.displayImage(tagBean.getCoverUrl(), ivCover);
        tvTitle.setText(tagBean.getEventTitle());
        // The start time is appended as is to the prefix string resource.
        tvDateStart.setText(getString(R.string.str_time_start_1) + tagBean.getEventTimeStart());

        // A null or empty ticket list sets no adapter, so the ticket list stays empty.
        if (tagBean.getTicketTag() != null && tagBean.getTicketTag().size() > 0) {
            ArrayList<SnsOrderPayModel.DataBean.TagBean> ticketList = new ArrayList<>();
            for (int i = 0; i < tagBean.getTicketTag().size(); i++) {
                // Only the ticket name, count and price are copied into the bean the adapter
                // expects.
                SnsOrderPayModel.DataBean.TagBean ticketModel = new SnsOrderPayModel.DataBean.TagBean();
                ticketModel.setTicketName(tagBean.getTicketTag().get(i).getTicketName());
                ticketModel.setTicketNum(tagBean.getTicketTag().get(i).getTicketNum());
                ticketModel.setTicketPrice(tagBean.getTicketTag().get(i).getTicketPrice());
                ticketList.add(ticketModel);
            }
            OrderPayTicketAdapter orderPayTicketAdapter = new OrderPayTicketAdapter(context, ticketList);
            childListView.setAdapter(orderPayTicketAdapter);
        }
        tvName.setText(tagBean.getName());
        tvPhone.setText(tagBean.getPhone());
        // isPayOk 1 is paid and 2 unpaid, as in the voucher list.
        tvPayStatus.setText(getString(1 == tagBean.getIsPayOk() ? R.string.str_pay_ok
                : 2 == tagBean.getIsPayOk() ? R.string.str_pay_unpay : R.string.str_deal_ing));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        // Page timing starts under TAG here and ends in onPause, once for each analytics library.
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }
}
