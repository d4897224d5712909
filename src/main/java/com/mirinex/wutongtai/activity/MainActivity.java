/*
 * Runs the main screen: a bottom bar of five slots, whose icons, labels and target URLs come from
 * a tab-navigation JSON payload, above a content area where each page's fragment is added once and
 * then shown or hidden. Startup happens in a fixed order. onCreate builds the views and asks for
 * location and storage permissions, and either permission outcome then calls initData,
 * initListener and configData. initData restores the cached bar, and configData refreshes it from
 * the network and queues staggered startup tasks on the handler. Tab clicks, EventBus
 * NativeGotoEvent links and onNewIntent all use reSetTabContent for content and reSetTabImg for
 * bar styling, sharing tabJsonList, previousIndex and currIndex.
 */
package com.mirinex.wutongtai.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.b_2;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.fragment.TabFiveFragment;
import com.mirinex.wutongtai.fragment.TabFourFragment;
import com.mirinex.wutongtai.fragment.TabOneFragment;
import com.mirinex.wutongtai.fragment.TabThreeFragment;
import com.mirinex.wutongtai.fragment.TabTwoFragment;
import com.mirinex.wutongtai.helps.ActivityStack;
import com.mirinex.wutongtai.helps.UpdateChecker;
import com.mirinex.wutongtai.model.AdvertiseModel;
import com.mirinex.wutongtai.model.TabNavigationModel;
import com.mirinex.wutongtai.service.AdvertiseRequester;
import com.mirinex.wutongtai.service.ConfigDataService;
import com.mirinex.wutongtai.service.LocationHelper;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.page.stats.PageStatistics;

/**
 * 首页主界面
 */
public class MainActivity extends BaseFragmentActivity implements PermissionListener {

    /**
     * Used as the log tag and also as the page name passed to PageStatistics and TCAgent page
     * start and end in onResume and onPause.
     */
    private static final String TAG = "MainActivity";

    private ImageView tabImag1, tabImag2, pulishSendIv, tabImag4, tabImag5; //底部导航图标，pulishSendIv 为发布按钮
    /**
     * Indexed by TAB_ONE to TAB_FIVE and filled in initView; the TAB_THREE slot holds the publish
     * button, which reSetTabImg loads with displayFitImage while the other slots use
     * displayBareImage.
     */
    private ImageView[] tabImgs = new ImageView[5];

    private TextView tabTxt1, tabTxt2, pulishTextView, tabTxt4, tabTxt5;
    /**
     * Same slot indexing as tabImgs; reSetTabImg sets each entry's colour and, on a full reset,
     * its label from tabJsonList.
     */
    private TextView[] tabTxts = new TextView[5];
    /**
     * Clickable containers for four slots; the publish slot has no container here and is clicked
     * through pulishSendIv directly.
     */
    private View mTab1, mTab2, mTab4, mTab5;

    /**
     * Each fragment is created lazily the first time reSetTabContent needs it and reused after
     * that; null means it was never added to the content area.
     */
    private TabOneFragment tab1Fragment;
    private TabTwoFragment tab2Fragment;
    private TabThreeFragment tab3Fragment;
    private TabFourFragment tab4Fragment;
    private TabFiveFragment tab5Fragment;

    /**
     * Both intents are built once in initData and reused for every launch, so an extra put on
     * browserIntent stays until it is overwritten; browser_title, for example, is set only by the
     * advert paths.
     */
    private Intent pushIntent;//发布作品按钮
    private Intent browserIntent;//跳转浏览器

    /**
     * Request code for the permission request in requestPermission; onSucceed and onFailed act
     * only when the result carries this code.
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;

    /**
     * Passed to the settings dialog in onFailed, so that onActivityResult can tell when the user
     * comes back from the system settings screen.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Advert overlay: getForNetAdver fills ivAdvert and makes rlAdvert visible, and onClick opens
     * urlAdvert when the image is tapped.
     */
    private RelativeLayout rlAdvert;
    private ImageView ivAdvert;
    private ImageView ivColseAdv;
    private String urlAdvert;

    /**
     * Slot positions used as indices into tabJsonList, tabImgs and tabTxts; slot TAB_THREE is the
     * publish slot.
     */
    public static final int TAB_ONE = 0;
    public static final int TAB_TWO = 1;
    private static final int TAB_THREE = 2;
    public static final int TAB_FOUR = 3;
    public static final int TAB_FIVE = 4;


    /**
     * 底部导航，当前/上一个页面
     */
    private int previousIndex = TAB_ONE, currIndex = TAB_ONE;
    /**
     * 底部导航中各类页面所在的位置，-1 表示没有
     */
    public static int MAIN_HOME = -1, MAIN_FIND = -1, MAIN_SNS = -1, MAIN_SERVICE = -1,
            MAIN_MALL = -1, MAIN_PUBLISH = -1;

