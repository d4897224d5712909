/*
 * Shows one work (its ID comes from the "works_id" extra) with its header data and a paged comment
 * list in a pull-to-load-more list. Users can like, favourite, comment on, report, share and
 * follow from this screen. initData first fetches the header; only when that succeeds is a
 * WorksDetailsAdapter built around worksInfo and the shared comment list, and then comment pages
 * are fetched into that same list. Like, favourite, follow and report post form requests and patch
 * worksInfo and the header views in place. EventBus subscriptions keep comment counts and follow
 * state in step with other screens, and the activity posts its own like, follow and favourite
 * events in turn.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.WorksDetailsAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.CommentEvent;
import com.mirinex.wutongtai.event.FIndWithEvent;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.model.ReportModel;
import com.mirinex.wutongtai.model.WorksCommentModel;
import com.mirinex.wutongtai.model.WorksInfoModel;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ImageDisplayUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.CircleImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:
 * 作品详情
 */
public class WorksDetailsActivity extends BaseFragmentActivity implements PullRecyclerView.OnPullLoadMoreListener, TitleBar.OnRightClickListener, WorksDetailsAdapter.WorksActionListener, WorksDetailsAdapter.ZanUpdateListener {
    /**
     * Used both as the log tag and as the page name passed to the analytics start and end calls in
     * onResume and onPause.
     */
    private static final String TAG="WorksDetailsActivity";
    /**
     * Stops comment-page requests from overlapping. onLoadMore and commentEventBus set it to true,
     * and the comment request's onFinished sets it back to false.
     */
    private boolean isLoading = false;
    /**
     * Pages are 1-based. onLoadMore increments this before requesting, and a response for page 1
     * clears the list before adding to it.
     */
    private int pageIndex = 1;

    private LinearLayoutManager layoutManager;
    private TitleBar titleBar;
    private TextView tvToComment;
    private View layoutComment;
    private View layoutContect;
    private EditText chat_content;
    private TextView tvFace;
    private TextView tvPost;

    private PullRecyclerView pullRecyclerView;
    private WorksDetailsAdapter mRecyclerViewAdapter;
    private RecyclerView recyclerView;
    /**
     * The adapter is given this list by reference, so comments added here appear after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private ArrayList<WorksCommentModel.DataBean.CommentBean> list;
    /**
     * Holds the "works_id" extra. The ID goes into the header, comment, like and favourite
     * requests, into the fallback share link, and onto the comment screen's intent.
     */
    private String worksId = "";
    private WorksDetailsAdapter mAdapter;
    private ImageView ivZan;
    private ImageView ivCollec;
    private ImageView ivComment;
    private ImageView ivReport;
    private ImageView ivTopTo;
    private TextView tvZanCount;
    private TextView tvCommentCount;
    private EditText etContent;
    private LinearLayout llComment;

