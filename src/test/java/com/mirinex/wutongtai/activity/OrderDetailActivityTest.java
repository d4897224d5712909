/*
 * An organizer creates an event, and a second member signs up with a ticket using helpers from
 * UserItemFragmentActivityTest. The member then opens page 3 of their items, the Order vouchers
 * tab and the unpaid order. The detail screen's fields are read directly, and the voucher list is
 * checked for its single Paid entry.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** View an order voucher from my tickets' vouchers page. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void showsTheOrdersEventBuyerTicketAndPayState() {
        AppDriver d = new AppDriver();
        // loginAs switches the driver, so the event belongs to the organizer and the next login is
        // the buyer.
        JSONObject talk = UserItemFragmentActivityTest.event(d.loginAs("13812000401", "Organizer Pei"), "Design talk");
        UserInfo.DataBean me = d.loginAs("13812000402", "Xia");
        // Signs up with the joinPay ticket path and the Paid label.
        UserItemFragmentActivityTest.signUp(me, talk, "Paid", "ticket/joinPay");
        d.start(UserItemFragmentActivityTest.page(3), -1);
        d.waitFor(1500);
        d.click("Order vouchers");
        d.waitFor(2000);
        // Taps the order by its Unpaid status text.
        d.tap(d.find("Unpaid"));
        assertTrue(d.log.toString(), d.current() instanceof OrderDetailActivity);
        OrderDetailActivity detail = (OrderDetailActivity) d.current();
        assertEquals("Design talk", detail.tvTitle.getText().toString());
        // The buyer name is Ning Wu, not the login nickname Xia.
        assertEquals("Ning Wu", detail.tvName.getText().toString());
        assertEquals("Unpaid", detail.tvPayStatus.getText().toString());
        // After opening the detail, the list still counts one Paid entry.
        assertEquals(d.dump(), 1, UserItemFragmentActivityTest.shown(d, "Paid"));
    }
}
