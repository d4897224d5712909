package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.server.TestEvents;

/**
 * Issue 15, jobs 1-4: the balance and history after a ticket sale, a top-up (ends unpaid), the withdrawal account
 * and a withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class SnsWalletActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static String imageCode(AppDriver d) {
        return AppDriver.startServer().imageCode(ReflectionHelpers.<String>getField(d.current(), "imgCodeKey"));
    }

    /** The organizer with this phone sells one ticket at 30 to another member who pays from the balance. */
    private static void sellOne(AppDriver d, String phone, String buyerPhone) {
        String[] event = EventsHelper.onlineEvent(d.loginAs(phone, "Seller"), "Sale of " + phone, "30");
        UserInfo.DataBean buyer = d.loginAs(buyerPhone, "Buyer");
        TestEvents.credit(AppDriver.startServer(), buyerPhone, "30");
        String orderId = EventsHelper.postAs(buyer, ApiUrls.JOIN_MSG_PAY, "eventId", event[0], "ticketId", event[1], "phone", buyerPhone,
                "memberName", "Buyer").getJSONObject("data").getString("orderId");
        String sign = EventsHelper.postAs(buyer, ApiUrls.ORDER_PAY_SIGN, "orderId", orderId, "orderType", "2", "scene", "3")
                .getJSONObject("data").getString("remainSign");
        EventsHelper.postAs(buyer, ApiUrls.PAY_RECORD, "paySign", sign, "scene", "3");
    }

    @Test
    public void balanceAndHistoryAfterATicketSaleAndATopUpEndsUnpaid() {
        AppDriver d = new AppDriver();
        sellOne(d, "13900001511", "13900001512");
        d.loginAs("13900001511", "Seller");

        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);
        assertEquals("30.00", ((TextView) d.find("tvTotal")).getText().toString());
        d.click("title_bar_right");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletDetailActivity);
        assertNotNull(d.dump(), d.find("+30.00"));
        d.back();

        d.waitFor(600);
        d.click("llRecharge");
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletRechargeActivity);
        d.waitFor(600);
        d.click("ivPay50");
        d.waitFor(600);
        d.click("tvNextStep");
        d.waitFor(1500);
        assertEquals(d.app().getString(R.string.str_alipay_6001), d.latestToast());
        assertEquals("30.00", TestEvents.balance(AppDriver.startServer(), "13900001511"));
    }

    @Test
    public void setTheWithdrawalAccountThenWithdraw() {
        AppDriver d = new AppDriver();
        sellOne(d, "13900001513", "13900001514");
        d.loginAs("13900001513", "Seller");

        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);
        d.click("llWithdrawals");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsSettingWithdrawalsNumActivity);
        d.type("etAlipayNum", "seller@example.com");
        d.type("etName", "Sam Seller");
        d.type("etImgCode", imageCode(d));
        d.waitFor(600);
        d.click("tvVerify");
        d.waitFor(1500);
        assertNotNull(d.latestToast() + AppDriver.startServer().lastParams(), AppDriver.startServer().smsCode("13900001513"));
        d.type("etVerify", AppDriver.startServer().smsCode("13900001513"));
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(2000);
        assertTrue(d.log + d.latestToast(), d.activity(SnsSettingWithdrawalsNumActivity.class) == null);

        d.waitFor(1500);
        d.click("llWithdrawals");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsWalletWithdrawalsActivity);
        d.type("etTotal", "20");
        d.type("etImgCode", imageCode(d));
        d.waitFor(600);
        d.click("tvVerify");
        d.waitFor(1500);
        d.type("etVerify", AppDriver.startServer().smsCode("13900001513"));
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(1500);
        EventsHelper.confirm(d);
        d.waitFor(2500);
        assertEquals(d.latestToast(), "10.00", TestEvents.balance(AppDriver.startServer(), "13900001513"));
    }
}
