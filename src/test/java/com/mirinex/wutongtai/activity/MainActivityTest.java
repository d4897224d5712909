/*
 * Tests the main screen's bottom tabs, the advert pop-up and what start-up work stores, all
 * against a shared server. startMain launches the screen as the app does, grants permissions and
 * closes any update prompt. After each tap or posted NativeGotoEvent, shown() names the visible
 * Tab fragment and lit() checks the label's highlight colour. Two tests edit the server's seed
 * data (the first home advert's link, the tabs entry) and restore it in finally blocks, because
 * later tests share that server.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.api.AppConstants;
import com.mirinex.wutongtai.event.NativeGotoEvent;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import standin.server.TestMembers;
import standin.server.TestSeed;

/**
 * On the main screen: the bottom bar from the server's tab bar and links posted as NativeGotoEvent,
 * the advert pop-up, and what the background start-up tasks store.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Starts the main screen as the app does, grants its permissions and closes the update prompt and the advert. */
    static MainActivity startMain(AppDriver d) {
        // The test server has the app offer an update, so the prompt may come up while waiting.
        MainActivity main = (MainActivity) d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        d.answerPermissions(true);
        d.waitFor(1500);
        if (d.current() instanceof UpdateActivity) {
            d.click("ivClose");
        }
        return main;
    }

    /** The tab fragment the main screen shows. */
    private static String shown(MainActivity main) {
        // Concatenates the simple names of every added, not hidden fragment whose name starts with
        // "Tab". One visible tab gives its name and none gives "", while two would be joined and
        // fail any equality check.
        String shown = "";
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().startsWith("Tab") && f.isAdded() && !f.isHidden()) {
                shown += f.getClass().getSimpleName();
            }
        }
        return shown;
    }

    private static boolean lit(MainActivity main, int textId) {
        // A label counts as selected when its text colour equals main_yellow, resolved against the
        // activity.
        return ((TextView) main.findViewById(textId)).getCurrentTextColor() == ContextCompat.getColor(main, R.color.main_yellow);
    }

    @Test
    public void eachSlotAndEachLinkOpensItsSection() {
        AppDriver d = new AppDriver();
        MainActivity main = startMain(d);
        // Closes the advert pop-up so taps reach the bottom bar.
        d.click("ivCloseAdv");
        String texts = "";
        for (int id : new int[]{R.id.oneTextView, R.id.twoTextView, R.id.fourTextView, R.id.fiveTextView}) {
            texts += ((TextView) main.findViewById(id)).getText() + " ";
        }
        // The labels come from the server's tab bar, read in slot order one, two, four, five.
        assertEquals("首页 发现 活动 商城 ", texts);
        assertEquals("TabOneFragment", shown(main));

        // Each row holds the layout to tap, the fragment expected and the label expected lit. The
        // fifth slot shows TabThreeFragment, so slot numbers and fragment class names differ, and
        // the last row returns home.
        Object[][] slots = {{"tab2Layout", "TabTwoFragment", R.id.twoTextView}, {"tab4Layout", "TabFourFragment", R.id.fourTextView},
                {"tab5Layout", "TabThreeFragment", R.id.fiveTextView}, {"tab1Layout", "TabOneFragment", R.id.oneTextView}};
        for (Object[] slot : slots) {
            d.waitFor(600);
            d.click((String) slot[0]);
            assertEquals(d.dump(), slot[1], shown(main));
            assertTrue(slot[0] + " lit", lit(main, (Integer) slot[2]));
            if ("tab5Layout".equals(slot[0])) {
                WebView mall = (WebView) d.find("obserWebView");
                // The mall tab's web view must have loaded the mall host's index.html.
                assertEquals(ApiUrls.getMallHost() + "index.html", shadowOf(mall).getLastLoadedUrl());
            }
        }

        d.waitFor(600);
        // The centre button opens the login guide when logged out and published works once logged
        // in.
        d.click("threeImageView");
        assertTrue(d.log.toString(), d.current() instanceof LoginGuideActivity);
        d.back();
        d.loginAs("13807000001", "Tab tester");
        d.waitFor(600);
        d.click("threeImageView");
        assertTrue(d.log.toString(), d.current() instanceof PublishedWorksActivity);
        d.back();

        // Posting a wap factoryList link on the default EventBus switches to TabFiveFragment;
        // settle lets the posted work run.
        EventBus.getDefault().post(new NativeGotoEvent(ApiUrls.getWapHost() + "factoryList.html"));
        d.settle();
        assertEquals("TabFiveFragment", shown(main));
        d.waitFor(600);
        // Straight to the subscriber: main screens left registered by earlier tests would take the tap guard first.
        main.ntiveGotoEventBus(new NativeGotoEvent(ApiUrls.getMallHost() + "APPback"));
        d.settle();
        // An APPback link on the mall host returns to home and lights its label again.
        assertEquals("TabOneFragment", shown(main));
        assertTrue(lit(main, R.id.oneTextView));
    }

    @Test
    public void advertTapOpensItsWebPageAndThePopUpClosesByItself() {
        AppDriver d = new AppDriver();
        MainActivity main = startMain(d);
        // rlAdvert holds the pop-up; the seed's home advert makes it visible at start.
        View advert = main.findViewById(R.id.rlAdvert);
        assertEquals(View.VISIBLE, advert.getVisibility());
        d.click("ivAdvert");
        assertTrue(d.log.toString(), d.current() instanceof BrowserActivity);
        // The seed's first home advert links to newsDetail with informationId=1, which opens in
        // BrowserActivity under the browser_url extra.
        assertEquals(ApiUrls.getWapHost() + "newsDetail.html?informationId=1", d.current().getIntent().getStringExtra("browser_url"));
        d.back();
        // The pop-up hides itself within 2100 ms of returning, with no tap.
        d.waitFor(2100);
        assertEquals(View.GONE, advert.getVisibility());
    }

    @Test
    public void advertLinkingADesignerOpensTheDesignerAndTheCloseIconHidesIt() {
        // startServer returns the running server, giving access to its seed data.
        StandInServer server = AppDriver.startServer();
        JSONObject ad = TestSeed.seed(server).getJSONObject("adverts").getJSONArray("home").getJSONObject(0);
        String link = ad.getString("linkUrl");
        int designer = TestMembers.member(server, "13807000003", "abc12345", "Advert designer");
        // A designerDetail link opens DesignerDetailActivity with the designerId value as the
        // designer_id string extra, instead of a web page.
        ad.put("linkUrl", ApiUrls.getWapHost() + "designerDetail.html?designerId=" + designer);
        try {
            AppDriver d = new AppDriver();
            MainActivity main = startMain(d);
            d.click("ivAdvert");
            assertTrue(d.log.toString(), d.current() instanceof DesignerDetailActivity);
            assertEquals(String.valueOf(designer), d.current().getIntent().getStringExtra("designer_id"));
            d.back();
            d.waitFor(600);
            d.click("ivCloseAdv");
            assertEquals(View.GONE, main.findViewById(R.id.rlAdvert).getVisibility());
        } finally {
            ad.put("linkUrl", link);
        }
    }

    @Test
    public void withNoTabBarYetATapAndAReturnFromAPushKeepTheMainScreen() {
        StandInServer server = AppDriver.startServer();
        // Removes the tabs entry so the app starts with no tab bar; finally puts it back for later
        // tests.
        JSONObject tabs = (JSONObject) TestSeed.seed(server).remove("tabs");
        try {
            AppDriver d = new AppDriver();
            MainActivity main = startMain(d);
            d.click("ivCloseAdv");
            d.waitFor(600);
            d.click("tab2Layout");
            d.loginAs("13807000005", "Push reader");
            // from_jpush marks a screen opened from a push; backing out of it must land on the
            // existing main screen, not a new one.
            d.start(new Intent(AppDriver.app(), PublishedWorksActivity.class).putExtra("from_jpush", true), -1);
            d.back();
            assertTrue(d.log.toString(), d.current() == main);
            // With no tab bar, no Tab fragment is visible even after the tap.
            assertEquals("", shown(main));
        } finally {
            TestSeed.seed(server).put("tabs", tabs);
        }
    }

    @Test
    public void startUpTasksStoreTheCookieThePushRecordsTheVersionAndTheCity() {
        AppDriver d = new AppDriver();
        Context app = AppDriver.app();
        d.loginAs("13807000004", "Starter");
        // A known alias, which the start-up push work must replace with the user name.
        UserPrefs.setJpushAlias(app, "0");
        startMain(d);
        String cookie = UserPrefs.getString(app, "h5_cookies");
        assertFalse(cookie.isEmpty());
        // The stored h5_cookies value and AppConstants.defaultText must match and be non-empty.
        assertEquals(cookie, AppConstants.defaultText);
        assertEquals(UserPrefs.getUserName(app), UserPrefs.getJpushAlias(app));
        // The push tag is the version code and channel in List.toString form, e.g. "[3, web]" for
        // code 3 and channel web.
        assertEquals("[" + AppInfo.getVersionCode(app) + ", " + AppInfo.getChannel(app) + "]", UserPrefs.getJpushTag(app));
        assertEquals(AppInfo.getVersionCode(app), UserPrefs.getVersionCode(app));
        // The expected city is the location.city system property, falling back to 上海市 when it is
        // unset.
        assertEquals(System.getProperty("location.city", "上海市"), UserPrefs.getString(app, "location_city"));
        assertEquals("the city data version of the update check", 1, UserPrefs.getVersionCityNet(app));
    }
}
