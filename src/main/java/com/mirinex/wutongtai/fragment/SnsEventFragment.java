/*
 * Shows a paged, pull-to-refresh list of social events that can be filtered by type, time, sort
 * order and city. Every load goes through getSnsEventApi, which builds the request from the
 * current filter fields and pageIndex and hands it to one shared callback. On page 1 the callback
 * replaces snsList, on later pages it appends, and it decides from the page count whether more can
 * be loaded. Filter screens return through onActivityResult, which stores the new filter value and
 * reloads page 1. isLoading guards against overlapping pulls, and isCacheData picks which HttpUtil
 * call is made; onFinished resets both.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsEventAdapter2;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.SnsCityActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.SnsFilterActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.ScrollTopSnsEvent;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社交活动
 */
public class SnsEventFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener {
    @BindView(R.id.ivTopTo)
    ImageView ivTopTo;
    @BindView(R.id.pullRecyclerView)
    PullRecyclerView pullRecyclerView;
    @BindView(R.id.pullView)
    RelativeLayout pullView;
    TextView tvBack;
    TextView tvRight;

    //titleBar
    RelativeLayout titleBar;
    TextView tvWworksType, tvTime, tvFindSort, tvCity, tvHint;
    View viewLine;

    //刷新失败
    @BindView(R.id.failLayout)
    LinearLayout failLayout;
    @BindView(R.id.btnRefresh)
    Button btnRefresh;

    @BindView(R.id.layoutFiter)
    LinearLayout layoutFiter;

    @BindView(R.id.listViewFilter)
    ListView listViewFilter;

    private RecyclerView recyclerView;
    private SnsEventAdapter2 mRecyclerViewAdapter;
    private ArrayList<SnsEventModel.DataBean.TagBean> snsList;
    private LinearLayoutManager layoutManager;

    /**
     * Built once in initData and reused. Extras put on fileterIntent overwrite the previous ones,
     * so each launch carries only the latest filter_id and filter_type.
     */
    private Intent detailIntent, fileterIntent, cityIntent, browserIntent;

    private static final String TAG = "SnsEventFragment";
    /**
     * Set to true by onLoadMore and onRefresh and cleared in onFinished, so a second pull is
     * ignored while a request is still running.
     */
    private boolean isLoading = false;
    /**
     * 1-based page sent with each request. Page 1 means the response replaces the list instead of
     * adding to it.
     */
    public int pageIndex = 1;
    /**
     * true selects getWithCacheExpiry with 600 as its expiry argument, and false selects
     * getAndCache. Refresh, load more and retry set it to false, and onFinished sets it back to
     * true.
     */
    private boolean isCacheData = true;

    /**
     * Used by onActivityResult to decide which filter field a result updates.
     */
    private static final int REQUEST_CODE_TYPE = 11;
    private static final int REQUEST_CODE_TIME = 12;
    private static final int REQUEST_CODE_CITY = 13;
    private static final int REQUEST_CODE_SORT = 14;

