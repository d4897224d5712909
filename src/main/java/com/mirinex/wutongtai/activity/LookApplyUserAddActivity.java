/*
 * Lets the user build a list of phone numbers, each stored as a LookApplyItem with a status and
 * the work title taken from the intent, and hands the whole list back to the caller. The intent
 * flags set the starting status and decide whether the permission row opens a choice dialog. tvAdd
 * validates the typed number and appends it, a row's delete callback removes it after
 * confirmation, and the title bar's right click returns the list. The list lives only in memory;
 * nothing here talks to the server.
 */
package com.mirinex.wutongtai.activity;

import analytics.page.stats.PageStatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.adapter.SearchHistoryAdapter3;
import com.mirinex.wutongtai.base.BaseFragmentActivity;
import com.mirinex.wutongtai.util.DialogUtil;
import com.mirinex.wutongtai.util.StringUtil;
import com.mirinex.wutongtai.util.ToastUtil;
import com.mirinex.wutongtai.model.LookApplyItem;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;
import com.mirinex.wutongtai.view.TitleBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class LookApplyUserAddActivity extends BaseFragmentActivity implements SearchHistoryAdapter3.OnDeleteListener, TitleBar.OnRightClickListener {
	private static final String TAG = "LookApplyUserAddActivity";
	TitleBar titleBar;
	TextView tvPermission;
	ImageView ivPermission;
	LinearLayout llPermission;
	EditText etPhone;
	TextView tvAdd;
	PullRecyclerView pullRecyclerView;

	private SearchHistoryAdapter3 mRecyclerViewAdapter;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private boolean isFromUser = false;
	private boolean isFromPublish = false;

	/**
	 * Shared with the adapter, so an add or remove here followed by notifyDataSetChanged updates
	 * the rows.
	 */
	private ArrayList<LookApplyItem> userList;
	/**
	 * The index preselected in the choice dialog. It follows the last choice, so the dialog
	 * reopens on it.
	 */
	private int applyIndex = 0;
	/**
	 * Stays -1 when neither intent flag is set.
	 */
	private int applyIStatus = -1;
	private String workTitle;

	@Override
	public void initData() {
		isFromUser = getIntent().getBooleanExtra("from_user_work", false);
		isFromPublish = getIntent().getBooleanExtra("from_publish_work", false);
		workTitle = getIntent().getStringExtra("search_word");
		userList = new ArrayList<>();
		mRecyclerViewAdapter = new SearchHistoryAdapter3(context, userList);
		pullRecyclerView.setAdapter(mRecyclerViewAdapter);
		mRecyclerViewAdapter.setShowFooter(false);

		if (isFromUser) {
			ivPermission.setVisibility(View.INVISIBLE);
			tvPermission.setText(getResources().getStringArray(R.array.arr_work_review)[1]);
			applyIStatus = 1;
		}

		// Runs after the from_user_work branch, so when both flags are set the publish status 0
		// and its label win.
		if (isFromPublish) {
			ivPermission.setVisibility(View.VISIBLE);
			tvPermission.setText(getResources().getStringArray(R.array.arr_work_review)[0]);
			applyIStatus = 0;
		}
	}

	@Override
	public void initListener() {
		pullRecyclerView.setPullRefreshEnable(false);
		// Both pull-down and load-more are off because the list is built locally.
		pullRecyclerView.setPushRefreshEnable(false);
		mRecyclerViewAdapter.setDeleteListener(this);
		titleBar.setOnRightClickListener(this);
	}

	@Override
	public void initView() {
		pullRecyclerView.setLinearLayout();
		recyclerView = pullRecyclerView.getRecyclerView();
		layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llPermission:
				// Only the publish path lets the user pick a status; on other paths the click does
				// nothing.
				if (isFromPublish) {
					DialogUtil.showSingleChoiceDialog(this, getResources().getStringArray(R.array.arr_work_review_1), applyIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							applyIStatus = which;
							// The chosen index serves as both the stored status and the dialog's
							// next selection.
							applyIndex = which;
							tvPermission.setText(getResources().getStringArray(R.array.arr_work_review_1)[which]);
						}
					});
				}
				break;

			case R.id.tvAdd:
				if (etPhone.length() == 0) {
					ToastUtil.showToast(context, getString(R.string.sns_phone_hint_1));
					break;
				}

				// The number is checked after trimming, and the trimmed text is what gets stored.
				// Nothing checks whether the list already holds the same number.
				if (!StringUtil.isPhoneNumber(etPhone.getText().toString().trim())) {
					ToastUtil.showToast(context, getString(R.string.phone_true));
					break;
				}

				LookApplyItem item = new LookApplyItem();
				// The scope shown above: all works on the from_user_work path, the dialog's choice on
				// the publish path.
				item.status = applyIStatus;
				item.title = workTitle;
				item.phone = etPhone.getText().toString().trim();
				userList.add(item);
				mRecyclerViewAdapter.notifyDataSetChanged();
				etPhone.setText("");

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_apply_add);
		ButterKnife.bind(this);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onDeleteListener(final int position) {
		// The confirm message names the number in the row about to be removed.
		DialogUtil.showConfirm(this, getString(R.string.dialog_hint), getString(R.string.hint_del_works, userList.get(position).phone), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The position is captured when the dialog opens. If it no longer indexes the
				// list, the exception is caught and printed.
				try {
					dialog.cancel();
					userList.remove(position);
					mRecyclerViewAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// An empty list finishes without setting a result, so the caller sees the screen as
		// cancelled.
		if (userList.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("works_item", userList);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
