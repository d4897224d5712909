/*
 * Shows the detail screen for one event. The top page is native: cover, title, counters, time,
 * address, price and organizer cards. The page below is a web view holding the full description,
 * and it is loaded only when the layout switches to it. onCreate binds views and registers on the
 * event bus, then initView inflates the two organizer pager pages and, when a works_id extra is
 * present, runs initData (web view, intents, pager) and initListener, which starts the detail
 * request. The parsed snsEventDetailModel is shared by the rendering in initDetailMsg, the click
 * handlers, sharing, the collect and follow requests and the ZanEvent subscriber. Those requests
 * post bus events, and incoming ZanEvents restyle the follow buttons.
 */
package com.mirinex.wutongtai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import analytics.page.stats.PageStatistics;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.PulishedEvent;
import com.mirinex.wutongtai.event.SnsCollectEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.SnsEventDetailModel;
import com.mirinex.wutongtai.model.TicketDetail;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TBLayout;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.mirinex.wutongtai.widgets.IndexViewPager;
import com.mirinex.wutongtai.widgets.PagerSlidingTabStrip;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * Acts as the pull-layout callback (which page is showing and whether each scroll view hit its
 * edge) and as the title bar's back and share handler.
 */
public class SnsEventDetailActivity extends BaseFragmentActivity implements TBLayout.OnPullListener, TBLayout.ContentChangeListener, TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {

    /**
     * Serves as the log tag and as the page name reported to both analytics agents in onPause and
     * onResume.
     */
    private static final String TAG = "SnsEventDetailActivity";

