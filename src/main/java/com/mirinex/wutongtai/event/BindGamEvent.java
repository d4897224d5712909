/*
 * Holds a success flag, source string, int type and error string, all public mutable fields filled
 * once by the constructor.
 */
package com.mirinex.wutongtai.event;

public class BindGamEvent {

    public boolean isSuccess;

    public String source;

    public int type;

    public String error;

    public BindGamEvent(boolean isSuccess, String source,int type, String error) {
        this.isSuccess = isSuccess;
        this.source = source;
        this.type=type;
        this.error = error;
    }
}
