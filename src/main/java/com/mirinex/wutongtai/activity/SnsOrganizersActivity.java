/*
 * Shows an organizer's profile, passed in the launching Intent, above a two-tab pager of
 * OrganizersOngoingFragment and OrganizersPastFragment, and lets a logged-in user follow or
 * unfollow that organizer. onCreate binds the views, registers on the holder's event bus, then
 * runs initView, initData and initListener in that order; initData fills the header and builds the
 * pager only when the organizer bean is present. Scrolling the ScrollableLayout drives the title
 * bar's fade and the header's parallax in onScroll, and each page change switches which fragment
 * the scroll helper follows. A tap on tvWith sends the opposite follow state to the server, and
 * the button's look is changed in zanEventBus when a ZanEvent for this organizer arrives.
 */
package com.mirinex.wutongtai.activity;

import android.support.v4.view.ViewCompat;
import analytics.page.stats.PageStatistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.fragment.OrganizersOngoingFragment;
import com.mirinex.wutongtai.fragment.OrganizersPastFragment;
import com.mirinex.wutongtai.model.SnsEventDetailModel;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.layout.ScrollableLayout;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsOrganizersActivity extends BaseFragmentActivity implements
        ScrollableLayout.OnScrollListener, ViewPager.OnPageChangeListener{
    private static final String TAG = "SnsOrganizersActivity";

    ImageView ivPage;
    CircleImageView ivHead;
    ImageView ivAuth;
    TextView tvName;
    TextView tvWith;
    LinearLayout txtLayout;
    RelativeLayout headerLayout;

    PagerSlidingTabStrip pagerSlidingTabStrip;
    ViewPager viewPager;
    ScrollableLayout scrollableLayout;

    TextView tvBack;
    TextView tvShare;
    TextView tvTitle;
    TextView tvMsg;
    View viewLine;
    RelativeLayout titleBar;

    private ArrayList<BaseFragment> fragmentList;
    private OrganizersOngoingFragment ongoingFragment;
    private OrganizersPastFragment pastFragment;

    /**
     * Read from the "works_id" Intent extra in initData; when that extra is missing it stays null,
     * the header stays empty and no pager is built. Its follow state is written back here after a
     * successful request or a matching ZanEvent.
     */
    private SnsEventDetailModel.DataBean.OrganizersMsgBean organizersMsgBean;

    /**
     * Builds the two tabs for this organizer. The list order matters, since onPageSelected maps
     * position 0 to ongoingFragment and position 1 to pastFragment. Must run after
     * organizersMsgBean is set, because both fragments take its organizer id.
     */
    private void initViewPager() {
        ongoingFragment = new OrganizersOngoingFragment();
        ongoingFragment.setOrganizersId(organizersMsgBean.getOrganizersId());
        pastFragment = new OrganizersPastFragment();
        pastFragment.setOrganizersId(organizersMsgBean.getOrganizersId());

        fragmentList = new ArrayList<>();
        fragmentList.add(ongoingFragment);
        fragmentList.add(pastFragment);

        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getResources().getString(R.string.sns_event_ongoing));
        titleList.add(getResources().getString(R.string.sns_event_past));

        FragmentTabPagerAdapter adapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);

        // The ongoing tab starts as the scroll helper's container; onPageSelected swaps it on
        // every tab change.
        scrollableLayout.getHelper().setScrollableContainer((OrganizersOngoingFragment) fragmentList.get(0));
        // Passes the title bar height minus 2 pixels as the layout's max gap.
        scrollableLayout.setMaxGap((int)getResources().getDimension(R.dimen.default_title_height)-2);

        pagerSlidingTabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Maps scroll progress to an alpha from 0 to 255. For currentY 50 and maxY 100, num is
     * 50*255/100 = 127.5, truncated to 127, so the bar, the divider and the title are about half
     * opaque. The same alpha is applied to a white background, a light grey divider and dark grey
     * text.
     */
    @Override
    public void onScroll(int currentY, int maxY) {
        Logger.logVerbose(TAG, currentY+"maxy====="+maxY);
        // title bar fades in as the header scrolls away
        int num = (int) (currentY*255f/maxY);
        int alphaValue = Color.argb(num, 255, 255, 255);
        int alphaLine = Color.argb(num, 200, 200, 200);
        int alphaTitle = Color.argb(num, 51, 51, 51);

        titleBar.setBackgroundColor(alphaValue);
        viewLine.setBackgroundColor(alphaLine);
        // The title copies the organizer name on every scroll, so it fades in together with the
        // bar.
        tvTitle.setText(tvName.getText());
        tvTitle.setTextColor(alphaTitle);

        // Moves the header down by half the scroll offset, e.g. 25 px at currentY 50, so it
        // appears to move at half the scroll speed.
        ViewCompat.setTranslationY(headerLayout, (float) (currentY*0.5));
    }

    /**
     * Calls firstFromPage on the fragment now shown and points the scroll helper at it, so the
     * layout follows that tab's scrolling. Positions other than 0 and 1 are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            ongoingFragment.firstFromPage();
            scrollableLayout.getHelper().setScrollableContainer((OrganizersOngoingFragment) fragmentList.get(position));
        } else if (1 == position) {
            pastFragment.firstFromPage();
            scrollableLayout.getHelper().setScrollableContainer((OrganizersPastFragment) fragmentList.get(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShare:
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvWith:
                // Drops taps that ToastUtil counts as too rapid, before any login check or
                // request.
                if (ToastUtil.isRapidClick())
                    return;
                // Following needs a login; guests are sent to LoginGuideActivity and no request is
                // made.
                if (!UserPrefs.isLogin(context)) {
                    startToNextActivity(LoginGuideActivity.class);
                    return;
                }

                // Sends the opposite of the current state: state 1 (following) sends 0, and any
                // other value sends 1.
                if (1 == organizersMsgBean.getOrganizersWithState()) {
                    sendWithOrganizersHttp(0);
                } else {
                    sendWithOrganizersHttp(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The organizer bean arrives as a Serializable extra under the key "works_id".
        organizersMsgBean = (SnsEventDetailModel.DataBean.OrganizersMsgBean) getIntent().getSerializableExtra("works_id");
        if (null != organizersMsgBean) {
            tvName.setText(organizersMsgBean.getOrganizersStr());
            tvMsg.setText(organizersMsgBean.getBriefStr());
            ImageDisplayUtil.displayImage(organizersMsgBean.getOrganizersUrl(), ivHead);

            // With no page image URL, the page image falls back to the avatar URL through
            // displayCachedImage.
            if (TextUtils.isEmpty(organizersMsgBean.getOrganizersPageUrl())) {
                ImageDisplayUtil.displayCachedImage(organizersMsgBean.getOrganizersUrl(), ivPage);
            } else {
                ImageDisplayUtil.displayImage(organizersMsgBean.getOrganizersPageUrl(), ivPage);
            }

            // State 1 gets the already-followed text with grey styling, and any other value gets
            // the follow prompt in yellow; zanEventBus applies the same two styles.
            if (1==organizersMsgBean.getOrganizersWithState()) {
                tvWith.setText(context.getString(R.string.designer_with_already));
                tvWith.setTextColor(context.getResources().getColor(R.color.text_default_9));
                tvWith.setBackgroundResource(R.drawable.btn_with_g);
            } else {
                tvWith.setText(context.getString(R.string.designer_with));
                tvWith.setTextColor(context.getResources().getColor(R.color.main_yellow));
                tvWith.setBackgroundResource(R.drawable.btn_with_y);
            }
        }

        // The pager is built only when the bean exists, since initViewPager reads the organizer id
        // from it.
        if (null != organizersMsgBean)
            initViewPager();
    }

    @Override
    public void initListener() {
        //用于监听滚动
        scrollableLayout.setOnScrollListener(this);
        pagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organiizers);
        // Views must be bound before initData and initListener, which both use them.
        ButterKnife.bind(this);
        // Registration is guarded so the activity is never registered twice on the holder's bus;
        // onDestroy unregisters it.
        if (!EventBusHolder.getEventBus().isRegistered(this))
            EventBusHolder.getEventBus().register(this);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These page-end reports pair with the page-start reports in onResume, and both use TAG as
        // the page name.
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
     * Keeps the button in step with follow changes for this organizer. Events for other ids are
     * ignored, count 1 marks it followed, count 0 marks it unfollowed, and any other count changes
     * nothing. Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        if (null != organizersMsgBean) {
            if (!event.userId.equals(organizersMsgBean.getOrganizersId()))
                return;
            if (1==event.count) {
                organizersMsgBean.setOrganizersWithState(1);
                tvWith.setText(context.getString(R.string.designer_with_already));
                tvWith.setTextColor(context.getResources().getColor(R.color.text_default_9));
                tvWith.setBackgroundResource(R.drawable.btn_with_g);
            } else if (0==event.count) {
                organizersMsgBean.setOrganizersWithState(0);
                tvWith.setText(context.getString(R.string.designer_with));
                tvWith.setTextColor(context.getResources().getColor(R.color.main_yellow));
                tvWith.setBackgroundResource(R.drawable.btn_with_y);
            }
        }
    }

    /**
     * count: 0, 1
     */
    public void sendWithOrganizersHttp(final int count) {

        // Posts memberId, token, organizersId and the wanted state as "scene" to WITH_ORGANIZERS;
        // count 1 asks to follow and 0 to unfollow. The loading indicator shown here is hidden in
        // onFinished.
        showLoading(false);

        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", UserPrefs.getMemberId(context));
        param.put("token", UserPrefs.getToken(context));
        param.put("organizersId", organizersMsgBean.getOrganizersId());
        param.put("scene", String.valueOf(count));

        HttpUtil.post(context, ApiUrls.WITH_ORGANIZERS, param, new ResponseCallback(){

            @Override
            public void onSuccess(String result) {
                // Each callback returns without acting while isOnPauseBefore is false.
                if (!isOnPauseBefore) return;
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                // A null parse result shows the generic data error.
                if (null == baseBean) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // Code 1 means success: the bean stores the new state and a ZanEvent with the
                // organizer id is posted on EventBus.getDefault(). tvWith itself is restyled only
                // in zanEventBus. Any other code shows the server's desc text.
                if (1 == baseBean.code) {
                    organizersMsgBean.setOrganizersWithState(count);
                    if (1 == count) {
                        EventBus.getDefault().post(new ZanEvent(1, organizersMsgBean.getOrganizersId()));
                        ToastUtil.showToast(context, getString(R.string.designer_with_already));
                    } else {
                        EventBus.getDefault().post(new ZanEvent(0, organizersMsgBean.getOrganizersId()));
                        ToastUtil.showToast(context, getString(R.string.cancel_attention));
                    }
                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (!isOnPauseBefore)
                    return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore)
                    return;
                hideLoading();
            }
        });
    }

}
