/*
 * Lists filter options fetched from the server and hands the chosen one back to the caller as an
 * Activity result. initData reads the filter type, the current filter id and the origin flag from
 * the Intent, sets the title and starts a request. The shared callback appends the response items
 * to the adapter's list. A failure shows a retry view whose listener reissues the same request.
 * Tapping a row returns its name and id, unless it is the filter already in use.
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
import com.mirinex.wutongtai.adapter.CopyrightFilterAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.SnsFilterModel;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SnsFilterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "SnsFilterActivity";
    private TitleBar titleBar;
    private ListView listView;
    private int type = -1, filterId = -1;
    private boolean isFromEvent = false;
    private CopyrightFilterAdapter adapter;
    private ArrayList<SnsFilterModel.DataBean> data;

    /**
     * One callback serves every request, including retries. Each method returns at once while the
     * inherited isOnPauseBefore flag is false.
     */
    private ResponseCallback callback = new ResponseCallback() {
        public void onCancelled(Exception e) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (!isOnPauseBefore) {
                return;
            }
            ToastUtil.showToast(context, ex.getMessage());
            loadingFail(failListener);
        }

        @Override
        public void onFinished() {
            if (!isOnPauseBefore) {
                return;
            }
            hideLoading();
        }

        @Override
        public void onSuccess(String result) {
            if (!isOnPauseBefore) {
                return;
            }
            SnsFilterModel filterModel = JSON.parseObject(result, SnsFilterModel.class);
            // A code other than 1 shows the server's desc, yet the data is still read below.
            if (filterModel != null && 1 != filterModel.code) {
                ToastUtil.showToast(context, filterModel.desc);
            }

            // Null data and an empty list are both treated as failure and show the retry view.
            if (filterModel != null && filterModel.getData() != null && filterModel.getData().size() > 0) {
                // Items are appended, not replaced. The list is only filled when a response
                // carries data, so a retry after failure starts from an empty list.
                data.addAll(filterModel.getData());
                adapter.notifyDataSetChanged();
            } else {
                loadingFail(failListener);
            }
        }
    };

    @Override
    public void initData() {
        // Type defaults to 1 when absent; a value other than 1, 2 or 3 leaves the title unchanged
        // and sends no request, so the list stays empty.
        type = getIntent().getIntExtra("filter_type", 1);
        filterId = getIntent().getIntExtra("filter_id", -1);
        isFromEvent = getIntent().getBooleanExtra("from_event", false);

        data = new ArrayList<>();
        // The current filter id is handed to the adapter along with the shared list that the
        // callback fills.
        adapter = new CopyrightFilterAdapter(this, data, filterId);
        listView.setAdapter(adapter);

        if (1 == type) {
            titleBar.setTitle(getString(R.string.find_type));
            showLoading(true);
            sendHttpRequest();
        } else if (2 == type) {
            titleBar.setTitle(getString(R.string.sns_filter_time));
            showLoading(true);
            sendHttpRequest();
        } else if (3 == type) {
            titleBar.setTitle(getString(R.string.find_sort));
            showLoading(true);
            sendHttpRequest();
        }
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.listView);
        listView.addFooterView(new ViewStub(this));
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

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the filter already applied finishes without setResult, so the caller sees the
        // default canceled result.
        if (filterId != data.get(position).getFilterId()) {
            Intent data_back = new Intent();
            data_back.putExtra("search_word", data.get(position).getFilterName());
            // The id is returned as a String (for example 5 becomes "5"), not as an int extra.
            data_back.putExtra("filter_id", data.get(position).getFilterId() + "");
            setResult(RESULT_OK, data_back);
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

    /**
     * Retry path: hides the failure view and repeats the request with the same type and origin
     * flag.
     */
    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            showLoading(true);
            sendHttpRequest();
        }
    };

    public void sendHttpRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // Sends "1" for "all" when opened for an event filter list, otherwise "0"; "type" carries
        // the value read from the Intent.
        if (isFromEvent) {
            //活动筛选列表
            params.put("all", "1");
        } else {
            params.put("all", "0");
        }
        HttpUtil.get(context, ApiUrls.SNS_FILTER_URL, params, true, 30, callback);
    }
}
