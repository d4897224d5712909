/*
 * Launches the app from the start screen. The first run goes through the privacy panel, permission
 * answers and the intro page into the main screen. A second driver then checks that a later launch
 * skips the panel, using what the first run stored. Other tests cover denied permissions still
 * reaching the tabs, and the not-use choice closing everything.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mirinex.wutongtai.R;

import com.mirinex.wutongtai.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first run (privacy panel, permissions, intro pages) and the second start. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void firstRunAgreesThenIntroThenMainAndSecondStartSkipsThePanel() {
        AppDriver driver = new AppDriver();
        driver.launch();
        assertEquals(View.VISIBLE, driver.find("ll_privacy").getVisibility());
        // Agreeing triggers the permission requests, which answerPermissions answers.
        driver.click("tv_agree");
        driver.answerPermissions(true);
        driver.waitFor(2500);
        assertTrue(driver.log + driver.dump(), driver.current() instanceof WelcomeActivity);
        driver.click("tvToMain");
        assertNotNull(driver.activity(MainActivity.class));
        // The main screen asks for permissions again, so they are answered a second time.
        driver.answerPermissions(true);
        driver.waitFor(3000);

        AppDriver second = new AppDriver();
        second.launch();
        // The second launch reads the version the first run stored, so the panel isn't shown and
        // find returns null.
        assertNull("the stored version skips the privacy panel", second.find("ll_privacy"));
        second.waitFor(2500);
        assertNotNull(second.activity(MainActivity.class));
    }

    @Test
    public void deniedPermissionsStillReachTheMainTabs() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.click("tv_agree");
        driver.answerPermissions(false);
        driver.waitFor(2500);
        driver.click("tvToMain");
        driver.answerPermissions(false);
        driver.waitFor(3000);
        MainActivity main = driver.activity(MainActivity.class);
        assertNotNull(driver.log.toString(), main);
        TextView firstTab = main.findViewById(R.id.oneTextView);
        // With both permission requests denied the main screen still loads its tab titles from the
        // server.
        assertTrue("tabs from the server", firstTab.getText().length() > 0);
    }

    @Test
    public void notUseCloses() {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.click("tv_not_use");
        // Not using the app finishes the start screen, leaving no current activity.
        assertNull(driver.current());
    }
}
