/*
 * Shows work categories fetched for the logged-in member and opens PublishedSortSecondActivity for
 * the tapped one. It forwards the caller's "filter_id" and passes the chosen category under
 * "category_id". The activity registers on the app's EventBus in onCreate and unregisters in
 * onDestroy; a successful CategoryEvent closes this screen. The list is filled only when the
 * server returns a non-empty category list. Pull gestures are disabled, so categories load once
 * per creation.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.CategoryAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.CategoryEvent;
import com.mirinex.wutongtai.model.WorksCategory;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishedSortActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "PublishedSortActivity";
    private TitleBar titleBar;
    private ListView listView;
    private PullToRefreshListView listViewPull;
    private CategoryAdapter mAdapter;
    private ArrayList<WorksCategory.DataBean> data;
    private PullToRefreshBase.OnRefreshListener listener;
    /**
     * Built once in initData and reused; category_id is overwritten on each tap before launch.
     */
    private Intent secondIntent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CategoryEventBus(CategoryEvent event) {
        if (event.isSuccess) {
            finish();
        }
    }

    @Override
    public void initData() {
        titleBar.hideRight();
        secondIntent = new Intent(this, PublishedSortSecondActivity.class);
        // The caller's filter_id, or -1 if absent, is copied forward once at setup.
        secondIntent.putExtra("filter_id", getIntent().getIntExtra("filter_id", -1));
        listViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
        getHttpCategory();
    }

    /**
     * 取得分类信息
     */
    private void getHttpCategory() {
        showLoading(true);
        HashMap<String, String> p = new HashMap<>();
        // The member id and token from UserPrefs are sent as request parameters to the category
        // endpoint.
        p.put("memberId", UserPrefs.getMemberId(context));
        p.put("token", UserPrefs.getToken(context));
        // Goes through HttpUtil's cache-aware post with the arguments true and 10; the callback
        // handles the response as a plain post would.
        HttpUtil.postWithCacheExpiry(context, ApiUrls.WORKS_CATEGORY, p, true, 10, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Dropped while the base class's isOnPauseBefore flag is false, as in onFinished.
                if (!isOnPauseBefore) return;
                WorksCategory worksCategory = JSON.parseObject(response,
                        WorksCategory.class);
                if (worksCategory == null) return;

                if (1 == worksCategory.code) {
                    // Missing or empty data leaves no adapter set, so the list stays empty and
                    // onItemClick is never reached.
                    if (worksCategory.getData() != null && worksCategory.getData().size() > 0) {
                        data = new ArrayList<WorksCategory.DataBean>();
                        data.addAll(worksCategory.getData());
                        mAdapter = new CategoryAdapter(context, data);
                        listView.setAdapter(mAdapter);
                    }
                } else {
                    ToastUtil.showToast(context, worksCategory.desc);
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
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listViewPull = (PullToRefreshListView) findViewById(R.id.pullListView);
        listView = listViewPull.getRefreshableView();
        // An empty ViewStub is added as the list footer.
        ViewStub viewStub = new ViewStub(this);
        listView.addFooterView(viewStub);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_sort);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBusHolder.getEventBus().isRegistered(this)) {
            EventBusHolder.getEventBus().register(this);
        }

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops CategoryEvent delivery to a destroyed activity.
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes list position 0
        secondIntent.putExtra("category_id", data.get(position - 1));
        startActivity(secondIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("PublishedSortActivity");
        TCAgent.onPageEnd(this, "PublishedSortActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("PublishedSortActivity");
        TCAgent.onPageStart(this, "PublishedSortActivity");
    }
}
