/*
 * Exercises the organizer's review screen for a goods-exchange event from two entry points. One is
 * the co-organizer list reached through the event menu, and the other is the goods-view request
 * list. In each test another member applies by calling the server directly, and the organizer logs
 * back in and opens the request. The organizer taps approve or refuse, checks the dialog wording
 * and confirms. The test then reads the resulting review status from the server. The login
 * switches must come in this order because loginAs sets the session the following screens and
 * calls use.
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
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.TestEvents;

/** Reviewing co-organizer requests and goods-view requests of my goods-exchange event. */
@RunWith(RobolectricTestRunner.class)
public class SnsKeeperReviewActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Reads the message of the newest dialog Robolectric recorded. It is used to check that the
     * confirm dialog names the chosen action.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void approveACoOrganizerFromTheEventMenu() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001431", "Elm");
        String[] event = EventsHelper.goodsEvent(org, "Elm goods swap");
        d.loginAs("13900001432", "Fay");
        // The applicant applies while logged in. The organizer then logs in again so the screens
        // open under the organizer's session, and org takes the record this login returns.
        String applyId = TestEvents.coApply(AppDriver.startServer(), event[0], "13900001432");
        org = d.loginAs("13900001431", "Elm");

        d.start(new Intent(AppDriver.app(), SnsKeeperEventActivity.class), -1);
        d.waitFor(1500);
        d.click("llMore");
        d.waitFor(600);
        d.click("rlCoOrganizers");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperCoOragnizersActivity);
        // The applicant's row is found by the name given at login and opens
        // SnsKeeperReviewActivity.
        d.click("Fay");
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperReviewActivity);
        d.click("btnStatus2");
        // btnStatus2 is the approve button, so the dialog must carry the approve wording.
        assertTrue(dialogMessage(), dialogMessage().contains(d.app().getString(R.string.user_serviec_status2)));
        EventsHelper.confirm(d);
        d.waitFor(1500);
        JSONObject row = EventsHelper.postAs(org, ApiUrls.SNS_CO_ORGANIZER_LIST, "eventId", event[0])
                .getJSONObject("data").getJSONArray("tag").getJSONObject(0);
        assertEquals(applyId, row.getString("applyId"));
        // reviewStatus 1 marks the approval on the server. After confirming, the screen must be
        // back on the co-organizer list.
        assertEquals(1, row.getIntValue("reviewStatus"));
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperCoOragnizersActivity);
    }

    @Test
    public void refuseAGoodsViewRequestAskingWithTheRefuseWording() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001433", "Fir");
        String[] event = EventsHelper.goodsEvent(org, "Fir goods swap");
        UserInfo.DataBean gus = d.loginAs("13900001434", "Gus");
        // Fetches an image code key with scene 6 and solves it through the server, since the apply
        // check needs a valid image code and its key.
        String codeKey = AppDriver.post(ApiUrls.FETCH_IMG_CODE, "scene", "6").getJSONObject("data").getString("codeKey");
        JSONObject applied = EventsHelper.postAs(gus, ApiUrls.APPLY_CHECK, "eventId", event[0], "name", "Gus Ray", "phone", "13900001434",
                "imgCode", AppDriver.startServer().imageCode(codeKey), "codeKey", codeKey);
        // code 1 means the request was accepted, and the response JSON is the message if it was
        // not.
        assertEquals(applied.toJSONString(), 1, applied.getIntValue("code"));
        org = d.loginAs("13900001433", "Fir");

        d.start(new Intent(AppDriver.app(), SnsKeeperLookActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        // The request row is found by the name sent in the apply check, not the login name.
        d.click("Gus Ray");
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperReviewActivity);
        d.click("btnStatus3");
        // btnStatus3 is the refuse button, so the dialog must carry the refuse wording.
        assertTrue(dialogMessage(), dialogMessage().contains(d.app().getString(R.string.user_serviec_status3)));
        EventsHelper.confirm(d);
        d.waitFor(1500);
        // A refused request reads reviewStatus -1 on the organizer's list. The first row is this
        // request because it is the only applicant.
        assertEquals(-1, EventsHelper.postAs(org, ApiUrls.SNS_KEEPER_ORGANIZERS, "eventId", event[0])
                .getJSONObject("data").getJSONArray("tag").getJSONObject(0).getIntValue("reviewStatus"));
    }
}
