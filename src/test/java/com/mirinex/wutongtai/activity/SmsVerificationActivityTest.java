/*
 * Registers through RegisterActivity with a solved image code, then moves to SMS verification. The
 * test advances the main looper past the resend countdown and checks that a new image code key is
 * fetched. It then verifies with the new image code and the server's SMS code. The key is read
 * from the private imgCodeKey field by reflection because it is not shown on screen.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.server.StandInServer;

/** Once the resend countdown ends, a new image code is asked for and goes with its own key. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationActivityTest {

    /**
     * Upper bound in milliseconds for each waitUntil poll.
     */
    private static final long T = 20000;
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.startServer();
    }

    @Test
    public void afterTheCountdownTheNewImageCodeIsSentWithItsKey() {
        AppDriver d = new AppDriver();
        Intent intent = new Intent(AppDriver.app(), RegisterActivity.class).putExtra("register_type", 4).putExtra("register_name", "设计爱好者");
        RegisterActivity register = (RegisterActivity) d.start(intent, -1);
        d.type("etPhone", "13900087001");
        d.type("etPwd", "pass1234");
        d.type("etImgCode", d.imageCode(register));
        d.click("tvRegister");
        assertTrue(d.waitUntil(() -> d.current() instanceof SmsVerificationActivity, T));
        SmsVerificationActivity sms = (SmsVerificationActivity) d.current();
        String oldKey = ReflectionHelpers.getField(sms, "imgCodeKey");
        // The image code row starts hidden, because the code was already solved on the register
        // screen.
        assertEquals(View.INVISIBLE, sms.findViewById(R.id.llImgCode).getVisibility());
        // Idling 62 seconds of main-looper time runs the countdown out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        // The key is fetched asynchronously, so the test polls until it differs from the first
        // one.
        assertTrue(d.dump(), d.waitUntil(() -> !oldKey.equals(ReflectionHelpers.getField(sms, "imgCodeKey")), T));
        d.type("etImgCode", d.imageCode(sms));
        d.type("etVerCode", server.smsCode("13900087001"));
        d.click("tvVerify");
        assertTrue(d.latestToast() + d.dump(), d.waitUntil(() -> d.current() instanceof NickNameActivity, T));
    }
}
