/*
 * Hosts a single MemberCenterFragment in the content frame under the tag one_tag and hides the
 * title bar, so the fragment fills the screen. initData looks up any fragment already held under
 * that tag, and replaceFragment builds the content through two separate transactions. finish plays
 * slide animations on the way out.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.fragment.MemberCenterFragment;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * 个人中心界面
 */
public class MemberCenterActivity extends BaseFragmentActivity implements  TitleBar.OnRightClickListener {
	private static final String TAG = "MemberCenterActivity";
	TitleBar titleBar;
	FrameLayout content;

	private FragmentManager fragmentManager;
	private MemberCenterFragment userFragment;

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so these two animations replace the default transition
		// for this exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void initData() {
		fragmentManager = getSupportFragmentManager();
		// Null on a fresh start. After the activity is recreated, the fragment manager may already
		// hold a fragment under this tag.
		userFragment = (MemberCenterFragment) fragmentManager.findFragmentByTag("one_tag");
		replaceFragment();
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initView() {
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
	public void onClick(View v) {
	}

	@Override
	public void onRightClick() {
	}

	private void removeTabs(FragmentTransaction transaction) {
		if (userFragment != null) transaction.remove(userFragment);
		transaction.commit();
	}

	private void replaceFragment() {

		// The first transaction removes any fragment that was found and is committed before the
		// second is built. The second then either adds a new instance or puts the found one back
		// with replace.
		FragmentTransaction transactionRemove = fragmentManager.beginTransaction();
		removeTabs(transactionRemove);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (userFragment == null) {
			userFragment = new MemberCenterFragment();
			transaction.add(R.id.content, userFragment, "one_tag");
		} else {
			transaction.replace(R.id.content, userFragment, "one_tag");
		}
		
		titleBar.setVisibility(View.GONE);
		
		transaction.commit();
	}


}
