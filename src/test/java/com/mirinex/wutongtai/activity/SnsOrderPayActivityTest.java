/*
 * Buys a ticket priced at 30 through the ticket list, the sign-up form and the payment screen,
 * with buy() bringing each test to that screen. One test credits the buyer with 50 and pays from
 * the balance. It then checks the success screen, the 20 left, the ticket in the buyer's list, and
 * the organizer's sales total and per-ticket income. The other test credits only 10. It shows that
 * paying with no method chosen only raises a prompt, and that the Alipay path ends unpaid with no
 * ticket and the balance untouched.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * Buying a paid ticket, from the wallet balance (the stand-in takes the money and issues the ticket)
 * or by Alipay (ends unpaid); and the organizer's ticket sales after.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsOrderPayActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Shared path to the payment screen. The list button must read as buy for a paid event, and
     * submitting the form must land on SnsOrderPayActivity.
     */
    private static void buy(AppDriver d, String eventId, String name, String phone) {
        d.start(new Intent(AppDriver.app(), SnsTicketListActivity.class).putExtra("works_id", eventId), -1);
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.buy_ticket), ((TextView) d.find("tvPull")).getText().toString());
        d.click("tvPull");
        d.type("etName", name);
        d.type("etPhone", phone);
        d.type("etCompany", "Studio");
        d.waitFor(600);
        d.click("title_bar_right");
        d.waitFor(1500);
        assertTrue(d.log + d.latestToast(), d.current() instanceof SnsOrderPayActivity);
    }

    @Test
    public void payFromTheBalanceThenTheOrganizerSeesTheSale() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001461", "Nova");
        // The "30" argument is the ticket price, which the sales screen later shows as ¥30.00.
        String[] event = EventsHelper.onlineEvent(org, "Nova lighting show", "30");
        UserInfo.DataBean me = d.loginAs("13900001462", "Oz");
        // Credits 50 so the balance covers the 30 price.
        TestEvents.credit(AppDriver.startServer(), "13900001462", "50");

        buy(d, event[0], "Oz Park", "13900001462");
        d.waitFor(600);
        d.click("tvGoPay");
        d.waitFor(1500);
        // confirm accepts the dialog raised after tvGoPay, and only then does the balance payment
        // go through.
        EventsHelper.confirm(d);
        d.waitFor(2000);
        assertTrue(d.log + d.latestToast(), d.current() instanceof SnsApplySuccessActivity);
        // 50 minus 30 leaves 20, which the server reports as "20.00".
        assertEquals("20.00", TestEvents.balance(AppDriver.startServer(), "13900001462"));
        JSONArray mine = EventsHelper.postAs(me, ApiUrls.MY_TICKET_LIST, "scene", "1").getJSONObject("data").getJSONArray("tag");
        assertEquals("Nova lighting show", mine.getJSONObject(0).getString("title"));

        d.loginAs("13900001461", "Nova");
        // The organizer's sales total equals the one sale of 30.
        d.start(new Intent(AppDriver.app(), SnsKeeperTicketPayActivity.class).putExtra("works_id", event[0]).putExtra("from_find", 0), -1);
        d.waitFor(1500);
        assertEquals("¥30.00", ((TextView) d.find("tvTotalAmount")).getText().toString());
        // "Day pass" is the ticket type row, and its detail shows the same 30.00 as income.
        d.click("Day pass");
        assertTrue(d.log.toString(), d.current() instanceof KeeperTicketPayDetailActivity);
        assertEquals("¥30.00", ((TextView) d.find("tvIncome")).getText().toString());
    }

    @Test
    public void alipayEndsUnpaidAndATooSmallBalanceIsRefused() {
        AppDriver d = new AppDriver();
        String[] event = EventsHelper.onlineEvent(d.loginAs("13900001463", "Pax"), "Pax paper talk", "30");
        UserInfo.DataBean me = d.loginAs("13900001464", "Quinn");
        // Credits only 10, below the 30 price.
        TestEvents.credit(AppDriver.startServer(), "13900001464", "10");

        buy(d, event[0], "Quinn", "13900001464");
        // With no WeChat on the device, its payment row is missing from the view tree.
        assertNull("no WeChat on this device: its row is hidden", d.find("ivPaymentW"));
        d.waitFor(600);
        d.click("tvGoPay");
        d.waitFor(1000);
        // Paying with no method selected only raises the select-a-method toast.
        assertEquals(d.app().getString(R.string.str_select_payment_method), d.latestToast());
        d.click("ivPaymentA");
        d.waitFor(600);
        d.click("tvGoPay");
        d.waitFor(2000);
        // The Alipay attempt ends with the str_alipay_6001 message, and the app stays on the
        // payment screen.
        assertEquals(d.app().getString(R.string.str_alipay_6001), d.latestToast());
        assertTrue(d.current() instanceof SnsOrderPayActivity);
        // No ticket was issued, and the 10.00 balance is unchanged.
        assertEquals(0, EventsHelper.postAs(me, ApiUrls.MY_TICKET_LIST, "scene", "1").getJSONObject("data").getJSONArray("tag").size());
        assertEquals("10.00", TestEvents.balance(AppDriver.startServer(), "13900001464"));
    }
}
