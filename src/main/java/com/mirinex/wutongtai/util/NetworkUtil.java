/*
 * Reports connectivity from ConnectivityManager through the application context. checkNetwork and
 * getNetworkType share getActiveNetworkInfo, which gives null when there is no service or no
 * active network, and both treat null, like a network that is not connected, as offline.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 网络状态
 */
public class NetworkUtil {

    /** 是否有可用的网络连接 */
    public static boolean checkNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** 当前网络类型："wifi"、"mobile"、其它连接的类型名(小写)，无网络为 "none" */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other types, such as ethernet, give their type name; Locale.US keeps the lowercasing the
        // same whatever the device language.
        return info.getTypeName().toLowerCase(Locale.US);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
