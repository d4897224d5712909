/*
 * Lets the user pick at most one sub-category from the children of a parent category received in
 * the Intent. onCreate runs initView, initData and initListener in that order, because data setup
 * and listeners need the views found first. Row taps keep a single-choice flag on the beans in
 * data and track the choice in sortBean. The title bar's right button posts a CategoryEvent only
 * when that choice differs from the id passed in, then closes the screen.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.CategoryAdapter;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.CategoryEvent;
import com.mirinex.wutongtai.model.WorksCategory;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 发布的二级分类列表Activity
 */
public class PublishedSortSecondActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener ,
        TitleBar.OnRightClickListener {
    private static final String TAG = "PublishedSortSecondActivity";
    private TitleBar titleBar;
    private PullToRefreshListView listViewPull;
    private ListView listView;
    private ArrayList<WorksCategory.DataBean> data;
    private CategoryAdapter mAdapter;
    private WorksCategory.DataBean dataBean;
    private WorksCategory.DataBean sortBean;
    private int sortId = -1;//传入的二级分类id
    private PullToRefreshBase.OnRefreshListener listener;

    @Override
    public void initData() {
        // Defaults to -1 when the extra is absent; onRightClick compares the final choice against
        // this value.
        sortId = getIntent().getIntExtra("filter_id", -1);
        listViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
        dataBean = (WorksCategory.DataBean) getIntent().getSerializableExtra("category_id");

        // A parent with no children builds nothing, so data and mAdapter stay null and the list
        // stays empty.
        if (dataBean != null && dataBean.getChildrenCategory() != null && dataBean.getChildrenCategory().size() > 0) {//判断条件必须为2级分类
            data = new ArrayList<WorksCategory.DataBean>();
            data.addAll(dataBean.getChildrenCategory());
            mAdapter = new CategoryAdapter(context, data);
            mAdapter.setShowArrow(false);//不显示右箭头
            mAdapter.setSelectedId(sortId);//选择item
            for (WorksCategory.DataBean child : data) {// 传入的分类即当前选择，未点选就确定时不清空
                if (child.getCategoryId() == sortId) sortBean = child;
            }
            listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listViewPull = (PullToRefreshListView) findViewById(R.id.pullListView);
        listView = listViewPull.getRefreshableView();
        listView.addFooterView(new ViewStub(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_sort);

        // initData dereferences listViewPull and listView, so the views must be looked up before
        // it runs.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cleared first so that it ends up null when the tapped row is toggled off and no row
        // stays selected.
        sortBean = null;
        // The highlight comes from the incoming id until the first tap; after that only the beans'
        // select flags are set.
        mAdapter.setSelectedId(-1);
        // Item positions are shifted down by one before indexing data: position 1 maps to data[0],
        // and position 0 matches no row, so every row is deselected.
        int idx = position - 1;
        //单选
        for (int i = 0; i < data.size(); i++) {
            if (i == idx) {
                // Tapping the row that is already selected flips it off, which leaves nothing
                // chosen.
                data.get(i).setSelect(!data.get(i).isSelect());
            } else {
                data.get(i).setSelect(false);
            }
            if (data.get(i).isSelect()) {
                sortBean = data.get(i);
            }
        }
        mAdapter.notifyDataSetChanged();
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
        // Example: with sortId 5, keeping 5 posts nothing; choosing 7 posts that bean; clearing
        // the choice posts null, which tells the listener the selection was removed.
        if (sortBean == null || sortId != sortBean.getCategoryId()) {
            EventBusHolder.getEventBus().post(new CategoryEvent(true, sortBean));
        }
        finish();
    }
}
