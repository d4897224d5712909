/*
 * Wraps android.util.Log at four levels, passing each message through String.valueOf so that a
 * null message is logged as the text "null".
 */
package com.mirinex.wutongtai.util;

import android.util.Log;

/**
 * 日志工具，输出到 android.util.Log
 */
public class Logger {

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
