/*
 * Shows a paged list of look-apply entries for a work and lets the user grant viewing access by
 * phone numbers or by events. onCreate binds the views, then runs initView, initData and
 * initListener in that order, and initListener sends the first page request. onRefresh and
 * onLoadMore move pageIndex and call sendHttpRecomRequest, whose shared callback fills userList
 * and switches between the list, its footer and the failure layout. Results from the add and
 * review screens come back through onActivityResult, which either patches one row's status or
 * posts a grant and then reloads from page 1.
 */
package com.mirinex.wutongtai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.model.LookApplyItem;
import com.mirinex.wutongtai.adapter.UserWorkLookAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.LookApplyList;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class UserWorkLookApplyListActivity extends BaseFragmentActivity
    implements PullRecyclerView.OnPullLoadMoreListener {
  private static final String TAG = "UserWorkLookApplyListActivity";
  Button btnRefresh;
  ImageView imageView1;
  ImageView ivTopTo;
  LinearLayout failLayout;
  LinearLayout llBottom;
  PullRecyclerView pullRecyclerView;
  TextView tvHint;
  TitleBar titleBar;
  TextView tvManually;
  TextView tvActivity;
  /**
   * While true, list requests go through the cached post with an expiry. onRefresh clears it so a
   * pull-to-refresh bypasses that path, and onFinished sets it back.
   */
  private boolean isCacheData = true;
  /**
   * Set by onRefresh and onLoadMore and cleared in onFinished. While it is true, both of them
   * ignore further pulls.
   */
  private boolean isLoading = false;
  /**
   * 1-based page number sent with each list request. Page 1 replaces the rows and later pages
   * append to them.
   */
  public int pageIndex = 1;
  private LinearLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private Intent userIntent;
  private Intent eventIntent;
  private Intent intentReview;
  private boolean isFromUser = false;
  private boolean isFromPublish = false;
  /**
   * Rows of the list. The callback clears and appends them, and click and review handling read
   * them by position.
   */
  private ArrayList<LookApplyList.DataBean.ListBean> userList;
  private UserWorkLookAdapter mRecyclerViewAdapter;
  private String workTitle;
  /**
   * Position of the row opened for review, or -1 when there is none. It is set on click and reset
   * once the review result arrives.
   */
  private int reviewIndex = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_work_look_apply_list);
    ButterKnife.bind(this);
    initView();
    initData();
    initListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    PageStatistics.onResume(this);
    PageStatistics.onPageStart("UserWorkLookApplyListActivity");
    TCAgent.onPageStart(this, "UserWorkLookApplyListActivity"); // 统计页面
  }

  @Override
  protected void onPause() {
    super.onPause();
    PageStatistics.onPause(this);
    PageStatistics.onPageEnd("UserWorkLookApplyListActivity"); // 统计页面
    TCAgent.onPageEnd(this, "UserWorkLookApplyListActivity");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void initView() {
    pullRecyclerView.setLinearLayout();
    recyclerView = pullRecyclerView.getRecyclerView();
    // The layout manager is kept for the scroll listener, which reads the first visible position
    // from it. The cast relies on the linear layout set above.
    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
  }

  @Override
  public void initData() {
    // Launch extras: both flags go to the adapter and are forwarded to the manual-add screen, and
    // search_word is forwarded as the work title.
    isFromUser = getIntent().getBooleanExtra("from_user_work", false);
    isFromPublish = getIntent().getBooleanExtra("from_publish_work", false);
    workTitle = getIntent().getStringExtra("search_word");
    userIntent = new Intent(context, LookApplyUserAddActivity.class);
    eventIntent = new Intent(context, LookApplyEventAddActivity.class);
    intentReview = new Intent(context, WorksReviewActivity.class);
    userList = new ArrayList<>();
    mRecyclerViewAdapter = new UserWorkLookAdapter(context, userList, isFromUser, isFromPublish);
    pullRecyclerView.setAdapter(mRecyclerViewAdapter);
    // The footer stays hidden until a response shows that more pages remain.
    mRecyclerViewAdapter.setShowFooter(false);
  }

  @Override
  public void initListener() {
    pullRecyclerView.setPullRefreshEnable(true);
    pullRecyclerView.setPushRefreshEnable(true);
    pullRecyclerView.setOnPullLoadMoreListener(this);
    btnRefresh.setOnClickListener(failListener);
    recyclerView.setOnScrollListener(scrollListener);
    recyclerView.addOnItemTouchListener(
        new RecyclerItemClickListener(recyclerView) { // 列表单击事件
          @Override
          public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            // Taps at or past the end of the data are ignored, so userList.get cannot go out of
            // range.
            if (position >= userList.size()) {
              return;
            }
            if (ToastUtil.isRapidClick()) {
              return;
            }
            // The position is remembered so the review result (request 104) can update that row's
            // status.
            reviewIndex = position;
            intentReview.putExtra("works_item", (Serializable) userList.get(position));
            startActivityForResult(intentReview, 104);
          }

          @Override
          public void onItemLOngClick(RecyclerView.ViewHolder vh, int position) {}
        });
    // The first page is fetched right away. isCacheData is still true here, so this request uses
    // the cached path.
    showLoading(true);
    sendHttpRecomRequest();
  }

  /**
   * Shared by every list request. It checks pageIndex to decide whether a response replaces the
   * list or extends it.
   */
  private ResponseCallback callback =
      new ResponseCallback() {

        @Override
        public void onSuccess(String result) {
          if (!isOnPauseBefore) return;
          LookApplyList userJoinWorkList = JSON.parseObject(result, LookApplyList.class);
          if (userJoinWorkList == null) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            return;
          }
          // A non-empty page. Page 1 clears the old rows and brings the list back in place of the
          // failure layout.
          if (userJoinWorkList.getData() != null
              && userJoinWorkList.getData().getList() != null
              && userJoinWorkList.getData().getList().size() > 0) {
            if (pageIndex == 1) {
              userList.clear();
              pullRecyclerView.setPullRefreshEnable(true);
              pullRecyclerView.setVisibility(View.VISIBLE);
              failLayout.setVisibility(View.GONE);
            }
            // pageCount arrives as a string and is parsed here. Example: pageIndex 3 with
            // pageCount "3" hides the footer and disables load-more, while pageCount "5" turns
            // both on.
            if (userJoinWorkList.getData().getPageIndex()
                >= Integer.valueOf(userJoinWorkList.getData().getPageCount())) { // 总页数
              mRecyclerViewAdapter.setShowFooter(false);
              pullRecyclerView.setPushRefreshEnable(false);
            } else {
              mRecyclerViewAdapter.setShowFooter(true);
              pullRecyclerView.setPushRefreshEnable(true);
            }
            userList.addAll(userJoinWorkList.getData().getList());
            mRecyclerViewAdapter.notifyDataSetChanged();
          } else {
            // An empty page 1 shows the no-data hint, with both pulls off and no retry button. An
            // empty later page shows the server desc and, when code is not 1, steps pageIndex back
            // so the next load-more asks for the same page.
            if (pageIndex == 1) {
              pullRecyclerView.setPullRefreshEnable(false);
              pullRecyclerView.setPushRefreshEnable(false);
              tvHint.setText(getString(R.string.loading_data_not));
              btnRefresh.setVisibility(View.GONE);
              pullRecyclerView.setVisibility(View.GONE);
              failLayout.setVisibility(View.VISIBLE);
            } else {
              if (1 != userJoinWorkList.code) pageIndex--;
              ToastUtil.showToast(context, userJoinWorkList.desc);
            }
          }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
          // When page 1 fails, the failure layout with its retry button replaces the list. For
          // later pages the rows stay and only a toast appears.
          if (1 == pageIndex) {
            tvHint.setText(getString(R.string.data_error));
            btnRefresh.setVisibility(View.GONE);
            pullRecyclerView.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.VISIBLE);
          } else {
            pageIndex--;
            ToastUtil.showToast(context, getString(R.string.data_error));
          }
        }

        public void onCancelled(Exception e) {}

        @Override
        public void onFinished() {
          // Stops the pull animation, clears isLoading and turns cache use back on, so only an
          // explicit refresh takes the uncached path.
          if (!isOnPauseBefore) return;
          hideLoading();
          pullRecyclerView.setPullLoadMoreCompleted();
          isLoading = false;
          isCacheData = true;
        }
      };

  /** 刷新 */
  @Override
  public void onRefresh() {
    if (!isLoading) {
      isCacheData = false;
      isLoading = true;
      // Resetting to page 1 makes the callback clear userList before adding the fresh rows.
      pageIndex = 1;
      sendHttpRecomRequest();
    }
  }

  /** 加载看更多 */
  @Override
  public void onLoadMore() {
    if (!isLoading) {
      isLoading = true;
      // The page number advances before sending. onError rolls it back for pages after 1.
      pageIndex++;
      sendHttpRecomRequest();
    }
  }

  /** http请求 */
  public void sendHttpRecomRequest() {
    if (!NetworkUtil.checkNetwork(context)) {
      hideLoading();
      ToastUtil.showToast(context, getString(R.string.hint_not_net));
    }
    // Every list request carries the member id and token, the current page and a fixed page size
    // of 10.
    HashMap<String, String> params = new HashMap<>();
    params.put("memberId", UserPrefs.getMemberId(context));
    params.put("token", UserPrefs.getToken(context));
    params.put("pageIndex", String.valueOf(pageIndex));
    params.put("pageSize", "10");
    // From the publish screen only the requests for the work being edited (0: all my works).
    params.put("workId", String.valueOf(getIntent().getIntExtra("works_id", 0)));
    // isCacheData is false only during a refresh, which then uses postAndCache instead of the
    // expiring cached post (expiry 10).
    if (isCacheData) {
      HttpUtil.postWithCacheExpiry(context, ApiUrls.LOOK_APPLY_LIST, params, true, 10, callback);
    } else {
      HttpUtil.postAndCache(context, ApiUrls.LOOK_APPLY_LIST, params, true, callback);
    }
  }

  /** 给手动添加的手机号开放查看权限（status：0 当前作品，1 全部作品），成功后刷新列表 */
  private void sendGrantHttp(ArrayList<LookApplyItem> items) {
    // A null or empty selection sends nothing.
    if (items == null || items.size() == 0) {
      return;
    }
    // Builds parallel comma-separated lists. For example, items (A, 0) and (B, 1) give phone "A,B"
    // and status "0,1", so the n-th status belongs to the n-th phone.
    StringBuilder phones = new StringBuilder();
    StringBuilder statuses = new StringBuilder();
    for (LookApplyItem item : items) {
      phones.append(phones.length() > 0 ? "," : "").append(item.phone);
      statuses.append(statuses.length() > 0 ? "," : "").append(item.status);
    }
    HashMap<String, String> grant = new HashMap<>();
    grant.put("phone", phones.toString());
    grant.put("status", statuses.toString());
    sendGrantHttp(grant);
  }

  /** 开放查看权限：grant 为手机号（phone）或活动（eventId）及范围（status） */
  private void sendGrantHttp(HashMap<String, String> grant) {
    showLoading(false);
    // The caller's map is copied before the shared fields are added, so the map passed in stays
    // unchanged.
    HashMap<String, String> params = new HashMap<>(grant);
    params.put("memberId", UserPrefs.getMemberId(context));
    params.put("token", UserPrefs.getToken(context));
    params.put("workId", String.valueOf(getIntent().getIntExtra("works_id", 0)));
    HttpUtil.post(context, ApiUrls.WORKS_LOOK_GRANT, params, new ResponseCallback() {
      @Override
      public void onSuccess(String result) {
        if (!isOnPauseBefore) return;
        BaseBean bean = JSON.parseObject(result, BaseBean.class);
        if (bean == null) {
          ToastUtil.showToast(context, getString(R.string.data_error));
          return;
        }
        // On any parsed response, the server desc is shown and the list reloads from page 1.
        // isLoading is cleared first so onRefresh is not skipped.
        ToastUtil.showToast(context, bean.desc);
        isLoading = false;
        onRefresh();
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // A failed grant only shows a toast. The list is not reloaded.
        ToastUtil.showToast(context, getString(R.string.data_error));
      }

      public void onCancelled(Exception e) {}

      @Override
      public void onFinished() {
        if (!isOnPauseBefore) return;
        hideLoading();
      }
    });
  }

  /** 重新请求http */
  View.OnClickListener failListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Retry re-requests the current pageIndex. Responses show the failure layout only while
          // that index is 1.
          hideFail();
          showLoading(true);
          sendHttpRecomRequest();
        }
      };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvManually:
        // Opens the manual phone entry with the work's context. Its chosen items come back as
        // request 101.
        userIntent.putExtra("from_user_work", isFromUser);
        userIntent.putExtra("from_publish_work", isFromPublish);
        userIntent.putExtra("search_word", workTitle);
        startActivityForResult(userIntent, 101);
        break;
      case R.id.tvActivity:
        // Opens the event picker. The chosen events come back as request 100.
        startActivityForResult(eventIntent, 100);
        break;
      case R.id.ivTopTo: // 快速回到顶部
        pullRecyclerView.scrollToTop();
        // The button is hidden at once. The scroll listener decides whether to show it again after
        // the next scroll.
        ivTopTo.setVisibility(View.GONE);
        break;
    }
  }

  RecyclerView.OnScrollListener scrollListener =
      new RecyclerView.OnScrollListener() { // 快速回到顶部使用监听
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
          Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
          // The back-to-top button appears only once scrolling is idle (state 0) with a first
          // visible position above 10. For example, position 12 at rest shows it, while position 8
          // or a list still moving hides it.
          if (firstVisibleItemPosition > 10 && newState == 0) {
            ivTopTo.setVisibility(View.VISIBLE);
          } else {
            ivTopTo.setVisibility(View.GONE);
          }
        }
      };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled child screen changes nothing, not even reviewIndex.
    if (resultCode != RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 104: // 审核返回
        if (data != null) {
          int wxStatus = data.getIntExtra("wx_status", -1);
          // Only that row's status is changed in place, with no reload. A missing wx_status (-1)
          // leaves the row as it is.
          if (-1 != reviewIndex && -1 != wxStatus) { // 只更新状态
            userList.get(reviewIndex).setStatus(wxStatus);
            mRecyclerViewAdapter.notifyDataSetChanged();
          }
        }
        reviewIndex = -1;
        break;
      case 101: // 手动添加的手机号
        if (data != null) {
          // The add screen returns its phone and status items under works_item, and they are
          // posted as one grant.
          sendGrantHttp((ArrayList<LookApplyItem>) data.getSerializableExtra("works_item"));
        }
        break;
      case 100: // 按活动添加：报名这些活动的人
        if (data != null && data.getStringExtra("works_item") != null) {
          HashMap<String, String> grant = new HashMap<>();
          grant.put("eventId", data.getStringExtra("works_item"));
          // An event grant gets status 0 when this screen was opened from publishing, otherwise
          // status 1.
          grant.put("status", isFromPublish ? "0" : "1");
          sendGrantHttp(grant);
        }
        break;
      default:
        break;
    }
  }
}
