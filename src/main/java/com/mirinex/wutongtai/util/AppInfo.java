/*
 * Reads the installed package's version name and code and the channel from the application
 * meta-data. Both version getters share getPackageInfo, which logs a NameNotFoundException and
 * returns null, so each getter falls back to a default: an empty string for the name and 0 for the
 * code.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 当前安装包的版本与渠道
 */
public class AppInfo {

    /** 渠道号在 AndroidManifest 的 application meta-data 中的名字 */
    private static final String CHANNEL_META_KEY = "APP_CHANNEL";
    /** 没有配置渠道时使用的默认渠道 */
    private static final String DEFAULT_CHANNEL = "official";

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName in the manifest also gives "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            if (appInfo.metaData != null) {
                Object channel = appInfo.metaData.get(CHANNEL_META_KEY);
                // toString is used because a numeric meta-data value such as 100 is stored as an
                // Integer, not a String.
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("AppInfo", "getChannel==" + e.getMessage());
        }
        return DEFAULT_CHANNEL;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("AppInfo", "getPackageInfo==" + e.getMessage());
            return null;
        }
    }
}
