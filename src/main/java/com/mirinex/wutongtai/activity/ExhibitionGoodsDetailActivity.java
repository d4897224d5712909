/*
 * Shows a two-page detail screen for one goods item. The first page is native: cover, name,
 * number, brand, category and supplier. The second page is a WebView holding the full detail page.
 * onCreate runs initData, which reads the launch extras into eventId, goodsId and tagBean, then
 * initListener, which wires the WebView clients and starts getSnsEventGoodsDetailApi. That
 * response fills applyGoodsDetail, and initDetailMsg uses it to decide what the bottom buttons do;
 * onClick, sendCollectApi and sendSnsReviewApi all read that shared object afterwards. The WebView
 * URL is loaded only from onPageChanged, when TBLayout reports the switch to page 12 and no
 * earlier load has reached 100 percent.
 */
package com.mirinex.wutongtai.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.event.SnsCollectEvent;
import com.mirinex.wutongtai.model.ApplyGoodsDetail;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TBLayout;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.DensityUtil;

import analytics.page.stats.PageStatistics;

/**
 * 作品详情
 */
public class ExhibitionGoodsDetailActivity extends BaseFragmentActivity implements TBLayout.OnPullListener, TBLayout.ContentChangeListener {
    private static final String TAG = "ExhibitionGoodsDetailActivity";

    TextView tvTitle;
    TextView tvBack;
    /**
     * tvCollect and tvReport change role with isFromKeeper: in that mode they are the two review
     * actions (scene "1" and "-1"); otherwise they are collect/uncollect and buy or contact.
     */
    TextView tvCollect;
    TextView tvReport;
    /**
     * tvReview only shows an already decided review status and replaces both action buttons when
     * it is visible.
     */
    TextView tvReview;
    TextView tvShare;

    /**
     * Switches between the header and footer scroll pages, asking this activity through
     * headerFootReached/footerHeadReached whether a pull may start and reporting the result
     * through onPageChanged.
     */
    TBLayout tbLayout;
    ScrollView header;
    /**
     * First child of header, taken in initData; headerFootReached measures against its height, so
     * initData must run before any pull callback arrives.
     */
    private LinearLayout mHeaderContent;
    ScrollView footer;
    private LinearLayout mFooterContent;
    WebView webView;
    ProgressBar progressbar;

    ImageView ivCover;            // 封面图片
    CircleImageView ivExhibitionHead; // 展览头像
    TextView tvName;
    TextView tvGoodsNum;
    TextView tvBrand;
    TextView tvCategory;
    TextView tvExhibitionName;
    /**
     * Hidden in keeper house mode, where tbLayout is stretched over the space it used.
     */
    LinearLayout llBottom;

    RelativeLayout titleBar;
    View viewLine;
    /**
     * Set only when WebChromeClient reports progress 100; until then every switch to page 12 calls
     * loadUrl again.
     */
    private boolean isWebLoadEnd = false;
    private boolean isFooter = false;
    /**
     * Comes from the "filter_id" extra or, when isFromKeeper is true, from tagBean.
     */
    private String goodsId;
    private String eventId;
    /**
     * Null until the detail response parses; the collect branch of onClick checks for that before
     * reading it.
     */
    private ApplyGoodsDetail applyGoodsDetail;
    /**
     * Supplier id as text, set in initDetailMsg and sent to the chat screen as "designer_id".
     */
    private String userId;
    /**
     * Built once in initData and reused on every contact tap; its extras are overwritten each
     * time.
     */
    private Intent chatIntent;
    private boolean isKeeperHouse = false;
    private String openUrl = "";
    /**
     * Shared by the login, register and designer branches of shouldOverrideUrlLoading, which
     * replace it on each match.
     */
    private Intent intent;
    /**
     * Read from the "from_find" extra; when true, the screen runs in review mode driven by
     * tagBean.
     */
    private boolean isFromKeeper = false;
    /**
     * Set only when isFromKeeper is true; it provides eventId, goodsId, the review status and the
     * apId used by sendSnsReviewApi.
     */
    private SnsKeeperOrganizersModel.DataBean.TagBean tagBean;

