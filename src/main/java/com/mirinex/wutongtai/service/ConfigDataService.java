/*
 * Runs once for each start intent on the IntentService worker thread and brings push settings and
 * stored version info in line with the current user and app build. The push alias is reset when it
 * differs from the stored user name. The tags are reset when the stored tag string differs from
 * the version code and channel. The stored version code and name are rewritten when the installed
 * version code has changed.
 */
package com.mirinex.wutongtai.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.mirinex.wutongtai.jpush.JPushHelper;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.Logger;
import com.mirinex.wutongtai.util.UserPrefs;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 同步推送别名、标签和版本信息的服务
 */
public class ConfigDataService extends IntentService {

    public ConfigDataService() {
        super(" ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncConfig(ConfigDataService.this);
        Logger.logVerbose("ConfigDataService", "服务启动");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void syncConfig(Context context){
        Logger.logVerbose("ConfigDataService", "getJPushAlias==="+ UserPrefs.getJpushAlias(context)+";;;;getUserName==" + UserPrefs.getUserName(context));
        // The stored alias has equals called on it, so it must be non-null for this check to run.
        if (!UserPrefs.getJpushAlias(context).equals(UserPrefs.getUserName(context))) {
            JPushHelper.setAlias(context, UserPrefs.getUserName(context));
        }

        Set set = new LinkedHashSet<String>();
        set.add(String.valueOf(AppInfo.getVersionCode(context)));
        set.add(AppInfo.getChannel(context));

        // The stored tag is compared with LinkedHashSet.toString(), which keeps insertion order
        // and adds brackets, so version 12 and channel "x" give "[12, x]". The call is skipped
        // only when the stored tag has that bracketed form. If the channel equals the version
        // string, the set holds one element.
        if (!UserPrefs.getJpushTag(context).equals(set.toString())) {
            JPushHelper.setTags(context, AppInfo.getVersionCode(context)+","+AppInfo.getChannel(context));
        }

        if (UserPrefs.getVersionCode(context) != AppInfo.getVersionCode(context)) {
            UserPrefs.setVersionCode(context, AppInfo.getVersionCode(context));
            UserPrefs.setVersionName(context, AppInfo.getVersionName(context));
        }
    }
}
