/*
 * Hosts a pull-to-refresh WebView that displays a URL given through loadUrl and passes each link
 * the user follows off to other screens. Taps on tel links open the dialer and non-HTTP links are
 * dropped. Register and login pages go to LoginGuideActivity, designer detail pages go to
 * DesignerDetailActivity with their designerId, and every other HTTP link goes to BrowserActivity.
 * The WebView itself only navigates through loadUrl or the error-page redirect. Loading a
 * different URL and destroying the view both remove all cookies and delete WebView cache databases
 * and folders. A WebChromeClient drives the progress bar from load progress.
 */
package com.mirinex.wutongtai.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.mirinex.wutongtai.view.pullview.PullToRefreshWebView;
import com.tendcloud.tenddata.TCAgent;
import analytics.page.stats.PageStatistics;

import java.io.File;

public class UserAboutFragment extends BaseFragment implements FragmentLayoutHost.ScrollableChild {
    private static final String TAG = "UserAboutFragment";
    private View viewRoot;
    //子类View
    private PullToRefreshWebView pullRefreshWebView;
    private WebView webView;
    private ProgressBar progressbar;
    private WebViewClient mClient;

    /**
     * The last URL loaded or tapped; it starts empty, so the first non-empty loadUrl always loads,
     * and a tapped link's URL stored here makes a later loadUrl of that same URL a no-op.
     */
    private String openUrl = "";
    private boolean isLoadingOk = false;
    private TextView tvHint;//错误提示
    private View failLayout;//加载错误显示View
    private Button btnRefresh;//重试按钮
    private Intent intent;

    @Override
    public View getScrollableView() {
        return webView;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initData() {
        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The app name and version are appended directly after the default user agent string, with
        // no separator.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "ExampleApp_Android/" + AppInfo.getVersionName(getActivity()));
        // From API 17 only methods marked with JavascriptInterface are exposed to page scripts,
        // and the fragment is registered only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "AppJsInterface");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void initListener() {
        //web事件处理
        mClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logError(TAG, "onPageFinished");
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
                isLoadingOk = true;
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures redirect to the fixed error page, and comparing against
                // that page's URL stops a redirect loop if the error page itself fails to load.
                if (request.isForMainFrame()
                        && !"http://m.app-host.example/404.html".equals(request.getUrl().toString())) {
                    view.loadUrl("http://m.app-host.example/404.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logVerbose(TAG, url);
                isLoadingOk = false;
                openUrl = url;
                // This test runs first because dial links contain no http scheme and would
                // otherwise be dropped by the next branch.
                if (url.contains("tel:")) {
                    call(url);
                    return true;
                } else if (!url.contains("http:") && !url.contains("https:")) {
                    return true;
                } else if ((url.contains("http://m.app-host.example") && url.contains("register.html"))) {
                    //注册、登陆不用调用此特殊界面
                    intent = new Intent(getActivity(), LoginGuideActivity.class);
                    intent.putExtra("browser_url", openUrl);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    return true;
                } else if ((url.contains("http://m.app-host.example") && url.contains("login.html"))) {
                    //注册、登陆不用调用此特殊界面
                    intent = new Intent(getActivity(), LoginGuideActivity.class);
                    intent.putExtra("browser_url", openUrl);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    return true;
                } else if ((url.contains("http://m.app-host.example") && url.contains("designerDetail.html"))) {
                    Uri uri = Uri.parse(url);
                    // getQueryParameter returns null when the link has no designerId, and that
                    // null is passed on as the extra.
                    String designerId = uri.getQueryParameter("designerId");
                    intent = new Intent(getActivity(), DesignerDetailActivity.class);
                    intent.putExtra("designer_id", designerId);
                    startActivity(intent);

                    return true;
                } else {
                    // Every branch returns true, so the embedded WebView never follows a tapped
                    // link itself.
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("browser_url", url);
                    startActivity(intent);
                    return true;
                }
            }
        };

        //loading事件处理
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.logError(TAG, "onProgressChanged" + ";;;progress = " + newProgress);
                // Progress 100 counts as loaded; below that the bar is shown if hidden and set to
                // the current value.
                if (newProgress == 100) {
                    hideLoading();
                    isLoadingOk = true;
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressbar.getVisibility()) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        //下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Downloads are handed to any app that can view the URL; if none exists, starting
                // the activity throws and the error is only logged.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // 没有浏览器
                    e.printStackTrace();
                }

            }
        });
        webView.setWebViewClient(mClient);
        webView.requestFocus();
    }

    @Override
    public void initView(View view) {
        failLayout = view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        progressbar = (ProgressBar) view.findViewById(R.id.pb_loading);
        pullRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.webView1);
        webView = pullRefreshWebView.getRefreshableView();
    }

    public void loadUrl(String url) {

        // An empty or null URL shows the no-data hint with no retry button and loads nothing.
        if(TextUtils.isEmpty(url)){
            tvHint.setText(getString(R.string.loading_data_not));
            btnRefresh.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Cookies and cache are wiped only when the URL changes; loading the same URL again does
        // nothing.
        if (!openUrl.equals(url)) {
            clearCookies();
            clearWebViewCache();
            hideFail();
            failLayout.setVisibility(View.GONE);
            openUrl = url;
            webView.loadUrl(openUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_designer_about, null);
        initView(viewRoot);
        initData();
        initListener();
        return viewRoot;
    }

    // 拨打电话
    public void call(String url) {
        // ACTION_DIAL only prefills the dialer with the tel URI, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Cookies and cache are cleared when the view is torn down, so a login made inside this
        // page does not outlive it.
        super.onDestroyView();
        clearCookies();
        clearWebViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    /**
     * 清除登录状态
     */
    private void clearCookies() {
        //清除cookie即可清除登录状态
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public void onClick(View v) {
    }

    // 缓存文件夹
    private final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {

        // Before deleting anything it points the database and app-cache paths at files/webcache
        // and turns the app cache on, so later loads write back to the folder removed below.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDatabasePath(
                getActivity().getFilesDir().getAbsolutePath()
                        + APP_CACAHE_DIRNAME);
        webView.getSettings().setAppCachePath(
                getActivity().getFilesDir().getAbsolutePath()
                        + APP_CACAHE_DIRNAME);
        webView.getSettings().setAppCacheEnabled(true);

        // 清理Webview缓存数据库
        try {
            // deleteDatabase returns false for a database that does not exist, so a missing file
            // is not an error.
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebView 缓存文件
        File appCacheDir = new File(
                getActivity().getFilesDir().getAbsolutePath()
                        + APP_CACAHE_DIRNAME);
        Logger.logError(TAG, "appCacheDir path="
                + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getActivity().getCacheDir()
                .getAbsolutePath() + "/webviewCache");
        Logger.logError(TAG, "webviewCacheDir path="
                + webviewCacheDir.getAbsolutePath());

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除文件或目录（包括目录本身）
     *
     */
    public void deleteFile(File file) {
        if (file.exists()) { //判断文件是否存在
            if (file.isFile()) { //判断是否是文件
                file.delete(); //删除文件

            } else if (file.isDirectory()) { //否则如果它是一个目录
                File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { //遍历目录下所有的文件
                    this.deleteFile(files[i]); //把每个文件用这个方法进行迭代

                }
            }
            file.delete(); //删除文件夹

        }
    }
}
