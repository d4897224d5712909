/*
 * Lets the user choose up to MAX_TAG_CNT tags for a publication and create or delete their own
 * tags. Available tags live in data and are drawn as rows in mTagLayout by initLayout. Chosen tags
 * live in mAddTags, whose index i always matches child i of mAddTagLayout, because doAddText and
 * doDelText add and remove both together. Each chosen tag records idx, the row it came from, so
 * that removing a chip can also clear that row. Tags come from the server through getHttpTags, or,
 * in from_event mode, only from the Intent with no requests. Create and delete go through
 * OPERATE_TAG. The chosen list is returned as BaseBean items under "gam_type" with result code
 * 1102.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.WorksTags;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.KeyboardUtil;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.flowlayout.FlowLayout;
import com.mirinex.wutongtai.view.flowtag.FlowTagLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布时选择标签Activity，包含新建
 */
public class PublishedTagActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {
    private static final String TAG = "PublishedTagActivity";
    private TitleBar titleBar;
    private EditText etTagInput;
    private FlowTagLayout flowTagLayout;
    private FlowLayout mTagLayout;
    private FlowLayout mAddTagLayout;
    private EditText mEditText;
    private String tagEventStr;
    /**
     * Available tags shown as selectable rows; a row's index here equals its child index in
     * mTagLayout.
     */
    private ArrayList<WorksTags.DataBean.TagsArrayBean> data = new ArrayList<>();
    /**
     * Chosen tags, kept parallel to the chip views in mAddTagLayout; titles are unique because
     * doAddText matches by title.
     */
    private ArrayList<WorksTags.DataBean.TagsArrayBean> mAddTags = new ArrayList<>();
    /**
     * Reused buffer for the result extra, rebuilt from mAddTags each time a result is built.
     */
    private ArrayList<BaseBean> addTags = new ArrayList<>();
    private ArrayList<BaseBean> tagList;
    private StringBuilder inputSb;
    private int MAX_TAG_CNT = 10;
    /**
     * Comma-wrapped ids of the tags chosen before, for example ",3,12,"; used once to preselect
     * rows and later to detect an unchanged selection.
     */
    private String tagIds = "";
    /**
     * Set after the first initLayout, so later rebuilds keep the user's flags instead of applying
     * tagIds again.
     */
    private boolean isTagIdsMarked = false;
    /**
     * Becomes true after a successful server delete; only then do the back paths return a result.
     */
    private boolean isDelTag = false;
    /**
     * In this mode tags come from the Intent and new tags are added locally with no request.
     */
    private boolean isFromEvent = false;

