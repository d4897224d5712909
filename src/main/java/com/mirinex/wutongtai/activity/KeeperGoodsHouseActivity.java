/*
 * Shows a paged two-column grid of the member's goods from GOODS_HOUSE_LIST. Depending on the
 * launch extras, it either lets the user tick goods and submit them to an event, or lets the user
 * add, edit and delete goods. initData reads the extras once and picks the title-bar text and
 * adapter mode. initListener then wires the pull, scroll, retry and long-press handlers and starts
 * the first request. pageIndex and isLoading are shared by the refresh, load-more, retry and
 * activity-result paths and by the response callbacks: each caller sets pageIndex before calling
 * getGoodsHouseListApi, and onFinished clears isLoading.
 */
package com.mirinex.wutongtai.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.ExhibitionGoodsAdapter2;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.CommentEvent;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import analytics.page.stats.PageStatistics;

/**
 * 展览作品
 */

public class KeeperGoodsHouseActivity extends BaseFragmentActivity  implements PullRecyclerView.OnPullLoadMoreListener, TitleBar.OnRightClickListener {
    /**
     * Third adapter argument in the event-picking mode only; the other two modes pass 1. The
     * grid's span count is set to 2 separately in initView.
     */
    private static final int COLUMN = 2;
    private static final String TAG = "KeeperGoodsHouseActivity";
    public static final int REQUEST_CODE = 10;
    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.ivTopTo)
    ImageView ivTopTo;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.failLayout)
    LinearLayout failLayout;

    private ExhibitionGoodsAdapter2 mRecyclerViewAdapter;
    /**
     * Set before a list request is started and cleared in onFinished. onRefresh and onLoadMore
     * skip their request while it is true, so a pull cannot stack a second request on a running
     * one.
     */
    private boolean isLoading = false;
    /**
     * 1-based page sent as pageIndex. Page 1 replaces the list, and later pages append to it.
     * Load-more raises it before the request, and failed later pages lower it again.
     */
    private int pageIndex = 1;
    private ArrayList<ExhibitionGoodsModel.DataBean.TagBean> list;
    private RecyclerView recyclerView;
    private GridLayoutManager gridManager;
    /**
     * The two mode flags come from the launch intent; when both are true, the event mode wins
     * because initData and onRightClick test isFromEvent first.
     */
    private boolean isFromKeeper = false;
    private boolean isFromEvent = false;
    private String eventId; //展览ID
    /**
     * Both intents are built once and reused for every launch, so extras put on goodsNewIntent
     * stay there for later launches unless overwritten; onRightClick resets from_event and
     * from_keeper but leaves works_id as the edit path set it.
     */
    private Intent goodsIntent;
    private Intent goodsNewIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keeper_goods_house);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {
        // The span count of 2 here is what getSpanSize returns for the footer row and what the
        // decoration's two-item top row assumes.
        pullLoadMoreRecyclerView.setGridLayout(2);
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        // initView must run before initData, which uses recyclerView and gridManager for the
        // decoration and span lookup.
        gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void initData() {
        // Absent extras default to false, and eventId to null, which is only sent when isFromEvent
        // is true.
        isFromEvent = getIntent().getBooleanExtra("from_event", false);
        isFromKeeper = getIntent().getBooleanExtra("from_keeper", false);
        eventId = getIntent().getStringExtra("works_id");
        goodsIntent = new Intent(context, ExhibitionGoodsDetailActivity.class);
        goodsNewIntent = new Intent(context, PublishGoodsActivity.class);

        list = new ArrayList<>();
        // Event mode gets a submit button and the COLUMN adapter mode; keeper and plain modes both
        // get an add button and mode 1.
        if (isFromEvent) {
            titleBar.setRightText(getString(R.string.submit));
            mRecyclerViewAdapter = new ExhibitionGoodsAdapter2(context, list, COLUMN);
        } else if (isFromKeeper) {
            titleBar.setRightText(getString(R.string.str_add));
            mRecyclerViewAdapter = new ExhibitionGoodsAdapter2(context, list, 1);
        } else {
            titleBar.setRightText(getString(R.string.str_add));
            mRecyclerViewAdapter = new ExhibitionGoodsAdapter2(context, list, 1);
        }

        pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);

        // The footer stays hidden until a loaded page reports that more pages follow.
        mRecyclerViewAdapter.setShowFooter(false);


        int spacingInPixels = (int) getResources().getDimension(R.dimen.default_5dp);
        SpacesItemDecoration decoration = new SpacesItemDecoration(spacingInPixels);
        recyclerView.addItemDecoration(decoration);
        // With the list holding 10 goods, positions 0 to 9 take one span each and position 10, the
        // footer, takes all 2 spans.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 列表末尾的底部项占满整行
                return position == list.size() ? gridManager.getSpanCount() : 1;
            }
        });


    }


    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        recyclerView.setOnScrollListener(scrollListener);
        // The long-press edit/delete menu is attached only in keeper mode; item clicks do nothing.
        if (isFromKeeper) {
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
                @Override
                public void onItemLOngClick(RecyclerView.ViewHolder vh, final int position) {
                    // Positions at or past list.size() belong to the footer, which has no goods
                    // behind it.
                    if (position >= list.size()) {
                        return;
                    }
                    // The id is captured at press time so the delete request targets this goods
                    // even if the list is reloaded before the dialog is confirmed.
                    final String goodsId = list.get(position).getGoodsId();
                    DialogUtil.showWorkTypeDialog(KeeperGoodsHouseActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0 edits and choice 1 deletes; editing opens the publish
                            // screen only when getAppEditor() is 1 and otherwise shows a hint
                            // toast instead.
                            if (0 == which) {
                                if (1 == list.get(position).getAppEditor()) {
                                    PageStatistics.onEvent(context, "edit_goods");
                                    TCAgent.onEvent(context, "edit_works");
                                    goodsNewIntent.putExtra("from_keeper", true);
                                    goodsNewIntent.putExtra("works_id", list.get(position).getGoodsId());
                                    // Request code 102 is the one onActivityResult checks before
                                    // reloading.
                                    startActivityForResult(goodsNewIntent, 102);
                                } else {
                                    ToastUtil.showToast(context, getString(R.string.hint_editer_for_pc));
                                }

                            } else if (1 == which) {
                                PageStatistics.onEvent(context, "del_goods");
                                TCAgent.onEvent(context, "del_goods");
                                // The confirm text includes the goods name read from the row at
                                // this position.
                                DialogUtil.showConfirm(KeeperGoodsHouseActivity.this, getString(R.string.dialog_hint),
                                        getString(R.string.hint_del_house_goods, list.get(position).getGoodsName()), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The goods id of the long-pressed row is sent along,
                                                // so delGoods4House can remove that row once the
                                                // server confirms.
                                                delGoods4House(position, goodsId);
                                                dialogInterface.cancel();
                                            }
                                        });

                            }
                        }
                    });
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, final int position) {

                }
            });
        }

        // First load: pageIndex is still 1, so the response fills the list from empty.
        showLoading(true);
        getGoodsHouseListApi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for request 102 with RESULT_OK and a bundle whose from_event is
        // true; this local isFromEvent shadows the field and comes from the result, not the launch
        // intent.
        if (RESULT_OK == resultCode && requestCode == 102) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (null == bundle) {
                    return;
                }
                boolean isFromEvent = bundle.getBoolean("from_event", false);
                if (isFromEvent) {
                    // isLoading is set so a pull started meanwhile skips its request; pageIndex 1
                    // makes the response replace the list.
                    isLoading = true;
                    pageIndex = 1;
                    showLoading(false);
                    getGoodsHouseListApi();
                }
            }

        }
    }

    /**
     * Sends member credentials, page size 10 and the current pageIndex, plus eventId in event mode
     * only. The callbacks update the list, footer and fail layout from the response.
     */
    public void getGoodsHouseListApi() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        if (isFromEvent) {
            map.put("eventId", eventId);
        }
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.getAndCache(context, ApiUrls.GOODS_HOUSE_LIST, map, true, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                // Each callback returns early when isOnPauseBefore is false, onFinished included,
                // which then leaves isLoading and the loading view as they were.
                if (!isOnPauseBefore) {
                    return;
                }
                ExhibitionGoodsModel picModel = JSON.parseObject(result, ExhibitionGoodsModel.class);
                if (picModel == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                // Code 1 is success; any other code shows the server's desc and, for pages after
                // the first, steps pageIndex back.
                switch (picModel.code) {
                    case 1:
                        if (picModel.getData() != null && picModel.getData().getTag() != null && picModel.getData().getTag().size() > 0) {
                            // A non-empty page 1 brings the grid back from a previous empty or
                            // failed state and drops the old rows.
                            if (1 == pageIndex) {
                                pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                                failLayout.setVisibility(View.GONE);
                                list.clear();
                            }
                            // pageCount arrives as a string and is parsed. For example, pageIndex
                            // 3 with pageCount "3" hides the footer and stops load-more, while
                            // pageIndex 2 of "3" keeps both on.
                            if (picModel.getData().getPageIndex() >= Integer.valueOf(picModel.getData().getPageCount())) {
                                mRecyclerViewAdapter.setShowFooter(false);
                                pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                            } else {
                                mRecyclerViewAdapter.setShowFooter(true);
                                pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                            }
                            list.addAll(picModel.getData().getTag());
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page 1 shows the no-data hint without the retry button; an
                            // empty later page leaves the screen unchanged.
                            if (1 == pageIndex) {
                                tvHint.setText(getString(R.string.loading_data_not));
                                btnRefresh.setVisibility(View.GONE);
                                pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                failLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        // Stepping back means the next load-more asks for the same page again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(context, picModel.desc);
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                // Errors change the view only on page 1. A failed later page keeps the rows
                // already shown and steps pageIndex back so it is requested again.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.data_error));
                    btnRefresh.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }
            }

            public void onCancelled(Exception exception) {

            }


            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // Runs after success and error alike, ending both the loading view and the pull or
                // load-more animation.
                hideLoading();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }

    /**
     * goodsId is the comma-joined id string built in onRightClick; on code 1 the activity posts an
     * event and closes.
     */
    public void addGoods2Event(String goodsId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("eventId", eventId);
        map.put("goodsId", goodsId);
        HttpUtil.postAndCache(context, ApiUrls.ADD_GOODS_TO_EVENT, map, false, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean baseModel = JSON.parseObject(result, BaseBean.class);
                if (baseModel == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                switch (baseModel.code) {
                    case 1:
                        ToastUtil.showToast(context, baseModel.desc);
                        // Posted to the default EventBus before finish(), carrying true, -1001 and
                        // null.
                        EventBus.getDefault().post(new CommentEvent(true, -1001, null));
                        finish();
                        break;
                    default:
                        ToastUtil.showToast(context, baseModel.desc);
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception exception) {

            }


            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }
        });
    }

    /**
     * On success, deletes the row with goodsId from the local list without refetching.
     */
    public void delGoods4House(final int position, final String goodsId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("goodsId", goodsId);
        HttpUtil.postAndCache(context, ApiUrls.DEL_HOUSE_GOODS, map, false, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean baseModel = JSON.parseObject(result, BaseBean.class);
                if (baseModel == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }
                switch (baseModel.code) {
                    case 1:
                        // The row is found by goodsId, since the list may have changed since the
                        // long press, for example after a refresh.
                        try {
                            for (int i = 0; i < list.size(); i++) {
                                if (goodsId.equals(list.get(i).getGoodsId())) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            mRecyclerViewAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(context, baseModel.desc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        ToastUtil.showToast(context, baseModel.desc);
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception exception) {

            }


            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }
        });
    }

    /**
     * pageIndex is raised before the request so the callbacks see the page being fetched.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            getGoodsHouseListApi();
        }

    }

    /**
     * Reloads page 1, which the success handler treats as a full replace.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            pageIndex = 1;
            getGoodsHouseListApi();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopTo:
                // The button hides at once; scrollListener shows it again only after a later
                // scroll stops far down.
                pullLoadMoreRecyclerView.scrollToTop();
                ivTopTo.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Shows the back-to-top button only when scrolling has stopped with the first visible position
     * above 10. For example, position 11 while idle shows it, and position 11 while dragging hides
     * it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = gridManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG,"firstVisibleItemPosition=="+firstVisibleItemPosition);
            if (firstVisibleItemPosition > 10
                    && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Retry from the failure layout reloads page 1 with the full loading view; it does not consult
     * isLoading.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            pageIndex = 1;
            showLoading(true);
            getGoodsHouseListApi();
        }
    };

    @Override
    public void onRightClick() {
        // Repeated quick taps are ignored so a submit or add screen is not opened twice.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        if (isFromEvent) {
            // Ticked goods ids are joined with commas and the trailing comma removed, for example
            // ids 7 and 9 give "7,9"; with nothing ticked the screen just closes.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    builder.append(list.get(i).getGoodsId());
                    builder.append(",");
                }
            }
            if (builder.length() > 0) {
                addGoods2Event(builder.deleteCharAt(builder.length() - 1).toString());
            } else {
                finish();
            }

        } else if (isFromKeeper) {
            // Both non-event modes open the publish screen for a new goods, clearing the mode
            // flags the edit path may have set; request 102 lets a returned from_event reload the
            // list.
            goodsNewIntent.putExtra("from_event", false);
            goodsNewIntent.putExtra("from_keeper", false);
            startActivityForResult(goodsNewIntent, 102);

        } else {
            goodsNewIntent.putExtra("from_event", false);
            goodsNewIntent.putExtra("from_keeper", false);
            startActivityForResult(goodsNewIntent, 102);
        }
    }

    /**
     * Gives every item space on the left and right. The first two positions, the top row of the
     * 2-span grid, get double top space. Positions above list.size() - 3 get double bottom space;
     * with 10 goods, positions 8, 9 and the footer at 10 get 2 * space below.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int recyclerViewIndex=-1;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = space;
            Logger.logVerbose(TAG,"getItemOffsets==="+recyclerViewIndex+";;;"+state);
            if (recyclerViewIndex<2) {
                outRect.top = 2*space;
            }else{
                outRect.top =space;
            }
            if (recyclerViewIndex>list.size()-3) {
                outRect.bottom = 2*space;
            }else{
                outRect.bottom =space;
            }
        }
    }
}
