/*
 * Lets the user pick the fields they are good at from a category list fetched once from the
 * server. Categories whose ids appear in the comma-delimited "works_id" extra start ticked, and
 * tapping a row flips its tick. The title bar's right button returns the ticked items as the
 * "works_item" extra with RESULT_OK, or shows a toast and stays open when none is ticked. The
 * request is sent from initListener, after initData has created the list and adapter that its
 * callback fills.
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
import com.mirinex.wutongtai.adapter.FilterAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.FindFilterModel;
import com.mirinex.wutongtai.model.WorksCategory;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class UserGoodAtActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, TitleBar.OnRightClickListener {
    private static final String TAG = "UserGoodAtActivity";

    private TitleBar titleBar;
    private PullToRefreshListView listViewPull;
    private ListView listView;
    private FilterAdapter mAdapter;
    private PullToRefreshBase.OnRefreshListener listener;
    private Intent intent;
    private ArrayList<FindFilterModel.DataBean> data;
    private WorksCategory.DataBean sortBean,dataBean;

    /**
     * Expected as ids wrapped in commas, such as ",3,7,": category 7 matches ",7," while category
     * 37 does not, because ",37," is absent.
     */
    private String goodAtIds = "";




    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        goodAtIds = getIntent().getStringExtra("works_id");

        // Pull-to-refresh is off; the list is loaded once.
        listViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
        data = new ArrayList<>();
        mAdapter = new FilterAdapter(context, data);
        mAdapter.setSelectedIds(goodAtIds);
        listView.setAdapter(mAdapter);
        // Not started here; it carries the result extras passed to setResult.
        intent = new Intent(context, UserDatumActivity.class);
    }

    /**
     * 添加点击事件
     */
    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        listView.setOnItemClickListener(this);
        sendHttpRequest();
    }

    /**
     * 初始化view
     */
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
        initView();
        initData();
        initListener();

    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's position 1 is data index 0, hence position - 1. A ticked item (1) becomes 0;
        // an unticked one, whether 0 or the initial -1, becomes 1.
        if (1 == data.get(position - 1).getType()) {
            data.get(position - 1).setType(0);
        } else {
            data.get(position - 1).setType(1);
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
        ArrayList<FindFilterModel.DataBean> arrayList = new ArrayList<>();
        // Only items whose type is 1 count as chosen.
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getType()) {
                arrayList.add(data.get(i));
            }
        }

        if (arrayList.size() == 0) {
            ToastUtil.showToast(context, getString(R.string.select_good_at));
            return;
        }
        // putExtra stores the ArrayList as a Serializable, so the items must be serializable to
        // reach the caller.
        intent.putExtra("works_item", arrayList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void sendHttpRequest() {
        showLoading(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("all","0");
        HttpUtil.postWithCacheExpiry(context, ApiUrls.FILTER_LIST_URL, params, true, 30, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Results are dropped while the inherited isOnPauseBefore flag is false;
                // onFinished checks the same flag before hiding the loading view.
                if (!isOnPauseBefore) {
                    return;
                }
                FindFilterModel model = JSON.parseObject(result, FindFilterModel.class);
                // A code other than 1 shows the server's desc text and adds nothing; a null model
                // passes this check and is stopped by the next one.
                if (model != null && model.code != 1) {
                    ToastUtil.showToast(context, model.desc);
                    return;
                }

                if (model != null && model.getData() != null && model.getData().size() > 0) {
                    for (int i = 0; i < model.getData().size(); i++) {
                        // The fields already chosen (",id," in goodAtIds) start ticked, the others at -1.
                        boolean chosen = goodAtIds != null && goodAtIds.contains("," + model.getData().get(i).getCategoryId() + ",");
                        model.getData().get(i).setType(chosen ? 1 : -1);
                    }
                    // Appends to data, which initData created empty; the adapter then redraws with
                    // the preset ticks.
                    data.addAll(model.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            public void onCancelled(Exception e) {
            }
        });
    }
}
