/*
 * Checks the wallet screens against real balance data built through the API. sellOne has one
 * member buy another member's paid ticket from the balance, so the seller gets income and the
 * buyer a spending entry. The tests then open the wallet and its history and follow one entry to
 * its detail screen. A third test taps withdraw with no logged-in user and checks that nothing
 * opens. The texts helper flattens a view tree so one pager page can be searched.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.server.TestEvents;

/**
 * The wallet's balance and its history (all, income, spending), and one entry opened: a ticket sale
 * shows its buyer, a spending entry its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsWalletActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** The organizer with this phone sells one ticket at 30 to another member (given 30 first), who pays from the balance. */
    static void sellOne(AppDriver d, String phone, String buyerPhone) {
        // onlineEvent gives back the event id at index 0 and the ticket id at index 1, as the join
        // call below uses them; "30" is the ticket price.
        String[] event = EventsHelper.onlineEvent(d.loginAs(phone, "Seller"), "Sale of " + phone, "30");
        UserInfo.DataBean buyer = d.loginAs(buyerPhone, "Buyer");
        // The buyer is credited exactly the price, so paying from the balance leaves it at zero.
        TestEvents.credit(AppDriver.startServer(), buyerPhone, "30");
        // The purchase is three calls in order: the join returns the order id, the sign call turns
        // it into a balance-payment sign, and the pay-record call spends it.
        String orderId = EventsHelper.postAs(buyer, ApiUrls.JOIN_MSG_PAY, "eventId", event[0], "ticketId", event[1], "phone", buyerPhone,
                "memberName", "Bea Buyer").getJSONObject("data").getString("orderId");
        String sign = EventsHelper.postAs(buyer, ApiUrls.ORDER_PAY_SIGN, "orderId", orderId, "orderType", "2", "scene", "3")
                .getJSONObject("data").getString("remainSign");
        EventsHelper.postAs(buyer, ApiUrls.PAY_RECORD, "paySign", sign, "scene", "3");
    }

    @Test
    public void balanceAndHistoryShowATicketSaleThatOpensToItsBuyer() {
        AppDriver d = new AppDriver();
        sellOne(d, "13900001511", "13900001512");
        // loginAs switches the driver's user, and sellOne ended as the buyer, so the seller logs
        // in again.
        d.loginAs("13900001511", "Seller");

        // the member center's menu opens the wallet
        d.start(new Intent(AppDriver.app(), MemberCenterActivity.class), -1);
        d.waitFor(1500);
        d.click("rlWallet");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletActivity);
        // The seller's whole balance is the 30 from the one sale, shown with two decimals.
        assertEquals("30.00", ((TextView) d.find("tvTotal")).getText().toString());
        d.click("title_bar_right");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletDetailActivity);
        // Taps the income row by its text; a ticket-sale entry opens the organizer's
        // ticket-payment screen.
        d.click("+30.00");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperTicketPayActivity);
        assertEquals(d.dump(), "Day pass", ((TextView) d.find("tvTicketName")).getText().toString());
        assertNotNull(d.dump(), d.find("Bea Buyer"));
        assertNotNull(d.dump(), d.find("13900001512"));
    }

    @Test
    public void theSpendingTabListsOnlySpendingAndAnEntryOpensItsDetail() {
        AppDriver d = new AppDriver();
        sellOne(d, "13900001513", "13900001514");
        d.loginAs("13900001514", "Buyer");

        SnsWalletDetailActivity detail = (SnsWalletDetailActivity) d.start(new Intent(AppDriver.app(), SnsWalletDetailActivity.class), -1);
        d.waitFor(1500);
        ((ViewPager) d.find("viewPager")).setCurrentItem(2);
        d.waitFor(1500);
        // Only the fragment held in the detail screen's zWallet field is searched, so rows on the
        // other pages the pager keeps alive don't count.
        String spending = texts(ReflectionHelpers.<Fragment>getField(detail, "zWallet").getView());
        assertTrue(spending, spending.contains("-30.00"));
        // The buyer's spending list must hold the -30.00 payment and not the seller's +30.00
        // income.
        assertFalse(spending, spending.contains("+30.00"));

        d.click("-30.00");
        d.waitFor(600);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletIncomeDetailActivity);
        assertNotNull(d.dump(), d.find("Spending details"));
        assertNotNull(d.dump(), d.find("Sale of 13900001513"));
    }

    @Test
    public void aWithdrawTapBeforeTheWalletHasLoadedDoesNothing() {
        AppDriver d = new AppDriver();
        // not logged in: the stand-in refuses the wallet
        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);
        // With no logged-in user the wallet load is refused, so the withdraw tap must leave the
        // wallet screen on top.
        d.click("llWithdrawals");
        d.waitFor(600);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletActivity);
    }

    /** The texts shown in a view tree, one a line. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
