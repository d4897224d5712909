/*
 * Hosts a title bar and a single HomePageFragment child in R.id.content. The root view is inflated
 * once and kept in a field, so later onCreateView calls reuse it, while initData and initListener
 * run every time. initListener ends by calling replaceFragment(0), which removes the current child
 * in one committed transaction and attaches it again in a second. The left title button leads to
 * the member center or the login guide, depending on login state, and the right one opens search.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.MemberCenterActivity;
import com.mirinex.wutongtai.activity.SearchActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class TabOneFragment extends BaseFragment implements TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {

    private static final String TAG = "TabOneFragment";

    private TitleBar titleBar;

    private FragmentManager fragmentManager;
    private HomePageFragment fragment1;

    /**
     * Cached root; findViewById runs only on the first inflation, so titleBar keeps pointing into
     * this same view.
     */
    private View view;

    @Override
    public void initData() {
        titleBar.setLeftImage(R.drawable.tab_five_pressed);
        titleBar.setTitle(getString(R.string.one_page));

        // The child manager attaches the home page inside this fragment's own layout rather than
        // to the activity.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        // Runs after fragmentManager is set in initData, which onCreateView calls first.
        replaceFragment(0);
    }

    @Override
    public void initView(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_one, null);
            initView(view);
        }
        initData();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLeftClick() {
        // Returns early when ToastUtil.isRapidClick() reports true, so nothing opens and no event
        // is recorded.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Each branch sends the same event name to both analytics tools before starting its
        // activity.
        if (UserPrefs.isLogin(getActivity())) {
            PageStatistics.onEvent(getActivity(), "home_user");
            TCAgent.onEvent(getActivity(), "home_user");
            startToNextActivity(MemberCenterActivity.class);
        } else {
            PageStatistics.onEvent(getActivity(), "login_guide");
            TCAgent.onEvent(getActivity(), "login_guide");
            startToNextActivity(LoginGuideActivity.class);
        }
        // Applied right after starting the activity, so the new screen slides in from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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

    @Override
    public void onRightClick() {
        startToNextActivity(SearchActivity.class);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 移除所有Tabs
     *
     * @param transaction
     */
    private void removeTabs(FragmentTransaction transaction) {

        if (fragment1 != null) {
            transaction.remove(fragment1);
        }
        // Commits the passed transaction itself, so the caller must begin a new one before adding
        // anything.
        transaction.commit();
    }

    /**
     * 显示当前Fragment
     *
     * @param index
     */
    private void replaceFragment(int index) {
        // Pick up a child restored by the manager so it is removed rather than duplicated.
        if (fragment1 == null) {
            fragment1 = (HomePageFragment) fragmentManager.findFragmentByTag("one_tag");
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        removeTabs(ft);

        /** Add/Replace new Fragment */
        ft = fragmentManager.beginTransaction();
        // Any index other than 0 leaves the container empty, because the removal has already been
        // committed.
        if (0 == index) {
            if (fragment1 == null) {
                // Only the first call creates the child; later calls re-attach the same instance
                // through replace after the removal above.
                fragment1 = new HomePageFragment();
                ft.add(R.id.content, fragment1, "one_tag");
            } else {
                ft.replace(R.id.content, fragment1, "one_tag");
            }
        }
        ft.commit();
    }

}
