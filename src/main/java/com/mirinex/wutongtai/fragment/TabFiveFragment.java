/*
 * Shows one of two embedded BrowserFragment pages inside R.id.content, chosen by a pair of radio
 * buttons under a title bar, and sends title-bar taps to search, the member center or a login
 * guide. Tab 0 loads tab1Url, which setTab1Url can replace, and tab 1 loads ApiUrls.FIVE_TAB2_URL.
 * Each switch goes through replaceFragment: it hides both children in one transaction, adds or
 * shows the chosen one in a second, and records the choice in channelType. The host should call
 * setTabIndex and showGroup before onActivityCreated, since that is when the first tab and the
 * grouped title are applied.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.MemberCenterActivity;
import com.mirinex.wutongtai.activity.SearchActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.ScrollTopSnsEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class TabFiveFragment extends BaseFragment implements
        TitleBar.OnRightClickListener,
        TitleBar.OnLeftClickListener {

    private static final String TAG = "TabFiveFragment";
    private View view;
    private RadioGroup radioGroup;
    private RadioButton rbTab1;
    private RadioButton rbTab2;
    /**
     * Type last passed to replaceFragment. It stays -1 until the first switch, so the first tap on
     * either tab always switches.
     */
    private int channelType = -1;
    private int tabIndex = 0;
    private int topTab1 = 0;
    private TitleBar titleBar;
    private BrowserFragment fragment1;
    private BrowserFragment fragment2;
    private FragmentManager fragmentManager;
    private LinearLayout llTitle;
    /**
     * Set through showGroup and read only in onActivityCreated, so it takes effect the next time
     * the activity-created step runs.
     */
    private boolean isGroup = false;
    /**
     * Stays ApiUrls.FIVE_TAB1_URL until setTab1Url receives a non-empty value.
     */
    private String tab1Url = ApiUrls.FIVE_TAB1_URL;

    /**
     * Requires the view to exist, since radioGroup is used directly. For firstPage 2, rbTab1 is
     * checked, replaceFragment(2) hides both children and adds none, and channelType becomes 2
     * until the user taps a tab. After switching it posts ScrollTopSnsEvent(true) to the shared
     * event bus.
     */
    public void firstFromPage(int firstPage, int pagePosition) {

        if (firstPage == 0) {
            radioGroup.check(R.id.rbTab1);
        } else if (1 == firstPage) {
            radioGroup.check(R.id.rbTab2);
        } else {
            radioGroup.check(R.id.rbTab1);
        }

        this.topTab1 = pagePosition;
        replaceFragment(firstPage);
        EventBusHolder.getEventBus().post(new ScrollTopSnsEvent(true));
    }

    /**
     * Null or empty URLs are ignored. The new value reaches the page only on the next switch to
     * tab 0, because replaceFragment calls setOpenUrl each time it shows fragment1.
     */
    public void setTab1Url(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.tab1Url = url;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls. initView therefore runs only
        // once, while initData and initListener run on every call, fetching the child
        // FragmentManager again and reattaching the listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_five, null);
            initView(view);
        }
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        // this.view is the same view that was passed in, because onCreateView assigns it just
        // before calling initView.
        rbTab1 = (RadioButton) this.view.findViewById(R.id.rbTab1);
        rbTab2 = (RadioButton) this.view.findViewById(R.id.rbTab2);
        radioGroup = (RadioGroup) this.view.findViewById(R.id.radioGroup);
    }

    @Override
    public void initData() {
        fragmentManager = getChildFragmentManager();
        titleBar.setTitle(getString(R.string.five_page_1));
        titleBar.showLeft();
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        rbTab1.setOnClickListener(this);
        rbTab2.setOnClickListener(this);
    }

    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    public void setTopTab1(int index) {
        this.topTab1 = index;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only in group mode is a radio button checked here, 20 ms later on the title bar.
        // replaceFragment below still runs at once, so the content switches before the button
        // state changes.
        if (isGroup) {
            titleBar.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (tabIndex == 0) {
                        radioGroup.check(R.id.rbTab1);
                    } else if (1 == tabIndex) {
                        radioGroup.check(R.id.rbTab2);
                    } else {
                        radioGroup.check(R.id.rbTab1);
                    }
                    if (isGroup) {
                        // Group mode empties the title and shows ll_title instead.
                        titleBar.setTitle("");
                        llTitle.setVisibility(View.VISIBLE);
                    } else {
                        llTitle.setVisibility(View.GONE);
                        titleBar.setTitle(getString(R.string.five_page_1));
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 20);
        }
        replaceFragment(tabIndex);
    }

    @Override
    public void onRightClick() {
        startToNextActivity(SearchActivity.class);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onLeftClick() {
        // isRapidClick drops taps that come too close together, and a dropped tap opens nothing.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Both analytics services get the same event key, picked by login state: home_user before
        // the member center opens, login_guide before the login guide opens.
        if (UserPrefs.isLogin(getActivity())) {
            PageStatistics.onEvent(getActivity(), "home_user");
            TCAgent.onEvent(getActivity(), "home_user");
            startToNextActivity(MemberCenterActivity.class);
        } else {
            PageStatistics.onEvent(getActivity(), "login_guide");
            TCAgent.onEvent(getActivity(), "login_guide");
            startToNextActivity(LoginGuideActivity.class);
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    public void onClick(View v) {
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // Switches only when the tapped tab is not already shown, so tapping the current tab again
        // does nothing; a tap on rbTab2 also resets topTab1 to 0.
        if (v == rbTab1 && channelType != 0) {
            replaceFragment(0);
        } else if (v == rbTab2 && channelType != 1) {
            topTab1 = 0;
            replaceFragment(1);
        }
    }

    /**
     * Hides whichever children exist and commits at once, so these hides are queued before the
     * show in replaceFragment's second transaction.
     */
    private void removeTabs(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        transaction.commit();
    }

    private void replaceFragment(int type) {
        // Children are looked up by tag first, so ones the FragmentManager restored after
        // recreation are reused instead of a second copy being added under the same tag.
        if (fragment1 == null) {
            fragment1 = (BrowserFragment) fragmentManager.findFragmentByTag("one_tag");
        }
        if (fragment2 == null) {
            fragment2 = (BrowserFragment) fragmentManager.findFragmentByTag("two_tag");
        }
        removeTabs(fragmentManager.beginTransaction());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (type == 0) {
            if (fragment1 == null) {
                fragment1 = new BrowserFragment();
                transaction.add(R.id.content, fragment1, "one_tag");
            } else {
                transaction.show(fragment1);
            }
            // The URL and title flag are applied again on every switch, not only when the child is
            // created.
            fragment1.setOpenUrl(tab1Url);
            fragment1.setShowTitle(false);
        } else if (1 == type) {
            if (fragment2 == null) {
                fragment2 = new BrowserFragment();
                transaction.add(R.id.content, fragment2, "two_tag");
            } else {
                transaction.show(fragment2);
            }
            fragment2.setOpenUrl(ApiUrls.FIVE_TAB2_URL);
            fragment2.setShowTitle(false);
        }
        transaction.commit();
        // Updated even for a type that matched neither branch.
        channelType = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end go to both analytics services under TAG, paired across onResume and
        // onPause.
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showGroup(boolean isShow) {
        this.isGroup = isShow;
    }
}
