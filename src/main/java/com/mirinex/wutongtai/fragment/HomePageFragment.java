/*
 * Renders a home page whose sections come from a recommendation request. The response is a list of
 * modules, and each module's show flag picks a builder that inflates a section layout, binds an
 * adapter to the module's tag list and appends the section to a vertical container. A successful
 * response also triggers a friend-link request, whose partner section is appended through the
 * handler after a one-second delay. Pull-to-refresh and the retry button force a non-cached
 * request through the shared isCacheData and isLoading flags, which the request callback resets.
 * Item clicks from every section go to start2native, which maps a URL to an in-app screen, an
 * EventBus navigation event or a browser page.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.BannerPagerAdapter;
import com.mirinex.wutongtai.adapter.DesignerAdapter2;
import com.mirinex.wutongtai.adapter.FactoryAdapter;
import com.mirinex.wutongtai.adapter.FriendLinkAdapter;
import com.mirinex.wutongtai.adapter.GalleryAdapter;
import com.mirinex.wutongtai.adapter.RecomActivityAdapter;
import com.mirinex.wutongtai.adapter.RecomNewsAdapter;
import com.mirinex.wutongtai.adapter.RecommendAdapter;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.SnsKeeperEventActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.model.FriendLinkModel;
import com.mirinex.wutongtai.model.HomeRecomModel;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.Banner;
import com.mirinex.wutongtai.view.IndicatorView;
import com.mirinex.wutongtai.widgets.ChildGridView;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.mirinex.wutongtai.widgets.TSwipeRefreshLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.DensityUtil;

/**
 * The fragment is its own listener for banner, tab and gallery clicks and for refresh. The first
 * load is driven by the handler from onActivityCreated, so the views bound in onCreateView and the
 * inflater set in initData must exist before message 1 is handled.
 */
