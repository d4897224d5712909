/*
 * Gives defaults for settings the user has not chosen yet: a language code from the system locale
 * and a version code for update prompts.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;

import java.util.Locale;

/**
 * 应用级的默认值
 */
public class AppUtil {

    /**
     * 用户没有选择语言时，按系统的主语言取默认值：中文为 "CN"，其它为 "EN"(与 LanguageActivity 保存的值相同)
     */
    public static String findMain() {
        // getLanguage holds only the language part, so any Chinese locale, whatever its region,
        // gives "CN".
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            return "CN";
        }
        return "EN";
    }

    /**
     * 没有忽略过任何版本时的默认值：当前安装的版本号，只有比它新的版本才提示更新
     */
    public static int getDefaultIgnore(Context context) {
        return AppInfo.getVersionCode(context);
    }
}
