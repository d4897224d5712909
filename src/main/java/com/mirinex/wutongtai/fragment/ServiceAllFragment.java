/*
 * Shows the service home screen either as a paged native list or as one web page, whichever the
 * server's list response asks for. Every load goes through sendHttpRequest, which posts the
 * current pageIndex and hands the reply to one shared callback. That callback picks the web view
 * or the list, replaces or appends list items, and on finishing resets isLoading and isCacheData.
 * The isLoading flag keeps pull-to-refresh, load-more, swipe-refresh and login reloads from
 * overlapping. onCreateView binds the annotated views before initView, initData and initListener
 * run, and delayed handler messages start the first load.
 */
package com.mirinex.wutongtai.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.adapter.ServiceListAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.model.ServiceModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.widgets.ObserWebView;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 服务首页面
 */
public class ServiceAllFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener {

    /**
     * Also used as the page name reported to both analytics tools in onResume and onPause.
     */
    private static final String TAG = "ServiceAllFragment";
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private View failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    private ImageView ivTopTo;

    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * rather than replaced.
     */
    private ArrayList<ServiceModel.DataBean.ListBean> serviceInfos;
    private ServiceListAdapter mRecyclerViewAdapter;
    /**
     * One-based page number sent with each request; onLoadMore raises it before sending, and
     * onError lowers it back.
     */
    private int pageIndex = 1;
    /**
     * When true, requests go through the 3600-second cached call; each user-driven reload sets it
     * false, and onFinished sets it back to true.
     */
    private boolean isCacheData = true; // 是否使用缓存
    /**
     * Set true before a user-driven request; cleared in onFinished or when the web page reaches
     * 100 percent progress.
     */
    private boolean isLoading = false; //防多次加载

    /**
     * These three fields are package-private so that the generated view binding can assign them.
     */
    ObserWebView obserWebView;
    ProgressBar pbLoading;
    TSwipeRefreshLayout tSwipeRefreshLayout;

    /**
     * Holds the last link the server asked to show when its showH5 flag is 1.
     */
    private String h5service = "";

    /**
     * Makes sure the list exists, then queues the same first-page load as onActivityCreated, 50 ms
     * later.
     */
    public void firstFromPage() {
        if (serviceInfos == null)
            serviceInfos = new ArrayList<>();

        handler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * H5下拉刷新
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        // Runs when the user pulls down on the web view; it re-requests page 1 from the network,
        // so the server decides again between web and list mode.
        @Override
        public void onRefresh() {
            if (!isLoading) {
                //设置当前加载状态
                isLoading = true;
                //加载数据
                isCacheData = false;
                pageIndex = 1;
                sendHttpRequest();
            }
        }
    };

