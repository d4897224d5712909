/*
 * Holds a success flag plus the phone and password strings passed to its constructor.
 */
package com.mirinex.wutongtai.event;

public class ForgetPwdEvent {

    public boolean isSuccess;

    public String phone;

    public String pwd;


    public ForgetPwdEvent(boolean isSuccess, String phone, String pwd) {
        this.isSuccess = isSuccess;
        this.phone = phone;
        this.pwd = pwd;
    }
}
