/*
 * Shows the management menu for one event, built from the tag bean passed in the "works_item"
 * extra. ButterKnife binding fills the view fields and routes every menu row's click to onClick.
 * onClick then opens the matching screen with the event id, shares the event, or warns that
 * editing must happen on PC. onCreate runs bind, initView, initData and initListener in that
 * order. An EventBus subscription closes the screen once a ticket flow reports completion.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.TicketCompleteEvent;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

public class SnsEventMoreActivity extends BaseFragmentActivity {
    private static final String TAG = "SnsEventMoreActivity";
    /**
     * Filled by ButterKnife.bind in onCreate, so none of these view fields may be touched before
     * that call.
     */
    TitleBar titleBar;
    ImageView ivCover;
    TextView tvVisit, tvJoin, tvCollection;
    RelativeLayout rlNames, rlGoodlook, rlCoOrganizers, rlGoods, rlEditer, rlShare, rlTicket, rlWXApp;
    LinearLayout llOrderGoods;
    private SnsEventModel.DataBean.TagBean tagBean;
    /**
     * Each Intent is built once in initData and reused for every click; putExtra overwrites the
     * same keys each time, so stale values never pile up.
     */
    private Intent namesIntent, goodsIntent, coIntent, looksIntent, ticketIntent, editIntent, cooIntent;

    /**
     * The Intents are created before the null check, so onClick never hits a null Intent when
     * tagBean exists.
     */
    @Override
    public void initData() {
        namesIntent = new Intent(context, SnsKeeperApplyNamesActivity.class);
        goodsIntent = new Intent(context, SnsKeeperGoodsActivity.class);
        coIntent = new Intent(context, SnsKeeperCoOragnizersActivity.class);
        looksIntent = new Intent(context, SnsKeeperLookActivity.class);
        ticketIntent = new Intent(context, SnsKeeperTicketPayActivity.class);
        editIntent = new Intent(context, PublishEventActivity.class);
        cooIntent = new Intent(context, SnsCooCodeActivity.class);

        tagBean = (SnsEventModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
        // On a missing or wrong extra the counts, cover and optional rows keep their layout
        // defaults, and onClick ignores all taps because tagBean stays null.
        if (tagBean == null) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
        }

        ImageDisplayUtil.displayImage(tagBean.getImgUrl(), ivCover);

        tvVisit.setText(tagBean.getVisitNum());
        tvJoin.setText(tagBean.getJoinNum());
        tvCollection.setText(tagBean.getLikeNum());

        // Only a value of 1 shows the order-goods block; any other value leaves whatever
        // visibility the layout declares.
        if (1 == tagBean.getIsOrderGoods()) {
            llOrderGoods.setVisibility(View.VISIBLE);
        }

        if (1 == tagBean.getIsWXApp()) {
            //制作小程序的活动
            rlWXApp.setVisibility(View.VISIBLE);
        } else {
            rlWXApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        // The cover is as wide as the screen with a 3:2 ratio; for a 1080 px screen the height is
        // 1080 * 2 / 3 = 720 px, using integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.getScreenWidth() * 2 / 3);
        ivCover.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_more);
        ButterKnife.bind(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must precede initData, because initData loads the image into the resized
        // ivCover.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed Activity receives no further
        // ticket events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (tagBean == null) {
            return;
        }
        // Extra guard layered on the binding's DebouncingOnClickListener; returns without action
        // when ToastUtil.isRapidClick reports true.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            //我的报名名单
            case R.id.rlNames:
                namesIntent.putExtra("works_id", tagBean.getEventId());
                startActivity(namesIntent);
                break;
            //我的产品商品
            case R.id.rlGoods:
                goodsIntent.putExtra("works_id", tagBean.getEventId());
                startActivity(goodsIntent);
                break;
            //我的售票情况
            case R.id.rlTicket:
                ticketIntent.putExtra("works_id", tagBean.getEventId());
                // Passes 0 under "from_find" to mark that the ticket screen was opened from this
                // menu.
                ticketIntent.putExtra("from_find", 0);
                startActivity(ticketIntent);
                break;
            //编辑活动
            case R.id.rlEditer:
                // Only a flag of 1 opens the in-app editor; any other value logs the "pc"
                // statistics events and shows a hint instead of navigating.
                if (1 == tagBean.getAppEditor()) {
                    PageStatistics.onEvent(context, "edit_event_app");
                    TCAgent.onEvent(context, "edit_event_app");
                    editIntent.putExtra("from_event", true);
                    editIntent.putExtra("works_id", tagBean.getEventId());
                    startActivity(editIntent);
                } else {
                    PageStatistics.onEvent(context, "edit_event_pc");
                    TCAgent.onEvent(context, "edit_event_pc");
                    ToastUtil.showToast(context, getString(R.string.hint_event_editer_for_pc));
                }
                break;
            //分享活动
            case R.id.rlShare:
                // Without a server share URL, the link is ApiUrls.EVENT_SHARE_URL with the event
                // id appended. The same link fills the second format argument of share_content_1,
                // after the title.
                if (TextUtils.isEmpty(tagBean.getShareUrl())) {
                    showShare(getString(R.string.app_name), String.format(getString(R.string.share_content_1), tagBean.getEventTitle(), ApiUrls.EVENT_SHARE_URL + tagBean.getEventId()), ApiUrls.EVENT_SHARE_URL + tagBean.getEventId(), tagBean.getImgUrl());
                } else {
                    showShare(getString(R.string.app_name), String.format(getString(R.string.share_content_1), tagBean.getEventTitle(), tagBean.getShareUrl()), tagBean.getShareUrl(), tagBean.getImgUrl());
                }
                break;
            case R.id.rlGoodlook:
                looksIntent.putExtra("works_id", tagBean.getEventId());
                startActivity(looksIntent);
                break;
            //我的联合主办方
            case R.id.rlCoOrganizers:
                coIntent.putExtra("works_id", tagBean.getEventId());
                startActivity(coIntent);
                break;
            //小程序推广码
            case R.id.rlWXApp:
                // The code URL, the popularize value and the title travel as extras to
                // SnsCooCodeActivity.
                cooIntent.putExtra("browser_url", tagBean.getEventCodeUrl());
                cooIntent.putExtra("works_item", tagBean.getPopularize());
                cooIntent.putExtra("browser_title", tagBean.getEventTitle());
                startActivity(cooIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Page start and end are reported to both PageStatistics and TCAgent under the same TAG so
        // each visit is paired.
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
     * Delivered on the main thread; a TicketCompleteEvent with isComplete false leaves the screen
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ticketCompleteEventBus(TicketCompleteEvent event) {
        if (event.isComplete) {
            finish();
        }
    }
}
