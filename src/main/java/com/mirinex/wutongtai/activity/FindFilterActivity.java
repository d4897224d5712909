/*
 * Shows one list of choices, selected by the filter_type extra, and broadcasts the tapped choice
 * on the app's event bus before closing. Type 1 fetches categories from the network, type 2 builds
 * two sort choices locally and type 3 builds four type choices locally; any other value leaves the
 * list empty with no title. onItemClick compares the tapped choice with the filter_id extra and
 * posts either a SearchFilterEvent or the bare model, depending on the boolean search_word extra.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.CategoryAdapter2;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.SearchFilterEvent;
import com.mirinex.wutongtai.model.FindFilterModel;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFilterActivity extends BaseFragmentActivity implements AdapterView
        .OnItemClickListener {

    private TitleBar titleBar;

    private ListView listView;

    private ArrayList<FindFilterModel.DataBean> data;

    private CategoryAdapter2 adapter;

    /**
     * Which list to show: 1 categories, 2 sort, 3 type; initData uses 1 when the extra is absent.
     */
    private int type = -1;

    /**
     * Id of the current choice; tapping the row with this id closes without posting anything.
     */
    private int filterId = -1;

    private int sort = -1;

    private boolean isSearch = false;

    private static final String TAG = "FindFilterActivity";

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        listView = (ListView)findViewById(R.id.listView);
        listView.addFooterView(new ViewStub(this));
    }

    @Override
    public void initData() {
        isSearch = getIntent().getBooleanExtra("search_word", false);
        type = getIntent().getIntExtra("filter_type", 1);
        filterId = getIntent().getIntExtra("filter_id", -1);
        sort = getIntent().getIntExtra("filter_id", -1);
        data = new ArrayList<>();
        adapter = new CategoryAdapter2(this, data, filterId);
        listView.setAdapter(adapter);
        if (1 == type) {
            titleBar.setTitle(getString(R.string.find_category));
            showLoading(true);
            sendHttpRequest();
        } else if (2 == type) {
            titleBar.setTitle(getString(R.string.find_sort));
            // Locally built rows use categoryId 0 and up as the choice value and carry the list's
            // type, so the posted bean records which list it came from.
            FindFilterModel.DataBean dataBean = new FindFilterModel.DataBean();
            dataBean.setCategoryName(getString(R.string.best_new));
            dataBean.setCategoryId(0);
            dataBean.setType(type);
            data.add(dataBean);
            dataBean = new FindFilterModel.DataBean();
            dataBean.setCategoryName(getString(R.string.best_hot));
            dataBean.setCategoryId(1);
            dataBean.setType(type);
            data.add(dataBean);
            adapter.notifyDataSetChanged();
        } else if (3 == type) {
            titleBar.setTitle(getString(R.string.find_type));
            FindFilterModel.DataBean dataBean = new FindFilterModel.DataBean();
            dataBean.setCategoryName(getString(R.string.find_type_0));
            dataBean.setCategoryId(0);
            dataBean.setType(type);
            data.add(dataBean);
            dataBean = new FindFilterModel.DataBean();
            dataBean.setCategoryName(getString(R.string.find_type_1));
            dataBean.setCategoryId(1);
            dataBean.setType(type);
            data.add(dataBean);
            dataBean = new FindFilterModel.DataBean();
            dataBean.setCategoryName(getString(R.string.find_type_2));
            dataBean.setCategoryId(2);
            dataBean.setType(type);
            data.add(dataBean);
            dataBean = new FindFilterModel.DataBean();
            dataBean.setCategoryName(getString(R.string.find_type_3));
            dataBean.setCategoryId(3);
            dataBean.setType(type);
            data.add(dataBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_filter);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for all categories through the cached request, with 30 passed as its cache argument;
     * the response goes to callback.
     */
    public void sendHttpRequest() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("all", "1");
        HttpUtil.requestWithCache(context, ApiUrls.FIND_CATEGORIES, paramsMap, true, 30, callback);
    }

    /**
     * Field initializers run before onCreate, so callback and failListener already exist when
     * initData sends the first request.
     */
    private ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            FindFilterModel model = JSON.parseObject(result, FindFilterModel.class);
            // A code other than 1 only toasts desc; data in the same response is still shown.
            if (model != null && 1 != model.code) {
                ToastUtil.show(context, model.desc);
            }
            // Network rows are stamped with type 1; a null model or an empty list shows the
            // failure view, and tapping it retries.
            if (model != null && model.getData() != null && model.getData().size() > 0) {
                for (int i = 0; i < model.getData().size(); i++) {
                    model.getData().get(i).setType(1);
                }
                data.addAll(model.getData());
                adapter.notifyDataSetChanged();
            } else {
                loadingFail(failListener);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore) {
                return;
            }
            // The exception's message is shown, and loadingFail then offers the same retry.
            ToastUtil.show(context, ex.getMessage());
            loadingFail(failListener);
        }

        public void onCancelled(Exception ex) {

        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            hideLoading();
        }
    };

    /**
     * Retry path: hides the failure view, shows loading and sends the request again.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFail();
            showLoading(true);
            sendHttpRequest();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: opened with filter_id 1 on the sort list, tapping the second row (id 1) just
        // closes, while tapping the first row (id 0) posts it and then closes. The activity
        // finishes in every case.
        if (filterId != data.get(position).getCategoryId()) {
            if (isSearch) {
                SearchFilterEvent event = new SearchFilterEvent(data.get(position));
                EventBusHolder.getEventBus().post(event);
            } else {
                EventBusHolder.getEventBus().post(data.get(position));
            }
        }
        finish();
    }
}
