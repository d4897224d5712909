/*
 * Wraps one tabLink string, stored as given by the constructor.
 */
package com.mirinex.wutongtai.event;

/**
 * 原生跳转
 */
public class NativeGotoEvent {

    public String tabLink;

    public NativeGotoEvent(String tabLink) {
        this.tabLink = tabLink;
    }

}
