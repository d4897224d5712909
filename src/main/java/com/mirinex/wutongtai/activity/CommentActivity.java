/*
 * Lets the user write either a comment on a work or a reply to an existing comment, with the mode,
 * the ids and the reply prefix taken from the launching intent. onCreate runs initView before
 * initData, because initData writes the prefix into the edit box, and runs initListener last.
 * Tapping post sends the text to the comment API. A success result is parsed into a comment bean,
 * sent out as a CommentEvent (type 1 for a work, 2 for a reply), and the screen then closes.
 * Deleting back over the reply prefix turns a reply into a work comment. The screen also closes
 * when the keyboard hides after being shown, on back, or when the list is touched.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.CommentEvent;
import com.mirinex.wutongtai.model.WorksCommentModel;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.KeyboardListenRelativeLayout;
import com.mirinex.wutongtai.widgets.DropDownListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

/**
 * 评论界面
 */
public class CommentActivity extends BaseFragmentActivity implements View.OnTouchListener {

    private static final String TAG = "CommentActivity";
    private static final int SHOW_EMOJI_VIEW = 0x0401;
    private static final int SHOW_SOFT_INPUT = 0x0402;
    private static final int SHOW_INPUT = 0x0403;
    private static final int SHOW_CURSOR = 0x0404;
    private KeyboardListenRelativeLayout parentLayout;// 父容器布局
    private EditText etContent;// 输入框
    private DropDownListView chatListView;
    private InputMethodManager mImm;
    private Window mWindow;
    private TextView tvPost;
    /**
     * Keyboard state seen on the previous layout pass, so the layout listener closes the screen
     * only on a shown-to-hidden change and not on the first layout, when no keyboard has appeared
     * yet.
     */
    private boolean isInput = false;
    /**
     * Copied into toId when a reply is turned back into a comment on the work.
     */
    private String authorId;
    // 评论类型:1表示表示评论作品，2表示回复评论
    private int comentType = 1;
    private String worksId;// 作品id
    private String toWho;// 回复某某某，在编辑框显示
    private String toId;
    /**
     * Sent as objectId; reset to worksId when the reply prefix is deleted.
     */
    private String objectId;
    /**
     * True for a comment on the work, false for a reply; the delete-key handler can switch it to
     * true, after which the content is sent as typed instead of with toWho removed.
     */
    private boolean isCommentWorks = true;

    /**
     * 发送评论请求
     */
    private void sendHttpComment() {
        // Checked before the loading indicator is shown, so no loading state is left on screen
        // when offline.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showToast(context, getString(R.string.hint_not_net));
            return;
        }

        showLoading(true);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", UserPrefs.getMemberId(context));
        map.put("token", UserPrefs.getToken(context));
        map.put("type", String.valueOf(comentType));
        map.put("worksId", worksId);
        map.put("objectId", objectId);
        // In reply mode the prefix shown in the box (toWho) is stripped, so that only the text the
        // user typed is sent.
        if (isCommentWorks) {
            map.put("content", etContent.getText().toString());
        } else {
            String commentStr = StringUtil.removeSubstring(etContent.getText().toString(), toWho);
            map.put("content", commentStr);
        }
        map.put("toId", toId);

