package analytics.event.tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an event-tracking analytics agent (no such library can be had). It only records the
 * events it is given, to android.util.Log and to an in-memory list; nothing is sent anywhere.
 */
public class EventTracker {
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    /** The events recorded so far, oldest first. */
    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        String line = "event:" + event + " " + values;
        records.add(line);
        Log.d("EventTracker", line);
    }
}
