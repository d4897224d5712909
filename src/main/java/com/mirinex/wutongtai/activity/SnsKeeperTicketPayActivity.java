/*
 * Shows a paged list of ticket payment records in one of two modes, chosen by the "from_find"
 * intent extra. Modes 0 and 1 load an attendee order list for the "works_id" event. Mode 2 loads
 * one wallet ticket's detail, keyed by the serialized "works_item" entry. onCreate binds views,
 * initView sets a linear layout on the pull list, initData picks the mode and builds that mode's
 * list and adapter, and initListener sends the first request. Both requests share pageIndex and
 * isLoading: onLoadMore advances the page, a success appends rows and toggles the load-more
 * footer, onError steps the page back, and onFinished clears the loading state.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.KeeperTicketPayAdapter;
import com.mirinex.wutongtai.adapter.WalletTicketAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SnsKeeperTicketPayActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener,
        PullRecyclerView.OnPullLoadMoreListener {

    private static final String TAG = "SnsKeeperTicketPayActivity";
    /**
     * These view fields are assigned by SnsKeeperTicketPayActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, so they are null before that and again after unbind.
     */
    TitleBar titlebar;
    TextView tvTotal;
    TextView tvTotalAmount;
    TextView tvCommission;
    PullRecyclerView pullLoadMoreRecyclerView;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;

    /**
     * True while a load-more or refresh request is in flight. onLoadMore and onRefresh set it and
     * onFinished clears it, so a second scroll to the end cannot start an overlapping request.
     */
    private boolean isLoading = false;
    /**
     * 1-based page sent as pageIndex. First loads and retries reset it to 1, and when it is 1 a
     * successful reply replaces the list instead of appending to it.
     */
    private int pageIndex = 1;

    /**
     * Rows of the attendee mode, shared with kRecyclerViewAdapter. It is created only when
     * fromType is not 2, so it stays null in wallet mode.
     */
    private ArrayList<SnsWalletModel.DataBean.TagBean> kList;
    private KeeperTicketPayAdapter kRecyclerViewAdapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Event id from the "works_id" extra, used only by the attendee request.
     */
    private String eventId;
    /**
     * Wallet item passed in as "works_item"; its event, ticket and deal ids key the wallet
     * request.
     */
    private SnsWalletModel.DataBean.TagBean tagBean;
    TextView tvPrice;
    TextView tvNum;
    TextView tvTicketTotal;
    LinearLayout llKeeper;
    LinearLayout llWallet;
    TextView tvTicketName;

    /**
     * Wallet-mode counterpart of kList, created only when fromType is 2.
     */
    private ArrayList<SnsWalletModel.DataBean.TagBean> wList;
    private WalletTicketAdapter wRecyclerViewAdapter;

    /**
     * 0、1 参会者订单金额
     * 2 钱包详情
     */
    private int fromType = 0;

    @Override
    public void onClick(View v) {
        // Only guards against rapid repeated taps; no view is handled here beyond that.
        if (ToastUtil.isRapidClick()) {
            return;
        }
    }


    /**
     * 点击访问失败
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry starts over at page 1 and shows the loading indicator before asking again
            // for the current mode's first page.
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(true);
            if (2 == fromType) {
                getWalletTicketDetailApi();
            } else if (0 == fromType || 1 == fromType) {
                getKeeperTicketPayApi();
            }
        }
    };


    /**
     * 参会者订单金额
     */
    public void getKeeperTicketPayApi() {
        // pageSize is fixed at 10 rows. The pageIndex and pageCount in the reply decide whether
        // more pages follow.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        params.put("eventId", eventId);
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.post(context, ApiUrls.KEEPER_TICKET_PAY, params, new ResponseCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                // The UI is only touched when the base class's isOnPauseBefore flag is true;
                // otherwise the reply is not applied.
                if (isOnPauseBefore) {
                    SnsWalletModel snsWalletModel = JSON.parseObject(jsonStr, SnsWalletModel.class);
                    if (null == snsWalletModel) {
                        ToastUtil.showToast(context, getString(R.string.data_error));
                    } else {
                        // Code 1 marks success; any other code carries a message in desc.
                        if (1 == snsWalletModel.code) {
                            if (null != snsWalletModel.getData()
                                    && null != snsWalletModel.getData()
                                                      .getTag()&& snsWalletModel.getData().getTag().size() > 0) {
                                // The first page replaces the list and fills the summary header
                                // with income, total amount and commission, the two amounts
                                // prefixed with a yuan sign.
                                if (1 == pageIndex) {
                                    pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                                    failLayout.setVisibility(View.GONE);
                                    kList.clear();
                                    tvTotal.setText(snsWalletModel.getData().getIncome());
                                    tvTotalAmount.setText("¥" +snsWalletModel.getData().getAmountTotal());
                                    tvCommission.setText("¥" + snsWalletModel.getData()
                                                                      .getPoundage());
                                }

                                // pageCount arrives as a string and is parsed. For example,
                                // pageIndex 3 with pageCount "3" gives 3 >= 3, so the footer is
                                // hidden and load-more is switched off, while pageIndex 2 keeps
                                // both on.
                                if (snsWalletModel.getData()
                                                       .getPageIndex() >= Integer.valueOf(snsWalletModel.getData()
                                                                                                                   .getPageCount())) {
                                    kRecyclerViewAdapter.setShowFooter(false);
                                    pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                                } else {
                                    kRecyclerViewAdapter.setShowFooter(true);
                                    pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                                }
                                // Rows are appended after the footer decision, so on page 1 they
                                // land in the list that was just cleared.
                                kList.addAll(snsWalletModel.getData()
                                                       .getTag());
                                kRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the fail layout with a no-data hint
                                // and no retry button. An empty later page leaves the list as it
                                // is.
                                if (1 == pageIndex) {
                                    tvHint.setText(getString(R.string.loading_data_not));
                                    btnRefresh.setVisibility(View.GONE);
                                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                    failLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A failure code on page 1 replaces the list with desc in the fail
                            // layout. On later pages the loaded rows stay and desc is only
                            // toasted.
                            if (1 == pageIndex) {
                                tvHint.setText(snsWalletModel.desc);
                                btnRefresh.setVisibility(View.GONE);
                                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                failLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast(context, snsWalletModel.desc);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // For example, a failed request for page 3 puts pageIndex back to 2, so the next
                // onLoadMore raises it to 3 again. Page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                if (isOnPauseBefore) {
                    // A failed later page is requested again on the next load. onFinished resets
                    // the spinner and the loading flag.
                    ToastUtil.showToast(context, getString(R.string.data_error));
                }

            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error. The loading flag is cleared only while
                // isOnPauseBefore is true, and clearing it is what lets onLoadMore and onRefresh
                // send the next request.
                if (isOnPauseBefore) {
                    hideLoading();
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    isLoading = false;
                }
            }
        });

    }


    // 钱包详情
    public void getWalletTicketDetailApi() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", UserPrefs.getMemberId(context));
        params.put("token", UserPrefs.getToken(context));
        // The three ids come from the tagBean passed in; initData returns before any request when
        // it is null.
        params.put("eventId", tagBean.getEventId());
        params.put("ticketId", tagBean.getTicketId());
        params.put("dealId", tagBean.getDealId());
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.post(context, ApiUrls.WALLET_TICKET_DETAIL, params, new ResponseCallback() {

            @Override
            public void onSuccess(String jsonStr) {
                if (isOnPauseBefore) {
                    SnsWalletModel snsWalletModel = JSON.parseObject(jsonStr, SnsWalletModel.class);
                    if (null == snsWalletModel) {
                        ToastUtil.showToast(context, getString(R.string.data_error));
                    } else {
                        if (1 == snsWalletModel.code) {
                            if (null != snsWalletModel.getData()) {
                                // Unlike the attendee list, these summary fields are rewritten on
                                // every successful page, not just page 1. The ticket count goes
                                // through the str_zhang format resource.
                                tvTotal.setText( snsWalletModel.getData().getAmountTotal());
                                tvPrice.setText("¥" +snsWalletModel.getData().getUnitPrice());
                                tvNum.setText(getString(R.string.str_zhang, snsWalletModel.getData().getTicketSum()));
                                tvTicketTotal.setText("¥" +snsWalletModel.getData().getAmountIncome());

                                // A null or empty tag list leaves the list, the footer and the
                                // fail layout unchanged, even on page 1.
                                if (null != snsWalletModel.getData()
                                                          .getTag()) {
                                    if (null != snsWalletModel.getData()
                                                              .getTag()
                                            && snsWalletModel.getData()
                                                              .getTag()
                                                              .size() > 0) {
                                        if (1 == pageIndex) {
                                            pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                                            failLayout.setVisibility(View.GONE);
                                            wList.clear();
                                        }

                                        // This is the same end-of-pages test as the attendee
                                        // request: once the reply's pageIndex reaches pageCount,
                                        // the footer and load-more are turned off.
                                        if (snsWalletModel.getData()
                                                          .getPageIndex() >= Integer.valueOf(snsWalletModel.getData()
                                                                                                                      .getPageCount())) {
                                            wRecyclerViewAdapter.setShowFooter(false);
                                            pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                                        } else {
                                            wRecyclerViewAdapter.setShowFooter(true);
                                            pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                                        }
                                        wList.addAll(snsWalletModel.getData()
                                                                   .getTag());
                                        wRecyclerViewAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Reached only when data itself is null; on page 1 it shows the
                                // no-data hint.
                                if (1 == pageIndex) {
                                    tvHint.setText(getString(R.string.loading_data_not));
                                    btnRefresh.setVisibility(View.GONE);
                                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                    failLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            if (1 == pageIndex) {
                                tvHint.setText(snsWalletModel.desc);
                                btnRefresh.setVisibility(View.GONE);
                                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                failLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast(context, snsWalletModel.desc);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same page rollback as the attendee request's error path, so a failed later page
                // is asked for again.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                if (isOnPauseBefore) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                }

            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (isOnPauseBefore) {
                    hideLoading();
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    isLoading = false;
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it.
        // initView then sets the linear layout before initData attaches an adapter.
        setContentView(R.layout.activity_sns_keeper_ticket_pay);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onPause ends the TAG page in both analytics tools, pairing with the starts in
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
    public void initView() {
        // 使用线性布局
        pullLoadMoreRecyclerView.setLinearLayout();
        // The inner RecyclerView and its layout manager are kept in fields after setLinearLayout
        // has installed them.
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void initData() {
        // Values 0 and 1 select the attendee list, and fromType is also handed to its adapter.
        // Value 2 selects wallet detail, and a missing extra reads as 0.
        fromType = getIntent().getIntExtra("from_find", 0);

        if (2 == fromType) {
            llKeeper.setVisibility(View.GONE);
            llWallet.setVisibility(View.VISIBLE);
            tvTicketName.setVisibility(View.VISIBLE);
            tagBean = (SnsWalletModel.DataBean.TagBean) getIntent().getSerializableExtra("works_item");

            // Without an item the screen shows data_error in the fail layout and returns before
            // initListener, so no adapter is set and no request is sent.
            if (null == tagBean) {
                failLayout.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.GONE);
                tvHint.setText(getString(R.string.data_error));
                return;
            }

            tvTicketName.setText(tagBean.getTicketName());

            wList = new ArrayList<>();
            wRecyclerViewAdapter = new WalletTicketAdapter(context, wList);
            pullLoadMoreRecyclerView.setAdapter(wRecyclerViewAdapter);
            // The footer stays hidden until a reply shows that more pages exist.
            wRecyclerViewAdapter.setShowFooter(false);
        } else {
            llKeeper.setVisibility(View.VISIBLE);
            llWallet.setVisibility(View.GONE);
            tvTicketName.setVisibility(View.GONE);
            eventId = getIntent().getStringExtra("works_id");

            // A missing or empty event id only toasts and returns, leaving the list without an
            // adapter and without a request.
            if (TextUtils.isEmpty(eventId)) {
                ToastUtil.showToast(context, getString(R.string.data_error));
                return;
            }

            kList = new ArrayList<>();
            kRecyclerViewAdapter = new KeeperTicketPayAdapter(context, kList, fromType);
            pullLoadMoreRecyclerView.setAdapter(kRecyclerViewAdapter);
            kRecyclerViewAdapter.setShowFooter(false);
        }

        initListener();
    }

    @Override
    public void initListener() {
        // Only load-more at the bottom is enabled; pull-to-refresh at the top stays off.
        pullLoadMoreRecyclerView.setPullRefreshEnable(false);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        btnRefresh.setOnClickListener(failListener);

        // The first request for page 1 goes out here. fromType values other than 0, 1 and 2 send
        // none.
        showLoading(true);
        if (2 == fromType) {
            getWalletTicketDetailApi();
        } else if (0 == fromType || 1 == fromType) {
            getKeeperTicketPayApi();
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRefresh() {
        // Reloads page 1 through the attendee request. While a request is in flight the call is
        // ignored.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            getKeeperTicketPayApi();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // The page is advanced before requesting, and onError steps it back if the request
            // fails. Mode 2 uses the wallet request; every other value uses the attendee one.
            pageIndex += 1;
            if (2 == fromType) {
                getWalletTicketDetailApi();
            } else {
                getKeeperTicketPayApi();
            }
        }
    }

}
