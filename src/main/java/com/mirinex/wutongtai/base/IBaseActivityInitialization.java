/*
 * Three setup hooks for activities: view creation, data loading and listener wiring.
 */
package com.mirinex.wutongtai.base;

public interface IBaseActivityInitialization {
	
	
    public void initView();
    
    public void initData();
    
    public void initListener();
    
}
