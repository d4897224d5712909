/*
 * Calls the StringUtil validators directly with boundary and malformed inputs, null included. It
 * then drives the register screen to confirm the order in which it rejects input: phone first,
 * then password length and spaces, and only then the image-code prompt. Each register attempt
 * types into fields looked up by id name, clears recorded toasts, clicks, and reads the latest
 * toast. Each assertion therefore sees only the message from its own click.
 */
package com.mirinex.wutongtai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.RegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks of phone numbers, e-mail addresses, nicknames and passwords, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void phoneIsElevenDigitsStartingWith13To19() {
        assertTrue(StringUtil.isPhoneNumber("13800000000"));
        assertTrue(StringUtil.isPhoneNumber("19912345678"));
        // A second digit of 2 falls outside 3 to 9.
        assertFalse("second digit 2", StringUtil.isPhoneNumber("12800000000"));
        assertFalse("10 digits", StringUtil.isPhoneNumber("1380000000"));
        assertFalse("12 digits", StringUtil.isPhoneNumber("138000000001"));
        assertFalse("country code", StringUtil.isPhoneNumber("+8613800000000"));
        // Input is not trimmed, so a trailing space fails.
        assertFalse("as typed with a space", StringUtil.isPhoneNumber("13800000000 "));
        assertFalse(StringUtil.isPhoneNumber(null));
    }

    @Test
    public void emailNeedsOneAtAndADottedDomainEndingInLetters() {
        assertTrue(StringUtil.isEmail("li.na+works@mail.example.com"));
        assertTrue(StringUtil.isEmail("a_b@x-y.cn"));
        assertFalse("no top-level domain", StringUtil.isEmail("user@localhost"));
        // The last domain label needs at least two letters.
        assertFalse("one-letter ending", StringUtil.isEmail("user@example.c"));
        assertFalse("two @", StringUtil.isEmail("a@b@example.com"));
        assertFalse("no local part", StringUtil.isEmail("@example.com"));
        assertFalse("a phone number is not an e-mail (login takes either)", StringUtil.isEmail("13800000000"));
        assertFalse(StringUtil.isEmail(null));
    }

    @Test
    public void nicknameIsTwoToSixteenLettersDigitsUnderscoresOrDashes() {
        assertTrue(StringUtil.isValidNickname("设计"));
        assertTrue(StringUtil.isValidNickname("Li_Na-2"));
        // Exactly 16 characters: the upper bound still passes.
        assertTrue(StringUtil.isValidNickname("abcdefghijklmnop"));
        assertFalse("1 character", StringUtil.isValidNickname("李"));
        assertFalse("17 characters", StringUtil.isValidNickname("abcdefghijklmnopq"));
        // These are 18 UTF-16 chars but 9 code points; passing shows length is counted in code
        // points, which falls within 2 to 16.
        assertTrue("9 characters outside the BMP count as 9, not 18",
                StringUtil.isValidNickname("\uD840\uDC00\uD840\uDC01\uD840\uDC02\uD840\uDC03\uD840\uDC04\uD840\uDC05\uD840\uDC06\uD840\uDC07\uD840\uDC08"));
        assertFalse("space", StringUtil.isValidNickname("Li Na"));
        // Only 3 code points, within the length range, so the rejection comes from the emoji not
        // being a letter, digit, underscore or dash.
        assertFalse("emoji", StringUtil.isValidNickname("Li\uD83D\uDE00"));
        assertFalse("dot", StringUtil.isValidNickname("li.na"));
        assertFalse(StringUtil.isValidNickname(null));
    }

    @Test
    public void hasSpaceFindsEverySpaceAPasswordMayHold() {
        assertTrue(StringUtil.hasSpace("abc 123"));
        assertTrue("tab", StringUtil.hasSpace("abc\t123"));
        // Besides the ASCII space and tab, U+3000 here and U+00A0 below also count as spaces.
        assertTrue("ideographic space of a Chinese keyboard", StringUtil.hasSpace("abc\u3000123"));
        assertTrue("no-break space", StringUtil.hasSpace("abc\u00a0123"));
        assertFalse(StringUtil.hasSpace("abc_123"));
        assertFalse(StringUtil.hasSpace(""));
        assertFalse(StringUtil.hasSpace(null));
    }

    /** The register screen checks the phone first, then a password of 6 to 20 characters with no space, then the image code. */
    @Test
    public void registerScreenChecksThePhoneThenThePasswordLengthAndSpaces() {
        AppDriver d = new AppDriver();
        // Opens the screen with register_type 1 and a register_name extra, then lets it settle for
        // a second before the first attempt.
        d.start(new Intent(AppDriver.app(), RegisterActivity.class).putExtra("register_type", 1)
                .putExtra("register_name", "Designer"), -1);
        d.waitFor(1000);
        String badPhone = AppDriver.app().getString(R.string.phone_true);
        String badPwd = AppDriver.app().getString(R.string.pwd_true);
        // The password here is valid, so the phone message proves the phone is checked first.
        assertEquals(badPhone, register(d, "1380000060", "abc123"));
        assertEquals("5 characters", badPwd, register(d, "13800000604", "abc12"));
        // 21 characters, one past the upper limit.
        assertEquals("21 characters", badPwd, register(d, "13800000604", "abcdefghij01234567890"));
        assertEquals("a space", badPwd, register(d, "13800000604", "abc 123"));
        String next = AppDriver.app().getString(R.string.str_input_img_code);
        // A valid phone and password reach the image-code check, whose prompt proves both earlier
        // checks passed.
        assertEquals("6 characters pass on to the image code", next, register(d, "13800000604", "abc123"));
        assertEquals("20 characters pass", next, register(d, "13800000604", "abcdefghij0123456789"));
    }

    private static String register(AppDriver d, String phone, String password) {
        // Fails with the screen dump as its message if either field cannot be typed into.
        assertTrue(d.dump(), d.type("etPhone", phone) && d.type("etPwd", password));
        // Clears Robolectric's record of shown toasts, so the toast read after the click comes
        // from this attempt.
        ShadowToast.reset();
        d.click("tvRegister");
        d.waitFor(600);
        return d.latestToast();
    }
}
