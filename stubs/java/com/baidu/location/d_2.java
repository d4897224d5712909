package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu location's client (a device service; the vendor's library can't be had and is not
 * rebuilt), under the obfuscated names the callers use: a(e) options, a(b_2)/b(b_2) add/remove a
 * listener, a() started?, b() start, c() stop. On start it reports, on the main thread, one location
 * whose city comes from the Java system property location.city (default "上海市").
 */
public class d_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<com.baidu.location.b_2> listeners = new ArrayList<>();
    private e option;
    private boolean started;

    public d_2(Context context) {
    }

    /** Sets the options. */
    public void a(e option) {
        this.option = option;
    }

    /** Adds a listener. */
    public void a(com.baidu.location.b_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener. */
    public void b(com.baidu.location.b_2 listener) {
        listeners.remove(listener);
    }

    /** Whether the client is started. */
    public boolean a() {
        return started;
    }

    /** Starts: the location is reported on the main thread, unless stopped before. */
    public void b() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(System.getProperty("location.city", "上海市"));
                for (com.baidu.location.b_2 listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Stops. */
    public void c() {
        started = false;
    }
}