public class HomePageFragment extends BaseFragment implements BannerPagerAdapter.OnBannerClickListener,
        SwipeRefreshLayout.OnRefreshListener, RecommendAdapter.OnTabItemClickListener,
        GalleryAdapter.OnGalleryItemClickListener{
    private static final String TAG = "HomePageFragment";
    @BindView(R.id.swipeRefreshLayout)
    TSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_view_content)
    LinearLayout llViewContent;
    @BindView(R.id.image1)
    ImageView imageView1;
    @BindView(R.id.iv_top_to)
    ImageView ivTopTo;
    @BindView(R.id.fail_view)
    LinearLayout failView;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.tv_fail_hint)
    TextView tvHint;
    @BindView(R.id.empty_view)
    FrameLayout emptyView;

    /**
     * Chooses the request mode: true uses the cache-with-expiry request, and false fetches anew
     * and caches the result. Refresh and retry set it false, and the recommendation callback's
     * onFinished sets it back to true, so only the request after a refresh or retry skips the
     * cache. sendHttpFriendLinkRequest reads the same flag at the moment it is called.
     */
    private boolean isCacheData = true;
    /**
     * Only onRefresh sets this, and onFinished clears it. It stops a second swipe from sending a
     * parallel request while one is running. The retry button does not touch it.
     */
    private boolean isLoading = false;
    /**
     * Message code for appending the friend-link section; msg.obj must be a FriendLinkModel.
     */
    private static final int ADD_VIEW_FRIEND = 1000;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. onDestroyView removes all of its messages.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Dispatches the fragment's delayed work by message code. Code 1 starts the first
     * recommendation request, 999 polls the scroll position to decide on the back-to-top button,
     * and ADD_VIEW_FRIEND appends the friend section. It reads and writes fragment fields
     * directly, so it must only run while the fragment's views exist.
     */
    private static final class MyHandler extends Handler {

        private final HomePageFragment fragment;

        private MyHandler(HomePageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    fragment.showLoading(false);
                    fragment.sendHttpRecomRequest();
                    break;
                case 999:
                    Logger.logDebug(TAG, "currentY===" + fragment.currentY + ";;getScrollY==" + fragment.scrollView.getScrollY());
                    // Scrolling has settled when the offset is unchanged since the last check.
                    // Example: the first 999 at scrollY 3000 finds currentY -1, so it hides the
                    // button, stores 3000 and rechecks in one second. If scrollY is still 3000
                    // then, pending checks are dropped and the button is shown.
                    if (fragment.scrollView.getScrollY() == fragment.currentY) {
                        Logger.logDebug(TAG, "currentY===getScrollY");
                        // Scroll events keep queuing 999 while the page is more than a screen
                        // down, so clearing the queue here stops repeated checks once the position
                        // is stable.
                        fragment.handler.removeMessages(999);
                        fragment.ivTopTo.setVisibility(View.VISIBLE);
                    } else {
                        Logger.logDebug(TAG, "currentY=!!!!=getScrollY");
                        fragment.ivTopTo.setVisibility(View.GONE);

                        fragment.currentY = fragment.scrollView.getScrollY();
                        fragment.handler.sendEmptyMessageDelayed(999, 1000);
                    }

                    break;
                // friendCallbackRecom posts this message only after reading a non-empty partner
                // list from model.getData(), so the data object is present here.
                case ADD_VIEW_FRIEND:
                    FriendLinkModel model = (FriendLinkModel) msg.obj;
                    fragment.setFriendView(model.getData().getPartners(), model.getData().getDescnum());

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Last scroll offset seen by the 999 check. Starting at -1 means the first check never
     * matches, because 999 is only sent once scrollY exceeds the screen height.
     */
    int currentY = -1;


    /**
     * Retry from the fail view. Clearing isCacheData makes the retry a fresh network fetch rather
     * than a cached response.
     */
    View.OnClickListener failListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            hideFail();
            showLoading(false);
            isCacheData = false;
            sendHttpRecomRequest();
        }
    };

    /**
     * Handles the home recommendation response. Every non-empty handler returns early, leaving
     * views untouched, when the inherited isOnPauseBefore flag is false.
     */
    private ResponseCallback callbackRecom = new ResponseCallback() {

        public void onCancelled(Exception arg0) {
        }

        // Shows the fail view and wires the retry button. The hint text is left as it was.
        @Override
        public void onError(Throwable ex, boolean arg1) {
            if(!isOnPauseBefore){
                return;
            }
            failView.setVisibility(View.VISIBLE);
            btnRefresh.setOnClickListener(failListener);
        }

        // Undoes what onRefresh and the retry listener set up: it stops the spinner, returns to
        // cache mode, allows another refresh and hides the empty overlay shown during a refresh.
        @Override
        public void onFinished() {
            if(!isOnPauseBefore){
                return;
            }
            hideLoading();
            swipeRefreshLayout.setRefreshing(false);
            isCacheData = true;
            isLoading = false;
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(String arg0) {
            if(!isOnPauseBefore){
                return;
            }

            // A null parse result is treated as a data error with the same retry path as other
            // failures.
            HomeRecomModel model = JSON.parseObject(arg0, HomeRecomModel.class);
            if (model == null) {
                failView.setVisibility(View.VISIBLE);
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setOnClickListener(failListener);
                return;
            }
            // Code 1 with at least one module renders the page. Code 1 with no modules shows the
            // no-data hint. Any other code shows the server's desc text.
            if (1 == model.code) {
                if (model.getData() != null && model.getData().size() > 0) {
                    // The friend request goes out before the modules are built. Its section is
                    // appended by a handler message delayed one second, while initViewContent
                    // clears and refills the container right now, so the friend section ends up
                    // after the modules.
                    sendHttpFriendLinkRequest();
                    failView.setVisibility(View.GONE);
                    initViewContent(model.getData());
                } else {
                    failView.setVisibility(View.VISIBLE);
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setOnClickListener(failListener);
                }
            } else {
                failView.setVisibility(View.VISIBLE);
                tvHint.setText(model.desc);
                btnRefresh.setOnClickListener(failListener);
            }
        }
    };

    /**
     * Rebuilds the page from scratch on each successful response. removeAllViews drops the
     * previous sections, including any friend section, so refreshes do not stack copies.
     */
    private void initViewContent(List<HomeRecomModel.DataBean> dataBeanList){
        llViewContent.removeAllViews();

        boolean isShowGone;
        int size = dataBeanList.size();
        for(int i=0;i<size;i++){
            HomeRecomModel.DataBean dataBean = dataBeanList.get(i);
            isShowGone = false;
            // isShowGone is true only when the previous module has show flag 13 and a non-empty
            // tag list; the builders that read it hide their top white line. Example: modules [13
            // with 4 tags, 14] give isShowGone true for the 14 module.
            if(i>0){
                HomeRecomModel.DataBean dataBeanTemp = dataBeanList.get(i - 1);
                if(dataBeanTemp.getTag() != null && dataBeanTemp.getTag().size()>0 && 13 == dataBeanTemp.getShowFlag()){
                    isShowGone = true;
                }
            }
            // Flags 11, 12, 13, 14, 21, 22, 23 and 100 each map to one builder; any other flag
            // adds nothing.
            switch (dataBean.getShowFlag()){
                case 11:
                    // Each builder is wrapped on its own, so one malformed module only drops its
                    // own section. For example, a null tag list makes new ArrayList<>(null) throw
                    // a NullPointerException; it is logged here and the loop moves on to the next
                    // module.
                    try {
                        setBannerMainView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 12:
                    try {
                        setBannerSubView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 13:
                    try {
                        setTabView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 14:
                    try {
                        setGalleryImageView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 21:
                    try {
                        setDesignerView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 22:
                    try {
                        setSnsEventView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 23:
                    try {
                        setNewsView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                case 100:
                    try {
                        setFactoryView(dataBean, i, isShowGone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(TAG, e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Set in initData from the activity; every section builder inflates with it.
     */
    private LayoutInflater inflater;
    /**
     * Builds the main banner section. At index 0 the top lines, the gray title and the bottom gray
     * line are hidden. A non-empty title shows the title and the middle white line, and sets the
     * top white line from isShowGone, overriding the index-0 choice. At index 0 isShowGone is
     * always false, so a titled first banner shows its top white line.
     */
    private void setBannerMainView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        // Inflating with a null root means the layout's root layout params are not applied;
        // llViewContent gives the view its default params on addView.
        View view = inflater.inflate(R.layout.view_home_page_banner, null, false);

        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        TextView tvTopLineGray = (TextView) view.findViewById(R.id.tvTopLineGray);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMidLineWhite = (TextView) view.findViewById(R.id.tvMidLineWhite);
        TextView tvTitleGray = (TextView) view.findViewById(R.id.tvTitleGray);
        TextView tvBtmLineGray = (TextView) view.findViewById(R.id.tvBtmLineGray);
        Banner banner = (Banner) view.findViewById(R.id.bannerView);

        if(i==0){
            tvTopLineWhite.setVisibility(View.GONE);
            tvTopLineGray.setVisibility(View.GONE);
            tvTitleGray.setVisibility(View.GONE);
            tvBtmLineGray.setVisibility(View.GONE);
        }else{
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
            if(isShowGone){
                tvTopLineWhite.setVisibility(View.GONE);
            }else {
                tvTopLineWhite.setVisibility(View.VISIBLE);
            }
            tvMidLineWhite.setVisibility(View.VISIBLE);
        }

        // Copies the tag list into a new ArrayList for the adapter. A null tag list throws here
        // and is caught in initViewContent.
        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        // Banner clicks come back to onBannerItemClick, which routes through start2native.
        // Indicator colors are set only when the Banner exposes an indicator view.
        BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), list);
        banner.setAdapter(adapter, true);
        adapter.setListener(this);
        IndicatorView mIndicatorView = banner.getIndicatorView();
        if (mIndicatorView != null) {
            mIndicatorView.setFocusColor(getResources().getColor(R.color.main_yellow));
            mIndicatorView.setUnfocusColor(getResources().getColor(R.color.text_default_9));
        }

        llViewContent.addView(view);
    }
    /**
     * Builds the secondary banner. It uses the main banner layout, but it always shows the gray
     * top and bottom lines and puts the title in the gray title view. At index 0 the top white
     * line and the main title are hidden. isShowGone is not read.
     */
    private void setBannerSubView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_banner, null, false);

        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        TextView tvTopLineGray = (TextView) view.findViewById(R.id.tvTopLineGray);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMidLineWhite = (TextView) view.findViewById(R.id.tvMidLineWhite);
        TextView tvTitleGray = (TextView) view.findViewById(R.id.tvTitleGray);
        TextView tvBtmLineGray = (TextView) view.findViewById(R.id.tvBtmLineGray);
        Banner banner = (Banner) view.findViewById(R.id.bannerView);

        tvTopLineGray.setVisibility(View.VISIBLE);
        tvBtmLineGray.setVisibility(View.VISIBLE);

        if(i==0){
            tvTopLineWhite.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitleGray.setVisibility(View.GONE);
        }else{
            tvTitleGray.setText(dataBean.getModuleTitle());
            tvTitleGray.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), list);
        banner.setAdapter(adapter, true);
        adapter.setListener(this);
        IndicatorView mIndicatorView = banner.getIndicatorView();
        if (mIndicatorView != null) {
            mIndicatorView.setFocusColor(getResources().getColor(R.color.main_yellow));
            mIndicatorView.setUnfocusColor(getResources().getColor(R.color.text_default_9));
        }

        llViewContent.addView(view);
    }
    /**
     * Builds a horizontal tab strip whose taps come back through onTabItemClick. Without a title,
     * the title and top white line are hidden and the alternate white lines above and below are
     * shown instead. A non-empty tab module also sets isShowGone for the module after it.
     */
    private void setTabView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_tab, null, false);

        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        TextView tvTopLineWhite1 = (TextView) view.findViewById(R.id.tvTopLineWhite1);
        TextView tvBtmLineWhite1 = (TextView) view.findViewById(R.id.tvBtmLineWhite1);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        RecyclerView tabRecyclerView = (RecyclerView) view.findViewById(R.id.tabRecyclerView);

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
            tvTopLineWhite.setVisibility(View.GONE);
            tvTopLineWhite1.setVisibility(View.VISIBLE);
            tvBtmLineWhite1.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        RecommendAdapter adapter = new RecommendAdapter(getActivity(), list);
        tabRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // A horizontal LinearLayoutManager makes this RecyclerView scroll sideways inside the
        // vertically scrolling page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        llViewContent.addView(view);
    }
    /**
     * Builds a horizontal gallery row in the tab layout; taps come back through
     * onGalleryItemClick.
     */
    private void setGalleryImageView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_tab, null, false);

        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        RecyclerView tabRecyclerView = (RecyclerView) view.findViewById(R.id.tabRecyclerView);

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }

        // The top white line is dropped when the previous module is a non-empty tab strip.
        if(isShowGone){
            tvTopLineWhite.setVisibility(View.GONE);
        }else {
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        GalleryAdapter adapter = new GalleryAdapter(getActivity(), list);
        tabRecyclerView.setAdapter(adapter);
        adapter.setOnGalleryItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        llViewContent.addView(view);
    }
    /**
     * Builds a horizontal designer row in the tab layout. No item click listener is set on this
     * adapter here.
     */
    private void setDesignerView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_tab, null, false);

        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        RecyclerView tabRecyclerView = (RecyclerView) view.findViewById(R.id.tabRecyclerView);

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }

        if(isShowGone){
            tvTopLineWhite.setVisibility(View.GONE);
        }else {
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());
        // Appends one null entry after the tags, so the adapter gets the tag count plus one items;
        // for example 5 tags give 6 items. DesignerAdapter2 must accept a null item in the last
        // position.
        list.add(null);
        DesignerAdapter2 adapter = new DesignerAdapter2(getActivity(), list);
        tabRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        llViewContent.addView(view);
    }
    /**
     * Builds the event list section. The tvMore link posts a NativeGotoEvent for the event list
     * page on the wap host instead of opening a screen here.
     */
    private void setSnsEventView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_list, null, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMore = (TextView) view.findViewById(R.id.tvMore);
        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        ChildListView childListView = (ChildListView) view.findViewById(R.id.childListView);

        // getDimension returns pixels, truncated to int for the divider height. Event rows use the
        // 10dp spacing, while news and factory rows use 30dp.
        childListView.setDividerHeight((int) getResources().getDimension(R.dimen.default_10dp));

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }

        if(isShowGone){
            tvTopLineWhite.setVisibility(View.GONE);
        }else {
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        childListView.setAdapter(new RecomActivityAdapter(getActivity(), list));
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getWapHost() + "snsList.html"));
            }
        });

        llViewContent.addView(view);
    }
    /**
     * Builds the news list section. It has the same structure as the event list, but with wider
     * dividers, and tvMore posts the information list page.
     */
    private void setNewsView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_list, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMore = (TextView) view.findViewById(R.id.tvMore);
        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        ChildListView childListView = (ChildListView) view.findViewById(R.id.childListView);

        childListView.setDividerHeight((int) getResources().getDimension(R.dimen.default_30dp));

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }

        if(isShowGone){
            tvTopLineWhite.setVisibility(View.GONE);
        }else {
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        childListView.setAdapter(new RecomNewsAdapter(getActivity(), list));
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getWapHost() + "informationList.html"));
            }
        });

        llViewContent.addView(view);
    }
    /**
     * Builds the partner grid from the friend-link response; only the handler calls it. The title
     * is a string resource formatted with num wrapped in a font color tag, then parsed with
     * Html.fromHtml so the number shows in that color.
     */
    private void setFriendView(List<FriendLinkModel.DataBean.PartnersBean> list, String num){
        View view = inflater.inflate(R.layout.view_home_page_friend, null, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ChildGridView childGridView = (ChildGridView) view.findViewById(R.id.childGridView);

        String friendTitle = getString(R.string.str_friend_home, "<font color='#FFC949'>"+num+"</font>");
        Spanned friendSpan = Html.fromHtml(friendTitle);
        tvTitle.setText(friendSpan);

        FriendLinkAdapter adapter = new FriendLinkAdapter(getActivity(), list);
        childGridView.setAdapter(adapter);

        llViewContent.addView(view);
    }
    /**
     * Builds the factory list section. It has the same structure as the news section, and tvMore
     * posts the factory list page.
     */
    private void setFactoryView(HomeRecomModel.DataBean dataBean, int i, boolean isShowGone){
        View view = inflater.inflate(R.layout.view_home_page_list, null, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMore = (TextView) view.findViewById(R.id.tvMore);
        TextView tvTopLineWhite = (TextView) view.findViewById(R.id.tvTopLineWhite);
        ChildListView childListView = (ChildListView) view.findViewById(R.id.childListView);

        childListView.setDividerHeight((int) getResources().getDimension(R.dimen.default_30dp));

        if(TextUtils.isEmpty(dataBean.getModuleTitle())){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(dataBean.getModuleTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }

        if(isShowGone){
            tvTopLineWhite.setVisibility(View.GONE);
        }else {
            tvTopLineWhite.setVisibility(View.VISIBLE);
        }

        ArrayList<HomeRecomModel.DataBean.TagBean> list = new ArrayList<>(dataBean.getTag());

        childListView.setAdapter(new FactoryAdapter(getActivity(), list));
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getWapHost() + "factoryList.html"));
            }
        });

        llViewContent.addView(view);
    }

    /**
     * Shared by most start2native branches; each navigation assigns it before use.
     */
    private Intent intent = null;
    /**
     * Binds views with ButterKnife before initData and initListener use them. The first data
     * request is not sent here but from onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container,
                false);
        ButterKnife.bind(this, view);
        // 初始化控件
        showLoading(false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // Must run before any section builder, since the builders use this inflater.
        inflater = LayoutInflater.from(getActivity());
        swipeRefreshLayout.setColorSchemeResources(R.color.main_yellow,
                android.R.color.holo_blue_dark, android.R.color.holo_orange_dark);
    }

    /**
     * Registers pull-to-refresh, the back-to-top button and a scroll listener on the ScrollView's
     * view tree.
     */
    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        ivTopTo.setOnClickListener(this);
        scrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Pull-to-refresh is enabled only at the very top, so a downward drag in
                        // the middle of the page scrolls instead of refreshing.
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                        Logger.logDebug(TAG, "====" + scrollView.getScrollY());
                        // When the page is more than one screen height down, each scroll event
                        // asks the handler to check whether scrolling has stopped. Closer to the
                        // top, the back-to-top button is hidden at once.
                        if (scrollView.getScrollY() > DensityUtil.getScreenHeight()) {
                            handler.sendEmptyMessage(999);
                        } else {
                            ivTopTo.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is posted as message 1 with a 20 ms delay rather than run inline.
        handler.sendEmptyMessageDelayed(1, 20);
        Logger.logDebug(TAG, "onActivityCreated");
    }

    /**
     * Page timing is reported to two analytics APIs under the same page name; onPause ends both.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), "HomePageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), "HomePageFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued scroll checks, the first-load message and any pending friend-section
        // message, so none of them runs against the destroyed view hierarchy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBannerItemClick(int position, String gotoUrl) {
        if(!TextUtils.isEmpty(gotoUrl)){
            start2native(gotoUrl);
        }
    }

    @Override
    public void onRefresh() {
        // The isLoading guard ignores swipes while a refresh request is pending. The empty overlay
        // shown here is hidden again in onFinished.
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            emptyView.setVisibility(View.VISIBLE);
            sendHttpRecomRequest();
        }
    }

    /**
     * The fragment is ivTopTo's click listener, set in initListener; clicks on any other view are
     * ignored here.
     */
    @Override
    public void onClick(View view) {
        if (view == ivTopTo) {
            scrollView.scrollTo(0, 0);
            ivTopTo.setVisibility(View.GONE);
        }
    }

    /**
     * Tab taps with an empty URL are ignored; all others go through start2native.
     */
    @Override
    public void onTabItemClick(int pos, String goto_url) {
        if(!TextUtils.isEmpty(goto_url)){
            start2native(goto_url);
        }
    }

    /**
     * Gallery taps follow the same rule as tab and banner taps.
     */
    @Override
    public void onGalleryItemClick(int pos, String goto_url) {
        if(!TextUtils.isEmpty(goto_url)){
            start2native(goto_url);
        }
    }

    /**
     * Fetches the partner list. A failed network check only hides the loading view and shows a
     * toast; the request below is still sent either way. Cache mode follows isCacheData, like the
     * recommendation request.
     */
    public void sendHttpFriendLinkRequest() {

        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }

        if (isCacheData) {
            Logger.logDebug(TAG, "sendHttpFriendLinkRequest======cache");
            HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.FRIEND_LINK_URL,
                    null, true, 3600, friendCallbackRecom);
        } else {
            Logger.logDebug(TAG, "sendHttpFriendLinkRequest======");
            HttpUtil.getAndCache(getActivity(), ApiUrls.FRIEND_LINK_URL, null, true,
                    friendCallbackRecom);
        }
    }

    /**
     * Posts the recommendation request with status=1. With isCacheData true it uses the cached
     * request with expiry value 3600; otherwise it fetches anew and stores the result in the
     * cache. A failed network check does not stop the request.
     */
    public void sendHttpRecomRequest() {

        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "1");
        if (isCacheData) {
            Logger.logDebug(TAG, "sendHttpRecomRequest======cache");
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.HOME_RECOMMEND_URL,
                    params, true, 3600, callbackRecom);
        } else {
            Logger.logDebug(TAG, "sendHttpRecomRequest======");
            HttpUtil.postAndCache(getActivity(), ApiUrls.HOME_RECOMMEND_URL, params, true,
                    callbackRecom);
        }
    }

    /**
     * Only onSuccess does any work. Errors and completion of the friend request leave the page as
     * it is, so a failed friend fetch just leaves out the section.
     */
    private ResponseCallback friendCallbackRecom = new ResponseCallback() {

        public void onCancelled(Exception arg0) {
        }

        @Override
        public void onError(Throwable ex, boolean arg1) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String arg0) {
            if(!isOnPauseBefore){
                return;
            }
            FriendLinkModel model = JSON.parseObject(arg0, FriendLinkModel.class);
            if (model == null) {
                return;
            }
            // The section is added only for code 1 with at least one partner. The message carries
            // the whole model so the handler can read both the partners and the descnum count.
            if ( 1 == model.code) {
                if (model.getData().getPartners() != null
                        && model.getData().getPartners().size() > 0) {
                    Message msg = new Message();
                    msg.obj = model;
                    msg.what = ADD_VIEW_FRIEND;
                    // Delivered one second later, after the modules from the same recommendation
                    // response have been built.
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        }
    };

    /**
     * Maps a target URL to a destination using substring checks. Branches are tested top to bottom
     * and the first match wins, so a URL that matches several patterns takes the earliest one.
     * Most list pages are posted as a NativeGotoEvent; detail, login, register and user event
     * pages start activities here; anything unmatched opens BrowserActivity with sharing enabled.
     */
    public void start2native(String gotoUrl) {
        if (!TextUtils.isEmpty(gotoUrl)) {
            // A designer list URL on either the configured wap host or the hard-coded host is
            // posted in its wap-host form, and the method returns at once.
            if (gotoUrl.contains(ApiUrls.getWapHost() + "designerList.html") || gotoUrl.contains("https://m.platform.example/designerList.html")) {
                // 原生
                EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getWapHost() + "designerList.html"));
                return;
            }

            // Event list URLs are posted with the full original URL, query included.
            if (gotoUrl.contains(ApiUrls.getWapHost() + "snsList.html") || gotoUrl.contains("https://m.platform.example/snsList.html")) {
                // 原生
                EventBus.getDefault().post(new NativeGotoEvent(gotoUrl));
            } else if (gotoUrl.contains(ApiUrls.getWapHost()) && gotoUrl.contains("snsDetails.html")) {
                // 原生
                try {
                    // The eventId query value is passed under the extra name works_id. Example: a
                    // snsDetails.html URL with eventId=42 opens SnsEventDetailActivity with
                    // works_id "42". If building or starting the intent throws, the URL opens in
                    // BrowserActivity instead.
                    Uri uri = Uri.parse(gotoUrl);
                    String work_id = uri.getQueryParameter("eventId");
                    intent = new Intent(getActivity(), SnsEventDetailActivity.class);
                    intent.putExtra("works_id", work_id);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    intent = new Intent(getActivity(),
                            BrowserActivity.class);
                    intent.putExtra("browser_url", gotoUrl);
                    intent.putExtra("is_share", true);
                    startActivity(intent);
                }
                // The slide transition applies to whichever activity the try or the catch started.
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "eventsList.html")) {
                // These list branches post a fixed page URL, so any query in gotoUrl is dropped.
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "eventsList.html"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "informationList.html")) {
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "informationList.html"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "serveDetail.html") && gotoUrl.contains("type=main")) {
                // Both conditions are needed; a serveDetail URL without type=main falls through to
                // the later checks.
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "serveDetail.html"+"type=main"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "discovery.html")) {
                // 发现主页
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "discovery.html"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "buyerList.html")) {
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "buyerList.html"));
            } else if (gotoUrl.contains(ApiUrls.getMallHost())
                    || gotoUrl.contains("http://mall.dev.platform.example/wap")) {
                // Mall URLs on the configured mall host or the hard-coded development host are
                // posted unchanged.
                EventBus.getDefault().post(
                        new NativeGotoEvent(gotoUrl));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "workPublish.html")) {
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "workPublish.html"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost()) && gotoUrl.contains("workDetail.html")) {
                // 原生右滑界面
                try {
                    // The worksId query value becomes the works_id extra. An exception while
                    // parsing or launching is only logged, with no browser fallback, unlike the
                    // event detail branch.
                    Uri uri = Uri.parse(gotoUrl);
                    String work_id = uri.getQueryParameter("worksId");
                    intent = new Intent(getActivity(), WorksDetailsActivity.class);
                    intent.putExtra("works_id", work_id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                }
            } else if (gotoUrl.contains(ApiUrls.getWapHost()) && gotoUrl.contains("designerDetail.html")) {
                // 原生
                // 原生右滑界面
                try {
                    Uri uri = Uri.parse(gotoUrl);
                    String designer_id = uri.getQueryParameter("designerId");
                    // A local Intent shadows the intent field here, so the field keeps its
                    // previous value.
                    Intent intent = new Intent(getActivity(), DesignerDetailActivity.class);
                    intent.putExtra("designer_id", designer_id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                }
            } else if(gotoUrl.contains(ApiUrls.getWapHost()) && gotoUrl.contains("mySnsList.html")){
                // 用户活动列表
                if(!UserPrefs.isLogin(getActivity())){
                    // Logged-out users are sent to the login guide instead of their event list.
                    startToNextActivity(LoginGuideActivity.class);
                    return;
                }
                startToNextActivity(SnsKeeperEventActivity.class);
            } else if (gotoUrl.contains(ApiUrls.getMallHost())) {
                // 原生
                EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getMallHost()));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "workPublish.html")) {
                // 原生
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "workPublish.html"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost() + "factoryList.html")) {
                EventBus.getDefault().post(
                        new NativeGotoEvent(ApiUrls.getWapHost() + "factoryList.html"));
            } else if (gotoUrl.contains(ApiUrls.getWapHost()) && gotoUrl.contains("register.html")) {
                // Register and login URLs only show a toast when the user is already logged in.
                // Otherwise both open LoginGuideActivity with the URL, and from_browser is false
                // for register and true for login.
                if(UserPrefs.isLogin(getActivity())){
                    ToastUtil.showToast(getActivity(), getString(R.string.login_ok));
                    return;
                }
                intent = new Intent(getActivity(),
                        LoginGuideActivity.class);
                intent.putExtra("browser_url", gotoUrl);
                intent.putExtra("from_browser", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if (gotoUrl.contains(ApiUrls.getWapHost()) && gotoUrl.contains("login.html")) {
                if(UserPrefs.isLogin(getActivity())){
                    ToastUtil.showToast(getActivity(), getString(R.string.login_ok));
                    return;
                }
                intent = new Intent(getActivity(),
                        LoginGuideActivity.class);
                intent.putExtra("browser_url", gotoUrl);
                intent.putExtra("from_browser", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else {
                // Fallback for any URL that no branch matched, including URLs on hosts not checked
                // above.
                intent = new Intent(getActivity(),
                        BrowserActivity.class);
                intent.putExtra("browser_url", gotoUrl);
                intent.putExtra("is_share", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    }

}
