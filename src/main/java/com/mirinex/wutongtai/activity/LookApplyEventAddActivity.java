/*
 * Shows a paged list of event tags fetched from the server and sends the ids of the checked ones
 * back to the calling screen. onCreate binds the views, then runs initView, initData and
 * initListener, and initListener sends the request for page 1. sendHttpRequest asks for the page
 * held in pageIndex. onLoadMore raises that page and onRefresh resets it to 1, both only while
 * isLoading is false, and onFinished clears the flag. The response callbacks fill eventInfos,
 * which the adapter displays, and switch the footer, the load-more control and the failure layout.
 * A right click on the title bar reads eventInfos and finishes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SnsEventTagAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.DividerItemDecoration;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class LookApplyEventAddActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener, TitleBar.OnRightClickListener {
	private static final String TAG = "LookApplyEventAddActivity";
	TitleBar titleBar;
	LinearLayout llTop;
	TextView tvPermission;
	ImageView ivPermission;
	LinearLayout llPermission;
	EditText etPhone;
	TextView tvAdd;
	PullRecyclerView pullRecyclerView;

	ImageView imageView1;
	TextView tvHint;
	Button btnRefresh;
	LinearLayout failLayout;

	private SnsEventTagAdapter mRecyclerViewAdapter;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private boolean isFromUser = false;
	private boolean isFromPublish = false;

	/**
	 * The same list instance is handed to the adapter, so addAll followed by notifyDataSetChanged
	 * is what shows new rows. onRightClick later reads the check flags from it.
	 */
	private ArrayList<SnsEventModel.DataBean.TagBean> eventInfos;

	/**
	 * Keeps onLoadMore and onRefresh from sending a second request before onFinished resets it.
	 * The first request from initListener does not set it.
	 */
	private boolean isLoading = false;
	/**
	 * 当前页码，用于加载更多
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the scene parameter; nothing here changes it from 0.
	 */
	private int eventType = 0;

	@Override
	public void initData() {
		titleBar.setTitle(getString(R.string.str_manually_add_event));

		isFromUser = getIntent().getBooleanExtra("from_user_work", false);
		isFromPublish = getIntent().getBooleanExtra("from_publish_work", false);
		eventInfos = new ArrayList<>();

		mRecyclerViewAdapter = new SnsEventTagAdapter(context, eventInfos);
		pullRecyclerView.setAdapter(mRecyclerViewAdapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, 2, getResources().getColor(R.color.line_bg)));
		mRecyclerViewAdapter.setShowFooter(false);
		// The shared layout's llTop section is not used on this screen.
		llTop.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		titleBar.setOnRightClickListener(this);

		// Only load-more at the bottom is enabled. Pull-down refresh is off, so a pull never
		// reaches onRefresh here.
		pullRecyclerView.setPullRefreshEnable(false);
		pullRecyclerView.setPushRefreshEnable(true);
		pullRecyclerView.setOnPullLoadMoreListener(this);

		btnRefresh.setOnClickListener(failListener);
		showLoading(true);
		sendHttpRequest();
	}

	@Override
	public void initView() {
		pullRecyclerView.setLinearLayout();
		recyclerView = pullRecyclerView.getRecyclerView();
		layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_apply_add);
		ButterKnife.bind(this);
		// initView must come first because initData uses recyclerView. initListener comes last
		// because it sends the first request into the adapter that initData sets up.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			// The page number advances before sending, and onError steps it back when a later page
			// fails.
			pageIndex++;
			sendHttpRequest();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(this);
		PageStatistics.onPageEnd(TAG);
		TCAgent.onPageEnd(this, TAG);
	}

	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			pageIndex = 1;
			sendHttpRequest();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(this);
		PageStatistics.onPageStart(TAG);
		TCAgent.onPageStart(this, TAG);
	}

	@Override
	public void onRightClick() {
		// The checked events go back as a comma list of ids; with none checked the caller gets the
		// default cancelled result.
		StringBuilder ids = new StringBuilder();
		for (SnsEventModel.DataBean.TagBean event : eventInfos) {
			if (1 == event.getIsCheck()) {
				// Ids are joined without a trailing comma, so checked events 5 and 9 give "5,9".
				ids.append(ids.length() > 0 ? "," : "").append(event.getEventId());
			}
		}
		if (ids.length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("works_item", ids.toString());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * 发送网络请求
	 */
	public void sendHttpRequest() {

		if (!NetworkUtil.checkNetwork(context)) {
			hideLoading();
			ToastUtil.showToast(context, getString(R.string.hint_not_net));
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("memberId", UserPrefs.getMemberId(context));
		params.put("token", UserPrefs.getToken(context));
		params.put("scene", String.valueOf(eventType));

		// Pages hold 20 tags, and pageIndex picks which one, starting at 1.
		params.put("pageSize", "20");
		params.put("pageIndex", String.valueOf(pageIndex));

		HttpUtil.getAndCache(context, ApiUrls.EVENT_TAG_LIST, params, true, new ResponseCallback() {
			public void onCancelled(Exception e) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Each callback returns at once while the base activity's isOnPauseBefore is
				// false, leaving the screen untouched.
				if (!isOnPauseBefore)
					return;

				// A failure on page 1 leaves nothing to show, so the failure layout with its retry
				// button appears. On a later page the rows stay and only a toast is shown.
				if (1 == pageIndex) {
					tvHint.setText(getString(R.string.loading_fail));
					btnRefresh.setVisibility(View.VISIBLE);
					failLayout.setVisibility(View.VISIBLE);
				} else {
					pageIndex--;
					ToastUtil.showToast(context, getString(R.string.data_error));
				}
			}

			@Override
			public void onFinished() {
				if (!isOnPauseBefore)
					return;

				// Stops the loading indicator and the load-more animation, and clears isLoading so
				// the next onLoadMore or onRefresh can send.
				hideLoading();
				pullRecyclerView.setPullLoadMoreCompleted();
				isLoading = false;
			}

			@Override
			public void onSuccess(String result) {
				if (!isOnPauseBefore)
					return;
				// If parsing gives null, a data error is shown and the list stays as it was.
				SnsEventModel evenModel = JSON.parseObject(result, SnsEventModel.class);
				if (evenModel == null) {
					ToastUtil.showToast(context, getString(R.string.data_error));
					return;
				}

				if (1 == evenModel.code) {
					// A missing or empty tag list changes the screen only on page 1, where it
					// shows "no data" without a retry button. On later pages the footer and
					// load-more are switched off.
					if (evenModel.getData() == null || evenModel.getData().getTag() == null || evenModel.getData().getTag().size() <= 0) {
						if (1 == pageIndex) {
							tvHint.setText(getString(R.string.loading_data_not));
							btnRefresh.setVisibility(View.GONE);
							pullRecyclerView.setVisibility(View.GONE);
							failLayout.setVisibility(View.VISIBLE);
						} else {
							mRecyclerViewAdapter.setShowFooter(false);
							pullRecyclerView.setPushRefreshEnable(false);
						}
						return;
					}
					// Page 1 replaces the list instead of appending, so a retry or refresh does
					// not duplicate rows. It also brings the list back into view after an earlier
					// failure or empty result.
					if (1 == pageIndex) {
						pullRecyclerView.setVisibility(View.VISIBLE);
						failLayout.setVisibility(View.GONE);
						eventInfos.clear();
					}

					// pageCount arrives as a string and is parsed here, and a non-numeric value
					// throws NumberFormatException. With pageCount "3", page 3 turns off the
					// footer and load-more, while page 2 keeps them on.
					if (evenModel.getData().getPageIndex() >= Integer.valueOf(evenModel.getData().getPageCount())) {
						mRecyclerViewAdapter.setShowFooter(false);
						pullRecyclerView.setPushRefreshEnable(false);
					} else {
						mRecyclerViewAdapter.setShowFooter(true);
						pullRecyclerView.setPushRefreshEnable(true);
					}

					eventInfos.addAll(evenModel.getData().getTag());

					mRecyclerViewAdapter.notifyDataSetChanged();

				} else {
					// A code other than 1 shows the server's desc text and leaves the list
					// unchanged.
					ToastUtil.showToast(context, evenModel.desc);
				}
			}
		});
	}

	/**
	 * This is the retry from the failure layout. onError shows the retry button only for page 1,
	 * so the repeated request is for page 1.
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

}
