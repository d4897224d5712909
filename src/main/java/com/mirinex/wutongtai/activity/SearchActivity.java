/*
 * Shows a search entry screen with a keyword box and a list that mixes up to four hot keywords
 * with stored search history. A submitted or tapped keyword starts SearchInfoActivity and closes
 * this screen. Hot keywords come from the shared AppConstants.findMain and are fetched only when
 * that cache lacks them; history is read from and written to DbHelper. onCreate builds the views
 * and listeners, while onResume calls initData, so the list is rebuilt on every return to the
 * screen.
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
import com.mirinex.wutongtai.adapter.SearchHistoryAdapter2;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.cache.DbHelper;
import com.mirinex.wutongtai.model.FindMain;
import com.mirinex.wutongtai.util.HttpUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseFragmentActivity implements SearchHistoryAdapter2.OnItemRemoveListener {
    private static final String TAG = "SearchActivity";
    private TextView tvBack;
    private EditText etKeyWord;
    private ImageView ivDelete;
    private TextView tvSearch;
    private PullToRefreshListView listViewPull;
    private ListView listView;
    private SearchHistoryAdapter2 inputAdapter;
    private PullToRefreshBase.OnRefreshListener listener;
    private String keyWord;
    private ArrayList<BaseBean> data;
    private Intent infoIntent;

    /**
     * Rebuilds data as typed rows: 0 for a section title, 1 for a hot keyword and 2 for a history
     * entry. With 6 hot keywords and 3 history entries the list holds a title, 4 keywords, a title
     * and 3 entries, which is 9 rows.
     */
    private void getSearchHistory() {
        data.clear();
        if (null != AppConstants.findMain && null != AppConstants.findMain.getData() && null != AppConstants.findMain.getData().getHotKeyWord()) {
            BaseBean title = new BaseBean(0, getString(R.string.hot_search));
            data.add(title);
            // Caps the hot section at the first four keywords; four or fewer are all shown.
            if (AppConstants.findMain.getData().getHotKeyWord().size() > 4) {
                for (int i = 0; i < 4; i++) {
                    BaseBean item = new BaseBean(1, AppConstants.findMain.getData().getHotKeyWord().get(i).getHotKeyWord());
                    data.add(item);
                }
            } else {
                for (int i = 0; i < AppConstants.findMain.getData().getHotKeyWord().size(); i++) {
                    BaseBean item = new BaseBean(1, AppConstants.findMain.getData().getHotKeyWord().get(i).getHotKeyWord());
                    data.add(item);
                }
            }
        }
        List<String> list = DbHelper.getInstance(context).querySearchHistory();
        // The history title and its rows are added only when the database returns at least one
        // entry.
        if (null != list && list.size() > 0) {
            BaseBean historyTitle = new BaseBean(0, getString(R.string.search_history));
            data.add(historyTitle);
            for (int i = 0; i < list.size(); i++) {
                BaseBean historyItem = new BaseBean(2, list.get(i));
                data.add(historyItem);
            }
        }
        // An empty result hides the list without notifying the adapter. hideLoading runs in both
        // cases and ends the loading that initData started.
        if (null != data && data.size() > 0) {
            listViewPull.setVisibility(View.VISIBLE);
            inputAdapter.notifyDataSetChanged();
        } else {
            listViewPull.setVisibility(View.GONE);
        }
        hideLoading();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void getHotKeyWordApi() {
        HttpUtil.getAndCache(context, ApiUrls.URL_FIND_MAIN, null, true, new ResponseCallback() {
            public void onCancelled(Exception e) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // The list is built here rather than in onSuccess, and only while the inherited
                // isOnPauseBefore flag is true. If findMain was not stored, only the history
                // section can appear.
                if(isOnPauseBefore){
                    getSearchHistory();
                }
            }

            @Override
            public void onSuccess(String data) {
                // Stores the parsed response in the shared static field, so later initData calls
                // take the cached path and skip the request.
                AppConstants.findMain = JSON.parseObject(data, FindMain.class);
            }
        });
    }

    @Override
    public void initData() {
        showLoading(false);
        if (null != AppConstants.findMain && null != AppConstants.findMain.getData() && null != AppConstants.findMain.getData().getHotKeyWord()) {
            getSearchHistory();
        } else {
            getHotKeyWordApi();
        }
    }

    @Override
    public void initListener() {
        tvBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        inputAdapter.setOnItemRemoveListener(this);
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // as text appears or is cleared.
                if (charSequence.length() > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        etKeyWord = (EditText) findViewById(R.id.etKeyword);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        data = new ArrayList();
        inputAdapter = new SearchHistoryAdapter2(this, data);
        listViewPull = (PullToRefreshListView) findViewById(R.id.pullListView);
        // Pull-to-refresh is turned off; the wrapper only supplies the inner ListView.
        listViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = listViewPull.getRefreshableView();
        // The footer is added before setAdapter, which older Android versions require; an empty
        // ViewStub takes no space.
        listView.addFooterView(new ViewStub(this));
        listView.setAdapter(inputAdapter);
        infoIntent = new Intent(this, SearchInfoActivity.class);
        // A keyword passed in by the caller is prefilled with the cursor at its end.
        keyWord = getIntent().getStringExtra("search_word");
        if (!TextUtils.isEmpty(keyWord)) {
            etKeyWord.setText(keyWord);
            etKeyWord.setSelection(keyWord.length());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvSearch) {
            // 开始搜索，跳转搜索结果界面
            if (ToastUtil.isRapidClick()) {
                // Drops a tap that ToastUtil reports as too soon after the previous one.
                return;
            }
            String search_word = etKeyWord.getText().toString();
            // An empty keyword does nothing. A non-empty one is saved to history first, then
            // passed to SearchInfoActivity under the same "search_word" key that initView reads.
            if (!TextUtils.isEmpty(search_word)) {
                DbHelper.getInstance(context).insertSearchHistory(search_word);
                infoIntent.putExtra("search_word", search_word);
                startActivity(infoIntent);
                // Sets the forward slide pair after finish(), whose override has already set the
                // backward pair.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else if (view == tvBack) {
            if (!ToastUtil.isRapidClick()) {
                finish();
            }
        } else if (view == ivDelete) {
            // Clearing the text fires the watcher, which hides the delete icon.
            etKeyWord.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initListener();
    }

    @Override
    public void onItemRemoveClick(int position, boolean isHistory) {
        // For a history row, the entry is deleted by its text and the whole list is rebuilt
        // through initData, which shows loading again. For any other row, the text is searched
        // just as with the search button, and is saved to history first.
        if (isHistory) {
            DbHelper.getInstance(context).deleteSearchHistory(data.get(position).desc);
            initData();
        } else {
            DbHelper.getInstance(context).insertSearchHistory(data.get(position).desc);
            infoIntent.putExtra("search_word", data.get(position).desc);
            startActivity(infoIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd("SearchActivity");
        TCAgent.onPageEnd(this, "SearchActivity");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume instead of in onCreate, so the list reflects history written or
        // deleted while the screen was away.
        initData();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart("SearchActivity");
        TCAgent.onPageStart(this, "SearchActivity");
        PageStatistics.onEvent(this,"search_page");
        TCAgent.onEvent(this, "search_page");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