    /**
     * Does nothing; onCreate still calls it before initData.
     */
    @Override
    public void initView() {
    }

    /**
     * Reads the launch extras, resolves the ids, sizes the cover and configures the WebView.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void initData() {
        // Both flags default to false, so a launch without these extras takes the event path
        // through "works_id" and "filter_id".
        isFromKeeper = getIntent().getBooleanExtra("from_find", false);
        // 管家之家
        isKeeperHouse = getIntent().getBooleanExtra("from_keeper", false);
        // Replacing the layout params with fresh MATCH_PARENT ones also clears any rules the
        // layout had set on tbLayout.
        if (isKeeperHouse) {
            llBottom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            scrollParams.setMargins(0, 0, 0, 0);
            tbLayout.setLayoutParams(scrollParams);
            // The if/else below assigns goodsId again, so this value is replaced either by
            // "filter_id" again or by tagBean when isFromKeeper is true.
            goodsId = getIntent().getStringExtra("filter_id");
        }
        if (isFromKeeper) {
            // With "from_find" true, the "works_item" extra must be present; a null tagBean throws
            // on the next line.
            tagBean = (SnsKeeperOrganizersModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");
            eventId = tagBean.getEventId();
            goodsId = tagBean.getGoosId();
        } else {
            eventId = getIntent().getStringExtra("works_id");
            goodsId = getIntent().getStringExtra("filter_id");
        }
        chatIntent = new Intent(context, ChatActivity.class);
        // Both scroll views must hold a single LinearLayout child, or these casts fail.
        mHeaderContent = (LinearLayout) header.getChildAt(0);
        mFooterContent = (LinearLayout) footer.getChildAt(0);
        // 设置第一页的布局参数
        LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, (int) (DensityUtil.getScreenWidth() * 1.36));
        // Cover height is 1.36 times the screen width, cast down to an int; for example, a width
        // of 1080 gives 1468.8, which becomes 1468.
        ivCover.setLayoutParams(coverLayoutParams);
        // A wide viewport with overview mode fits the page to the view width; zoom stays allowed
        // but without the on-screen controls.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Set the Native app user agent.
        String userAgent = webView.getSettings().getUserAgentString() + "exampleApp_Android/" + AppInfo.getVersionName(this.context);
        webView.getSettings().setUserAgentString(userAgent);
        // Registers this activity as the JavaScript object "AppJsInterface" for pages loaded here.
        webView.addJavascriptInterface(this, "AppJsInterface");
        // Below KitKat, image loading starts off and onPageFinished turns it back on, so images
        // are fetched after the page itself has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Wires the pull callbacks and the WebView clients, then shows the loading view and starts the
     * detail request.
     */
    @Override
    public void initListener() {
        tbLayout.setOnPullListener(this);
        tbLayout.setOnContentChangeListener(this);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logError(TAG, "onPageFinished;;;url = " + url);
                super.onPageFinished(view, url);
                // Undoes the pre-KitKat image deferral set in initData.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // Loading is hidden both here and when progress reaches 100, whichever comes
                // first.
                progressbar.setVisibility(View.GONE);
                hideLoading();
            }