    /**
     * Tab id of the navigation payload last applied by initData; -1 means none. initData skips the
     * rebuild when a cached payload has this same id.
     */
    private long navigaId = -1L;
    /**
     * Runs the startup tasks that configData posts with delays, on the main thread; onDestroy
     * clears any that are still pending.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Message codes for MyHandler; configData sends them in ascending order of delay, from 80 ms
     * to 800 ms.
     */
    private static final int UPDATE_VERSION = 1;
    private static final int SHOW_ADVERTISE = 2;
    private static final int LOCAL_DATA = 3;
    private static final int BAIDU_LOCATION = 4;
    private static final int LOGIN_SYNCHRO = 5;
    /**
     * Bar entries in slot order from the last applied payload. It is empty until a payload with
     * code 1 is applied, and setTabSelection and onNewIntent do nothing while it is empty.
     */
    private ArrayList<TabNavigationModel.DataBean.TagBean> tabJsonList;

    /**
     * Maps each startup message code to its task and ignores unknown codes; it keeps a direct
     * reference to the activity it was built with.
     */
    private static final class MyHandler extends Handler {

        private final MainActivity mainActivity;

        public MyHandler(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VERSION:
                    UpdateChecker.checkUpdate(mainActivity);
                    break;
                case SHOW_ADVERTISE:
                    mainActivity.getForNetAdver();
                    break;
                case LOCAL_DATA:
                    mainActivity.startService(new Intent(mainActivity, ConfigDataService.class));
                    break;
                case BAIDU_LOCATION:
                    // Creates the location helper, attaches mListener, applies the helper's own
                    // option and starts it; the listener stops it again after the first callback.
                    mainActivity.locationService = new LocationHelper(mainActivity);
                    mainActivity.locationService.addListener(mainActivity.mListener);
                    mainActivity.locationService.setOption(mainActivity.locationService.getOption());
                    mainActivity.locationService.start();
                    break;
                case LOGIN_SYNCHRO:
                    // Cookie sync runs only for a logged-in user and passes two empty strings to
                    // syncH5Cookies.
                    if (UserPrefs.isLogin(mainActivity)) {
                        LoginService.syncH5Cookies(mainActivity, "", "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Assigned in initData; reSetTabContent and removeTabs use it, so no content switch can happen
     * before the permission callback has run initData.
     */
    private FragmentManager fragmentManager;

    private LocationHelper locationService;
    /**
     * On each location callback it stores the non-empty string from location.b() under the
     * "location_city" key, then stops the service, so each start takes a single reading;
     * onConnectHotSpotMessage only logs its text.
     */
    private b_2 mListener = new b_2() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && !TextUtils.isEmpty(location.b())) {
                Logger.logVerbose(TAG, location.b());
                UserPrefs.putString(context, "location_city", location.b());
            }
            // The stop happens whether or not the location was null, so even an empty result ends
            // the run.
            locationService.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            Logger.logVerbose(TAG, s);
        }
    };


    /**
     * Looks up every view and fills the slot arrays, then starts the permission request. All data
     * loading waits for that request's callback. onActivityResult also calls this method after a
     * return from settings, which repeats both the lookups and the permission request.
     */
    @Override
    public void initView() {
        mTab1 = findViewById(R.id.tab1Layout);
        mTab2 = findViewById(R.id.tab2Layout);
        mTab4 = findViewById(R.id.tab4Layout);
        mTab5 = findViewById(R.id.tab5Layout);

        tabImag1 = findViewById(R.id.oneImageView);
        tabImag2 = findViewById(R.id.twoImageView);
        pulishSendIv = findViewById(R.id.threeImageView);
        tabImag4 = findViewById(R.id.fourImageView);
        tabImag5 = findViewById(R.id.fiveImageView);

        // The arrays let reSetTabImg address a slot by index instead of naming each view.
        tabImgs[TAB_ONE] = tabImag1;
        tabImgs[TAB_TWO] = tabImag2;
        tabImgs[TAB_THREE] = pulishSendIv;//发布
        tabImgs[TAB_FOUR] = tabImag4;
        tabImgs[TAB_FIVE] = tabImag5;

        tabTxt1 = findViewById(R.id.oneTextView);
        tabTxt2 = findViewById(R.id.twoTextView);
        pulishTextView = findViewById(R.id.pulishTextView);
        tabTxt4 = findViewById(R.id.fourTextView);
        tabTxt5 = findViewById(R.id.fiveTextView);

        tabTxts[TAB_ONE] = tabTxt1;
        tabTxts[TAB_TWO] = tabTxt2;
        tabTxts[TAB_THREE] = pulishTextView;
        tabTxts[TAB_FOUR] = tabTxt4;
        tabTxts[TAB_FIVE] = tabTxt5;

        rlAdvert = findViewById(R.id.rlAdvert);
        ivAdvert = findViewById(R.id.ivAdvert);
        ivColseAdv = findViewById(R.id.ivCloseAdv);

        // Called last because its callbacks run initListener, which needs every view field above
        // to be assigned already.
        requestPermission();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The isRegistered guard avoids a second registration of the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        Logger.logError(TAG, "onCreate");

        showLoading(true);
        initView();
    }

