/*
 * Wraps one location client, which the constructor creates and configures with the default option
 * from getOption. It exposes start, stop, listener registration and option replacement. The
 * no-argument client.a() gates the start and stop calls: start calls b() only when a() is false,
 * and stop and setOption call c() only when it is true. start and stop lock on mLock; the
 * constructor also locks on it; the listener methods and setOption do not.
 */
package com.mirinex.wutongtai.service;

import android.content.Context;

/**
 * 封装百度定位客户端
 */
public class LocationHelper {
    private com.baidu.location.d_2 client = null;
    private Object mLock = new Object();
    private com.baidu.location.e option;

    public LocationHelper(Context locationContext) {
        // mLock is per instance and client is still null here, so the client is always created in
        // the constructor.
        synchronized (mLock) {
            if (client == null) {
                client = new com.baidu.location.d_2(locationContext);
                client.a(getOption());
            }
        }
    }

    /**
     * 注册百度的定位监听函数
     *
     * @param listener 定位监听函数
     * @return success 是否绑定监听成功，如果参数为空则绑定失败
     */
    public boolean addListener(com.baidu.location.b_2 listener) {
        // A null listener is not passed on and false is returned.
        boolean success = false;
        if (listener != null) {
            client.a(listener);
            success = true;
        }
        return success;
    }

    /**
     * 注销百度的定位监听函数
     *
     * @param listener 定位监听函数
     */
    public void removeListener(com.baidu.location.b_2 listener) {
        if (listener != null) {
            client.b(listener);
        }
    }

    public void stop() {
        synchronized (mLock) {
            if (client != null && client.a()) {
                client.c();
            }
        }
    }

    public boolean setOption(com.baidu.location.e option) {
        boolean isSuccessSetOption = false;
        if (option != null) {

            // When a() is true, c() is called before the new option is applied, and b() is not
            // called afterwards, so start must be called again to resume.
            if (client.a()) {
                client.c();
            }
            // The cached option field is not updated, so getOption keeps returning the default
            // object after this call.
            client.a(option);
            isSuccessSetOption = true;
        }
        return isSuccessSetOption;
    }

    public void start() {
        synchronized (mLock) {
            if (client != null && !client.a()) {
                client.b();
            }
        }
    }

    /**
     * Builds the default option on the first call and caches it, so later calls return the same
     * object.
     */
    public com.baidu.location.e getOption() {
        if (option == null) {
            option = new com.baidu.location.e();

            option.a(com.baidu.location.e.b_2.Hight_Accuracy);//设置定位模式为高精度
            option.a("bd09ll");//设置返回经纬度坐标类型为百度经纬度坐标

            option.a(0);

            option.c(true);
            option.e(true);

            option.h(false);

            option.g(false);
            option.b(true);

            option.e(true);
            option.f(true);

            option.a(false);

            option.d(false);
        }

        return option;
    }
}