            // This request-based overload is only called on API 23 and later; it just logs and
            // leaves the page as it is.
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                try {
                    Logger.logVerbose(TAG, error.getErrorCode() + "========" + error.getDescription().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logError(TAG, "shouldOverrideUrlLoading;;;url = " + url);
                // A URL containing neither "http:" nor "https:" is silently dropped.
                if (!url.contains("http:") && !url.contains("https:")) {
                    return true;
                }
                // 注册页，直接走客户端注册页
                if (url.contains("http://m.shop.example") && url.contains("register.html")) {
                    intent = new Intent(context, LoginGuideActivity.class);
                    intent.putExtra("browser_url", openUrl);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    return true;
                } else if (url.contains("http://m.shop.example") && url.contains("login.html")) {
                    intent = new Intent(context, LoginGuideActivity.class);
                    intent.putExtra("browser_url", openUrl);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    return true;
                    // 跳转设计师详情
                } else if (url.contains("http://m.shop.example") && url.contains("designerDetail.html")) {
                    // The designer id is read from the query string; for example,
                    // "designerDetail.html?designerId=42" gives "42", and a missing parameter
                    // passes null.
                    Uri uri = Uri.parse(url);
                    String designerId = uri.getQueryParameter("designerId");
                    intent = new Intent(context, DesignerDetailActivity.class);
                    intent.putExtra("designer_id", designerId);
                    startActivity(intent);
                    return true;
                } else {
                    // This local intent shadows the field and carries the tapped URL itself.
                    Intent intent = new Intent(ExhibitionGoodsDetailActivity.this.context, BrowserActivity.class);
                    intent.putExtra("browser_url", url);
                    startActivity(intent);
                    return true;
                }
            }
        };

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                Logger.logError(TAG, "onProgressChanged;;;progress = " + progress);
                // Progress 100 marks the page as loaded for onPageChanged; a value such as 40
                // shows the bar, if hidden, and sets it to 40.
                if (progress == 100) {
                    isWebLoadEnd = true;
                    hideLoading();
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressbar.getVisibility())
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.logError(TAG, "onReceivedTitle;;;title = " + title);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to whatever app handles ACTION_VIEW for the URL; a failure such as
                // no matching app is caught and printed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.requestFocus();
        // getSnsEventGoodsDetailApi calls showLoading(true) again, so the loading view shows once
        // both calls are made.
        showLoading(true);
        getSnsEventGoodsDetailApi();
    }

    @Override
    public void onClick(View view) {
        // Taps that ToastUtil judges too quick are ignored.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;

            case R.id.tvCollect:
                // In review mode, confirming the dialog sends scene "1"; tvReport below sends "-1"
                // the same way.
                if (isFromKeeper) {
                    DialogUtil.showConfirmDialog(this, getString(R.string.dialog_hint), getString(R.string
                            .user_serviec_status2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendSnsReviewApi("1");
                        }
                    });
                } else {
                    if (!UserPrefs.isLogin(context)) {
                        startToNextActivity(LoginGuideActivity.class);
                        return;
                    }
                    if (applyGoodsDetail != null) {
                        // Sends the opposite of the cached collect status: 1 sends 0, and any
                        // other value sends 1.
                        if (1 == applyGoodsDetail.getData().getCollecStatus()) {
                            sendCollectApi(0);
                        } else {
                            sendCollectApi(1);
                        }
                    }
                }
                break;

            case R.id.tvReport:
                if (isFromKeeper) {
                    DialogUtil.showConfirmDialog(this, getString(R.string.dialog_hint), getString(R.string
                            .user_serviec_status3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendSnsReviewApi("-1");
                        }
                    });
                } else {
                    if (!UserPrefs.isLogin(context)) {
                        startToNextActivity(LoginGuideActivity.class);
                        return;
                    }

                    // The tag is set in initDetailMsg: 0 means contact the supplier, 1 means open
                    // the buy URL.
                    int tag = (Integer) tvReport.getTag();
                    if (tag == 0) {
                        // 跳转到聊天页面
                        chatIntent.putExtra("designer_id", userId);
                        // Passes the int 1 as "works_id" for the chat screen.
                        chatIntent.putExtra("works_id", 1);
                        startActivity(chatIntent);
                    } else if (1 == tag) {
                        String buyUrl = applyGoodsDetail.getData().getBuyUrl();
                        String temp = buyUrl;
                        // memberId is appended only if absent, with "?" or "&" chosen by whether a
                        // query exists; for example, "a/buy" becomes "a/buy?memberId=7" and
                        // "a/buy?x=1" becomes "a/buy?x=1&memberId=7".
                        if (temp.indexOf("memberId=") < 0) {
                            temp += (temp.indexOf("?") < 0 ? "?" : "&") + "memberId=" + UserPrefs.getMemberId(context);
                        }
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("browser_url", temp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tvShare:
                // Keeper house items share a link built from goodsId alone; event items use both
                // eventId and goodsId. The same link appears in the share text and as the target.
                if (isKeeperHouse) {
                    showShare(getString(R.string.app_name), String.format(getString(R.string.share_content_1), applyGoodsDetail.getData().getGoodsName(), String.format(ApiUrls.GOODS_DETAIL_URL, goodsId)), String.format(ApiUrls.GOODS_DETAIL_URL, goodsId), applyGoodsDetail.getData().getGoodsImage());
                } else {
                    showShare(getString(R.string.app_name), String.format(getString(R.string.share_content_1), applyGoodsDetail.getData().getGoodsName(), String.format(ApiUrls.EVENT_GOODS_DETAIL_URL, eventId, goodsId)), String.format(ApiUrls.EVENT_GOODS_DETAIL_URL, eventId, goodsId), applyGoodsDetail.getData().getGoodsImage());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and initData must run before initListener, which
        // reads the views and ids it prepared.
        setContentView(R.layout.activity_exhibition_goods_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    /**
     * Requires a parsed applyGoodsDetail with data; it is called only after a response with code
     * 1.
     */
    private void initDetailMsg() {
        userId = String.valueOf(applyGoodsDetail.getData().getSupplierId());
        ImageDisplayUtil.displayImage(applyGoodsDetail.getData().getGoodsImage(), ivCover);
        ImageDisplayUtil.displayImage(applyGoodsDetail.getData().getSupplierLogoUrl(), ivExhibitionHead);
        tvName.setText(applyGoodsDetail.getData().getGoodsName());
        tvGoodsNum.setText(applyGoodsDetail.getData().getGoodsNum());
        tvBrand.setText(applyGoodsDetail.getData().getBrandName());
        tvCategory.setText(applyGoodsDetail.getData().getGoodsCategory());
        tvExhibitionName.setText(applyGoodsDetail.getData().getSupplierName());
        if (isFromKeeper) {
            // Review status 1 and -1 show a fixed label with the same text as the action that
            // sends that scene; 0 shows both actions; any other value leaves the buttons as they
            // were.
            if (1 == tagBean.getReviewStatus()) {
                tvReview.setText(context.getString(R.string.user_serviec_status2));
                tvReview.setVisibility(View.VISIBLE);
                tvCollect.setVisibility(View.GONE);
                tvReport.setVisibility(View.GONE);
            } else if (tagBean.getReviewStatus() == 0) {
                tvCollect.setText(context.getString(R.string.user_serviec_status2));
                tvReport.setText(context.getString(R.string.user_serviec_status3));
                tvCollect.setVisibility(View.VISIBLE);
                tvReport.setVisibility(View.VISIBLE);
                tvReview.setVisibility(View.GONE);
            } else if (-1 == tagBean.getReviewStatus()) {
                tvReview.setText(context.getString(R.string.user_serviec_status3));
                tvReview.setVisibility(View.VISIBLE);
                tvCollect.setVisibility(View.GONE);
                tvReport.setVisibility(View.GONE);
            }
        } else {
            if (1 == applyGoodsDetail.getData().getCollecStatus()) {
                tvCollect.setText(getString(R.string.user_collect_ok));
            } else {
                tvCollect.setText(getString(R.string.str_collect_goods));
            }
            tvCollect.setVisibility(View.VISIBLE);
            // An empty or null buy URL turns tvReport into the contact action, tag 0.
            if (!TextUtils.isEmpty(applyGoodsDetail.getData().getBuyUrl())) {
                tvReport.setText(getString(R.string.str_buy_goods));
                tvReport.setTag(1);
            } else {
                tvReport.setText(getString(R.string.str_contact_exhibitors));
                tvReport.setTag(0);
            }
            tvReport.setVisibility(View.VISIBLE);
            tvReview.setVisibility(View.GONE);
        }

        // Share stays hidden until a detail response has loaded, since its handler reads
        // applyGoodsDetail.
        tvShare.setVisibility(View.VISIBLE);
    }

    // 提交作品审核结果
    public void sendSnsReviewApi(final String scene) {
        // With no network, the request is skipped and the user is told so.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        showLoading(false);
        HashMap<String, String> map = new HashMap<>(16);
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        // apId comes from tagBean, so this request is only valid in review mode.
        map.put("apId", String.valueOf(tagBean.getApId()));
        map.put("scene", scene);
        HttpUtil.post(context, ApiUrls.O0, map, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                // Each callback returns early unless the inherited isOnPauseBefore flag is true;
                // in that case even hideLoading is skipped.
                if (!isOnPauseBefore) return;
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == baseBean.code) {
                    // Code 1 posts a RedactEvent carrying the scene as a number (1 or -1) and
                    // goodsId on the default EventBus; the server's desc is shown in every case.
                    EventBus.getDefault().post(new RedactEvent(Integer.valueOf(scene), goodsId, ""));
                }
                ToastUtil.showToast(context, baseBean.desc);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end here and page start in onResume use the same page name, so each visible span is
        // reported once to both analytics services.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("ExhibitionGoodsDetailActivity");
        TCAgent.onPageEnd(this, "ExhibitionGoodsDetailActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("ExhibitionGoodsDetailActivity");
        TCAgent.onPageStart(this, "ExhibitionGoodsDetailActivity");
    }

    /**
     * Loads the item detail; keeper house requests use scene "1" and no eventId, while event
     * requests send eventId with scene "0".
     */
    public void getSnsEventGoodsDetailApi() {
        showLoading(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        if (isKeeperHouse) {
            map.put("scene", "1");
        } else {
            map.put("eventId", eventId);
            map.put("scene", "0");
        }
        map.put("goodsId", goodsId);
        HttpUtil.post(context, ApiUrls.K0, map, true, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) return;
                // A reply that parses to null shows a data error but leaves the screen open.
                applyGoodsDetail = JSON.parseObject(result, ApplyGoodsDetail.class);
                if (applyGoodsDetail == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == applyGoodsDetail.code) {
                    initDetailMsg();
                } else {
                    ToastUtil.showToast(context, applyGoodsDetail.desc);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }

    /**
     * 点击收藏按钮
     *
     * @param collectState : 0 取消收藏 1 收藏
     */
    public void sendCollectApi(final int collectState) {
        // No network check is made here, unlike sendSnsReviewApi.
        showLoading(false);
        HashMap<String, String> map = new HashMap<>(16);
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("eventId", eventId);
        map.put("goodsId", goodsId);
        // collectState is sent as the scene: 0 removes the collect, 1 adds it.
        map.put("scene", String.valueOf(collectState));
        HttpUtil.post(context, ApiUrls.D0, map, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) return;
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                if (1 == baseBean.code) {
                    // Updating the cached status keeps the next tap toggling the right way without
                    // another detail request.
                    applyGoodsDetail.getData().setCollecStatus(collectState);
                    if (collectState == 0) {
                        tvCollect.setText(getString(R.string.str_collect_goods));
                        // Listeners receive -1 for a removed collect and 1 for an added one, along
                        // with goodsId, on the EventBusHolder bus.
                        EventBusHolder.getEventBus().post(new SnsCollectEvent(-1, goodsId));
                    } else {
                        tvCollect.setText(getString(R.string.user_collect_ok));
                        EventBusHolder.getEventBus().post(new SnsCollectEvent(1, goodsId));
                    }
                    ToastUtil.showToast(context, baseBean.desc);
                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) return;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });

    }

    @Override
    public boolean headerFootReached(MotionEvent event) {
        // The header page counts as scrolled to its bottom when scrollY plus view height reaches
        // the content height; for example, content 2400, view 1600 and scrollY 800 gives 2400 >=
        // 2400, which is true.
        boolean value = header.getScrollY() + header.getHeight() >= mHeaderContent.getHeight();
        return value;
    }

    @Override
    public boolean footerHeadReached(MotionEvent event) {
        // The footer page counts as at its top only when scrollY is exactly 0.
        boolean value = footer.getScrollY() == 0;
        return value;
    }

    // 11: 第一页, 12: 详情页
    @Override
    public void onPageChanged(int position) {
        // The title bar is restyled first, then the page-specific work follows.
        onScrollChanged(position);
        switch (position) {
            case 11:
                Logger.logVerbose("tag", "SCREEN_HEADER");
                isFooter = false;
                progressbar.setVisibility(View.GONE);
                break;
            case 12:
                isFooter = true;
                // The detail URL from the response is preferred; otherwise a template URL with
                // "&memberId=" appended is formatted with goodsId, or with eventId and goodsId.
                if (!isWebLoadEnd) {
                    if (applyGoodsDetail != null && applyGoodsDetail.getData() != null && !TextUtils
                            .isEmpty(applyGoodsDetail.getData().getGoodsDetailUrl())) {
                        webView.loadUrl(applyGoodsDetail.getData().getGoodsDetailUrl());
                        // The progress bar is shown explicitly only when loading the URL from the
                        // response.
                        progressbar.setVisibility(View.VISIBLE);
                    } else {
                        if (isKeeperHouse) {
                            webView.loadUrl(String.format(ApiUrls.GOODS_DETAIL_URL + "&memberId=" + UserPrefs.getMemberId(context), goodsId));
                        } else {
                            webView.loadUrl(String.format(ApiUrls.EVENT_GOODS_DETAIL_URL + "&memberId=" + UserPrefs.getMemberId(context), eventId, goodsId));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Page 11 makes the title bar, divider and title text fully transparent and clears the title;
     * page 12 makes them opaque and sets the goods detail title. Any other position changes
     * nothing.
     */
    public void onScrollChanged(int position) {
        switch (position) {
            case 11:
                int alpha = 0;
                int r = 255;
                int g = 255;
                int b = 255;
                // An alpha of 0 makes each colour invisible whatever its RGB values, so the bar
                // blends into the cover page.
                int titleColor = Color.argb(alpha, r, g, b);
                alpha = 0;
                r = 200;
                g = 200;
                b = 200;
                int viewColor = Color.argb(alpha, r, g, b);
                alpha = 0;
                r = 51;
                g = 51;
                b = 51;
                int textColor = Color.argb(alpha, r, g, b);
                titleBar.setBackgroundColor(titleColor);
                viewLine.setBackgroundColor(viewColor);
                tvTitle.setTextColor(textColor);
                tvTitle.setText("");
                break;
            case 12:
                alpha = 255;
                r = 255;
                g = 255;
                b = 255;
                titleColor = Color.argb(alpha, r, g, b);
                alpha = 255;
                r = 200;
                g = 200;
                b = 200;
                viewColor = Color.argb(alpha, r, g, b);
                alpha = 255;
                r = 51;
                g = 51;
                b = 51;
                // Color.argb(255, 51, 51, 51) packs to 0xFF333333, an opaque dark grey, for the
                // title text.
                textColor = Color.argb(alpha, r, g, b);
                titleBar.setBackgroundColor(titleColor);
                viewLine.setBackgroundColor(viewColor);
                tvTitle.setTextColor(textColor);
                tvTitle.setText(getString(R.string.str_goods_detail));
                break;
        }
    }
}
