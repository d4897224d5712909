/*
 * Displays a pull-to-refresh list filled with 31 fixed test rows and marks page start and end for
 * two analytics services. onCreateView inflates the layout, then calls initView, initData and
 * initListener; the order matters because initData sets the adapter on the ListView that initView
 * takes out of the wrapper. Neither pull gesture loads anything: each posts a three-second wait on
 * the root view, shows a toast and then ends the refresh state.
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
import com.mirinex.wutongtai.adapter.MsgNoticeAdapter;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.pullview.PullToRefreshBase;
import com.mirinex.wutongtai.view.pullview.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ReplyFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener,
        DesignerFollowAdapter.OnFollowClickListener {

    private final static String TAG = "ReplyFragment";

    private PullToRefreshListView listViewPull;
    private MsgNoticeAdapter mAdapter;
    private PullToRefreshBase.OnRefreshListener listener;
    private ListView listView;
    private ArrayList<String> data = new ArrayList<String>();
    private View viewRoot;

    @Override
    public void initData() {
        // Adds 31 entries numbered 0 to 30. The data field is emptied first, so each new view
        // starts again from the same 31.
        data.clear();
        for (int i = 0; i<31; i++) {
            data.add("test ==> " + i);
        }
        // Every call builds a new adapter over the refilled list, so a recreated view does not
        // reuse an adapter from an earlier one.
        mAdapter = new MsgNoticeAdapter(getActivity(), data);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        listViewPull.setOnRefreshListener(this);
    }

    @Override
    public void initView(View view) {
        listViewPull = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        listViewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = listViewPull.getRefreshableView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. viewRoot is kept as the view on which both refresh callbacks
        // post their delayed work.
        viewRoot = inflater.inflate(R.layout.fragment_fans, null);
        initView(viewRoot);
        initData();
        initListener();
        return viewRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page span under TAG that onResume started.
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // After 3000 ms, onRefreshComplete tells the wrapper that the refresh has finished;
        // nothing else here closes it.
        viewRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(), "刷新====");
                listViewPull.onRefreshComplete();
            }
        }, 3000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Same timed pattern for the pull from the end, with its own toast text.
        viewRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getActivity(), "加载====");
                listViewPull.onRefreshComplete();
            }
        }, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the span that onPause ends, once per visible period.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onClickWith(int position, int flag) {

    }

    @Override
    public void onClick(View v) {

    }
}
