/*
 * Lets the user pick a city from a grid and returns the choice to the calling screen. onCreate
 * binds the views, initData reads the current city from the intent and attaches a CityAdapter over
 * the list field, and initListener wires the listeners and starts the fetch, so the list and
 * adapter exist before the callback appends into them. A grid tap sets the result and finishes; a
 * tap on the city name just finishes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.CityAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.model.SnsCityModel;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 描 述：选择城市
 */
public class SnsCityActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "SnsCityActivity";
    /**
     * Wraps the same list instance the fetch callback fills, so notifyDataSetChanged is enough to
     * show new cities.
     */
    private CityAdapter snsCityAdapter;
    private CityAdapter snsCityAdapterNow;

    TitleBar titleBar;
    GridView gridView;
    TextView tvCityName;
    ImageView ivChose;
    ImageView imageView1;
    TextView tvHint;
    Button btnRefresh;
    LinearLayout failLayout;
    private ArrayList<SnsCityModel.DataBean> list;
    private String cityName;
    private String cityId;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // onItemClick compares each tapped city with these two values.
        cityName = getIntent().getStringExtra("search_word");
        cityId = getIntent().getStringExtra("works_id");
        tvCityName.setText(cityName);
        list = new ArrayList<SnsCityModel.DataBean>();
        snsCityAdapter = new CityAdapter(context, list);
        gridView.setAdapter(snsCityAdapter);
        // Color 0 is fully transparent, so pressed cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
    }

    @Override
    public void initListener() {
        gridView.setOnItemClickListener(this);
        btnRefresh.setOnClickListener(failListener);
        getSnsCityApi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 取消
            case R.id.tvCityName:
                finish();
                break;
        }
    }

    View.OnClickListener failListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFail();
            failLayout.setVisibility(View.GONE);
            showLoading(true);
            getSnsCityApi();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_city);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A result is set only when the tapped city differs in id or name from the one passed in;
        // choosing the same city finishes with no result set. The id goes back under filter_id,
        // not under the works_id key it came in on.
        if (!cityId.equals(list.get(position).getCityId()) || !cityName.equals(list.get(position).getCityName())) {
            Intent intent = new Intent();
            intent.putExtra("search_word", list.get(position).getCityName());
            intent.putExtra("filter_id", list.get(position).getCityId());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public void getSnsCityApi() {
        showLoading(true);
        HttpUtil.getWithCacheExpiry(context, ApiUrls.SNS_CITY_LIST, null, true, 300, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Nothing is parsed or shown unless the inherited isOnPauseBefore flag is true.
                if (!isOnPauseBefore) {
                    return;
                }
                SnsCityModel snsCityModel = JSON.parseObject(response, SnsCityModel.class);
                // A code other than 1 only toasts desc; any data in that response still fills the
                // grid.
                if (snsCityModel != null && 1 != snsCityModel.code)
                    ToastUtil.showToast(context, snsCityModel.desc);
                // A null model, null data and an empty array all show the no-data hint with the
                // refresh button hidden.
                if (snsCityModel == null || snsCityModel.getData() == null || snsCityModel.getData().size() <= 0) {
                    tvHint.setText(getString(R.string.loading_data_not));
                    btnRefresh.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    // Appends rather than replaces, so each successful fetch adds to what the list
                    // already holds.
                    list.addAll(snsCityModel.getData());
                    snsCityAdapter.notifyDataSetChanged();
                }
            }

            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors only toast; the failure panel is left as it is, and onFinished still
                // clears the loading indicator.
                ToastUtil.showToast(context, getString(R.string.data_error));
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
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        // Page start in onResume and page end in onPause are reported to PageStatistics and
        // TCAgent under TAG, pairing each visible span of the screen.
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
}