    @BindView(R.id.tb)
    TitleBar titleBar;
    @BindView(R.id.iv_cover_details)
    ImageView ivCover;
    @BindView(R.id.tvReport)
    TextView tvReport;
    @BindView(R.id.tv_title_info)
    TextView tvTitle;
    @BindView(R.id.tv_read_number_details)
    TextView tvRead;
    @BindView(R.id.tv_fav_number_details)
    TextView tvZanNum;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect_number_details)
    TextView tvCollect;
    @BindView(R.id.layoutCollect)
    LinearLayout layoutCollect;
    @BindView(R.id.iv_event_time_details)
    TextView tvDate;
    @BindView(R.id.iv_title_address)
    TextView tvAddress;
    @BindView(R.id.tv_title_price)
    TextView tvPrice;
    @BindView(R.id.iv_address_rights)
    ImageView ivAddressRight;
    @BindView(R.id.iv_price_rights)
    ImageView ivPriceRight;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * The two scroll views are the two pages tbLayout moves between; initView reads their first
     * children to measure the header's content.
     */
    @BindView(R.id.sv_husk)
    ScrollView header;
    @BindView(R.id.scroll)
    ScrollView footer;
    @BindView(R.id.layoutOnLine)
    LinearLayout layoutOnLine;
    @BindView(R.id.tbLayout)
    TBLayout tbLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tvFollowWith)
    TextView tvFollowWith;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;
    @BindView(R.id.ivErollLogo)
    ImageView ivErollLogo;
    @BindView(R.id.tv_erollName)
    TextView tvErollName;
    @BindView(R.id.ll_sns_ordinary)
    LinearLayout llSnsOrdinary;
    @BindView(R.id.tv_all_sns_event)
    TextView tvAllSnsEvent;
    @BindView(R.id.tv_erollDesc)
    TextView tvErollDesc;
    @BindView(R.id.ll_sns_exchange)
    LinearLayout llSnsExchange;
    @BindView(R.id.llGoodsExchange)
    LinearLayout llGoodsExchange;
    @BindView(R.id.childListView)
    ChildListView childListView;
    @BindView(R.id.pagerStrip)
    PagerSlidingTabStrip pagerStrip;
    @BindView(R.id.viewPager)
    IndexViewPager viewPager;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    /**
     * Cast from the first child of each scroll view in initView, so the layout must place a
     * LinearLayout there or the cast fails.
     */
    private LinearLayout mHeaderContent;
    private LinearLayout mFooterContent;

    private ImageView ivViewArrow;
    /**
     * Views inside the hand-inflated organizer and co-organizer pager pages, looked up with
     * findViewById because ButterKnife only binds the activity layout.
     */
    private CircleImageView ivViewHead, ivViewJoin1, ivViewJoin2, ivViewJoin3;
    private TextView tvViewName, tvViewJoinCount, tvViewletter;
    /**
     * Built once in initData and reused on every click, so extras put by one click stay on the
     * intent for later clicks unless overwritten.
     */
    private Intent ticketIntent, browserIntent, mapIntent, organizersIntent;

    /**
     * Read from the works_id extra in initView; when it is empty, initData and initListener never
     * run and no request is made.
     */
    private String eventId = "";
    /**
     * Filled from the organizer data in initDetailMsg and sent as filter_id to the goods exchange
     * screen; stays empty if the response has no organizer.
     */
    private String organizersId = "";//主办方id
    /**
     * Taken from the browser_url extra and shown at once, so a cover appears before the server's
     * cover replaces it.
     */
    private String coverUrl;
    /**
     * From the filter_id extra, defaulting to 0; the value -2 hides the share button and the
     * bottom bar and is handed to tbLayout.
     */
    private int eventType;

    /**
     * Stays null until a detail response parses; initDetailMsg, the collect and follow requests
     * and the click handlers all read from it.
     */
    private SnsEventDetailModel snsEventDetailModel;
    /**
     * Collects time, address and price in initDetailMsg and travels as the search_word extra when
     * the report button opens the ticket list.
     */
    private TicketDetail.DataBean ticketDeatil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView runs, because initView reads header, footer and
        // ivCover right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_event_detail);
        ButterKnife.bind(this);
        // Checks first so that a second registration of the same subscriber is not attempted.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initData() {
        // A cover passed in by the caller is shown as a placeholder until initDetailMsg loads the
        // server's cover.
        coverUrl = getIntent().getStringExtra("browser_url");
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageDisplayUtil.displayImage(coverUrl, ivCover);
        }
        eventType = getIntent().getIntExtra("filter_id", 0);
        if (-2 == eventType) {
            titleBar.hideRight();
            tbLayout.setEventType(eventType);
        }
        browserIntent = new Intent(context, BrowserActivity.class);
        mapIntent = new Intent(context, BrowserMapActivity.class);
        ticketIntent = new Intent(context, SnsTicketListActivity.class);
        organizersIntent = new Intent(context, SnsOrganizersActivity.class);
        // Clears the stored enroll flag so it does not hold a previous event's value;
        // initDetailMsg writes this event's value once data arrives.
        UserPrefs.putString(context, "show_enroll", "");
        ticketDeatil = new TicketDetail.DataBean();
        //支持放大缩小
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置内置的缩放控制
        webView.getSettings().setBuiltInZoomControls(false);
        //是否支持javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        //开启对插件的支持标志
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Appends an app marker with the version name to the default user agent, so pages loaded
        // here can tell they run inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "wutongtaiApp_Android/" + AppInfo.getVersionName(context));
        // From API 17 this activity is exposed to page scripts as AppJsInterface; on API 11 to 16
        // no interface is added and three built-in script objects are removed instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "AppJsInterface");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        //开启缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        // 低版本在页面加载完成后再加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-enables images only if they were turned off, which happens only on pre-KitKat
                // devices.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            @SuppressLint("NewApi")
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                try {
                    Logger.logVerbose(TAG, error.getErrorCode() + "========" + error.getDescription().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                if (!url.contains("http:") && !url.contains("https:")) {
                    return true;
                }
                // Register is tested before login, so a URL containing both names goes to the
                // first branch; both branches start the same login guide.
                if (url.contains("http://m.eventapp.example") && url.contains("register.html")) {
                    startActivity(new Intent(SnsEventDetailActivity.this, LoginGuideActivity.class).putExtra("browser_url", url).putExtra("from_browser", true));
                } else if (url.contains("http://m.eventapp.example") && url.contains("login.html")) {
                    startActivity(new Intent(SnsEventDetailActivity.this, LoginGuideActivity.class).putExtra("browser_url", url).putExtra("from_browser", true));
                } else if (url.contains("http://m.eventapp.example") && url.contains("myWorks.html")) {
                    ToastUtil.showToast(context, getString(R.string.works_published_success_title));
                    EventBusHolder.getEventBus().post(new PulishedEvent(true, null, 0, null));
                    finish();
                } else if (url.contains("http://m.eventapp.example") && url.contains("ty=collect&operate=")) {
                    EventBusHolder.getEventBus().post(new BindGamEvent(true, null, 0, null));
                } else if (url.contains("http://m.eventapp.example") && url.contains("designerDetail.html")) {
                    // The designerId query parameter is null when the URL lacks it, and null is
                    // then passed on as the extra.
                    String designerId = Uri.parse(url).getQueryParameter("designerId");
                    startActivity(new Intent(context, DesignerDetailActivity.class).putExtra("designer_id", designerId));
                } else {
                    startActivity(new Intent(context, BrowserActivity.class).putExtra("browser_url", url));
                }
                return true;
            }
        };

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 sets isWebLoadEnd, which stops onPageChanged from calling loadUrl
                // again on later visits to the lower page.
                if (newProgress == 100) {
                    isWebLoadEnd = true;
                    progressbar.setVisibility(View.GONE);
                } else {
                    // The bar is shown again only while the lower page is visible, so loading that
                    // continues after returning to the header stays hidden.
                    if (View.GONE == progressbar.getVisibility() && isFooter) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //监听下载功能，当用户点击下载链接的时候，直接调用系统的浏览器来下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Hands the download URL to whatever app handles ACTION_VIEW and closes this
                // screen; the catch covers the case where no app can take it.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebViewClient(webViewClient);

        // Page order must match titleLists, since the adapter indexes both lists by the same
        // position; viewOrganizers and viewCoOrganizers are inflated in initView before this runs.
        viewLists = new ArrayList<View>();
        viewLists.add(viewOrganizers);
        viewLists.add(viewCoOrganizers);

        titleLists = new ArrayList<String>();
        titleLists.add(getString(R.string.str_organizer));
        titleLists.add(getString(R.string.str_co_organizer));

        // The strip is attached after the adapter is set, and swiping between the two organizer
        // pages is turned off with setCanScroll(false).
        viewPager.setAdapter(mPagerAdapter);
        pagerStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setCanScroll(false);
    }

    @Override
    public void initListener() {
        // Listeners go on before the request, so the title bar and pull layout respond while the
        // detail is loading.
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        tbLayout.setOnPullListener(this);
        tbLayout.setOnContentChangeListener(this);
        getSnsEventDetailApi();//请求服务器数据
    }

    @Override
    public void initView() {
        mHeaderContent = (LinearLayout) header.getChildAt(0);
        mFooterContent = (LinearLayout) footer.getChildAt(0);

        // Sizes the cover to the full screen width with a 3:2 shape; a 1080-pixel-wide screen
        // gives 1080 * 2 / 3 = 720 pixels of height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(), DensityUtil.getScreenWidth() * 2 / 3);
        ivCover.setLayoutParams(params);

        eventId = getIntent().getStringExtra("works_id");

        // Inflated with a null parent; the pager adapter adds these views later, which is why
        // their children are looked up here rather than bound.
        viewOrganizers = LayoutInflater.from(this).inflate(R.layout.view_exchange_fair_organizers, null);
        ivViewHead = (CircleImageView) viewOrganizers.findViewById(R.id.ivHead);
        tvViewName = (TextView) viewOrganizers.findViewById(R.id.tvName);
        tvViewletter = (TextView) viewOrganizers.findViewById(R.id.tvletter);

        viewCoOrganizers = LayoutInflater.from(this).inflate(R.layout.view_exchange_fair_co_organizers, null);
        rlCoOrganizers = (RelativeLayout) viewCoOrganizers.findViewById(R.id.rlCoOrganizers);
        tvViewJoinCount = (TextView) viewCoOrganizers.findViewById(R.id.tvJoinCount);
        ivViewJoin1 = (CircleImageView) viewCoOrganizers.findViewById(R.id.ivJoin1);
        ivViewJoin2 = (CircleImageView) viewCoOrganizers.findViewById(R.id.ivJoin2);
        ivViewJoin3 = (CircleImageView) viewCoOrganizers.findViewById(R.id.ivJoin3);
        ivViewArrow = (ImageView) viewCoOrganizers.findViewById(R.id.ivArrow);

        // With no event id the screen only shows a toast and keeps the empty layout; no request is
        // sent.
        if (TextUtils.isEmpty(eventId)) {
            ToastUtil.showToast(context, getString(R.string.sns_event_shelves));
        } else {
            initData();
            initListener();
        }
    }

    @Override
    public boolean footerHeadReached(MotionEvent ev) {
        return footer.getScrollY() == 0;
    }

    @Override
    public boolean headerFootReached(MotionEvent ev) {
        return (header.getScrollY() + header.getHeight() >= mHeaderContent.getHeight());
    }

    /**
     * isWebLoadEnd is set by the chrome client at 100% progress; isFooter tracks whether the lower
     * page is showing, and the chrome client uses it to decide whether to show the progress bar.
     */
    private boolean isWebLoadEnd = false;
    private boolean isFooter = false;

    @Override
    public void onPageChanged(int page) {
        // On the lower page the web content loads only until a load has reached 100%, so switching
        // pages repeatedly before that calls loadUrl again each time. The server's detail URL is
        // preferred, and the fixed detail path plus eventId is the fallback when the model or URL
        // is missing.
        switch (page) {
            case 11://显示头部
                Logger.logVerbose("tag", "SCREEN_HEADER");
                isFooter = false;
                progressbar.setVisibility(View.GONE);
                break;
            case 12://显示底部网页
                isFooter = true;
                if (!isWebLoadEnd) {
                    progressbar.setVisibility(View.VISIBLE);
                    if (snsEventDetailModel != null && snsEventDetailModel.getData() != null && !TextUtils.isEmpty(snsEventDetailModel.getData().getEventDetailUrl())) {
                        webView.loadUrl(snsEventDetailModel.getData().getEventDetailUrl());
                    } else {
                        webView.loadUrl(ApiUrls.SNS_EVENT_DETAIL_WEB + eventId);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are reported in pairs to both analytics agents under TAG, matching
        // onResume.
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

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the last one are ignored before any branch runs.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.layoutOnLine:
                // Support chat, collect and follow all require a login and send the user to the
                // login guide instead.
                if (!UserPrefs.isLogin(context)) {
                    startToNextActivity(LoginGuideActivity.class);
                    return;
                }
                browserIntent.putExtra("browser_title", getString(R.string.contact_support));
                // The chat page is opened in the in-app browser with the member id in its query
                // string.
                browserIntent.putExtra("browser_url", ApiUrls.getWapHost() + "chat.html?source=android&memberId=" + UserPrefs.getMemberId(context));
                startToNextActivity(browserIntent);
                break;

            case R.id.layoutCollect:
                if (!UserPrefs.isLogin(context)) {
                    startToNextActivity(LoginGuideActivity.class);
                    return;
                }
                // Toggles collection: a status of 1 sends scene 0, and any other status sends
                // scene 1; the status is only changed after the server confirms.
                if (1 == snsEventDetailModel.getData().getCollecStatus()) {
                    sendCollectApi(0);//取消
                } else {
                    sendCollectApi(1);//收藏
                }
                break;

            case R.id.llAddress:
                // An empty address does nothing; otherwise the URL-encoded address is opened as a
                // map search page, with the raw address as the title.
                if (0 == tvAddress.getText().length()) {
                    return;
                }
                mapIntent.putExtra("browser_url", "http://m.amap.com/search/mapview/keywords=" + Uri.encode(tvAddress.getText().toString()));
                mapIntent.putExtra("browser_title", tvAddress.getText().toString());
                startActivity(mapIntent);
                break;

            case R.id.llPrice:
                // Opens the ticket list with only the event id; a search_word extra left on the
                // shared intent by an earlier report click is still sent.
                ticketIntent.putExtra("works_id", eventId);
                startActivity(ticketIntent);
                break;

            case R.id.tvReport:
                ticketIntent.putExtra("works_id", eventId);
                // The report button also passes ticketDeatil, filled with time, address and price
                // in initDetailMsg.
                ticketIntent.putExtra("search_word", ticketDeatil);
                startActivity(ticketIntent);
                break;

            case R.id.tvFollowWith:
            // Both follow buttons go through the same path; the current organizer follow state
            // picks unfollow (0) or follow (1).
            case R.id.tvletter://关注主办方
                if (!UserPrefs.isLogin(context)) {
                    startToNextActivity(LoginGuideActivity.class);
                    return;
                }
                if (null == snsEventDetailModel.getData().getOrganizersMsg()) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == snsEventDetailModel.getData().getOrganizersMsg().getOrganizersWithState()) {
                    sendWithOrganizersHttp(0);//取消关注
                } else {
                    //关注主办方
                    sendWithOrganizersHttp(1);
                }
                break;

            case R.id.ivHead:
                if (null == snsEventDetailModel.getData().getOrganizersMsg()) {
                    return;
                }
                // Passes the organizer object itself, not an id, under works_id, reusing the
                // intent built in initData.
                organizersIntent.putExtra("works_id", snsEventDetailModel.getData().getOrganizersMsg());
                startActivity(organizersIntent);
                break;

            case R.id.ivErollLogo:
                if (null == snsEventDetailModel.getData().getOrganizersMsg()) {
                    return;
                }
                // Builds a fresh intent instead of reusing the shared one, so extras from earlier
                // clicks are not carried along.
                organizersIntent = new Intent(context, SnsOrganizersActivity.class);
                organizersIntent.putExtra("works_id", snsEventDetailModel.getData().getOrganizersMsg());
                startActivity(organizersIntent);
                break;

            case R.id.llGoodsExchange:
                Intent intent = new Intent(context, ExhibitionGoodsActivity.class);
                intent.putExtra("works_id", eventId);
                // organizersId is empty here unless initDetailMsg found organizer data.
                intent.putExtra("filter_id", organizersId);
                startActivity(intent);
                break;

            case R.id.rlCoOrganizers:
                Intent intent1 = new Intent(context, CoOrganizerListActivity.class);
                intent1.putExtra("works_id", eventId);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering ZanEvents to a
        // destroyed activity.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 右键点击事件
     */
    @Override
    public void onRightClick() {
        if (snsEventDetailModel == null || snsEventDetailModel.getData() == null) {
            return;
        }
        //分享
        if (TextUtils.isEmpty(snsEventDetailModel.getData().getShareUrl())) {
            showShare(getString(R.string.app_name), String.format(getString(R.string.share_content_1), snsEventDetailModel.getData().getTitle(), ApiUrls.SNS_EVENT_DETAIL_WEB + eventId), ApiUrls.SNS_EVENT_DETAIL_WEB + eventId, snsEventDetailModel.getData().getCoverUrl());
        } else {
            showShare(getString(R.string.app_name), String.format(getString(R.string.share_content_1), snsEventDetailModel.getData().getTitle(), snsEventDetailModel.getData().getShareUrl()), snsEventDetailModel.getData().getShareUrl(), snsEventDetailModel.getData().getCoverUrl());
        }
    }

    /**
     * 左键点击事件
     */
    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 获取约展详情数据
     */
    public void getSnsEventDetailApi() {
        // The loading indicator shown here is hidden in onFinished, which runs after either
        // success or error.
        showLoading(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("eventId", eventId);
        HttpUtil.getAndCache(context, ApiUrls.SNS_EVENT_DETAIL, map, true, new ResponseCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                // The model is replaced before its code is checked, so a failed response still
                // leaves its parsed object in snsEventDetailModel.
                snsEventDetailModel = JSON.parseObject(result, SnsEventDetailModel.class);
                if (null == snsEventDetailModel) {
                    titleBar.hideRight();
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else if (1 == snsEventDetailModel.code) {
                    if (snsEventDetailModel.getData() != null) {
                        initDetailMsg();
                    }
                } else {
                    titleBar.hideRight();
                    ToastUtil.showToast(context, snsEventDetailModel.desc);
                    finish();
                }
            }
        });
    }

    /**
     * 返回数据成功后加载数据
     */
    private void initDetailMsg() {
        ImageDisplayUtil.displayImage(snsEventDetailModel.getData().getCoverUrl(), ivCover);
        tvTitle.setText(snsEventDetailModel.getData().getTitle());
        // ShowJoinNum of 1 picks the three-value string with visit, like and join counts;
        // otherwise only visit and like counts are shown. The counts are padded with spaces inside
        // the text.
        if (1 == snsEventDetailModel.getData().getShowJoinNum()) {
            tvRead.setText(getString(R.string.sns_red_colle, " " + snsEventDetailModel.getData().getVisitNum() + "  ", " " + snsEventDetailModel.getData().getLikeNum() + "  ", " " + snsEventDetailModel.getData().getJoinNum() + "  "));
        } else {
            tvRead.setText(getString(R.string.sns_red_colle_1, " " + snsEventDetailModel.getData().getVisitNum() + "  ", " " + snsEventDetailModel.getData().getLikeNum()));
        }
        tvDate.setText(snsEventDetailModel.getData().getTimeStr());
        // Each shown field is copied into ticketDeatil so the ticket list gets the same values
        // when the report button is used.
        ticketDeatil.setTimeStr(snsEventDetailModel.getData().getTimeStr());
        tvAddress.setText(snsEventDetailModel.getData().getAddress());
        ticketDeatil.setAddress(snsEventDetailModel.getData().getAddress());
        // Isfree of 1 shows the price in the red price color, and any other value uses the default
        // text color.
        if (1 == snsEventDetailModel.getData().getIsfree()) {//免费
            tvPrice.setTextColor(getResources().getColor(R.color.red_price));
        } else {
            tvPrice.setTextColor(getResources().getColor(R.color.text_default_6));
        }
        tvPrice.setText(snsEventDetailModel.getData().getPriceArea());
        ticketDeatil.setPrice(snsEventDetailModel.getData().getPriceArea());
        // States 1 and 2 both enable the report button and price row. Any other state shows the
        // ended text, hides the price arrow and removes both click listeners.
        if (1 == snsEventDetailModel.getData().getEventState()) {
            tvReport.setText(getString(R.string.report_away));
            tvReport.setBackgroundResource(R.drawable.selector_report_away_bg);
            ivPriceRight.setVisibility(View.VISIBLE);
            tvReport.setOnClickListener(this);
            llPrice.setOnClickListener(this);
        } else if (2 == snsEventDetailModel.getData().getEventState()) {
            tvReport.setText(getString(R.string.report_away));
            tvReport.setBackgroundResource(R.drawable.selector_report_away_bg);
            ivPriceRight.setVisibility(View.VISIBLE);
            tvReport.setOnClickListener(this);
            llPrice.setOnClickListener(this);
        } else {
            tvReport.setText(getString(R.string.sns_end));
            tvReport.setBackgroundColor(getResources().getColor(R.color.text_default_8));
            ivPriceRight.setVisibility(View.INVISIBLE);
            tvReport.setOnClickListener(null);
            llPrice.setOnClickListener(null);
        }
        // IsOrderGoods of 1 switches to the exchange layout with the goods entry and the organizer
        // pager; any other value shows the ordinary organizer card instead.
        if (1 == snsEventDetailModel.getData().getIsOrderGoods()) {
            llGoodsExchange.setVisibility(View.VISIBLE);
            llSnsExchange.setVisibility(View.VISIBLE);
            llSnsOrdinary.setVisibility(View.GONE);
            final SnsEventDetailModel.DataBean.OrganizersMsgBean organizersBean = snsEventDetailModel.getData().getOrganizersMsg();
            if (null != organizersBean) {
                ImageDisplayUtil.displayImage(organizersBean.getOrganizersUrl(), ivViewHead);
                ivViewHead.setOnClickListener(this);
                tvViewletter.setOnClickListener(this);
                tvViewName.setText(organizersBean.getOrganizersStr());
                tvViewletter.setVisibility(View.VISIBLE);
                // Filled only inside the non-null check, so organizersId keeps its previous value
                // when the organizer is missing.
                organizersId = organizersBean.getOrganizersId();
                if (1 == organizersBean.getOrganizersWithState()) {
                    tvViewletter.setText(context.getString(R.string.designer_with_already));
                    tvViewletter.setTextColor(context.getResources().getColor(R.color.text_default_9));
                    tvViewletter.setBackgroundResource(R.drawable.btn_with_g);
                    tvViewletter.setVisibility(View.VISIBLE);
                } else {
                    tvViewletter.setText(context.getString(R.string.designer_with));
                    tvViewletter.setTextColor(context.getResources().getColor(R.color.main_yellow));
                    tvViewletter.setBackgroundResource(R.drawable.btn_with_y);
                    tvViewletter.setVisibility(View.VISIBLE);
                }
            }

            // Co-organizer data uses the same bean type as the organizer; its tag list holds the
            // co-organizers, and its count fills the join text.
            final SnsEventDetailModel.DataBean.OrganizersMsgBean joinStatBean = snsEventDetailModel.getData().getCoOrganizersMsg();
            if (null != joinStatBean && null != joinStatBean.getTag()) {
                tvViewJoinCount.setText(getString(R.string.sns_co_organizer_count, joinStatBean.getCoOrganizersNum()));
                List<SnsEventDetailModel.DataBean.CoOrganizersMsgBean> list = joinStatBean.getTag();
                // Up to three logos are shown, loaded 100, 150 and 200 ms later; with two entries
                // only the first two images become visible, and the tap target and arrow appear
                // only when the list is non-empty.
                if (list.size() > 0) {
                    rlCoOrganizers.setOnClickListener(this);
                    ivViewArrow.setVisibility(View.VISIBLE);
                    final String imgUrl = list.get(0).getLogo();
                    ivViewJoin1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageDisplayUtil.displayImage(imgUrl, ivViewJoin1);
                        }
                    }, 100);
                    ivViewJoin1.setVisibility(View.VISIBLE);
                }

                if (1 < list.size()) {
                    final String imgUrl = list.get(1).getLogo();
                    ivViewJoin2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageDisplayUtil.displayImage(imgUrl, ivViewJoin2);
                        }
                    }, 150);
                    ivViewJoin2.setVisibility(View.VISIBLE);
                }

                if (2 < list.size()) {
                    final String imgUrl = list.get(2).getLogo();
                    ivViewJoin3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageDisplayUtil.displayImage(imgUrl, ivViewJoin3);
                        }
                    }, 200);
                    ivViewJoin3.setVisibility(View.VISIBLE);
                }
            } else {
                // Without co-organizer data the count text shows the no-data string, and the
                // images keep their layout defaults.
                tvViewJoinCount.setText(getString(R.string.loading_data_not));
            }
        } else {
            llGoodsExchange.setVisibility(View.GONE);
            llSnsExchange.setVisibility(View.GONE);
            llSnsOrdinary.setVisibility(View.VISIBLE);
            // Fills the ordinary organizer card and makes its logo clickable only when organizer
            // data exists; the follow button text follows the organizer's follow state.
            if (null != snsEventDetailModel.getData().getOrganizersMsg()) {
                ivErollLogo.setOnClickListener(this);
                organizersId = snsEventDetailModel.getData().getOrganizersMsg().getOrganizersId();
                ImageDisplayUtil.displayImage(snsEventDetailModel.getData().getOrganizersMsg().getOrganizersUrl(), ivErollLogo);
                tvErollName.setText(snsEventDetailModel.getData().getOrganizersMsg().getOrganizersStr());
                tvErollDesc.setText(snsEventDetailModel.getData().getOrganizersMsg().getBriefStr());
                if (1 == snsEventDetailModel.getData().getOrganizersMsg().getOrganizersWithState()) {
                    tvFollowWith.setText(context.getString(R.string.designer_with_already));
                    tvFollowWith.setTextColor(context.getResources().getColor(R.color.text_default_9));
                    tvFollowWith.setBackgroundResource(R.drawable.btn_with_g);
                    tvFollowWith.setVisibility(View.VISIBLE);
                } else {
                    tvFollowWith.setText(context.getString(R.string.designer_with));
                    tvFollowWith.setTextColor(context.getResources().getColor(R.color.main_yellow));
                    tvFollowWith.setBackgroundResource(R.drawable.btn_with_y);
                    tvFollowWith.setVisibility(View.VISIBLE);
                }
            }
        }

        // A collect status of 1 shows the filled icon and the collected label, and anything else
        // shows the empty state.
        if (1 == snsEventDetailModel.getData().getCollecStatus()) {
            ivCollect.setImageResource(R.drawable.icon_collect_y_p);
            tvCollect.setText(getString(R.string.user_collect_ok));
        } else {
            ivCollect.setImageResource(R.drawable.icon_collect_y);
            tvCollect.setText(getString(R.string.user_collect));
        }
        // The -2 event type read in initData also hides the bottom action bar.
        if (-2 == eventType) {
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
        // Stores this event's enroll flag under the key that initData cleared.
        UserPrefs.putString(context, "show_enroll", snsEventDetailModel.getData().getEnrollShow());
    }

    private RelativeLayout rlCoOrganizers;
    private View viewOrganizers, viewCoOrganizers;

    private ArrayList<String> titleLists;
    private ArrayList<View> viewLists;

    /**
     * Serves the two hand-inflated organizer pages and indexes viewLists and titleLists by the
     * same position. destroyItem removes a view before instantiateItem adds it back, since a view
     * can have only one parent.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleLists.get(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position));
            return viewLists.get(position);
        }
    };

    /**
     * 收藏和取消收藏服务器更新接口
     */
    public void sendCollectApi(final int scene) {
        showLoading(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("eventId", eventId);
        map.put("scene", String.valueOf(scene));
        HttpUtil.post(context, ApiUrls.SNS_EVENT_COLLECT, map, new ResponseCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean tagBean = JSON.parseObject(result, BaseBean.class);
                if (null == tagBean) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else if (1 == tagBean.code) {
                    snsEventDetailModel.getData().setCollecStatus(scene);
                    if (0 == scene) {
                        ivCollect.setImageResource(R.drawable.icon_collect_y);
                        try {
                            int cout = Integer.valueOf(snsEventDetailModel.getData().getLikeNum()) - 1;
                            snsEventDetailModel.getData().setLikeNum(String.valueOf(cout));
                            if (1 == snsEventDetailModel.getData().getShowJoinNum()) {
                                tvRead.setText(getString(R.string.sns_red_colle, " " + snsEventDetailModel.getData().getVisitNum() + "  ", " " + snsEventDetailModel.getData().getLikeNum() + "  ", " " + snsEventDetailModel.getData().getJoinNum() + "  "));
                            } else {
                                tvRead.setText(getString(R.string.sns_red_colle_1, " " + snsEventDetailModel.getData().getVisitNum() + "  ", " " + snsEventDetailModel.getData().getLikeNum()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvCollect.setText(getString(R.string.user_collect));
                        EventBusHolder.getEventBus().post(new SnsCollectEvent(-1, eventId));
                        ToastUtil.showToast(context, getString(R.string.cancel_collect));
                    } else {
                        ivCollect.setImageResource(R.drawable.icon_collect_y_p);
                        try {
                            int cout = Integer.valueOf(snsEventDetailModel.getData().getLikeNum()) + 1;
                            snsEventDetailModel.getData().setLikeNum(String.valueOf(cout));
                            if (1 == snsEventDetailModel.getData().getShowJoinNum()) {
                                tvRead.setText(getString(R.string.sns_red_colle, " " + snsEventDetailModel.getData().getVisitNum() + "  ", " " + snsEventDetailModel.getData().getLikeNum() + "  ", " " + snsEventDetailModel.getData().getJoinNum() + "  "));
                            } else {
                                tvRead.setText(getString(R.string.sns_red_colle_1, " " + snsEventDetailModel.getData().getVisitNum() + "  ", " " + snsEventDetailModel.getData().getLikeNum()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvCollect.setText(getString(R.string.user_collect_ok));
                        EventBusHolder.getEventBus().post(new SnsCollectEvent(1, eventId));
                        ToastUtil.showToast(context, getString(R.string.collect_success));
                    }
                } else {
                    ToastUtil.showToast(context, tagBean.desc);
                }
            }
        });
    }

    /**
     * 关注 头像下边的关注主办方单机按钮
     */
    public void sendWithOrganizersHttp(final int scene) {
        showLoading(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("organizersId", snsEventDetailModel.getData().getOrganizersMsg().getOrganizersId());
        map.put("scene", String.valueOf(scene));
        HttpUtil.post(context, ApiUrls.FOLLOW_ORGANIZERS, map, new ResponseCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean tagBean = JSON.parseObject(result, BaseBean.class);
                if (null == tagBean) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else if (1 == tagBean.code) {
                    snsEventDetailModel.getData().getOrganizersMsg().setOrganizersWithState(scene);
                    if (1 == scene) {
                        EventBus.getDefault().post(new ZanEvent(1, snsEventDetailModel.getData().getOrganizersMsg().getOrganizersId()));
                        ToastUtil.showToast(context, getString(R.string.designer_with_already));
                    } else {
                        EventBus.getDefault().post(new ZanEvent(0, snsEventDetailModel.getData().getOrganizersMsg().getOrganizersId()));
                        ToastUtil.showToast(context, getString(R.string.cancel_attention));
                    }
                } else {
                    ToastUtil.showToast(context, tagBean.desc);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent zanEvent) {
        if (null != snsEventDetailModel && null != snsEventDetailModel.getData() && null != snsEventDetailModel.getData().getOrganizersMsg() && zanEvent.userId.equals(snsEventDetailModel.getData().getOrganizersMsg().getOrganizersId())) {
            if (1 == zanEvent.count) {
                snsEventDetailModel.getData().getOrganizersMsg().setOrganizersWithState(1);
                tvFollowWith.setText(context.getString(R.string.designer_with_already));
                tvViewletter.setText(context.getString(R.string.designer_with_already));
                tvFollowWith.setTextColor(context.getResources().getColor(R.color.text_default_9));
                tvViewletter.setTextColor(context.getResources().getColor(R.color.text_default_9));
                tvFollowWith.setBackgroundResource(R.drawable.btn_with_g);
                tvViewletter.setBackgroundResource(R.drawable.btn_with_g);
            } else if (0 == zanEvent.count) {
                snsEventDetailModel.getData().getOrganizersMsg().setOrganizersWithState(0);
                tvFollowWith.setText(context.getString(R.string.designer_with));
                tvViewletter.setText(context.getString(R.string.designer_with));
                tvFollowWith.setTextColor(context.getResources().getColor(R.color.main_yellow));
                tvViewletter.setTextColor(context.getResources().getColor(R.color.main_yellow));
                tvFollowWith.setBackgroundResource(R.drawable.btn_with_y);
                tvViewletter.setBackgroundResource(R.drawable.btn_with_y);
            }
        }
    }

}
