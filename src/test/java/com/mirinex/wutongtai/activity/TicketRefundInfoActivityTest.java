/*
 * Opens a member's own ticket the way the my-tickets list does and drives the refund from there.
 * For a free ticket the refund is one confirm. A paid ticket, bought from the balance, goes
 * through the rules page and the refund form, and the 30 must come back to the wallet. For a
 * ticket that is not refundable, or has been checked in, no refund action is shown, and the server
 * refuses a direct refund with a message. myTicketType reads the state the server lists after a
 * refund.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestEvents;

/**
 * My ticket as "my tickets" opens it, refunding a free ticket at once or a paid one through
 * the refund form (the money goes back to the wallet), and the tickets that can't be refunded.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketRefundInfoActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** My ticket's screen as the my-tickets list opens it. */
    private static void openMyTicket(AppDriver d, String ticketId, String applyId) {
        // These extras are the ones the my-tickets list sends: works_id carries the ticket id and
        // apply_id the application id.
        d.start(new Intent(AppDriver.app(), SnsApplySuccessActivity.class).putExtra("designer_id", 0).putExtra("from_browser", true)
                .putExtra("works_id", ticketId).putExtra("apply_id", applyId), -1);
        d.waitFor(1500);
    }

    private static int myTicketType(UserInfo.DataBean me) {
        // Reads the ticket type of the first entry in the member's ticket list, so it is used only
        // where the member holds one ticket.
        return EventsHelper.postAs(me, ApiUrls.MY_TICKET_LIST, "scene", "1").getJSONObject("data").getJSONArray("tag")
                .getJSONObject(0).getIntValue("ticketType");
    }

    @Test
    public void refundAFreeTicketAtOnce() {
        AppDriver d = new AppDriver();
        // A null price makes the event free.
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001481", "Wren"), "Wren type walk", null);
        UserInfo.DataBean me = d.loginAs("13900001482", "Xia");
        String applyId = EventsHelper.joinFree(me, event, "Xia").getString("applyId");

        openMyTicket(d, event[1], applyId);
        // The title bar's right action is the refund; a free ticket needs only the confirm.
        d.click("title_bar_right");
        EventsHelper.confirm(d);
        d.waitFor(1500);
        assertNull(d.log.toString(), d.activity(SnsApplySuccessActivity.class));
        // After the refund the listed ticket's type reads 3, the value both refund tests expect.
        assertEquals(3, myTicketType(me));
    }

    @Test
    public void refundAPaidTicketThroughTheForm() {
        AppDriver d = new AppDriver();
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001483", "Yew"), "Yew bookbinding", "30");
        UserInfo.DataBean me = d.loginAs("13900001484", "Zed");
        // 50 credited, a 30 ticket bought from the balance, leaving the 20.00 checked below.
        TestEvents.credit(AppDriver.startServer(), "13900001484", "50");
        String orderId = EventsHelper.postAs(me, ApiUrls.JOIN_MSG_PAY, "eventId", event[0], "ticketId", event[1], "phone", "13900001484",
                "memberName", "Zed").getJSONObject("data").getString("orderId");
        String sign = EventsHelper.postAs(me, ApiUrls.ORDER_PAY_SIGN, "orderId", orderId, "orderType", "2", "scene", "3")
                .getJSONObject("data").getString("remainSign");
        String applyId = EventsHelper.postAs(me, ApiUrls.PAY_RECORD, "paySign", sign, "scene", "3").getJSONObject("data").getString("applyId");
        assertEquals("20.00", TestEvents.balance(AppDriver.startServer(), "13900001484"));

        openMyTicket(d, event[1], applyId);
        d.click("title_bar_right");
        // A paid ticket goes to the refund form instead, whose rules page is a web view.
        assertTrue(d.log.toString(), d.current() instanceof TicketRefundInfoActivity);
        assertNotNull("the refund rules page shows", d.find("webView"));
        // The submit taps move on until the form with phone, email and reason fields is shown.
        d.click("tvSubmit");
        d.waitFor(1500);
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(1500);
        d.type("etPhone", "13900001484");
        d.type("etEmail", "zed@example.com");
        d.waitFor(600);
        d.click("tvReason");
        // Picks the second reason by its text from the app's reason array.
        d.click(d.app().getResources().getStringArray(com.mirinex.wutongtai.R.array.reason)[1]);
        d.waitFor(600);
        d.click("tvSubmit");
        EventsHelper.confirm(d);
        d.waitFor(2000);
        assertEquals(d.latestToast() + d.dump(), 3, ((TicketRefundInfoActivity) d.current()).getIntent().getIntExtra("works_id", -1));
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(1500);
        assertNull(d.log.toString(), d.activity(TicketRefundInfoActivity.class));
        // 20 + 30 refunded brings the wallet back to 50.00.
        assertEquals("50.00", TestEvents.balance(AppDriver.startServer(), "13900001484"));
        assertEquals(3, myTicketType(me));
    }

    @Test
    public void aNonRefundableOrCheckedInTicketIsNotRefunded() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001485", "Ash");
        // The extra isRefund pair set to 1 creates the event whose ticket the test expects to show
        // no refund action.
        String[] fixed = EventsHelper.onlineEvent(org, "Ash fixed seats", null, "isRefund", "1");
        String[] open = EventsHelper.onlineEvent(org, "Ash open seats", null);
        UserInfo.DataBean me = d.loginAs("13900001486", "Bea");
        String fixedApply = EventsHelper.joinFree(me, fixed, "Bea").getString("applyId");
        String openApply = EventsHelper.joinFree(me, open, "Bea").getString("applyId");
        // The organizer checks in the second ticket; loginAs switches users, so the member logs in
        // again afterwards.
        EventsHelper.postAs(d.loginAs("13900001485", "Ash"), ApiUrls.URL_KEEPER_TICKET_CHECK, "applyId", openApply, "scene", "2");
        me = d.loginAs("13900001486", "Bea");

        openMyTicket(d, fixed[1], fixedApply);
        assertNull(d.find("title_bar_right"));
        // The refund API is called directly to read the server's refusal; the laguage key is sent
        // as the app spells it.
        JSONObject refused = EventsHelper.postAs(me, ApiUrls.TICKET_REFUND, "eventId", open[0], "ticketId", open[1], "applyId", openApply,
                "laguage", "EN");
        assertEquals("This ticket has been checked in; it can't be refunded", refused.getString("desc"));
        openMyTicket(d, open[1], openApply);
        // A checked-in ticket also shows no refund action.
        assertNull(d.find("title_bar_right"));
    }
}
