/*
 * Hosts the app's in-app web browser: a WebView that loads a URL passed in by Intent extras or by
 * a view link's "go" parameter, and routes page navigation into native screens. initView reads the
 * extras and views, then initData configures the WebView, installs the clients, writes login
 * cookies for the app's own hosts and loads the page; initListener wires the buttons,
 * pull-to-refresh and scroll tracking. JavaScript reaches the activity through the
 * "AppJsInterface" bridge methods, which post codes to mHandler so their work runs on the main
 * thread. Login events, new intents and the lifecycle hooks rerun initData or resync cookies, and
 * onDestroy wipes cookies and cache.
 */
package com.mirinex.wutongtai.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import analytics.page.stats.PageStatistics;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.BrowserUrlEvent;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginOutEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ObserWebView;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener{
    
    /**
     * Log tag; it is also the page name passed to both page-statistics agents in onResume and
     * onPause.
     */
    private static final String TAG = "BrowserActivity";
    
    private ProgressBar progressbar;
    private ObserWebView webView;
    private TitleBar titlebar;
    
    /**
     * True when the intent carried "from_jpush"; it hides the title bar's left button, and Back on
     * the first page then opens MainActivity instead of just finishing.
     */
    private boolean isFromJPush = false;
    /**
     * Set by onNewIntent and by the login events, and cleared in onPageFinished once the next page
     * has loaded.
     */
    private boolean isNewIntent = false;
    private boolean isShowTitle = true;
    private String shareImgUrl = "";
    /**
     * Request code for every file chooser; onActivityResult ignores any other code, and
     * onShowFileChooser passes the literal 1, which equals it.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;  
    /**
     * Callback for the file chooser entry point that returns a Uri array; onActivityResultAboveL
     * answers it once and clears it.
     */
    public ValueCallback<Uri[]> mUploadMessages;
    /**
     * Callback for the older openFileChooser entry points that take a single Uri; it is answered
     * and cleared in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;  
    /**
     * True while the page is below 100% progress; the swipe listener reads it and skips reload
     * while a load is running.
     */
    private boolean isLoading = false;
    
    /**
     * Message codes for mHandler; each bridge method or event posts one, and handleMessage runs
     * the matching work on the main thread.
     */
    private static final int H5_SHARE = 1;
    private static final int IS_LOGIN = 0;
    private static final int CALL_LOGIN = 2;
    private static final int COLLECT_SUCCESS = 3;
    private static final int TO_WAP_TOKEN = 4;
    private static final int CALL_OPEN_URL = 5;
    private static final int H5_FINISH_PAGE = 6;
    private static final int LOGIN_SUCCESS = 7;
    private String mTitle;
    /**
     * URL currently shown. initData falls back to the wap host when it is empty, so it is
     * non-empty by onResume; navigation in the WebViewClient and BrowserUrlEvent overwrite it.
     */
    private String openUrl;
    /**
     * Page link used by share(); it is set from the launching URL and does not follow later
     * in-page navigation.
     */
    private String shareMainUrl;
    private String shareNickName;
    /**
     * The four temp share fields are filled by wapCallAppShare and read by the H5_SHARE branch of
     * mHandler.
     */
    private String tempShareTitle;
    private String tempShareContent;
    private String tempShareuUrl;
    private String tempShareImageUrl;
    private Intent intent;
    private WebViewClient mClient;
    private ImageView ivFinish;
    private LinearLayout llBack;
    /**
     * Set in onPageFinished when the URL contains "MQPanelVisible"; while true, pull-to-refresh
     * stays off even at the top of the page.
     */
    private boolean isMQPanelVisible = false;
    /**
     * True when the WebView's last reported scroll offset was 0; pull-to-refresh is on only when
     * this is true and the panel flag is false.
     */
    private boolean isTSwipeTop = true;
    private TSwipeRefreshLayout tSwipeRefreshLayout;

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * The handler is created with the activity on the main thread, so bridge calls that arrive on
     * the WebView's JavaScript thread reach UI code through it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (COLLECT_SUCCESS == what) {
                EventBusHolder.getEventBus().post(new BindGamEvent(true, null, 0, null));
            } else if (CALL_LOGIN == what) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                // The login screen's result is not handled here; a finished login reaches this
                // activity through LoginPhoneEvent or LoginOtherEvent.
                startActivityForResult(intent, 101);
            } else if (CALL_OPEN_URL == what) {
                String url = (String) msg.obj;
                if (!TextUtils.isEmpty(url)) {
                    // The user parameters are appended before loading, in the same way initData
                    // does for the first URL.
                    url = StringUtil.appendUserParams(context, url);
                    webView.loadUrl(url);
                }
            } else if (TO_WAP_TOKEN == what) {
                hideLoading();
                // One message answers both wapCallAppMemberId and wapCallAppToken, so either call
                // pushes both values into the page.
                String memberId = UserPrefs.getMemberId(context);
                String token = UserPrefs.getToken(context);
                appCallWapMemberId(webView, memberId);
                appCallWapToken(webView, token);
            } else if (IS_LOGIN == what) {
                boolean isLogin = UserPrefs.isLogin(context);
                appCallWapIsLogin(webView, isLogin);
            } else if (H5_SHARE == what) {
                showShare(tempShareTitle, tempShareContent, tempShareuUrl, tempShareImageUrl);
            } else if (H5_FINISH_PAGE == what) {
                finish();
            }else if (LOGIN_SUCCESS == what) {
                // Rerunning both setup methods reconfigures the WebView and loads openUrl again,
                // which the login event already updated.
                initData();
                initListener();
            }
        };
    };
    
    @Override
    protected void onStart() {
        super.onStart();
        Logger.logDebug(TAG, "onStart====" + openUrl);
    }
    

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, so initData sees its action and data when
        // it runs below.
        setIntent(intent);
        isNewIntent = true;
        Logger.logDebug(TAG, "onNewIntent===" + openUrl);
        if (intent != null) {
            if (intent.getExtras() != null) {
                // Only the title, nick name, push flag, share flag and URL are reread here; the
                // share image and show_title keep the values from initView.
                mTitle = intent.getStringExtra("browser_title");
                shareNickName = intent.getStringExtra("nick_name");
                isFromJPush = intent.getBooleanExtra("from_jpush", false);
                boolean isShare = intent.getBooleanExtra("is_share", false);
                openUrl = intent.getStringExtra("browser_url");
                shareMainUrl = openUrl;
                if (isFromJPush) {
                    titlebar.hideLeft();
                }
                if (isShare) {
                    titlebar.showRight();
                }
            }
        }
        Logger.logDebug(TAG, "onNewIntent===" + openUrl);
        // The WebView is set up again and reloads openUrl; if the new intent has no "browser_url"
        // extra, openUrl becomes null and initData falls back to the wap host.
        initData();
        initListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On the chat page pull-to-refresh is turned off on each resume, although a later scroll
        // callback can turn it back on.
        if (openUrl.contains(ApiUrls.getWapHost() + "chat.html?source=android")) {            
            tSwipeRefreshLayout.setEnabled(false);
        }
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
        Logger.logDebug(TAG, "onResume===" + openUrl);
      //同步cookie
        if (isCookieHostUrl(openUrl)) {
            String oldCookies = CookieManager.getInstance().getCookie(openUrl);
            if (UserPrefs.isLogin(context)) {
                Logger.logError(TAG, "Cookies = onResume");
                syncCookie(openUrl, context, oldCookies);
            } else {
                Logger.logError(TAG, "Cookies = notLogin = onResume");
                syncClientCookie(openUrl, context, oldCookies);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
        // An empty back-forward list means nothing was loaded; the activity then finishes itself
        // half a second later.
        if(webView.copyBackForwardList().getSize()==0){
            mHandler.sendEmptyMessageDelayed(H5_FINISH_PAGE, 500L);
        }
        Logger.logDebug(TAG, "onPause====" + openUrl);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop====" + openUrl);
        hideLoading();
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.logDebug(TAG, "onRestart====" + openUrl);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cookies are removed for every site in the app's WebView, so the next browser screen
            // must rebuild them from the saved login data.
            clearCookies();
            clearWebViewCache();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "onDestroy===" + e.getMessage());
        }
        // Paired with the registration in onCreate.
        EventBusHolder.getEventBus().unregister(this);
    }

    private void clearCookies() {
        Logger.logDebug(TAG, "cookies===clearCookies");
        // createInstance must run before the cookie manager is used on older platform levels,
        // where cookie sync depends on it.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Points the WebView's app cache and database at files/webcache and then deletes that folder,
     * cache/webviewCache and the two WebView databases; deletion errors from the databases are
     * only printed.
     */
    public void clearWebViewCache() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(appCachePath);
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheEnabled(true);
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        Logger.logError(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Logger.logError(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }


    /**
     * Deletes a file, or a folder's contents depth first and then the folder itself; a path that
     * does not exist is left alone.
     */
    public void deleteFile(File file) {

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Runs for folders too, after their children are gone, since a folder can only be
            // deleted once it is empty.
            file.delete();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        if(!isFinish){
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);  
            isFinish=true;
        }
    }

    private boolean isFinish = false;
    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {
        tSwipeRefreshLayout.setColorSchemeResources(R.color.main_yellow, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark);
        // A view link whose "go" parameter points at one of the app's own hosts replaces openUrl;
        // the intent data is then cleared so a later rerun does not apply it again.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {  
            Uri uri = getIntent().getData();  
            if (uri != null && isCookieHostUrl(uri.getQueryParameter("go"))) {
                openUrl = uri.getQueryParameter("go");  
                shareMainUrl = openUrl;
                getIntent().setData(null);
            }
        }
        if (TextUtils.isEmpty(openUrl)) {
            openUrl = ApiUrls.getWapHost();
        }
        webView.getSettings().setSupportZoom(true); 
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true); 
        // The app marker and version name are appended to the default user agent with no separator
        // between them.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + "shopApp_Android/" + AppInfo.getVersionName(context));
        //添加js交互接口类，并起别名 AppJsInterface
        webView.addJavascriptInterface(this,"AppJsInterface");
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }else{
            getControlls();
        }
        // Below API 19 image loading starts disabled and onPageFinished turns it on, so images
        // load only after the page itself has finished.
        if(Build.VERSION.SDK_INT >=19){
            webView.getSettings().setLoadsImagesAutomatically(true);
        }else{
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        
        // Kept in a field; it is installed by setWebViewClient after the chrome client and
        // download listener are set.
        mClient=new WebViewClient(){
            
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logError(TAG, "url = onPageFinished = " + url);
                // Cookies are written again after each page on the app's hosts, in case the page
                // changed or removed them.
                if (isCookieHostUrl(url)) {
                    String oldCookies = CookieManager.getInstance().getCookie(url);
                    if (UserPrefs.isLogin(context)) {
                        Logger.logError(TAG, "Cookies = onPageFinished");
                        syncCookie(url, context, oldCookies);
                    } else {
                        Logger.logError(TAG, "Cookies = notLogin = onPageFinished");
                        syncClientCookie(url, context, oldCookies);
                    }
                }
                if (url.contains("MQPanelVisible")) {
                    isMQPanelVisible = true;
                    // The flag was set to true just above, so in this branch pull-to-refresh is
                    // always disabled.
                    if (isTSwipeTop && !isMQPanelVisible) {
                        tSwipeRefreshLayout.setEnabled(true);                        
                    } else {
                        tSwipeRefreshLayout.setEnabled(false);                        
                    }
                } else {
                    isMQPanelVisible = false;
                }
               
               
              //判断webview是否可以自动加载图片  
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // When the title bar is empty and the URL has no host, the method returns early,
                // and the finish icon, the back bar and isNewIntent are left as they were.
                if (TextUtils.isEmpty(titlebar.getTitle())) {
                    Uri u = Uri.parse(url);  
                    if (u == null || u.getHost() == null) {
                        return;
                    }
                }
                // The finish icon is shown only on the mall home page, written with or without
                // "index.html", and on the two fixed wap addresses.
                if(url.equals(ApiUrls.getMallHost()) 
                        || url.equals(ApiUrls.getMallHost() + "index.html") 
                        || url.equals("http://store-dev.example/wap/")
                        || url.equals("http://store-dev.example/wap/index.html")){
                    ivFinish.setVisibility(View.VISIBLE);
                }else{
                    ivFinish.setVisibility(View.GONE);
                }
                
                if (isNewIntent) {
                    isNewIntent = false;
                }
                // The back bar shows on the first history entry unless the page is member.html; on
                // deeper entries the WebView's own history takes over.
                if(view.copyBackForwardList().getCurrentIndex()==0 && !url.contains("member.html")){
                    llBack.setVisibility(View.VISIBLE);
                }else{
                    llBack.setVisibility(View.GONE);
                }
            }  
            
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                try {                    
                    Logger.logDebug(TAG, error.getErrorCode() + "========" + error.getDescription().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            

            // Returning true cancels the WebView's load; the branches below either open a native
            // screen instead or load the URL themselves.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                Logger.logDebug(TAG, "shouldOverrideUrlLoading===" + url);
                // Any URL that contains none of "http:", "https:" or "tel:" anywhere in the string
                // is dropped without loading.
                if (url.contains("http:") || url.contains("https:") || url.contains("tel:")) {
                } else {
                    return true;
                }
                //这个地址单独处理
                if (isCookieHostUrl(url)) {
                    String oldCookies = CookieManager.getInstance().getCookie(url);
                    if (UserPrefs.isLogin(context)) {
                        Logger.logError(TAG, "Cookies = shouldOverride");
                        syncCookie(url, context, oldCookies);
                    } else {
                        Logger.logError(TAG, "Cookies = notLogin = shouldOverride");
                        syncClientCookie(url, context, oldCookies);
                    }
                }
                if (url.contains("tel:")) {
                    call(url);
                    return true;
                } else if (url.contains("http://mobile.example") || url.contains(ApiUrls.getWapHost())) {
                    if (url.contains("register.html")) {
                        intent = new Intent(BrowserActivity.this,LoginGuideActivity.class);
                        // The current page, not the login URL, is passed so the login guide can
                        // return to it.
                        intent.putExtra("browser_url", openUrl);
                        intent.putExtra("from_browser", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
                        return true;
                    } else if (url.contains("login.html")) {
                        intent = new Intent(BrowserActivity.this,LoginGuideActivity.class);
                        intent.putExtra("browser_url", openUrl);
                        intent.putExtra("from_browser", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
                        return true;
                    } else if (url.contains("user/resetPass.html")) {
                        intent = new Intent(context,ModifyPasswordActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
                        return true;
                    } else if (url.contains("ty=collect&operate=")) {
                        EventBusHolder.getEventBus().post(new BindGamEvent(true, null, 0, null));
                        return true;
                    } else if (url.contains("designerDetail.html")) {
                        // A missing designerId parameter gives null, which is passed on as the
                        // extra unchanged.
                        String designerId = Uri.parse(url).getQueryParameter("designerId");
                        intent = new Intent(context, DesignerDetailActivity.class);
                        intent.putExtra("designer_id", designerId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    } else if (url.contains("snsDetails.html")) {
                        // 活动详情页
                        try {
                            String eventId = Uri.parse(url).getQueryParameter("eventId");
                            intent = new Intent(context, SnsEventDetailActivity.class);
                            intent.putExtra("works_id", eventId);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception e) {
                            Logger.logError(TAG, e.getMessage());
                            webView.loadUrl(url);
                            openUrl = url;
                        }
                        return true;
                    } else if (url.contains("workDetail.html")) {
                        // 作品详情
                        try {
                            String worksId = Uri.parse(url).getQueryParameter("worksId");
                            intent = new Intent(context, WorksDetailsActivity.class);
                            intent.putExtra("works_id", worksId);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception e) {
                            Logger.logError(TAG, e.getMessage());
                            webView.loadUrl(url);
                            openUrl = url;
                        }
                        return true;
                    } else {
                        // Other wap pages are loaded here and openUrl follows them, so onResume
                        // and later resyncs use the page now shown.
                        view.loadUrl(url); 
                        openUrl = url;
                        return false;
                    }
                } else if (url.contains(ApiUrls.getMallHost()) && url.contains("login.html")) {
                    intent = new Intent(BrowserActivity.this, LoginGuideActivity.class);
                    intent.putExtra("browser_url", openUrl);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }else if (url.contains(ApiUrls.getMallHost() + "APPback")) {
                    finish();
                    return true;
                }else if (url.contains(ApiUrls.getMallHost() + "APPLogout")) {
                    DialogUtil.showConfirm(BrowserActivity.this, getString(R.string.dialog_hint),
                            getString(R.string.login_out_confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirmation the H5 cookies are logged out, the saved
                                    // user is cleared and a logout event is broadcast before the
                                    // screen closes.
                                    LoginService.logoutH5Cookies(context, UserPrefs.getMemberId(context),
                                            UserPrefs.getToken(context));
                                    UserPrefs.clearUser(context);
                                    EventBus.getDefault().post(new LoginOutEvent(true));
                                    finish();
                                }
                            });
                    return true;
                }else if (url.equals(ApiUrls.getMallHost() + "index.html") || url.equals("http://store-dev.example/wap/index.html")) {
                    EventBus.getDefault().post(new NativeGotoEvent(url));
                    finish();
                    return true;
                }else{
                    view.loadUrl(url); 
                    openUrl = url;
                    return false;
                }
            }  

        };
        webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100% the bar is hidden and reloads are allowed again; any lower value
                    // shows the bar, stops the swipe spinner and marks a load as running.
                    if(newProgress==100){
                        progressbar.setVisibility(View.GONE);
                        isLoading = false;
                    }else{
                        if(View.GONE == progressbar.getVisibility()){
                            progressbar.setVisibility(View.VISIBLE);
                        }
                        progressbar.setProgress(newProgress);
                        tSwipeRefreshLayout.setRefreshing(false);
                        isLoading = true;
                    }
                    super.onProgressChanged(view, newProgress);
                }
                
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Page titles fill the title bar only when the intent gave no "browser_title".
                    if (TextUtils.isEmpty(mTitle)) {
                        titlebar.setTitle(title);
                    }
                }
                
                @Override  
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    mUploadMessages = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*"); 
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
                    return true;
                }  
                  
                // These openFileChooser overloads are not overrides; they match method names that
                // older WebView versions look up, and they store a single-Uri callback.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {  
                    mUploadMessage = uploadMsg; 
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");  
                    ((Activity) context).startActivityForResult(
                            Intent.createChooser(intent, "完成操作需要使用"),
                            FILECHOOSER_RESULTCODE);  
                }  
                  
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
                    mUploadMessage = uploadMsg; 
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");  
                    ((Activity) context).startActivityForResult(
                            Intent.createChooser(intent, "完成操作需要使用"),
                            FILECHOOSER_RESULTCODE);  
                }  
            });
            // Any download is handed to an external viewer and this screen closes; if no activity
            // can take it, the exception is printed and the screen stays open.
            webView.setDownloadListener(new DownloadListener() {
                
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                        String mimetype, long contentLength) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
                        startActivity(intent);
                        BrowserActivity.this.finish();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                }
            });
        webView.setWebViewClient(mClient);
        // Cookies are written before the first load so the initial request on the app's hosts
        // already carries them.
        if (isCookieHostUrl(openUrl)) {
            String oldCookies = CookieManager.getInstance().getCookie(openUrl);
            if (UserPrefs.isLogin(context)) {
                Logger.logError(TAG, "Cookies = initData");
                syncCookie(openUrl, context, oldCookies);
            } else {
                Logger.logError(TAG, "Cookies = notLogin = initData");
                syncClientCookie(openUrl, context, oldCookies);
            }
        }
        // openUrl keeps the appended parameters, so later code that reads it sees the URL with
        // user parameters included.
        openUrl = StringUtil.appendUserParams(context, openUrl);
        webView.loadUrl(openUrl);
        webView.requestFocus();
        
    }
    

    
    /**
     * Reached only below Honeycomb; it looks up WebView's getZoomButtonsController by reflection,
     * and any reflection failure is caught and printed.
     */
    @SuppressWarnings("unchecked")  
    private void getControlls() {  
        try {  
            Class<WebView> webViewClass = (Class<WebView>) Class.forName("android.webkit.WebView");  
            Method method = webViewClass.getMethod("getZoomButtonsController");  
            ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method.invoke(BrowserActivity.this, true);  

        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }


    @Override
    public void initListener() {
        // This replaces the anonymous left-click listener set in initView with the activity's own
        // onLeftClick, which goes back in history before finishing.
        titlebar.setOnLeftClickListener(this);
        llBack.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        tSwipeRefreshLayout.setOnRefreshListener(swipeRefresh);
        
        webView.setOnScrollChangedCallback(new ObserWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                Logger.logDebug(TAG, "onScroll==l==" + l + ";;;t==" + t);
                if (t == 0) {
                    isTSwipeTop = true;
                } else {
                    isTSwipeTop = false;
                }
                if (isTSwipeTop && !isMQPanelVisible) {
                    tSwipeRefreshLayout.setEnabled(true);
                } else {
                    tSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        
    }
    
    /**
     * A pull while a page is still loading is ignored, because onProgressChanged keeps isLoading
     * true until progress reaches 100.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (isLoading) {
            }else{
                webView.reload();                
            }
        }
    };

    @Override
    public void initView() {
        mTitle = getIntent().getStringExtra("browser_title");
        // "ahare_img_url" is the extra key read for the share image; a missing value becomes an
        // empty string so share() never gets null.
        shareImgUrl = getIntent().getStringExtra("ahare_img_url");
        if(TextUtils.isEmpty(shareImgUrl)){
            shareImgUrl = "";
        }
        shareNickName = getIntent().getStringExtra("nick_name");
        isFromJPush = getIntent().getBooleanExtra("from_jpush", false);
        boolean isShare = getIntent().getBooleanExtra("is_share", false);
        isShowTitle = getIntent().getBooleanExtra("show_title",true);
        openUrl = getIntent().getStringExtra("browser_url");
        // Pages on the mall host always hide the native title bar, whatever "show_title" says.
        if (!TextUtils.isEmpty(openUrl) && openUrl.contains(ApiUrls.getMallHost())) {
            isShowTitle = false;
        }
        shareMainUrl = openUrl;
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        progressbar = (ProgressBar) findViewById(R.id.pb_loading);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        ivFinish = (ImageView) findViewById(R.id.ivFinish);
        webView = (ObserWebView) findViewById(R.id.obserWebView);
        tSwipeRefreshLayout = (TSwipeRefreshLayout) findViewById(R.id.tSwipeRefreshLayout);


        titlebar.setTitle(mTitle);
        if (isShare) {
            titlebar.showRight();
        }
        if(!isShowTitle){
            titlebar.setVisibility(View.GONE);
        }
        
        titlebar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titlebar.setOnRightClickListener(this);        
    }
    
    /**
     * Bridge methods run on a WebView thread, not the main thread, so each one only posts a
     * message to mHandler.
     */
    @JavascriptInterface
    public void collectSuccess(){
        mHandler.sendEmptyMessage(COLLECT_SUCCESS);
    }
    @JavascriptInterface
    public void wapCallAppLogin(){
        mHandler.sendEmptyMessage(CALL_LOGIN);
    }
    @JavascriptInterface
    public void wapCallAppOpenUrl(String url){
        Message msg = new Message();
        msg.what = CALL_OPEN_URL;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }
    @JavascriptInterface
    public void wapCallAppFinishPage(){
        mHandler.sendEmptyMessage(H5_FINISH_PAGE);
    }

    @JavascriptInterface
    public void wapCallAppMemberId(){
        mHandler.sendEmptyMessage(TO_WAP_TOKEN);
    }
    @JavascriptInterface
    public void wapCallAppToken(){
        mHandler.sendEmptyMessage(TO_WAP_TOKEN);
    }
    @JavascriptInterface
    public void wapCallAppIsLogin(){
        mHandler.sendEmptyMessage(IS_LOGIN);
    }

    /**
     * The four values are stored in fields first because an empty message carries no data; the
     * H5_SHARE branch reads them back.
     */
    @JavascriptInterface
    public void wapCallAppShare(String title,String contetnt,String url,String iconImageUrl){
        tempShareTitle = title;
        tempShareContent = contetnt;
        tempShareuUrl = url;
        tempShareImageUrl = iconImageUrl;
        mHandler.sendEmptyMessage(H5_SHARE);
    }
    
    /**
     * Opens the dialer with the tel: URI from the page, so the number is filled in but not called.
     */
    public void call(String mobile) {
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse(mobile));  
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent); 
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /**
         * Activity requestCode 与 FILECHOOSER_RESULTCODE相同，否则不回调
         */
      if (requestCode == FILECHOOSER_RESULTCODE) {
          if (null == mUploadMessage && null == mUploadMessages)
              return;
          // A cancelled or empty result gives null, which still answers the single-Uri callback so
          // the page is not left waiting.
          Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();  
          if (mUploadMessages != null) {
              onActivityResultAboveL(requestCode, resultCode, intent);
          } else if(mUploadMessage!=null){
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null; 
          }
      }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)  
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {  
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessages == null)  
            return;  
        Uri[] results = null;  
        if (resultCode == Activity.RESULT_OK) {  
            if (intent != null) {  
                String dataString = intent.getDataString();  
                ClipData clipData = intent.getClipData();  
                // For example, three picked items give an array of three Uris.
                if (clipData != null) {  
                    results = new Uri[clipData.getItemCount()];  
                    for (int i = 0; i < clipData.getItemCount(); i++) {  
                        ClipData.Item item = clipData.getItemAt(i);  
                        results[i] = item.getUri();  
                    }  
                }  
                // When the intent also has a data string, it replaces any ClipData list with a
                // single-item array.
                if (dataString != null)  
                    results = new Uri[]{Uri.parse(dataString)};  
            }  
        }  
        mUploadMessages.onReceiveValue(results);  
        // Cleared after answering, since each WebView callback must be answered once.
        mUploadMessages = null;  
    }
    
    /**
     * Shares the app name, a text formatted from the current title bar title and shareMainUrl,
     * that URL, and the share image from the intent.
     */
    private void share() {
        showShare(getString(R.string.app_name),
                String.format(getString(R.string.share_content_1), titlebar.getTitle(), shareMainUrl), shareMainUrl,
                shareImgUrl);
    }
    
    /**
     * Removes session cookies and then sets the given cookie string for the URL, syncing
     * afterwards.
     */
    private void synCookies(String aUrl, String aCookies){
    	CookieSyncManager.createInstance(context);
    	CookieManager cookieManager = CookieManager.getInstance();
    	cookieManager.setAcceptCookie(true);
    	cookieManager.removeSessionCookie();
    	cookieManager.setCookie(aUrl, aCookies);
    	CookieSyncManager.getInstance().sync();
    }
    
    @Override
    public void onRightClick() {
        share();
    }
    
    @Override
    public void onClick(View v) {
        if (v == llBack) {
            finish();
        } else if (v == ivFinish) {
            finish();
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginPhoneBus(LoginPhoneEvent event) {
        // After a phone login all cookies are cleared, the parameters are added to openUrl again,
        // and the page is rebuilt half a second later through LOGIN_SUCCESS.
        if (event.isSuccess) {
            isNewIntent = true;
            clearCookies();
            openUrl = StringUtil.appendUserParams(context, openUrl);
            Logger.logVerbose(TAG, "loginPhoneBus==" + openUrl);
            mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 500L);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOtherEventBus(LoginOtherEvent event) {
        if (event.isSuccess) {
            isNewIntent = true;
            clearCookies();
            openUrl = StringUtil.appendUserParams(context, openUrl);
            Logger.logVerbose(TAG, "loginOtherEventBus==" + openUrl);
            mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 500L);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void browserUrlEventBus(BrowserUrlEvent event) {
        openUrl = event.openUrl;
    }
    
    /**
     * Writes the logged-in cookie set for a URL; when cookies already exist, only those whose name
     * is missing from the cookie string are added.
     */
    public synchronized void syncCookie(String url, Context context, String oldCookies) {
        Logger.logDebug(TAG, "cookies===syncCookie" + ";;time==" + System.currentTimeMillis());
        
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        
        // With no cookies at all, the saved H5 cookie string, member id, token and client marker
        // are all written.
        if (TextUtils.isEmpty(oldCookies)) {
            // 如果cookies为空
            cookieManager.setCookie(url, UserPrefs.getString2(context, "h5_cookies"));
            cookieManager.setCookie(url, "appMemberId="+UserPrefs.getString2(context, "memberId"));
            cookieManager.setCookie(url, "appToken="+UserPrefs.getString2(context, "token"));
            cookieManager.setCookie(url, "client=APP");
        } else {
            // The saved H5 cookie string is written only when the current cookies contain no
            // "key=" text.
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
        // The constant cookie is written on every call, whatever existed before.
        cookieManager.setCookie(url, AppConstants.defaultText);
       
        // Below API 21 a fresh sync manager is created and synced; the sync below then runs on
        // every level.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context).sync();
        } 
            CookieSyncManager.getInstance().sync();
        
    }
    
    /**
     * Used when no user is logged in: only the client=APP marker is added, and only when absent; a
     * null cookie string counts as absent.
     */
    public synchronized void syncClientCookie(String url, Context context, String oldCookies) {
        Logger.logDebug(TAG, "cookies===syncCookie" + ";;time==" + System.currentTimeMillis());

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String client = "client=APP";
        Logger.logDebug(TAG, "client====" + client);
        if (oldCookies == null || !oldCookies.contains("client=")) {
            cookieManager.setCookie(url, client);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context).sync();
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * True only for http or https URLs whose host is the wap host or the cookie host, or a
     * subdomain of either.
     */
    private static boolean isCookieHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return hostMatches(host, ApiUrls.getWapHost()) || hostMatches(host, ApiUrls.getCookieHost());
    }

    /**
     * Takes the base's host, or for a base with no parsable host, its text before the first slash
     * and then before the first colon; for example "a.b:8080/wap" gives "a.b".
     */
    private static boolean hostMatches(String host, String base) {
        if (TextUtils.isEmpty(base)) {
            return false;
        }
        String baseHost = Uri.parse(base).getHost();
        if (baseHost == null) {
            baseHost = base;
            int slash = baseHost.indexOf('/');
            if (slash >= 0) {
                baseHost = baseHost.substring(0, slash);
            }
            int colon = baseHost.indexOf(':');
            if (colon >= 0) {
                baseHost = baseHost.substring(0, colon);
            }
        }
        // A leading dot is dropped, so ".a.b" and "a.b" match the same hosts.
        if (baseHost.startsWith(".")) {
            baseHost = baseHost.substring(1);
        }
        if (baseHost.isEmpty()) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String b = baseHost.toLowerCase(Locale.US);
        // Case is ignored; with base "a.b", "a.b" and "x.a.b" match but "xa.b" does not, because
        // the suffix test needs the dot.
        return h.equals(b) || h.endsWith("." + b);
    }

    /**
     * Calls the page function appcallwaptoken with the token placed between single quotes as its
     * string argument.
     */
    public void appCallWapToken(WebView myWebView, String token) {
        if (myWebView != null) {
            myWebView.loadUrl("javascript:appcallwaptoken('" + token + "')");
        }
    }

    public void appCallWapMemberId(WebView myWebView, String mamberId) {
        if (myWebView != null) {
            myWebView.loadUrl("javascript:appcallwapmemberid('" + mamberId + "')");
        }
    }

    public void appCallWapIsLogin(WebView myWebView, boolean isLogin) {
        if (myWebView != null) {
            // isLogin is written as a bare true or false, so the page receives a boolean rather
            // than a string.
            myWebView.loadUrl("javascript:appcallwapislogin(" + isLogin + ")");
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; on the first page it opens MainActivity on tab
        // 1 when launched from a push, and otherwise finishes, and the key is consumed in every
        // case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (webView.canGoBack()) {
                    webView.goBack();                    
                return true;
            } else {
                if (isFromJPush) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("tab_index", 1);
                    startToNextActivity(this, intent);
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        if(webView.canGoBack()){
                webView.goBack();                    
        }else{            
            finish();
        }
    }
}
