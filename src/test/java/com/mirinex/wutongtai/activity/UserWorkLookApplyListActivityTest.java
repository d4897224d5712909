/*
 * Tests the screen where a work's owner reviews requests to view restricted works. Each test seeds
 * a restricted work and a view request through WorksHelper and the API. It then opens the owner's
 * request list and taps the pending row into WorksReviewActivity. Finally it picks a permission
 * option, submits, and checks the row's status on screen and the applicant's access on the server.
 * Each test uses its own owner and applicant numbers.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Review the requests to view my works: open this work, open all my works, or refuse. */
@RunWith(RobolectricTestRunner.class)
public class UserWorkLookApplyListActivityTest {

    /** A restricted work of that owner, and a request to view it from the applicant (as WorksApplyActivity sends it). */
    static int requested(String owner, String title, String applicant) {
        // Display names come from the phone's tail: substring(9) of an 11-character number keeps
        // the last two digits, so a phone ending in 01 gives the suffix 01. The final true
        // publishes the work as restricted.
        int worksId = WorksHelper.publish(owner, "Wes" + owner.substring(9), title, 31, 1, true);
        JSONObject me = WorksHelper.member(applicant, "Xia" + applicant.substring(9));
        // The request is posted as the applicant, with workId (not worksId) naming the work and a
        // fixed reason.
        AppDriver.post(ApiUrls.WORKS_LOOK_APPLY, "memberId", me.getString("memberId"), "token", me.getString("token"),
                "workId", String.valueOf(worksId), "reason", "I teach design");
        return worksId;
    }

    /** The owner's request list as the member's works page opens it, and the review screen of the request. */
    static AppDriver review(String owner, String title) {
        AppDriver d = WorksHelper.driver();
        d.loginAs(owner, "Wes" + owner.substring(9));
        Intent i = new Intent(AppDriver.app(), UserWorkLookApplyListActivity.class);
        i.putExtra("from_user_work", true);
        d.start(i, -1);
        d.waitFor(1500);
        View row = WorksHelper.card(d, title);
        assertNotNull(d.dump(), row);
        // A new request shows Pending before it is reviewed.
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        d.tap(row);
        assertTrue(d.log.toString(), d.current() instanceof WorksReviewActivity);
        assertEquals("a first request", d.current().getString(R.string.str_look_once), ((TextView) d.find("tvReason")).getText().toString());
        return d;
    }

    /**
     * Returns the reply code of the works-info call made as the viewer; the tests read 1 as
     * allowed and 0 as not yet allowed.
     */
    static int lookStatus(String viewer, int worksId) {
        JSONObject me = WorksHelper.member(viewer, "Xia" + viewer.substring(9));
        JSONObject info = AppDriver.post(ApiUrls.URL_WORKS_INFO, "worksId", String.valueOf(worksId),
                "memberId", me.getString("memberId"), "token", me.getString("token"));
        return info.getIntValue("code");
    }

    static void choose(AppDriver d, String option) {
        // Opens the permission picker, picks the option by its label, then lets pending work
        // finish before the caller submits.
        d.click("llPermiss");
        d.click(option);
        d.settle();
    }

    @Test
    public void openThisWorkThenTheApplicantMayViewIt() {
        int worksId = requested("13866000001", "LK plan A", "13866000002");
        AppDriver d = review("13866000001", "LK plan A");
        choose(d, "This work open");
        d.click("btnSubmit");
        d.waitFor(1500);
        // Submitting returns to the request list, where the row now shows the chosen option.
        assertTrue(d.current() instanceof UserWorkLookApplyListActivity);
        assertEquals("This work open", ((TextView) WorksHelper.card(d, "LK plan A").findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("the applicant may open the work", 1, lookStatus("13866000002", worksId));
    }

    @Test
    public void openAllWorksOpensTheOwnersOtherRestrictedWorks() {
        // A second restricted work of the same owner is never requested; it checks that All works
        // open reaches beyond the requested work.
        int other = WorksHelper.publish("13866000003", "Wes03", "LK plan C", 31, 1, true);
        requested("13866000003", "LK plan B", "13866000004");
        assertEquals(0, lookStatus("13866000004", other));
        AppDriver d = review("13866000003", "LK plan B");
        choose(d, "All works open");
        d.click("btnSubmit");
        d.waitFor(1500);
        assertEquals(1, lookStatus("13866000004", other));
    }

    @Test
    public void refusingNeedsAReasonAndTheApplicantSeesIt() {
        int worksId = requested("13866000005", "LK plan D", "13866000006");
        AppDriver d = review("13866000005", "LK plan D");
        choose(d, "Refuse");
        d.click("btnSubmit");
        // Submitting a refusal with no reason chosen gives one error, and choosing the third
        // reason with its text field empty gives the other; only with text typed does the refusal
        // go through.
        assertEquals(d.current().getString(R.string.str_look_apply_refuse_error_1), d.latestToast());
        d.click("ivRefuse3");
        d.click("btnSubmit");
        assertEquals(d.current().getString(R.string.str_look_apply_refuse_error), d.latestToast());
        d.type("etRefuse3", "Under contract");
        d.click("btnSubmit");
        d.waitFor(1500);
        assertEquals("Refuse", ((TextView) WorksHelper.card(d, "LK plan D").findViewById(R.id.tvStatus)).getText().toString());

        JSONObject me = WorksHelper.member("13866000006", "Xia06");
        JSONObject card = null;
        // Reads the owner's works list as the applicant and picks out the refused work's card.
        for (Object o : AppDriver.post(ApiUrls.USER_WORKS_LIST, "memberId", WorksHelper.member("13866000005", "Wes05").getString("memberId"),
                "loginMemberId", me.getString("memberId"), "loginToken", me.getString("token"), "pageSize", "10", "pageIndex", "1")
                .getJSONObject("data").getJSONArray("list")) {
            if (((JSONObject) o).getIntValue("worksId") == worksId) {
                card = (JSONObject) o;
            }
        }
        // A lookStatus of -1 marks the refusal, and the typed reason comes back with it; if the
        // work were not on the first page of ten, card would stay null and this line would throw.
        assertEquals("refused", -1, card.getIntValue("lookStatus"));
        assertEquals("Under contract", card.getString("reason"));
    }
}
