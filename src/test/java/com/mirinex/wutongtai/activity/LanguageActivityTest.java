/*
 * Starts the app from launch, accepts the first-run prompts, then picks Chinese on the language
 * screen and checks the app restarts in it. The saved language CN, the closed main screen, the
 * server's last laguage parameter and a Chinese label on screen all show the switch took hold.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching the language restarts the app in it, and the requests ask in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void choosingChineseRestartsInChineseAndTheRequestsFollow() {
        AppDriver d = new AppDriver();
        d.launch();
        d.click("tv_agree");
        // Permissions are answered after the agreement and again after tvToMain.
        d.answerPermissions(true);
        d.waitFor(2500);
        d.click("tvToMain");
        d.answerPermissions(true);
        d.waitFor(1000);
        d.start(new Intent(AppDriver.app(), LanguageActivity.class), -1);
        assertEquals("English is marked", View.VISIBLE, d.find("ivEnglish").getVisibility());
        d.click("rlChinese");
        assertEquals("CN", UserPrefs.getLanguage(AppDriver.app()));
        assertTrue(d.log.toString(), d.current() instanceof StartActivity);
        assertNull("the screens of the old language are closed", d.activity(MainActivity.class));
        d.waitFor(3000);
        assertTrue(d.log.toString(), d.current() instanceof MainActivity || d.current() instanceof UpdateActivity);
        // startServer is used here to reach the running server and read its last request's
        // parameters.
        assertEquals("CN", AppDriver.startServer().lastParams().get("laguage"));
        assertNotNull(d.dump(), d.find("立即更新"));
    }
}
