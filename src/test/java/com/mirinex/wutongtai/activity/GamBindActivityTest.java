/*
 * Links a QQ account to the logged-in member from the binding screen and unlinks it, checking the
 * screen's row text, the stored bind_other list and whether the server accepts a login with that
 * account. The system property sharesdk.user.id sets the platform user id the app receives; @After
 * clears it so one test's id does not reach the next. A second test shows an account already
 * linked to one member is refused for another.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Link a QQ account to the member, then unlink it. */
@RunWith(RobolectricTestRunner.class)
public class GamBindActivityTest {

    private static final long T = 20000;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void platformUser() {
        System.clearProperty("sharesdk.user.id");
    }

    private static int qqLogin(String uid) {
        // Posts a login with the account's uid and source 3; the test reads code 1 while the link
        // exists and 0 after unlinking.
        return AppDriver.call("user/login", "uid", uid, "source", "3").getIntValue("code");
    }

    private static String qqRow(AppDriver d) {
        return ((TextView) d.find("tvQQ")).getText().toString();
    }

    @Test
    public void bindQqThenUnbind() {
        System.setProperty("sharesdk.user.id", "qq-bind-1");
        new AppDriver().loginAs("13900085001", "Binder");
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), GamBindActivity.class), -1);
        String bound = AppDriver.app().getString(R.string.bind_ok);
        String unbound = AppDriver.app().getString(R.string.bind_not);
        assertEquals(unbound, qqRow(d));
        d.click("rlQQ");
        assertTrue(d.waitUntil(() -> bound.equals(qqRow(d)), T));
        // bind_other gains a ,2, entry once the link is saved.
        assertTrue(UserPrefs.getString(AppDriver.app(), "bind_other").contains(",2,"));
        assertEquals("the server logs the QQ account in", 1, qqLogin("qq-bind-1"));

        d.click("rlQQ");
        // Clicking the row of a linked account opens the detail screen instead of linking again.
        assertTrue(d.current() instanceof GamBindNextActivity);
        d.click("title_bar_right");
        // button1 is the dialog's positive button, confirming the unlink.
        d.click("button1");
        assertTrue(d.log + d.dump(), d.waitUntil(() -> d.current() instanceof GamBindActivity, T));
        assertEquals(unbound, qqRow(d));
        assertFalse(UserPrefs.getString(AppDriver.app(), "bind_other").contains(",2,"));
        assertEquals(0, qqLogin("qq-bind-1"));
    }

    @Test
    public void qqAccountOfAnotherMemberIsRefused() {
        System.setProperty("sharesdk.user.id", "qq-bind-2");
        new AppDriver().loginAs("13900085002", "First");
        AppDriver first = new AppDriver();
        first.start(new Intent(AppDriver.app(), GamBindActivity.class), -1);
        first.click("rlQQ");
        String bound = AppDriver.app().getString(R.string.bind_ok);
        // The first member must finish linking before the second tries, or there is nothing to
        // conflict with.
        assertTrue(first.waitUntil(() -> bound.equals(qqRow(first)), T));

        new AppDriver().loginAs("13900085003", "Second");
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), GamBindActivity.class), -1);
        d.click("rlQQ");
        d.waitUntil(() -> "That account is linked to another member".equals(d.latestToast()), T);
        assertEquals("That account is linked to another member", d.latestToast());
        // The refused attempt leaves the second member's row unlinked.
        assertEquals(AppDriver.app().getString(R.string.bind_not), qqRow(d));
    }
}
