/*
 * Tests sign-up: the full designer path from the guide screen to a logged-in user, the register
 * screen's input checks, and the nickname step's check. Each waitUntil polls for a screen or toast
 * for up to T milliseconds. The SMS code is read from the server for the phone being registered,
 * so no real message is needed.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Register a new account (kind, phone and password, SMS code, nickname), then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterGuideActivityTest {

    /**
     * Upper bound in milliseconds for each waitUntil condition.
     */
    private static final long T = 20000;
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.startServer();
    }

    @Test
    public void registerAsDesignerThenLoggedIn() {
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), RegisterGuideActivity.class), -1);
        d.waitUntil(() -> d.find("我是设计师") != null, T);
        d.click("我是设计师");
        // Choosing the designer option opens the register screen.
        RegisterActivity register = d.activity(RegisterActivity.class);
        assertNotNull(d.dump(), register);
        d.type("etPhone", "13900082001");
        d.type("etPwd", "pass1234");
        d.type("etImgCode", d.imageCode(register));
        d.click("tvRegister");
        assertTrue(d.latestToast() + d.dump(), d.waitUntil(() -> d.current() instanceof SmsVerificationActivity, T));
        // Takes the code the server made for this phone number.
        d.type("etVerCode", server.smsCode("13900082001"));
        d.click("tvVerify");
        assertTrue(d.latestToast() + d.dump(), d.waitUntil(() -> d.current() instanceof NickNameActivity, T));
        d.type("etNickName", "NewDesigner");
        d.click("tvSubmit");
        // Success closes every register screen, so there is no current activity left.
        assertTrue("every register screen closes: " + d.log, d.waitUntil(() -> d.current() == null, T));
        assertEquals(AppDriver.app().getString(R.string.register_ok), d.latestToast());
        assertTrue(UserPrefs.isLogin(AppDriver.app()));
        assertEquals("NewDesigner", UserPrefs.getString(AppDriver.app(), "nick_name"));
        // Signing up through the designer option stores kind "1".
        assertEquals("1", UserPrefs.getString(AppDriver.app(), "kind"));
    }

    @Test
    public void registerRejectsBadInputsUncheckedTermsAndATakenPhone() {
        // Creates the account whose phone is reused below, then clears the login so the register
        // screen runs logged out.
        new AppDriver().loginAs("13900082002", "Taken");
        UserPrefs.clearUser(AppDriver.app());
        AppDriver d = new AppDriver();
        Intent intent = new Intent(AppDriver.app(), RegisterActivity.class).putExtra("register_type", 2).putExtra("register_name", "买手");
        RegisterActivity register = (RegisterActivity) d.start(intent, -1);
        String imageCode = d.imageCode(register);
        d.type("etPhone", "13900082002");
        // A password with a space fails the password check before the image code is looked at.
        d.type("etPwd", "pass 1234");
        d.click("tvRegister");
        assertEquals(AppDriver.app().getString(R.string.pwd_true), d.latestToast());
        d.type("etPwd", "pass1234");
        d.click("tvRegister");
        // With a valid password, the empty image code is the next thing refused.
        assertEquals(AppDriver.app().getString(R.string.str_input_img_code), d.latestToast());
        d.type("etImgCode", imageCode);
        // Unticking the terms removes the register button's click listener; it is ticked again at
        // 605.
        d.click("cbProtocol");
        assertFalse("the terms must be accepted", d.find("tvRegister").hasOnClickListeners());
        d.click("cbProtocol");
        d.click("tvRegister");
        // Waits for the server's refusal of the already used phone; the screen stays open.
        d.waitUntil(() -> "This phone number is already registered".equals(d.latestToast()), T);
        assertEquals("This phone number is already registered", d.latestToast());
        assertTrue(d.current() instanceof RegisterActivity);
    }

    @Test
    public void nicknameStepRejectsAnInvalidNicknameBeforeSending() {
        AppDriver d = new AppDriver();
        Intent intent = new Intent(AppDriver.app(), NickNameActivity.class).putExtra("bind_phone", false)
                .putExtra("register_phone", "13900082004").putExtra("register_pwd", "pass1234").putExtra("register_type", 1);
        d.start(intent, -1);
        d.type("etNickName", "a b");
        d.click("tvSubmit");
        // The error toast joins two resource strings, the field label followed by the hint text.
        assertEquals(AppDriver.app().getString(R.string.nick_name) + AppDriver.app().getString(R.string.hint_nick_name), d.latestToast());
        assertTrue(d.current() instanceof NickNameActivity);
    }
}
