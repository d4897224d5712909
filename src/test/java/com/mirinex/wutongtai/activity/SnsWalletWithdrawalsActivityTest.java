/*
 * Drives the withdrawal screen for a member who has 30 on the wallet and a bound account.
 * openWithdrawals seeds both on the server before the wallet loads, and reaches the screen the way
 * a user does. One test withdraws 20 through the two confirmations and checks the server balance
 * and the refreshed wallet. The other tries an amount above the screen's balance, then one above
 * the server's lowered balance, then a valid amount with a wrong SMS code.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestEvents;
import standin.server.TestWallet;

/** Withdraw to the bound Alipay account; the stand-in checks the balance, records it and lowers it. */
@RunWith(RobolectricTestRunner.class)
public class SnsWalletWithdrawalsActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Logs in as a member with 30 on the wallet and a bound account, and opens the withdrawal screen from the wallet. */
    private static AppDriver openWithdrawals(String phone) {
        AppDriver d = new AppDriver();
        d.loginAs(phone, "Wendy");
        TestEvents.credit(AppDriver.startServer(), phone, "30");
        TestWallet.bind(AppDriver.startServer(), phone, "wendy@example.com", "Wendy Wu");
        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);
        d.click("llWithdrawals");
        d.waitFor(1000);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletWithdrawalsActivity);
        return d;
    }

    @Test
    public void withdrawToTheBoundAccountLowersTheBalance() {
        AppDriver d = openWithdrawals("13900001541");
        // The bound account comes from the server and is shown, not typed.
        assertEquals("wendy@example.com", ((TextView) d.find("tvAlipayNum")).getText().toString());
        d.type("etTotal", "20");
        SnsSettingWithdrawalsNumActivityTest.codes(d, "13900001541", null);
        d.click("tvSubmit");
        d.waitFor(1500);
        // Two dialogs follow the submit and each is accepted in turn, with a wait between them for
        // the request.
        EventsHelper.confirm(d);
        d.waitFor(1500);
        EventsHelper.confirm(d);
        d.waitFor(2000);

        // 30 - 20 leaves 10.00 on the server.
        assertEquals("10.00", TestEvents.balance(AppDriver.startServer(), "13900001541"));
        // After the withdrawal the app returns to the wallet, which shows the lowered total.
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletActivity);
        assertEquals(d.dump(), "10.00", ((TextView) d.find("tvTotal")).getText().toString());
    }

    @Test
    public void moreThanTheBalanceOrAWrongSmsCodeWithdrawsNothing() {
        AppDriver d = openWithdrawals("13900001542");
        // The wrong SMS code is typed first and stays in the field for every submit below.
        SnsSettingWithdrawalsNumActivityTest.codes(d, "13900001542", "wrong");
        d.type("etTotal", "40");
        d.click("tvSubmit");
        // 40 is over the 30 the screen knows, so the screen refuses it before any request, and no
        // wait is needed.
        assertEquals(AppDriver.app().getString(R.string.str_amount_max_total), d.latestToast());

        // meanwhile 20 is spent: the screen still offers 30, the stand-in refuses
        TestEvents.credit(AppDriver.startServer(), "13900001542", "-20");
        d.type("etTotal", "20");
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(1500);
        assertEquals("Your balance is too low", d.latestToast());

        // 10 fits both balances, so the request gets as far as the SMS check, which refuses it.
        d.type("etTotal", "10");
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(1500);
        EventsHelper.confirm(d);
        d.waitFor(1500);
        assertEquals("Wrong SMS code", d.latestToast());
        // Still 10.00, the balance after the -20, so nothing was withdrawn.
        assertEquals("10.00", TestEvents.balance(AppDriver.startServer(), "13900001542"));
    }
}
