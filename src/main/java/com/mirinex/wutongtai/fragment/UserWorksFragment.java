/*
 * Shows one member's published works in a two-column staggered grid, loaded ten at a time from the
 * user works list endpoint. onCreateView registers with the event bus and wires views, adapter and
 * listeners, and onActivityCreated sends the first request 50 ms later. Pull-to-refresh,
 * load-more, login and publish events set pageIndex and isCacheData, then call sendHttpRequest,
 * and its one shared callback replaces or appends rows in worksInfos or shows the fail layout.
 * onFinished clears isLoading and sets isCacheData back to true after each request. For the
 * member's own list, a long press offers edit or delete, and adapter callbacks record the row
 * positions that the like event and the apply result later use.
 */
package com.mirinex.wutongtai.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.page.stats.PageStatistics;
import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.PublishedWorksActivity;
import com.mirinex.wutongtai.activity.UserWorkLookApplyListActivity;
import com.mirinex.wutongtai.activity.WorksApplyActivity;
import com.mirinex.wutongtai.adapter.FindNewHotAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.LoginOtherEvent;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.event.PulishedEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.FindNewModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.service.RecyclerItemClickListener;
import com.mirinex.wutongtai.util.DeviceUtil;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 用户作品列表
 */
public class UserWorksFragment extends BaseFragment implements PullRecyclerView.OnPullLoadMoreListener, FragmentLayoutHost.ScrollableChild, FindNewHotAdapter.FindNewItemListener {
    /**
     * Tag for the verbose log written in SpacesItemDecoration.getItemOffsets.
     */
    private static final String TAG = "UserWorksFragment";
    private ImageView ivTopTo;
    /**
     * 1-based page sent to the server; 1 makes onSuccess replace the list, higher values append,
     * and a failed later page is decremented back so it is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the item most recently measured by SpacesItemDecoration; the scroll
     * listener compares it against 10 to show the back-to-top button.
     */
    private int recyclerViewIndex = -1;
    /**
     * The same list object is handed to the adapter in initData, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<FindNewModel.DataBean.ListBean> worksInfos;
    /**
     * True makes sendHttpRequest use the cached request with expiry; onFinished sets it back to
     * true, so only the next request after a refresh, login, publish or delete goes to the server.
     */
    private boolean isCacheData = true;
    /**
     * Set before a list request and cleared in onFinished; refresh, load-more and the publish
     * event return early while it is true.
     */
    private boolean isLoading = false;
    private PullRecyclerView pullRecyclerView;
    private FindNewHotAdapter mRecyclerViewAdapter;
    private RecyclerView recyclerView;
    /**
     * Member whose works are listed; stays "0" until setMemberId, and is compared with the
     * logged-in member id to choose the manage and publish buttons.
     */
    private String memberId = "0";
    private String token = "0";
    /**
     * Set from onPosition; -1 or a position beyond a reloaded, shorter list makes zanEventBus do
     * nothing.
     */
    public int clickPosition = -1;//点赞位置
    /**
     * Read by initListener, so setMySelf must be called before the view is created; it enables
     * pull-to-refresh and the long-press edit/delete menu.
     */
    private boolean isMySelf = false;
    /**
     * Row whose apply screen was opened for result 100; onActivityResult writes the returned
     * status into it and then resets it to -1.
     */
    public int applyPosition = -1;
    private Button btnManage;
    /**
     * Created once in initData and reused, so each launch overwrites the same extras on the same
     * Intent.
     */
    private Intent lookIntent;
    private LinearLayout failLayout;
    private TextView tvHint;
    private Button btnRefresh;
    private Intent applyIntent;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zanEventBus(ZanEvent event) {
        if (-1 == clickPosition || clickPosition >= worksInfos.size()) {
            return;
        }
        int count = worksInfos.get(clickPosition).getGoodCount();
        worksInfos.get(clickPosition).setGoodCount(count + event.count);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginPhoneEvent event) {
        if (event.isSuccess) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(LoginOtherEvent event) {
        if (event.isSuccess) {
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PulishedEventBus(PulishedEvent event) {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (event.isSuccess) {
            if (isLoading) return;
            isCacheData = false;
            isLoading = true;
            pageIndex = 1;
            sendHttpRequest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_hot, null);
        // The check keeps a recreated view from registering twice; onDestroyView unregisters.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        // Order matters: initData needs the views found by initView, and initListener needs the
        // adapter created by initData.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request keeps isCacheData at its initial true, so it may be answered from the
        // cache; onDestroyView removes it if it has not run yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                sendHttpRequest();
            }
        }, 50);
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending first request so it cannot touch views that are gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void initView(View view) {
        failLayout = (LinearLayout) view.findViewById(R.id.failLayout);
        tvHint = (TextView) failLayout.findViewById(R.id.tvHint);
        btnRefresh = (Button) failLayout.findViewById(R.id.btn_refresh);
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
        pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);
        pullRecyclerView.setBackgroundResource(R.color.default_bg_gray);
        // Two columns, which the cover width formula in onSuccess assumes.
        pullRecyclerView.setStaggeredGridLayout(2);
        recyclerView = pullRecyclerView.getRecyclerView();
        btnManage = (Button) view.findViewById(R.id.btnManage);
    }

