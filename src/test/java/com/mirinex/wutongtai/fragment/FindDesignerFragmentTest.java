/*
 * Tests the designer and buyer tabs of the discovery screen, reached through
 * FindWorksFragmentTest.discovery. Class setup creates one designer with a published work and
 * goodAt set, and one buyer whose kind is set through TestKinds; the designer then follows the
 * buyer. Each test opens a tab, finds a card by name and toggles its follow button, checking both
 * the label and the server's follow list.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.api.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestKinds;

/** Designers by category and buyers in the discovery tab, followed and unfollowed. */
@RunWith(RobolectricTestRunner.class)
public class FindDesignerFragmentTest {

    @BeforeClass
    public static void members() {
        // The designer gets a published work, and goodAt is set to 3; the tests later find this
        // member after picking a category tab by its label.
        WorksHelper.publish("13862000001", "Lea FD", "FD oak stool", 21, 1, false);
        JSONObject lea = WorksHelper.member("13862000001", "Lea FD");
        AppDriver.post(ApiUrls.UPDATE_USER_INFO, "memberId", lea.getString("memberId"), "token", lea.getString("token"), "goodAt", "3");
        // The member must exist before TestKinds sets its kind to 2, and is fetched again
        // afterwards for its id and token.
        WorksHelper.member("13862000002", "Max FD");
        TestKinds.kind(AppDriver.startServer(), "13862000002", 2);
        JSONObject max = WorksHelper.member("13862000002", "Max FD");
        // The designer follows the buyer, which is why the designer's profile later shows
        // Following 1.
        AppDriver.post(ApiUrls.FOLLOW_DESIGNER, "fansId", lea.getString("memberId"), "token", lea.getString("token"),
                "objectId", max.getString("memberId"), "operate", "1");
    }

    static String followText(AppDriver d, String name) {
        // Reads the follow button inside the named card, so the label belongs to that card even
        // when several cards are shown.
        return ((TextView) WorksHelper.card(d, name).findViewById(R.id.tvFollowWith)).getText().toString();
    }

    /**
     * Returns this member's followed list as raw JSON; the tests only search it for a name.
     */
    static String follows(String phone) {
        JSONObject me = WorksHelper.member(phone, "Ned" + phone.substring(9));
        return AppDriver.post(ApiUrls.FOLLOWS_DESIGNER_LIST, "memberId", me.getString("memberId"), "token",
                me.getString("token"), "pageSize", "10", "pageIndex", "1").toJSONString();
    }

    @Test
    public void designersOfACategoryFollowedThenUnfollowed() {
        AppDriver d = FindWorksFragmentTest.discovery("13862000003");
        d.click("rbTab2");
        d.waitFor(2000);
        d.click("平面");
        d.waitFor(2000);
        assertNotNull(d.dump(), WorksHelper.card(d, "Lea FD"));
        assertNull("a buyer is no designer", d.find("Max FD"));
        assertEquals("+ Follow", followText(d, "Lea FD"));

        // clickIn clicks tvFollowWith inside the named card; the server's list then confirms the
        // change.
        WorksHelper.clickIn(d, "Lea FD", "tvFollowWith");
        d.waitFor(1500);
        assertEquals("Following", followText(d, "Lea FD"));
        assertTrue(follows("13862000003").contains("Lea FD"));

        d.waitFor(600);
        WorksHelper.clickIn(d, "Lea FD", "tvFollowWith");
        d.waitFor(1500);
        assertEquals("+ Follow", followText(d, "Lea FD"));
        assertTrue(!follows("13862000003").contains("Lea FD"));
    }

    @Test
    public void aDesignerCardOpensTheProfileWithItsCounts() {
        AppDriver d = FindWorksFragmentTest.discovery("13862000004");
        d.click("rbTab2");
        d.waitFor(2000);
        d.click("平面");
        d.waitFor(2000);
        d.click("Lea FD");
        d.waitFor(2000);
        assertTrue(d.log.toString(), d.current() instanceof DesignerDetailActivity);
        assertEquals("Lea FD", ((TextView) d.find("tvName")).getText().toString());
        assertTrue("following first, then fans: " + ((TextView) d.find("tvPerson")).getText(),
                ((TextView) d.find("tvPerson")).getText().toString().matches("Following 1\\s*Fans \\d+"));
        assertNotNull(d.dump(), d.find("FD oak stool"));
    }

    @Test
    public void buyersFollowedThenUnfollowed() {
        AppDriver d = FindWorksFragmentTest.discovery("13862000005");
        // The third tab lists buyers, and the designer must not appear there.
        d.click("rbTab3");
        d.waitFor(2000);
        assertNotNull(d.dump(), WorksHelper.card(d, "Max FD"));
        assertNull("designers are no buyers", d.find("Lea FD"));
        WorksHelper.clickIn(d, "Max FD", "tvFollowWith");
        d.waitFor(1500);
        assertEquals("Following", followText(d, "Max FD"));
        assertTrue(follows("13862000005").contains("Max FD"));
        d.waitFor(600);
        WorksHelper.clickIn(d, "Max FD", "tvFollowWith");
        d.waitFor(1500);
        assertEquals("+ Follow", followText(d, "Max FD"));
    }
}
