package analytics.page.stats;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the page-statistics analytics agent (no such library can be had; the code imported it
 * from about twenty made-up packages, all now pointed here). It only records page, session and event
 * calls: each one goes to android.util.Log and to an in-memory list, nothing is sent anywhere.
 */
public class PageStatistics {
    private static final String TAG = "PageStatistics";
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    /** What has been recorded so far, oldest first (e.g. "pageStart:MainActivity"). */
    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private static void record(String kind, String value) {
        String line = kind + ":" + value;
        records.add(line);
        Log.d(TAG, line);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    // pages, by name
    public static void onPageStart(String page) { record("pageStart", page); }

    public static void onPageEnd(String page) { record("pageEnd", page); }

    public static void pageStart(String page) { record("pageStart", page); }

    public static void pageEnd(String page) { record("pageEnd", page); }

    public static void startPage(String page) { record("pageStart", page); }

    public static void endPage(String page) { record("pageEnd", page); }

    public static void start(String page) { record("pageStart", page); }

    public static void end(String page) { record("pageEnd", page); }

    public static void onResumePage(String page) { record("pageStart", page); }

    public static void onPausePage(String page) { record("pageEnd", page); }

    // pages, by screen
    public static void pageStart(Context context) { record("pageStart", name(context)); }

    public static void pageEnd(Context context) { record("pageEnd", name(context)); }

    public static void onResume(Context context) { record("resume", name(context)); }

    public static void onPause(Context context) { record("pause", name(context)); }

    public static void onPageResume(Context context) { record("resume", name(context)); }

    public static void onPagePause(Context context) { record("pause", name(context)); }

    public static void onActivityResume(Context context) { record("resume", name(context)); }

    public static void onActivityPause(Context context) { record("pause", name(context)); }

    public static void onSessionResume(Context context) { record("resume", name(context)); }

    public static void onSessionPause(Context context) { record("pause", name(context)); }

    public static void resumeSession(Context context) { record("resume", name(context)); }

    public static void pauseSession(Context context) { record("pause", name(context)); }

    // events and errors
    public static void onEvent(Context context, String event) { record("event", event); }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        record("event", event + " " + values);
    }

    public static void recordEvent(Context context, String event) { record("event", event); }

    public static void reportError(Context context, Throwable error) { record("error", String.valueOf(error)); }
}
