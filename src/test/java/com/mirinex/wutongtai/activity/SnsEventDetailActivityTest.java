/*
 * Covers the event detail screen from a second member's side. The first test collects the event,
 * follows its organizer and opens the organizer's page, then uncollects. Each step is checked both
 * on screen and through the server's list endpoints. The second test builds a goods-exchange event
 * with an approved co-organizer and checks that a third member sees that co-organizer's name.
 * loginAs sets who the following screens and calls act as, so the order of the login switches sets
 * up the roles.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestEvents;

/**
 * An event's detail, collecting it, following its organizer, the organizer's page with its
 * events, and the co-organizers of a goods-exchange event.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsEventDetailActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void readCollectFollowTheOrganizerAndSeeItsEvents() {
        AppDriver d = new AppDriver();
        // The organizer creates the event first. event[0] is its id, which is passed to the detail
        // screen as works_id.
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001471", "Rye"), "Rye ceramics open day", null);
        UserInfo.DataBean me = d.loginAs("13900001472", "Sol");

        d.start(new Intent(AppDriver.app(), SnsEventDetailActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        assertEquals("Rye ceramics open day", text(d, "tvTitle"));
        d.click("layoutCollect");
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.user_collect_ok), text(d, "tvCollect"));
        // The server's collection list is checked as well as the label, so the tap must have
        // reached the server. The first entry is this event because the member has collected
        // nothing else.
        JSONArray collected = EventsHelper.postAs(me, ApiUrls.USER_COLLECTION_SNS_LIST).getJSONObject("data").getJSONArray("tag");
        assertEquals("Rye ceramics open day", collected.getJSONObject(0).getString("title"));

        d.waitFor(600);
        d.click("tvFollowWith");
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.designer_with_already), text(d, "tvFollowWith"));
        // The expected organizer name is the event title followed by " organizer".
        assertEquals("Rye ceramics open day organizer", EventsHelper.postAs(me, ApiUrls.FOLLOWS_ORGANIZERS)
                .getJSONObject("data").getJSONArray("tag").getJSONObject(0).getString("organizersStr"));

        d.waitFor(600);
        // Tapping the organizer logo opens the organizer's page, which must list this event.
        d.click("ivErollLogo");
        d.waitFor(2000);
        assertTrue(d.log.toString(), d.current() instanceof SnsOrganizersActivity);
        assertNotNull(d.dump(), d.find("Rye ceramics open day"));

        d.back();
        d.waitFor(600);
        // Tapping collect again turns it off. The label returns to the uncollected text and the
        // server list becomes empty.
        d.click("layoutCollect");
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.user_collect), text(d, "tvCollect"));
        assertEquals(0, EventsHelper.postAs(me, ApiUrls.USER_COLLECTION_SNS_LIST).getJSONObject("data").getJSONArray("tag").size());
    }

    @Test
    public void theCoOrganizersOfAGoodsExchange() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001473", "Teak");
        String[] event = EventsHelper.goodsEvent(org, "Teak swap meet");
        d.loginAs("13900001474", "Uma");
        // The second member applies as co-organizer straight through the server. The organizer
        // then approves with scene 1, and a third member opens the detail.
        String applyId = TestEvents.coApply(AppDriver.startServer(), event[0], "13900001474");
        EventsHelper.postAs(d.loginAs("13900001473", "Teak"), ApiUrls.CO_ORGANIZER_REVIEW, "eventId", event[0], "applyId", applyId, "scene", "1");
        d.loginAs("13900001475", "Vi");

        d.start(new Intent(AppDriver.app(), SnsEventDetailActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        // The co-organizer row leads to CoOrganizerListActivity, which must show the approved
        // applicant's name.
        d.click("rlCoOrganizers");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof CoOrganizerListActivity);
        assertNotNull(d.dump(), d.find("Uma"));
    }
}
