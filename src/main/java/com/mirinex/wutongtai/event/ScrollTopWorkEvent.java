/*
 * Carries one boolean flag, isSerollTop, set through its only constructor.
 */
package com.mirinex.wutongtai.event;

public class ScrollTopWorkEvent {

    public boolean isSerollTop;

    public ScrollTopWorkEvent(boolean isSerollTop) {
        this.isSerollTop = isSerollTop;
    }
}
