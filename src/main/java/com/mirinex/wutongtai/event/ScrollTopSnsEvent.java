/*
 * Wraps a single boolean, isSerollTop, assigned by the constructor.
 */
package com.mirinex.wutongtai.event;

public class ScrollTopSnsEvent {

    public boolean isSerollTop;

    public ScrollTopSnsEvent(boolean isSerollTop) {
        this.isSerollTop = isSerollTop;
    }
}
