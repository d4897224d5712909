package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK (share and third-party sign-in; the vendor's library can't be had and is not
 * rebuilt). It hands out one Platform per platform name. Nothing reaches a real platform: authorize()
 * completes with a test user from the Java system properties sharesdk.user.id / sharesdk.user.name
 * (defaults "tester-1" / "Tester"), and share() completes; see Platform.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static int connTimeout;
    private static int readTimeout;

    public static void initSDK(Context context) {
        // nothing to set up: no platform is contacted
    }

    /** Connect timeout in milliseconds (kept; nothing goes over the network). */
    public static void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    /** Read timeout in milliseconds (kept; nothing goes over the network). */
    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
