/*
 * Stores the signed-in user's profile, login flag, push alias and tags, language and version
 * markers as key/value pairs in the private SharedPreferences file "setting_user". Every write is
 * committed synchronously. All methods but setJpushAlias open the file through x.app(), the xUtils
 * application object. saveUserInfo copies a server UserInfo record into the file and registers the
 * push alias through setUserName. clearUser resets those keys to empty text or to "0" and "-1"
 * markers, clears the alias and drops the in-memory cookie in AppConstants.defaultText.
 */
package com.mirinex.wutongtai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.jpush.JPushHelper;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.service.LoginService;

import java.util.List;
import java.util.Set;

import org.xutils.x;

public class UserPrefs {

    public static void setJpushTags(Context context, Set<String> jpushTag) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        // Stores the Set's toString text, such as "[a, b]" for a HashSet, in the set's iteration
        // order. getJpushTag hands back this text, not a Set.
        edit.putString("jpush_tag", jpushTag.toString());
        edit.commit();
    }

    public static void setJpushAlias(Context context, String jpushAlias) {
        // The only method that opens the file through the passed Context.
        SharedPreferences sp = context.getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("jpush_alias", jpushAlias);
        edit.commit();
    }

    public static void setVersionCode(Context context, int versionCode) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("version_code", versionCode);
        edit.commit();
    }

    public static String getLanguage(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        String language = sp.getString("language", "");
        Logger.logDebug("getLanguage", language);
        if (TextUtils.isEmpty(language)) {
            // With no stored language, the value from AppUtil.findMain() is mapped instead.
            language = AppUtil.findMain();
        }
        // Mapped by suffix: "zh_CN" gives "CN", "EN" gives "EN", "zh_TW" gives "zh_TW", and
        // anything else gives an empty string.
        if (language.endsWith("CN")) {
            return "CN";
        }
        if (language.endsWith("EN")) {
            return "EN";
        }

        if (language.endsWith("TW")) {
            return "zh_TW";
        }


        return "";
    }

    public static void setUserName(Context context, String userName) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("user_name", userName);
        edit.commit();

        // Saving the user name also re-registers the push alias with it.
        JPushHelper.setAlias(context, userName);
    }

    public static void setVersionName(Context context, String versionName) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("version_name", versionName);
        edit.commit();
    }

    public static String getNickName(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString("nick_name", "");
    }

    public static String getMemberId(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        // The "0" defaults here and in getUserName, getToken and getJpushAlias match the values
        // clearUser writes. A logged-out user and one who never logged in therefore read back
        // alike.
        return sp.getString("memberId", "0");
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString("user_name", "0");
    }

    public static String getToken(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString("token", "0");
    }

    public static int getVersionCode(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getInt("version_code", -1);
    }

    public static boolean isLogin(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getBoolean("isLogin", false);
    }

    /**
     * The login flag and memberId are committed by their own setters first, then the alias is
     * cleared, then the remaining fields are reset in one commit.
     */
    public static void clearUser(Context context) {
        setLogin(context, false);
        setMemberId(context, "0");
        JPushHelper.setAlias(context, "");
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("user_name", "0");
        edit.putString("nick_name", "");
        edit.putString("head_img_url", "");
        edit.putString("home_page", "");
        edit.putString("member_qrcode", "");
        edit.putString("bind_other", "");
        edit.putString("area_name", "");
        edit.putString("user_address", "");
        edit.putString("user_video", "");
        edit.putString("user_describe", "");
        edit.putString("user_goodat_ids", "");
        edit.putString("user_goodat_names", "");
        edit.putString("", "");
        edit.putString("user_phone", "");
        edit.putString("user_email", "");
        edit.putString("custom_domain", "");
        edit.putString("user_nature", "");
        edit.putString("unit_name", "");
        edit.putString("unit_name", "");
        edit.putString("", "");
        edit.putString("province_code", "");
        edit.putString("city_code", "");
        edit.putString("area_code", "");
        edit.putString("introduce", "");
        edit.putString("personal_space", "");
        edit.putString("", "");
        // Markers rather than empty text: is_create_sns "0", kind "-1" and token "0".
        edit.putString("is_create_sns", "0");
        edit.putString("kind", "-1");
        edit.putString("h5_cookies", "");
        edit.putString("token", "0");
        Logger.logError("CacheSPUtil", "SP_H5_COOKIES====null");
        // Drops the in-memory cookie copy together with the stored h5_cookies value.
        AppConstants.defaultText = "";
        edit.commit();
    }

    public static void setLogin(Context context, boolean isLogin) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putBoolean("isLogin", isLogin);
        edit.commit();
    }

    public static String getJpushAlias(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString("jpush_alias", "0");
    }

    public static void setLanguage(Context context, String language) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("language", language);
        edit.commit();
    }

    public static int getVersionCityNet(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getInt("version_city_net", 0);
    }

    public static int getVersionCityLocal(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getInt("version_city_local", -1);
    }


    public static void setIgnore(Context context, int ignore) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("ignore", ignore);
        edit.commit();
    }


    public static void setMemberId(Context context, String memberId) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("memberId", memberId);
        edit.commit();
    }


    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context mContext, UserInfo.DataBean data) {
        // A null record leaves every stored value as it was.
        if (data == null) return;
        setMemberId(mContext, String.valueOf(data.getMemberId()));
        // setUserName commits String.valueOf(username) and sets the alias. The raw username put
        // just below overwrites user_name when the final commit runs.
        setUserName(mContext, String.valueOf(data.getUsername()));
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("user_name", data.getUsername());
        edit.putString("nick_name", data.getNickName());
        edit.putString("head_img_url", data.getHeadImgUrl());
        edit.putString("home_page", data.getHomePage());
        edit.putString("member_qrcode", data.getMemberQrCode());
        // Wrapped in commas on both sides, so "3,5" is stored as ",3,5,". user_goodat_ids is
        // treated the same way.
        edit.putString("bind_other", "," + data.getBind() + ",");
        edit.putString("area_name", data.getAreaName());
        edit.putString("user_address", data.getAddress());
        edit.putString("user_video", data.getVideo());
        edit.putString("user_describe", data.getDescribe());
        edit.putString("user_goodat_ids", "," + data.getGoodAtIds() + ",");
        edit.putString("user_goodat_names", data.getGoodAtNames());
        // Sex, type and kind are stored as their text form via concatenation with "".
        edit.putString("user_sex", data.getSex() + "");
        edit.putString("user_phone", data.getPhone());
        edit.putString("user_email", data.getMail());
        edit.putString("custom_domain", data.getCustomDomain());
        edit.putString("user_nature", data.getType() + "");
        edit.putString("unit_name", data.getUnitName());
        edit.putString("province_code", data.getProvinceCode());
        edit.putString("city_code", data.getCityCode());
        edit.putString("area_code", data.getAreaCode());
        edit.putString("introduce", data.getIntroduce());
        edit.putString("personal_space", data.getPersonalSpace());
        edit.putString("wei_bo", data.getWeibo());
        edit.putString("kind", data.getKind() + "");
        List<String> showPic = data.getShowPic();
        // Joined with a trailing comma, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg,". A null or
        // empty list leaves any earlier show_pic value untouched.
        if (showPic != null && showPic.size() > 0) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < showPic.size(); i++) {
                str.append(showPic.get(i) + ",");
            }
            edit.putString("show_pic", str.toString());
        }

        // A non-empty cookie is kept both in prefs and in AppConstants.defaultText. Otherwise
        // h5_cookies is left as it was and LoginService.syncH5Cookies is called with empty
        // strings.
        if (!TextUtils.isEmpty(data.getCookie())) {
            edit.putString("h5_cookies", data.getCookie());
            AppConstants.defaultText = data.getCookie();
        } else {
            LoginService.syncH5Cookies(mContext, "", "");
        }
        // The cookie value itself is kept out of the log
        Logger.logError("CacheSPUtil", "SP_H5_COOKIES===="
                + (TextUtils.isEmpty(AppConstants.defaultText) ? "empty" : "<hidden>"));

        edit.putString("is_create_sns", String.valueOf(data.getIsCreateSns()));
        edit.putString("token", data.getToken());


        // One commit writes every value put on this editor. The setMemberId and setUserName writes
        // were already committed separately.
        edit.commit();
    }


    public static String getJpushTag(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString("jpush_tag", "");
    }


    /**
     * Generic write into the same file. It is read back with getString, getString2 or
     * getStringWithDefault.
     */
    public static void putString(Context context, String key, String data) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString(key, data);
        edit.commit();
    }

    public static void setVersionCityNet(Context context, int versionCity) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("version_city_net", versionCity);
        edit.commit();
    }

    public static int getIgnore(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        // When nothing is stored, the default comes from AppUtil.getDefaultIgnore.
        return sp.getInt("ignore", AppUtil.getDefaultIgnore(x.app()));
    }

    public static void setDownload(Context context, int download) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("download", download);
        edit.commit();
    }

    public static String getString(Context mContext, String key) {
        // A missing key reads as an empty string.
        return getString2(mContext, key);
    }

    public static String getUserId(Context context) {
        return getMemberId(context);
    }

    public static void clearUserInfo(Context context) {
        clearUser(context);
    }

    /**
     * 当前安装包的版本标识(下载完新版本后由saveUpdateSign保存)，默认为当前版本号
     */
    public static int getSign(Context context) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getInt("update_sign", AppInfo.getVersionCode(x.app()));
    }

    public static void saveUpdateSign(Context context, int sign) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("update_sign", sign);
        edit.commit();
    }

    /**
     * 城市数据的网络版本，ProvinceActivity用它和本地版本比较
     */
    public static void saveCityCode(Context context, int cityCode) {
        // Writes the same key as setVersionCityNet.
        setVersionCityNet(context, cityCode);
    }

    public static String getString2(Context mContext, String key) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
    public static String getStringWithDefault(Context mContext, String key , String defaultValue) {
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void setVersionCityLocal(int versionCode) {
        // Takes no Context and writes version_city_local. When nothing is stored its default (-1)
        // differs from version_city_net's default (0), so the two never read equal.
        SharedPreferences sp = x.app().getSharedPreferences("setting_user",
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("version_city_local", versionCode);
        edit.commit();
    }
}
