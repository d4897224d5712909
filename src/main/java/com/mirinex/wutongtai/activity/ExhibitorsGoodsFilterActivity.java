/*
 * Lets the user type a keyword or pick an exhibitor of the event passed in, then hands both back
 * to the screen that opened it. onCreate runs initView, initData and initListener in that order.
 * initView reads the search_word, filter_id and works_id extras, initData builds the adapter and
 * requests the exhibitor list, and initListener needs the adapter that initData created. A search
 * tap and an exhibitor pick both end in filterGoods, which puts the current text and filterId on a
 * result intent and finishes.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SearchHistoryAdapter;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.model.CoOrganizersListModel;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ExhibitorsGoodsFilterActivity extends BaseFragmentActivity implements
        SearchHistoryAdapter.OnItemRemoveListener {

    private TextView tvBack;

    private EditText etKeyWord;

    private ImageView ivDelete;

    private TextView tvSearch;

    private PullToRefreshListView listViewPull;

    private ListView listView;

    /**
     * Used only as the result intent passed to setResult; it is not started in this file.
     */
    private Intent goodsListIntent;

    private SearchHistoryAdapter filterAdapter;

    /**
     * Backing list of the adapter: after a successful load, index 0 holds a label row with code -1
     * and the exhibitors follow from index 1.
     */
    private ArrayList<CoOrganizersListModel.DataBean.TagBean> data;

    private String keyWord;

    private PullToRefreshBase.OnRefreshListener listener;

    /**
     * Exhibitor id sent back to the caller; "0" when the filter_id extra is missing or empty.
     */
    private String filterId = "0";

    private String eventId;

    private static final String TAG = "ExhibitorsGoodsFilterActivity";

    @Override
    public void initView() {
        tvBack = (TextView)findViewById(R.id.tvBack);
        etKeyWord = (EditText)findViewById(R.id.etKeyword);
        ivDelete = (ImageView)findViewById(R.id.ivDelete);
        tvSearch = (TextView)findViewById(R.id.tvSearch);
        listViewPull = (PullToRefreshListView)findViewById(R.id.pullListView);
        listViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = listViewPull.getRefreshableView();
        listView.addFooterView(new ViewStub(this));
        goodsListIntent = new Intent(this, ExhibitionGoodsActivity.class);
        keyWord = getIntent().getStringExtra("search_word");
        // The watcher that toggles ivDelete is attached only later, in initListener, so the delete
        // icon has to be shown here by hand for a prefilled keyword.
        if (TextUtils.isEmpty(keyWord)) {
            etKeyWord.setHint(R.string.hint_search_1);
        } else {
            etKeyWord.setText(keyWord);
            ivDelete.setVisibility(View.VISIBLE);
        }
        filterId = getIntent().getStringExtra("filter_id");
        if (TextUtils.isEmpty(filterId)) {
            filterId = "0";
        }
        eventId = getIntent().getStringExtra("works_id");
        // setSelection places the cursor after the last character, e.g. at index 4 for a
        // four-letter keyword.
        if (!TextUtils.isEmpty(keyWord)) {
            etKeyWord.setText(keyWord);
            etKeyWord.setSelection(keyWord.length());
        }
    }

    @Override
    public void initData() {
        data = new ArrayList<>();
        filterAdapter = new SearchHistoryAdapter(this, data, filterId);
        listView.setAdapter(filterAdapter);
        // The list starts empty and getExhibitorsApi fills it in place; the loading view shown
        // here is hidden in that request's onFinished.
        showLoading(true);
        getExhibitorsApi();
    }

    @Override
    public void initListener() {
        tvBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        filterAdapter.setOnItemRemoveListener(this);
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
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
    public void onClick(View v) {
        if (v == tvSearch) {
            filterGoods();
        } else if (v == tvBack) {
            finish();
        } else if (v == ivDelete) {
            // Clearing the text fires the watcher above, which hides ivDelete.
            etKeyWord.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        initListener();
    }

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

    /**
     * The adapter calls this with a list position; the id at that position replaces filterId
     * before the result is returned, and isSearchKey is not read.
     */
    @Override
    public void onItemRemoveClick(int position, boolean isSearchKey) {
        filterId = data.get(position).getExhibitorId();
        filterGoods();
    }

    /**
     * The result reaches the opener only if it started this activity for a result; the keyword is
     * an empty string when the field was cleared.
     */
    private void filterGoods() {
        goodsListIntent.putExtra("search_word", etKeyWord.getText().toString());
        goodsListIntent.putExtra("filter_id", filterId);
        setResult(RESULT_OK, goodsListIntent);
        finish();
    }

    //获取展商数据
    public void getExhibitorsApi() {
        // Sends memberId and token from UserPrefs with the eventId taken from the works_id extra.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("memberId", UserPrefs.getMemberId(context));
        paramsMap.put("token", UserPrefs.getToken(context));
        paramsMap.put("eventId", eventId);
        HttpUtil.request(context, ApiUrls.EXHIBITORS_LIST, paramsMap, true,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Each callback does nothing while isOnPauseBefore is false, so a response
                        // arriving in that state leaves the list and the loading view as they are.
                        if (!isOnPauseBefore) {
                            return;
                        }
                        CoOrganizersListModel model = JSON.parseObject(result,
                                CoOrganizersListModel.class);
                        if (model == null) {
                            ToastUtil.show(context, getString(R.string.data_error));
                            return;
                        }
                        // Only code 1 with a non-empty tag list changes the list: a label row with
                        // code -1 goes ahead of the tags, e.g. three tags give four rows. Code 1
                        // with no tags shows nothing, and any other code toasts the server's desc.
                        if (1 == model.code) {
                            if (model.getData() != null && model.getData().getTag() != null
                                    && model.getData().getTag().size() > 0) {
                                CoOrganizersListModel.DataBean.TagBean bean =
                                        new CoOrganizersListModel.DataBean.TagBean();
                                bean.code = -1;
                                bean.setExhibitorName(getString(R.string.str_exhibitors));
                                data.add(bean);
                                data.addAll(model.getData().getTag());
                                filterAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.show(context, model.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (!isOnPauseBefore) {
                            return;
                        }
                        ToastUtil.show(context, getString(R.string.data_error));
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
                });
    }

}
