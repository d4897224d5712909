/*
 * Shows search results for the keyword in the search_word extra as a two-column staggered grid,
 * loaded page by page from the search endpoint with category, sort and works-type filters.
 * sendHttpRequest builds the query from the shared fields pageIndex, keyWord, worksType,
 * categoryId and sortName. The shared callback then either fills searchInfos or shows the fail
 * layout. Pull-to-refresh, load-more, login events and filter events all change those fields and
 * call sendHttpRequest again. Filter choices come back as SearchFilterEvent on the event bus,
 * while like counts and feedback status come back through ZanEvent and onActivityResult.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SearchInfoAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.event.SearchFilterEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.FindFilterModel;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pull listener and as the adapter's click listener, so the adapter reports tapped
 * and feedback positions straight into clickPosition and applyPosition.
 */
public class SearchInfoActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener, SearchInfoAdapter.SearchInfoClickListener {
    private static final String TAG = "SearchInfoActivity";

    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private SearchInfoAdapter mRecyclerViewAdapter;
    private ImageView ivTopTo;
    private TextView tvBack, tvKeyWord;
    private TextView tvCategory, tvSort, tvWworksType;//【分类】，【排序】,【作品类型】
    private LinearLayout layoutFiter;//筛选控件
    private Intent filterIntent, applyIntent;//筛选控件,反馈界面
    private Intent searchIntent;// 搜索界面

    private View failLayout; // 加载失败
    private TextView tvHint;
    private Button btnRefresh;

    /**
     * 1-based page to request next; load-more raises it before the request, onError lowers it
     * again on failure, and every reload sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the item last laid out, written only by
     * SpacesItemDecoration.getItemOffsets; the scroll listener reads it to decide whether to show
     * the back-to-top button.
     */
    private int recyclerViewIndex = -1;
    /**
     * isCacheData starts true so the first load goes through the cached request path, and once a
     * refresh or login clears it, it stays false. isLoading blocks overlapping refresh and
     * load-more requests until onFinished clears it.
     */
    private boolean isCacheData = true, isLoading = false; 
    private ArrayList<FindNewModel.DataBean.ListBean> searchInfos;
    private String keyWord;
    private String worksType = "0";//作品类型
    private String categoryId = "0";//作品分类id
    private String sortId = "0";//排序id
    private String sortName = "new";

    public int clickPosition = -1;//当前点击 的位置
    public int applyPosition = -1;//当前点击发起反馈的位置

    /**
     * Shared by every list request: page 1 replaces searchInfos and later pages append. Each
     * handler does nothing while isOnPauseBefore is false.
     */
    private ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onSuccess(String returnString) {
            if (!isOnPauseBefore) {
                return;
            }

            FindNewModel returnModel = JSON.parseObject(returnString, FindNewModel.class);
            // A code other than 1 only shows the server's desc; any list in the same response is
            // still shown below.
            if (returnModel != null && 1 != returnModel.code) {
                ToastUtil.showToast(context, returnModel.desc);
            }

            if (returnModel != null && returnModel.getData() != null && returnModel.getData().getList() != null && returnModel.getData().getList().size() > 0) {
                // Clearing happens only once a non-empty first page arrives, so the old items stay
                // visible if a reload returns nothing or fails.
                if (1 == pageIndex) {
                    layoutFiter.setVisibility(View.VISIBLE);
                    pullRecyclerView.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    searchInfos.clear();
                }

                // Load-more stays enabled until the server's pageIndex reaches pageCount; for
                // example, page 3 of 3 turns it off.
                if (returnModel.getData().getPageIndex() >= returnModel.getData().getPageCount()) {
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    pullRecyclerView.setPushRefreshEnable(true);
                }

                int padding = (int) getResources().getDimension(R.dimen.default_5dp);
                for (int i = 0; i < returnModel.getData().getList().size(); i++) {
                    FindNewModel.DataBean.ListBean listBean = returnModel.getData().getList().get(i);
                    int coverWidth = listBean.getCoverWidth();
                    double coverHeight = listBean.getCoverHeight();
                    // Each column is half the screen width less four paddings, matching the space
                    // that SpacesItemDecoration adds on both sides of each of the two columns. The
                    // height is scaled by the same factor: with a 1080 px screen and 15 px padding
                    // the width is (1080 - 60) / 2 = 510, so a 1020 x 600 cover gives scale 2.0
                    // and height 300.
                    float bitmapWidth = (DeviceUtil.getScreenWidth(context) - (padding * 2 * 2)) / 2;
                    listBean.setCoverWidth((int) bitmapWidth);//重新设置封面宽度
                    double scale = coverWidth / bitmapWidth;
                    listBean.setCoverHeight(coverHeight / scale);//重新设置封面高度
                    searchInfos.add(listBean);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                // The empty-results view appears only for page 1 while isLoading is not set.
                // Requests from onRefresh and the login events set isLoading, so an empty reload
                // from them keeps the current list. The retry button is hidden for this case.
                if (1 == pageIndex && !isLoading) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    pullRecyclerView.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore) {
                return;
            }
            // Load-more failures step pageIndex back so the same page is asked for again, and show
            // nothing else. A failed first page shows the retry button, but the list view is not
            // hidden.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            if (1 == pageIndex && !isLoading) {
                tvHint.setText(getString(R.string.loading_fail));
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
            // Ends the loading dialog and the pull gesture and clears isLoading, which lets
            // onRefresh and onLoadMore issue requests again.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
        }

    };

