package com.mirinex.wutongtai.jpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mirinex.wutongtai.util.UserPrefs;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 推送别名、标签和发布状态的记录
 * <p>
 * The push service itself is not part of this build (its SDK is not served), so nothing is sent to
 * a push server. What the app keeps about it is recorded locally: the alias and the tags in
 * UserPrefs, which ConfigDataService compares to decide whether to set them again, and the outcome
 * of the last background publish.
 */
public class JPushHelper {

    /**
     * The alias is the user name; an empty alias clears it on logout.
     */
    public static void setAlias(Context context, String alias) {
        UserPrefs.setJpushAlias(context, alias == null ? "" : alias);
    }

    /**
     * tags is a comma-separated list, e.g. "12,official". They are kept in order in a set, so the
     * stored text reads like the set ConfigDataService builds ("[12, official]").
     */
    public static void setTags(Context context, String tags) {
        Set<String> tagSet = new LinkedHashSet<String>();
        if (!TextUtils.isEmpty(tags)) {
            for (String tag : tags.split(",")) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tagSet.add(tag.trim());
                }
            }
        }
        UserPrefs.setJpushTags(context, tagSet);
    }

    /**
     * 记录后台发布的结果, time identifies the saved work (WorksDb.getTime()).
     */
    public static void setPublishState(Context context, boolean success, long time) {
        SharedPreferences sp = context.getSharedPreferences("setting_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("publish_state", success);
        edit.putLong("publish_time", time);
        edit.commit();
    }
}
