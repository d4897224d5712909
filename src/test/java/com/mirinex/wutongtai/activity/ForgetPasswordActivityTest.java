/*
 * Resets a forgotten password from the login screen: the member is made on the server and logged
 * out locally, then the flow takes an image code and an SMS code, rejects a wrong code, accepts a
 * new password and ends logged in. T is the 20-second limit for each wait.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password from the login screen, then logged in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private static final long T = 20000;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void resetThenLoggedInWithTheNewPassword() {
        new AppDriver().loginAs("13900083001", "Forgetful");
        UserPrefs.clearUser(AppDriver.app());
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), LoginActivity.class), -1);
        d.type("etPhone", "13900083001");
        d.click("tvForget");
        ForgetPasswordActivity forget = d.activity(ForgetPasswordActivity.class);
        d.type("etImgCode", d.imageCode(forget));
        d.click("tvVerCode");
        String code = d.smsCode("13900083001");
        // A code sure to differ from the real one: 222222 if the server sent 111111, otherwise
        // 111111.
        d.type("etVerCode", "111111".equals(code) ? "222222" : "111111");
        d.click("tvNextStep");
        d.waitUntil(() -> "Wrong SMS code".equals(d.latestToast()), T);
        assertEquals("Wrong SMS code", d.latestToast());
        d.type("etVerCode", code);
        d.click("tvNextStep");
        assertTrue(d.dump(), d.waitUntil(() -> d.current() instanceof ForgetPwdNextActivity, T));
        d.type("etNewPwd", "newpass99");
        d.click("tvNextStep");
        // Saving the new password logs the member in, keeping the nickname given when it was made.
        assertTrue(d.log + d.dump(), d.waitUntil(() -> UserPrefs.isLogin(AppDriver.app()), T));
        assertEquals("Forgetful", UserPrefs.getString(AppDriver.app(), "nick_name"));
        assertTrue("every screen of the job closes: " + d.log, d.waitUntil(() -> d.current() == null, T));
    }
}