    @Override
    public void initData() {
        lookIntent = new Intent(getActivity(), UserWorkLookApplyListActivity.class);
        applyIntent = new Intent(getActivity(), WorksApplyActivity.class);
        worksInfos = new ArrayList<>();
        mRecyclerViewAdapter = new FindNewHotAdapter(getActivity(), worksInfos);
        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
        // The 5dp dimension in pixels, used for item spacing here and for the column width in
        // onSuccess.
        int space = (int) getResources().getDimension(R.dimen.default_5dp);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(space);
        recyclerView.addItemDecoration(spacesItemDecoration);
        failLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void initListener() {
        recyclerView.setOnScrollListener(scrollListener);
        // Pull-to-refresh only on the member's own list; load-more starts enabled and onSuccess
        // turns it off on the last page.
        if (isMySelf) {
            pullRecyclerView.setPullRefreshEnable(true);
        } else {
            pullRecyclerView.setPullRefreshEnable(false);
        }
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        btnManage.setOnClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        mRecyclerViewAdapter.setListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, final int position) {

            }

            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh, final int position) {
                if (isMySelf) {
                    DialogUtil.showWorkTypeDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                PageStatistics.onEvent(getActivity(), "edit_works");
                                TCAgent.onEvent(getActivity(), "edit_works");
                                Intent worksIntent = new Intent(getActivity(), PublishedWorksActivity.class);
                                worksIntent.putExtra("edit_work", true);
                                worksIntent.putExtra("from_find", true);
                                worksIntent.putExtra("works_id", worksInfos.get(position).getWorksId());
                                startActivity(worksIntent);
                            } else if (1 == which) {
                                PageStatistics.onEvent(getActivity(), "del_works");
                                TCAgent.onEvent(getActivity(), "del_works");
                                DialogUtil.showConfirm(getActivity(), getString(R.string.dialog_hint), getString(R.string.hint_del_works, worksInfos.get(position).getTitle()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The id goes as a string because delHttpWorks compares it
                                        // with String.valueOf of each row's id.
                                        delHttpWorks(String.valueOf(worksInfos.get(position).getWorksId()), position);
                                        dialog.cancel();
                                    }
                                });
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Retry button: hides the fail layout and requests the current pageIndex again, which is 1
     * because onError shows the layout only for page 1.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(false);
            sendHttpRequest();
        }
    };

    @Override
    public void onLoadMore() {
        // Without a network the load-more spinner is stopped and pageIndex is left unchanged.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }

        if (isLoading) return;
        isLoading = true;
        // Incremented before the request; onError decrements it again, so a failed page is retried
        // by the next load-more.
        pageIndex++;
        sendHttpRequest();
    }

    /*滚动停止时根据位置显示/隐藏回到顶部按钮*/
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Shown only when scrolling stops after items past position 10 were measured, e.g.
            // stopping at position 12; every other state change hides it.
            if ((recyclerViewIndex > 10) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }

    };

    /*下拉刷新*/
    @Override
    public void onRefresh() {
        // Stops the spinner through setPullLoadMoreCompleted and leaves the list as it is when
        // offline.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            pullRecyclerView.setPullLoadMoreCompleted();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
            return;
        }
        if (isLoading) return;
        // A manual refresh always asks the server for page 1.
        isCacheData = false;
        isLoading = true;
        pageIndex = 1;
        sendHttpRequest();
    }

    @Override
    public void onClick(View v) {
        if (v == ivTopTo) {
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } else if (v == btnManage) {
            // Opens the apply-list screen with from_user_work set.
            lookIntent.putExtra("from_user_work", true);
            startActivity(lookIntent);
        }
    }

    @Override
    public View getScrollableView() {
        // Hands the inner RecyclerView to the host layout as its scrollable child.
        return recyclerView;
    }

    public void setMemberId(String id) {
        memberId = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 添加间隔类
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            // Side effect: getItemOffsets runs as items are laid out, so this holds the latest
            // laid-out position.
            recyclerViewIndex = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.right = space;
            Logger.logVerbose(TAG, "getItemOffsets===" + recyclerViewIndex + ";;;" + state);
            // Positions 0 and 1 form the first row of the two columns; the adapter is also told
            // that 2 * space top offset.
            if (recyclerViewIndex < 2) {
                outRect.top = 2 * space;
                mRecyclerViewAdapter.setViewTop(2 * space);
            } else {
                outRect.top = space;
            }
            // With 10 items, positions 8 and 9 (greater than 10 - 3) get the double bottom space.
            if (recyclerViewIndex > worksInfos.size() - 3) {
                outRect.bottom = 2 * space;
            } else {
                outRect.bottom = space;
            }
        }
    }

    public String getMemberId() {
        return memberId;
    }

    public void sendHttpRequest() {
        // Warns when offline; the parameters below are still built and sent.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            hideLoading();
            ToastUtil.showToast(getActivity(), getString(R.string.hint_not_net));
        }
        HashMap<String, String> map = new HashMap<>();
        // Page size 10 matches the ten rows appended per page in onSuccess.
        map.put("worksType", "0");
        map.put("memberId", memberId);
        // memberId is the listed member; loginMemberId and loginToken are read from preferences
        // for the current session.
        map.put("loginMemberId", UserPrefs.getMemberId(getActivity()));
        map.put("loginToken", UserPrefs.getToken(getActivity()));
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        // With isCacheData the call passes 60 as the cache expiry; otherwise postAndCache goes to
        // the server.
        if (isCacheData) {
            HttpUtil.postWithCacheExpiry(getActivity(), ApiUrls.USER_WORKS_LIST, map, true, 60, callback);
        } else {
            HttpUtil.postAndCache(getActivity(), ApiUrls.USER_WORKS_LIST, map, true, callback);
        }
    }

    /**
     * Shared by every list request; the pageIndex at response time decides whether rows replace or
     * extend the list.
     */
    private ResponseCallback callback = new ResponseCallback() {

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (pageIndex > 1) {
                // The failed page is requested again by the next load-more.
                pageIndex--;
                return;
            }
            // Page-1 errors show the fail layout only while isOnPauseBefore is true.
            if (!isOnPauseBefore) return;
            if (1 == pageIndex) {
                tvHint.setText(getString(R.string.loading_fail));
                // An empty page 1 may have made the button "go publish": it is the retry button again.
                btnRefresh.setText(getString(R.string.lbl_btn_refresh));
                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setOnClickListener(failListener);
                failLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinished() {
            // Runs after success and error alike, ending both spinners and resetting isLoading and
            // isCacheData for the next request.
            hideLoading();
            pullRecyclerView.setPullLoadMoreCompleted();
            isLoading = false;
            isCacheData = true;
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) return;
            FindNewModel findNewModel = JSON.parseObject(result, FindNewModel.class);
            // A code other than 1 shows the server's desc but still lets any returned list be
            // shown.
            if (findNewModel != null && 1 != findNewModel.code) {
                ToastUtil.showToast(getActivity(), findNewModel.desc);
            }
            if (findNewModel != null && null != findNewModel.getData() && null != findNewModel.getData().getList() && findNewModel.getData().getList().size() > 0) {
                // Page 1 clears the old rows first, so refresh, login and publish reloads replace
                // the list instead of duplicating it.
                if (1 == pageIndex) {
                    //刷新
                    worksInfos.clear();
                    // Manage appears only on the logged-in member's own list and only when
                    // isMySelf.
                    if (memberId.equals(UserPrefs.getMemberId(getActivity())) && isMySelf) {
                        btnManage.setVisibility(View.VISIBLE);
                    } else {
                        btnManage.setVisibility(View.GONE);
                    }
                }
                failLayout.setVisibility(View.GONE);
                //当前页达到总页数时关闭加载更多
                if (findNewModel.getData().getPageIndex() >= findNewModel.getData().getPageCount()) {
                    // E.g. pageIndex 3 of pageCount 3 turns load-more off; a later refresh can
                    // turn it back on.
                    pullRecyclerView.setPushRefreshEnable(false);
                } else {
                    pullRecyclerView.setPushRefreshEnable(true);
                }
                int space = (int) getResources().getDimension(R.dimen.default_5dp);

                float imgWidth; double imgHeight;
                FindNewModel.DataBean.ListBean characterList;
                for (int i = 0; i < findNewModel.getData().getList().size(); i++) {
                    characterList = findNewModel.getData()
                            .getList().get(i);
                    imgWidth = characterList.getCoverWidth();
                    imgHeight = characterList.getCoverHeight();
                    int screenWidth = DeviceUtil
                            .getScreenWidth(getActivity());

                    //两列
                    float w = (screenWidth - space * 4) / 2;

                    //动态适应
                    characterList.setCoverWidth((int) (w));
                    // Height is scaled by the same ratio as width: screen 1080 px and space 10
                    // give w = (1080 - 40) / 2 = 520 with integer division, so a 1040x1560 cover
                    // has ratio 2.0 and becomes 520x780.
                    double bili = imgWidth / w;
                    characterList.setCoverHeight(imgHeight / bili);
                    worksInfos.add(characterList);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();

            } else {
                // An empty first page shows the no-works hint; on the member's own list the button
                // becomes go-publish and manage is hidden, and on another member's list the button
                // is hidden.
                if (1 == pageIndex) {
                    tvHint.setText(getString(R.string.not_push_work));
                    if (memberId.equals(UserPrefs.getMemberId(getActivity()))) {
                        //自己
                        btnRefresh.setText(getString(R.string.go_push));
                        btnRefresh.setVisibility(View.VISIBLE);
                        btnManage.setVisibility(View.GONE);
                    } else {
                        btnRefresh.setVisibility(View.GONE);
                    }
                    // Replaces failListener; onError restores it on the next page-1 failure.
                    btnRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //前往发布作品
                            Intent worksIntent = new Intent(getActivity(), PublishedWorksActivity.class);
                            worksIntent.putExtra("from_find", true);
                            startActivity(worksIntent);
                        }
                    });
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page leaves the rows and layout as they are and only puts the
                    // retry listener back.
                    btnRefresh.setOnClickListener(failListener);
                }
            }

        }

        public void onCancelled(Exception cex) {

        }


    };

    @Override
    public void onPause() {
        super.onPause();
        // Page timing for both analytics services starts in onResume and ends here under the same
        // page name.
        PageStatistics.onPageEnd("UserWorksFragment");
        TCAgent.onPageEnd(getActivity(), "UserWorksFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart("UserWorksFragment");
        TCAgent.onPageStart(getActivity(), "UserWorksFragment");
    }

    @Override
    public void onPosition(int position) {
        // The adapter reports the row before a like, so zanEventBus knows which count to change.
        clickPosition = position;

    }

    @Override
    public void onLookStatus(int position, int status) {
        if (1 == status) {
            applyIntent.putExtra("wx_status", status);
            applyIntent.putExtra("filter_id", worksInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", worksInfos.get(position).getReason());
            applyIntent.putExtra("works_id", worksInfos.get(position).getWorksId());
            startActivity(applyIntent);
        } else if (2 == status) {
            if (!UserPrefs.isLogin(getActivity())) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                applyPosition = position;
                applyIntent.putExtra("wx_status", status);
                applyIntent.putExtra("filter_id", worksInfos.get(position).getFrequency());
                applyIntent.putExtra("search_word", worksInfos.get(position).getReason());
                applyIntent.putExtra("works_id", worksInfos.get(position).getWorksId());
                startActivityForResult(applyIntent, 100);
            }

        } else if (-1 == status) {
            applyPosition = position;
            applyIntent.putExtra("wx_status", status);
            applyIntent.putExtra("filter_id", worksInfos.get(position).getFrequency());
            applyIntent.putExtra("search_word", worksInfos.get(position).getReason());
            applyIntent.putExtra("works_id", worksInfos.get(position).getWorksId());
            startActivityForResult(applyIntent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result code 0 and a non-null Intent updates the row's look status;
        // applyPosition is reset in every case.
        if (requestCode == 100 && resultCode == 0 && null != data) {
            int status = data.getIntExtra("wx_status", 0);
            if (applyPosition >= 0) {
                worksInfos.get(applyPosition).setLookStatus(status);
            }
        }
        applyPosition = -1;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public void setMySelf(boolean mySelf) {
        isMySelf = mySelf;
    }

    public void delHttpWorks(String workId, final int position) {
        // Deletes with the logged-in member id and token, not the listed memberId.
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("worksId", workId);
        map.put("memberId", UserPrefs.getMemberId(getActivity()));
        map.put("token", UserPrefs.getToken(getActivity()));
        HttpUtil.post(getActivity(), ApiUrls.DELETE_WORKS, map, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) return;
                BaseBean res = JSON.parseObject(result, BaseBean.class);
                if (null == res) return;
                if (1 == res.code) {
                    // Removes by the work id, so a list reloaded in the meantime loses only the
                    // deleted work. isCacheData is then false, so the next list request asks the
                    // server instead of using the cache.
                    for (int i = worksInfos.size() - 1; i >= 0; i--) {
                        if (workId.equals(String.valueOf(worksInfos.get(i).getWorksId()))) {
                            worksInfos.remove(i);
                        }
                    }
                    PageStatistics.onEvent(getActivity(), "del_works_success");
                    TCAgent.onEvent(getActivity(), "del_works_success");
                    ToastUtil.showToast(getActivity(), getString(R.string.works_del_success_title));
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    isCacheData = false;
                } else {
                    // A code other than 1 leaves the list unchanged and shows the server's desc.
                    ToastUtil.showToast(getActivity(), res.desc);
                }
            }

            public void onCancelled(Exception cex) {
                hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error toast does not depend on isOnPauseBefore; onFinished hides the loading
                // indicator.
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    /**
     * Posts a review request for the work at position; on code 1 the row's look status becomes 1
     * and a toast is shown.
     */
    public void sendLookReview(final int position) {
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(getActivity()));
        map.put("token", UserPrefs.getToken(getActivity()));
        map.put("workId", String.valueOf(worksInfos.get(position).getWorksId()));
        HttpUtil.post(getActivity(), ApiUrls.LOOK_REVIEW, map, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) return;
                BaseBean res = JSON.parseObject(result, BaseBean.class);
                // A reply that cannot be parsed into BaseBean shows the data error toast.
                if (null == res) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                    return;
                }
                if (1 == res.code) {
                    worksInfos.get(position).setLookStatus(1);
                    ToastUtil.showToast(getActivity(), getString(R.string.goods_look_status_0));
                } else {
                    ToastUtil.showToast(getActivity(), res.desc);
                }
            }

            public void onCancelled(Exception cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) return;
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                // The loading indicator is hidden only while isOnPauseBefore is true.
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }
}
