package com.baidu.location;

/**
 * Stand-in for Baidu location's listener (a device service; not rebuilt), under the obfuscated name the
 * callers use. See d_2.
 */
public abstract class b_2 {

    /** A location has been found; called on the main thread. */
    public abstract void onReceiveLocation(BDLocation location);

    /** Hot-spot connection message; the stand-in never sends one. */
    public void onConnectHotSpotMessage(String message, int type) {
    }
}
