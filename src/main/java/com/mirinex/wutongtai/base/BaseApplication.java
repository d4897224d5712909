/*
 * Sets up the app's shared libraries once per process; Android calls onCreate before any activity
 * starts, so every screen finds them initialized.
 */
package com.mirinex.wutongtai.base;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.mirinex.wutongtai.crash.CrashHandler;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils（UserPrefs 依赖 x.app()）、网络请求、统计和崩溃处理
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        OkGo.getInstance().init(this);
        TCAgent.init(this);
        CrashHandler.getInstance().init(this);
    }
}
