/*
 * Shows which of three third-party accounts (WX, QQ, Sina) are linked and lets the user link them
 * or open the page for a linked one. The linked set is kept as a comma-delimited code string under
 * the "bind_other" preference. initData reads that string into three flags and labels. onClick
 * then either starts a bind request through LoginService or opens GamBindNextActivity.
 * BindGamEventBus applies each result by updating the flag, the label and the stored string
 * together. The activity stays registered on the event bus from onCreate until onDestroy, so
 * unbind results produced while GamBindNextActivity is on top reach it as well.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方绑定
 */
public class GamBindActivity extends BaseFragmentActivity {

	private static final String TAG = "GamBindActivity";
	private RelativeLayout rlSina, rlQQ, rlWX, rlFB, rlTW, rlLK;
	private TextView tvSina, tvQQ, tvWX, tvFB, tvTW, tvLK;
	private TitleBar titleBar;

	/** 是否绑定微信 */
	private boolean isBindWX = false;
	/** 是否绑定qq */
	private boolean isBindQQ = false;
	/** 是否绑定新浪 */
	private boolean isBindSina = false;
	/**
	 * Reused for every jump to GamBindNextActivity; each click overwrites the same two extras, so
	 * values from an earlier click do not carry over.
	 */
	private Intent intent;
	/**
	 * Cached copy of the "bind_other" preference, where codes 1, 2 and 3 stand for WX, QQ and
	 * Sina; for example ",1,3," means WX and Sina are linked.
	 */
	private String bindOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gam_bind);
		// Guarded because EventBus rejects registering the same subscriber twice.
		if (!EventBusHolder.getEventBus().isRegistered(this)) {
			EventBusHolder.getEventBus().register(this);
		}

		// initView must run first, since initData writes to the text views it looks up.
		initView();
		initData();
		initListener();
	}

	/**
	 * 第三方绑定结果
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void BindGamEventBus(BindGamEvent BindGamEvent) {
		// Runs on the main thread, so labels can be changed here; the toast shows the event's
		// message whatever the outcome, and a failed request leaves every flag, label and stored
		// code unchanged.
		hideLoading();
		ToastUtil.showToast(context, BindGamEvent.error);
		if (BindGamEvent.isSuccess) {
			// Event sources "2", "3" and "4" map to stored codes 1, 2 and 3 for WX, QQ and Sina;
			// any other source is ignored.
			if (BindGamEvent.source.equals("2")) {// 微信
				if (BindGamEvent.type == 1) {// 绑定
					isBindWX = true;
					tvWX.setText(getString(R.string.bind_ok));
					// Appending the code with a trailing comma keeps the delimited form: ",3,"
					// becomes ",3,1,".
					bindOther = bindOther + "1,";
					UserPrefs.putString(GamBindActivity.this, "bind_other", bindOther);
				} else {// 解绑
					isBindWX = false;
					// Replacing ",1," with a single comma keeps the neighbouring codes delimited:
					// ",3,1,2," becomes ",3,2,".
					bindOther = bindOther.replaceAll(",1,", ",");
					tvWX.setText(getString(R.string.bind_not));
					UserPrefs.putString(GamBindActivity.this, "bind_other", bindOther);
				}
			} else if (BindGamEvent.source.equals("3")) {// qq
				if (BindGamEvent.type == 1) {// 绑定
					isBindQQ = true;
					tvQQ.setText(getString(R.string.bind_ok));
					bindOther = bindOther + "2,";
					UserPrefs.putString(GamBindActivity.this, "bind_other", bindOther);
				} else {// 解绑
					isBindQQ = false;
					bindOther = bindOther.replaceAll(",2,", ",");
					tvQQ.setText(getString(R.string.bind_not));
					UserPrefs.putString(GamBindActivity.this, "bind_other", bindOther);
				}
			} else if (BindGamEvent.source.equals("4")) {// sina
				if (BindGamEvent.type == 1) {// 绑定
					isBindSina = true;
					tvSina.setText(getString(R.string.bind_ok));
					bindOther = bindOther + "3,";
					UserPrefs.putString(GamBindActivity.this, "bind_other", bindOther);
				} else {// 解绑
					isBindSina = false;
					bindOther = bindOther.replaceAll(",3,", ",");
					tvSina.setText(getString(R.string.bind_not));
					UserPrefs.putString(GamBindActivity.this, "bind_other", bindOther);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so a destroyed page receives no more results.
		EventBusHolder.getEventBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each page-start call here is matched by a page-end call with the same name in onPause.
		PageStatistics.onResume(GamBindActivity.this);
		// 自定义页面统计
    	PageStatistics.onPageStart("GamBindActivity");
    	TCAgent.onPageStart(this, "GamBindActivity");
    }

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(GamBindActivity.this);
		// 自定义页面统计
    	PageStatistics.onPageEnd("GamBindActivity");
    	TCAgent.onPageEnd(this, "GamBindActivity");
    }

	@Override
	public void onClick(View v) {
		// An unlinked row starts a bind request whose result comes back as a BindGamEvent; a
		// linked row opens GamBindNextActivity with that account's display name and its event
		// source code.
		if (v == rlSina) {
			if (!isBindSina) {
				if (NetworkUtil.checkNetwork(context)) {
					// The loading indicator is hidden again in BindGamEventBus when the result
					// arrives.
					showLoading(false);
					LoginService.bindThirdParty(GamBindActivity.this, AppConstants.SharePlatform.SINA);
				} else {
					ToastUtil.showToast(context, getString(R.string.hint_not_net));
				}
			} else {
				intent.putExtra("gam_name", getString(R.string.bind_sina));
				intent.putExtra("gam_type", "4");
				startActivity(intent);
			}
		} else if (v == rlQQ) {
			if (!isBindQQ) {
				if (NetworkUtil.checkNetwork(context)) {
					showLoading(false);
					LoginService.bindThirdParty(GamBindActivity.this,
							AppConstants.SharePlatform.QQ);
				} else {
					ToastUtil.showToast(context, getString(R.string.hint_not_net));
				}
			} else {
				intent.putExtra("gam_name", getString(R.string.bind_qq));
				intent.putExtra("gam_type", "3");
				startActivity(intent);
			}
		} else if (v == rlWX) {
			if (!isBindWX) {
				if (NetworkUtil.checkNetwork(context)) {
					showLoading(false);
					LoginService.bindThirdParty(GamBindActivity.this, AppConstants.SharePlatform.WEIXIN);
				} else {
					ToastUtil.showToast(context, getString(R.string.hint_not_net));
				}
			} else {
				intent.putExtra("gam_name", getString(R.string.bind_wx));
				intent.putExtra("gam_type", "2");
				startActivity(intent);
			}
		} else if (v == rlFB) {

		} else if (v == rlTW) {

		} else if (v == rlLK) {
			startToNextActivity(LanguageActivity.class);// 语言切换
		}
	}

	@Override
	public void initView() {
		rlSina = (RelativeLayout) findViewById(R.id.rlSina);
		rlQQ = (RelativeLayout) findViewById(R.id.rlQQ);
		rlWX = (RelativeLayout) findViewById(R.id.rlWX);
		rlFB = (RelativeLayout) findViewById(R.id.rlFB);
		rlTW = (RelativeLayout) findViewById(R.id.rlTW);
		rlLK = (RelativeLayout) findViewById(R.id.rlLK);
		tvSina = (TextView) findViewById(R.id.tvSina);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		tvWX = (TextView) findViewById(R.id.tvWX);
		tvFB = (TextView) findViewById(R.id.tvFB);
		tvTW = (TextView) findViewById(R.id.tvTW);
		tvLK = (TextView) findViewById(R.id.tvLK);
	}

	@Override
	public void initData() {
		intent = new Intent(GamBindActivity.this, GamBindNextActivity.class);
		bindOther = UserPrefs.getString2(context, "bind_other");
		// A code counts as linked only when it sits between two commas, so the stored string has
		// to begin with a comma for its first code to be found.
		if (bindOther.indexOf(",1,") > -1) {
			tvWX.setText(getString(R.string.bind_ok));
			isBindWX = true;
		}
		if (bindOther.indexOf(",2,") > -1) {
			tvQQ.setText(getString(R.string.bind_ok));
			isBindQQ = true;
		}
		if (bindOther.indexOf(",3,") > -1) {
			tvSina.setText(getString(R.string.bind_ok));
			isBindSina = true;
		}
	}

	@Override
	public void initListener() {
		rlSina.setOnClickListener(this);
		rlQQ.setOnClickListener(this);
		rlWX.setOnClickListener(this);
		rlFB.setOnClickListener(this);
		rlTW.setOnClickListener(this);
		rlLK.setOnClickListener(this);
	}

}
