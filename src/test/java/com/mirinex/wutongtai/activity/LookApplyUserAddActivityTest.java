/*
 * Tests granting other members viewing rights on an owner's works from the manual add screen,
 * which is opened from the list of view requests. WorksHelper seeds the members and works. code()
 * queries the works-info API as the viewer: these tests read 0 as not yet allowed and 1 as
 * allowed, which checks the server as well as the toast. Display names come from the digits after
 * the ninth, so each 11-digit phone maps to a fixed name.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grant viewing rights by phone number or by event from the list of requests to view my works. */
@RunWith(RobolectricTestRunner.class)
public class LookApplyUserAddActivityTest {

    /**
     * Gets the viewer as "Zed" plus the last two digits, e.g. "13867000002" gives "Zed02", then
     * posts the works-info request with that member's id and token and returns the reply's code.
     */
    static int code(String viewer, int worksId) {
        JSONObject me = WorksHelper.member(viewer, "Zed" + viewer.substring(9));
        return AppDriver.post(ApiUrls.URL_WORKS_INFO, "worksId", String.valueOf(worksId), "memberId", me.getString("memberId"),
                "token", me.getString("token")).getIntValue("code");
    }

    /**
     * Logs the owner in as "Yan" plus the last two digits and opens the request list flagged as
     * reached from the user's works. It waits for the list, taps manual add and returns the driver
     * on the add screen.
     */
    static AppDriver addByPhone(String owner) {
        AppDriver d = WorksHelper.driver();
        d.loginAs(owner, "Yan" + owner.substring(9));
        Intent i = new Intent(AppDriver.app(), UserWorkLookApplyListActivity.class);
        i.putExtra("from_user_work", true);
        d.start(i, -1);
        d.waitFor(1500);
        d.click("tvManually");
        assertTrue(d.current() instanceof LookApplyUserAddActivity);
        return d;
    }

    @Test
    public void phonesAddedGetAllMyWorksOpened() {
        int worksId = WorksHelper.publish("13867000001", "Yan01", "GR plan A", 31, 1, true);
        // The viewer must be registered first; a well-formed unknown number is refused on submit,
        // as the next test shows.
        WorksHelper.member("13867000002", "Zed02");
        // Baseline: no rights yet.
        assertEquals(0, code("13867000002", worksId));
        AppDriver d = addByPhone("13867000001");
        // The add screen starts with all works open as its grant.
        assertEquals("All works open", ((TextView) d.find("tvPermission")).getText().toString());
        d.type("etPhone", "13867000002");
        d.click("tvAdd");
        // Tapping add shows the number as a row, found by its text, before anything is submitted.
        assertNotNull(d.dump(), d.find("13867000002"));
        // The title bar's right button submits the list and returns to the request list with a
        // toast.
        d.click("title_bar_right");
        d.waitFor(1500);
        assertTrue(d.current() instanceof UserWorkLookApplyListActivity);
        assertEquals("Viewing rights granted", d.latestToast());
        assertEquals(1, code("13867000002", worksId));
    }

    @Test
    public void aWrongOrUnknownPhoneIsRefused() {
        AppDriver d = addByPhone("13867000003");
        // Five digits fail the phone format check as soon as add is tapped, giving the phone_true
        // message.
        d.type("etPhone", "12345");
        d.click("tvAdd");
        assertEquals(d.current().getString(R.string.phone_true), d.latestToast());
        // A well-formed but unregistered number passes the format check; the refusal only comes
        // after submitting.
        d.type("etPhone", "13967000009");
        d.click("tvAdd");
        d.click("title_bar_right");
        d.waitFor(1500);
        assertEquals("Not registered: 13967000009", d.latestToast());
    }

    @Test
    public void theAttendeesOfAnEventGetAllMyWorksOpened() {
        AppDriver d = WorksHelper.driver();
        UserInfo.DataBean owner = d.loginAs("13867000004", "Yan04");
        int worksId = WorksHelper.publish("13867000004", "Yan04", "GR plan B", 31, 1, true);
        String[] fair = EventsHelper.onlineEvent(owner, "GR open studio", null);
        // The viewer becomes an attendee by joining the owner's online event for free.
        EventsHelper.joinFree(d.loginAs("13867000005", "Zed05"), fair, "Zed");
        assertEquals(0, code("13867000005", worksId));

        // A new driver is needed because loginAs switched the previous one to the viewer; this one
        // is the owner again.
        d = addByPhone("13867000004");
        // Backs out of manual add to the request list, where the by-event entry is tapped.
        d.back();
        d.waitFor(600);
        d.click("tvActivity");
        d.waitFor(1500);
        assertTrue(d.current() instanceof LookApplyEventAddActivity);
        assertEquals("no phone input when adding by event", null, d.find("etPhone"));
        // The event is picked by its title; every attendee of it gets the rights.
        d.click("GR open studio");
        d.click("title_bar_right");
        d.waitFor(1500);
        assertTrue(d.current() instanceof UserWorkLookApplyListActivity);
        assertEquals("Viewing rights granted", d.latestToast());
        assertEquals(1, code("13867000005", worksId));
    }
}
