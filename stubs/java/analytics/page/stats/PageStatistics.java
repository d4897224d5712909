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

    // screens
    public static void onResume(Context context) { record("resume", name(context)); }

    public static void onPause(Context context) { record("pause", name(context)); }

    // events and errors
    public static void onEvent(Context context, String event) { record("event", event); }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        record("event", event + " " + values);
    }

    public static void reportError(Context context, Throwable error) { record("error", String.valueOf(error)); }
}
