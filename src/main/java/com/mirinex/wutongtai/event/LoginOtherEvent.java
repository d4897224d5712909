/*
 * Holds a success flag, a HashMap of string user fields and an error string; the map reference is
 * stored, not copied.
 */
package com.mirinex.wutongtai.event;

import java.util.HashMap;

public class LoginOtherEvent {

    public boolean isSuccess;

    public HashMap<String, String> user;

    public String error;


    public LoginOtherEvent(boolean isSuccess, HashMap<String, String> user, String error) {
        this.isSuccess = isSuccess;
        this.user = user;
        this.error = error;
    }
}
