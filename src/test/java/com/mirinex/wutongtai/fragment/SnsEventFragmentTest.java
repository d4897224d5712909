/*
 * Checks the events tab. Its city starts from the located city, the list follows the city and type
 * filters, an empty result shows the fail layout, and a row opens the event detail. Two online
 * events are created by one organizer, the market is moved to Shanghai as type 3, and the tab is
 * then browsed logged out. The expected Shanghai row count is read from the server's own list
 * call, so other events on the shared server do not break it.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events tab's list, from the located city, filtered by city and type, and one event opened. */
@RunWith(RobolectricTestRunner.class)
public class SnsEventFragmentTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Two online events: a talk in Beijing and a market (type 3) in Shanghai. */
    private static void events(AppDriver d) {
        // The talk keeps the default place and type, and the test later finds it under 北京市.
        UserInfo.DataBean org = d.loginAs("13900001441", "Gallery");
        EventsHelper.onlineEvent(org, "Gallery night talk", null);
        String market = EventsHelper.onlineEvent(org, "Harbor market", null)[0];
        // Field names and values in pairs: category 3, then the province, city and area codes.
        // 310100 is the city id the list is later queried by.
        EventsHelper.editEvent(org, market, "categoryId", "3", "provinceCode", "310000", "cityCode", "310100", "areaCode", "310101");
    }

    private static void openEventsTab(AppDriver d) {
        // The events list is the rbTab1 page inside the tab4Layout tab.
        HomePageFragmentTest.openMain(d);
        d.click("tab4Layout");
        d.waitFor(600);
        d.click("rbTab1");
        d.waitFor(2000);
    }

    @Test
    public void browseFromTheLocatedCityFilterByCityAndTypeAndOpenOne() {
        AppDriver d = new AppDriver();
        events(d);
        UserPrefs.clearUser(AppDriver.app());
        openEventsTab(d);
        // the location stand-in places the device in Shanghai
        assertEquals("上海市", ((TextView) d.find("tvCity")).getText().toString());
        assertNotNull(d.dump(), d.find("Harbor market"));
        // The data.tag array of the reply holds the events of one page for that city id.
        int shanghai = AppDriver.post(ApiUrls.SNS_EVENT_LIST, "cityId", "310100").getJSONObject("data").getJSONArray("tag").size();
        assertEquals("the first page of the Shanghai events", shanghai, rows(d));

        d.click("tvCity");
        d.waitFor(1000);
        d.click("北京市");
        d.waitFor(1500);
        assertNotNull(d.dump(), d.find("Gallery night talk"));
        assertNull(d.find("Harbor market"));

        d.click("tvWworksType");
        d.waitFor(1000);
        // The talk is not of the chosen type, so the list empties and failLayout shows.
        d.click("市集");
        d.waitFor(1500);
        assertNull(d.dump(), d.find("Gallery night talk"));
        assertNotNull(d.find("failLayout"));

        d.click("tvCity");
        d.waitFor(1000);
        // The type filter stays set, and the Shanghai market matches it, so its row can be opened.
        d.click("上海市");
        d.waitFor(1500);
        d.click("Harbor market");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsEventDetailActivity);
    }

    /** The rows of the events list. */
    private static int rows(AppDriver d) {
        // Counts the adapter's items, which are the rows of the loaded page.
        return ((com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView) d.find("pullLoadMoreRecyclerView")).getRecyclerView()
                .getAdapter().getItemCount();
    }
}
