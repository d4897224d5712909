/*
 * Switches between FindWorksFragment, FindDesignerFragment and FindBuyerFragment in one container,
 * chosen through a radio group. Children stay attached and are swapped by hiding all of them, then
 * showing or adding the chosen one, so each keeps its state. channelType records the shown index
 * and makes a repeated tap on the same tab do nothing. initData picks up children restored under
 * "one_tag", "two_tag" and "three_tag", so they are reused rather than added again. Switches come
 * from button clicks, firstFromPage and onActivityCreated, not from onCheckedChanged, which is
 * empty.
 */
package com.mirinex.wutongtai.fragment;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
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
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class TabTwoFragment extends BaseFragment implements TitleBar.OnRightClickListener, RadioGroup.OnCheckedChangeListener, TitleBar.OnLeftClickListener {

    private static final String TAG = "TabTwoFragment";

    private TitleBar titleBar;

    private RadioGroup radioGroup;
    private RadioButton rbTab1;
    private RadioButton rbTab2;
    private RadioButton rbTab3;

    private FragmentManager fragmentManager;
    private FindWorksFragment fragment1;
    private FindDesignerFragment fragment2;
    private FindBuyerFragment fragment3;

    private View view;

    /**
     * Index of the shown tab, where 0, 1 and 2 map to the three children. setChannelType sets it
     * before creation, and replaceFragment sets it after each switch.
     */
    private int channelType = 0;

    @Override
    public void initData() {
        fragmentManager = getChildFragmentManager();
        // These lookups return null on a fresh start, so replaceFragment creates each child on
        // first use.
        fragment1 = (FindWorksFragment) fragmentManager.findFragmentByTag("one_tag");
        fragment2 = (FindDesignerFragment) fragmentManager.findFragmentByTag("two_tag");
        fragment3 = (FindBuyerFragment) fragmentManager.findFragmentByTag("three_tag");
    }

    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        rbTab1.setOnClickListener(this);
        rbTab2.setOnClickListener(this);
        rbTab3.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initView(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        rbTab1 = (RadioButton) view.findViewById(R.id.rbTab1);
        rbTab2 = (RadioButton) view.findViewById(R.id.rbTab2);
        rbTab3 = (RadioButton) view.findViewById(R.id.rbTab3);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug(TAG, "====  onActivityCreated  ");

        // The radio check is posted 20 ms later, while replaceFragment below runs at once; a
        // channelType outside 0–2 checks the first button.
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (channelType == 0) {
                    radioGroup.check(R.id.rbTab1);
                } else if (1 == channelType) {
                    radioGroup.check(R.id.rbTab2);
                } else if (2 == channelType) {
                    radioGroup.check(R.id.rbTab3);
                } else {
                    radioGroup.check(R.id.rbTab1);
                }
            }
        }, 20);

        // Example: with channelType 1 set through setChannelType before creation, this shows
        // FindDesignerFragment and the posted task checks rbTab2.
        replaceFragment(channelType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(TAG, "====   onActivityResult ");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onClick(View v) {
        if (v == rbTab1) {
            // Tapping the tab already shown returns early, so no transaction and no analytics
            // event is produced.
            if (channelType == 0) {
                return;
            }
            replaceFragment(0);
        } else if (v == rbTab2) {
            if (channelType == 1) {
                return;
            }
            replaceFragment(1);
        } else if (v == rbTab3) {
            if (channelType == 2) {
                return;
            }
            replaceFragment(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug(TAG, "====  onStart  ");

        view = inflater.inflate(R.layout.fragment_two, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "====   onDestroyView ");
    }

    @Override
    public void onLeftClick() {
        if (ToastUtil.isRapidClick()) {
            return;
        }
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
    public void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "====   onPause ");
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(getActivity(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "====  onResume  ");
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onRightClick() {
        // 进入搜索界面重置clickPosition
        if (fragment1 != null) {
            // Only touched when the works child exists; the designer and buyer children are left
            // unchanged.
            fragment1.clickPosition=-1;
        }
        startToNextActivity(SearchActivity.class);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug(TAG, "====  onStart  ");
    }

    /**
     * 入口
     *
     * @param position
     */
    public void firstFromPage(int position) {
        if (position == 0) {
            // Checking a button here does not switch fragments, because onCheckedChanged is empty;
            // the replaceFragment call at the end does the switch.
            radioGroup.check(R.id.rbTab1);
        } else if (1 == position) {
            radioGroup.check(R.id.rbTab2);
        } else if (2 == position) {
            radioGroup.check(R.id.rbTab3);
        } else {
            radioGroup.check(R.id.rbTab1);
        }

        // Every existing child is scrolled to the top, not only the one about to be shown.
        if (fragment1 != null) {
            fragment1.scrollToTop();
        }
        if (fragment2 != null) {
            fragment2.scrollToTop();
        }
        if (fragment3 != null) {
            fragment3.scrollToTop();
        }
        replaceFragment(position);
    }

    /**
     * 移除所有Tabs
     *
     * @param transaction
     */
    private void removeTabs(FragmentTransaction transaction) {

        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        // Hides every existing child and is committed on its own before the show/add transaction
        // begins.
        transaction.commit();
    }

    /**
     * 显示当前Fragment
     *
     * @param index
     */
    private void replaceFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        removeTabs(ft);

        /** Add/Replace new Fragment */
        ft = fragmentManager.beginTransaction();
        // Analytics events are sent for indexes 0 and 1 only; index 2 switches without an event.
        if (0 == index) {
            PageStatistics.onEvent(getActivity(), "find_works");
            TCAgent.onEvent(getActivity(), "find_works");
            if (fragment1 == null) {
                // Called only when a child is first created, not when an existing one is shown
                // again.
                showLoading(false);
                fragment1 = new FindWorksFragment();
                ft.add(R.id.content, fragment1, "one_tag");
            } else {
                ft.show(fragment1);
            }
        } else if (1 == index) {
            PageStatistics.onEvent(getActivity(), "find_designer");
            TCAgent.onEvent(getActivity(), "find_designer");
            if (fragment2 == null) {
                showLoading(false);
                fragment2 = new FindDesignerFragment();
                ft.add(R.id.content, fragment2, "two_tag");
            } else {
                ft.show(fragment2);
            }
        } else if (2 == index) {
            if (fragment3 == null) {
                showLoading(false);
                fragment3 = new FindBuyerFragment();
                ft.add(R.id.content, fragment3, "three_tag");
            } else {
                ft.show(fragment3);
            }
        }
        ft.commit();
        // Stored even when the index is outside 0–2. For example, index 5 hides all children,
        // shows none and stores 5, so any tab button then switches.
        channelType = index;
    }

    /**
     * Only stores the index. It takes effect when onActivityCreated runs, or later as the value
     * that click handling compares against.
     */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

}
