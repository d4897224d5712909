/*
 * Carries only a success flag, set once through the constructor.
 */
package com.mirinex.wutongtai.event;

/**
 * 登出
 */

public class LoginOutEvent {

    public boolean isSuccess;

    public LoginOutEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
