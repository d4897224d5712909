/*
 * Covers each way the login screen signs a member in, by password, SMS code, QQ and Weibo, plus
 * the refusals along the way. Most tests first make the member with a known nickname and clear the
 * local user, so success shows in UserPrefs: the login flag, the stored nickname and, for password
 * login, the web cookie holding the token. The platform tests set sharesdk.user.id, and the QQ one
 * also sharesdk.user.name, as the account the platform hands back; @After clears both so they do
 * not leak into the next test. T caps each wait at 20 seconds.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with a password, with an SMS code, with QQ/Weibo, and bind a phone to a new QQ login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final long T = 20000;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void platformUser() {
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    private static AppDriver openLogin() {
        AppDriver d = new AppDriver();
        d.start(new Intent(AppDriver.app(), LoginActivity.class), -1);
        return d;
    }

    private static boolean loggedIn(AppDriver d) {
        // Polls rather than checks once, giving the login request up to T to finish.
        return d.waitUntil(() -> UserPrefs.isLogin(AppDriver.app()), T);
    }

    @Test
    public void passwordLoginKeepsTheMember() {
        new AppDriver().loginAs("13900081001", "Pwd login");
        UserPrefs.clearUser(AppDriver.app());
        AppDriver d = openLogin();
        d.type("etPhone", "13900081001");
        // The login must succeed with abc12345 for a member made by loginAs.
        d.type("etPwd", "abc12345");
        d.click("tvLogin");
        assertTrue(d.dump(), loggedIn(d));
        assertEquals("Pwd login", UserPrefs.getString(AppDriver.app(), "nick_name"));
        assertTrue("the login screen closes", d.waitUntil(() -> d.activity(LoginActivity.class) == null, T));
        assertTrue("web cookie synced", d.waitUntil(() -> UserPrefs.getString(AppDriver.app(), "h5_cookies")
                .contains(UserPrefs.getToken(AppDriver.app())), T));
    }

    @Test
    public void wrongPasswordAndInvalidInputsStayLoggedOut() {
        new AppDriver().loginAs("13900081002", "Wrong pwd");
        UserPrefs.clearUser(AppDriver.app());
        AppDriver d = openLogin();
        // A 7-digit phone is refused on the screen; the toast is asserted with no wait for any
        // reply.
        d.type("etPhone", "1390008");
        d.type("etPwd", "abc12345");
        d.click("tvLogin");
        assertEquals(AppDriver.app().getString(R.string.str_phone_email_true), d.latestToast());
        d.type("etPhone", "13900081002");
        // With a valid phone, a three-letter password is refused the same way.
        d.type("etPwd", "abc");
        d.click("tvLogin");
        assertEquals(AppDriver.app().getString(R.string.pwd_true), d.latestToast());
        d.type("etPwd", "abc99999");
        // Spaces this click from the previous one before the request that reaches the server.
        d.waitFor(600);
        d.click("tvLogin");
        d.waitUntil(() -> "Wrong account or password".equals(d.latestToast()), T);
        assertEquals("Wrong account or password", d.latestToast());
        assertFalse(UserPrefs.isLogin(AppDriver.app()));
        assertNotNull(d.activity(LoginActivity.class));
    }

    @Test
    public void smsCodeLogin() {
        new AppDriver().loginAs("13900081003", "Sms login");
        UserPrefs.clearUser(AppDriver.app());
        AppDriver d = openLogin();
        // Switches to the SMS-code form, whose fields carry a 1 suffix: etPhone1 and etPwd1.
        d.click(AppDriver.app().getString(R.string.login_mesage));
        d.type("etPhone1", "13900081003");
        d.type("etImgCode", d.imageCode(d.activity(LoginActivity.class)));
        d.click("tvVerCode");
        // etPwd1 takes the SMS code here, not a password.
        d.type("etPwd1", d.smsCode("13900081003"));
        d.click("tvLogin");
        assertTrue(d.dump(), loggedIn(d));
        assertEquals("Sms login", UserPrefs.getString(AppDriver.app(), "nick_name"));
    }

    @Test
    public void newQqUserBindsANewPhoneThenLogsInWithQq() {
        System.setProperty("sharesdk.user.id", "qq-login-1");
        System.setProperty("sharesdk.user.name", "QqNew");
        AppDriver d = openLogin();
        d.click("tvQQ");
        // An unknown QQ id leads to RegisterActivity to bind a phone.
        assertTrue("an unknown QQ account goes on to binding: " + d.log,
                d.waitUntil(() -> d.current() instanceof RegisterActivity, T));
        d.type("etPhone", "13900081004");
        d.type("etImgCode1", d.imageCode(d.current()));
        d.click("tvVerCode");
        d.type("etPwd", d.smsCode("13900081004"));
        d.click("tvRegister");
        assertTrue(d.log + d.dump(), d.waitUntil(() -> d.current() instanceof NickNameActivity, T));
        // The nickname box starts with the platform name set in sharesdk.user.name.
        assertEquals("QqNew", ((TextView) d.find("etNickName")).getText().toString());
        d.type("etNickName", "QqNewNick");
        d.type("etPwd", "secret12");
        d.click("tvSubmit");
        assertTrue(d.latestToast() + d.dump(), loggedIn(d));
        // user_name holds the bound phone.
        assertEquals("13900081004", UserPrefs.getString(AppDriver.app(), "user_name"));
        assertTrue(d.waitUntil(() -> d.current() == null, T));

        UserPrefs.clearUser(AppDriver.app());
        AppDriver again = openLogin();
        again.click("tvQQ");
        // The second QQ login goes straight in, because the account is now linked to the member
        // made above.
        assertTrue("the QQ account is now linked", loggedIn(again));
        assertEquals("QqNewNick", UserPrefs.getString(AppDriver.app(), "nick_name"));
    }

    @Test
    public void newWeiboUserBindingAKnownPhoneLogsInAsThatMember() {
        new AppDriver().loginAs("13900081005", "Weibo owner");
        UserPrefs.clearUser(AppDriver.app());
        System.setProperty("sharesdk.user.id", "weibo-login-1");
        AppDriver d = openLogin();
        d.click("tvSina");
        assertTrue(d.log.toString(), d.waitUntil(() -> d.current() instanceof RegisterActivity, T));
        d.type("etPhone", "13900081005");
        d.type("etImgCode1", d.imageCode(d.current()));
        d.click("tvVerCode");
        String code = d.smsCode("13900081005");
        // A code sure to differ from the real one: 111111 if the server sent 000000, otherwise
        // 000000.
        d.type("etPwd", "000000".equals(code) ? "111111" : "000000");
        d.click("tvRegister");
        d.waitUntil(() -> "Wrong SMS code".equals(d.latestToast()), T);
        assertEquals("Wrong SMS code", d.latestToast());
        d.type("etPwd", code);
        d.click("tvRegister");
        assertTrue(d.log + d.dump(), loggedIn(d));
        // Binding a phone that already has a member logs in as that member, keeping its nickname,
        // and bind_other gains a ,3, entry.
        assertEquals("Weibo owner", UserPrefs.getString(AppDriver.app(), "nick_name"));
        assertTrue(UserPrefs.getString(AppDriver.app(), "bind_other").contains(",3,"));
    }
}
