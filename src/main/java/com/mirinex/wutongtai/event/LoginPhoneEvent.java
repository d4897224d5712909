/*
 * Holds a success flag, a UserInfo.DataBean for the user and an error string, all assigned
 * directly from constructor arguments.
 */
package com.mirinex.wutongtai.event;

import com.mirinex.wutongtai.model.UserInfo;

public class LoginPhoneEvent {

    public boolean isSuccess;

    public UserInfo.DataBean user;

    public String error;


    public LoginPhoneEvent(boolean isSuccess, UserInfo.DataBean user, String error) {
        this.isSuccess = isSuccess;
        this.user = user;
        this.error = error;
    }
}
