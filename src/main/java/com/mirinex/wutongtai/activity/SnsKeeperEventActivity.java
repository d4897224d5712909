/*
 * Shows the member's events in three ViewPager tabs (ongoing, ended and drafts). Each tab is a
 * SnsKeeperEventFragment that differs only by its event type, and the activity calls firstFromPage
 * on a tab's fragment when that tab is selected. The title bar's right button starts a publish
 * flow. It first fetches the member's organizer list from the server, then either opens
 * PublishEventActivity or offers a dialog leading to OrganizersRedactActivity. Page visits are
 * reported to two analytics SDKs, started in onResume and ended in onPause.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.fragment.SnsKeeperEventFragment;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SnsKeeperEventActivity extends BaseFragmentActivity implements TitleBar
        .OnRightClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "SnsKeeperEventActivity";
    TitleBar titleBar;
    PagerSlidingTabStrip pagerStrip;
    ViewPager viewPager;

    //页面索引
    private int pagePosition = 0;
    /**
     * Built once in initData and reused for every launch, so the extras put on it in the
     * organizers callback stay on it for later launches too.
     */
    private Intent pushIntent;
    private String eventId = "";

    private SnsKeeperEventFragment eventIngFragment;
    private SnsKeeperEventFragment eventEndFragment;
    private SnsKeeperEventFragment draftFragment;
    private ArrayList<BaseFragment> fragmentList;
    private ArrayList<String> titleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind titleBar, pagerStrip and viewPager before initData runs, because
        // initData dereferences all three.
        setContentView(R.layout.activity_fans_attention);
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
        pushIntent = new Intent(context, PublishEventActivity.class);
        titleBar.setTitle(getString(R.string.str_mine_publish_event));
        titleBar.setRightText(getString(R.string.published));

        showLoading(true);
        //活动列表
        fragmentList = new ArrayList<BaseFragment>();
        eventIngFragment = new SnsKeeperEventFragment();
        // Fragment order must match titleList order and the position checks in onPageSelected: 0
        // is ongoing (type 1), 1 is ended (type -1), 2 is drafts (type -2).
        eventIngFragment.setEventType(1);
        fragmentList.add(eventIngFragment);
        eventEndFragment = new SnsKeeperEventFragment();
        eventEndFragment.setEventType(-1);
        fragmentList.add(eventEndFragment);
        //草稿箱
        draftFragment = new SnsKeeperEventFragment();
        draftFragment.setEventType(-2);
        fragmentList.add(draftFragment);

        //设置标题
        titleList = new ArrayList<String>();
        titleList.add(getResources().getString(R.string.activity_ing));
        titleList.add(getResources().getString(R.string.activity_end));
        titleList.add(getResources().getString(R.string.activity_draft));
        //设置viewPager
        viewPager.setAdapter(new FragmentTabPagerAdapter(getSupportFragmentManager(),
                fragmentList, titleList));
        // With three pages and a limit of 2, all three fragments stay alive whichever tab is
        // shown, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        pagerStrip.setViewPager(viewPager);
        int pageMargin = (int) getResources().getDimension(R.dimen.default_10dp);
        viewPager.setPageMargin(pageMargin);

        // ViewPager does not call onPageSelected for the page it shows first, so the first tab's
        // fragment is started explicitly here.
        eventIngFragment.firstFromPage();
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        // The page listener is registered on the strip, which relays the pager's page events to
        // it.
        pagerStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0–2 start no fragment, but pagePosition is still updated.
        if (0 == position) {  //活动进行中
            eventIngFragment.firstFromPage();
        } else if (1 == position) {  //活动已结束
            eventEndFragment.firstFromPage();
        } else if (2 == position) {  //活动草稿箱
            draftFragment.firstFromPage();
        }
        pagePosition = position;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each analytics page-end here pairs with the page-start in onResume under the same page
        // name.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("SnsKeeperEventActivity");
        TCAgent.onPageEnd(this, "SnsKeeperEventActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("SnsKeeperEventActivity");
        TCAgent.onPageStart(this, "SnsKeeperEventActivity");
    }

    @Override
    public void onRightClick() {
        // Rapid repeated taps are dropped. With no network, the loading indicator is hidden and a
        // toast is shown instead of calling the server.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        getSnsOrganizersApi();
    }

    //获取主办方列表
    public void getSnsOrganizersApi() {
        // Only the first page of at most 10 organizers is requested. The reply is used just to
        // decide whether the tag list is empty, not to display organizers.
        showLoading(false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("scene", "1");
        params.put("pageSize", "10");
        params.put("pageIndex", "1");

        HttpUtil.getWithCacheExpiry(context, ApiUrls
                .SNS_KEEPER_ORGANIZERS, params, true, 10, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                // Every callback does nothing while isOnPauseBefore is false. A reply arriving in
                // that state neither navigates nor hides the loading indicator.
                if (!isOnPauseBefore) {
                    return;
                }

                // fastjson returns null for a null or empty result string; that case is reported
                // as a data error.
                SnsKeeperOrganizersModel snsKeeperOrganizersModel = JSON.parseObject(result,
                        SnsKeeperOrganizersModel.class);
                if (null == snsKeeperOrganizersModel) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                // Code 1 marks success; any other code shows the server's desc text as a toast.
                if (1 == snsKeeperOrganizersModel.code) {
                    if (snsKeeperOrganizersModel.getData() != null && snsKeeperOrganizersModel
                            .getData().getTag() != null && snsKeeperOrganizersModel.getData()
                            .getTag().size() > 0) {  //发布活动
                        PageStatistics.onEvent(context, "publish_event");
                        TCAgent.onEvent(context, "publish_event");
                        // Both extras are set to true before every launch from this path.
                        pushIntent.putExtra("is_draft", true);
                        pushIntent.putExtra("add_event", true);
                        startActivity(pushIntent);
                    } else {
                        //没有主办方，跳到添加主办方界面
                        DialogUtil.showConfirmDialog(SnsKeeperEventActivity.this,
                                getString(R.string.dialog_hint), getString(R.string.str_not_organ),
                                getString(R.string.str_later_add), getString(R.string.str_go_add),
                                new DialogInterface.OnClickListener() {

                                    // Opens the organizer editor and finishes this activity, so
                                    // going back from the editor does not return to these tabs.
                                    public void onClick(DialogInterface dialog, int which) {
                                        startToNextActivity(OrganizersRedactActivity.class);
                                        finish();
                                    }
                                });
                    }
                } else {
                    ToastUtil.showToast(context, snsKeeperOrganizersModel.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Runs from onFinished, so the loading indicator is hidden after both success and
                // error.
                hideLoading();
            }

            public void onCancelled(Exception ex) {
            }
        });
    }
}
