/*
 * Shows one designer's profile: a header with avatar, auth badge, follow and fan counts and a
 * follow button, above a two-tab pager of works and an about page. When from_find is true, the
 * data comes from a list item passed in the intent, and the header and pager are filled at once.
 * Otherwise a user-info request fills the header, and its onFinished builds the pager and sets the
 * listeners again. Follow state lives in isWith and in the tvWith button; a follow or unfollow
 * request updates both and posts a FIndWithEvent, and incoming events for the same designer id
 * update the button. Scrolling fades the title bar in and moves the header at half speed.
 */
package com.mirinex.wutongtai.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FragmentTabPagerAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.event.FIndWithEvent;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.fragment.UserAboutFragment;
import com.mirinex.wutongtai.fragment.UserWorksFragment;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.FindDesignerModel;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.view.layout.ScrollableLayout;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;
import android.support.v4.view.ViewCompat;
import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设计师详情页面
 */
public class DesignerDetailActivity extends BaseFragmentActivity implements ScrollableLayout.OnScrollListener, ViewPager.OnPageChangeListener {
    /**
     * Used as the page name for both analytics calls and as the log tag.
     */
    private static final String TAG = "DesignerDetailActivity";
    private TextView tvBack, tvShare, tvCode, tvTitle, tvName, tvPerson, tvWith, tvConsulting;
    private ScrollableLayout mScrollLayout;
    private View viewLine;
    /**
     * Chooses the path in initData: read the intent item, or request the user info.
     */
    private boolean isFind = false;
    private ImageView ivPage, ivAuth;
    private UserAboutFragment aboutFragment;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ArrayList<BaseFragment> fragmentList;
    private UserWorksFragment worksFragment;
    private RelativeLayout titleBar, headerLayout;
    private ViewPager viewPager;
    /**
     * The id and token start as "0", but initData overwrites them from the intent. On the request
     * path an empty token is set back to "0", and the response replaces both.
     */
    private String designerId = "0", designerToken = "0", designerAbout, nickName, homePageUrl, headUrl, qrCodeUrl;
    private CircleImageView ivHead;
    /**
     * Built once in initData; the QR-code intent gets its extras again on every click, so it
     * carries the latest data.
     */
    private Intent intentCode, browserIntent;
    /**
     * Chooses the operate code onClick sends: 2 when already following (unfollow), 1 otherwise
     * (follow).
     */
    private boolean isWith;//true 已关注

    @Override
    public void initData() {
        isFind = getIntent().getBooleanExtra("from_find", false);
        designerId = getIntent().getStringExtra("designer_id");
        designerToken = getIntent().getStringExtra("designer_token");

        if (isFind) {
            // The caller must supply designer_item whenever from_find is true, since its fields
            // are read straight away.
            FindDesignerModel.DataBean.ListBean item = (FindDesignerModel.DataBean.ListBean) getIntent().getSerializableExtra("designer_item");
            designerId = String.valueOf(item.getMemberId());
            designerToken = item.getToken();
            nickName = item.getNickName();
            // Base URL, then id, then token, e.g. id 42 and token "abc" give the base followed by
            // "42&token=abc".
            homePageUrl = ApiUrls.DESIGNER_HOME_PAGE_URL + designerId + "&token=" + designerToken;
            headUrl = item.getHeadImgUrl();
            qrCodeUrl = item.getQrCodeUrl();
            ImageDisplayUtil.loadGlideImage(context, item.getHeadImgUrl(), ivHead);
            ImageDisplayUtil.loadTransformedImage(context, item.getHeadImgUrl(), ivPage);
            // Only isAuth 1 shows the badge; any other value hides it.
            if (1 == item.getIsAuth()) {
                ivAuth.setVisibility(View.VISIBLE);
            } else {
                ivAuth.setVisibility(View.GONE);
            }
            // Two tab characters separate the first count from the second inside the fensi_with
            // text: following, then fans, as on the request path.
            String withText = String.format(getString(R.string.fensi_with), item.getFollowCount() + "\t\t", String.valueOf(item.getFansCount()));
            tvName.setText(item.getNickName());
            tvPerson.setText(withText);
            // Status 1 means followed; the label, text colour and background are set as a group
            // here and in three more places, which must stay in step.
            if (1 == item.getFollowStatus()) {
                isWith = true;
                tvWith.setText(getString(R.string.designer_with_already));
                tvWith.setTextColor(getResources().getColor(R.color.text_default_6));
                tvWith.setBackgroundResource(R.drawable.btn_with_g);
            } else {
                isWith = false;
                tvWith.setText(getString(R.string.designer_with));
                tvWith.setTextColor(getResources().getColor(R.color.yellow));
                tvWith.setBackgroundResource(R.drawable.btn_with_y);
            }
            // Falls back to a URL built from id and token when the item has no about URL.
            if (TextUtils.isEmpty(item.getAboutUrl())) {
                designerAbout = ApiUrls.DESIGNER_ABOUT_URL + designerId + "&token=" + designerToken;
            } else {
                designerAbout = item.getAboutUrl();
            }
            // The pager is built here at once; on the request path it is built in the request's
            // onFinished instead.
            initViewPager();
        } else {
            // A null or empty token becomes "0" before it is sent.
            if (TextUtils.isEmpty(designerToken)) {
                designerToken = "0";
            }
            getUserInfoHttpRequest();
        }
        // Built after the branch, so both paths have them.
        intentCode = new Intent(this, MineCodeActivity.class);
        browserIntent = new Intent(this, BrowserActivity.class);
        showLoading(false);
    }

