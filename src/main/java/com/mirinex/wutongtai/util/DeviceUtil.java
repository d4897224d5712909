/*
 * Reads device facts from Build, the display metrics and PackageManager.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** 系统版本，例如 "9" */
    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** 手机品牌 */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 是否安装了包名为 packageName 的应用 */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package cannot be found, and that
        // exception is turned into false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