    // 添加tag到已选区域
    private boolean doAddText(final int id, final String title, final int type, boolean isAddData, final int pos) {
        // An existing chip with this title is never added twice; when called from a row (pos >=
        // 0), it is re-linked to that row, which keeps idx correct after initLayout renumbers
        // rows.
        int idx = idxTextTag(title);
        if (idx >= 0) { //已存在该文本，更新后直接返回
            WorksTags.DataBean.TagsArrayBean item = mAddTags.get(idx);
            if (pos >= 0) {
                item.setTagCustomEdit(false);
                item.idx = pos;// 行号，不是在已选中的位置
            }
            return true;
        }
        final int cnt = mAddTags.size();
        // The tenth tag fits; an eleventh is refused with a toast and false, so callers can undo
        // the row's activation.
        if (cnt == MAX_TAG_CNT) {
            ToastUtil.showToast(context, String.format(getString(R.string.toast_max_select_tag), MAX_TAG_CNT));
            return false;
        }
        final WorksTags.DataBean.TagsArrayBean tagsArrayBean = new WorksTags.DataBean.TagsArrayBean();
        tagsArrayBean.setTagsId(id);
        tagsArrayBean.setTagTitle(title);
        // true means the chip is not linked to a row, so doDelText will not try to clear a row for
        // it.
        tagsArrayBean.setTagCustomEdit(isAddData);
        tagsArrayBean.idx = pos;
        tagsArrayBean.type = type;
        mAddTags.add(tagsArrayBean);

        final View addView = LayoutInflater.from(this).inflate(R.layout.item_tag_add_view, mAddTagLayout, false);
        final TextView tagView = (TextView) addView.findViewById(R.id.tvTagName);
        final ImageView delView = (ImageView) addView.findViewById(R.id.ivDelete);
        tagsArrayBean.llView = addView;
        tagsArrayBean.textView = tagView;
        tagsArrayBean.delView = delView;
        tagView.setText(title);
        // First tap clears the other chips and arms this one, showing its delete icon; a second
        // tap on the armed chip removes it.
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addView.isActivated()) {
                    doDelText(title);
                } else {
                    doResetAddTagsStatus();
                    tagView.setText(tagView.getText()); //刷新状态
                    delView.setVisibility(View.VISIBLE);
                    addView.setActivated(true);
                }
            }
        });
        // Inserting at cnt, the old size, keeps the view index equal to the bean's index in
        // mAddTags.
        mAddTagLayout.addView(addView, cnt);
        // Reaching the limit hides the input box and keyboard; doDelText shows the box again.
        if (cnt + 1 == MAX_TAG_CNT) {
            mEditText.setVisibility(View.GONE);
            KeyboardUtil.hideSoftInput(mEditText);
        }
        return true;
    }

    private void getHttpTags() {
        showLoading(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));//"登录用户Id"
        params.put("token", UserPrefs.getToken(context));// 登录验证token
        HttpUtil.post(context, ApiUrls.GET_TAGS, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Responses are ignored while the base activity's isOnPauseBefore flag is false.
                if (!isOnPauseBefore) return;
                WorksTags worksTags = JSON.parseObject(response, WorksTags.class);
                if (worksTags == null) return;
                // On success, data is replaced only when the payload has a tag array, but the rows
                // are always rebuilt.
                if (1 == worksTags.code) {
                    if (worksTags.getData() != null && worksTags.getData().getTagsArray() != null) {
                        data.clear();
                        data.addAll(worksTags.getData().getTagsArray());
                    }
                    initLayout();
                } else {
                    ToastUtil.showToast(context, worksTags.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }

    /**
     * Rebuilds every row from data. Rows flagged as selected are passed to doAddText, which
     * re-links existing chips to their new row index instead of adding duplicates.
     */
    private void initLayout() {
        mTagLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final View selectView = LayoutInflater.from(this).inflate(R.layout.item_tag_select_view, mTagLayout, false);
            final TextView tagView = (TextView) selectView.findViewById(R.id.tvTagName);
            final ImageView delView = (ImageView) selectView.findViewById(R.id.ivDelete);
            tagView.setText(data.get(i).getTagTitle());

            // Wrapping the id in commas stops partial matches: with tagIds ",3,12,", id 3 finds
            // ",3," but id 1 does not find ",1,".
            if (!isTagIdsMarked && !TextUtils.isEmpty(tagIds) && tagIds.length() > 0) {
                String s = ",";
                s += data.get(i).getTagsId();
                s += ",";
                if (tagIds.indexOf(s) > -1) {
                    data.get(i).setSelect(true);
                }
            }

            if (data.get(i).isSelect()) {
                selectView.setActivated(true);
                doAddText(data.get(i).getTagsId(), data.get(i).getTagTitle(), data.get(i).type, false, i);
            } else {
                selectView.setActivated(false);
            }

            // Only type 2 tags get a delete icon, which asks for confirmation and needs a network
            // connection before sending the delete request.
            if (2 == data.get(i).type) {
                delView.setVisibility(View.VISIBLE);
                final String delStr = data.get(i).getTagTitle();
                final int pos = i;
                delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.showConfirm(PublishedTagActivity.this, getString(R.string.dialog_hint), String.format(getString(R.string.hint_del_tag), delStr),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Without a network the dialog stays open and only a toast
                                        // is shown.
                                        if (NetworkUtil.checkNetwork(context)) {
                                            delTagHttp(pos, data.get(pos).getTagsId(), data.get(pos).getTagTitle());
                                            dialog.cancel();
                                        } else {
                                            ToastUtil.showToast(context, getString(R.string.hint_not_net));
                                        }
                                    }

                                });
                    }

                });
            } else {
                delView.setVisibility(View.GONE);
            }

            final int pos = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's activated state is flipped first and reverted below if the chosen
                    // list is already full.
                    selectView.setActivated(!selectView.isActivated());
                    doResetAddTagsStatus();
                    if (selectView.isActivated()) {
                        // doAddText returns false at the limit, so the row is left inactive and
                        // unselected.
                        boolean isSuccess = doAddText(data.get(pos).getTagsId(), data.get(pos).getTagTitle(), data.get(pos).type, false, pos);
                        selectView.setActivated(isSuccess);
                        data.get(pos).setSelect(isSuccess);
                    } else {
                        doDelText(data.get(pos).getTagTitle());
                        data.get(pos).setSelect(false);
                    }
                }
            });
            mTagLayout.addView(selectView);
        }
        isTagIdsMarked = true;
    }

    // 点击添加后的标签请求服务器新建标签
    public void addTagHttp(final String addTagStr) {
        // Sends operate 2 with the typed name; on success the server's tagId and tagName become a
        // new chosen chip.
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));//"登录用户Id"
        params.put("token", UserPrefs.getToken(context));// 登录验证token
        params.put("operate", "2"); // 1=删除，附tagId,tagName，2=新增，标签名称为tagName
        params.put("tagName", addTagStr); // 标签名称

        HttpUtil.post(context, ApiUrls.OPERATE_TAG, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore) return;
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean == null) return;
                if (1 == baseBean.code) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    JSONObject object = jsonObject.getJSONObject("data");
                    WorksTags.DataBean.TagsArrayBean TagsArrayBean = new WorksTags.DataBean.TagsArrayBean();
                    TagsArrayBean.setTagsId(object.getIntValue("tagId"));
                    TagsArrayBean.setTagTitle(object.getString("tagName"));
                    TagsArrayBean.type = 2;
                    // The new tag is added only to the chosen area with pos -1, not to the rows in
                    // data, and the input is cleared afterwards.
                    doAddText(object.getIntValue("tagId"), object.getString("tagName"), 2, true, -1);
                    ToastUtil.showToast(context, baseBean.desc);
                    mEditText.setText("");
                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }

    // 删除tag，请求服务器有该标签，用户自己添加的
    public void delTagHttp(final int delPos, int delId, final String delTitle) {
        // Sends operate 1 with the tag's id and name; the row is removed locally only after the
        // server reports code 1.
        showLoading(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", UserPrefs.getMemberId(context));//"登录用户Id"
        params.put("token", UserPrefs.getToken(context));// 登录验证token
        params.put("operate", "1"); // 1=删除，附tagId,tagName，2=新增，标签名称为tagName
        params.put("tagId", String.valueOf(delId)); // 标签Id
        params.put("tagName", delTitle); // 标签名称

        HttpUtil.post(context, ApiUrls.OPERATE_TAG, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isOnPauseBefore) return;
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                if (baseBean == null) return;
                if (1 == baseBean.code) {
                    isDelTag = true;
                    // The chip is removed while data still has the row, because doDelText uses the
                    // chip's idx to clear data and mTagLayout.
                    doDelText(data.get(delPos).getTagTitle());
                    // Removing the row shifts every later row up by one.
                    data.remove(delPos);
                    // The rebuild gives the shifted rows new indexes, and doAddText updates the
                    // idx of chips still chosen.
                    initLayout();
                } else {
                    ToastUtil.showToast(context, baseBean.desc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            public void onCancelled(Exception e) {
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }

    // 删除tag
    protected void doDelText(String name) {
        final int cnt = mAddTags.size();
        // Removing any chip or none frees a slot, so the input box is shown again.
        mEditText.setVisibility(View.VISIBLE);
        for (int i = 0; i < cnt; i++) {
            WorksTags.DataBean.TagsArrayBean crt = mAddTags.get(i);
            // Only the first chip with the name is removed; an unknown name changes nothing else.
            if (name.equals(crt.getTagTitle())) {
                mAddTagLayout.removeViewAt(i);
                mAddTags.remove(i);
                // Chips linked to a row also clear that row's highlight and its select flag
                // through the stored idx.
                if (!crt.isTagCustomEdit()) {
                    int idx = crt.idx;
                    mTagLayout.getChildAt(idx).setActivated(false);
                    data.get(idx).setSelect(false);
                }
                break;
            }
        }
    }

    // 重置添加tag状态
    protected void doResetAddTagsStatus() {
        // Clears the armed state of every chip, hiding delete icons, so at most one chip is armed
        // after a tap.
        for (int i = mAddTags.size() - 1; i >= 0; i--) {
            WorksTags.DataBean.TagsArrayBean crt = mAddTags.get(i);
            crt.llView.setActivated(false);
            crt.delView.setVisibility(View.GONE);
            crt.textView.setText(crt.getTagTitle());
        }
    }

    // 标签数组中文本idx
    protected int idxTextDataTag(String text) {
        // Searches the available rows by title; the input listener uses it to reject names that
        // already exist there.
        for (int i = 0, cnt = data.size(); i < cnt; i++) {
            if (text.equals(data.get(i).getTagTitle())) {
                return i;
            }
        }
        return -1;
    }

    // 添加的标签数组中文本idx
    protected int idxTextTag(String text) {
        // Searches the chosen chips by exact title and returns -1 when none matches.
        for (int i = 0, cnt = mAddTags.size(); i < cnt; i++) {
            if (text.equals(mAddTags.get(i).getTagTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void initData() {
        // Items arrive as BaseBean, with code as the tag id and desc as the title, the same shape
        // this screen returns.
        tagList = (ArrayList<BaseBean>) getIntent().getSerializableExtra("works_id");
        tagIds = getIntent().getStringExtra("filter_id");
        isFromEvent = getIntent().getBooleanExtra("from_event", false);
        tagEventStr = getIntent().getStringExtra("search_word");
        if (isFromEvent) {
            if (tagList == null) tagList = new ArrayList<BaseBean>();
            for (int i = 0; i < tagList.size(); i++) {
                // Intent tags become unlinked chips of type 2, so they can be removed but not
                // matched to a row.
                doAddText(tagList.get(i).code, tagList.get(i).desc, 2, true, -1);
                mEditText.setText("");
            }
            // data is still empty here, so this only clears the rows and marks tagIds as applied.
            initLayout();
        } else {
            // Rows are built later, in the request's success callback.
            getHttpTags();
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) { // 键盘完成按键
                    String tagName = mEditText.getEditableText().toString().trim();
                    // Only names accepted by StringUtil.isValidName are used; others get an error
                    // toast.
                    if (StringUtil.isValidName(tagName)) {
                        int idx = idxTextDataTag(tagName);
                        if (idx < 0) { // 不允许重名，不判断添加的标签是否已存在
                            if (isFromEvent) {
                                // Event mode adds the chip locally, using tagList.size() as its
                                // id, with no request.
                                doAddText(tagList.size(), mEditText.getText().toString(), 2, true, -1);
                                mEditText.setText("");
                            } else {
                                addTagHttp(tagName);
                            }
                        } else {
                            ToastUtil.showToast(context, getString(R.string.tag_exist));
                        }
                    } else {// 不合法的标签
                        ToastUtil.showToast(context, getString(R.string.hint_tag_error));
                    }

                    // Returning true keeps the Done key from reaching the field.
                    return true; // 吃掉键盘事件，不需要输入信息ENTER了
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        etTagInput = (EditText) findViewById(R.id.et_tag_input);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.layout_flow_tag);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mTagLayout = (FlowLayout) findViewById(R.id.tagLayout);
        mAddTagLayout = (FlowLayout) findViewById(R.id.addTagLayout);
        mEditText = (EditText) findViewById(R.id.etAdd);
    }

    @Override
    public void onBackPressed() {
        // Body is the same as onLeftClick, so a change to one usually needs the same change in the
        // other.
        hideSoftInput(etTagInput.getWindowToken());
        // Without a prior server delete, the screen closes with no result set.
        if (isDelTag) {
            Intent intent = new Intent();
            if (mAddTags.size() > 0) {
                hideSoftInput(etTagInput.getWindowToken());
                // Builds the same comma-wrapped form as tagIds, for example ",3,8,".
                StringBuilder sb = new StringBuilder();
                sb.append(",");
                for (int i = 0; i < mAddTags.size(); i++) {
                    sb.append(String.valueOf(mAddTags.get(i).getTagsId()));
                    sb.append(",");
                }
                // Order matters: ",8,3," differs from ",3,8," and counts as a change, and a null
                // tagIds always counts as changed.
                if (!sb.toString().equals(tagIds)) {
                    addTags.clear();
                    for (int i = 0; i < mAddTags.size(); i++) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.code = mAddTags.get(i).getTagsId();
                        baseBean.desc = mAddTags.get(i).getTagTitle();
                        baseBean.type = mAddTags.get(i).type;
                        addTags.add(baseBean);
                    }
                    intent.putExtra("gam_type", addTags);
                }
            }
            // Result 1102 is set when every tag was removed, with no extra, or when the selection
            // changed; an unchanged selection sets no result.
            if (mAddTags.size() == 0 || intent.hasExtra("gam_type")) setResult(1102, intent);// 选择未变时不返回，保留原标签
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_tag);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick() {
        // Same result rules as onBackPressed: a result is set only after a server delete, and only
        // for an empty or changed selection.
        hideSoftInput(etTagInput.getWindowToken());
        if (isDelTag) {
            Intent intent = new Intent();
            if (mAddTags.size() > 0) {
                hideSoftInput(etTagInput.getWindowToken());
                StringBuilder sb = new StringBuilder();
                sb.append(",");
                for (int i = 0; i < mAddTags.size(); i++) {
                    sb.append(String.valueOf(mAddTags.get(i).getTagsId()));
                    sb.append(",");
                }
                if (!sb.toString().equals(tagIds)) {
                    addTags.clear();
                    for (int i = 0; i < mAddTags.size(); i++) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.code = mAddTags.get(i).getTagsId();
                        baseBean.desc = mAddTags.get(i).getTagTitle();
                        baseBean.type = mAddTags.get(i).type;
                        addTags.add(baseBean);
                    }
                    intent.putExtra("gam_type", addTags);
                }
            }
            if (mAddTags.size() == 0 || intent.hasExtra("gam_type")) setResult(1102, intent);// 选择未变时不返回，保留原标签
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onRightClick() {
        Intent intent = new Intent();
        // Confirming always sets result 1102; the "gam_type" extra is present only when at least
        // one tag is chosen.
        if (mAddTags.size() > 0) {
            hideSoftInput(etTagInput.getWindowToken());
            StringBuilder sb = new StringBuilder();
            sb.append(",");
            for (int i = 0; i < mAddTags.size(); i++) {
                sb.append(String.valueOf(mAddTags.get(i).getTagsId()));
                sb.append(",");
            }
            addTags.clear();
            for (int i = 0; i < mAddTags.size(); i++) {
                BaseBean baseBean = new BaseBean();
                baseBean.code = mAddTags.get(i).getTagsId();
                baseBean.desc = mAddTags.get(i).getTagTitle();
                baseBean.type = mAddTags.get(i).type;
                addTags.add(baseBean);
            }
            intent.putExtra("gam_type", addTags);
        }
        // An empty selection still returns 1102, with no "gam_type" extra.
        setResult(1102, intent);
        finish();
    }
}
