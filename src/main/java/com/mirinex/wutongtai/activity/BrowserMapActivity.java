/*
 * Shows a map web page in a WebView under a title bar. onCreate runs initView, initData and
 * initListener in that order: the views are found, the Intent's address is loaded, then the link,
 * progress and back handlers are attached. Back, from the key or from the title bar, walks the
 * page history before closing the screen. Pause, resume and destroy are passed on to the WebView,
 * and TCAgent gets page start and end under TAG.
 */
package com.mirinex.wutongtai.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * 地图 (活动、票务地址)
 * <p>
 * Shows the map search page the caller built from an address: "browser_url" is the page,
 * "browser_title" the address shown in the title bar.
 */
public class BrowserMapActivity extends BaseFragmentActivity implements TitleBar.OnLeftClickListener {

    /**
     * Page name reported to TCAgent; onResume and onPause pass this same value, so each page start
     * has a matching end.
     */
    private static final String TAG = "BrowserMapActivity";
    private TitleBar titleBar;
    private ProgressBar pbLoading;
    private WebView webView;
    private String mapUrl;

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        mapUrl = getIntent().getStringExtra("browser_url");
        titleBar.setTitle(getIntent().getStringExtra("browser_title"));
        // The map page needs JavaScript and DOM storage to draw and search.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Together with the next line, the page is laid out at its own viewport width and zoomed
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Without an address nothing is loaded and the view stays blank, though the title is still
        // set.
        if (!TextUtils.isEmpty(mapUrl)) {
            webView.loadUrl(mapUrl);
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnLeftClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in the view; other schemes (e.g. a link into a map app) go to the
                // app that handles them, and are dropped when there is none.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // false lets the WebView load http and https links itself.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // true tells the WebView not to load this address, whether or not an app took it.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoading.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new page starts
                // below that.
                pbLoading.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_map);
        // setContentView must come first, or findViewById in initView finds nothing; initData then
        // needs the views that initView found.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back in the page history while there is one; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
