/*
 * Starts the main screen, which checks for an update; the test server offers version 2.0.0, so the
 * update screen appears. One test ticks ignore, closes, and checks that the version's sign is
 * stored and that a later check stays on the main screen. The other picks update now and checks
 * that the download service starts and the app's screens close. It then finishes the download and
 * checks the package URL and the recorded sign.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.helps.UpdateChecker;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The update check at start, "ignore this version", and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * The update check runs after the permission answers, so the update screen is on top only
     * after this wait.
     */
    private static UpdateActivity startMainUntilUpdate(AppDriver d) {
        d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        d.answerPermissions(true);
        d.waitFor(1000);
        assertTrue(d.log + d.dump(), d.current() instanceof UpdateActivity);
        return (UpdateActivity) d.current();
    }

    @Test
    public void ignoringTheVersionStoresItsSignAndTheCheckStopsAsking() {
        AppDriver d = new AppDriver();
        Context app = AppDriver.app();
        startMainUntilUpdate(d);
        assertTrue(d.dump(), d.dump().contains("2.0.0"));
        // Ticking check and then closing stores the offered version's sign, 200 as the server
        // reports it, as the ignored one.
        d.click("check");
        d.click("ivClose");
        assertTrue(d.current() instanceof MainActivity);
        assertEquals(200, UserPrefs.getIgnore(app));
        // The push alias must still equal the user name after the update screen is dismissed.
        assertEquals("the push alias stays the user's", UserPrefs.getUserName(app), UserPrefs.getJpushAlias(app));
        // With the offered version ignored, a direct check shows no update screen.
        UpdateChecker.checkUpdate(d.current());
        d.waitFor(1000);
        assertTrue(d.log.toString(), d.current() instanceof MainActivity);
    }

    @Test
    public void updateNowDownloadsThePackageFromTheServerAndRecordsIt() {
        AppDriver d = new AppDriver();
        Context app = AppDriver.app();
        startMainUntilUpdate(d);
        // Update now starts the download service and finishes the app's screens.
        d.click("method_three");
        assertTrue(d.log.toString(), d.log.contains("service UpdataService"));
        assertNull("the app's screens are closed", d.current());
        // Finishing the pending downloads writes the downloaded URL into the driver's log.
        d.completeDownloads();
        String url = AppDriver.startServer().baseUrl() + "/files/update-2.0.0.apk";
        assertTrue(d.log.toString(), d.log.toString().contains("downloaded " + url));
        assertEquals("the downloaded version is recorded", 200, UserPrefs.getSign(app));
    }
}
