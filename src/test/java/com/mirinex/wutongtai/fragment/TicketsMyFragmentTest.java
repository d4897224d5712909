/*
 * Creates an online event as one member and joins it free as a second member. It then opens the
 * member center's tickets list and checks that a row opens the ticket screen. That screen must
 * have the apply id, a ticket number ending in eight digits, and a visible QR code. The second
 * login stays current, so the list shows that member's tickets.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.activity.SnsApplySuccessActivity;
import com.mirinex.wutongtai.activity.UserItemFragmentActivity;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My tickets from the member center, one opened with its number and QR code. */
@RunWith(RobolectricTestRunner.class)
public class TicketsMyFragmentTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void openMyTicketFromMyTickets() {
        AppDriver d = new AppDriver();
        // The first login only creates the event, and onlineEvent's whole array is passed on to
        // the join.
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001501", "Dale"), "Dale woodcut evening", null);
        UserInfo.DataBean me = d.loginAs("13900001502", "Eve");
        // joinFree returns the server's reply, whose applyId the ticket screen must receive.
        JSONObject joined = EventsHelper.joinFree(me, event, "Eve");

        // tab_position 3 opens the member center on its tickets page.
        d.start(new Intent(AppDriver.app(), UserItemFragmentActivity.class).putExtra("tab_position", 3), -1);
        d.waitFor(2000);
        assertNotNull(d.dump(), d.find("Dale woodcut evening"));
        EventsHelper.tapRow(d, "Dale woodcut evening");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsApplySuccessActivity);
        assertEquals(joined.getString("applyId"), d.current().getIntent().getStringExtra("apply_id"));
        // The pattern needs the text to end in eight digits and allows any text before them.
        assertTrue(((TextView) d.find("tvTicketNum")).getText().toString().matches(".*\\d{8}"));
        assertEquals(View.VISIBLE, d.find("ivQrCode").getVisibility());
    }
}
