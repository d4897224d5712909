/*
 * Wraps one public URL string, openUrl, assigned by its constructor.
 */
package com.mirinex.wutongtai.event;

public class BrowserUrlEvent {

    public String openUrl;

    public BrowserUrlEvent(String openUrl) {
        this.openUrl = openUrl;
    }
}
