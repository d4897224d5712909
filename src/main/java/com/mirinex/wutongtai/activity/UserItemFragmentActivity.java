/*
 * Hosts one of seven user sections (works, collection, tickets, service, follows, fans, messages)
 * in the content frame, chosen by the int extra "tab_position" from 1 to 7. Each switch runs two
 * fragment transactions: the first removes every section fragment created so far, the second adds
 * or re-adds the chosen one and sets the title bar's title and right button. Fragments are created
 * on first use and kept in fields, so revisiting a section reuses its instance. onNewIntent
 * repeats the selection when the activity is reused, and the right button opens the publish screen
 * only on the works section.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.fragment.FansFragment;
import com.mirinex.wutongtai.fragment.UserCollectionMainFragment;
import com.mirinex.wutongtai.fragment.UserFollowsMainFragment;
import com.mirinex.wutongtai.fragment.UserMessageFragment;
import com.mirinex.wutongtai.fragment.UserServiceFragment;
import com.mirinex.wutongtai.fragment.UserTicketsMainFragment;
import com.mirinex.wutongtai.fragment.UserWorksFragment;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

public class UserItemFragmentActivity extends BaseFragmentActivity implements TitleBar.OnRightClickListener {
    private static final String TAG = "UserItemFragmentActivity";
    /**
     * Filled by ButterKnife.bind in onCreate, which must run before initData because
     * replaceFragment uses titleBar.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.content)
    FrameLayout content;

    private FragmentManager fragmentManager;
    private UserWorksFragment worksFragment;                 // 我的作品
    private UserCollectionMainFragment collectionFragment;   // 我的收藏
    private UserTicketsMainFragment ticketsFragment;         // 我的票务
    private UserServiceFragment userServiceFragment;         // 我的客服
    private UserFollowsMainFragment followFragment;          // 我的关注
    private FansFragment fansFragment;                       // 我的粉丝
    private UserMessageFragment msgFragment;                 // 消息通知
    /**
     * Section number from the intent, 1 to 7; -1 means the extra was missing. onRightClick reads
     * it to decide whether to act.
     */
    private int position = -1;

    /**
     * Queues removal of every section fragment created so far and commits the transaction it was
     * given, so the caller must not commit or reuse it.
     */
    private void removeTabs(FragmentTransaction ft) {
        if (worksFragment != null) {
            ft.remove(worksFragment);
        }

        if (collectionFragment != null) {
            ft.remove(collectionFragment);
        }

        if (ticketsFragment != null) {
            ft.remove(ticketsFragment);
        }

        if (userServiceFragment != null) {
            ft.remove(userServiceFragment);
        }

        if (followFragment != null) {
            ft.remove(followFragment);
        }

        if (fansFragment != null) {
            ft.remove(fansFragment);
        }

        if (msgFragment != null) {
            ft.remove(msgFragment);
        }

        // Committed before the second transaction in replaceFragment, and the fragment manager
        // runs commits in order, so the removals happen first.
        ft.commit();
    }

    private void replaceFragment(int position) {
        FragmentTransaction ft2 = fragmentManager.beginTransaction();
        removeTabs(ft2);

        // A fresh transaction, since ft2 is already committed; replace on an existing fragment
        // re-adds it after the queued removal.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (position) {
            case 1:
                //我的作品
                if (worksFragment == null) {
                    worksFragment = new UserWorksFragment();
                    ft.add(R.id.content, worksFragment, "one_tag");
                } else {
                    ft.replace(R.id.content, worksFragment, "one_tag");
                }
                // Set on every visit to the works section with the member id and token read from
                // UserPrefs at that moment, before the transaction is committed at the end.
                worksFragment.setMemberId(UserPrefs.getMemberId(context));
                worksFragment.setToken(UserPrefs.getToken(context));
                worksFragment.setMySelf(true);
                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.user_my_works));
                // Tab 1 sets right-button text; every other section hides the right button.
                titleBar.setRightText(getString(R.string.published));
                break;
            case 2:
                //我的收藏
                if (collectionFragment == null) {
                    collectionFragment = new UserCollectionMainFragment();
                    ft.add(R.id.content, collectionFragment, "two_tag");
                } else {
                    ft.replace(R.id.content, collectionFragment, "two_tag");
                }

                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.user_my_collect));
                titleBar.hideRight();
                break;
            case 3:
                //我的票务
                if (ticketsFragment == null) {
                    ticketsFragment = new UserTicketsMainFragment();
                    ft.add(R.id.content, ticketsFragment, "three_tag");
                } else {
                    ft.replace(R.id.content, ticketsFragment, "three_tag");
                }
                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.user_my_tickets));
                titleBar.hideRight();
                break;
            case 4:
                //我的客服
                if (userServiceFragment == null) {
                    userServiceFragment = new UserServiceFragment();
                    ft.add(R.id.content, userServiceFragment, "four_tag");
                } else {
                    ft.replace(R.id.content, userServiceFragment, "four_tag");
                }
                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.user_my_service));
                titleBar.hideRight();
                break;
            case 5:
                //我的关注
                if (followFragment == null) {
                    followFragment = new UserFollowsMainFragment();
                    ft.add(R.id.content, followFragment, "five_tag");
                } else {
                    ft.replace(R.id.content, followFragment, "five_tag");
                }
                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.user_follow));
                titleBar.hideRight();
                break;
            case 6:
                //我的粉丝
                if (fansFragment == null) {
                    fansFragment = new FansFragment();
                    ft.add(R.id.content, fansFragment, "six_tag");
                } else {
                    ft.replace(R.id.content, fansFragment, "six_tag");
                }

                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.fans));
                titleBar.hideRight();
                break;
            case 7:
                //消息通知
                if (msgFragment == null) {
                    msgFragment = new UserMessageFragment();
                    ft.add(R.id.content, msgFragment, "seven_tag");
                } else {
                    ft.replace(R.id.content, msgFragment, "seven_tag");
                }

                titleBar.showLeft();
                titleBar.setTitle(getString(R.string.msg_notice));
                titleBar.hideRight();
                break;
            // Any other number, such as 0 or 8, commits an empty transaction after the removals,
            // leaving the frame blank and the title bar unchanged.
            default:
                break;
        }
        ft.commit();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        position = getIntent().getIntExtra("tab_position", -1);
        // finish does not return from this method, so after the toast replaceFragment still runs
        // with -1 and takes the default branch.
        if (-1 == position) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            finish();
        }
        fragmentManager = getSupportFragmentManager();
        replaceFragment(position);
    }

    /**
     * 添加点击事件
     */
    @Override
    public void initListener() {
        titleBar.setOnRightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read from the new intent directly, since getIntent still returns the one that first
        // started the activity unless setIntent is called.
        position = intent.getIntExtra("tab_position", -1);
        if (-1 == position) {
            ToastUtil.showToast(context, getString(R.string.data_error));
            finish();
        }
        fragmentManager = getSupportFragmentManager();
        replaceFragment(position);
    }


    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
        PageStatistics.onPageEnd(TAG);
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
        PageStatistics.onPageStart(TAG);
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    public void onRightClick() {
        // Returns early when ToastUtil.isRapidClick reports a rapid click.
        if (ToastUtil.isRapidClick()) {
            return;
        }
        if (position == 1) {
            startToNextActivity(PublishedWorksActivity.class);
            // The publish screen slides in from the bottom; 0 gives this activity no exit
            // animation.
            overridePendingTransition(R.anim.push_bottom_in, 0);
        }
    }
}