    /**
     * Rebuilds the bar from the payload that getBottomNavigation cached in UserPrefs, keyed by the
     * navigation URL, so the bar can appear before the network answers. Example: a cached tabId of
     * 7 with navigaId at -1 rebuilds the bar and sets navigaId to 7; a later call with the same
     * cache skips the rebuild.
     */
    @Override
    public void initData() {
        tabJsonList = new ArrayList<TabNavigationModel.DataBean.TagBean>();
        fragmentManager = getSupportFragmentManager();
        pushIntent = new Intent(this, PublishedWorksActivity.class);
        browserIntent = new Intent(this, BrowserActivity.class);
        String tabNavijson = UserPrefs.getString(context, ApiUrls.TAB_NAVIGATION_URL);
        if (!TextUtils.isEmpty(tabNavijson)) {
            TabNavigationModel tabModel = JSON.parseObject(tabNavijson, TabNavigationModel.class);
            if (1 == tabModel.code && null != tabModel.getData() && null != tabModel.getData().getTag()) {
                if (navigaId != tabModel.getData().getTabId()) {
                    tabJsonList.clear();
                    tabJsonList.addAll(tabModel.getData().getTag());
                    previousIndex = TAB_ONE;
                    reSetTabImg(previousIndex, previousIndex);
                    // A rebuild always opens the first entry's URL, in fragment mode.
                    reSetTabContent(tabJsonList.get(previousIndex).getTabUrl(), true);
                    navigaId = tabModel.getData().getTabId();
                    // Works out, for every entry, which page kind its slot holds, writing the
                    // static MAIN_* positions.
                    for (int index = 0; index < tabJsonList.size(); index++) {
                        reSetBottomTabIndex(index, tabJsonList.get(index).getTabUrl());
                    }
                }
            }
        }
        showLoading(true);
    }

