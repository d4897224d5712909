/*
 * Holds app-wide static state: a shared FindMain, share platform choices and default text.
 */
package com.mirinex.wutongtai.api;

import com.mirinex.wutongtai.model.FindMain;

public class AppConstants {
	public static FindMain findMain;
	/**分享平台 */
	public enum SharePlatform{
		QQ, QZONE, WEIXIN, SINA, WXMOMENT, FACEBOOK, TWITTER, LINKEDIN
	}
	
	public static String defaultText="";
}
