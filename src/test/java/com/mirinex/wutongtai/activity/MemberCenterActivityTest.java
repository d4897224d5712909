/*
 * Runs the app's full launch as a logged-in member who has one follower: agreement, permissions,
 * then the guide's browse button. It then opens the member center from the home title bar and
 * checks the name, the fan count and the My works menu entry. text() reads the TextView with the
 * given id.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member center from the home title bar: my name, picture and counts, and the "mine" menu. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void fromHomeShowsMeAndMyCountsAndTheMenuOpensMyWorks() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean fan = d.loginAs("13812000001", "Fan Ya");
        // The second login leaves Mira as the current user; the first only creates the follower.
        UserInfo.DataBean me = d.loginAs("13812000002", "Mira");
        // The fan following Mira is what makes the counts read "Fans 1".
        UserItemFragmentActivityTest.follow(fan, me);
        d.launch();
        // Accepts the agreement shown at first launch.
        d.click("tv_agree");
        d.answerPermissions(true);
        d.waitFor(2500);
        // Leaves the guide for the main screen without an account step.
        d.click("tvToMain");
        d.answerPermissions(true);
        d.waitFor(3000);
        if (d.current() instanceof UpdateActivity) {
            d.back(); // the stand-in's seed offers a newer version, which may wait
        }
        d.click("title_bar_left");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof MemberCenterActivity);
        assertEquals("Mira", text(d, "tvName"));
        // tvWorks holds several counts, so the fan count is matched as a substring.
        assertTrue(d.dump(), text(d, "tvWorks").contains("Fans 1"));
        d.click("rlMyWorks");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof UserItemFragmentActivity);
        assertEquals("My works", text(d, "title_bar_center_default"));
    }
}
