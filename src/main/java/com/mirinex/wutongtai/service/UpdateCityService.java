/*
 * Takes a CityAreaModel from the "works_item" extra and saves its data to the local database
 * through DbHelper. IntentService handles one intent at a time, on its worker thread.
 */
package com.mirinex.wutongtai.service;

import android.app.IntentService;
import android.content.Intent;

import com.mirinex.wutongtai.cache.DbHelper;
import com.mirinex.wutongtai.model.CityAreaModel;
import com.mirinex.wutongtai.util.Logger;

/**
 * 更新离线城市的服务
 */
public class UpdateCityService extends IntentService {

    public UpdateCityService() {
        super(" ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CityAreaModel cityAreaModel = (CityAreaModel)intent.getSerializableExtra("works_item");

        // This database write runs on the IntentService worker thread, not the main thread.
        DbHelper.getInstance(UpdateCityService.this).saveCityAreas(cityAreaModel.getData());
        Logger.logDebug("UpdateCityService", "城市数据更新服务启动");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
