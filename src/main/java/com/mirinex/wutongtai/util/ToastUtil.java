/*
 * Shows short toasts and throttles clicks with one static timestamp shared by every caller.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示与防快速点击
 */
public class ToastUtil {

    /** 两次点击间隔小于此值(毫秒)视为快速点击 */
    private static final long RAPID_CLICK_INTERVAL = 500;
    /**
     * Starts 500 ms before zero, so the first call is accepted even when uptimeMillis is still
     * small.
     */
    private static long lastClickTime = -RAPID_CLICK_INTERVAL;

    /** 短时间显示 msg；context 为 null 或 msg 为空时不显示 */
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 防快速点击：距上一次被接受的点击不足 500 毫秒时返回 true(这次点击应忽略)，否则记下这次点击的时间并返回 false
     */
    public static boolean isRapidClick() {
        long now = SystemClock.uptimeMillis();
        long interval = now - lastClickTime;
        // Example: with clicks at 1000, 1300 and 1600 ms, the click at 1300 is rejected and the
        // time is not updated, so the one at 1600 (600 after 1000) is accepted.
        if (interval >= 0 && interval < RAPID_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
