/*
 * Shows an event's exhibition goods in a two-column pull-to-refresh grid, loaded ten at a time
 * from a paged server list and narrowed by a keyword and exhibitor picked on a filter screen.
 * Setup runs in order: the grid is bound, then the adapter, spacing and full-width footer span are
 * set, then listeners are attached and page one is requested. Refresh, load-more, retry and filter
 * results all funnel into getExhibitorsGoodsListApi, which shares pageIndex, isLoading and the
 * list with its callback. A tap on a goods item is routed by its apply status, either locally or
 * after asking the server, and a successful phone login repeats that server check for the last
 * tapped goods.
 */
package com.mirinex.wutongtai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.ExhibitionGoodsAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.ExhibitionGoodsModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.DialogUtil;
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

import analytics.page.stats.PageStatistics;

public class ExhibitionGoodsActivity extends BaseFragmentActivity implements
		PullRecyclerView.OnPullLoadMoreListener,TitleBar.OnRightClickListener{
	private static final String TAG = "ExhibitionGoodsActivity";

	/**
	 * Request code for the filter screen; onActivityResult only applies extras returned under this
	 * code.
	 */
	public static final int REQUEST_CODE = 10;
	/**
	 * Column count of the grid; the span lookup gives the footer row this full width.
	 */
	private static final int COLUMN = 2;
	TitleBar titleBar;
    PullRecyclerView pullLoadMoreRecyclerView;
	ImageView ivTopTo;
	ImageView imageView1;
	TextView tvHint;
	Button btnRefresh;
	LinearLayout failLayout;
	LinearLayout layoutRoot;

    private RecyclerView recyclerView;
	private GridLayoutManager gridManager;
	/**
	 * Set by onRefresh and onLoadMore and cleared only in the list request's onFinished, so a
	 * second pull while a request is running is ignored.
	 */
	private boolean isLoading = false;
	/**
	 * One-based page requested next; reset to 1 by refresh, retry and filter changes, and stepped
	 * back when a later page fails or comes back empty.
	 */
	private int pageIndex = 1;
	private String eventId = "";// 作品id
	private String organizersId = "";
	private String goodsId = "";
	/**
	 * Sent as the exhibitorId parameter on every list request; it starts as "0" and is replaced by
	 * the filter screen's "filter_id" result.
	 */
	private String exhibitorId = "0";
	/**
	 * The three intents are built once in initData and reused, so extras put on them stay until
	 * overwritten by the next putExtra with the same key.
	 */
	private Intent goodsIntent;
	private Intent applyIntent;
	private Intent filterIntent;
	private String keyWord;
	private ArrayList<ExhibitionGoodsModel.DataBean.TagBean> list;
	private int tempApplyStatus = -1024;
	private ExhibitionGoodsAdapter mRecyclerViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition_goods);
		ButterKnife.bind(this);
		// EventBus throws when an object is registered twice, so registration is skipped if this
		// activity is already a subscriber.
		if (!EventBusHolder.getEventBus().isRegistered(this)) {
			EventBusHolder.getEventBus().register(this);
		}
		// Order matters: initData reads recyclerView and gridManager set by initView, and
		// initListener fires the first request using the ids read in initData.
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
	public void initView() {
        // The cast below relies on setGridLayout having installed a GridLayoutManager on the inner
        // RecyclerView.
        pullLoadMoreRecyclerView.setGridLayout(COLUMN);
        recyclerView = pullLoadMoreRecyclerView.getRecyclerView();
        gridManager = (GridLayoutManager) recyclerView.getLayoutManager();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivTopTo) {
            pullLoadMoreRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        }
    }

    @Override
	public void initData() {
		titleBar.setTitle(getString(R.string.sns_exhibition_goods));
		eventId = getIntent().getStringExtra("works_id");// 作品id
		organizersId = getIntent().getStringExtra("filter_id");
		goodsIntent = new Intent(context, ExhibitionGoodsDetailActivity.class);
		applyIntent = new Intent(context, ApplyCheckActivity.class);
		filterIntent = new Intent(context, ExhibitorsGoodsFilterActivity.class);
		list = new ArrayList<ExhibitionGoodsModel.DataBean.TagBean>();
		mRecyclerViewAdapter = new ExhibitionGoodsAdapter(context, list);
		pullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The footer stays hidden until a loaded page reports that more pages remain.
        mRecyclerViewAdapter.setShowFooter(false);
		int dimen = (int) getResources().getDimension(
				R.dimen.default_5dp);
		SpacesItemDecoration decoration = new SpacesItemDecoration(dimen);
		recyclerView.addItemDecoration(decoration);
		// Adapter position list.size() is the footer row and spans every column; with 10 goods,
		// positions 0 to 9 take one column each and position 10 takes both.
		gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return position == list.size() ? gridManager.getSpanCount() : 1;
			}
		});

	}

	/**
	 * Spaces the grid cells, doubling the gap above the first two adapter positions and below
	 * positions past list.size() - 3.
	 */
	class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;
		private int recyclerViewIndex = -1;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			recyclerViewIndex = parent.getChildAdapterPosition(view);
			// Each cell gets the gap on both sides, so two neighbouring cells are separated by
			// twice the gap.
			outRect.right = outRect.left = space;

			Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;"
					+ state);
			// Positions 0 and 1 fill the first row of the two-column grid.
			if (recyclerViewIndex < 2) {
				// 第一排
				outRect.top = space * 2;
			} else {
				outRect.top = space;
			}
			// With 10 goods, positions 8, 9 and the footer at 10 pass this test and get the
			// doubled bottom gap.
			if (recyclerViewIndex > list.size() - 3) {
				// 最后一排
				outRect.bottom = space * 2;
			} else {
				outRect.bottom = space;
			}
		}
	}

	@Override
	public void initListener() {
		titleBar.setOnRightClickListener(this);
        pullLoadMoreRecyclerView.setPullRefreshEnable(true);
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
		// Replaces the click listener installed by the view binding with the activity itself, so
		// taps still reach onClick.
		ivTopTo.setOnClickListener(this);
		// Replaces the binding's listener on the retry button, so a tap reloads page one instead
		// of calling onClick.
		btnRefresh.setOnClickListener(failListener);
		recyclerView.setOnScrollListener(scrollListener);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				recyclerView) {
			@Override
			public void onItemLOngClick(RecyclerView.ViewHolder vh, int position) {

			}

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh, int position) {
				if(ToastUtil.isRapidClick())return;
				if (position >= list.size()) return;// 底部“加载更多”行
				goodsId = list.get(position).getGoodsId();

				onItemGoodsClick(list.get(position).getApplyStatus());
			}

		});
		// Without both an event id and a filter id from the launching intent, only an error toast
		// is shown and no list is requested.
		if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(organizersId)) {
			ToastUtil
					.showToast(context, getString(R.string.data_error));
		} else {
			showLoading(true);
			getExhibitorsGoodsListApi();
		}
	}

    /**
     * Posts the current event, keyword, exhibitor and page; on success page one replaces the list
     * while later pages are appended, and the page counts decide whether the footer and load-more
     * stay on.
     */
    public void getExhibitorsGoodsListApi() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", UserPrefs.getMemberId(context));
		map.put("token", UserPrefs.getToken(context));
		map.put("eventId", eventId);
		// An empty or null keyword is left out of the request entirely rather than sent blank.
		if (!TextUtils.isEmpty(keyWord)) {
			map.put("keyWord", keyWord);
		}
		map.put("exhibitorId", exhibitorId);
		map.put("pageSize", "10");
		map.put("pageIndex", String.valueOf(pageIndex));
		HttpUtil.postAndCache(
				context,
				ApiUrls.EXHIBITORS_GOODS_LIST,
				map,
				true,
				new ResponseCallback() {

					@Override
					public void onSuccess(String data) {
						// Every list callback does nothing unless the base class's isOnPauseBefore
						// flag is set.
						if (!isOnPauseBefore) {
							return;
						}
						ExhibitionGoodsModel jsonObj = JSON.parseObject(data,
								ExhibitionGoodsModel.class);
						if (jsonObj == null) {
							ToastUtil.showToast(
									context,
									getString(R.string.data_error));
							return;
						}
						if (1 == jsonObj.code) {
							if (jsonObj.getData() != null&&jsonObj.getData().getTag()!=null&&jsonObj.getData().getTag().size()>0) {
                                // Only page one clears the list and brings the grid back from the
                                // failure layout.
                                if (1 == pageIndex) {
									pullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
									failLayout.setVisibility(View.GONE);
									list.clear();
								}
								// The server's pageCount is parsed from text; for example
								// pageIndex 3 with pageCount "3" hides the footer and turns
								// load-more off, while 2 of "3" keeps both on.
								if(jsonObj.getData().getPageIndex() >=
										Integer.valueOf(jsonObj.getData().getPageCount())){
									mRecyclerViewAdapter.setShowFooter(false);
									pullLoadMoreRecyclerView.setPushRefreshEnable(false);
                                }else {
                                    mRecyclerViewAdapter.setShowFooter(true);
                                    pullLoadMoreRecyclerView.setPushRefreshEnable(true);
                                }
								for (int i=0;i<jsonObj.getData().getTag().size();i++){
									list.add(jsonObj.getData().getTag().get(i));
								}
								mRecyclerViewAdapter.notifyDataSetChanged();
							}else {
                                // An empty page after page 1 only steps the page number back. An empty first page
                                // swaps the grid for the no-data hint, without the retry button.
                                if (1 == pageIndex) {
                                    tvHint.setText(getString(R.string.loading_data_not));
                                    btnRefresh.setVisibility(View.GONE);
                                    pullLoadMoreRecyclerView.setVisibility(View.GONE);
                                    failLayout.setVisibility(View.VISIBLE);
                                } else {
                                    pageIndex--;
                                }
                            }
						} else {
							ToastUtil.showToast(context, jsonObj.desc);
						}
					}

					public void onCancelled(Exception exception) {

					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						if (!isOnPauseBefore) {
							return;
						}
						// A failed first load shows the error hint with the retry button; a failed
						// later page steps pageIndex back so the next load-more asks for the same
						// page again.
						if (1 == pageIndex) {
							tvHint.setText(getString(R.string.data_error));
							btnRefresh.setVisibility(View.VISIBLE);
							failLayout.setVisibility(View.VISIBLE);
						} else {
							pageIndex--;
						}
					}

					@Override
					public void onFinished() {
						if (!isOnPauseBefore) {
							return;
						}
						// Clearing isLoading here lets the next refresh or load-more go through.
						hideLoading();
						pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
						isLoading = false;
					}
				});

	}
	/**
	 * Retry handler on the failure layout: hides it and requests page one again with the loading
	 * indicator.
	 */
	View.OnClickListener failListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideFail();
			failLayout.setVisibility(View.GONE);
			pageIndex = 1;
			showLoading(true);
			getExhibitorsGoodsListApi();

		}
	};
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			int firstVisibleItemPosition = gridManager
					.findFirstVisibleItemPosition();
			Logger.logDebug(TAG, "firstVisibleItemPosition==" + firstVisibleItemPosition);
			// The back-to-top button shows only once scrolling stops with a first visible position
			// of 11 or more, and it is hidden at every other scroll state change.
			if (firstVisibleItemPosition > 10&& newState == RecyclerView.SCROLL_STATE_IDLE) {
				ivTopTo.setVisibility(View.VISIBLE);
			} else {
				ivTopTo.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Restarts from page one; the request clears the list only when that page returns goods.
		if (!isLoading) {
			isLoading = true;
			pageIndex = 1;
			getExhibitorsGoodsListApi();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			// The increment happens before the request; the callback undoes it when the page fails
			// or comes back empty.
			pageIndex++;
			getExhibitorsGoodsListApi();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (REQUEST_CODE == requestCode && data != null) {
			Bundle extras = data.getExtras();
			if (extras == null) {
				return;
			}
			// A missing "search_word" or "filter_id" extra leaves keyWord or exhibitorId null, and
			// the list reloads from page one under the new filters.
			keyWord = extras.getString("search_word");
			exhibitorId = extras.getString("filter_id");
			// 筛选条件变了，从第一页重新加载
			pageIndex = 1;
			showLoading(false);
			getExhibitorsGoodsListApi();
		}
	}

	@Override
	public void onRightClick() {
		if(ToastUtil.isRapidClick())return;
		// Hands the current keyword, exhibitor and event to the filter screen so it can start from
		// them.
		filterIntent.putExtra("search_word", keyWord);
		filterIntent.putExtra("filter_id", exhibitorId);
		filterIntent.putExtra("works_id", eventId);
		startActivityForResult(filterIntent, REQUEST_CODE);
	}

	/**
	 * Asks the server for the apply status of the last tapped goods; status 1 opens the apply page
	 * and any other status goes back through onItemGoodsClick.
	 */
	public void getLookGoodsStatusApi() {
		// 当前已经登录了
		showLoading(false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", UserPrefs.getMemberId(context));
		map.put("token", UserPrefs.getToken(context));
		map.put("eventId", eventId);
		map.put("goodsId", goodsId);
		HttpUtil.post(context, ApiUrls.LOOK_GOODS_STATUS, map, new ResponseCallback() {
			@Override
			public void onFinished() {
				if (!isOnPauseBefore) {
					return;
				}
				hideLoading();
			}

			@Override
			public void onSuccess(String data) {
				if (!isOnPauseBefore) {
					return;
				}
				// Parsed twice: once as BaseBean for code and desc, then as a raw object to reach
				// data.applyStatus.
				BaseBean jsonObj = JSON.parseObject(data, BaseBean.class);
				if (jsonObj == null) {
					ToastUtil.showToast(context,
							getString(R.string.data_error));
					return;
				}
				if (1 == jsonObj.code) {
					// A missing data object or applyStatus throws inside this block and is only
					// printed, so nothing is opened.
					try {
						JSONObject jsonObject = JSON.parseObject(data);
						int applyStatus = jsonObject.getJSONObject("data")
								.getInteger("applyStatus");
						if (1 == applyStatus) {
							applyIntent.putExtra("works_id", eventId);
							startActivity(applyIntent);
						} else {
							onItemGoodsClick(applyStatus);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(context, jsonObj.desc);
				}

			}

			public void onCancelled(Exception exception) {
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				if (!isOnPauseBefore) {
					return;
				}
				ToastUtil.showToast(context, getString(R.string.data_error));
			}
		});

	}

	/**
	 * Statuses 7, 8 and 9 are checked before login, so they toast even for logged-out users. Every
	 * later branch assumes a logged-in user. Unknown statuses open the apply page with the event id.
	 */
	public void onItemGoodsClick(int applyStatus) {
        if (7 == applyStatus) {
            ToastUtil.showToast(context,
                    getString(R.string.goods_look_status_7));
        } else if (8 == applyStatus) {
            ToastUtil.showToast(context,
                    getString(R.string.goods_look_status_8));
        } else if (9 == applyStatus) {
            ToastUtil.showToast(context,
                    getString(R.string.goods_look_status_9));
        } else if (!UserPrefs.isLogin(context)) {
            // 未登录，进入申请页面
            applyIntent.putExtra("works_id", eventId);
            startActivity(applyIntent);
        } else if (-1 == applyStatus) {
            // 已登录，查询查看状态
            getLookGoodsStatusApi();
        } else if (0 == applyStatus) {
            // 跳去商品详情
            goodsIntent.putExtra("works_id", eventId);
            // The goods id travels under the "filter_id" key to the detail screen.
            goodsIntent.putExtra("filter_id", goodsId);
            startActivity(goodsIntent);
        } else if (1 == applyStatus) {
            getLookGoodsStatusApi();
        } else if (2 == applyStatus){
            // 跳去商品详情
            goodsIntent.putExtra("works_id", eventId);
            goodsIntent.putExtra("filter_id", goodsId);
            startActivity(goodsIntent);
        } else if (3 == applyStatus) {
            // 弹框提示
            DialogUtil.showAlert(ExhibitionGoodsActivity.this,
                    getString(R.string.hint_apply_check), getString(R.string.dia_confirm));
        } else if (4 == applyStatus) {
            ToastUtil.showToast(context,
                    getString(R.string.goods_look_status_4));
        } else if (5 == applyStatus) {
            ToastUtil.showToast(context,
                    getString(R.string.goods_look_status_5));
        } else if (6 == applyStatus) {
            ToastUtil.showToast(context,
                    getString(R.string.goods_look_status_6));
        }else {
            // 其他状态进入申请页面
            applyIntent.putExtra("works_id", eventId);
            context.startActivity(applyIntent);
        }

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginEventBus(LoginPhoneEvent event) {
		// After a successful phone login, repeats the status check for goodsId, which holds the
		// last tapped item.
		if (event.isSuccess) {
			getLookGoodsStatusApi();
		}

	}

	@Override
    protected void onResume() {
        super.onResume();
		// Page start is reported to both analytics services under TAG, matched by the page-end
		// calls in onPause.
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
}