        HttpUtil.post(context, ApiUrls.COMMENT_URL, map, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Both this handler and onFinished do nothing when the base-class flag
                // isOnPauseBefore is false.
                if (!isOnPauseBefore) {
                    return;
                }
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                if (baseBean == null) {
                    return;
                }
                // A code of 1 marks success: the comment returned in the data field is parsed and
                // passed to listeners through the event bus before the activity finishes; any
                // other code shows the server's desc text.
                if (1 == baseBean.code) {
                    String data = JSON.parseObject(result).getString("data");
                    WorksCommentModel.DataBean.CommentBean rootCommentBean = JSON.parseObject(data, WorksCommentModel.DataBean.CommentBean.class);

                    KeyboardUtil.hideSoftInput(getCurrentFocus());

                    if (isCommentWorks) {
                        EventBusHolder.getEventBus().post(new CommentEvent(true, 1, rootCommentBean));
                    } else {
                        EventBusHolder.getEventBus().post(new CommentEvent(true, 2, rootCommentBean));
                    }
                    ToastUtil.showToast(context, getString(R.string.comment_success));
                    finish();
                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception arg0) {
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

    @Override
    public void initData() {
        // from_find picks work comment or reply, search_word is the prefix, gam_type is the type
        // sent to the server, and the other extras fill the work, object, author and recipient
        // ids; etContent must already be bound by initView here.
        isCommentWorks = getIntent().getBooleanExtra("from_find", true);
        toWho = getIntent().getStringExtra("search_word");
        comentType = getIntent().getIntExtra("gam_type", 1);

        worksId = getIntent().getStringExtra("works_id");
        objectId = getIntent().getStringExtra("filter_id");
        authorId = getIntent().getStringExtra("category_id");
        toId = getIntent().getStringExtra("designer_id");
        if (!TextUtils.isEmpty(toWho))
            etContent.setText(toWho);
        mWindow = this.getWindow();
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initListener() {
        tvPost.setOnClickListener(this);
        chatListView.setOnTouchListener(this);

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Tests the two characters just before the cursor, the width of a surrogate pair:
                // with the cursor at 5, start is 4, chars 3 and 4 are tested and deleted if they
                // hold an emoji; nothing is checked until the cursor is at position 2 or beyond.
                int start = etContent.getSelectionStart() - 1;
                if (start > 0) {

                    // 输入框不允许输入表情，删除刚输入的字符
                    if (StringUtil.containsEmoji(arg0.subSequence(start - 1, start + 1).toString())) {
                        etContent.getText().delete(start - 1, start + 1);
                        ToastUtil.showToast(context, getString(R.string.edit_error));
                    }
                }
            }
        });

        etContent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a delete key-down in reply mode with text present gets special handling;
                // every other case returns false, so the box deletes normally.
                if (!isCommentWorks)
                    if (etContent.length() > 0) {
                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                            String str = etContent.getText().toString();
                            int start = etContent.getSelectionStart() - 1;
                            // 光标在最前面时没有可删除的字符
                            if (start < 0) {
                                return false;
                            }
                            Logger.logDebug(TAG, start + ",,str==" + str.charAt(start));
                            // 光标前一个字符为空格时才处理
                            if (' ' == str.charAt(start)) {
                                // With the cursor at 3, start is 2: str2 is chars 0 and 1 passed
                                // through StringUtil.removeLastChar, str3 keeps the space and
                                // everything after it, the rebuilt text replaces the box, and
                                // returning true consumes the key.
                                String str2 = str.substring(0, start);// 截取空格前面的内容
                                str2 = StringUtil.removeLastChar(str2);
                                // When nothing is left before the space, the fields switch back to
                                // commenting on the work, with the author as recipient.
                                if (TextUtils.isEmpty(str2)) {
                                    isCommentWorks = true;
                                    objectId = worksId;
                                    toId = authorId;
                                    comentType = 1;
                                }

                                String str3 = str.substring(start, str.length());// 截取空格后面（包括空格）
                                etContent.setText(str2 + str3);
                                etContent.setSelection(etContent.length());// 将游标移动至最后

                                return true;
                            }
                        }
                    }
                return false;
            }
        });
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root view height minus this layout's height; a gap of more than 100 pixels is
                // taken to mean the soft keyboard is shown.
                int heightDiff = parentLayout.getRootView().getHeight() - parentLayout.getHeight();
                Log.v(TAG, "detailMainRL.getRootView().getHeight() = " + parentLayout.getRootView().getHeight());
                Log.v(TAG, "detailMainRL.getHeight() = " + parentLayout.getHeight());

                if (heightDiff > 100) {

                    // 说明键盘是弹出状态
                    Logger.logInfo(TAG, "键盘弹出状态");
                    isInput = true;
                } else {
                    // 说明键盘是收起状态
                    Logger.logInfo(TAG, "键盘收起状态");
                    // Closing on the shown-to-hidden change means that dismissing the keyboard
                    // also dismisses the comment screen.
                    if (isInput) {
                        finish();
                    }
                    isInput = false;
                }
            }
        });
    }

    @Override
    public void initView() {
        chatListView = (DropDownListView) findViewById(R.id.chat_list);

        parentLayout = (KeyboardListenRelativeLayout) findViewById(R.id.parent_layout);
        etContent = (EditText) findViewById(R.id.chat_content);
        tvPost = (TextView) findViewById(R.id.tvPost);
    }

    /**
     * Runs focus and keyboard changes that are posted as delayed messages; onStart posts
     * SHOW_CURSOR, which puts the cursor after any prefilled reply prefix and focuses the box.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_SOFT_INPUT:
                case SHOW_INPUT:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 切换软键盘的显示状态
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case SHOW_CURSOR:
                    int position = etContent.length();// EditText当前文本总长度
                    etContent.setSelection(position);// 将光标移至文本末尾
                    etContent.requestFocus();
                    etContent.setFocusable(true);
                    etContent.setFocusableInTouchMode(true);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Sends only when the post button was tapped, the box is not empty and, for a reply, some
        // text is left after removing toWho, so a box holding only the prefix is not posted.
        if (v == tvPost && etContent.length() > 0 && (isCommentWorks
                || !TextUtils.isEmpty(StringUtil.removeSubstring(etContent.getText().toString(), toWho)))) {
            sendHttpComment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        setSwipeBackEnable(false);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void onDestroy() {
        // Dropping the messages stops a pending delayed SHOW_CURSOR from touching etContent after
        // the activity is gone.
        super.onDestroy();
        // 取消任何未处理的消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the screen; every other key returns false without reaching
        // super.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page analytics go to two trackers; the page is ended here and started again in onResume
        // under the same TAG.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the base-class flag isHideInput each time the screen becomes visible.
        isHideInput = false;
        // 延迟让输入框获取焦点
        handler.sendEmptyMessageDelayed(SHOW_CURSOR, 500);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ListView) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch-down on the list hides the keyboard and closes the screen; returning
                // false still lets the list handle the touch.
                KeyboardUtil.hideSoftInput(getCurrentFocus());
                finish();
            }
        }

        return false;
    }
}
