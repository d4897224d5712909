/*
 * Shows the signed-in member's profile header above a single-tab pager and keeps it filled from
 * the USER_INFO endpoint. After the view is inflated and the activity is created, a delayed post
 * sends the request. The shared callback fills the header on success, and in onFinished it builds
 * the pager, popup menu and listeners through initData and initListener. Scrolling the
 * ScrollableLayout moves the header and fades in a title bar, and pull-to-refresh is allowed only
 * at the top. onRefresh and the callback share the isLoading and isCacheData flags, and event bus
 * messages can close the host activity or update the name and avatar.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;
import android.support.v4.view.ViewCompat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.MineCodeActivity;
import com.mirinex.wutongtai.activity.SettingsActivity;
import com.mirinex.wutongtai.activity.UserItemFragmentActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.LoginOutEvent;
import com.mirinex.wutongtai.event.UserDatrmEvent;
import com.mirinex.wutongtai.model.UserInfo;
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
import com.mirinex.wutongtai.widgets.SettingsPopupWindow;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterFragment extends BaseFragment implements ScrollableLayout.OnScrollListener, SettingsPopupWindow.OnMenuItemClickListener, ViewPager.OnPageChangeListener
        , SwipeRefreshLayout.OnRefreshListener, ScrollableLayout.OnScrollableLayoutTouchListener {
    private static final String TAG = "MemberCenterFragment";
    private TextView tvTitle;
    private TextView tvBack;
    private TextView tvMsg;
    private TextView tvName;
    private TextView tvMenu;
    private TextView tvPerson;
    private RelativeLayout titleBar;
    private RelativeLayout headerLayout;
    private ImageView ivPage;
    private ImageView ivAuth;
    private CircleImageView ivHead;
    private ScrollableLayout mScrollLayout;
    private View viewLine;
    private ScrollView scrollView;
    private FrameLayout emptyView;
    private Intent intent,tabIntent;
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private TabFiveFooterFragment footerFragment;
    private ArrayList<BaseFragment> fragmentList;
    private SettingsPopupWindow popupMenu;
    private RelativeLayout rlMsg;
    private TSwipeRefreshLayout swipeRefreshLayout;
    /**
     * isLoading blocks a second pull refresh until onFinished clears it; isCacheData is set false
     * by onRefresh and back to true in onFinished.
     */
    private boolean isCacheData = true, isLoading = false;;
    /**
     * Every USER_INFO request uses this callback; each handler returns early unless the base
     * class's isOnPauseBefore flag is set, so results that arrive while it is false never touch
     * the views.
     */
    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            if (!isOnPauseBefore) return;
            UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
            // Only code 1 is handled; any other code or a failed parse leaves the header as it
            // was, yet onFinished still runs afterwards.
            if (userInfo != null && 1 == userInfo.code) {
                if (userInfo.getData() == null) return;
                UserPrefs.saveUserInfo(getActivity(), userInfo.getData());
                ImageDisplayUtil.displayImage(userInfo.getData().getHeadImgUrl(), ivHead);
                tvName.setText(userInfo.getData().getNickName());
                // The follow count gets two tab characters appended before both counts go into the
                // fensi_with format, so 12 follows and 3 favorites are passed as "12\t\t" and "3".
                tvPerson.setText(String.format(getString(R.string.fensi_with), userInfo.getData().getFollowCount() + "\t\t", String.valueOf(userInfo.getData().getFavoriteCount())));
                if (1 == userInfo.getData().getIsAuth()) {
                    ivAuth.setVisibility(View.VISIBLE);
                } else {
                    ivAuth.setVisibility(View.GONE);
                }
                // The message badge is shown only for a positive unread count; zero or a negative
                // value hides it.
                if (userInfo.getData().getNews() > 0) {
                    tvMsg.setVisibility(View.VISIBLE);
                } else {
                    tvMsg.setVisibility(View.GONE);
                }
                // ivPage also receives the avatar URL, loaded through the transforming loader
                // rather than the plain one.
                ImageDisplayUtil.loadTransformedImage(getActivity(), userInfo.getData().getHeadImgUrl(), ivPage);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore || getActivity() == null) return;
            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
        }

        public void onCancelled(Exception cex) {

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) return;
            initData();
            initListener();
            hideLoading();
            isCacheData = true;
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.GONE);
        }
    };

    public void firstFromPage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView only binds views and registers for events; data and listeners wait for the
        // first request to finish.
        View view = inflater.inflate(R.layout.fragment_member_center, null);
        initView(view);
        // The isRegistered check avoids registering twice if the view is created again;
        // onDestroyView unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        showLoading(true);

        return view;
    }

    @Override
    public void initView(View view) {
        tvMenu = (TextView) view.findViewById(R.id.tvMenu);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvBack = (TextView) view.findViewById(R.id.tvBack);
        titleBar = (RelativeLayout) view.findViewById(R.id.titleBar);
        ivPage = (ImageView) view.findViewById(R.id.ivPage);
        ivAuth = (ImageView) view.findViewById(R.id.ivAuth);
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        rlMsg = (RelativeLayout) view.findViewById(R.id.rlMsg);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvMsg = (TextView) view.findViewById(R.id.tvMsg);
        tvPerson = (TextView) view.findViewById(R.id.tvWorks);
        ivHead = (CircleImageView) view.findViewById(R.id.ivHead);
        mScrollLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        viewLine = view.findViewById(R.id.viewLine);
        swipeRefreshLayout = (TSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        emptyView = (FrameLayout) view.findViewById(R.id.emptyView);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.main_yellow, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark);
        intent = new Intent(getActivity(), BrowserActivity.class);
        tabIntent = new Intent(getActivity(), UserItemFragmentActivity.class);
        popupMenu = new SettingsPopupWindow(getActivity());
        popupMenu.setCountText("50");
        fragmentList = new ArrayList<BaseFragment>();

        footerFragment = new TabFiveFooterFragment();
        fragmentList.add(footerFragment);

        ArrayList<String> titles = new ArrayList<String>();
        titles.add(getResources().getString(R.string.user_works));
        viewPager.setAdapter(new FragmentTabPagerAdapter(getChildFragmentManager(), fragmentList, titles));

        // The scroll helper must know which child currently scrolls; with one fragment this is
        // index 0, and onPageSelected updates it when the page changes.
        mScrollLayout.getHelper().setCurrentScrollableContainer((TabFiveFooterFragment) fragmentList.get(0));
        // The max gap is the title bar height less 4 pixels, so a 48 px title height gives 44.
        mScrollLayout.setMaxGap((int) getResources().getDimension(R.dimen.default_title_height) - 4);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void initListener() {
        rlMsg.setOnClickListener(this);
        mScrollLayout.setOnScrollListener(this);
        popupMenu.setOnMenuItemClickListener(this);
        tvMenu.setOnClickListener(this);
        pagerSlidingTabStrip.setOnPageChangeListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        mScrollLayout.setOnScrollableLayoutTouchListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request is posted 20 ms later on tvTitle's queue instead of being sent inline;
        // tvTitle is already bound because initView ran in onCreateView.
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                sendHttpRequest();
            }
        }, 20);
    }

    @Override
    public void onClick(int position) {
        switch (position) {
            case 0:
                break;
            case 1:
                intent.putExtra("browser_title", getString(R.string.menu_2));
                // The member id is appended directly after MENU_BROWSER, followed by "&token=" and
                // the stored token.
                intent.putExtra("browser_url",ApiUrls.MENU_BROWSER + UserPrefs.getMemberId(getActivity()) + "&token=" + UserPrefs.getToken(getActivity()));
                startActivity(intent);
                break;
            case 2:
                startToNextActivity(MineCodeActivity.class);

                break;
            case 3:
                startToNextActivity(SettingsActivity.class);
                break;
            case 4:
                // The share text fills share_content with the nickname, designer_detail and the
                // stored home page; the same home page is the share link, and the stored
                // head_img_url is the image.
                showShare(getString(R.string.app_name), String.format(getString(R.string.share_content),
                        UserPrefs.getNickName(getActivity()), getString(R.string.designer_detail), UserPrefs.getString(getActivity(), "home_page")),
                        UserPrefs.getString(getActivity(), "home_page"), UserPrefs.getString(getActivity(), "head_img_url"));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlMsg:
                // Tapping the message area finishes the host activity rather than opening a
                // screen.
                getActivity().finish();
                break;
            case R.id.tvMenu:
                popupMenu.showAnchored(tvMenu);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEventBus(LoginOutEvent event) {
        if (event.isSuccess) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDatrmEventBus(UserDatrmEvent event) {
        if (event.isSuccess) {
            tvName.setText(event.error);
            ImageDisplayUtil.displayImage(event.source, ivHead);
            ImageDisplayUtil.displayCachedImage(event.source, ivPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page is cast to TabFiveFooterFragment, so every fragment added to fragmentList must
        // be of that type.
        mScrollLayout.getHelper().setCurrentScrollableContainer((TabFiveFooterFragment) fragmentList.get(position));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The header moves down by half the scroll distance, so a currentY of 200 shifts it by 100 px
     * and keeps it behind the rising content.
     */
    @Override
    public void onScroll(int currentY, int maxY) {
        // Parallax the header and fade in the title bar as the content scrolls up
        ViewCompat.setTranslationY(headerLayout, (float) (currentY * .5));
        Logger.logVerbose(TAG, currentY + "maxy=====" + maxY);
        // Pull-to-refresh is enabled only at the very top, so a downward drag further down scrolls
        // the content instead of refreshing.
        swipeRefreshLayout.setEnabled(currentY == 0);
        // Alpha is the scrolled fraction of 255, cast to int: currentY 60 of maxY 120 gives 127, 0
        // gives a transparent bar, and maxY gives 255. The white bar, grey line and dark text
        // share this alpha.
        int alpha = (int) (255 * currentY / (float) maxY);
        int background = Color.argb(alpha, 255, 255, 255);
        int lineBackground = Color.argb(alpha, 200, 200, 200);
        int textAlpha = Color.argb(alpha, 51, 51, 51);
        titleBar.setBackgroundColor(background);
        viewLine.setBackgroundColor(lineBackground);
        // The title copies the nickname on every scroll callback, so it picks up names set by the
        // callback or by the update event.
        tvTitle.setText(tvName.getText());
        tvTitle.setTextColor(textAlpha);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired across onResume and onPause under the same TAG for
        // both analytics services.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onRefresh() {
        // This is ignored while a refresh is in flight; onFinished clears isLoading and hides
        // emptyView again.
        if (isLoading) return;
        isCacheData = false;
        isLoading = true;
        sendHttpRequest();
        // emptyView stays visible for the duration of the refresh.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDispatchEvent(boolean isDown, float y) {
        Logger.logVerbose(TAG, "isDown=====" + isDown);
        if (footerFragment != null) {
            footerFragment.setScrollIng(isDown);
        }
    }

    public void sendHttpRequest() {
        // The request carries memberId and token from preferences plus a fixed sns value of 1.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("sns", "1");
        // Both branches issue the same cached request
        if (isCacheData) {
            HttpUtil.postAndCache(getActivity(), ApiUrls.USER_INFO, params,
                    true, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.USER_INFO, params,
                    true, callback);
        }
    }
}
