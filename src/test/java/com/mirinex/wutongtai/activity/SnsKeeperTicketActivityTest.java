/*
 * Tests ticket check-in and sign-up review from the organizer's side. The first test goes from my
 * events through the event menu to the sign-up names and checks one holder in. It then confirms on
 * the list that only that row changed. The second test checks in by typed number and shows that a
 * used number has no check-in button and an unknown one is refused. It also feeds a scanned number
 * into the same path. The third test runs an event with ticket audit on, approves one sign-up and
 * rejects another. status() reads each ticket's state from the server so it can be compared with
 * the screen.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From my events to an event's menu and its sign-ups; checking a ticket in from the list
 * (only that row changes), by typed number or by the scanner; approving or rejecting a sign-up that waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsKeeperTicketActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Asks the organizer's ticket detail endpoint, with scene 0, for one sign-up's ticketStatus.
     * In these tests check-in gives 1, approval gives 0 and rejection gives 2.
     */
    private static int status(UserInfo.DataBean organizer, String applyId) {
        return EventsHelper.postAs(organizer, ApiUrls.URL_KEEPER_TICKET_DETAIL, "applyId", applyId, "scene", "0")
                .getJSONObject("data").getIntValue("ticketStatus");
    }

    @Test
    public void checkInASignUpFromMyEventsList() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001421", "Birch");
        String[] event = EventsHelper.onlineEvent(org, "Birch craft fair", null);
        // Two members take the same free ticket type, so the list holds two rows of that type.
        // This is needed to show that checking one leaves the other unchanged.
        String applyId = EventsHelper.joinFree(d.loginAs("13900001422", "Ann"), event, "Ann Lee").getString("applyId");
        EventsHelper.joinFree(d.loginAs("13900001429", "Ben"), event, "Ben Wu");
        // Logs back in as the organizer, and org is reassigned to the record this login returns.
        org = d.loginAs("13900001421", "Birch");

        d.start(new Intent(AppDriver.app(), SnsKeeperEventActivity.class), -1);
        d.waitFor(1500);
        assertNotNull(d.dump(), d.find("Birch craft fair"));
        d.click("llMore");
        assertTrue(d.log.toString(), d.current() instanceof SnsEventMoreActivity);
        d.waitFor(600);
        d.click("rlNames");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperApplyNamesActivity);
        d.click("Ann Lee");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperTicketActivity);
        d.click("btnTicketCheck");
        // confirm accepts the dialog the check-in button raises, and the check-in is verified by
        // the toast and by status 1 on the server.
        EventsHelper.confirm(d);
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.ticket_check_success), d.latestToast());
        assertEquals(1, status(org, applyId));

        // back on the open list only the checked row changed; the other holder of that ticket type did not
        d.back();
        // settle lets the return to the list finish before the rows are read.
        d.settle();
        assertEquals(d.app().getString(R.string.sns_ticket_check_success), rowState(d, "Ann Lee"));
        assertEquals(d.app().getString(R.string.sns_ticket_check), rowState(d, "Ben Wu"));
    }

    /**
     * Reads the state label inside the row that holds the given name, so the check targets that
     * row and not any other state label on screen. It relies on the name's direct parent being the
     * row view that contains tvState.
     */
    private static String rowState(AppDriver d, String name) {
        View row = (View) d.find(name).getParent();
        return ((android.widget.TextView) row.findViewById(R.id.tvState)).getText().toString();
    }

    @Test
    public void checkInByTypedNumberOrScanOnceOnlyAndUnknownNumbersAreRefused() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001423", "Cedar");
        String[] event = EventsHelper.onlineEvent(org, "Cedar print market", null);
        // Joins as the first member and at once reads that sign-up's ticket number from the ticket
        // detail. Both calls use fresh logins for the same member.
        String first = EventsHelper.postAs(d.loginAs("13900001424", "Bo"), ApiUrls.TICKET_DETAIL, "applyId",
                EventsHelper.joinFree(d.loginAs("13900001424", "Bo"), event, "Bo").getString("applyId")).getJSONObject("data").getString("ticketNum");
        UserInfo.DataBean cy = d.loginAs("13900001425", "Cy");
        String second = EventsHelper.postAs(cy, ApiUrls.TICKET_DETAIL, "applyId",
                EventsHelper.joinFree(cy, event, "Cy").getString("applyId")).getJSONObject("data").getString("ticketNum");
        d.loginAs("13900001423", "Cedar");

        d.start(new Intent(AppDriver.app(), SnsQcCodeActivity.class), -1);
        // Granting the permission lets the scanner screen open. rbTab2 then switches it to typing
        // a number.
        d.answerPermissions(true);
        d.waitFor(600);
        d.click("rbTab2");
        d.type("etTicketNum", first);
        d.click("btnCheck");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperTicketActivity);
        assertEquals(first, ((android.widget.TextView) d.find("tvTicketNum")).getText().toString());
        d.click("btnTicketCheck");
        EventsHelper.confirm(d);
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.ticket_check_success), d.latestToast());

        // the same number again: shown, but no check-in button
        d.back();
        // Reopening the scanner screen and typing the same number checks that a ticket can be used
        // only once.
        d.start(new Intent(AppDriver.app(), SnsQcCodeActivity.class), -1);
        d.waitFor(600);
        d.click("rbTab2");
        d.type("etTicketNum", first);
        d.click("btnCheck");
        d.waitFor(1500);
        assertTrue(d.current() instanceof SnsKeeperTicketActivity);
        // A used number still opens the detail, but the check-in button is not in the view tree.
        assertNull(d.dump(), d.find("btnTicketCheck"));

        // an unknown number
        d.back();
        d.start(new Intent(AppDriver.app(), SnsQcCodeActivity.class), -1);
        d.waitFor(600);
        d.click("rbTab2");
        // A number that no sign-up has gives the server's refusal toast and opens no detail.
        d.type("etTicketNum", "99999");
        d.click("btnCheck");
        d.waitFor(1500);
        assertEquals("No such ticket number", d.latestToast());
        assertNull(d.find("btnTicketCheck"));

        // the scanner hands its result to the same path
        d.back();
        d.start(new Intent(AppDriver.app(), SnsQcCodeActivity.class), -1);
        d.waitFor(600);
        // see() is given the second member's number as a scan and must return true. It then leads
        // to the same detail, with the button shown because that ticket is still unused.
        assertTrue(((cn.bingoogolapple.qrcode.core.QRCodeView) d.find("zbarview")).see(second));
        d.settle();
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperTicketActivity);
        assertEquals(View.VISIBLE, d.find("btnTicketCheck").getVisibility());
    }

    @Test
    public void approveOrRejectSignUpsThatWaitForReview() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001426", "Dune");
        // ticketAudit "1" makes new sign-ups wait for review, and reportStatus 1 on the join
        // result confirms it.
        String[] event = EventsHelper.onlineEvent(org, "Dune poster talk", null, "ticketAudit", "1");
        JSONObject dee = EventsHelper.joinFree(d.loginAs("13900001427", "Dee"), event, "Dee");
        assertEquals("waits for review", 1, dee.getIntValue("reportStatus"));
        JSONObject eli = EventsHelper.joinFree(d.loginAs("13900001428", "Eli"), event, "Eli");
        org = d.loginAs("13900001426", "Dune");

        // Opens the detail directly by its extras: the event id, the ticket type id from event[1],
        // the sign-up id, and from_code "0".
        d.start(new Intent(AppDriver.app(), SnsKeeperTicketActivity.class).putExtra("works_id", event[0])
                .putExtra("filter_id", event[1]).putExtra("apply_id", dee.getString("applyId")).putExtra("from_code", "0"), -1);
        d.waitFor(1500);
        // A sign-up that waits for review cannot be checked in, so the button is absent until it
        // is approved.
        assertNull(d.find("btnTicketCheck"));
        d.click("btnStatus2");
        EventsHelper.confirm(d);
        d.waitFor(1500);
        assertEquals(0, status(org, dee.getString("applyId")));
        assertEquals(View.VISIBLE, d.find("btnTicketCheck").getVisibility());

        d.start(new Intent(AppDriver.app(), SnsKeeperTicketActivity.class).putExtra("works_id", event[0])
                .putExtra("filter_id", event[1]).putExtra("apply_id", eli.getString("applyId")).putExtra("from_code", "0"), -1);
        d.waitFor(1500);
        d.click("btnStatus3");
        EventsHelper.confirm(d);
        d.waitFor(1500);
        // After rejection the status is 2 and the refuse button is gone.
        assertEquals(2, status(org, eli.getString("applyId")));
        assertNull(d.find("btnStatus3"));
    }
}
