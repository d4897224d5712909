/*
 * Checks the settings screen against a server started once for the class. The first test covers
 * what it shows for a logged-in member, clearing the cache, and opening the about page and the
 * profile. The second covers logging out. Each test logs in through one AppDriver and opens the
 * screen with a second one, so the screen works from the stored login.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.util.AppInfo;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The settings screen (profile, pages, cache, version) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Returns the visible text of the TextView with the given id name.
     */
    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void settingsShowTheMemberClearTheCacheAndOpenThePages() throws IOException {
        new AppDriver().loginAs("13900086001", "Settler");
        // Writes a 64 KB file into the cache directory so the cache size has something to show.
        // The label ends in M even for this small file.
        File cached = new File(FileUtil.getCacheDir(""), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), SettingsActivity.class), -1);
        assertEquals("Settler", text(d, "tvName"));
        assertEquals("V " + AppInfo.getVersionName(AppDriver.app()), text(d, "tvVersion"));
        assertTrue(text(d, "tvCache"), text(d, "tvCache").endsWith("M"));
        // Clearing must empty the size label and delete the file written above.
        d.click("rlClear");
        assertEquals("", text(d, "tvCache"));
        assertFalse(cached.exists());
        d.click("rlAbout");
        assertTrue(d.current() instanceof BrowserActivity);
        // The about page opens in the in-app browser. Its URL is checked only by prefix, so
        // anything may follow about.html.
        assertTrue(d.current().getIntent().getStringExtra("browser_url").startsWith(ApiUrls.getWapHost() + "about.html"));
        d.back();
        d.waitFor(600);
        d.click("rlUser");
        assertTrue(d.log.toString(), d.current() instanceof UserDatumActivity);
    }

    @Test
    public void logoutDropsTheLoginTheWebCookieAndTheServerSession() {
        new AppDriver().loginAs("13900086002", "Leaver");
        String memberId = UserPrefs.getMemberId(AppDriver.app());
        String token = UserPrefs.getToken(AppDriver.app());
        // Seeds a stored web cookie that holds the token, so the test can see logout clear it.
        UserPrefs.putString(AppDriver.app(), "h5_cookies", "standin_session=" + token);
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), SettingsActivity.class), -1);
        d.click("rlLoginOut");
        d.click("button1");
        assertFalse(UserPrefs.isLogin(AppDriver.app()));
        // Confirming the logout dialog finishes the settings screen and leaves no current
        // activity.
        assertTrue(d.current() == null);
        // The cookie is cleared asynchronously, so the test polls for up to 20 seconds instead of
        // checking once.
        assertTrue("the web cookie is dropped", d.waitUntil(() -> UserPrefs.getString(AppDriver.app(), "h5_cookies").isEmpty(), 20000));
        // Calling user/info with the old token must return code 999. This shows the server ended
        // the session, not just that the app forgot it.
        assertEquals("the server ended the session", 999,
                AppDriver.call("user/info", "memberId", memberId, "token", token).getIntValue("code"));
    }
}
