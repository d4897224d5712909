/*
 * Fragment counterpart of the activity setup hooks; initView takes a View argument.
 */
package com.mirinex.wutongtai.base;

import android.view.View;

public interface IBaseFragmentInitialization {
	
	
    public void initView(View view);
    
    public void initData();
    
    public void initListener();
}
