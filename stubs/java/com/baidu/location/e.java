package com.baidu.location;

/**
 * Stand-in for Baidu location's client options (a device service; not rebuilt), under the obfuscated
 * names the callers use. The stand-in reports one fixed place whatever the options (see d_2), so it
 * only keeps the mode, the coordinate type and the scan span; the switches a(boolean)..h(boolean)
 * change nothing.
 */
public class e {
    private b_2 mode;
    private String coorType;
    private int scanSpan;

    /** Location modes. */
    public enum b_2 {
        Hight_Accuracy
    }

    /** Location mode. */
    public void a(b_2 mode) {
        this.mode = mode;
    }

    /** Coordinate type, e.g. "bd09ll". */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** Scan span in milliseconds; 0 = locate once. */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void a(boolean on) {
    }

    public void b(boolean on) {
    }

    public void c(boolean on) {
    }

    public void d(boolean on) {
    }

    public void e(boolean on) {
    }

    public void f(boolean on) {
    }

    public void g(boolean on) {
    }

    public void h(boolean on) {
    }
}
