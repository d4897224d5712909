package a.g.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for an analytics agent that the code calls under obfuscated names (class a.g.a.b_2; no such
 * library can be had). Names as the callers use them: b(Context)/a(Context) in onResume/onPause,
 * b(String)/a(String) page start/end, a(Context, String) an event. It only records the calls, to
 * android.util.Log and to an in-memory list; nothing is sent anywhere.
 */
public class b_2 {
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    /** What has been recorded so far, oldest first. */
    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private static void record(String kind, String value) {
        String line = kind + ":" + value;
        records.add(line);
        Log.d("b_2", line);
    }

    /** onResume of a screen. */
    public static void b(Context context) {
        record("resume", context == null ? "null" : context.getClass().getSimpleName());
    }

    /** onPause of a screen. */
    public static void a(Context context) {
        record("pause", context == null ? "null" : context.getClass().getSimpleName());
    }

    /** Page start. */
    public static void b(String page) {
        record("pageStart", page);
    }

    /** Page end. */
    public static void a(String page) {
        record("pageEnd", page);
    }

    /** An event. */
    public static void a(Context context, String event) {
        record("event", event);
    }
}
