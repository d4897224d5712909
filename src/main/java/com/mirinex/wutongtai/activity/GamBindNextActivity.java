/*
 * Shows one linked third-party account and unlinks it on request. GamBindActivity starts it with
 * "gam_name" for the label and "gam_type" as the account's source code. The title bar's right
 * button opens a confirmation dialog, and confirming sends the unbind request through
 * LoginService. The resulting BindGamEvent closes the screen on success; on failure it only
 * removes the loading indicator.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.event.BindGamEvent;
import com.mirinex.wutongtai.service.LoginService;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.EventBusHolder;
import com.mirinex.wutongtai.util.NetworkUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.view.TitleBar;
import com.mirinex.wutongtai.view.TitleBar.OnRightClickListener;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已绑定第三方账号详情
 * 
 */
public class GamBindNextActivity extends BaseFragmentActivity implements
		OnRightClickListener {

	private static final String TAG = "GamBindNextActivity";
	private String gamType, gamName;

	private TitleBar titleBar;
	private TextView tvName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gam_bind_next);
		// Guarded because EventBus rejects registering the same subscriber twice.
		if (!EventBusHolder.getEventBus().isRegistered(this)) {
			EventBusHolder.getEventBus().register(this);
		}

		initView();
		initData();
		initListener();
	}

	/**
	 * 第三方账号解绑结果
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void BindGamEventBus(BindGamEvent BindGamEvent) {
		// The toast shows the event's message in both outcomes; on success, finishing the screen
		// takes the place of hiding the loading view, and GamBindActivity beneath it receives the
		// same event and clears its own flag.
		ToastUtil.showToast(context, BindGamEvent.error);
		if (BindGamEvent.isSuccess) {
			finish();
		} else {
			hideLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHolder.getEventBus().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPause(GamBindNextActivity.this);
		// 自定义页面统计
    	PageStatistics.onPageEnd("GamBindNextActivity");
    	TCAgent.onPageEnd(this, "GamBindNextActivity");
    }

	@Override
	protected void onResume() {
		super.onResume();
		PageStatistics.onResume(GamBindNextActivity.this);
		// 自定义页面统计
    	PageStatistics.onPageStart("GamBindNextActivity");
    	TCAgent.onPageStart(this, "GamBindNextActivity");
    }

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		tvName = (TextView) findViewById(R.id.tvGamName);
	}

	@Override
	public void initData() {
		// Read as GamBindActivity set them: gam_type is "2", "3" or "4", and gam_name is the
		// display name shown in the label and in the dialog.
		gamType = getIntent().getStringExtra("gam_type");
		gamName = getIntent().getStringExtra("gam_name");
		tvName.setText(String.format(getString(R.string.bind_ok_gam), gamName));
	}

	@Override
	public void initListener() {
		titleBar.setOnRightClickListener(this);
	}

	@Override
	public void onRightClick() {
		DialogUtil.showConfirm(GamBindNextActivity.this,
				getString(R.string.dialog_hint),
				String.format(getString(R.string.bind_out_gam), gamName),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before the network check, so it is gone whether or
						// not the request is sent.
						dialog.cancel();
						if (NetworkUtil.checkNetwork(GamBindNextActivity.this.context)) {
							showLoading(false);
							// Passes an empty first argument and type 2; GamBindActivity's handler
							// sends any event type other than 1 down its unbind branch, using
							// gamType to pick the account.
							LoginService.bindGame(GamBindNextActivity.this, "", gamType, 2);
						} else {
							ToastUtil.showToast(GamBindNextActivity.this.context,
									getString(R.string.hint_not_net));
						}
					}
				});
	}

}
