/*
 * Drives the login guide through AppDriver against a server started once for the class. One test
 * reaches the guide from the main screen's title bar, closing the update prompt if it shows,
 * checks the advert pager's page count and moves on to login. The other opens the guide directly
 * and follows its register and browse buttons. Each test waits for the pager adapter before
 * acting, because the server's reply is what builds it.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mirinex.wutongtai.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login guide, reached from the home title bar when logged out. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideActivityTest {

    /**
     * Upper bound passed to waitUntil, in the same unit as the 3000 used for the update prompt.
     */
    private static final long T = 20000;

    @BeforeClass
    public static void server() {
        // Both tests need the server for the guide's advert pages.
        AppDriver.startServer();
    }

    @Test
    public void homeTitleBarOpensTheGuideWithItsAdvertPagesThenLogin() {
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        d.answerPermissions(true);
        // The wait's result is ignored: the update prompt may or may not appear, and the check
        // below decides whether to close it.
        d.waitUntil(() -> d.current() instanceof UpdateActivity, 3000);
        if (d.current() instanceof UpdateActivity) {
            d.click("ivClose");
        }
        // The message joins the driver's log and a dump of the views, so a failure shows which
        // screen was up.
        assertTrue(d.log + d.dump(), d.waitUntil(() -> d.find("title_bar_left") != null, T));
        d.click("title_bar_left");
        assertTrue(d.log + d.dump(), d.current() instanceof LoginGuideActivity);
        assertTrue(d.waitUntil(() -> ((ViewPager) d.find("viewPager")).getAdapter() != null, T));
        assertEquals("one page per advert of position 19", 3, ((ViewPager) d.find("viewPager")).getAdapter().getCount());
        d.click("tvLogin");
        assertTrue(d.current() instanceof LoginActivity);
        // Moving on to login must finish the guide, not leave it behind the login screen.
        assertNull(d.activity(LoginGuideActivity.class));
    }

    @Test
    public void registerOrBrowseWithoutAnAccount() {
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), LoginGuideActivity.class), -1);
        // the guide's buttons listen once its advert pages are built (after the server's reply)
        d.waitUntil(() -> ((ViewPager) d.find("viewPager")).getAdapter() != null, T);
        d.click("tvRegister");
        assertTrue(d.current() instanceof RegisterGuideActivity);
        // Registering also finishes the guide.
        assertNull(d.activity(LoginGuideActivity.class));

        // A fresh driver and guide are needed, since the first guide finished when register was
        // tapped.
        AppDriver browse = new AppDriver();
        browse.start(new Intent(AppDriver.app(), LoginGuideActivity.class), -1);
        browse.waitUntil(() -> ((ViewPager) browse.find("viewPager")).getAdapter() != null, T);
        browse.click("tvToMain");
        // Browsing without an account closes the guide and leaves this driver with no current
        // screen.
        assertNull(browse.current());
    }
}