    /**
     * Only message 1 is handled. It shows the loading view and reloads page 1 with whatever
     * isCacheData holds, so this load can be served from the cache.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showLoading(false);
                pageIndex = 1;
                sendHttpRequest();
            }
        }
    };

    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String response) {
            // While isOnPauseBefore is false, the reply is dropped before any view is touched.
            if (!isOnPauseBefore) {
                return;
            }
            // A null parse result is shown as a data error, and nothing else changes.
            ServiceModel bean = JSON.parseObject(response, ServiceModel.class);
            if (bean == null) {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                return;
            }

            // Code 1 is success. Any other code only shows the server's desc text as a toast.
            if (1 == bean.code) {
                if (bean.getData() != null) {
                    // Web mode wins over the list: with showH5 equal to 1 and a non-empty link,
                    // the list is hidden, any list data is ignored and the web view loads the
                    // link.
                    if (1 == bean.getData().getShowH5() && !TextUtils.isEmpty(bean.getData().getLinkUrl())) {
                        h5service = bean.getData().getLinkUrl();
                        tSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        pullRecyclerView.setVisibility(View.GONE);
                        obserWebView.loadUrl(h5service);
                    } else if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                        // Only page 1 replaces what is shown. Later pages append, so page 1 with
                        // 10 items and then page 2 with 10 items leaves 20.
                        if (1 == pageIndex) {
                            tSwipeRefreshLayout.setVisibility(View.GONE);
                            pullRecyclerView.setVisibility(View.VISIBLE);
                            serviceInfos.clear();
                        }

                        // Uses the page numbers from the response, not the field. With pageIndex 3
                        // and pageCount 3, the footer is hidden and load-more is disabled.
                        if (bean.getData().getPageIndex() >= bean.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }

                        serviceInfos.addAll(bean.getData().getList());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // The data was present but its list was null or empty: a no-data hint is
                        // shown without the retry button.
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Success code with no data object gives the same no-data state.
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showToast(getActivity(), bean.desc);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Undoes the onLoadMore increment even when the reply is then dropped, so the next
            // load-more asks for the same page again; a page-3 failure leaves 2, and the next
            // load-more asks for 3.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (!isOnPauseBefore) {
                return;
            }
            // The error screen with a retry button appears only for page 1 loaded with isLoading
            // false, which means a handler-started load or a retry-button load.
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        public void onCancelled(Exception cex) {

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            // Stops all three loading indicators and restores cache mode, so the next
            // handler-started load may come from the cache again.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            tSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            isCacheData = true;
        }
    };

    @Override
    @SuppressLint("JavascriptInterface")
    public void initData() {
        tSwipeRefreshLayout.setColorSchemeResources(R.color.main_yellow, android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark);

        // The footer stays hidden until a response tells whether more pages exist.
        serviceInfos = new ArrayList<>();
        mRecyclerViewAdapter = new ServiceListAdapter(getActivity(), serviceInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);

        obserWebView.getSettings().setSupportZoom(true);
        obserWebView.getSettings().setUseWideViewPort(true);
        obserWebView.getSettings().setLoadWithOverviewMode(true);
        obserWebView.getSettings().setBuiltInZoomControls(false);
        obserWebView.getSettings().setJavaScriptEnabled(true);
        obserWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Appends the app marker and version name straight after the default agent string, with no
        // separator, so page scripts can see both.
        obserWebView.getSettings().setUserAgentString(obserWebView.getSettings().getUserAgentString() + "wutongtaiApp_Android" + "/" + AppInfo.getVersionName(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page scripts reach this fragment under the name AppJsInterface, on API 17 and above
            // only.
            obserWebView.addJavascriptInterface(this, "AppJsInterface");
        }
        // On API 11 and above, this overrides the false set earlier: pinch zoom works while the
        // on-screen zoom buttons stay hidden.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            obserWebView.getSettings().setBuiltInZoomControls(true);
            obserWebView.getSettings().setDisplayZoomControls(false);
        }

        WebViewClient webViewClient = new WebViewClient() {
            // This overload is only called on API 23 and above, and it only logs the error code
            // and description.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                //处理遇到错误的逻辑
                try {
                    Logger.logVerbose(TAG, error.getErrorCode() + "========" + error.getDescription()
                            .toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 屏蔽其他类型的链接
                if (!url.contains("http:") && !url.contains("https:")) {
                    return true;
                }

                //外链注册
                if (url.contains("http://m.portal.example") && url.contains("register.html")) {
                    Intent intent = new Intent(getActivity(), LoginGuideActivity.class);
                    intent.putExtra("browser_url", url);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }

                //外链登录
                if (url.contains("http://m.portal.example") && url.contains("login.html")) {
                    Intent intent = new Intent(getActivity(), LoginGuideActivity.class);
                    intent.putExtra("browser_url", url);
                    intent.putExtra("from_browser", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }

                //外链设计师详情
                if (url.contains("http://m.portal.example") && url.contains("designerDetail.html")) {
                    Uri uri = Uri.parse(url);
                    String designId = uri.getQueryParameter("designerId");

                    Intent intent = new Intent(getActivity(), DesignerDetailActivity.class);
                    intent.putExtra("designer_id", designId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return true;
                }

                //外链动态详情
                if (url.contains("http://m.portal.example") && url.contains("snsDetails.html")) {
                    try {
                        Uri uri = Uri.parse(url);
                        String eventId = uri.getQueryParameter("eventId");

                        Intent intent = new Intent(getActivity(), SnsEventDetailActivity.class);
                        intent.putExtra("works_id", eventId);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.logError(TAG, e.getMessage());
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        intent.putExtra("browser_url", url);
                        startActivity(intent);
                    }
                    return true;
                }

                //外链作品
                if (url.contains("http://m.portal.example") && url.contains("workDetail.html")) {
                    try {
                        Uri uri = Uri.parse(url);
                        String progectWorksId = uri.getQueryParameter("worksId");

                        Intent intent = new Intent(getActivity(), WorksDetailsActivity.class);
                        intent.putExtra("works_id", progectWorksId);
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger.logError(TAG, e.getMessage());
                        Intent intent = new Intent(getActivity(), BrowserActivity.class);
                        intent.putExtra("browser_url", url);
                        startActivity(intent);
                    }
                    return true;
                }

                //交由原生页面处理
                if (url.contains("http://mall.portal.example/wap/APPback")) {
                    EventBus.getDefault().post(new NativeGotoEvent(url));
                    return true;
                }
                /**
                 *  其余链接统一跳转到浏览器界面
                 */
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("browser_url", url);
                intent.putExtra("is_share", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        };

        obserWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Reaching 100 clears isLoading, so a later swipe refresh can start, and hides the
                // bar. Below 100, the bar is shown if hidden and updated.
                if (progress == 100) {
                    isLoading = false;
                    pbLoading.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == pbLoading.getVisibility()) {
                        pbLoading.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    pbLoading.setProgress(progress);//设置进度值
                }
                super.onProgressChanged(view, progress);
            }
        });

        // Downloads go to any external activity that handles ACTION_VIEW for the link. A failure,
        // such as no matching activity, is only printed.
        obserWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        obserWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void initListener() {
        // Both directions start enabled; the callback later turns load-more off once the last page
        // has been reached.
        pullRecyclerView.setPullRefreshEnable(true);//设置是否可以下拉刷新
        pullRecyclerView.setPushRefreshEnable(true);//设置是否可以上拉刷新
        pullRecyclerView.setOnPullLoadMoreListener(this);//刷新的回调
        // Clicks on the back-to-top image are handled by this fragment's onClick override below.
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);

        tSwipeRefreshLayout.setOnRefreshListener(swipeRefresh);

        // Swipe refresh is enabled only while the web view is scrolled to the very top, y equal to
        // 0, so pulling down mid-page scrolls instead of reloading.
        obserWebView.setOnScrollChangedCallback(new ObserWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                //滑动到顶部才能下拉刷新
                if (y == 0)
                    tSwipeRefreshLayout.setEnabled(true);
                else
                    tSwipeRefreshLayout.setEnabled(false);
            }
        });
    }

    @Override
    public void initView(View view) {
        failLayout = view.findViewById(R.id.failLayout);
        // The hint text and the retry button are looked up inside failLayout, not in the root
        // view.
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);

        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        // The cast to LinearLayoutManager below depends on setLinearLayout having installed one
        // first.
        pullRecyclerView.setLinearLayout();//设置线性布局
        recyclerView = pullRecyclerView.getRecyclerView();//获取刷新控件中的列表
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Queues the first page-1 load 20 ms after the activity is created, through the handler
        // message above.
        handler.sendEmptyMessageDelayed(1, 20);
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            //点击后跳转回第一屏，方便用户体验
            pullRecyclerView.scrollToTop();
            // Hidden at once; the scroll listener shows it again when the list stops past item 5.
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            //设置当前加载状态
            isLoading = true;
            //加载数据
            isCacheData = false;
            // Raised before sending; onError lowers it if this page fails.
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            //加载数据
            isCacheData = false;
            //设置当前加载状态
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing for this fragment under TAG in both analytics tools; onPause ends it.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    /**
     * With no network, this only hides the loading view and shows a toast; the request is still
     * sent afterwards. Each call sends type 0, a fixed pageCount of 10 and the current pageIndex.
     */
    public void sendHttpRequest() {
        //判断网络
        if (!NetworkUtil.checkNetwork(getActivity())) {
            //没网络的时候，隐藏加载动画
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("pageCount", "10");
        params.put("pageIndex", String.valueOf(pageIndex));

        if (isCacheData) {
            // The cached path allows a 3600-second expiry. The other path posts and stores the
            // fresh reply.
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.SERVICE_LIST, params, true, 3600, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.SERVICE_LIST, params, true, callback);
        }
    }

    /**
     * Either login kind reloads page 1 from the network, but only when no user-driven load is
     * running; otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        if (event.isSuccess && !isLoading) {
            // 第三方登录后刷新数据
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        // 手机登录
        if (event.isSuccess && !isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: the first visible position is 6 and scrolling has stopped, so the button
            // shows. Any other state, including the start of a drag, hides it.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            if (firstVisibleItemPosition > 5 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 点击刷新
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        // Hides the error screen, forces a network load and shows loading. isLoading stays false,
        // so a page-1 failure brings the error screen back.
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            isCacheData = false;
            showLoading(true);
            sendHttpRequest();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same bus holder used in onCreateView. Clearing the handler drops
        // queued loads so none runs after the views are gone.
        EventBusHolder.getEventBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_talk_list, null);
        // The guard keeps a recreated view from registering this fragment twice.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        // Must run before initView and initData, because initData already uses the web view and
        // the swipe layout that this binding fills.
        ButterKnife.bind(this, rootView);

        initView(rootView);
        initData();
        initListener();

        return rootView;
    }
}
