/*
 * Holds a success flag, source string, int type and error string, each assigned once from the
 * constructor's arguments.
 */
package com.mirinex.wutongtai.event;

public class PulishedEvent {

    public boolean isSuccess;

    public String source;

    public int type;

    public String error;

    public PulishedEvent(boolean isSuccess, String source, int type, String error) {
        this.isSuccess = isSuccess;
        this.source = source;
        this.type=type;
        this.error = error;
    }
}