    private void initViewPager() {
        // Takes the id and token current at call time; on the request path these are the values
        // from the response.
        worksFragment = new UserWorksFragment();
        worksFragment.setMemberId(designerId);
        worksFragment.setToken(designerToken);
        worksFragment.setMySelf(false);
        worksFragment.setCacheData(false);
        aboutFragment = new UserAboutFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(worksFragment);
        fragmentList.add(aboutFragment);
        ArrayList<String> tabTextList = new ArrayList<>();
        tabTextList.add(getResources().getString(R.string.designer_works));
        tabTextList.add(getResources().getString(R.string.designer_about));
        viewPager.setAdapter(new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, tabTextList));
        // The works tab is the first scroll container, matching setCurrentItem(0) below.
        mScrollLayout.getHelper().setCurrentScrollableContainer((UserWorksFragment) fragmentList.get(0));

        // getDimension returns pixels, e.g. a 144 px title height gives a gap of 142.
        mScrollLayout.setMaxGap((int) getResources().getDimension(R.dimen.default_title_height) - (int) 2);
        // Bound after the adapter is set, so the strip can read the tab titles from it.
        pagerSlidingTabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        // On the request path this runs twice: once from onCreate and again from onFinished after
        // the pager exists.
        tvBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvWith.setOnClickListener(this);
        tvConsulting.setOnClickListener(this);
        mScrollLayout.setOnScrollListener(this);
        pagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvShare = (TextView) findViewById(R.id.tvShare);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPerson = (TextView) findViewById(R.id.tvPerson);
        tvWith = (TextView) findViewById(R.id.tvWith);
        tvConsulting = (TextView) findViewById(R.id.tvConsulting);
        ivHead = (CircleImageView) findViewById(R.id.ivHead);
        ivPage = (ImageView) findViewById(R.id.ivPage);
        ivAuth = (ImageView) findViewById(R.id.ivAuth);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        viewLine = findViewById(R.id.viewLine);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
        } else if (resultCode == 1004) {
            // Only request 100 with data sets the header background; the first picked ImageItem's
            // file is decoded into a bitmap. Under result 1004, any other request code or a null
            // intent shows a toast.
            if (data != null && requestCode == 100) {
                ArrayList selectPath = (ArrayList) data.getSerializableExtra("extra_result_items");
                String path;
                ImageItem ii = (ImageItem) selectPath.get(0);
                path = ii.path;
                BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeFile(path));
                headerLayout.setBackgroundDrawable(bd);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back and tvBack both finish with the same slide animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast are dropped here.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        if (v == tvShare) {
            // On the request path, before the response arrives, nickName, homePageUrl and headUrl
            // are still unset.
            showShare(getString(R.string.app_name), String.format(getString(R.string.share_content), nickName,
                    getString(R.string.designer_detail), homePageUrl), homePageUrl, headUrl);
        } else if (v == tvBack) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (v == tvCode) {
            // Extras are put again on each click, so values refreshed by a later user-info
            // response go with them.
            intentCode.putExtra("home_page", homePageUrl);
            intentCode.putExtra("nick_name", nickName);
            intentCode.putExtra("headImgUrl", headUrl);
            intentCode.putExtra("member_qrcode", qrCodeUrl);
            intentCode.putExtra("memberId", designerId);
            intentCode.putExtra("token", designerToken);
            intentCode.putExtra("from_find", true);
            startToNextActivity(intentCode);
        } else if (v == headerLayout) {
            // 头部点击不做处理
        } else if (v == tvWith) {
            if (isWith) {
                withOnClick(2);
            } else {
                withOnClick(1);
            }
        } else if (v == tvConsulting) {
            browserIntent.putExtra("browser_title", getString(R.string.contact_support));
            // The chat URL carries the logged-in member's id, not the designer's.
            browserIntent.putExtra("browser_url", ApiUrls.getWapHost() + "chat.html?source=android&memberId=" + UserPrefs.getMemberId(context));
            startToNextActivity(browserIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_detail);
        // Registers only once; onDestroy unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        setSwipeBackEnable(false);
        // Views must be found before initData, which writes to them; listeners come last.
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the about tab: its URL is loaded each time it is selected, and the scroll
        // container switches to it. Position 0 switches back to works.
        if (1 == position) {
            aboutFragment.loadUrl(designerAbout);
            mScrollLayout.getHelper().setCurrentScrollableContainer((UserAboutFragment) fragmentList.get(position));
        } else {
            mScrollLayout.getHelper().setCurrentScrollableContainer((UserWorksFragment) fragmentList.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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

        // Counted on every resume, not only the first.
        PageStatistics.onEvent(this, "designer_details");
        TCAgent.onEvent(this, "designer_details");
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        Logger.logVerbose(TAG, currentY + "maxy=====" + maxY);
        // Scroll fraction scaled to 0..255 and truncated, e.g. currentY 50 and maxY 200 give
        // 63.75, so 63; at maxY it reaches 255.
        int alpha = (int) ((255 * currentY) / (float) maxY);
        // The same alpha goes to the white bar, the grey line and the dark text, so all three fade
        // in together.
        int titleAlpha = Color.argb(alpha, 255, 255, 255);
        int lineAlpha = Color.argb(alpha, 200, 200, 200);
        int tvAlpha = Color.argb(alpha, 51, 51, 51);
        titleBar.setBackgroundColor(titleAlpha);
        viewLine.setBackgroundColor(lineAlpha);
        // The title copies whatever the name view shows at each scroll.
        tvTitle.setText(tvName.getText());
        tvTitle.setTextColor(tvAlpha);
        // Parallax: the header moves down half the scroll distance, e.g. 100 px of scroll shifts
        // it 50 px.
        ViewCompat.setTranslationY(headerLayout, (float) (currentY * 0.5));
    }

    /**
     * whichKey is sent as the operate value: 1 follows, 2 unfollows. Without a login no request is
     * made.
     */
    public void withOnClick(final int whichKey) {
        // 没登陆跳去登陆界面
        if (!UserPrefs.isLogin(context)) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        // The logged-in member is the fan; objectId is the designer being followed.
        params.put("fansId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("objectId", String.valueOf(designerId));
        params.put("operate", String.valueOf(whichKey));
        HttpUtil.postAndCache(context, ApiUrls.FOLLOW_DESIGNER_URL, params, false, new ResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                // 如果已经跳至后台，就结束
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean raceItem = JSON.parseObject(result, BaseBean.class);
                if (raceItem == null) {
                    return;
                }
                // Code 1 is success; any other code shows the server's desc text.
                if (1 == raceItem.code) {
                    if (whichKey == 2) {
                        //取消关注
                        isWith = false;
                        tvWith.setText(getString(R.string.designer_with));
                        tvWith.setTextColor(getResources().getColor(R.color.yellow));
                        tvWith.setBackgroundResource(R.drawable.btn_with_y);
                        ToastUtil.showToast(context, getString(R.string.cancel_attention));
                        //发送
                        EventBusHolder.getEventBus().post(new FIndWithEvent(Integer.valueOf(designerId).intValue(), 0, 0));
                    } else {
                        //关注
                        isWith = true;
                        tvWith.setText(getString(R.string.designer_with_already));
                        tvWith.setTextColor(getResources().getColor(R.color.text_default_6));
                        tvWith.setBackgroundResource(R.drawable.btn_with_g);
                        ToastUtil.showToast(context, getString(R.string.focus_success));
                        //发送
                        EventBusHolder.getEventBus().post(new FIndWithEvent(Integer.valueOf(designerId).intValue(), 1, 0));
                    }
                } else {
                    ToastUtil.showToast(context, raceItem.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast; the loading view is hidden in onFinished.
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                // 如果已经跳至后台，就结束
                if (!isOnPauseBefore) {
                    return;
                }
                // Loading is hidden only when isOnPauseBefore is true.
                hideLoading();
            }
        });
    }

    /**
     * Sends the designer's id and token together with the logged-in member's; called from initData
     * on the request path and again from both login events.
     */
    public void getUserInfoHttpRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", String.valueOf(designerId));
        params.put("token", designerToken);
        params.put("loginId", UserPrefs.getMemberId(context));
        params.put("loginToken", UserPrefs.getToken(context));

        HttpUtil.postAndCache(context, ApiUrls.USER_INFO_URL, 
                params, true, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // 如果已经跳至后台，就结束 (and when the screen is already closed: Glide refuses a destroyed activity)
                if (!isOnPauseBefore || isFinishing()) {
                    return;
                }
                UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                // Needs code 1 and non-null data; otherwise the header stays as it is, but
                // onFinished still builds the pager.
                if (userInfo != null && 1 == userInfo.code) {
                    if (userInfo.getData() != null) {
                        ImageDisplayUtil.loadGlideImage(context, userInfo.getData().getHeadImgUrl(), ivHead);
                        ImageDisplayUtil.displayCachedImage(userInfo.getData().getHeadImgUrl(), ivPage);
                        if (1 == userInfo.getData().getIsAuth()) {
                            ivAuth.setVisibility(View.VISIBLE);
                        } else {
                            ivAuth.setVisibility(View.GONE);
                        }
                        tvName.setText(userInfo.getData().getNickName());
                        // The second count here is favoriteCount, where the intent path uses
                        // fansCount.
                        tvPerson.setText(String.format(getString(R.string.fensi_with), userInfo.getData().getFollowCount() + "\t\t", String.valueOf(userInfo.getData().getFavoriteCount())));
                        if (1 == userInfo.getData().getToMemberStatus()) {
                            isWith = true;
                            tvWith.setText(getString(R.string.designer_with_already));
                            tvWith.setTextColor(getResources().getColor(R.color.text_default_6));
                            tvWith.setBackgroundResource(R.drawable.btn_with_g);
                        } else {
                            isWith = false;
                            tvWith.setText(getString(R.string.designer_with));
                            tvWith.setTextColor(getResources().getColor(R.color.yellow));
                            tvWith.setBackgroundResource(R.drawable.btn_with_y);
                        }
                        // These fields feed the pager built in onFinished, the share text and the
                        // QR-code screen.
                        designerAbout = userInfo.getData().getAbout();
                        nickName = userInfo.getData().getNickName();
                        homePageUrl = userInfo.getData().getHomePage();
                        designerId = String.valueOf(userInfo.getData().getMemberId());
                        designerToken = userInfo.getData().getToken();
                        headUrl = userInfo.getData().getHeadImgUrl();
                        qrCodeUrl = userInfo.getData().getMemberQrCode();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Keeps a previously loaded about URL and only builds one from id and token when
                // none is set.
                if (TextUtils.isEmpty(designerAbout)) {
                    designerAbout = ApiUrls.DESIGNER_ABOUT_URL + designerId + "&token=" + designerToken;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }

                // Runs after success or error, so the pager exists either way; each call,
                // including ones from login events, builds new fragments and a new adapter.
                initViewPager();
                initListener();
            }
        });
    }

    /**
     * 监听，刷新头像
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BindGamEventBus(LoginPhoneEvent event) {
        // Re-requests the info after a login so the follow state reflects the new user.
        getUserInfoHttpRequest();
    }

    /**
     * 监听，刷新头像
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BindGamEventBus(LoginOtherEvent event) {
        getUserInfoHttpRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findWithEventBus(final FIndWithEvent event) {
        // Only events for this designer's id apply: state 1 shows followed, 0 shows not followed,
        // and any other state is ignored.
        if (event.designerId == Integer.valueOf(designerId).intValue()) {
            if (1 == event.state) {
                //关注
                isWith = true;
                tvWith.setText(getString(R.string.designer_with_already));
                tvWith.setTextColor(getResources().getColor(R.color.text_default_6));
                tvWith.setBackgroundResource(R.drawable.btn_with_g);
            } else if (0 == event.state) {
                //取消关注
                isWith = false;
                tvWith.setText(getString(R.string.designer_with));
                tvWith.setTextColor(getResources().getColor(R.color.yellow));
                tvWith.setBackgroundResource(R.drawable.btn_with_y);
            }
        }
    }
}