    /**
     * These are kept as strings because they go straight into the request map. onClick parses
     * typeId, orderId and timeId with Integer.valueOf for the filter screen.
     */
    public String cityId = "0", cityName = "", typeId = "0", timeId = "0", orderId = "1";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted from onActivityCreated and loads the first page. Any message
            // still pending is removed in onDestroy.
            if (1 == msg.what) {
                showLoading(false);
                getSnsEventApi();
            }
        }
    };

    public void getSnsEventApi() {

        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(getActivity()));
        map.put("token", UserPrefs.getToken(getActivity()));
        map.put("classificationId", typeId);
        map.put("orderBy", orderId);
        map.put("timeId", timeId);
        map.put("cityId", cityId);

        map.put("city", cityName);
        // The page size is fixed at 10, and pageIndex decides which slice of results comes back.
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));

        if (isCacheData){
            HttpUtil.getWithCacheExpiry(getActivity(), ApiUrls.SNS_EVENT_LIST, map, true, 600, callback);
        }else{
            // Only the non-cached path also updates the city label from cityName.
            tvCity.setText(cityName);
            HttpUtil.getAndCache(getActivity(),ApiUrls.SNS_EVENT_LIST, map, true, callback);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTopTo:
                scrollToTop();
                break;

            //筛选
            case R.id.tvWworksType: {
                // The filter screen is told which list to show by filter_type: 1 for type, 2 for
                // time, 3 for sort. Example: tapping time sends filter_id =
                // Integer.valueOf(timeId), filter_type 2 and request code 12.
                fileterIntent.putExtra("filter_id", Integer.valueOf(typeId));
                fileterIntent.putExtra("filter_type", 1);
                startActivityForResult(fileterIntent, REQUEST_CODE_TYPE);
                break;
            }

            case R.id.tvFindSort: {
                fileterIntent.putExtra("filter_id", Integer.valueOf(orderId));
                fileterIntent.putExtra("filter_type", 3);
                startActivityForResult(fileterIntent, REQUEST_CODE_SORT);
                break;
            }

            case R.id.tvTime: {
                fileterIntent.putExtra("filter_id", Integer.valueOf(timeId));
                fileterIntent.putExtra("filter_type", 2);
                startActivityForResult(fileterIntent, REQUEST_CODE_TIME);
                break;
            }

            case R.id.tvCity: {
                // Passes the current label text and cityId so the city screen can mark the
                // selection already in use.
                cityIntent.putExtra("search_word", ((TextView) tvCity).getText().toString());
                cityIntent.putExtra("works_id", cityId);
                startActivityForResult(cityIntent, REQUEST_CODE_CITY);
                break;
            }

            case R.id.tvRight: {
                // Reuses the city branch, so tvRight opens the same city screen.
                onClick(tvCity);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void initData() {
        detailIntent = new Intent(getActivity(), SnsEventDetailActivity.class);
        fileterIntent = new Intent(getActivity(), SnsFilterActivity.class);
        cityIntent = new Intent(getActivity(), SnsCityActivity.class);
        browserIntent = new Intent(getActivity(), BrowserActivity.class);

        snsList = new ArrayList<>();
        mRecyclerViewAdapter = new SnsEventAdapter2(getActivity(), snsList);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a response reports that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);

        // Uses the saved location_city preference, or the all-countries string when it is missing.
        cityName = UserPrefs.getStringWithDefault(getActivity(), "location_city", getString(R.string.sns_all_countries));
        Logger.logVerbose(TAG, cityName);
        tvCity.setText(cityName);
    }

    @Override
    public void initListener() {
        pullRecyclerView.setPullRefreshEnable(true);
        // Load more starts enabled, and onSuccess switches it off once the last page has arrived.
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);

        ivTopTo.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);

        // Drives the visibility of the back-to-top button.
        recyclerView.setOnScrollListener(scrollListener);

    }

    @Override
    public void initView(View view) {
        // init must run before getRecyclerView. The cast requires the inner RecyclerView to use a
        // LinearLayoutManager, which the scroll listener depends on.
        pullRecyclerView.init();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Delays the first load by 50 ms, and the handler then runs it on the main thread.
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // All four branches follow one pattern. They store filter_id, update the label only when
        // search_word is not empty, go back to page 1, reload and scroll to the top. Only the city
        // branch also keeps cityName. A non-OK result or missing extras leaves the filters
        // unchanged, and isCacheData is left as it is, so after a finished request these reloads
        // take the cached call.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CITY == requestCode) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (null == bundle) return;

                String name = bundle.getString("search_word");
                // cityId is replaced even when the returned name is empty, in which case the label
                // keeps its old text.
                cityId = bundle.getString("filter_id");
                if (!TextUtils.isEmpty(name)) {
                    tvCity.setText(name);
                    cityName = name;
                }

                pageIndex = 1;
                showLoading(false);
                getSnsEventApi();

                // 返回之前列表的顶部
                pullRecyclerView.scrollToTop();
            }

        } else if (Activity.RESULT_OK == resultCode && REQUEST_CODE_TYPE == requestCode) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (null == bundle) return;

                String name = bundle.getString("search_word");
                typeId = bundle.getString("filter_id");
                if (!TextUtils.isEmpty(name))
                    tvWworksType.setText(name);

                pageIndex = 1;
                showLoading(false);
                getSnsEventApi();

                // 返回之前列表的顶部
                pullRecyclerView.scrollToTop();
            }
        } else if (Activity.RESULT_OK == resultCode && REQUEST_CODE_TIME == requestCode) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (null == bundle) return;

                String name = bundle.getString("search_word");
                timeId = bundle.getString("filter_id");
                if (!TextUtils.isEmpty(name))
                    tvTime.setText(name);

                pageIndex = 1;
                showLoading(false);
                getSnsEventApi();

                // 返回之前列表的顶部
                pullRecyclerView.scrollToTop();
            }
        } else if (Activity.RESULT_OK == resultCode && REQUEST_CODE_SORT == requestCode) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (null == bundle) return;

                String name = bundle.getString("search_word");
                orderId = bundle.getString("filter_id");
                if (!TextUtils.isEmpty(name))
                    tvFindSort.setText(name);

                pageIndex = 1;
                showLoading(false);
                getSnsEventApi();

                // 返回之前列表的顶部
                pullRecyclerView.scrollToTop();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sns_event, null);

        // The isRegistered check keeps a second onCreateView from registering the fragment twice.
        if (!EventBusHolder.getEventBus().isRegistered(this))
            EventBusHolder.getEventBus().register(this);
        ButterKnife.bind(this, view);
        // initView must come before initData and initListener, because both use recyclerView and
        // the adapter target it prepares.
        initView(view);

        initData();
        initListener();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a first-load message that is still pending, so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            isCacheData = false;
            // pageIndex is advanced before the request. If that request fails, onError steps it
            // back: on page 2, load more asks for 3, and a failure returns it to 2.
            pageIndex++;
            getSnsEventApi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        // TalkingData
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isCacheData = false;
            isLoading = true;
            // Refresh always asks for page 1, so onSuccess clears the list before adding the new
            // items.
            pageIndex = 1;
            getSnsEventApi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        // TalkingData
        TCAgent.onPageStart(getActivity(), TAG);
    }

    //滚动到top
    public void scrollToTop() {
        // A failure here is logged instead of being passed to the caller, which can be the click
        // handler or the event bus subscriber.
        try {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "scrollToTop===" + e.getMessage());
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
            // The button shows only once scrolling has stopped past position 10. Example: stopping
            // at position 11 shows it, while stopping at 10, or any position during a drag, hides
            // it.
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onError(Throwable throwable, boolean b) {
            // A failure on page 1 replaces the list with the failure layout and retry button. A
            // failure on a later page shows a toast and steps pageIndex back so it is requested again.
            if (1 == pageIndex) {
                tvHint.setText(getString(R.string.data_error));
                btnRefresh.setVisibility(View.GONE);
                pullView.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
        }

        public void onCancelled(Exception e) {

        }

        @Override
        public void onFinished() {
            // When the inherited isOnPauseBefore flag is false, nothing here runs, so isLoading
            // stays true and isCacheData keeps its current value.
            if(!isOnPauseBefore)return;
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
            // Restores the cached request as the default for the next load that does not come from
            // a pull.
            isCacheData = true;
        }

        @Override
        public void onSuccess(String response) {
            if(!isOnPauseBefore)return;
            SnsEventModel model = JSON.parseObject(response, SnsEventModel.class);
            // A response code other than 1 shows the server's desc text, but any data in that
            // response is still handled below.
            if (null != model && 1 != model.code) {
                ToastUtil.showToast(getActivity(), model.desc);
            }

            // Only a non-empty tag list changes the list contents.
            if (null != model && null != model.getData() && null != model.getData().getTag() && 0 < model.getData().getTag().size()) {
                // On page 1 the old items are cleared, and the list view comes back in place of
                // the failure layout.
                if (1 == pageIndex) {
                    snsList.clear();
                    pullView.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                }

                // pageCount arrives as a string and is parsed here. Example: page 3 of "3" hides
                // the footer and turns off load more, while page 2 of "3" shows the footer and
                // keeps it on.
                if (model.getData().getPageIndex() >= Integer.valueOf(model.getData().getPageCount())) {
                    mRecyclerViewAdapter.setShowFooter(false);
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    mRecyclerViewAdapter.setShowFooter(true);
                    pullRecyclerView.setPushRefreshEnable(true);
                }

                snsList.addAll(model.getData().getTag());
                mRecyclerViewAdapter.notifyDataSetChanged();

            } else if (1 == pageIndex) {
                tvHint.setText(getString(R.string.loading_data_not));
                btnRefresh.setVisibility(View.GONE);
                pullView.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries with the current pageIndex on the non-cached call, after hiding the failure
            // layout and showing the loading view.
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            isCacheData = false;
            getSnsEventApi();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTopSnsEventBus(ScrollTopSnsEvent event) {
        if (event.isSerollTop) scrollToTop();
    }
}
