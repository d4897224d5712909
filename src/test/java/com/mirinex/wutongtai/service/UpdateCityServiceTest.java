/*
 * Checks that after start-up the area picker holds the server's city data. The local city version
 * becomes 1, the provinces are listed, and a province's cities are stored in the local database in
 * order. MainActivity is started first so that the start-up check learns the server's city version
 * before the picker opens.
 */
package com.mirinex.wutongtai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.activity.MainActivity;
import com.mirinex.wutongtai.activity.ProvinceActivity;
import com.mirinex.wutongtai.cache.DbHelper;
import com.mirinex.wutongtai.model.CityAreaModel;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The local city data, fetched when the server's version (from the start-up check) is newer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCityServiceTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theAreaPickerStoresTheServersCitiesLocallyAndListsThem() {
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        d.answerPermissions(true);
        d.waitFor(1000);
        // ProvinceActivity is started directly with the three extras it reads.
        Intent picker = new Intent(AppDriver.app(), ProvinceActivity.class);
        picker.putExtra("works_id", "0");
        picker.putExtra("filter_id", "");
        picker.putExtra("gam_name", "");
        d.start(picker, -1);
        d.waitFor(1500);
        // A local version of 1 shows the server's newer data was fetched and stored. The log is
        // the failure message.
        assertEquals(d.log.toString(), 1, UserPrefs.getVersionCityLocal(AppDriver.app()));
        assertNotNull(d.dump(), d.find("广东省"));
        // Queried straight from the database by province code 440000. The first two cities must
        // come back as 广州市 then 深圳市.
        ArrayList<CityAreaModel.DataBean.ListBean> cities = DbHelper.getInstance(AppDriver.app()).queryCityAreas("440000");
        assertEquals("广州市", cities.get(0).getName());
        assertEquals("深圳市", cities.get(1).getName());
    }
}
