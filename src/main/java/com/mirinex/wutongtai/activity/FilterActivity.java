/*
 * Shows a list of tags in a pull-to-refresh list with pulling turned off and, when the title bar's
 * right button is tapped, toasts the tags the adapter reports as selected and closes.
 * ButterKnife.bind fills titleBar and pullListView before initView runs, because initView reads
 * pullListView.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.FilterTagAdapter;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.flowtag.FlowTagLayout;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {

    TitleBar titleBar;

    PullToRefreshListView pullListView;

    private FilterTagAdapter mAdapter;

    private ListView listView;

    private FlowTagLayout layoutFlow;

    private ArrayList<String> list;

    private static final String TAG = "FilterActivity";

    @Override
    public void initView() {
        layoutFlow = (FlowTagLayout)findViewById(R.id.layoutFlow);
        listView = pullListView.getRefreshableView();
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        // The list holds six fixed strings built from one prefix and the index 0 to 5; nothing is
        // loaded from elsewhere.
        for (int i = 0; i < 6; i++) {
            list.add("fadsfda==" + i);
        }
        mAdapter = new FilterTagAdapter(context, list);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Must precede initView: without the binding, pullListView is null and getRefreshableView
        // throws.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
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
        // Entries with an empty value are skipped and the rest are joined with no separator, e.g.
        // {a=1, b=, c=2} gives a=1c=2 or c=2a=1, since HashMap order is not fixed; with nothing
        // selected the toast is empty.
        HashMap<String, String> params = mAdapter.getSelectedTags();
        StringBuilder sb = new StringBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    sb.append(entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        ToastUtil.show(context, sb.toString());
        finish();
    }
}