    /**
     * Posts an empty field map to the navigation URL through HttpUtil's caching post. A parsed
     * reply is stored raw in UserPrefs for the next initData and applied to the bar when its tab
     * id differs from navigaId. onFinished and onCancelled do nothing.
     */
    public void getBottomNavigation() {
        Map<String, String> fieldsMap = new HashMap<>(16);
        HttpUtil.postWithCacheExpiry(context, ApiUrls.TAB_NAVIGATION_URL, fieldsMap, true, 60, new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                // Both callbacks do nothing unless the base-class flag isOnPauseBefore is true.
                if (!isOnPauseBefore) return;
                TabNavigationModel tabModel = JSON.parseObject(content, TabNavigationModel.class);
                if (null == tabModel) {
                    return;
                }
                // The reply is cached as soon as it parses, even when its code is not 1.
                UserPrefs.putString(context, ApiUrls.TAB_NAVIGATION_URL, content);
                if (1 == tabModel.code && null != tabModel.getData() && null != tabModel.getData().getTag()) {
                    // A tab id equal to the one initData already applied means the bar on screen
                    // is current, so no rebuild happens.
                    if (navigaId != tabModel.getData().getTabId()) {
                        tabJsonList.clear();
                        tabJsonList.addAll(tabModel.getData().getTag());
                        previousIndex = TAB_ONE;
                        reSetTabImg(previousIndex, previousIndex);
                        reSetTabContent(tabJsonList.get(previousIndex).getTabUrl(), true);
                        for (int index = 0; index < tabJsonList.size(); index++) {
                            reSetBottomTabIndex(index, tabJsonList.get(index).getTabUrl());
                        }
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the loading indicator is hidden and a data_error toast is shown; the
                // cached bar, if any, stays on screen.
                if (!isOnPauseBefore) return;
                hideLoading();
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {

            }
        });

    }

    /**
     * 重新设置底部tab 各个位置的值
     */
    private void reSetBottomTabIndex(int index, String tabUrl) {
        // Classifies a bar URL by substring match against the wap host plus a page name, and the
        // first matching branch wins. Empty URLs are ignored. Example: "<wapHost>discovery.html"
        // at index 1 sets MAIN_FIND to 1. designerList, discovery and buyerList all write
        // MAIN_FIND, so when several appear the last index written stays. The mall host is checked
        // last.
        if (TextUtils.isEmpty(tabUrl)) {
            return;
        }
        if (tabUrl.contains(ApiUrls.getWapHost() + "index.html")) {
            MAIN_HOME = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "designerList.html")) {
            MAIN_FIND = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "discovery.html")) {
            MAIN_FIND = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "buyerList.html")) {
            MAIN_FIND = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "snsList.html")) {
            MAIN_SNS = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "eventsList.html")) {
            MAIN_SNS = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "informationList.html")) {
            MAIN_SNS = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "serveDetail.html")) {
            MAIN_SERVICE = index;
        } else if (tabUrl.contains(ApiUrls.getWapHost() + "factoryList.html")) {
            MAIN_SERVICE = index;
        } else if (tabUrl.contains(ApiUrls.getMallHost())) {
            MAIN_MALL = index;
        }
    }


    /**
     * 通过TabUrl 切换对应的tab内容  inFragment:是否在Fragment打开
     *
     * @param bottomUrl
     */
    private void reSetTabContent(String bottomUrl, boolean inFragment) {

        // Hides every fragment in a transaction of its own, then opens a second one that adds or
        // shows the fragment for the URL. Order matters because matching is by substring. Several
        // URLs share one fragment with different channel or tab settings, and on reuse
        // firstFromPage is called with the same values. Other links fall through to the generic
        // branch.
        if (TextUtils.isEmpty(bottomUrl)) {
            return;
        }
        // Hiding runs first so that only the fragment chosen below is visible after the commit.
        removeTabs(fragmentManager.beginTransaction());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        if (bottomUrl.contains(ApiUrls.getWapHost() + "index.html")) {//首页
            PageStatistics.onEvent(context, "home_tab");//页面统计
            TCAgent.onEvent(context, "home_tab");
            if (tab1Fragment == null) {
                tab1Fragment = new TabOneFragment();
                transaction.add(R.id.content, tab1Fragment, "one_tag");
            } else {
                transaction.show(tab1Fragment);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "designerList.html")) {//设计师列表
            PageStatistics.onEvent(context, "home_find");//页面统计
            TCAgent.onEvent(context, "home_find");
            if (tab2Fragment == null) {
                tab2Fragment = new TabTwoFragment();
                transaction.add(R.id.content, tab2Fragment, "two_tag");
                // Setters on a new fragment run before the commit attaches it; this fragment uses
                // channel type 1 for designerList, 0 for discovery and 2 for buyerList.
                tab2Fragment.setChannelType(1);
            } else {
                transaction.show(tab2Fragment);
                tab2Fragment.firstFromPage(1);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "snsList.html")) {
            PageStatistics.onEvent(context, "");//页面统计
            TCAgent.onEvent(context, "");
            if (tab4Fragment == null) {
                tab4Fragment = new TabFourFragment();
                transaction.add(R.id.content, tab4Fragment, "four_tag");
                // TabFourFragment is set up with (tab, top tab) values of (0,0) for snsList, (1,1)
                // for eventsList and (1,0) for informationList.
                tab4Fragment.setTabIndex(0);
                tab4Fragment.setTopTab1(0);
            } else {
                transaction.show(tab4Fragment);
                tab4Fragment.firstFromPage(0, 0);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "eventsList.html")) { //活动
            PageStatistics.onEvent(context, "");//页面统计
            TCAgent.onEvent(context, "");
            if (tab4Fragment == null) {
                tab4Fragment = new TabFourFragment();
                transaction.add(R.id.content, tab4Fragment, "four_tag");
                tab4Fragment.setTabIndex(1);
                tab4Fragment.setTopTab1(1);

            } else {
                transaction.show(tab4Fragment);
                tab4Fragment.firstFromPage(1, 1);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "informationList.html")) { //资讯
            PageStatistics.onEvent(context, "");//页面统计
            TCAgent.onEvent(context, "");
            if (tab4Fragment == null) {
                tab4Fragment = new TabFourFragment();
                transaction.add(R.id.content, tab4Fragment, "four_tag");
                tab4Fragment.setTabIndex(1);
                tab4Fragment.setTopTab1(0);
            } else {
                transaction.show(tab4Fragment);
                tab4Fragment.firstFromPage(1, 0);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "needSquare.html")) { //需求广场
            PageStatistics.onEvent(context, "home_service");//页面统计
            TCAgent.onEvent(context, "home_service");
            if (null == tab5Fragment) {
                tab5Fragment = new TabFiveFragment();
                transaction.add(R.id.content, tab5Fragment, "five_tag");
                tab5Fragment.setTabIndex(0);
                tab5Fragment.setTopTab1(0);
                tab5Fragment.setTab1Url(bottomUrl);
            } else {
                transaction.show(tab5Fragment);
                tab5Fragment.firstFromPage(0, 0);
            }
            // showGroup is applied on both the new and the reused path: false for needSquare, true
            // for serveDetail and factoryList.
            tab5Fragment.showGroup(false);
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "serveDetail.html") && bottomUrl.contains("type=main")) {//服务详情
            PageStatistics.onEvent(context, "home_service");//页面统计
            TCAgent.onEvent(context, "home_service");
            if (null == tab5Fragment) {
                tab5Fragment = new TabFiveFragment();
                transaction.add(R.id.content, tab5Fragment, "five_tag");
                tab5Fragment.setTabIndex(0);
                tab5Fragment.setTopTab1(0);
                tab5Fragment.setTab1Url(bottomUrl);
            } else {
                transaction.show(tab5Fragment);
                tab5Fragment.firstFromPage(0, 0);
            }
            tab5Fragment.showGroup(true);
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "factoryList.html")) { //工厂列表
            PageStatistics.onEvent(context, "home_factory");//页面统计
            TCAgent.onEvent(context, "home_factory");
            if (tab5Fragment == null) {
                tab5Fragment = new TabFiveFragment();
                transaction.add(R.id.content, tab5Fragment, "five_tag");
                tab5Fragment.setTabIndex(1);
                tab5Fragment.setTopTab1(0);
            } else {
                transaction.show(tab5Fragment);
                tab5Fragment.firstFromPage(1, 0);
            }
            tab5Fragment.showGroup(true);
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "discovery.html")) { //发现
            PageStatistics.onEvent(context, "home_find");//页面统计
            TCAgent.onEvent(context, "home_find");
            if (tab2Fragment == null) {
                tab2Fragment = new TabTwoFragment();
                transaction.add(R.id.content, tab2Fragment, "two_tag");
                tab2Fragment.setChannelType(0);
            } else {
                transaction.show(tab2Fragment);
                tab2Fragment.firstFromPage(0);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "buyerList.html")) { //买手列表
            PageStatistics.onEvent(context, "home_find");//页面统计
            TCAgent.onEvent(context, "home_find");
            if (tab2Fragment == null) {
                tab2Fragment = new TabTwoFragment();
                transaction.add(R.id.content, tab2Fragment, "two_tag");
                tab2Fragment.setChannelType(2);
            } else {
                transaction.show(tab2Fragment);
                tab2Fragment.firstFromPage(2);
            }
        } else if (bottomUrl.contains(ApiUrls.getMallHost())) {
            // tab3Fragment is shared with the generic branch below; whichever branch creates it
            // sets its URL and title mode, and the other branch only shows the existing instance
            // without a new setOpenUrl.
            if (tab3Fragment == null) {
                tab3Fragment = new TabThreeFragment();
                transaction.add(R.id.content, tab3Fragment, "three_tag");
                tab3Fragment.setOpenUrl(bottomUrl);
                tab3Fragment.setShowTitle(false);
            } else {
                transaction.show(tab3Fragment);
            }
        } else { //其它链接：在Fragment中或浏览器中打开
            // When inFragment is false the link opens in BrowserActivity with sharing off, and
            // since removeTabs has already run, every fragment behind it stays hidden.
            if (inFragment) {
                if (tab3Fragment == null) {
                    tab3Fragment = new TabThreeFragment();
                    transaction.add(R.id.content, tab3Fragment, "three_tag_1");
                    tab3Fragment.setOpenUrl(bottomUrl);
                    tab3Fragment.setShowTitle(true);
                } else {
                    transaction.show(tab3Fragment);
                }

            } else {
                browserIntent.putExtra("is_share", false);//不共享
                browserIntent.putExtra("browser_url", bottomUrl);
                startActivity(browserIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }
        // commitAllowingStateLoss lets the switch run even after state has been saved, such as
        // from a network callback, at the cost of losing it if that state is later restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 重置加载后的布局样式。
     */
    private void reSetTabImg(int position, int currIndex) {
        // Has two modes. When both arguments are TAB_ONE it does a full reset: slot 0 is pressed,
        // the others are normal, and four labels are set and coloured while the publish label is
        // left as it is. Otherwise it restyles only the two slots and records currIndex in
        // previousIndex. Example: (1, 3) makes slot 1 normal and grey, slot 3 pressed and yellow,
        // and previousIndex 3. The full reset reads five entries, so tabJsonList must hold at
        // least five.
        if (position == currIndex && currIndex == TAB_ONE) {
            ImageDisplayUtil.displayBareImage(tabJsonList.get(TAB_ONE).getTabPressed(), tabImgs[TAB_ONE]);
            ImageDisplayUtil.displayBareImage(tabJsonList.get(TAB_TWO).getTabNormal(), tabImgs[TAB_TWO]);
            ImageDisplayUtil.displayFitImage(tabJsonList.get(TAB_THREE).getTabNormal(), tabImgs[TAB_THREE]);//发布按钮
            ImageDisplayUtil.displayBareImage(tabJsonList.get(TAB_FOUR).getTabNormal(), tabImgs[TAB_FOUR]);
            ImageDisplayUtil.displayBareImage(tabJsonList.get(TAB_FIVE).getTabNormal(), tabImgs[TAB_FIVE]);


            tabTxts[TAB_ONE].setTextColor(getResources().getColor(R.color.main_yellow));
            tabTxts[TAB_ONE].setText(tabJsonList.get(TAB_ONE).getTabTxt());
            tabTxts[TAB_TWO].setTextColor(getResources().getColor(R.color.tab_text_nonel));
            tabTxts[TAB_TWO].setText(tabJsonList.get(TAB_TWO).getTabTxt());
            tabTxts[TAB_FOUR].setTextColor(getResources().getColor(R.color.tab_text_nonel));
            tabTxts[TAB_FOUR].setText(tabJsonList.get(TAB_FOUR).getTabTxt());
            tabTxts[TAB_FIVE].setTextColor(getResources().getColor(R.color.tab_text_nonel));
            tabTxts[TAB_FIVE].setText(tabJsonList.get(TAB_FIVE).getTabTxt());


        } else {
            // The publish slot is drawn with displayFitImage in both its normal and pressed
            // states, unlike the other slots.
            if (TAB_THREE == position) {
                ImageDisplayUtil.displayFitImage(tabJsonList.get(position).getTabNormal(), tabImgs[position]);
            } else {
                ImageDisplayUtil.displayBareImage(tabJsonList.get(position).getTabNormal(), tabImgs[position]);
            }
            tabTxts[position].setTextColor(getResources().getColor(R.color.tab_text_nonel));
            if (TAB_THREE == currIndex) {
                ImageDisplayUtil.displayFitImage(tabJsonList.get(currIndex).getTabPressed(), tabImgs[currIndex]);
            } else {
                ImageDisplayUtil.displayBareImage(tabJsonList.get(currIndex).getTabPressed(), tabImgs[currIndex]);
            }
            tabTxts[currIndex].setTextColor(getResources().getColor(R.color.main_yellow));

            previousIndex = currIndex;
        }

    }


    @Override
    public void initListener() {
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        pulishSendIv.setOnClickListener(this);
        mTab4.setOnClickListener(this);
        mTab5.setOnClickListener(this);

        tabImag1.setOnClickListener(this);
        tabImag2.setOnClickListener(this);
        tabImag4.setOnClickListener(this);
        tabImag5.setOnClickListener(this);

        tabTxt1.setOnClickListener(this);
        tabTxt2.setOnClickListener(this);
        tabTxt4.setOnClickListener(this);
        tabTxt5.setOnClickListener(this);

        rlAdvert.setOnClickListener(this);
        ivAdvert.setOnClickListener(this);
        ivColseAdv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The analytics calls pair with those in onPause, so each visible stretch is counted as
        // one page view under TAG.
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
        Logger.logVerbose(TAG, "=====onPause");
    }

    @Override
    protected void onStop() {
        // Detaches and stops location before super; the null check covers a stop that comes before
        // the BAIDU_LOCATION message has run. Location starts again only when configData posts
        // that message again.
        if (null != locationService && null != mListener) {
            locationService.removeListener(mListener);
            locationService.stop();
        }
        super.onStop();
        Logger.logVerbose(TAG, "=====onStop");

    }

    /**
     * 设置底部tab显示的样式
     *
     * @param currIndex
     */
    private void setTabSelection(final int currIndex) {
        // Does nothing until the bar is loaded, and the index must lie within tabJsonList. A slot
        // whose URL is the publish page never becomes current: it opens the login guide or the
        // publish activity and leaves the bar as it was. Any other slot updates currIndex,
        // restyles the bar from previousIndex and switches the content.
        if (tabJsonList.isEmpty()) {//底部导航未加载
            return;
        }
        String bottomUrl = tabJsonList.get(currIndex).getTabUrl();

        if (bottomUrl.contains(ApiUrls.getWapHost() + "workPublish.html")) {//发布作品
            if (!UserPrefs.isLogin(context)) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                startActivity(pushIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            this.currIndex = currIndex;
            reSetTabImg(previousIndex, currIndex);
            reSetTabContent(bottomUrl, true);
            previousIndex = currIndex;
        }

    }


    /**
     * 判断tab的URL 对应设置应该显示的tab状态
     */
    private void homeNativeGotoBtm(String bottomUrl) {
        // Highlights the bar slot for the kind of page a link has just opened, but only when the
        // payload placed that kind in a slot (its MAIN_* value is not -1). Otherwise currIndex
        // keeps the -1 its caller set. It never changes content, except that a publish link
        // without a slot opens the publish activity.
        if (TextUtils.isEmpty(bottomUrl)) {
            return;
        }
        if (bottomUrl.contains(ApiUrls.getWapHost() + "index.html")) {//首页
            if (-1 != MAIN_HOME) {
                currIndex = MAIN_HOME;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "designerList.html")) {//设计师列表
            if (-1 != MAIN_FIND) {
                currIndex = MAIN_FIND;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "discovery.html")) { //发现
            if (-1 != MAIN_FIND) {
                currIndex = MAIN_FIND;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "buyerList.html")) { //买手列表
            if (-1 != MAIN_FIND) {
                currIndex = MAIN_FIND;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "snsList.html")) {
            if (-1 != MAIN_SNS) {
                currIndex = MAIN_SNS;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "eventsList.html")) { //活动
            if (-1 != MAIN_SNS) {
                currIndex = MAIN_SNS;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "informationList.html")) { //资讯
            if (-1 != MAIN_SNS) {
                currIndex = MAIN_SNS;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "serveDetail.html")) { //服务详情
            if (-1 != MAIN_SERVICE) {
                currIndex = MAIN_SERVICE;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "factoryList.html")) {//工厂列表
            if (-1 != MAIN_SERVICE) {
                currIndex = MAIN_SERVICE;
                reSetTabImg(previousIndex, currIndex);
            }
        } else if (bottomUrl.contains(ApiUrls.getWapHost() + "workPublish.html")) { //发布作品
            if (-1 != MAIN_PUBLISH) {
                currIndex = MAIN_PUBLISH;
                reSetTabImg(previousIndex, currIndex);
            } else {
                startActivity(pushIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (bottomUrl.contains(ApiUrls.getMallHost())) {
            if (-1 != MAIN_MALL) {
                currIndex = MAIN_MALL;
                reSetTabImg(previousIndex, currIndex);
            }
        }


    }

    /**
     * 隐藏所有已添加的fragment，以实现每次切换tab时，都是先隐藏所有的fragment，再显示需要显示的某一个.
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void removeTabs(FragmentTransaction transaction) {
        // Commits its own transaction, so the caller has to begin a fresh one for the show or add
        // that follows.
        if (tab1Fragment != null) {
            transaction.hide(tab1Fragment);
        }
        if (tab2Fragment != null) {
            transaction.hide(tab2Fragment);
        }
        if (tab3Fragment != null) {
            transaction.hide(tab3Fragment);
        }
        if (tab4Fragment != null) {
            transaction.hide(tab4Fragment);
        }
        if (tab5Fragment != null) {
            transaction.hide(tab5Fragment);
        }
        transaction.commitAllowingStateLoss();

    }


    /**
     * eventbus事件处理
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ntiveGotoEventBus(NativeGotoEvent event) {
        // Delivered on the main thread. A publish link needs a login, as in setTabSelection. A
        // mall-host "APPback" link is checked before the generic route and goes through onClick on
        // mTab1, so the rapid-click check applies and nothing happens when slot one is already
        // current. Every other link opens with inFragment false, so an unmatched link goes to the
        // browser.
        if (event.tabLink.contains(ApiUrls.getWapHost() + "workPublish.html")) {//发布作品
            if (!UserPrefs.isLogin(context)) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                startActivity(pushIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (event.tabLink.contains(ApiUrls.getMallHost() + "APPback")) {//返回首页
            onClick(mTab1);
        } else {
            currIndex = -1;//链接打开的页面不一定有对应的tab，之后点任一tab都要能切换
            reSetTabContent(event.tabLink, false);
            homeNativeGotoBtm(event.tabLink);
        }


    }


    @Override
    protected void onDestroy() {
        // Pending startup messages are removed so that none of them runs against a destroyed
        // activity, and the subscriber is unregistered to match the register call in onCreate.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent sends the screen back to the first slot, with the full-reset styling and
        // that slot's URL opened in a fragment.
        super.onNewIntent(intent);
        Logger.logError(TAG, " ==== onNewIntent");
        if (null == tabJsonList || tabJsonList.isEmpty()) {//底部导航未加载，加载后会显示第一个tab
            return;
        }
        previousIndex = currIndex = TAB_ONE;
        reSetTabImg(previousIndex, previousIndex);
        reSetTabContent(tabJsonList.get(previousIndex).getTabUrl(), true);
    }

    @Override
    public void onClick(View v) {

        // With no network it only shows a toast and carries on, while a rapid click returns early.
        // A tab branch acts only when its slot is not already current, and after a link has set
        // currIndex to -1 every slot can be chosen. Three wap detail pages open native screens
        // using an id taken from the link's query string; any other advert link opens in the
        // browser with sharing on.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }
        if (ToastUtil.isRapidClick()) {
            return;
        }
        if (v == mTab1 || v == tabImag1 || v == tabTxt1) {
            if (currIndex != TAB_ONE) {
                setTabSelection(TAB_ONE);
            }
        } else if (v == mTab2 || v == tabImag2 || v == tabTxt2) {
            if (currIndex != TAB_TWO) {
                setTabSelection(TAB_TWO);
            }
        } else if (v == pulishSendIv) {
            if (currIndex != TAB_THREE) {
                setTabSelection(TAB_THREE);
            }
        } else if (v == mTab4 || v == tabImag4 || v == tabTxt4) {
            if (currIndex != TAB_FOUR) {
                setTabSelection(TAB_FOUR);
            }
        } else if (v == mTab5 || v == tabImag5 || v == tabTxt5) {
            if (currIndex != TAB_FIVE) {
                setTabSelection(TAB_FIVE);
            }
        } else if (v == ivAdvert) {
            if (TextUtils.isEmpty(urlAdvert)) {
                return;
            }

            if (urlAdvert.contains(ApiUrls.getWapHost()) && urlAdvert.contains("snsDetails.html")) {//活动详情
                try {
                    // getQueryParameter throws on a non-hierarchical URI, and the catch then falls
                    // back to the browser; a missing parameter gives null, which is passed on as
                    // the id extra.
                    Uri uri = Uri.parse(urlAdvert);
                    String sns_id = uri.getQueryParameter("eventId");
                    Intent intent = new Intent(context, SnsEventDetailActivity.class);
                    intent.putExtra("works_id", sns_id);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    browserIntent.putExtra("browser_url", urlAdvert);
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("browser_title", "");
                    startActivity(browserIntent);
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (urlAdvert.contains(ApiUrls.getWapHost()) && urlAdvert.contains("designerDetail.html")) {
                try {
                    Uri uri = Uri.parse(urlAdvert);
                    String sns_id = uri.getQueryParameter("designerId");
                    Intent intent = new Intent(context, DesignerDetailActivity.class);
                    intent.putExtra("designer_id", sns_id);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    browserIntent.putExtra("browser_url", urlAdvert);
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("browser_title", "");
                    startActivity(browserIntent);
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (urlAdvert.contains(ApiUrls.getWapHost()) && urlAdvert.contains("workDetail.html")) {
                try {
                    Uri uri = Uri.parse(urlAdvert);
                    String sns_id = uri.getQueryParameter("worksId");
                    Intent intent = new Intent(context, WorksDetailsActivity.class);
                    intent.putExtra("works_id", sns_id);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    browserIntent.putExtra("browser_url", urlAdvert);
                    browserIntent.putExtra("is_share", true);
                    browserIntent.putExtra("browser_title", "");
                    startActivity(browserIntent);
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                browserIntent.putExtra("browser_url", urlAdvert);
                browserIntent.putExtra("is_share", true);
                browserIntent.putExtra("browser_title", "");
                startActivity(browserIntent);
            }
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // The overlay is hidden 2000 ms later rather than at once, so it disappears behind the
            // screen that has just been opened.
            rlAdvert.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlAdvert.setVisibility(View.GONE);
                }
            }, 2000);


        } else if (v == ivColseAdv) {
            // The close button hides the overlay at once and leaves urlAdvert as it is.
            rlAdvert.setVisibility(View.GONE);
        }
    }


    /**
     * 首页大广告位
     */
    public void getForNetAdver() {

        // Requests adverts with an empty string argument and uses only the first entry: its link
        // goes into urlAdvert, its image into ivAdvert, and the overlay is shown. A null or empty
        // list leaves the overlay as it was.
        AdvertiseRequester.requestAdvertise(context, "", new AdvertiseRequester.AdvertiseCallback() {
            @Override
            public void onServiceSuccess(List<AdvertiseModel.DataBean> data) {
                if (data != null && data.size() > 0) {
                    AdvertiseModel.DataBean bean = data.get(0);
                    urlAdvert = bean.getLinkUrl();
                    ImageDisplayUtil.displayImage(bean.getImgUrlCn(), ivAdvert);
                    rlAdvert.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    // 再点一次退出程序时间设置
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
                Toast.makeText(getApplicationContext(), getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().finishActivitiesUntil(null);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void requestPermission() {
        // Asks for coarse and fine location and for storage read and write under code 101, with
        // this activity as the callback. The library's rationale dialog is shown when it asks for
        // one, and the outcome arrives in onSucceed or onFailed.
        Request rq = AndPermission.with(this);
        rq.requestCode(REQUEST_CODE_PERMISSION_OTHER);
        rq.callback(this);

        String mPermissions[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        rq.permission(mPermissions);
        rq.rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {

                AndPermission.rationaleDialog(MainActivity.this, rationale).show();
            }
        });
        rq.send();
    }

    /**
     * 获取权限成功
     *
     * @param requestCode 刚才请求时传递的标志.
     * @param grantPermissions
     */
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        // Only the code from requestPermission starts initialisation; onFailed also calls this
        // method, so startup runs however the user answers.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_OTHER: {
                // 获取权限成功.
                initData();
                initListener();
                configData();


                break;
            }
        }
    }

    /**
     * Requests the bar at once, then posts startup tasks at 80, 200, 400, 600 and 800 ms: cookie
     * sync, update check, advert, config service and location. It runs each time onSucceed runs,
     * including after a return from settings.
     */
    private void configData() {
        // 配置本地全局数据
        getBottomNavigation();
        handler.sendEmptyMessageDelayed(LOGIN_SYNCHRO, 80);
        handler.sendEmptyMessageDelayed(UPDATE_VERSION, 200);
        handler.sendEmptyMessageDelayed(SHOW_ADVERTISE, 400);
        handler.sendEmptyMessageDelayed(LOCAL_DATA, 600);
        handler.sendEmptyMessageDelayed(BAIDU_LOCATION, 800);
    }

    /**
     * 获取权限失败。
     *
     * @param requestCode 刚才请求时传递的标志
     * @param deniedPermissions
     */
    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        // After a denial it shows a toast, continues startup through onSucceed, and, if any
        // permission is always denied, offers the settings dialog under REQUEST_CODE_SETTING,
        // whose result returns in onActivityResult.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_OTHER: {
                // 获取权限失败.
                Toast.makeText(this, R.string.permission_title_permission_rationale, Toast.LENGTH_SHORT).show();
                // 拒绝权限也继续启动，否则首页没有底部tab
                onSucceed(requestCode, deniedPermissions);
                break;
            }
        }

        // 有权限被总是拒绝时，弹出跳转到设置的提示
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用AndPermission默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }


    }

    /**
     * 获取权限的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only hands the result to super, which lets the base activity and the permission library
        // see it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings dialog runs initView again, which asks for permissions
        // again and so restarts the whole startup chain through onSucceed or onFailed.
        if (requestCode == REQUEST_CODE_SETTING) {
            initView();
        }
    }
}
