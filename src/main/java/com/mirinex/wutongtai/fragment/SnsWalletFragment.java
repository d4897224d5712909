/*
 * Shows a paged list of wallet transactions in a pull-to-load-more recycler view and reports the
 * wallet total to a listener. firstFromPage starts the first load only while the list is empty,
 * through a handler message delayed by 200 ms. Load-more and refresh both go through
 * sendHttpRequest, guarded by isLoading, and pageIndex decides whether a response replaces or
 * extends the list. The request callbacks update walletInfos, the adapter that shares it and the
 * failure layout. onFinished then clears isLoading and the loading indicators.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsWalletAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 钱包交易记录 UI类
 */

public class SnsWalletFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener,
        FragmentLayoutHost.ScrollableChild {

    private static final String TAG = "SnsWalletFragment";
    /**
     * Receives the wallet total from page 1 of scene 0 only; it stays null unless set through
     * setOnTotalAmountCallbackListener.
     */
    public ITotalAmountCallbackListener callback;
    private Button btnRefresh;
    private LinearLayout failLayout;
    /**
     * One-based page number sent with each request; onLoadMore increments it before the request,
     * and onError rolls it back when a later page fails.
     */
    private int pageIndex = 1;
    private PullRecyclerView pullRecyclerView;
    private SnsWalletAdapter mRecyclerViewAdapter;
    private RecyclerView recyclerView;
    //---控件初始化---//
    private TextView tvHint;
    private ImageView ivTopTo;
    /**
     * The same list instance the adapter was built with in initData, so responses mutate it in
     * place and then call notifyDataSetChanged.
     */
    private ArrayList<SnsWalletModel.DataBean.TagBean> walletInfos;
    private LinearLayoutManager layoutManager;
    /**
     * Set before each load-more or refresh request and cleared in onFinished, so triggers that
     * arrive while a page is in flight are ignored.
     */
    private boolean isLoading = false;
    /**
     * Sent as the scene parameter; only scene 0 reports the wallet total.
     */
    private int walletType = 0;

    /**
     * Starts loading only when the list is empty, so a call after data has arrived does nothing;
     * the request goes out through handler message 1 after 200 ms.
     */
    public void firstFromPage() {
        if (walletInfos == null) {
            walletInfos = new ArrayList<>();
        }
        if (walletInfos != null && walletInfos.size() == 0) {
            showLoading(false);
            pageIndex = 1;
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void initData() {
        // Must run after initView, because it uses pullRecyclerView and failLayout found there;
        // the footer stays hidden until a response reports more pages.
        walletInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SnsWalletAdapter(getActivity(), walletInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setShowFooter(false);
        failLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void initListener() {
        // At start, only loading more at the bottom is enabled; pull-down refresh is off.
        pullRecyclerView.setPullRefreshEnable(false);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);
        showLoading(false);
    }

    @Override
    public void initView(View view) {
        failLayout = (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);

        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.initLayout(); // 在使用其他控件前先初始化
        //获取recyclerView
        recyclerView = pullRecyclerView.getRecyclerView();
        // The cast requires the inner recycler view to use a LinearLayoutManager; the scroll
        // listener reads the first visible position from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // The icon hides right away instead of waiting for the next scroll state change.
        if (view == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This order matters because initData and initListener use the views that initView finds.
        View view = inflater.inflate(R.layout.fragment_talk_list, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances at most once per completed request; if page 2 is loading, further
        // triggers do not jump to page 3.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            sendHttpRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Going back to page 1 makes the success handler clear the list before adding the new
            // rows.
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    /**
     * Without a network, this hides the loading view and shows a toast, then still posts the
     * request. The request carries the member id, the token, the scene, a fixed page size of 15
     * and pageIndex. Each callback returns without touching views unless isOnPauseBefore is true.
     */
    public void sendHttpRequest() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(getActivity()));
        params.put("token", UserPrefs.getToken(getActivity()));
        params.put("scene", String.valueOf(walletType));
        params.put("pageSize", "15");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.post(getActivity(), ApiUrls.walletListUrl, params, new ResponseCallback() {
            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                //---异常---//
                if (1 == pageIndex) {
                    // A failed first page leaves nothing to show, so the failure layout appears
                    // with its retry button.
                    tvHint.setText(getString(R.string.loading_fail));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    // Undoes the onLoadMore increment so the next load-more asks for the same page
                    // again; a failure on page 3 leaves pageIndex at 2.
                    pageIndex--;
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Runs after both success and error, so isLoading is always released for the next
                // load.
                hideLoading();
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                SnsWalletModel mode = JSON.parseObject(result, SnsWalletModel.class);
                if (mode == null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                if (mode.getData() != null) {
                    // Only the first page of scene 0 reports the total, so loading more pages does
                    // not call the listener again.
                    if (1 == pageIndex && walletType == 0) {
                        if (callback != null) {
                            //---钱包总额回调---//
                            callback.onCallback(mode.getData().getWalletTotal());
                        }
                    }
                    if (mode.getData().getTag() != null && mode.getData().getTag().size() > 0) {
                        if (1 == pageIndex) {
                            // The list is cleared only after page 1 has returned rows, so a first
                            // page with no rows keeps the old entries on screen.
                            walletInfos.clear();
                        }
                        // The footer and bottom loading stay on only while the server's page index
                        // is below its page count; page 3 of 3 turns both off.
                        if (mode.getData().getPageIndex() >= mode.getData().getPageCount()) {
                            mRecyclerViewAdapter.setShowFooter(false);
                            pullRecyclerView.setPushRefreshEnable(false);
                        } else {
                            mRecyclerViewAdapter.setShowFooter(true);
                            pullRecyclerView.setPushRefreshEnable(true);
                        }
                        walletInfos.addAll(mode.getData().getTag());
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page changes nothing on screen; an empty first page shows
                        // the no-data hint without the retry button.
                        if (1 == pageIndex) {
                            tvHint.setText(getString(R.string.loading_data_not));
                            btnRefresh.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (1 == pageIndex) {
                        tvHint.setText(getString(R.string.loading_data_not));
                        btnRefresh.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setOnTotalAmountCallbackListener(ITotalAmountCallbackListener callback) {
        this.callback = callback;
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    //钱包总额回调
    public interface ITotalAmountCallbackListener {
        void onCallback(SnsWalletModel.DataBean model);

        void onCallback(String model);
    }

    /**
     * Only message 1, the delayed first load from firstFromPage, is acted on; other messages are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendHttpRequest();
            }
        }
    };

    /**
     * Retries the current pageIndex; that is page 1 whenever this button is visible, since only a
     * first-page error shows it.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            sendHttpRequest();
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The icon appears only when scrolling comes to rest (state 0, idle) with the first
            // visible position past 10, and it hides during any other scroll state change.
            if (firstVisibleItemPosition > 10 && newState == 0) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

}