    /**
     * Stays null until the header response is parsed. Share, comment, follow, like, favourite and
     * report all read the work and its owner from this object.
     */
    private WorksInfoModel worksInfo = null;
    /**
     * Both intents are built once and reused. Extras set for one launch stay on the intent for
     * later launches unless they are overwritten.
     */
    private Intent commentIntent;
    private Intent designerIntent;
    /**
     * Set by commentEventBus when the first comment arrives while the list is empty, so that the
     * page-1 response refreshes the existing adapter instead of calling setAdapter again.
     */
    private boolean isComment = false;//是否刚评论过
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    //---------------作品点赞、收藏、评论、举报-------------------
    private boolean isZan;
    private boolean isCollec;
    /**
     * Holds the operation just sent by onClickWith, 1 to follow or 2 to unfollow, so that
     * onSuccess knows which button style and event to apply.
     */
    private int status = 0;//记录关注状态
    /**
     * Set just before a follow request from this screen, so that findWithEventBus skips the
     * FIndWithEvent this activity posts itself. It is cleared on error or on a failure code,
     * because no event is posted in those cases.
     */
    private boolean isLocalWith = false;//判断是不是本地关注操作
    /**
     * Retry action for the failure view. It reloads the header, and a successful header reload
     * then fetches comments again if the work has any.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            showLoading(false);
            sendHttpRequestDeatilsHeader();
        }
    };

    /**
     * The back-to-top button shows only while scrolling is idle and more than 10 items are above
     * the viewport. For example, first visible 12 and idle shows it; first visible 12 while
     * dragging, or first visible 5 when idle, hides it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            Logger.logDebug(TAG,"firstVisibleItemPosition=="+firstVisibleItemPosition);
            //判断RecyclerView的滚动状态
            if (firstVisibleItemPosition > 10 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                ivTopTo.setVisibility(View.VISIBLE);
            } else {
                ivTopTo.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initData() {
        // If the extra is missing this becomes null, and that null is then put into the request
        // maps.
        worksId = getIntent().getStringExtra("works_id");
        list = new ArrayList<>();
        commentIntent = new Intent(context, CommentActivity.class);
        designerIntent = new Intent(context, DesignerDetailActivity.class);
        // The header request is asynchronous. The adapter and the comment loading both start from
        // its success callback, not from here.
        sendHttpRequestDeatilsHeader();
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        // Only push-up loading at the bottom is active, which is why onRefresh has no body.
        pullRecyclerView.setPullRefreshEnable(false);
        pullRecyclerView.setPushRefreshEnable(true);
        pullRecyclerView.setOnPullLoadMoreListener(this);
        ivTopTo.setOnClickListener(this);
        // This setter installs a single scroll listener, which replaces any listener set earlier.
        recyclerView.setOnScrollListener(scrollListener);
        //下面评论、点赞、收藏、举报底部菜单
        ivZan.setOnClickListener(this);
        ivCollec.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivReport.setOnClickListener(this);

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tvToComment = (TextView) findViewById(R.id.tvToComment);
        layoutComment = findViewById(R.id.layoutComment);
        layoutContect = findViewById(R.id.layoutContect);
        // The input box, face button and post button are found inside layoutContect rather than at
        // the top level of the layout.
        chat_content = (EditText) layoutContect.findViewById(R.id.chat_content);
        tvFace = (TextView) layoutContect.findViewById(R.id.tvFace);
        tvPost = (TextView) layoutContect.findViewById(R.id.tvPost);
        ivTopTo = (ImageView) findViewById(R.id.ivTopTo);
        ivZan = (ImageView) findViewById(R.id.ivZan);
        ivCollec = (ImageView) findViewById(R.id.ivCollec);
        ivComment = (ImageView) findViewById(R.id.ivComment);
        ivReport = (ImageView) findViewById(R.id.ivReport);
        pullRecyclerView = (PullRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        // init() must run before getRecyclerView(). The cast on the next lines needs the list to
        // use a LinearLayoutManager, or it throws ClassCastException.
        pullRecyclerView.init();
        recyclerView = pullRecyclerView.getRecyclerView();
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }


    @Override
    public void onClick(View v) {
        // All of the bottom-bar and back-to-top views route through this one handler, and the
        // matching is done by identity against the fields.
        if (v == tvToComment) {
            //不做处理
        } else if (v == ivTopTo) {
            // The button is hidden right away instead of waiting for the scroll listener, which
            // only re-evaluates when the scroll state changes.
            pullRecyclerView.scrollToTop();
            ivTopTo.setVisibility(View.GONE);
        } else if (v == ivZan) {
            // Operate 2 removes an existing like and operate 1 adds one. sendZanHttp uses the same
            // value to choose how it updates the UI.
            if (isZan) {
                sendZanHttp(2);
            } else {
                sendZanHttp(1);
            }
        } else if (v == ivCollec) {
            if (isCollec) {
                sendCollecHttp(2);
            } else {
                sendCollecHttp(1);
            }
        } else if (v == ivComment) {
            //判断登录没有
            if (!UserPrefs.isLogin(context)) {
                startToNextActivity(LoginGuideActivity.class);
            } else {
                commentIntent.putExtra("from_find", true);
                commentIntent.putExtra("search_word", "");
                // gam_type 1 marks a comment on the work itself; onClickItem sends 2 for a reply.
                // filter_id carries the work ID here and the reply object ID there.
                commentIntent.putExtra("gam_type", 1);//1表示评论作品
                commentIntent.putExtra("works_id", worksId);//作品ID
                commentIntent.putExtra("filter_id", worksId);//过滤作品评论
                // Reads the owner ID from worksInfo, so this branch depends on the header having
                // loaded.
                commentIntent.putExtra("designer_id", worksInfo.getData().getWorksInfo().getMemberId() + "");//设计者
                startActivity(commentIntent);
                overridePendingTransition(R.anim.push_bottom_in, 0);//底部推出
            }
        } else if (v == ivReport) {
            // Report types are fetched on the first click; getReportHttp shows the dialog itself
            // once they arrive. Later clicks reuse the cached lists.
            if (reportItemList == null || reportItemList.size() <= 0) {
                getReportHttp();
            } else {
                DialogUtil.showReportDialog(WorksDetailsActivity.this, -1, reportList.toArray(new String[reportList.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is opened with -1 as its initial choice. A negative index
                        // shows a "please select" toast and leaves the dialog open.
                        if (which < 0) {
                            ToastUtil.showToast(context, getString(R.string.please_select));
                        } else {
                            // reportList and reportItemList are filled in the same order, so the
                            // chosen row index also indexes the report type ID.
                            sendReportHttp(String.valueOf(reportItemList.get(which).getReportTypeId()));
                            dialog.cancel();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {
        // Ignores repeat triggers while a page is still loading. After page 1, the first load-more
        // asks for page 2.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            sendHttpRequestComment();
        }
    }

    @Override
    public void onRightClick() {
        // Each field is read inside its own try block, so a missing part of worksInfo leaves that
        // value empty; a missing title falls back to the works_details string.
        String url = "";
        String title = "";
        try {
            url = worksInfo.getData().getWorksInfo().getDetailUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String coverUrl = "";
        try {
            coverUrl = worksInfo.getData().getWorksInfo().getCoverUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            title = worksInfo.getData().getWorksInfo().getWorksTitle();
        } catch (Exception e) {
            title = getString(R.string.works_details);
            e.printStackTrace();
        }
        String nickName = "";
        try {
            nickName = worksInfo.getData().getWorksInfo().getNickName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no detail URL, the share link is URL_WORKS_SHARE followed by the work ID, and that
        // same link is formatted into the share text with the nickname and title.
        if (TextUtils.isEmpty(url)) {
            showShare(getString(R.string.app_name), String.format(getString(R.string.share_content), nickName, title, ApiUrls.URL_WORKS_SHARE + worksId), ApiUrls.URL_WORKS_SHARE + worksId, coverUrl);
        } else {
            showShare(getString(R.string.app_name), String.format(getString(R.string.share_content), nickName, title, worksInfo.getData().getWorksInfo().getDetailUrl()), url, coverUrl);
        }

    }

    @Override
    public void onClickItem(int position) {
        // Saves which comment is being answered. commentEventBus later inserts a state-2 reply
        // into that comment's reply list.
        this.comIndex = position;
        // Prefills the input with "@" plus the commenter's name and a trailing space.
        commentIntent.putExtra("search_word", "@" + list.get(position).getFromWho() + " ");
        commentIntent.putExtra("from_find", false);
        commentIntent.putExtra("gam_type", 2);//2表示回复评论
        commentIntent.putExtra("works_id", worksId);//作品ID
        // filter_id carries the reply object ID of the tapped comment, while designer_id here is
        // the commenter's member ID rather than the work owner's.
        commentIntent.putExtra("filter_id", list.get(position).getReplyObjectId());//过滤二级评论
        commentIntent.putExtra("designer_id", list.get(position).getMemberId());//设计者
        // category_id is only set on this path. Because commentIntent is reused, the value stays
        // on the intent for later launches from the bottom comment button.
        commentIntent.putExtra("category_id", worksInfo.getData().getWorksInfo().getMemberId() + "");//作品设计者id

        startActivity(commentIntent);
        overridePendingTransition(R.anim.push_bottom_in, 0);//底部推出
    }

    @Override
    public void onClickUser(String memberId) {
        // from_find is false on this path, and the same designerIntent is reused for every user
        // tap.
        designerIntent.putExtra("designer_id", memberId);
        designerIntent.putExtra("from_find", false);
        startActivity(designerIntent);
    }

    @Override
    public void onClickWith(final int designerId, final TextView tvWith) {
        if (!UserPrefs.isLogin(context)) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        // Set before the request goes out, so the FIndWithEvent posted on success is ignored by
        // this activity's own subscriber.
        isLocalWith = true;
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("fansId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("objectId", String.valueOf(designerId));
        if (1 == worksInfo.getData().getWorksInfo().getToMemberStatus()) {
            //取消关注
            map.put("operate", String.valueOf(2));
            status = 2;
        } else {
            //关注
            map.put("operate", String.valueOf(1));
            status = 1;
        }
        HttpUtil.postAndCache(context, ApiUrls.URL_FOLLOW, map, false, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                isLocalWith = false;
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                // On code 1 the model, the passed-in button's text, colour and background, and a
                // FIndWithEvent (designer ID, new state 0 or 1, 0) are all updated so other
                // screens can follow.
                BaseBean responseBean = JSON.parseObject(response, BaseBean.class);
                if (responseBean == null) {
                    isLocalWith = false;
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    if (1 == responseBean.code) {
                        if (status == 2) {
                            worksInfo.getData().getWorksInfo().setToMemberStatus(0);
                            tvWith.setText(context.getString(R.string.designer_with));
                            tvWith.setTextColor(context.getResources().getColor(R.color.yellow));
                            tvWith.setBackgroundResource(R.drawable.btn_with_y);
                            //创建消息实体类对象
                            FIndWithEvent event = new FIndWithEvent(Integer.valueOf(designerId), 0, 0);
                            //调用EventBus 中的post()方法向订阅者发送消息
                            EventBusHolder.getEventBus().post(event);
                            ToastUtil.showToast(context, getString(R.string.cancel_attention));

                        } else {
                            worksInfo.getData().getWorksInfo().setToMemberStatus(1);
                            tvWith.setText(context.getString(R.string.designer_with_already));
                            tvWith.setTextColor(context.getResources().getColor(R.color.text_default_6));
                            tvWith.setBackgroundResource(R.drawable.btn_with_g);
                            //创建消息实体类对象
                            FIndWithEvent event = new FIndWithEvent(Integer.valueOf(designerId), 1, 0);
                            //调用EventBus 中的post()方法向订阅者发送消息
                            EventBusHolder.getEventBus().post(event);
                            ToastUtil.showToast(context, getString(R.string.focus_success));
                        }
                    } else {
                        // A failure code means no event will be posted, so the flag is cleared
                        // here to keep the next outside follow event from being skipped.
                        isLocalWith = false;
                        ToastUtil.showToast(context, responseBean.desc);
                    }
                }
            }

            public void onCancelled(Exception e) {
            }

            // Runs after both success and error, so the loading view is hidden in every outcome.
            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws if the same subscriber is registered
        // twice. initView must come before initData and initListener, since both use the views
        // found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_details);
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }
        initView();
        initData();
        initListener();
    }


    @Override
    public void onUpdateZanListener(TextView tvZanCount, RelativeLayout zanLayout, CircleImageView[] zanUsers) {
        if (tvZanCount != null && zanLayout != null && zanUsers != null) {
            this.tvZanCount = tvZanCount;
            this.zanLayout = zanLayout;
            for (int i = 0; i < zanUsers.length; i++) {
                zanUserArr[i] = zanUsers[i];
            }
        }
    }

    /**
     * Row of liker avatars taken from the adapter. The like handler hides it when the count drops
     * to zero.
     */
    private RelativeLayout zanLayout;//赞用户布局

