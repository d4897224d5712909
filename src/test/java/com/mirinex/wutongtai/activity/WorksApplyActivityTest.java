/*
 * Checks WorksApplyActivity, where a member asks to view a restricted work, for the look statuses
 * a card can pass to it. One restricted work is published once for the class. Each test opens the
 * screen with a status, a count of tries and a refusal reason in the intent, then acts on its
 * button. It compares the outcome with the lookStatus that the owner's works list reports for that
 * member.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.api.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Apply to view a restricted work; the look status follows (waiting, refused, tries used up). */
@RunWith(RobolectricTestRunner.class)
public class WorksApplyActivityTest {

    /**
     * Shared by both tests and set once in work().
     */
    static int worksId;
    static JSONObject owner;

    @BeforeClass
    public static void work() {
        worksId = WorksHelper.publish("13865000001", "Uma WA", "WA private print", 32, 1, true);
        owner = WorksHelper.member("13865000001", "Uma WA");
    }

    /** The apply screen as a card with that look status opens it (FindWorksFragment.onLookStatus). */
    static AppDriver apply(String phone, int status, int frequency, String reason) {
        AppDriver d = WorksHelper.driver();
        d.loginAs(phone, "Val" + phone.substring(9));
        Intent i = new Intent(AppDriver.app(), WorksApplyActivity.class);
        // wx_status carries the look status, filter_id the number of tries so far, and search_word
        // the refusal reason.
        i.putExtra("wx_status", status);
        i.putExtra("filter_id", frequency);
        i.putExtra("search_word", reason);
        i.putExtra("works_id", worksId);
        // Started with request code 100, so the result the screen sets can be read back.
        d.start(i, 100);
        return d;
    }

    static JSONObject card(String phone) {
        JSONObject me = WorksHelper.member(phone, "Val" + phone.substring(9));
        // Lists the owner's works as this member sees them and returns the shared work's card, or
        // null if it is not on the first page of ten.
        for (Object o : AppDriver.post(ApiUrls.USER_WORKS_LIST, "memberId", owner.getString("memberId"), "token", "0",
                "loginMemberId", me.getString("memberId"), "loginToken", me.getString("token"), "pageSize", "10",
                "pageIndex", "1").getJSONObject("data").getJSONArray("list")) {
            if (((JSONObject) o).getIntValue("worksId") == worksId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    @Test
    public void applyThenTheWorkWaits() {
        // The lookStatus values used here are 2 for may apply, 1 for waiting and -1 for refused.
        assertEquals("may apply", 2, card("13865000002").getIntValue("lookStatus"));
        AppDriver d = apply("13865000002", 2, 0, "");
        // Held before the click, so the screen's result can still be read after it.
        Activity screen = d.current();
        d.click("tv1");
        d.waitFor(1500);
        // The screen reports RESULT_CANCELED, yet its result intent carries the new status 1.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("wx_status", 0));
        assertEquals("waiting", 1, card("13865000002").getIntValue("lookStatus"));

        AppDriver waiting = apply("13865000002", 1, 1, "");
        // When opened as waiting, the screen shows the waiting text and no apply button.
        assertEquals(waiting.current().getString(R.string.str_look_apply_waiting), ((TextView) waiting.find("tvDescribe")).getText().toString());
        assertNull("no button while waiting", waiting.find("tv1"));
    }

    @Test
    public void refusedAsksAReasonBeforeApplyingAgainAndThreeTriesEndIt() {
        // Refused with one try used: the reason is shown, the first tap reveals the reason field,
        // and tapping again with it empty raises the error toast.
        AppDriver d = apply("13865000003", -1, 1, "Not yet");
        assertTrue(((TextView) d.find("tvDescribe")).getText().toString().contains("Not yet"));
        d.click("tv1");
        assertNotNull("the reason field", d.find("etReason"));
        d.click("tv1");
        assertEquals(d.current().getString(R.string.str_look_apply_again_cause_error), d.latestToast());
        d.type("etReason", "For a school project");
        d.click("tv1");
        d.waitFor(1500);
        // The server's last request parameters carry the typed reason.
        assertEquals("For a school project", AppDriver.startServer().lastParams().get("reason"));

        // With three tries used, the apply button is gone.
        AppDriver used = apply("13865000003", -1, 3, "Not yet");
        assertNull("three tries used", used.find("tv1"));
    }
}