    /**
     * Retry button on the fail layout: hides the layout, shows the loader and repeats the request
     * with the current fields.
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

    @Override
    public void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvKeyWord = (TextView) findViewById(R.id.tvKeyword);
        failLayout = findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        // Two columns; SpacesItemDecoration's first-row and last-row checks and the cover width in
        // the callback both assume this count.
        pullRecyclerView.setStaggeredGridLayout(2);
        recyclerView = pullRecyclerView.getRecyclerView();
        // 【分类】，【排序】,【作品类型】
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvSort = (TextView) findViewById(R.id.tvSort);
        tvWworksType = (TextView) findViewById(R.id.tvWworksType);
        layoutFiter = (LinearLayout) findViewById(R.id.layoutFiter);

    }

    @Override
    public void initData() {
        applyIntent = new Intent(context, WorksApplyActivity.class);
        searchIntent = new Intent(this, SearchActivity.class);
        keyWord = getIntent().getStringExtra("search_word");
        // The list and adapter are always created, since initListener and the callbacks use them.
        // The decoration and filter intent are created only for a non-empty search_word extra.
        searchInfos = new ArrayList<>();
        mRecyclerViewAdapter = new SearchInfoAdapter(context, searchInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        if(!TextUtils.isEmpty(keyWord)) {
            tvKeyWord.setText(keyWord);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            int padding = (int) getResources().getDimension(R.dimen.default_5dp);
            RecyclerView.ItemDecoration decoration = new SpacesItemDecoration(padding);
            recyclerView.addItemDecoration(decoration);


            filterIntent = new Intent(context, FindFilterActivity.class);
            // Puts the filters back to the same values as the field initialisers.
            worksType = "0";
            categoryId = "0";
            sortId = "0";
            sortName = "new";
        }
    }

    @Override
    public void initListener() {
        tvBack.setOnClickListener(this);
        tvKeyWord.setOnClickListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        pullRecyclerView.setPullRefreshEnable(true);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);

        tvCategory.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        tvWworksType.setOnClickListener(this);

        btnRefresh.setOnClickListener(failListener);
        mRecyclerViewAdapter.setOnWorksClickListener(this);

        // The first page request is sent here, so initView and initData must already have run.
        // isLoading is still false, so an empty or failed first page shows the fail layout.
        showLoading(true);
        sendHttpRequest();
    }

    /**
     * Adds space on both sides of every item, with double space above the first row and below the
     * last row. For example, with 10 items, positions 0 and 1 get top 2 * space, and positions 8
     * and 9 (greater than 10 - 3 = 7) get bottom 2 * space.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Also stored in recyclerViewIndex for the scroll listener, since offsets are computed
            // as items are laid out.
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = space;
            Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;" + state);
            if (recyclerViewIndex < 2) {
                outRect.top = space * 2;
            } else {
                outRect.top = space;
            }

            if (recyclerViewIndex > (searchInfos.size() - 3)) {
                outRect.bottom = space * 2;
            } else {
                outRect.bottom = space;
            }
        }

    }

    /**
     * Shows the back-to-top button only when scrolling stops past position 10; any other scroll
     * state hides it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (recyclerViewIndex > 10 && RecyclerView.SCROLL_STATE_IDLE == newState) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Ignored while a request is running. Otherwise it switches to the uncached request path,
        // restarts at page 1 and drops clickPosition because the list positions are about to
        // change.
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            clickPosition = -1;
            sendHttpRequest();
        }
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request so the callback appends; onError undoes the
        // step if the request fails.
        if (!isLoading) {
            isLoading = true;
            pageIndex += 1;
            sendHttpRequest();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onPosition(int position) {
        clickPosition = position;
    }

    @Override
    public void onLookStatus(int position, int status) {

        if (1 == status) {
            applyIntent.putExtra("wx_status", status);
            applyIntent.putExtra("filter_id", searchInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", searchInfos.get(position).getReason());
            applyIntent.putExtra("works_id", searchInfos.get(position).getWorksId());
            startActivity(applyIntent);
        } else if (2 == status) {
            if (!UserPrefs.isLogin(context)) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                applyPosition = position;
                applyIntent.putExtra("wx_status", status);
                applyIntent.putExtra("filter_id", searchInfos.get(position).getFrequency());
                applyIntent.putExtra("search_word", searchInfos.get(position).getReason());
                applyIntent.putExtra("works_id", searchInfos.get(position).getWorksId());
                startActivityForResult(applyIntent, 100);
            }
        } else if (-1 == status) {
            applyPosition = position;
            applyIntent.putExtra("wx_status", status);
            applyIntent.putExtra("filter_id", searchInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", searchInfos.get(position).getReason());
            applyIntent.putExtra("works_id", searchInfos.get(position).getWorksId());
            startActivityForResult(applyIntent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only a cancelled result that carries data from request 100 is applied. The item's look
        // status becomes the returned wx_status, or 0 if that extra is absent.
        if ((RESULT_CANCELED == resultCode) && requestCode == 100 && resultIntent != null) {
            int resultWxStatus = resultIntent.getIntExtra("wx_status", 0);
            if (applyPosition >= 0) {
                searchInfos.get(applyPosition).setLookStatus(resultWxStatus);
            }
        }
        // Cleared after every result so a later result cannot reach a stale position.
        applyPosition = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        // Adds the event's count to the item last reported through onPosition. clickPosition is
        // cleared only when a refresh or a filter change reloads the list, so until then later
        // events hit the same item. Only a work's like (no userId) counts.
        if (-1 != clickPosition && event.userId == null) {
            int goodCount = searchInfos.get(clickPosition).getGoodCount();
            searchInfos.get(clickPosition).setGoodCount(goodCount + event.count);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        // A successful login reloads page 1 through the uncached path with the member's new id and
        // token. isLoading is set here just as in a pull refresh.
        if (event.isSuccess) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        // Same handling as the phone login event.
        if (event.isSuccess) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_info);
        // Registering the same subscriber twice makes the event bus throw, hence the check;
        // onDestroy unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        setSwipeBackEnable(false);
        // Order matters: initData uses the views found in initView, and initListener needs the
        // adapter from initData before it sends the first request.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics agents get a page start and a search_info event carrying the keyword on
        // every resume, so each return to the screen is counted again.
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("keyWord", keyWord);
        PageStatistics.onEvent(this, "search_info", hashMap);
        TCAgent.onEvent(this,  "search_info", "search_info",  hashMap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    public void onClick(View view) {
        if (view == tvBack) {
            // Rapid repeat taps on back are ignored.
            if (!ToastUtil.isRapidClick()) {
                finish();
            }
        } else if (view == tvKeyWord) {
            // Reopens the search screen with the current keyword filled in.
            searchIntent.putExtra("search_word", keyWord);
            startToNextActivity(this, searchIntent);
        } else if (view == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } else if (view == tvCategory) {
            // Each filter button sends the current id as an int with filter_type 1 for category, 2
            // for sort and 3 for works type, matching the types handled in filterRefresh. The
            // chosen value comes back as a SearchFilterEvent, not as an activity result.
            // search_word is passed as a boolean flag here.
            filterIntent.putExtra("filter_id", Integer.valueOf(categoryId));
            filterIntent.putExtra("filter_type", 1);
            filterIntent.putExtra("search_word", true);
            startToNextActivity(filterIntent);
        } else if (view == tvSort) {
            filterIntent.putExtra("filter_id", Integer.valueOf(sortId));
            filterIntent.putExtra("filter_type", 2);
            filterIntent.putExtra("search_word", true);
            startToNextActivity(filterIntent);
        } else if (view == tvWworksType) {
            filterIntent.putExtra("filter_id", Integer.valueOf(worksType));
            filterIntent.putExtra("filter_type", 3);
            filterIntent.putExtra("search_word", true);
            startToNextActivity(filterIntent);
        }
    }

    /**
     * 筛选刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterRefresh(SearchFilterEvent filterEvent) {
        // A null dataBean only closes the loader. Otherwise the matching label and id are updated
        // and page 1 is requested with the new filters.
        showLoading(false);
        if(null == filterEvent.dataBean){
            hideLoading();
            return;
        }
        if (1 == filterEvent.dataBean.getType()) {
            tvCategory.setText(filterEvent.dataBean.getCategoryName());
            categoryId = String.valueOf(filterEvent.dataBean.getCategoryId());
        } else if (2 == filterEvent.dataBean.getType()) {
            tvSort.setText(filterEvent.dataBean.getCategoryName());
            sortId = String.valueOf(filterEvent.dataBean.getCategoryId());
            // Sort id 0 maps to "new" and 1 maps to "worksort". Any other id changes sortId but
            // keeps the previous sortName, and only sortName is sent.
            if (filterEvent.dataBean.getCategoryId() == 0) {
                sortName = "new";
            } else if (1 == filterEvent.dataBean.getCategoryId()) {
                sortName = "worksort";
            }
        } else if (3 == filterEvent.dataBean.getType()) {
            tvWworksType.setText(filterEvent.dataBean.getCategoryName());
            worksType = String.valueOf(filterEvent.dataBean.getCategoryId());
        }
        // Unlike onRefresh, this leaves isLoading and isCacheData as they are.
        pageIndex = 1;
        clickPosition = -1;
        sendHttpRequest();
        pullRecyclerView.scrollToTop();
    }

    public void sendHttpRequest() {

        // Without a network, the loader is hidden and a toast is shown, but the request below is
        // still sent.
        if (!NetworkUtil.checkNetwork(context)) {
            hideLoading();
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
        }

        HashMap<String, String> maps = new HashMap<>();
        // Empty filter values are left out of the query. The keyword, login member id, token, page
        // size of 10 and pageIndex are always sent.
        if (!TextUtils.isEmpty(worksType)) {
            maps.put("worksType", worksType);//作品类型
        }
        if (!TextUtils.isEmpty(categoryId)) {
            maps.put("categoryId", categoryId);//作品分类id
        }
        if (!TextUtils.isEmpty(sortName)) {
            maps.put("sort", sortName);//排序方式
        }
        maps.put("keyWord", keyWord);
        maps.put("loginMemberId", UserPrefs.getMemberId(context));
        maps.put("loginToken", UserPrefs.getToken(context));
        maps.put("pageSize", "10");
        maps.put("pageIndex", String.valueOf(pageIndex));

        // Until the first refresh or login, requests go through the cache with an expiry argument
        // of 10. After that, each response is fetched and stored with postAndCache.
        if (isCacheData) {
            HttpUtil.postWithCacheExpiry(context, ApiUrls.SEARCH_WORKS_URL, maps, true, 10, callback);
        } else {
            HttpUtil.postAndCache(context, ApiUrls.SEARCH_WORKS_URL, maps, true, callback);
        }
    }


    /**
     * 请求查看作品，成功后更新查看状态
     */
    public void sendLookReview(final int position) {
        // Marks one result as looked-at on the server. The position is captured as final and read
        // again in the callback against the current searchInfos.
        showLoading(false);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("memberId", UserPrefs.getMemberId(context));
        maps.put("token", UserPrefs.getToken(context));
        maps.put("workId", String.valueOf(searchInfos.get(position).getWorksId()));

        HttpUtil.post(context, ApiUrls.LOOK_REVIEW_URL, maps, new ResponseCallback() {
            @Override
            public void onSuccess(String returnString) {
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean returnModel = JSON.parseObject(returnString, BaseBean.class);
                if (returnModel == null) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                    return;
                }

                // Code 1 sets the item's look status to 1; any other code shows the server's desc.
                if (1 == returnModel.code) {
                    searchInfos.get(position).setLookStatus(1);
                    ToastUtil.showToast(context, getString(R.string.goods_look_status_0));
                } else {
                    ToastUtil.showToast(context, returnModel.desc);
                }
            }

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

        });
    }


}
