/*
 * Drives the withdrawal-account screen under Robolectric against a local test server. It covers a
 * first bind, reached from the wallet's withdraw entry, and a rebind after the server marks the
 * account rejected. Each test uses its own phone number so accounts on the server don't collide.
 * Results are checked against the account the server stored, not only the screen. The codes helper
 * fills the image code, asks for the SMS code and types it, and the withdrawal tests reuse it.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.TestWallet;

/** Bind or re-bind the Alipay account for withdrawals, with an SMS code and an ID picture. */
@RunWith(RobolectricTestRunner.class)
public class SnsSettingWithdrawalsNumActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once before the tests so the server the app calls is up; the tests also call it to
        // reach that server for seeding and checks.
        AppDriver.startServer();
    }

    /** Types the screen's image code, asks for the SMS code and types it (or the given wrong one). */
    static void codes(AppDriver d, String phone, String wrongSms) {
        // The image code is read from the activity on top, so this must run while the account or
        // withdrawal screen is current; the SMS request after it depends on that code being
        // filled.
        d.type("etImgCode", d.imageCode(d.current()));
        d.waitFor(600);
        d.click("tvVerify");
        // The wait lets the SMS request reach the server before the issued code is read back.
        d.waitFor(1500);
        // A non-null wrongSms replaces the issued code so a test can provoke the refusal; null
        // types the real one.
        d.type("etVerify", wrongSms != null ? wrongSms : AppDriver.startServer().smsCode(phone));
        d.waitFor(600);
    }

    @Test
    public void bindTheAccountWithSmsCodeAndIdPicture() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001531", "Ali");
        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);

        // With no bound account the withdraw tap shows the please-set-account toast and then opens
        // the account screen, which is why the toast is checked before the wait.
        d.click("llWithdrawals");
        assertTrue(d.latestToast(), ShadowToast.showedToast(AppDriver.app().getString(R.string.str_please_setting_alipay_num)));
        d.waitFor(1000);
        assertTrue(d.log.toString(), d.current() instanceof SnsSettingWithdrawalsNumActivity);
        d.type("etAlipayNum", "ali@example.com");
        d.type("etName", "Ali Baba");
        // The ID picture goes through the image picker grid; pickImage must run while that grid is
        // on top.
        d.click("ivCard");
        assertTrue(d.log.toString(), d.current() instanceof ImageGridActivity);
        EventsHelper.pickImage(d);
        // Runs only after the picker has returned, since codes reads the image code from the
        // current screen.
        codes(d, "13900001531", null);
        d.click("tvSubmit");
        d.waitFor(2500);

        // The account screen closing is the sign the submit went through; the log and last toast
        // are the failure message.
        assertNull(d.log + d.latestToast(), d.activity(SnsSettingWithdrawalsNumActivity.class));
        JSONObject account = TestWallet.account(AppDriver.startServer(), "13900001531");
        assertEquals("ali@example.com", account.getString("alipayNum"));
        assertEquals("Ali Baba", account.getString("alipayName"));
        // The uploaded ID picture is stored as a URL under the server's files path.
        assertTrue(account.toJSONString(), account.getString("cardIdUrl").startsWith(AppDriver.startServer().baseUrl() + "/files/"));
    }

    @Test
    public void aWrongSmsCodeSavesNothingAndARejectedAccountIsReboundPrefilled() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001532", "Reb");
        // Binding and then rejecting the account sends the withdraw tap to the account screen with
        // the old values filled in.
        TestWallet.bind(AppDriver.startServer(), "13900001532", "old@example.com", "Reb Old");
        TestWallet.reject(AppDriver.startServer(), "13900001532");
        d.start(new Intent(AppDriver.app(), SnsWalletActivity.class), -1);
        d.waitFor(1500);

        d.click("llWithdrawals");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsSettingWithdrawalsNumActivity);
        assertEquals(d.dump(), "old@example.com", ((TextView) d.find("etAlipayNum")).getText().toString());
        d.type("etAlipayNum", "new@example.com");
        codes(d, "13900001532", "wrong");
        d.click("tvSubmit");
        d.waitFor(1500);
        assertEquals("Wrong SMS code", d.latestToast());
        // A refused submit leaves the server's account untouched.
        assertEquals("old@example.com", TestWallet.account(AppDriver.startServer(), "13900001532").getString("alipayNum"));

        // Only the SMS field is typed again; the new account value and the image code from before
        // are kept.
        d.type("etVerify", AppDriver.startServer().smsCode("13900001532"));
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(2500);
        JSONObject account = TestWallet.account(AppDriver.startServer(), "13900001532");
        assertEquals("new@example.com", account.getString("alipayNum"));
        assertEquals(1, account.getIntValue("alipayNumStatus"));
    }
}
