package com.baidu.location;

/**
 * Stand-in for Baidu location's result (a device service; the vendor's library can't be had and is not
 * rebuilt). Names as the callers use them: b() is the city. See d_2.
 */
public class BDLocation {
    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    /** The city, e.g. "上海市". */
    public String b() {
        return city;
    }
}
