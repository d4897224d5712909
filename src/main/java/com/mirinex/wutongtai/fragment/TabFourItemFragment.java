/*
 * Shows a pull-to-refresh list filled with ten blank TabFourItemModel rows, plus a back-to-top
 * button. onCreateView runs initView, initData and initListener in that order. initData needs the
 * list view that initView finds, and initListener wires up views that both earlier steps set. A
 * pull in either direction only shows a toast and ends the refresh three seconds later. Tapping a
 * row opens BrowserActivity through one Intent built in initData. The scroll-state callback shows
 * the top button, and the delayed jump to the first row hides it again.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.ServiceEnterpriseAdapter;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.model.TabFourItemModel;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class TabFourItemFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private static final String TAG = "TabFourItemFragment";

    private PullToRefreshListView pullListView;
    private ListView listView;
    private ImageView ivTopTo;

    private ArrayList<TabFourItemModel> data;
    private ServiceEnterpriseAdapter adapter;

    /**
     * Created once in initData and reused on every row tap, so each tap overwrites the same extra
     * instead of building a new Intent.
     */
    private Intent intent;

    @Override
    public void initData() {
        intent = new Intent(getActivity(), BrowserActivity.class);

        data = new ArrayList<>();
        // Ten empty models give the adapter placeholder rows; nothing in this class loads real
        // content into them.
        for (int i = 0; i < 10; i++) {
            TabFourItemModel model = new TabFourItemModel();
            data.add(model);
        }
        adapter = new ServiceEnterpriseAdapter(getActivity(), data);
        // Needs listView, which initView sets, so initView must run before this method.
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        pullListView.setOnRefreshListener(this);
        // Compiles because the fragment is itself a View.OnClickListener; onClick below handles
        // this button.
        ivTopTo.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        // BOTH allows pulling from the top and from the bottom, which is why both
        // onPullDownToRefresh and onPullUpToRefresh are implemented.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();
        ivTopTo = (ImageView) view.findViewById(R.id.ivTopTo);
    }

    @Override
    public void onClick(View view) {
        if (view == ivTopTo) {
            // The jump runs 100 ms later through the list's message queue rather than at once.
            pullListView.postDelayed(toTopRunnable, 100);
            return;
        }
    }

    Runnable toTopRunnable = new Runnable() {
        @Override
        public void run() {
            listView.setSelection(0);
            ivTopTo.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four_item, null);

        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the tapped row's zero-based position as a toast before starting the browser
        // screen.
        ToastUtil.showToast(getActivity(), position + "");

        intent.putExtra("browser_url", "");
        startToNextActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onPageStart calls in onResume, so both analytics tools bracket the time
        // this page is in the foreground.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(), "刷新====");
                // Ends the refresh state started by the pull, three seconds after the pull began.
                pullListView.onRefreshComplete();
            }
        }, 3000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(), "刷新====");
                pullListView.onRefreshComplete();
            }
        }, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int first = view.getFirstVisiblePosition();

        int count = view.getChildCount();

        Logger.logVerbose(TAG, "first=" + first + ";count=" + count + ";photoAdapter=" + adapter.getCount());
        // The button appears only when scrolling has stopped and the first visible position is
        // greater than the number of child views on screen. For example, first=12 with 6 rows on
        // screen shows it, while first=4 with 6 rows hides it. Any other state, including active
        // scrolling, hides it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && first > count) {
            ivTopTo.setVisibility(View.VISIBLE);
        } else {
            ivTopTo.setVisibility(View.GONE);
        }
    }

}
