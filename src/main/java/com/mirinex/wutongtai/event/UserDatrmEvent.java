/*
 * Holds a success flag, source string, int type and error string; the constructor copies each
 * argument into a public field.
 */
package com.mirinex.wutongtai.event;

public class UserDatrmEvent {

    public boolean isSuccess;

    public String source;

    public int type;

    public String error;

    public UserDatrmEvent(boolean isSuccess, String source, int type, String error) {
        this.isSuccess = isSuccess;
        this.source = source;
        this.type=type;
        this.error = error;
    }
}
