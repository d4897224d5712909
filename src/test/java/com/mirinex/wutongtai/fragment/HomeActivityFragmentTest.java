/*
 * Opens the activities list through the home page's events link while logged out, checks its row
 * count and opens one activity in the in-app browser. It reuses the other home tests' helpers to
 * reach the main screen, the home page and the list inside the news and activities pager.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.MainActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The activities list (the home page's events link), and one activity opened. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityFragmentTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void browseActivitiesAndOpenOne() {
        AppDriver d = new AppDriver();
        // Logged out, so the detail address later carries memberId=0 and token=0.
        UserPrefs.clearUser(AppDriver.app());
        MainActivity main = HomePageFragmentTest.openMain(d);
        // the events link of the home page's banner and tab strip
        HomePageFragmentTest.home(main).start2native(ApiUrls.getWapHost() + "eventsList.html");
        d.waitFor(2000);
        // start2native with eventsList.html shows the HomeActivityFragment page of the pager
        // instead of opening a browser.
        Fragment activities = HomeInformationFragmentTest.page(main, "HomeActivityFragment");
        assertEquals(2, HomeInformationFragmentTest.list(activities).getRecyclerView().getAdapter().getItemCount());
        assertNotNull(d.dump(), d.find("冬季设计市集"));

        d.click("冬季设计市集");
        BrowserActivity browser = d.activity(BrowserActivity.class);
        assertNotNull(d.log.toString(), browser);
        // The detail address is the base URL, then activity id 1, then the member id and token,
        // both 0 when nobody is logged in.
        assertEquals(ApiUrls.activityDetailUrl + "1&memberId=0&token=0", browser.getIntent().getStringExtra("browser_url"));
    }
}