    /**
     * 初始化布局
     *
     * @param worksInfoBean
     */
    private void initLayoutComment(WorksInfoModel.DataBean.WorksInfoBean worksInfoBean) {
        //是否点赞状态
        if (1 == worksInfoBean.getGoodStatus()) {
            // A status of 1 means the work is already liked or favourited; any other value means
            // it is not. The isZan and isCollec flags set here drive onClick's toggles.
            ivZan.setImageResource(R.drawable.icon_com_zan_p);
            isZan = true;
        } else {
            ivZan.setImageResource(R.drawable.icon_com_zan_w);
            isZan = false;
        }
        //是否收藏状态
        if (1 == worksInfoBean.getFavoriteStatus()) {
            ivCollec.setImageResource(R.drawable.icon_com_collect_p);
            isCollec = true;
        } else {
            ivCollec.setImageResource(R.drawable.icon_com_collect);
            isCollec = false;
        }
        // The bottom bar becomes visible only after a successful header load, which is the only
        // caller.
        layoutComment.setVisibility(View.VISIBLE);
    }

    /**
     * 发送点赞请求
     *
     * @param status
     */
    private void sendZanHttp(final int status) {
        // status 1 likes and any other value cancels. The login and network checks return before
        // any loading view or request starts.
        if (!UserPrefs.isLogin(context)) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("objectId", String.valueOf(worksId));
        map.put("operate", String.valueOf(status));
        // Removing the listener blocks repeat taps while the request is in flight; onFinished
        // restores it.
        ivZan.setOnClickListener(null);

        HttpUtil.postAndCache(context, ApiUrls.URL_ZAN, map, false, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                BaseBean responseBean = JSON.parseObject(response, BaseBean.class);
                if (responseBean == null) {
                    return;
                }
                if (1 == responseBean.code) {
                    // Any successful status other than 1 is a cancel. The current user is removed
                    // from goodMember by matching the member ID parsed from prefs, and only the
                    // first match is removed.
                    if (status != 1) {
                        //作品取消点赞
                        ivZan.setImageResource(R.drawable.icon_com_zan_w);
                        ToastUtil.showToast(context, getString(R.string.cancel_zan));
                        List<WorksInfoModel.DataBean.WorksInfoBean.GoodMemberBean> goodList = worksInfo.getData().getWorksInfo().getGoodMember();
                        if (goodList == null) {
                            goodList = new ArrayList<>();
                        }
                        for (int i = 0; i < goodList.size(); i++) {
                            if (goodList.get(i).getMemberId() == Integer.valueOf(UserPrefs.getMemberId(context))) {
                                goodList.remove(i);
                                break;
                            }
                        }
                        worksInfo.getData().getWorksInfo().setGoodMember(goodList);
                        int goodCount = worksInfo.getData().getWorksInfo().getGoodCount();
                        // The pre-decrement stores and uses the new count, so 5 becomes 4 and "4"
                        // is shown. A result of 0 hides both the count and the avatar row.
                        worksInfo.getData().getWorksInfo().setGoodCount(--goodCount);
                        if (goodCount > 0) {
                            tvZanCount.setText(String.format(context.getString(R.string.works_zan_count), goodCount));
                            tvZanCount.setVisibility(View.VISIBLE);
                            // Fills the 10 avatar slots from the front of goodList and hides any
                            // slots beyond the list's size. The slots are the views handed over by
                            // onUpdateZanListener.
                            for (int i = 0; i < 10; i++) {
                                if (i < goodList.size()) {
                                    ImageDisplayUtil.displayImage(goodList.get(i).getHeadImg(), zanUserArr[i]);
                                    zanUserArr[i].setVisibility(View.VISIBLE);
                                } else {
                                    zanUserArr[i].setVisibility(View.GONE);
                                }
                            }
                            zanLayout.setVisibility(View.VISIBLE);
                        } else {
                            tvZanCount.setVisibility(View.GONE);
                            zanLayout.setVisibility(View.GONE);
                        }
                        //创建消息实体类对象
                        ZanEvent event = new ZanEvent(-1);
                        //调用EventBus 中的post()方法向订阅者发送消息
                        EventBusHolder.getEventBus().post(event);
                        isZan = false;
                    } else {
                        //作品点赞
                        ivZan.setImageResource(R.drawable.icon_com_zan_p);
                        ToastUtil.showToast(context, getString(R.string.zan_success));
                        // The new like uses the stored head image and member ID and is inserted at
                        // index 0, so the user's avatar appears first in the row.
                        WorksInfoModel.DataBean.WorksInfoBean.GoodMemberBean goodMemberBean = new WorksInfoModel.DataBean.WorksInfoBean.GoodMemberBean();
                        goodMemberBean.setHeadImg(UserPrefs.getString(context, "head_img_url"));
                        goodMemberBean.setMemberId(Integer.valueOf(UserPrefs.getMemberId(context)));
                        List<WorksInfoModel.DataBean.WorksInfoBean.GoodMemberBean> goodList = worksInfo.getData().getWorksInfo().getGoodMember();
                        if (goodList == null) {
                            goodList = new ArrayList<>();
                        }
                        goodList.add(0, goodMemberBean);
                        worksInfo.getData().getWorksInfo().setGoodMember(goodList);
                        int goodCount = worksInfo.getData().getWorksInfo().getGoodCount();
                        // The pre-increment stores and displays the new count, so 4 becomes 5. The
                        // avatar row is always shown after a like.
                        worksInfo.getData().getWorksInfo().setGoodCount(++goodCount);
                        tvZanCount.setText(String.format(context.getString(R.string.works_zan_count), goodCount));
                        tvZanCount.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 10; i++) {
                            if (i < goodList.size()) {
                                ImageDisplayUtil.loadGlideImage(context, goodList.get(i).getHeadImg(), zanUserArr[i]);
                                zanUserArr[i].setVisibility(View.VISIBLE);
                            } else {
                                zanUserArr[i].setVisibility(View.GONE);
                            }
                        }
                        zanLayout.setVisibility(View.VISIBLE);
                        //创建消息实体类对象
                        ZanEvent event = new ZanEvent(1);
                        //调用EventBus 中的post()方法向订阅者发送消息
                        EventBusHolder.getEventBus().post(event);
                        isZan = true;
                    }

                } else {
                    ToastUtil.showToast(context, responseBean.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                // Restores the tap listener that was removed before the request, whatever the
                // outcome.
                ivZan.setOnClickListener(WorksDetailsActivity.this);
                hideLoading();
            }
        });
    }

    /**
     * 发送收藏请求
     *
     * @param status 1  收藏，2  取消收藏
     */
    private void sendCollecHttp(final int status) {
        // status 1 adds a favourite and 2 removes it. favoriteType is fixed at 1, and worksType is
        // copied from the loaded work.
        if (!UserPrefs.isLogin(context)) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("favoriteType", String.valueOf(1));
        map.put("worksType", String.valueOf(worksInfo.getData().getWorksInfo().getWorksType()));
        map.put("objectId", String.valueOf(worksId));
        map.put("operate", String.valueOf(status));

        HttpUtil.postAndCache(context, ApiUrls.URL_COLLECT, map, false, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                BaseBean responseBean = JSON.parseObject(response, BaseBean.class);
                if (responseBean != null && 1 == responseBean.code) {
                    // Both branches post the same BindGamEvent(true, null, 0, null), so
                    // subscribers learn only that favourites changed, not in which direction.
                    if (status == 1) {
                        //收藏
                        ivCollec.setImageResource(R.drawable.icon_com_collect_p);
                        ToastUtil.showToast(context, getString(R.string.collect_success));
                        //创建消息实体类对象
                        BindGamEvent event = new BindGamEvent(true, null, 0, null);
                        //调用EventBus 中的post()方法向订阅者发送消息
                        EventBusHolder.getEventBus().post(event);
                        isCollec = true;
                    } else {
                        //取消收藏
                        ivCollec.setImageResource(R.drawable.icon_com_collect);
                        ToastUtil.showToast(context, getString(R.string.cancel_collect));
                        //创建消息实体类对象
                        BindGamEvent event = new BindGamEvent(true, null, 0, null);
                        //调用EventBus 中的post()方法向订阅者发送消息
                        EventBusHolder.getEventBus().post(event);
                        isCollec = false;
                    }

                } else {
                    // A null parse result falls back to the generic data-error text; otherwise the
                    // server's desc is shown.
                    ToastUtil.showToast(context, responseBean == null ? getString(R.string.data_error) : responseBean.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    //---------------作品点赞、收藏、评论、举报-------------------

    //-------------------------------举报---------------------------------------
    private ArrayList<ReportModel.DataBean.ReportTypeBean> reportItemList;
    private ArrayList<String> reportList;

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so that events stop reaching this activity once
        // it is destroyed.
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    /**
     * 确定按钮事件
     *
     * @param type
     */
    private void sendReportHttp(String type) {
        // The report targets the work's owner (objectId) and the work itself (contentId), with
        // type 1 and the chosen report type ID as reportType.
        if (!UserPrefs.isLogin(context)) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("reporterId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("objectId", String.valueOf(worksInfo.getData().getWorksInfo().getMemberId()));
        map.put("contentId", String.valueOf(worksInfo.getData().getWorksInfo().getWorksId()));
        map.put("type", String.valueOf(1));
        map.put("reportType", type);
        HttpUtil.postAndCache(context, ApiUrls.URL_REPORT, map, false, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                BaseBean responseBean = JSON.parseObject(response, BaseBean.class);
                if (responseBean != null && 1 == responseBean.code) {
                    ToastUtil.showToast(context, getString(R.string.report_success));
                } else {
                    ToastUtil.showToast(context, responseBean == null ? getString(R.string.data_error) : responseBean.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    /**
     * Loads the report types. On success it opens the same selection dialog that onClick opens
     * when the lists are already cached.
     */
    private void getReportHttp() {
        if (!UserPrefs.isLogin(context)) {
            startToNextActivity(LoginGuideActivity.class);
            return;
        }
        showLoading(false);
        HttpUtil.postWithCacheExpiry(context, ApiUrls.URL_REPORT_TYPE, null, true, 100, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                ReportModel responseBean = JSON.parseObject(response, ReportModel.class);
                if (responseBean != null && 1 == responseBean.code && responseBean.getData() != null && responseBean.getData().getReportType() != null) {
                    // Both lists are rebuilt from scratch on each successful load, so a repeat
                    // fetch cannot leave duplicate entries.
                    reportList = new ArrayList<>();
                    reportItemList = new ArrayList<>();
                    reportItemList.addAll(responseBean.getData().getReportType());
                    for (int i = 0; i < reportItemList.size(); i++) {
                        reportList.add(reportItemList.get(i).getReportTypeName());
                    }
                    DialogUtil.showReportDialog(WorksDetailsActivity.this, -1, reportList.toArray(new String[reportList.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which < 0) {
                                ToastUtil.showToast(context, getString(R.string.please_select));
                            } else {
                                sendReportHttp(String.valueOf(reportItemList.get(which).getReportTypeId()));
                                dialog.cancel();
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(context, responseBean == null ? getString(R.string.data_error) : responseBean.desc);
                }
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }
    //-------------------------------举报---------------------------------------

    /**
     * 获取评论数据
     */
    public void sendHttpRequestComment() {
        // Requests 10 comments for the current pageIndex. onLoadMore, the header success path and
        // commentEventBus all call this.
        showLoading(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("worksId", worksId);
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.postAndCache(context, ApiUrls.URL_WORKS_COMMENT, map, true, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                Logger.logError("WorksDetailsActivity", "onError==" + e.getMessage());
                ToastUtil.showToast(context, getString(R.string.data_error));
                // Shows the failure view, whose retry button reloads the header rather than
                // repeating this page request.
                loadingFail(failListener, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                // Both this callback and onFinished return early unless the inherited
                // isOnPauseBefore flag is true.
                if (!isOnPauseBefore) {
                    return;
                }
                WorksCommentModel responseBean = JSON.parseObject(response, WorksCommentModel.class);
                if (responseBean != null && responseBean.code == 1 && responseBean.getData() != null) {
                    // Page 1 replaces the list contents, and later pages append to them.
                    if (1 == pageIndex) {
                        list.clear();
                    }
                    // When the returned page is the last one, the footer is hidden and push
                    // loading is turned off. For example, pageIndex 3 with pageCount 3 stops
                    // paging, while 2 of 3 keeps it on.
                    if (responseBean.getData().getPageIndex() >= responseBean.getData().getPageCount()) {
                        mRecyclerViewAdapter.setFooterVisible(false);
                        pullRecyclerView.setPushRefreshEnable(false);
                    } else {
                        mRecyclerViewAdapter.setFooterVisible(true);
                        pullRecyclerView.setPushRefreshEnable(true);
                    }
                    list.addAll(responseBean.getData().getComment());
                    // The first page after a header load attaches the adapter to the list. Later
                    // pages, and the page-1 reload triggered by a new comment, only notify the
                    // adapter that was already attached.
                    if (1 == pageIndex && !isComment) {
                        pullRecyclerView.setAdapter(mRecyclerViewAdapter);
                    } else {
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    String desc = responseBean == null ? getString(R.string.data_error) : responseBean.desc;
                    ToastUtil.showToast(context, desc);
                    loadingFail(failListener, desc);
                }
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
                // Ends the load-more animation and clears isLoading so the next scroll to the
                // bottom can request another page.
                pullRecyclerView.setPullLoadMoreCompleted();
                isLoading = false;
            }
        });
    }

    /**
     * 展示头部视图数据
     */
    public void sendHttpRequestDeatilsHeader() {
        showLoading(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("worksId", worksId);
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        // Header request for the work. Its success path creates the adapter, so nothing else on
        // this screen can render before it returns.
        HttpUtil.postAndCache(context, ApiUrls.URL_WORKS_INFO, map, true, new ResponseCallback() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                hideLoading();
                loadingFail(failListener, getString(R.string.data_error));
            }

            @Override
            public void onSuccess(String response) {
                //访问过程中，页面已经离开
                if (!isOnPauseBefore) {
                    return;
                }
                // The parsed result is stored even when the code reports failure, so worksInfo can
                // be non-null while its data is missing.
                worksInfo = JSON.parseObject(response, WorksInfoModel.class);
                if (worksInfo == null) {
                    loadingFail(failListener, getString(R.string.data_error));
                } else {
                    if (worksInfo.code == 1 && worksInfo.getData() != null && worksInfo.getData().getWorksInfo() != null) {
                        // A new adapter is built on each successful header load. Its footer starts
                        // hidden until a comment page says more pages exist.
                        mRecyclerViewAdapter = new WorksDetailsAdapter(context, list, worksInfo);
                        mRecyclerViewAdapter.setFooterVisible(false);
                        mRecyclerViewAdapter.setWorksActionListener(WorksDetailsActivity.this);
                        mRecyclerViewAdapter.setZanListener(WorksDetailsActivity.this);
                        initLayoutComment(worksInfo.getData().getWorksInfo());
                        // Comments are fetched only when the work has some. Otherwise the adapter
                        // is attached right away with the empty list, and the loading view is
                        // hidden here because no comment request will hide it.
                        if (worksInfo.getData().getWorksInfo().getCommentCount() > 0) {
                            sendHttpRequestComment();
                        } else {
                            pullRecyclerView.setAdapter(mRecyclerViewAdapter);
                            hideLoading();
                        }
                    } else {
                        hideLoading();
                        loadingFail(failListener, worksInfo.desc);
                    }
                }
            }

            public void onCancelled(Exception e) {
                hideLoading();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * -1 means no comment has been tapped yet, and in that case state-2 reply events are not
     * inserted anywhere.
     */
    private int comIndex = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEventBus(CommentEvent event) {
        if (event.isSuccess) {
            //刷新列表
            int commentCount = worksInfo.getData().getWorksInfo().getCommentCount();
            worksInfo.getData().getWorksInfo().setCommentCount(++commentCount);
            mRecyclerViewAdapter.setWorksInfo(worksInfo.getData().getWorksInfo());
            // With no rows to insert into, page 1 is reloaded instead. Setting isLoading first
            // keeps load-more from firing during that reload.
            if (list.size() == 0) {
                isLoading = true;
                pageIndex = 1;
                isComment = true;
                sendHttpRequestComment();
            } else {
                // State 1 puts a new top-level comment at the head of the list. State 2 puts a
                // reply at the head of the saved comment's reply list, creating that list if it is
                // null.
                if (1 == event.state) {
                    list.add(0, event.commentBean);
                } else if (2 == event.state) {
                    if (-1 != comIndex) {
                        List<WorksCommentModel.DataBean.CommentBean> listReplay = list.get(comIndex).getReply();
                        if (listReplay == null) {
                            listReplay = new ArrayList<>();
                            list.get(comIndex).setReply(listReplay);
                        }
                        listReplay.add(0, event.commentBean);
                    }
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 监听关注事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findWithEventBus(FIndWithEvent event) {
        // Skips the one event this activity posted itself after a local follow, then clears the
        // flag so later events from elsewhere are handled.
        if (isLocalWith) {
            isLocalWith = false;
            return;
        }
        // Only events about this work's owner matter. State 1 marks the owner as followed and
        // state 0 as not followed, and the adapter then redraws from worksInfo.
        if (event.designerId == worksInfo.getData().getWorksInfo().getMemberId()) {
            if (1 == event.state) {
                worksInfo.getData().getWorksInfo().setToMemberStatus(1);
            } else if (event.state == 0) {
                worksInfo.getData().getWorksInfo().setToMemberStatus(0);
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Ten slots for liker avatars, matching the fixed 10-slot loops in sendZanHttp.
     * onUpdateZanListener fills them.
     */
    private CircleImageView[] zanUserArr = new CircleImageView[10];

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page tracking in both analytics libraries, using TAG as the page name.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under TAG in both analytics libraries and records a "works_details"
        // event on every resume.
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
        //统计页面事件
        PageStatistics.onEvent(this, "works_details");
    }
}
