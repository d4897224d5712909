package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.CopyrightAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.WorksCopyright;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.widgets.ChildListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class PublishedCopyrightActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, TitleBar.OnRightClickListener {
    private static final String TAG = "PublishedCopyrightActivity";
    private TitleBar titleBar;
    private ChildListView childListView;
    private ScrollView scrollView;
    private EditText etReprintSth;
    private ImageView ivDelete;
    private LinearLayout llShare;
    private ArrayList<WorksCopyright.DataBean.ListBean> data;
    private CopyrightAdapter copyrightAdapter;
    private WorksCopyright.DataBean.ListBean copyBean;
    /**
     * Copy id supplied by the caller; -1 when the extra is absent.
     */
    private int copyId = -1;
    /**
     * 3：转载地址 其他：版权
     **/
    private int type = 0;
    /**
     * Address supplied as "search_word"; becomes null when the extra is absent, which the isEmpty
     * check below handles.
     */
    private String reprintUrl = "";

    @Override
    public void initData() {
        copyId = getIntent().getIntExtra("filter_id", -1);
        type = getIntent().getIntExtra("works_id", 0);
        reprintUrl = getIntent().getStringExtra("search_word");
        if (3 == type) {
            scrollView.setVisibility(View.GONE);
            llShare.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.reprint_address));
            // Text equal to the reprint-address label is not copied into the field, so the label
            // itself never appears as an entered address.
            if (!TextUtils.isEmpty(reprintUrl) && !reprintUrl.equals(getString(R.string.reprint_address))) {
                etReprintSth.setText(reprintUrl);
            }
        } else {
            titleBar.setTitle(getString(R.string.copyright));
            scrollView.setVisibility(View.VISIBLE);
            llShare.setVisibility(View.GONE);
            data = new ArrayList<>();
            // The request is asynchronous. The adapter below is built on the still-empty list and
            // refreshed from onSuccess, so data must exist before this call.
            getHttpCopyright();
            copyrightAdapter = new CopyrightAdapter(PublishedCopyrightActivity.this, data);
            copyrightAdapter.setSelectedCopyId(copyId);
            childListView.setAdapter(copyrightAdapter);
            // Posted so it runs after the list is laid out, returning the scroll view to its top.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * 取得版权信息
     */
    private void getHttpCopyright() {
        showLoading(true);
        HttpUtil.post(context, ApiUrls.COPYRIGHT_LIST, null, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // While the base class's isOnPauseBefore flag is false, the response is dropped,
                // and onFinished likewise skips hiding the loading view.
                if (!isOnPauseBefore) return;
                WorksCopyright worksCopyright = JSON.parseObject(response,
                        WorksCopyright.class);
                if (worksCopyright == null) return;

                if (1 == worksCopyright.code) {
                    data.addAll(worksCopyright.getData().getList());
                    for (WorksCopyright.DataBean.ListBean item : data) {// 传入的版权即当前选择，未点选就确定时不清空
                        // Example: with copyId 5 and items with ids 3, 5 and 7, the id-5 item
                        // becomes copyBean before any tap.
                        if (item.getCopyId() == copyId) copyBean = item;
                    }
                    copyrightAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, worksCopyright.desc);
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) return;
                hideLoading();
            }
        });
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        childListView.setOnItemClickListener(this);
        ivDelete.setOnClickListener(this);
        etReprintSth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (s.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        childListView = (ChildListView) findViewById(R.id.childListView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        etReprintSth = (EditText) findViewById(R.id.etReprintSth);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        llShare = (LinearLayout) findViewById(R.id.llShare);
    }

    @Override
    public void onClick(View v) {
        if (v == ivDelete) {
            etReprintSth.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_copyright);

        initView();
        initData();
        initListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's preset highlight is cleared on the first tap, so from then on only the
        // select flags mark the choice. Example: tapping position 1 twice selects then deselects
        // it, leaving copyBean null; tapping 0 and then 2 leaves only item 2 selected.
        copyBean = null;
        copyrightAdapter.setSelectedCopyId(-1);
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(position).setSelect(!data.get(position).isSelect());
            } else {
                data.get(i).setSelect(false);
            }
            if (data.get(i).isSelect()) {
                copyBean = data.get(i);
            }
        }
        copyrightAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("PublishedCopyrightActivity");
        TCAgent.onPageEnd(this, "PublishedCopyrightActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("PublishedCopyrightActivity");
        TCAgent.onPageStart(this, "PublishedCopyrightActivity");
    }

    @Override
    public void onRightClick() {
        // ToastUtil judges whether this press came too soon after the previous one; such presses
        // are ignored.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        Intent intent = new Intent();
        if (3 == type) {
            if (TextUtils.isEmpty(etReprintSth.getText().toString().trim())) {
                ToastUtil.showToast(context, getString(R.string.edit_reprint_address));
                return;
            }
            hideSoftInput(etReprintSth.getWindowToken());
            // A typed address goes back as a bean with copyId 0 and the trimmed address as its
            // title.
            WorksCopyright.DataBean.ListBean listBean = new WorksCopyright.DataBean.ListBean();
            listBean.setCopyId(0);
            listBean.setCopyTitle(etReprintSth.getText().toString().trim());
            intent.putExtra("gam_type", listBean);
            setResult(1103, intent);
        } else {
            // A result is set only when the selection differs from the one passed in. Example:
            // with copyId 5, keeping 5 finishes with no result, choosing 7 returns the id-7 bean,
            // and deselecting everything returns a null extra.
            if (copyBean == null || copyId != copyBean.getCopyId()) {
                intent.putExtra("gam_type", copyBean);
                setResult(1103, intent);
            }
        }
        finish();
    }

}
