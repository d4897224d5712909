/*
 * Shows 31 fixed strings in a PullToRefreshListView through UserServiceAdapter2 and hands the
 * inner ListView to FragmentLayoutHost through getScrollableView. onCreateView looks up the views,
 * fills data, then registers this fragment as the refresh listener. Both refresh callbacks only
 * toast after 3000 ms and end the refresh animation, so the list never changes. onClick and
 * onClickWith have empty bodies, so clicks and follow events do nothing here.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.DesignerFollowAdapter;
import com.mirinex.wutongtai.adapter.UserServiceAdapter2;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.layout.FragmentLayoutHost;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ServiceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        DesignerFollowAdapter.OnFollowClickListener, FragmentLayoutHost.ScrollableChild {
    private static final String TAG = "ServiceFragment";
    private UserServiceAdapter2 mAdapter2;
    private View viewRoot;
    private PullToRefreshListView listViewPull;
    private PullToRefreshBase.OnRefreshListener listener;
    /**
     * Filled once by initData; the adapter is built on it and nothing changes it afterwards.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ListView listView;

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_service, null);
        // initView sets listView, which initData needs for setAdapter, so this order is required.
        initView(viewRoot);
        initData();
        initListener();
        return viewRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void initData() {
        // The clear keeps the count at 31 if initData runs again on a new view: entries "test ==>
        // 0" through "test ==> 30".
        data.clear();
        for (int i = 0; i < 31; i++) {
            data.add("test ==> " + i);
        }
        mAdapter2 = new UserServiceAdapter2(getActivity(), data);
        listView.setAdapter(mAdapter2);
    }

    @Override
    public void initListener() {
        listViewPull.setOnRefreshListener(this);
    }

    @Override
    public void initView(View view) {
        listViewPull = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        // PULL_FROM_END sets the list to accept pulls from its end, the case handled by
        // onPullUpToRefresh.
        listViewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = listViewPull.getRefreshableView();
    }


    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // After 3000 ms this shows a toast and calls onRefreshComplete on listViewPull. The data is left
        // unchanged.
        viewRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(),"刷新====");
                listViewPull.onRefreshComplete();
            }
        },3000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // This works like the pull-down case: a 3000 ms delay, a toast, then onRefreshComplete. The list stays at
        // 31 items.
        viewRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(),"加载====");
                listViewPull.onRefreshComplete();
            }
        },3000);
    }

    @Override
    public void onClickWith(int followState, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are paired: onResume starts the page under TAG and onPause ends it.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }




}
