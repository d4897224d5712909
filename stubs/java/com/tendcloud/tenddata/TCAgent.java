package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TalkingData analytics agent TCAgent (the vendor's library can't be had). It only
 * records page and event calls, to android.util.Log and to an in-memory list; nothing is sent
 * anywhere.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    /** Called once by the Application; only notes that it was called. */
    public static void init(Context context) {
        record("init", context == null ? "null" : context.getPackageName());
    }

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

    public static void onPageStart(Context context, String page) {
        record("pageStart", page);
    }

    public static void onPageEnd(Context context, String page) {
        record("pageEnd", page);
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> values) {
        record("event", eventId + " " + label + " " + values);
    }
}
