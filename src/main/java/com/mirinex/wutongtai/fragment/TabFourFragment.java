/*
 * Hosts two child pages in R.id.content, an SnsEventFragment for tab 0 and an
 * InformationInfoFragment for tab 1, switched by two radio buttons under a title bar whose side
 * buttons open search or the member area. initData finds any children already restored under
 * one_tag and two_tag. replaceFragment hides both children, adds or shows the chosen one, and
 * records the choice in channelType. setTabIndex and setTopTab1 must be called before
 * onActivityCreated to pick the first tab and the page position handed to the information page.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.MemberCenterActivity;
import com.mirinex.wutongtai.activity.SearchActivity;
import com.mirinex.wutongtai.base.BaseFragment;
import com.mirinex.wutongtai.event.ScrollTopSnsEvent;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class TabFourFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener,
        TitleBar.OnRightClickListener,
        TitleBar.OnLeftClickListener {

    private static final String TAG = "TabFourFragment";
    private View view;
    private RadioGroup radioGroup;
    private RadioButton rbTab1;
    private RadioButton rbTab2;
    /**
     * Stays -1 until the first switch, so a first tap on either tab always switches.
     */
    private int channelType = -1;
    private int tabIndex = 0;
    /**
     * Page position passed to InformationInfoFragment each time tab 1 is shown.
     */
    private int topTab1 = 0;
    private TitleBar titleBar;
    private SnsEventFragment fragment1;
    private InformationInfoFragment fragment2;
    private FragmentManager fragmentManager;

    /**
     * Needs the view to be created. For example, firstFromPage(1, 3) checks rbTab2, sets topTab1
     * to 3, and replaceFragment(1) passes 3 to setPagePosition. A firstPage other than 0 or 1
     * checks rbTab1 and shows neither child.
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

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so initView runs once while initData and initListener run on
        // every onCreateView call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_four, null);
            initView(view);
        }
        initData();
        initListener();
        return view;
    }

    @Override
    public void initView(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        rbTab1 = (RadioButton) view.findViewById(R.id.rbTab1);
        rbTab2 = (RadioButton) view.findViewById(R.id.rbTab2);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
    }

    @Override
    public void initData() {
        fragmentManager = getChildFragmentManager();
        // The tag lookup happens here, before replaceFragment runs in onActivityCreated, so
        // children restored after recreation are reused rather than added twice.
        if (fragment1 == null) {
            fragment1 = (SnsEventFragment) fragmentManager.findFragmentByTag("one_tag");
        }
        if (fragment2 == null) {
            fragment2 = (InformationInfoFragment) fragmentManager.findFragmentByTag("two_tag");
        }
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        rbTab1.setOnClickListener(this);
        rbTab2.setOnClickListener(this);
        // onCheckedChanged does nothing, so checks made through radioGroup.check never switch
        // pages; only the explicit replaceFragment calls do.
        radioGroup.setOnCheckedChangeListener(this);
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
        // The radio check is posted 20 ms later on the title bar while replaceFragment runs at
        // once. A tabIndex other than 0 or 1 checks rbTab1.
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
            }
        }, 20);
        replaceFragment(tabIndex);
    }

    @Override
    public void onRightClick() {
        startToNextActivity(SearchActivity.class);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onLeftClick() {
        // A tap that comes too soon after the last one is ignored.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        // The logged event key and the activity opened both depend on login state; the same key
        // goes to both analytics services.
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
        // Skips the switch when the tapped tab is already shown. Opening tab 1 by a tap resets
        // topTab1, so the information page starts at position 0.
        if (v == rbTab1 && channelType != 0) {
            replaceFragment(0);
        } else if (v == rbTab2 && channelType != 1) {
            topTab1 = 0;
            replaceFragment(1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Hides whichever children exist in its own committed transaction, which is queued before
     * replaceFragment's show.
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
        removeTabs(fragmentManager.beginTransaction());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (type == 0) {
            if (fragment1 == null) {
                fragment1 = new SnsEventFragment();
                transaction.add(R.id.content, fragment1, "one_tag");
            } else {
                transaction.show(fragment1);
            }
        } else if (1 == type) {
            if (fragment2 == null) {
                // showLoading(false) is called only when the information page is first created,
                // not when it is shown again.
                showLoading(false);
                fragment2 = new InformationInfoFragment();
                transaction.add(R.id.content, fragment2, "two_tag");
            } else {
                transaction.show(fragment2);
            }
            // Runs whether fragment2 was just created or only shown, so the current topTab1 is
            // passed each time tab 1 is shown.
            fragment2.setPagePosition(topTab1);
        }
        transaction.commit();
        // Recorded even for a type that matched neither branch, in which case both children stay
        // hidden.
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
    public void onStart() {
        super.onStart();
    }

}
