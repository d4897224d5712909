/*
 * Shows a web page in a pull-to-refresh WebView and decides where the links the page opens should
 * go: phone links go to the dialer, register and login pages open LoginGuideActivity, and
 * downloads are handed to the system. onCreateView runs initView, initData and initListener in
 * that order, so the WebView exists before its settings and clients are attached. loadUrl lets the
 * host load a page, and openUrl (also updated by link navigation) lets it skip a reload of the
 * same address. The progress bar and isLoadingOk follow load progress, and the inner WebView is
 * reported to FragmentLayoutHost as the scrollable child.
 */
package com.mirinex.wutongtai.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.mirinex.wutongtai.view.pullview.PullToRefreshWebView;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

/**
 * 设计师：关于
 */
public class DesignerAboutFragment extends BaseFragment implements FragmentLayoutHost.ScrollableChild {

    /**
     * Last URL loaded or navigated to; it starts empty, so the first loadUrl call with a non-empty
     * URL is never skipped.
     */
    private String openUrl = "";
    private View viewRoot;
    private PullToRefreshWebView pullRefreshWebView;
    private WebView webView;
    private WebViewClient mClient;
    private ProgressBar progressbar;
    /**
     * Set true when a page finishes or progress reaches 100, and set false whenever a link passes
     * through shouldOverrideUrlLoading.
     */
    private boolean isLoadingOk = false;
    private final static String TAG = "DesignerAboutFragment";
    private Intent intent;

    /**
     * Builds a DIAL intent from the whole tel: URL, so the dialer opens with the number filled in
     * rather than placing the call; NEW_TASK lets it start as a separate task.
     */
    public void call(String s)
    {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(s));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getScrollableView() {
        // Returns the inner WebView rather than the pull-to-refresh wrapper around it.
        return webView;
    }

    @Override
    public void initData() {
        //设置使用屏幕的宽
        webView.getSettings().setUseWideViewPort(true);
        //设置内容缩放至适合屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置是否加载按钮来进行缩放
        webView.getSettings().setBuiltInZoomControls(false);
        //设置WebView可任意能缩放
        webView.getSettings().setSupportZoom(true);
        //开启JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        // Appends the app marker and version name directly to the default user agent, with no
        // space before it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "wutongtaiApp_Android/" + AppInfo.getVersionName(getActivity()));
        // Registers this fragment object under the name AppJsInterface for scripts running in the
        // loaded page.
        webView.addJavascriptInterface(this, "AppJsInterface");
    }

    @Override
    public void initListener() {
        mClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Logs only whether cookies exist for the finished URL, never their values.
                Logger.logError(TAG,"Cookies present = " + (CookieManager.getInstance().getCookie(url) != null));
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
                isLoadingOk = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logVerbose(TAG,url);
                isLoadingOk = false;
                openUrl = url;
                // The checks use contains rather than a scheme prefix; a URL with none of http:,
                // https: or tel: anywhere in it is consumed by returning true, and nothing loads.
                if (!url.contains("http:") && !url.contains("https:") && !url.contains("tel:")) {
                    return true;
                }
                // A link such as tel:12345 goes to call and the dialer opens; the WebView does not
                // navigate.
                if (url.contains("tel:")) {
                    call(url);
                    return true;
                }
                // Register and login pages are not shown in the WebView; the native login guide
                // opens instead.
                if (url.contains("/member/register.html")) {
                    intent = new Intent(getActivity(), LoginGuideActivity.class);
                    startActivity(intent);
                    return true;
                }
                if (url.contains("/member/login.html")) {
                    intent = new Intent(getActivity(), LoginGuideActivity.class);
                    startActivity(intent);
                    return true;
                }
                // Other http(s) links load in this WebView, and openUrl now holds them, so a later
                // loadUrl with the same address is skipped.
                webView.loadUrl(openUrl);
                return false;
            }
        };

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 counts as finished and hides the bar; any lower value shows the bar
                // again if a previous load had hidden it, then updates its value.
                if (newProgress == 100) {
                    isLoadingOk = true;
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progressbar.getVisibility()) {
                        progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app; an ACTION_VIEW intent passes the URL to
                // the system, and any exception, such as no app to handle it, is only printed.
                Uri uri;
                Intent intent;
                try {
                    uri = Uri.parse(url);
                    // 交给系统打开下载链接
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebViewClient(mClient);
        webView.requestFocus();
    }

    @Override
    public void initView(View view) {
        progressbar = (ProgressBar) view.findViewById(R.id.pb_loading);
        pullRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.webView1);
        // The WebView is the refreshable view inside PullToRefreshWebView; initData and
        // initListener use webView, so this must run first.
        webView = pullRefreshWebView.getRefreshableView();
    }

    public void loadUrl(String url) {
        // Skips loading when the URL equals the one already recorded, for example a second call
        // with the page that is already open.
        if (!openUrl.equals(url)){
            openUrl = url;
            webView.loadUrl(openUrl);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the layout must contain pb_loading and webView1 for initView.
        viewRoot = inflater.inflate(R.layout.fragment_designer_about, null);
        initView( viewRoot);
        initData();
        initListener();
        return viewRoot;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Page analytics end here and restart in onResume, both under the TAG page name.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }
}
