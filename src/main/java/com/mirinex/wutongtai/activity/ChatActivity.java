/*
 * Runs a one-to-one message screen with another member: it loads the chat history page by page
 * from the server, prepends older pages when the user drags the list down, and posts new messages.
 * Server responses arrive in ResponseCallback methods, which either change the shared chatsInfo
 * list directly or hand work to the handler, which updates the list position, the pull-down state,
 * the emoji panel and failed-send marks. onCreate must run initView, initData and initListener in
 * that order, because each step uses views or fields set by the one before. pageIndex and
 * isRefresh together track which history page is being fetched and whether a fetch is in progress.
 */
package com.mirinex.wutongtai.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.ChatMsgAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.ChatMsgEntity;
import com.mirinex.wutongtai.model.ChatMsgModel;
import com.mirinex.wutongtai.util.DateUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.DropDownListView;
import com.tendcloud.tenddata.TCAgent;

import analytics.page.stats.PageStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseFragmentActivity implements DropDownListView.OnDropDownListener, ChatMsgAdapter.OnFailClickListener {

    private static final String TAG = "ChatActivity";

    /**
     * What codes the handler switches on; the values only need to differ from each other.
     */
    private static final int REFRESH_PAGE = 1023;
    private static final int REFRESH_LAST_PAGE = 1024;
    private static final int SHOW_EMOJI_VIEW = 1025;
    private static final int SHOW_SOFT_INPUT = 1026;
    private static final int MSG_SEND_FAIL = 1027;
    private InputMethodManager mImm;

    /**
     * The same list instance is handed to ChatMsgAdapter, so every add, clear or reorder here is
     * what the list view shows after the adapter is notified; oldest messages sit at the front.
     */
    private List<ChatMsgModel.DataBean.TagsBean> chatsInfo = null;//聊天记录
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();// 消息对象数组
    private ChatMsgAdapter mAdapter;// 消息视图的Adapter
    private DropDownListView chatListView;
    /**
     * The 1-based history page requested next; onDropDown raises it before fetching and
     * cancelDropDownPage lowers it again when that fetch yields nothing.
     */
    private int pageIndex = 1;

    private String otherId;//设计师id
    private String title;
    private int msgType;

    private Window mWindow;
    private RelativeLayout parentLayout;
    private LinearLayout emoticonsCover;//表情布局
    private EditText etContent;//编辑框
    private TextView tvFace;
    private TextView tvPost;

    /**
     * True while a pull-down fetch is in flight; it keeps onDropDown from starting a second one
     * and tells cancelDropDownPage whether there is a page increment to undo.
     */
    private boolean isRefresh = false;
    private TitleBar titleBar;

    /**
     * Created while the activity is being constructed, so it runs messages on that thread's
     * looper, and each message is handled in the order it was sent.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 刷新上一页
                case REFRESH_PAGE:
                    // 刷新时 列表的位置
                    final List<ChatMsgModel.DataBean.TagsBean> list = (List<ChatMsgModel.DataBean.TagsBean>) msg.obj;
                    // The fetched page is put in front of the current messages, and the old first
                    // message moves to index position. For example, 10 fetched plus 15 shown gives
                    // 25 rows, and selecting row 10 keeps the previously top message in view.
                    final int position = list.size();
                    list.addAll(chatsInfo);
                    chatsInfo.clear();
                    chatsInfo.addAll(list);
                    // Posting defers the selection until the list view has processed the new rows,
                    // so the position is valid when it is applied.
                    chatListView.post(new Runnable() {
                        @Override
                        public void run() {
                            chatListView.setSelection(position);// 设置刷新前最后一条消息位置
                        }
                    });
                    // 再次允许刷新更多数据
                    chatListView.setDropDownStyle(true);
                    chatListView.onDropDownComplete();// 刷新完后一定要回调刷新方法，否则不能再刷新
                    // Clearing the flag lets the next onDropDown start another fetch.
                    isRefresh = false;
                    break;
                // Sent right after REFRESH_PAGE for the final page, so it runs second and leaves
                // pull-down disabled even though REFRESH_PAGE just enabled it.
                case REFRESH_LAST_PAGE:
                    chatListView.onDropDownComplete();// 刷新完后一定要回调刷新方法，否则不能再刷新
                    // 停止刷新更多数据
                    chatListView.setDropDownStyle(false);
                    isRefresh = false;
                    break;
                // The emoji panel and the soft keyboard are switched through the handler;
                // SHOW_SOFT_INPUT hides the panel again.
                case SHOW_EMOJI_VIEW:
                    emoticonsCover.setVisibility(View.VISIBLE);
                    break;
                case SHOW_SOFT_INPUT:
                    emoticonsCover.setVisibility(View.GONE);
                    break;
                case MSG_SEND_FAIL:
                    // obj is the message that was sent; its position may have moved since. -1 is
                    // the same failed mark the offline path sets.
                    ((ChatMsgModel.DataBean.TagsBean) msg.obj).setMsgSendStatus(-1);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setSwipeBackEnable(false);
        initView();
        initData();
        initListener();
    }


    @Override
    public void initView() {
        chatListView = (DropDownListView) findViewById(R.id.chat_list);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);
        tvFace = (TextView) findViewById(R.id.tvFace);
        etContent = (EditText) findViewById(R.id.chat_content);
        tvPost = (TextView) findViewById(R.id.tvPost);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

    }

    @Override
    public void initData() {
        tvPost.setText(getString(R.string.publish_1));
        mWindow = getWindow();
        otherId = getIntent().getStringExtra("designer_id");//获取用户id
        // Messaging yourself is refused. finish() does not stop this method, so the remaining
        // setup still runs before the activity closes.
        if (UserPrefs.getMemberId(context).equals(otherId)) {
            ToastUtil.showToast(context, getString(R.string.can_not_message_yourself));
            finish();
        }
        title = getIntent().getStringExtra("browser_title");
        // When the extra is missing msgType is 1, which selects the message-board title and is
        // sent with every new message.
        msgType = getIntent().getIntExtra("works_id", 1);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        chatsInfo = new ArrayList<>();
        // The adapter wraps chatsInfo itself, so the list must be created before the adapter and
        // must never be replaced, only mutated.
        mAdapter = new ChatMsgAdapter(this, chatsInfo);
        chatListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        tvPost.setOnClickListener(this);
        tvFace.setOnClickListener(this);
        chatListView.setOnDropDownListener(this);
        mAdapter.setOnFailListener(this);

        // Without a partner id nothing is loaded; only a toast is shown and the title stays at its
        // layout default.
        if(TextUtils.isEmpty(otherId)){
            ToastUtil.showToast(context,getString(R.string.data_error));
        }else {
            // Types 0, 1 and 2 choose the title; for any other value the title is left as it is,
            // but history is still loaded.
            if (msgType == 0) {
                titleBar.setTitle(getString(R.string.off_note));
            } else if (msgType == 1) {
                if (TextUtils.isEmpty(title)) {
                    titleBar.setTitle(getString(R.string.message_board));
                } else {
                    titleBar.setTitle(title);
                }
            } else if (msgType == 2) {
                titleBar.setTitle(getString(R.string.msg_activity));//消息动态
            }
            showLoading(true);
            getChatHistoryHttp();
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are ignored, which keeps a double tap
        // from sending the same text twice.
        if(ToastUtil.isRapidClick()){
            return;
        }
        if(v == tvPost){
            // Empty input does nothing. Otherwise a message entry is built locally from stored
            // user data and shown right away, before the server answers.
            if(etContent.getText().length()>0){
                ChatMsgModel.DataBean.TagsBean sendMsgInfo = new ChatMsgModel.DataBean.TagsBean();
                sendMsgInfo.setContent(etContent.getText().toString());
                sendMsgInfo.setMemberId(UserPrefs.getMemberId(context));
                sendMsgInfo.setToken(UserPrefs.getToken(context));
                sendMsgInfo.setOtherId(otherId);
                sendMsgInfo.setUserHead(UserPrefs.getString(context,"head_img_url"));
                sendMsgInfo.setMsgType(msgType);
                sendMsgInfo.setCreateTime(DateUtil.formatDateTimeWithSeconds(System.currentTimeMillis()));
                // The current time in milliseconds becomes the message's id; the send response
                // echoes it back to confirm delivery.
                sendMsgInfo.setMsgTimeId(String.valueOf(System.currentTimeMillis()));
                // With a network the entry is added and then sent. Without one it is added already
                // marked failed (-1) and no request is made.
                if(NetworkUtil.checkNetwork(context)){
                    chatsInfo.add(sendMsgInfo);
                    // The entry was just appended, so its index is the last position.
                    sendMsgToOther(sendMsgInfo,chatsInfo.size()-1);
                }else {
                    sendMsgInfo.setMsgSendStatus(-1);
                    chatsInfo.add(sendMsgInfo);
                    ToastUtil.showToast(context,getString(R.string.hint_not_net));
                }

                // The input is cleared and the adapter is refreshed in both branches, so the new
                // entry appears whether it was sent or marked failed.
                etContent.setText("");
                mAdapter.notifyDataSetChanged();
            }


        }else if(v == tvFace){
            // The keyboard is hidden first, then the emoji panel is shown through the handler.
            mImm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            handler.sendEmptyMessage(SHOW_EMOJI_VIEW);
        }
    }

    @Override
    public void onClickFail(int index, final int msgType) {
        // A failed-message tap currently only shows the tapped index in a toast; no resend is
        // attempted.
        ToastUtil.showToast(context, "position==" + index);
    }

    /**
     * 获取聊天记录
     */
    public void getChatHistoryHttp() {
        // Requests one page of 10 messages at pageIndex for the current member and otherId.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(this.context));
        params.put("token", UserPrefs.getToken(this.context));
        params.put("otherId", otherId);
        params.put("pageSize", String.valueOf(10));
        params.put("pageIndex", String.valueOf(pageIndex));
        HttpUtil.post(context, ApiUrls.CHAT_HISTORY_URL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // While isOnPauseBefore is false, the callbacks return at once and touch no views
                // or state.
                if (!isOnPauseBefore) {
                    return;
                }
                ChatMsgModel chatMsgModel = JSON.parseObject(result, ChatMsgModel.class);
                if (null == chatMsgModel) {
                    // An unparseable response undoes any pending page increment and ends the
                    // pull-down animation.
                    cancelDropDownPage();
                    chatListView.onDropDownComplete();
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    if (1 == chatMsgModel.code) {
                        if (chatMsgModel.getData() != null && chatMsgModel.getData().getTag() != null && chatMsgModel.getData().getTag().size() > 0) {
                            // A first-page load discards what is shown, so the handler's prepend
                            // starts from an empty list.
                            if (1 == pageIndex) {
                                chatsInfo.clear();
                            }
                            //刷新动画
                            Message msg = new Message();
                            // The page is passed to the handler, which merges it into chatsInfo
                            // and restores the scroll position.
                            msg.what = REFRESH_PAGE;
                            msg.obj = chatMsgModel.getData().getTag();
                            handler.sendMessage(msg);
                            //已经是最后一页了
                            if (chatMsgModel.getData().getPageIndex() >= chatMsgModel.getData().getPageCount()) {
                                // Compares the server's page index with its page count; on the
                                // last page, pull-down loading is switched off after the merge.
                                handler.sendEmptyMessage(REFRESH_LAST_PAGE);
                            }
                        } else {
                            // An empty page is treated like a failed fetch: the page number goes
                            // back and the animation stops.
                            cancelDropDownPage();
                            chatListView.onDropDownComplete();
                        }

                    } else {
                        // A non-1 code is an error; its description is shown and the page number
                        // is rolled back.
                        cancelDropDownPage();
                        chatListView.onDropDownComplete();
                        ToastUtil.showToast(context, chatMsgModel.desc);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }
                cancelDropDownPage();
                chatListView.onDropDownComplete();
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception cex) {

            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                // The loading view is hidden once the request ends, whatever the outcome.
                hideLoading();
            }
        });
    }

    /**
     * 向服务器发送消息
     */
    public void sendMsgToOther(final ChatMsgModel.DataBean.TagsBean tagBean, final int index) {
        // Every value is taken from the entry itself, so the request matches what was already
        // shown on screen.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", tagBean.getMemberId());
        params.put("token", tagBean.getToken());
        params.put("otherId", tagBean.getOtherId());
        params.put("msgContent", tagBean.getContent());
        params.put("msgTimeId", tagBean.getMsgTimeId());
        params.put("msgType", String.valueOf(tagBean.getMsgType()));
        HttpUtil.post(context, ApiUrls.SEND_MSG_URL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }

                BaseBean baseInfo = JSON.parseObject(result, BaseBean.class);
                if (null == baseInfo) {
                    ToastUtil.showToast(context, getString(R.string.data_error));
                } else {
                    // Code 1 alone does not confirm delivery; the response's data.msgTimeId is
                    // also checked.
                    if (1 == baseInfo.code) {
                        String isPost="";
                        try {
                            JSONObject json = JSON.parseObject(result);
                            JSONObject dataResult = json.getJSONObject("data");
                            isPost = dataResult.getString("msgTimeId");
                            // A non-empty echoed msgTimeId means the message was delivered, so the
                            // entry keeps its status and nothing more is done.
                            if(!TextUtils.isEmpty(isPost)){
                                return;
                            }
                        } catch (Exception e) {
                            // A missing data object or a parse error lands here, shows an error
                            // and then falls through to the failed mark below.
                            e.printStackTrace();
                            ToastUtil.showToast(context, getString(R.string.data_error));
                        }
                        // The entry itself is sent as obj, so the handler marks the right message
                        // even if the list changed after it was sent.
                        Message failMsg = new Message();
                        failMsg.what = MSG_SEND_FAIL;
                        failMsg.arg1 = index;
                        failMsg.obj = tagBean;
                        handler.sendMessage(failMsg);
                    } else {
                        //消息发送失败

                        Message msg = new Message();
                        msg.what = MSG_SEND_FAIL;
                        msg.arg1 = index;
                        msg.obj = tagBean;
                        handler.sendMessage(msg);

                        // The server's own error description is shown alongside the failed mark.
                        ToastUtil.showToast(context, baseInfo.desc);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnPauseBefore) {
                    return;
                }

                // A transport error marks the message failed, just as a rejected send does.
                Message msg = new Message();
                msg.what = MSG_SEND_FAIL;
                msg.arg1 = index;
                msg.obj = tagBean;
                handler.sendMessage(msg);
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

    private void cancelDropDownPage() {
        // Undoes the increment from onDropDown only while a pull-down is pending. For example,
        // page 3 fails and pageIndex goes back to 2, so the next pull retries page 3. The initial
        // load leaves it at 1.
        if (isRefresh) {
            pageIndex--;
            isRefresh = false;
        }
    }

    @Override
    public void onDropDown() {
        // Only one history fetch runs at a time; pulls during a fetch are ignored.
        if (!isRefresh) {
            isRefresh = true;
            pageIndex++;
            getChatHistoryHttp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end analytics are paired with the page-start calls in onResume, under the same
        // class-name label.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(ChatActivity.class.getSimpleName());
        TCAgent.onPageEnd(this, ChatActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(ChatActivity.class.getSimpleName());
        TCAgent.onPageStart(this, ChatActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped, so none touches views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
