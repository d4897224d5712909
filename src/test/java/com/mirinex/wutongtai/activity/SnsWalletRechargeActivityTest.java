/*
 * Tops up the wallet through the recharge screen and checks that a payment which does not complete
 * leaves the balance alone. The member is credited 30 and picks the 50 preset. The test checks
 * three things: the amount sent to the server, the Alipay-result toast, and the unchanged balance
 * on the server.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestEvents;

/** A top-up from the wallet; the order is made, the Alipay payment ends unpaid, the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class SnsWalletRechargeActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aTopUpEndsUnpaidAndTheBalanceStays() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001521", "Topper");
        // The 30 credited here is the balance the recharge screen must show and the value that
        // must survive.
        TestEvents.credit(AppDriver.startServer(), "13900001521", "30");
        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);

        d.click("llRecharge");
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletRechargeActivity);
        // The recharge screen shows the balance with a currency sign and two decimals.
        assertEquals("¥30.00", ((TextView) d.find("tvBalance")).getText().toString());
        // no WeChat client here: only Alipay is offered
        assertNull(d.dump(), d.find("llWechat"));
        d.waitFor(600);
        d.click("ivPay50");
        d.waitFor(600);
        d.click("tvNextStep");
        d.waitFor(1500);
        // The amount of the last request to the server must be the chosen preset, 50.
        assertEquals("50", AppDriver.startServer().lastParams().get("amount"));
        // The app's message for this Alipay result shows that the payment didn't complete.
        assertEquals(d.app().getString(R.string.str_alipay_6001), d.latestToast());
        // Still 30.00, so making the order did not change the balance.
        assertEquals("30.00", TestEvents.balance(AppDriver.startServer(), "13900001521"));
    }
}
