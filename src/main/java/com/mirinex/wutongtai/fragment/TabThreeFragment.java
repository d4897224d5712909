/*
 * Embeds a BrowserFragment in the R.id.content container and hands it the stored URL and title
 * flag. onCreateView binds views, then initData gets the child fragment manager before
 * initListener calls replaceFragment(0), which needs that manager. The URL and flag reach the
 * child only inside replaceFragment. setOpenUrl and setShowTitle therefore must be called before
 * the view is created; later calls change only the fields here.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragment;
import com.tendcloud.tenddata.TCAgent;

public class TabThreeFragment extends BaseFragment {

    private static final String TAG = "TabThreeFragment";

    FrameLayout content;
    private BrowserFragment browserFragment;

    private FragmentManager fragmentManager;

    private String openUrl;
    /**
     * Defaults to true when setShowTitle is never called.
     */
    private boolean showTitle = true;

    @Override
    public void initData() {
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void initListener() {
        replaceFragment(0);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three, null);
        // Fills the content field through TabThreeFragment_ViewBinding; the layout must contain
        // R.id.content or the binding throws.
        ButterKnife.bind(this, view);

        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    /**
     * 移除所有Tabs
     *
     * @param transaction
     */
    private void removeTabs(FragmentTransaction transaction) {

        if (browserFragment != null) {
            transaction.remove(browserFragment);
        }
        // Commits the removal on its own, so replaceFragment starts a second transaction for the
        // add.
        transaction.commit();
    }

    /**
     * 显示当前Fragment
     *
     * @param index
     */
    private void replaceFragment(int index) {
        showLoading(false);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        removeTabs(ft);

        /** Add/Replace new Fragment */
        ft = fragmentManager.beginTransaction();
        if (0 == index) {
            // The first call creates and adds the child; later calls reuse the same instance
            // through replace after the removal above.
            if (browserFragment == null) {
                browserFragment = new BrowserFragment();
                ft.add(R.id.content, browserFragment, "one_tag");
            } else {
                ft.replace(R.id.content, browserFragment, "one_tag");
            }
            // Set before ft.commit, so the instance carries these values when the transaction is
            // applied.
            browserFragment.setOpenUrl(openUrl);
            browserFragment.setShowTitle(showTitle);
        }
        ft.commit();
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

}
