/*
 * Hosts a JavaScript-enabled WebView that opens the URL from the fragment arguments, or the wap
 * host when none is given, and turns link taps into native screens or new BrowserActivity
 * instances instead of navigating in place. Before pages on the configured wap or mall hosts load,
 * it writes app cookies into the shared CookieManager: login fields when UserPrefs reports a
 * logged-in user, otherwise only client=APP. onCreateView runs setup in a fixed order: bind views,
 * register for events, then initView, initData and initListener. Cookies are wiped when the view
 * is destroyed or a successful logout event arrives. The progress bar and pull-to-refresh
 * coordinate through the isLoading flag, which is set from load progress.
 */
package com.mirinex.wutongtai.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.BrowserUrlEvent;
import com.mirinex.wutongtai.event.LoginOutEvent;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ObserWebView;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserFragment extends BaseFragment {
    private static final String TAG = "BrowserFragment";
    private View view;
    private final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Read by both initView and initData, so setShowTitle only changes title bar visibility if it
     * is called before onCreateView; the URL router also forces it to true for factoryDetails
     * links.
     */
    private boolean showTitle = true;

    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    private TitleBar titlebar;
    private String mTitle;

    /**
     * Reused by several routing branches; the fallback branch and the catch blocks build a local
     * Intent instead.
     */
    private Intent intent;
    /**
     * Start URL for the WebView; it is also overwritten with each routed URL and by
     * BrowserUrlEvent, and read again by onActivityCreated for its cookie sync.
     */
    private String openUrl;
    private ProgressBar progressbar;
    /**
     * True while a load reports progress under 100; pull-to-refresh skips the reload while it is
     * set.
     */
    private boolean isLoading = false;

    @BindView(R.id.obserWebView)
    ObserWebView webView;

    @BindView(R.id.tSwipeRefreshLayout)
    TSwipeRefreshLayout tSwipeRefreshLayout;

    private WebViewClient mClient;

    @Override
    @SuppressLint("JavascriptInterface")
    public void initData() {
        if (showTitle) {
            titlebar.setVisibility(View.VISIBLE);
        } else {
            titlebar.setVisibility(View.GONE);
        }

        // The browser_url argument wins; a missing bundle, or a null or empty value, falls back to
        // the wap host.
        if (getArguments() != null) {
            openUrl = getArguments().getString("browser_url");
        }
        if (TextUtils.isEmpty(openUrl)) {
            openUrl = ApiUrls.getWapHost();
        }

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);//设置WebView触摸放大缩小
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Appends the app marker and version name directly after the stock user agent, so served
        // pages can tell requests come from this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "wutongtaiApp_Android/" + AppInfo.getVersionName(getActivity()));

        // Exposes this fragment to page script under the name AppJsInterface.
        webView.addJavascriptInterface(this, "AppJsInterface");
        mClient = new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {

                Logger.logError(TAG, "Cookies = onPageFinished");
                super.onPageFinished(view, url);
                // onReceivedTitle usually sets the title first; this only fills it from the
                // finished page when the title bar is still empty.
                if (TextUtils.isEmpty(titlebar.getTitle())) {
                    mTitle = view.getTitle();
                    titlebar.setTitle(mTitle);
                    Uri uri = Uri.parse(url);
                    if(uri != null && uri.getHost() == null){

                    }
                }
            }

            // Every branch returns true, so the WebView never follows a link on its own; the only
            // in-place navigation is the explicit loadUrl for factoryList pages. The checks run in
            // order and the first match wins.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Logger.logVerbose(TAG, "shouldOverrideUrlLoading===" + url);
                // These are substring tests: a URL containing none of http:, https: or tel:
                // anywhere is dropped without opening anything.
                if(!url.contains("http:") && !url.contains("https:") && !url.contains("tel:")){
                    return true;
                }
                // Cookies are synced before any routing, so app-host links carry current cookies
                // even when they end up in another screen.
                if (isAppHost(url)) {
                    String oldCookies = CookieManager.getInstance().getCookie(url);
                    if (UserPrefs.isLogin(getActivity())) {
                        Logger.logError(TAG, "Cookies = shouldOverride");
                        syncCookie(url, getActivity(), oldCookies);
                    } else {
                        Logger.logError(TAG, "Cookies = notLogin = shouldOverride");
                        syncClientCookie(url, getActivity(), oldCookies);
                    }
                }
                if (url.contains("tel:")) {
                    // The whole tel: URL is passed on and becomes the dialer's data.
                    call(url);
                    return true;
                }
                // The register and login pages both open the same native LoginGuideActivity.
                if (url.contains("/member/register.html")) {
                    intent = new Intent(getActivity(), LoginGuideActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }
                if (url.contains("/member/login.html")) {
                    intent = new Intent(getActivity(), LoginGuideActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }

                // Event detail pages on the wap host open natively, with the eventId query value
                // as the works_id extra. If parsing or starting throws, the URL opens in a new
                // BrowserActivity instead. The slide transition follows either way.
                if (url.contains(ApiUrls.getWapHost()) && url.contains("snsDetails.html")) {
                    try {
                        String eventId = Uri.parse(url).getQueryParameter("eventId");
                        intent = new Intent(getActivity(), SnsEventDetailActivity.class);
                        intent.putExtra("works_id", eventId);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.logError(TAG, e.getMessage());
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        intent.putExtra("browser_url", url);
                        startActivity(intent);
                    }

                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }


                // Same pattern for work detail pages, using the worksId query value.
                if (url.contains(ApiUrls.getWapHost()) && url.contains("workDetail.html")) {
                    try {
                        String eventId = Uri.parse(url).getQueryParameter("worksId");
                        intent = new Intent(getActivity(), WorksDetailsActivity.class);
                        intent.putExtra("works_id", eventId);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.logError(TAG, e.getMessage());
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        intent.putExtra("browser_url", url);
                        startActivity(intent);
                    }

                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }


                // Matches the mall host followed directly by APPback; the URL is posted as a
                // NativeGotoEvent on the default EventBus for a subscriber elsewhere to act on.
                if (url.contains(ApiUrls.getMallHost() + "APPback")) {
                    EventBus.getDefault().post(new NativeGotoEvent(url));
                    return true;
                }

                // APPLogout links on the mall host are consumed with no further action.
                if (url.contains(ApiUrls.getMallHost() + "APPLogout")) {
                    return true;
                }

                // Factory list pages stay in this WebView: the URL becomes openUrl and loads in
                // place.
                if (url.contains("factoryList.html")) {
                    openUrl = url;
                    view.loadUrl(openUrl);
                    return true;
                }
                // Any URL no earlier check matched opens in a new BrowserActivity, which receives
                // the title and share flags.
                openUrl = url;
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("browser_url", url);
                // This writes the field itself, so it stays true for later links as well; the same
                // value is sent as both show_title and is_share.
                if (url.contains("factoryDetails.html")) {
                    showTitle = true;
                }
                intent.putExtra("show_title", showTitle);
                intent.putExtra("is_share", showTitle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        };
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // At 100, the loading UI is hidden and isLoading is cleared. Any lower value shows
                // the bar, updates it and stops the swipe spinner, leaving the bar as the only
                // progress display.
                if (newProgress == 100) {
                    hideLoading();
                    progressbar.setVisibility(View.GONE);
                    isLoading = false;
                } else {
                    if (View.GONE == progressbar.getVisibility()) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                    tSwipeRefreshLayout.setRefreshing(false);
                    isLoading = true;
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(final WebView view, final String title) {

                super.onReceivedTitle(view, title);
                // Replaces the title every time the page reports one, unlike onPageFinished, which
                // only fills an empty title.
                mTitle = title;
                titlebar.setTitle(mTitle);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none does,
            // startActivity throws and the exception is only printed.
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Installed before the first loadUrl so that navigations from the start page go through
        // the router above.
        webView.setWebViewClient(mClient);

        // Cookies for the start URL are written before loadUrl so the first request already
        // carries them.
        if (isAppHost(openUrl))
        {
            String oldCookies = CookieManager.getInstance().getCookie(openUrl);
            if (UserPrefs.isLogin(getActivity())) {
                Logger.logError(TAG, "Cookies = initData");
                syncCookie(openUrl, getActivity(), oldCookies);
            } else {
                Logger.logError(TAG, "Cookies = notLogin = initData");
                syncClientCookie(openUrl, getActivity(), oldCookies);
            }
        }
        Logger.logVerbose(TAG, openUrl);
        webView.loadUrl(openUrl);

        webView.requestFocus();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user; the string must be a tel: URI for the dialer to get a number from it.
     */
    public void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public void initListener() {
        tSwipeRefreshLayout.setOnRefreshListener(swipeRefresh);
        webView.setOnScrollChangedCallback(new ObserWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {

                // Pull-to-refresh is only allowed while the page is scrolled to the top
                if (t == 0) {
                    tSwipeRefreshLayout.setEnabled(true);
                } else {
                    tSwipeRefreshLayout.setEnabled(false);
                }
            }
        });


    }

    @Override
    public void initView(final View view) {
        titlebar = (TitleBar) view.findViewById(R.id.titlebar);
        progressbar = (ProgressBar) view.findViewById(R.id.pb_loading);
        if (showTitle) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.hideLeft();
        } else {
            titlebar.setVisibility(View.GONE);
        }

        tSwipeRefreshLayout.setColorSchemeResources(R.color.main_yellow, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark);

    }

    @Override
    public void onClick(final View v) {

    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Reloads only when no load is in progress. The spinner is stopped at once in both cases,
     * because the progress bar shows load progress.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            if (isLoading) {
            } else {
                webView.reload();
            }
            tSwipeRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.logVerbose(TAG, "onActivityCreated====" + openUrl);

        // This runs after onCreateView, so it repeats the cookie sync that initData did for the
        // same openUrl, starting from whatever cookies that sync left.
        if (isAppHost(openUrl)) {
            String oldCookies = CookieManager.getInstance().getCookie(openUrl);
            if (UserPrefs.isLogin(getActivity())) {
                Logger.logError(TAG, "Cookies = onActivityCreated");
                syncCookie(openUrl, getActivity(), oldCookies);
            } else {
                Logger.logError(TAG, "Cookies = notLogin = onActivityCreated");
                syncClientCookie(openUrl, getActivity(), oldCookies);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_browser, null);
        ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        // initView must run first, because initData and its callbacks use titlebar and
        // progressbar, which initView looks up.
        initView(view);
        initData();
        initListener();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cookies are cleared on every view teardown, not only on logout.
        clearCookies();
        //取消注册
        EventBusHolder.getEventBus().unregister(this);
    }


    //注册退出的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutEventBus(LoginOutEvent event) {
        // Only a successful logout wipes cookies.
        if (event.isSuccess) {
            clearCookies();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void browserUrlEventBus(BrowserUrlEvent event) {
        // Only records the URL and reloads nothing; it takes effect wherever openUrl is read
        // later, such as getOpenUrl.
        openUrl = event.openUrl;
    }


    /**
     * removeAllCookie empties the process-wide CookieManager, so every WebView in the app loses
     * its cookies, not just this one.
     */
    private void clearCookies() {
        Logger.logVerbose(TAG, "cookies===clearCookies");
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    /**
     * Page start and end go to both analytics libraries under the TAG name, paired through
     * onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logVerbose(TAG, "onStart====" + openUrl);
    }


    /**
     * 同步H5token用户相关信息到cookie中
     */
    public synchronized void syncCookie(String url, Context context, String oldCookies) {
        // Synchronized on this fragment instance. With no old cookies, all four values are
        // written; otherwise each is written only when its marker is missing from the old string.
        // Example: old cookies client=APP; appToken=t lead to writing the stored h5_cookies string
        // (there is no key=) and appMemberId, while appToken and client are skipped.
        Logger.logDebug(TAG, "cookies===syncCookie;;time==" + System.currentTimeMillis());
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Null and empty both take the full-write path.
        if (oldCookies == null || TextUtils.isEmpty(oldCookies)) {
            cookieManager.setCookie(url, UserPrefs.getString2(context, "h5_cookies"));
            cookieManager.setCookie(url, "appMemberId=" + UserPrefs.getString2(context, "memberId"));
            cookieManager.setCookie(url, "appToken=" + UserPrefs.getString2(context, "token"));
            cookieManager.setCookie(url, "client=APP");
        } else {

            // Each presence test is a plain substring check on the whole cookie string.
            if (!oldCookies.contains("key=")) {
                cookieManager.setCookie(url, UserPrefs.getString2(context, "h5_cookies"));
            }

            if (!oldCookies.contains("appMemberId=")) {
                cookieManager.setCookie(url, "appMemberId=" + UserPrefs.getString2(context, "memberId"));
            }
            if (!oldCookies.contains("appToken=")) {
                cookieManager.setCookie(url, "appToken=" + UserPrefs.getString2(context, "token"));
            }
            if (!oldCookies.contains("client=")) {
                cookieManager.setCookie(url, "client=APP");
            }
        }

        // Written on every call, whichever branch ran above.
        cookieManager.setCookie(url, AppConstants.defaultText);
        // Below API 21 the sync manager is created and synced here; getInstance().sync() then runs
        // on every API level.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }

        CookieSyncManager.getInstance().sync();
    }


    /**
     * 同步H5的client到cookie中
     */
    public synchronized void syncClientCookie(String url, Context context, String oldCookies) {
        Logger.logDebug(TAG, "cookies===syncCookie;;time==" + System.currentTimeMillis());
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Logger.logDebug(TAG, "client====client=APP");
        // Only client=APP is written, and only when no client= text is present; null old cookies
        // count as missing.
        if (oldCookies == null || !oldCookies.contains("client=")) {
            cookieManager.setCookie(url, "client=APP");
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        }

        CookieSyncManager.getInstance().sync();
    }

    private void share() {
    }

    /**
     * A null input, or a URL with no host once parsed, is never an app host; otherwise the host
     * must match the wap or mall host.
     */
    private static boolean isAppHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (hostMatches(host, ApiUrls.getWapHost()) || hostMatches(host, ApiUrls.getMallHost()));
    }

    private static boolean hostMatches(String host, String configured) {
        if (TextUtils.isEmpty(configured)) {
            return false;
        }
        String value = configured.contains("://") ? configured : "http://" + configured;
        String expected = Uri.parse(value).getHost();
        if (expected == null) {
            return false;
        }
        return host.equalsIgnoreCase(expected) || host.toLowerCase().endsWith("." + expected.toLowerCase());
    }


    public String getOpenUrl() {
        return openUrl;
    }

    /**
     * Changing this after initData does not reload the WebView.
     */
    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
