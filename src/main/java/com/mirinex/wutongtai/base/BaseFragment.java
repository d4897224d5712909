/*
 * Fragment base that forwards loading, failure, share and navigation calls to its host activity
 * when the host is a BaseFragmentActivity. The host reference is captured in onActivityCreated.
 * Until then, or when the host is another kind of activity, most of these calls do nothing.
 */
package com.mirinex.wutongtai.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View.OnClickListener;

public abstract class BaseFragment extends Fragment implements IBaseFragmentInitialization, OnClickListener {
	
	protected boolean isCover;
	
	/**
	 * Copied from the host's flag in onActivityCreated and again in onStop; reset to false when
	 * the view is destroyed.
	 */
	public boolean isOnPauseBefore = false;
	
	private BaseFragmentActivity activity;
	
	public void hideFail() {
		if (activity != null) {
			activity.hideFail();
		}
	}
	
	protected void hideLoading() {
		if (activity != null)
			activity.hideLoading();
	}
	
	public void loadingFail(OnClickListener listener) {
		if (activity != null) {
			activity.loadingFail(listener);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getActivity() instanceof BaseFragmentActivity) {
			activity=(BaseFragmentActivity) getActivity();
			isOnPauseBefore = activity.isOnPauseBefore;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isOnPauseBefore = false;
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		if(activity != null){
			isOnPauseBefore = activity.isOnPauseBefore;
		}
	}
	
	/**
	 * The local isCover is recorded even when no host is attached.
	 */
	protected void showLoading(boolean isCover) {
		this.isCover = isCover;
		if (activity != null)
			activity.showLoading(isCover);
	}
	
	public void showShare(String title,String urlTitle,String content,String url){
		activity.showShare(title,urlTitle,content,url);
	}
	
	public void startToNextActivity(Class<?> clas) {
		if (activity != null)
			startActivity(new Intent(activity, clas));
	}
	
	public void startToNextActivity(Intent intent) {
		if(activity != null)
			startActivity(intent);
	}
}
