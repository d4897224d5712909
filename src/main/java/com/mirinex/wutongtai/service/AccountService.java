package com.mirinex.wutongtai.service;

import android.content.Context;

/**
 * 账号相关操作
 */
public class AccountService {

    /**
     * Ends the session on the server side: the H5 login cookie of this member is dropped through
     * LoginService.logoutH5Cookies. The local user data is cleared by the caller.
     */
    public static void logout(Context context, String memberId, String token) {
        LoginService.logoutH5Cookies(context, memberId, token);
    }
}
