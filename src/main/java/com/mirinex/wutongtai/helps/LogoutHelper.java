/*
 * Logs the user out: it tells the account service using the stored user id and token, clears the
 * stored user info, and then posts a LoginOutEvent so listeners can react.
 */
package com.mirinex.wutongtai.helps;

import android.content.Context;

import com.mirinex.wutongtai.event.LoginOutEvent;
import com.mirinex.wutongtai.service.AccountService;
import com.mirinex.wutongtai.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {
	public static void logout(Context context){
		// The id and token must be read before clearUserInfo runs, which would otherwise erase
		// them.
		AccountService.logout(context, UserPrefs.getUserId(context), UserPrefs.getToken(context));
		UserPrefs.clearUserInfo(context);
		EventBus.getDefault().post(new LoginOutEvent(true));
	}
}
