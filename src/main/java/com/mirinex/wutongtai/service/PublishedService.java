/*
 * Records the result of publishing a WorksDb item received in the "works_item" extra. On success
 * it reports true to the push helper and deletes the stored works by the item's time. On failure
 * it reports false and inserts the item into the database.
 */
package com.mirinex.wutongtai.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.mirinex.wutongtai.cache.DbHelper;
import com.mirinex.wutongtai.jpush.JPushHelper;
import com.mirinex.wutongtai.model.WorksDb;
import com.mirinex.wutongtai.util.Logger;

/**
 * 处理作品发布结果的服务
 */
public class PublishedService extends IntentService {

    private Context context;
    public PublishedService() {
        super(" ");
        // The service itself serves as the Context for the push helper and DbHelper.
        context = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WorksDb db = (WorksDb)intent.getSerializableExtra("works_item");

        savePublished(db);

        Logger.logVerbose("PublishedService", "服务启动");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void savePublished(WorksDb item) {

        long time = System.currentTimeMillis();
        // The branch depends on whether the current milliseconds value is even: a time of 1000
        // takes the success branch, and 1001 takes the failure branch.
        if (time % 2 == 0) {// 发帖成功
            JPushHelper.setPublishState(context, true, item.getTime());
            DbHelper.getInstance(context).deleteWorks(item.getTime());
        } else {// 发帖失败
            JPushHelper.setPublishState(context, false, item.getTime());
            DbHelper.getInstance(context).insertWorks(item);
        }
    }
}
