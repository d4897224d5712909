/*
 * Shows one level of a region hierarchy and lets the user drill down. Each tap reopens this screen
 * for the chosen child and carries the ids and names picked so far. Children are read from the
 * local database. When the stored version differs from the network version, the screen first posts
 * a request, passes the result to UpdateCityService, and reloads once a CategoryEvent arrives.
 * When a level has no children, it posts a BindGamEvent with the joined path. Every open instance
 * of this screen is subscribed to that event, so the whole chain of stacked screens closes.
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
import com.mirinex.wutongtai.adapter.CityAreaAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.cache.DbHelper;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.event.CategoryEvent;
import com.mirinex.wutongtai.service.UpdateCityService;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.model.CityAreaModel;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProvinceActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ProvinceActivity";
    private TitleBar titleBar;
    private PullToRefreshListView listViewPull;
    private PullToRefreshBase.OnRefreshListener listener;
    private ListView listView;
    private CityAreaAdapter mAdapter;
    /**
     * Parent id whose children are listed; initData replaces it with the "works_id" extra.
     */
    private String cityId = "0";
    /**
     * Ids chosen so far, each followed by a comma, for example "12,34,".
     */
    private String cityIds = "";
    /**
     * Names chosen so far, each followed by "-".
     */
    private String cityNames = "";
    private Intent areaIntent;
    /**
     * Rows currently shown; onItemClick indexes into this list, so it must match the adapter's
     * contents.
     */
    private ArrayList<CityAreaModel.DataBean.ListBean> data;

    private void getHttpCategory() {
        showLoading(true, getString(R.string.update_city));
        // The request carries no parameters and expects the full area list. A server error shows a
        // toast and closes the screen.
        HttpUtil.post(context, ApiUrls.CITY_AREA, null, new ResponseCallback() {

            public void onCancelled(Exception ex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, getString(R.string.data_error));
                finish();
            }

            @Override
            public void onFinished() {
                if (!isOnPauseBefore) {
                }
            }

            @Override
            public void onSuccess(String result) {
                if (!isOnPauseBefore) {
                    return;
                }
                CityAreaModel resultModel = JSON.parseObject(result, CityAreaModel.class);
                if (resultModel == null) {
                    hideLoading();
                    return;
                }
                // Code 1 means success. A non-empty list is handed to UpdateCityService and the
                // loading indicator stays up until a CategoryEvent arrives. An empty list only
                // hides the indicator, and the list view stays without an adapter.
                if (1 == resultModel.code) {
                    if (resultModel.getData() == null || resultModel.getData().getList() == null || resultModel.getData().getList().size() <= 0) {
                        hideLoading();
                    } else {
                        Intent resultIntent = new Intent(context, UpdateCityService.class);
                        resultIntent.putExtra("works_item", resultModel);
                        startService(resultIntent);
                    }
                } else {
                    hideLoading();
                    ToastUtil.showToast(context, resultModel.desc);
                }

            }
        });
    }

    private void getLocalCityData() {
        // Reads the children of cityId from the local database. Having no rows means the last tap
        // picked a leaf.
        data = DbHelper.getInstance(context).queryCityAreas(cityId);
        if (data.size() > 0) {
            mAdapter = new CityAreaAdapter(context, data);
            listView.setAdapter(mAdapter);
        } else {
            // Drops the trailing separators before reporting the path, for example "12,34,"
            // becomes "12,34" and "A-B-" becomes "A-B".
            if (cityIds.endsWith(",")) {
                cityIds = cityIds.substring(0, cityIds.length() - 1);
            }
            if (cityNames.endsWith("-")) {
                cityNames = cityNames.substring(0, cityNames.length() - 1);
            }
            // Posted before this screen finishes. The earlier screens in the chain receive it in
            // bindGamEventBus and close themselves as well.
            EventBusHolder.getEventBus().post(new BindGamEvent(true, cityIds, 0, cityNames));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CategoryEventBus(CategoryEvent model) {
        hideLoading();
        if (model.isSuccess) {
            getLocalCityData();
        } else {
            ToastUtil.showToast(context, getString(R.string.data_error));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindGamEventBus(BindGamEvent gamEvent) {
        hideLoading();
        if (gamEvent.isSuccess) {
            finish();
        }
    }


    @Override
    public void initData() {
        titleBar.hideRight();
        titleBar.setTitle(getString(R.string.select_city));
        cityId = getIntent().getStringExtra("works_id");
        cityIds = getIntent().getStringExtra("filter_id");
        cityNames = getIntent().getStringExtra("gam_name");
        areaIntent = new Intent(this, ProvinceActivity.class);
        listViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
        // The local database is used only when its version equals the network version; otherwise
        // it is refreshed first.
        if (UserPrefs.getVersionCityLocal(context) == UserPrefs.getVersionCityNet(context)) {
            getLocalCityData();
        } else {
            getHttpCategory();
        }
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
        // Adds a blank footer row; taps on it would land past the end of the data.
        listView.addFooterView(new ViewStub(this));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_sort);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBusHolder.getEventBus().isRegistered(this))
            EventBusHolder.getEventBus().register(this);
        initView();
        // Must follow initView, because it uses titleBar and listViewPull, which initView assigns.
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Shifts the list position down by one, so position 1 reads data index 0.
        i = i - 1;
        // The intent is reused for every tap with its extras overwritten. For example, a path of
        // "12," plus child 34 becomes "12,34,".
        areaIntent.putExtra("works_id", data.get(i).getId());
        areaIntent.putExtra("filter_id", cityIds + data.get(i).getId() + ",");
        areaIntent.putExtra("gam_name", cityNames + data.get(i).getName() + "-");
        startActivity(areaIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end analytics calls here pair with the page-start calls in onResume under the same
        // TAG.
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        //talkingdata
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        //talkingdata
        TCAgent.onPageStart(this, TAG);
    }
}
