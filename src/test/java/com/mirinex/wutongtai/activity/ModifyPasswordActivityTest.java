/*
 * Tests the password change screen against the server. The first test fills the image code and SMS
 * code from the driver, submits a mismatched confirmation and then a matching one, and uses direct
 * login calls to check which password works. The second plants a bad token and checks that the
 * server's reply logs the user out and clears the stored identity. login() sends the password
 * Base64URL-encoded and returns the code field, which these tests read as 1 for accepted and 0 for
 * refused.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.Base64UrlEncoder;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password while logged in; and a stale token (code 999) logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    /**
     * Upper bound passed to waitUntil.
     */
    private static final long T = 20000;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    private static int login(String phone, String password) {
        return AppDriver.call("user/login", "phone", phone, "passWord", Base64UrlEncoder.encode(password), "source", "1")
                .getIntValue("code");
    }

    @Test
    public void changePasswordWithTheSmsCodeAfterAMismatchedConfirmation() {
        // The throwaway driver's login leaves this member logged in for the screen started next.
        new AppDriver().loginAs("13900084001", "Changer");
        AppDriver d = new AppDriver();
        ModifyPasswordActivity screen = (ModifyPasswordActivity) d.start(new Intent(AppDriver.app(), ModifyPasswordActivity.class), -1);
        // The image code is read from the screen itself, then tvVerCode requests the SMS code that
        // smsCode reads back for the phone.
        d.type("etImgCode", d.imageCode(screen));
        d.click("tvVerCode");
        d.type("etVerCode", d.smsCode("13900084001"));
        d.type("etPwd", "changed77");
        d.type("etConfirmPwd", "changed78");
        d.click("title_bar_right");
        // The mismatch is refused on the screen with the pwd_true message, and the screen stays
        // open.
        assertEquals("a mismatched confirmation is not sent", AppDriver.app().getString(R.string.pwd_true), d.latestToast());
        d.type("etConfirmPwd", "changed77");
        d.click("title_bar_right");
        // On success the screen closes, leaving no current activity.
        assertTrue(d.waitUntil(() -> d.current() == null, T));
        assertEquals(AppDriver.app().getString(R.string.alter_pwd_ok), d.latestToast());
        assertEquals(1, login("13900084001", "changed77"));
        // The earlier password abc12345 is refused after the change.
        assertEquals(0, login("13900084001", "abc12345"));
    }

    @Test
    public void staleTokenAnswered999LogsOut() {
        new AppDriver().loginAs("13900084002", "Stale");
        // Overwrites the stored token so the server rejects the request with code 999.
        UserPrefs.putString(AppDriver.app(), "token", "no-longer-valid");
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), ModifyPasswordActivity.class), -1);
        // No image code is entered; the form is only filled enough to reach the server.
        d.type("etVerCode", "123456");
        d.type("etPwd", "changed77");
        d.type("etConfirmPwd", "changed77");
        d.click("title_bar_right");
        assertTrue(d.waitUntil(() -> !UserPrefs.isLogin(AppDriver.app()), T));
        assertEquals("Login expired, please log in again", d.latestToast());
        // Logging out resets the member id to "0" and empties nick_name.
        assertEquals("0", UserPrefs.getMemberId(AppDriver.app()));
        assertTrue(UserPrefs.getString(AppDriver.app(), "nick_name").isEmpty());
    }
}
