/*
 * Signs members up to events through the ticket list and the sign-up form. The events are built by
 * EventsHelper on a server started once. The first test takes a free ticket and fills the form,
 * whose company field the event asks for. It lands on the success screen with a ticket number and
 * QR code, then finds the list button changed to already-received. The second test starts as a
 * guest and is sent through phone registration before the form. The third makes a one-ticket event
 * and lets another member take it. It then checks both the sold-out label and the server's
 * refusal.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An event's ticket types, signing up with a free ticket on the form the organizer asked
 * for, the ticket shown after; the phone check a guest goes through first; the ticket limits.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsJoinMsgActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * tvPull is the ticket's action button. Its text shows the state the list is in: receive,
     * received, sold out or buy.
     */
    private static String pullText(AppDriver d) {
        return ((TextView) d.find("tvPull")).getText().toString();
    }

    @Test
    public void signUpWithAFreeTicketFromTheEventAndSeeTheTicket() {
        AppDriver d = new AppDriver();
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001451", "Holly"), "Holly zine fair", null);
        UserInfo.DataBean me = d.loginAs("13900001452", "Ivy");

        d.start(new Intent(AppDriver.app(), SnsEventDetailActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        d.click("llPrice");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsTicketListActivity);
        assertEquals(d.app().getString(R.string.to_receive), pullText(d));
        d.click("tvPull");
        assertTrue(d.log.toString(), d.current() instanceof SnsJoinMsgActivity);
        // The form shows only the fields the event asks for. The company row is visible, and the
        // WeChat row is not in the view tree at all.
        assertEquals("the organizer asked for the company", View.VISIBLE, d.find("llCompany").getVisibility());
        assertEquals(null, d.find("llWechat"));
        d.type("etName", "Ivy Chen");
        d.type("etPhone", "13900001452");
        d.type("etCompany", "Ivy Studio");
        d.waitFor(600);
        d.click("title_bar_right");
        d.waitFor(2000);
        assertTrue(d.log + d.latestToast(), d.current() instanceof SnsApplySuccessActivity);
        d.waitFor(1000);
        String number = ((TextView) d.find("tvTicketNum")).getText().toString();
        // The ticket number must end in eight digits, and anything may come before them.
        assertTrue(number, number.matches(".*\\d{8}"));
        assertEquals(View.VISIBLE, d.find("layoutQrCode").getVisibility());

        // The server's ticket list for this member is checked too. Its first entry is this event
        // because the member holds no other ticket.
        JSONArray mine = EventsHelper.postAs(me, ApiUrls.MY_TICKET_LIST, "scene", "1").getJSONObject("data").getJSONArray("tag");
        assertEquals("Holly zine fair", mine.getJSONObject(0).getString("title"));
        d.back();
        d.waitFor(1500);
        // Back on the list, the button reads as already received, since a member gets one ticket.
        assertEquals("one ticket a member", d.app().getString(R.string.have_to_receive), pullText(d));
    }

    @Test
    public void aGuestChecksThePhoneFirstThenSignsUp() {
        AppDriver d = new AppDriver();
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001453", "Juniper"), "Juniper letterpress day", null);
        // Clearing the stored user makes the next tap a guest's.
        UserPrefs.clearUser(AppDriver.app());
        d.start(new Intent(AppDriver.app(), SnsTicketListActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        d.click("tvPull");
        assertTrue(d.log.toString(), d.current() instanceof RegisterActivity);
        d.type("etPhone", "13900001454");
        // The same solved image code goes into both image code fields. The SMS code from the
        // server is then typed into etPwd.
        String imgCode = d.imageCode(d.current());
        d.type("etImgCode1", imgCode);
        d.type("etImgCode", imgCode);
        d.waitFor(600);
        d.click("tvVerCode");
        d.waitFor(1500);
        d.type("etPwd", AppDriver.startServer().smsCode("13900001454"));
        d.waitFor(600);
        d.click("tvRegister");
        d.waitFor(2000);
        // Checked with activity() rather than current(), and the member must be logged in
        // afterwards.
        assertTrue(d.log + d.latestToast(), d.activity(SnsJoinMsgActivity.class) != null);
        assertTrue(UserPrefs.isLogin(AppDriver.app()));
    }

    @Test
    public void aSoldOutTicketCannotBeTaken() {
        AppDriver d = new AppDriver();
        // ticketNum "1" limits the event to one ticket, which another member takes at once.
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001455", "Kale"), "Kale tiny talk", null, "ticketNum", "1");
        EventsHelper.joinFree(d.loginAs("13900001456", "Lu"), event, "Lu");
        UserInfo.DataBean mo = d.loginAs("13900001457", "Mo");
        d.start(new Intent(AppDriver.app(), SnsTicketListActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.sold_out), pullText(d));
        // Calling the free join endpoint directly shows the server also refuses. laguage EN makes
        // it return the English desc.
        assertEquals("Sold out", EventsHelper.postAs(mo, ApiUrls.JOIN_MSG_FREE, "eventId", event[0], "ticketId", event[1],
                "phone", "13900001457", "memberName", "Mo", "laguage", "EN").getString("desc"));
    }
}
