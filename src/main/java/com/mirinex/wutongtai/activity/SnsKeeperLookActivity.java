/*
 * Shows a paged list of organizer entries for one event, fetched ten at a time from the
 * SNS_KEEPER_ORGANIZERS endpoint and rendered by KeeperOrganizersAdapter. onCreate binds the
 * views, registers for event-bus posts, then runs initView, initData and initListener in that
 * order; initListener issues the first request. Pull-to-refresh, load-more, the retry button and
 * the response callback all share pageIndex and isLoading. Refresh resets pageIndex to 1,
 * load-more advances it, and the callback either replaces list or appends to it. RedactEvent posts
 * update matching entries in place, and a scroll listener shows a back-to-top button once the list
 * is scrolled far down.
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
import com.mirinex.wutongtai.adapter.KeeperOrganizersAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.RedactEvent;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnsKeeperLookActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener {
  private static final String TAG = "SnsKeeperLookActivity";
  /**
   * Set by onRefresh and onLoadMore and cleared only in onFinished, so a pull gesture during a
   * running request starts no second one.
   */
  private boolean isLoading = false;

  /**
   * 1-based page requested next; page 1 replaces the list while later pages append to it.
   */
  private int pageIndex = 1;
  private String eventId = "";

  private LinearLayoutManager layoutManager;
  private ArrayList<SnsKeeperOrganizersModel.DataBean.TagBean> list;
  private KeeperOrganizersAdapter mRecyclerViewAdapter;

  private RecyclerView recyclerView;

  TitleBar titleBar;
  PullRecyclerView pullLoadMoreRecyclerView;

  ImageView ivTopTo;
  ImageView imageView1;
  TextView tvHint;
  Button btnRefresh;
  LinearLayout failLayout;

  /**
   * Retry handler for the failure layout: resets to page 1 and reloads with the loading indicator
   * shown.
   */
  View.OnClickListener failListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      hideFail();
      failLayout.setVisibility(View.GONE);
      pageIndex = 1;
      showLoading(true);
      getSnsEventApi();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sns_keeper_event);
    ButterKnife.bind(this);

    // The check keeps register from being called on an instance that is already subscribed.
    if (!EventBusHolder.getEventBus().isRegistered(this)) {
      EventBusHolder.getEventBus().register(this);
    }
    initView();
    initData();
    initListener();
  }

  /**
   * Must run first, because initListener and the scroll listener use the recyclerView and
   * layoutManager set here.
   */
  @Override public void initView() {
    pullLoadMoreRecyclerView.setLinearLayout();
    recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
  }

  @Override public void initData() {
    titleBar.setTitle(getString(R.string.str_goods_look_manage));
    titleBar.hideRight();
    // Read before initListener runs, since every request sends this value as eventId.
    eventId = getIntent().getStringExtra("works_id");
    list = new ArrayList<>();
    mRecyclerViewAdapter = new KeeperOrganizersAdapter(context, list);
    pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
    mRecyclerViewAdapter.setShowFooter(false);
    // Without an event id this shows a toast and returns after the list and adapter are created.
    if (TextUtils.isEmpty(eventId)) {
      ToastUtil.showToast(context, getString(R.string.data_error));
      return;
    }
  }

  @Override public void initListener() {
    pullLoadMoreRecyclerView.setPullRefreshEnable(true);
    pullLoadMoreRecyclerView.setPushRefreshEnable(true);
    pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
    // Setting the activity as listener replaces the debouncing listener attached at bind time, so
    // taps reach onClick directly.
    ivTopTo.setOnClickListener(this);

    btnRefresh.setOnClickListener(failListener);
    recyclerView.setOnScrollListener(scrollListener);
    showLoading(true);
    getSnsEventApi();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ivTopTo:
        // Hides the button at once; the scroll listener shows it again only when the list comes to
        // rest past position 10.
        pullLoadMoreRecyclerView.scrollToTop();
        ivTopTo.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  public void getSnsEventApi() {
    HashMap<String, String> params = new HashMap<>();
    params.put("memberId", UserPrefs.getMemberId(context));
    params.put("token", UserPrefs.getToken(context));
    params.put("eventId", eventId);
    params.put("pageSize", "10");
    params.put("pageIndex", String.valueOf(pageIndex));

    HttpUtil.getAndCache(context, ApiUrls.SNS_KEEPER_ORGANIZERS, params, true, new ResponseCallback() {
      public void onCancelled(Exception exception) {
      }

      @Override public void onError(Throwable exception, boolean isOnCallback) {
        // Each of the three callbacks returns early when isOnPauseBefore is false and leaves the
        // views untouched.
        if (!isOnPauseBefore) {
          return;
        }
        // A failure on the first page shows the error layout with a retry button; on later pages
        // the items already loaded stay in place.
        if (1 == pageIndex) {
          tvHint.setText(getString(R.string.data_error));
          btnRefresh.setVisibility(View.VISIBLE);
          failLayout.setVisibility(View.VISIBLE);
        } else {
          pageIndex--;
        }
      }

      @Override public void onFinished() {
        if (!isOnPauseBefore) {
          return;
        }
        // Resetting isLoading here is what allows the next refresh or load-more to start.
        hideLoading();
        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        isLoading = false;
      }

      @Override public void onSuccess(String result) {
        if (!isOnPauseBefore) {
          return;
        }
        SnsKeeperOrganizersModel model = JSON.parseObject(result, SnsKeeperOrganizersModel.class);
        if (model == null) {
          ToastUtil.showToast(context, getString(R.string.data_error));
          return;
        }

        if (1 == model.code) {

          if (model.getData() != null
              && model.getData().getTag() != null
              && model.getData().getTag().size() > 0) {
            // Page 1 replaces the previous contents, which makes a refresh discard any pages
            // loaded earlier.
            if (1 == pageIndex) {
              pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
              failLayout.setVisibility(View.GONE);
              list.clear();
            }
            // Compares the page index returned by the server with its page count. For example,
            // pageIndex 3 with pageCount "3" hides the footer and disables load-more, while
            // pageIndex 2 of 3 keeps both on.
            int pageCount = Integer.valueOf(model.getData().getPageCount());
            if (model.getData().getPageIndex() >= pageCount) {
              mRecyclerViewAdapter.setShowFooter(false);
              pullLoadMoreRecyclerView.setPushRefreshEnable(false);
            } else {
              mRecyclerViewAdapter.setShowFooter(true);
              pullLoadMoreRecyclerView.setPushRefreshEnable(true);
            }
            list.addAll(model.getData().getTag());
            mRecyclerViewAdapter.notifyDataSetChanged();
          } else if (1 == pageIndex) {
            tvHint.setText(getString(R.string.loading_data_not));
            btnRefresh.setVisibility(View.GONE);
            pullLoadMoreRecyclerView.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
          }
        } else if (1 == pageIndex) {
          tvHint.setText(model.desc);
          btnRefresh.setVisibility(View.GONE);
          pullLoadMoreRecyclerView.setVisibility(View.GONE);
          failLayout.setVisibility(View.VISIBLE);
        } else {
          ToastUtil.showToast(context, model.desc);
        }
      }
    });
  }

  @Override public void onRefresh() {
    if (!isLoading) {
      isLoading = true;
      pageIndex = 1;
      getSnsEventApi();
    }
  }

  @Override public void onLoadMore() {
    if (!isLoading) {
      isLoading = true;
      // pageIndex advances before the request and is rolled back in onError if the request fails.
      pageIndex++;
      getSnsEventApi();
    }
  }

  RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
      Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
      // Example: at position 11 with scrolling idle the button appears; at position 10, or while
      // the list is still moving, it is hidden.
      if (firstVisibleItemPosition > 10
          && newState == RecyclerView.SCROLL_STATE_IDLE) {
        ivTopTo.setVisibility(View.VISIBLE);
      } else {
        ivTopTo.setVisibility(View.GONE);
      }
    }
  };

  @Subscribe(threadMode = ThreadMode.MAIN) public void redactEvent(RedactEvent event) {
    // Every entry whose memberId equals event.userId gets event.count as its review status, and
    // the adapter is redrawn once for each match.
    for (int i = 0; i < list.size(); i++) {
      if (event.userId.equals(list.get(i).getMemberId())) {
        list.get(i).setReviewStatus(event.count);
        mRecyclerViewAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Reports the page start under TAG to both analytics libraries; onPause reports the matching
    // end.
    PageStatistics.onResume(this);
    PageStatistics.onPageStart(TAG);
    TCAgent.onPageStart(this, TAG);
  }

  @Override protected void onPause() {
    super.onPause();
    PageStatistics.onPause(this);
    PageStatistics.onPageEnd(TAG);
    TCAgent.onPageEnd(this, TAG);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate, so the bus keeps no reference to the destroyed
    // activity.
    EventBusHolder.getEventBus().unregister(this);
  }
}
