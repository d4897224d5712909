/*
 * Exercises WorksDetailsActivity for one public work published once per class, with one comment by
 * another member already on it. Each test logs in as a different member and opens the detail by
 * id, which keeps one test's likes, collections and follows apart from another's. It then acts
 * through the UI and, where it matters, reads the server's lists back to confirm the change. The
 * last two tests cover a logged-out visitor and a restricted work that is deleted before a retry.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

/** A work's detail; like, collect, report, comment and reply, share, follow its designer. */
@RunWith(RobolectricTestRunner.class)
public class WorksDetailsActivityTest {

    static final String DESIGNER = "13861000001";
    /**
     * Id of the public work, set once in work() and shared by every test.
     */
    static int worksId;
    static JSONObject designer;

    @BeforeClass
    public static void work() {
        worksId = WorksHelper.publish(DESIGNER, "Hana", "WD wool scarf", 12, 1, false);
        designer = WorksHelper.member(DESIGNER, "Hana");
        JSONObject fan = WorksHelper.member("13861000009", "Ivo");
        // The seeded comment is type 1, with the work as both worksId and objectId and the
        // designer as toId; it is why the detail starts at Comments 1.
        AppDriver.post(ApiUrls.COMMENT_URL, "memberId", fan.getString("memberId"), "token", fan.getString("token"),
                "type", "1", "worksId", String.valueOf(worksId), "objectId", String.valueOf(worksId), "content", "Warm colours",
                "toId", designer.getString("memberId"));
    }

    /** The detail of the work as a card of a list opens it, logged in as that member. */
    static AppDriver detail(String phone) {
        AppDriver d = WorksHelper.driver();
        // The display name is Jo plus the phone's last two digits, which the reply test relies on
        // for its @ mention.
        d.loginAs(phone, "Jo" + phone.substring(9));
        Intent i = new Intent(AppDriver.app(), WorksDetailsActivity.class);
        // The id goes into the intent as a string extra.
        i.putExtra("works_id", String.valueOf(worksId));
        d.start(i, -1);
        d.waitFor(2000);
        return d;
    }

    static String text(AppDriver d, String id) {
        View v = d.find(id);
        // Returns null when the view is absent, so tests can check that a view has disappeared.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void theDetailShowsTheDesignerTheWorkPageAndItsComments() {
        AppDriver d = detail("13861000002");
        assertEquals(d.dump(), "Hana", text(d, "tvName"));
        assertEquals("+ Follow", text(d, "tvWith"));
        // The work's page is loaded from the wap workContent path with this work's id, and the
        // test finds that address in the dump.
        assertTrue(d.dump().contains("/wap/workContent.html?worksId=" + worksId));
        assertEquals("Comments 1", text(d, "tvCommentCount"));
        assertNotNull(d.find("Warm colours"));
    }

    @Test
    public void likeThenUnlikeTheCountFollows() {
        AppDriver d = detail("13861000003");
        d.click("ivZan");
        d.waitFor(1500);
        // One like shows Likes 1; after the unlike, the count view is gone rather than showing
        // zero.
        assertEquals(d.dump(), "Likes 1", text(d, "tvGoodsCount"));
        d.click("ivZan");
        d.waitFor(1500);
        assertNull(d.dump(), d.find("tvGoodsCount"));

        // A fresh detail opened as the same member confirms that the unlike reached the server.
        AppDriver again = detail("13861000003");
        assertNull("the server holds the unlike", again.find("tvGoodsCount"));
    }

    @Test
    public void collectThenUncollect() {
        AppDriver d = detail("13861000004");
        d.click("ivCollec");
        d.waitFor(1500);
        assertEquals("Added to favorites", d.latestToast());
        JSONObject me = WorksHelper.member("13861000004", "Jo04");
        // Checks the member's favorites on the server after each toggle, by searching for the work
        // title in the raw JSON.
        String favorites = AppDriver.post(ApiUrls.USER_FAVORITE_WORKS, "memberId", me.getString("memberId"),
                "token", me.getString("token"), "pageSize", "10", "pageIndex", "1").toJSONString();
        assertTrue(favorites, favorites.contains("WD wool scarf"));

        d.click("ivCollec");
        d.waitFor(1500);
        assertEquals("Removed from favorites", d.latestToast());
        favorites = AppDriver.post(ApiUrls.USER_FAVORITE_WORKS, "memberId", me.getString("memberId"),
                "token", me.getString("token"), "pageSize", "10", "pageIndex", "1").toJSONString();
        assertTrue(favorites, !favorites.contains("WD wool scarf"));
    }

    @Test
    public void reportNeedsATypeAndSendsTheChosenOne() {
        AppDriver d = detail("13861000005");
        d.click("ivReport");
        d.waitFor(1500);
        // The report types come from the server and are clicked by their labels.
        assertNotNull("the server's report types", d.find("广告骚扰"));
        d.click("Report");
        assertEquals("no type chosen yet", d.activity(WorksDetailsActivity.class).getString(R.string.please_select), d.latestToast());
        d.click("广告骚扰");
        d.click("Report");
        d.waitFor(1500);
        assertEquals("Report sent", d.latestToast());
        // The chosen type is sent as reportType 3, and the work's id as contentId.
        assertEquals("3", AppDriver.startServer().lastParams().get("reportType"));
        assertEquals(String.valueOf(worksId), AppDriver.startServer().lastParams().get("contentId"));
    }

    @Test
    public void commentThenReplyToIt() {
        AppDriver d = detail("13861000006");
        // Commenting goes through CommentActivity and returns to the detail with the new comment,
        // making two in all.
        d.click("ivComment");
        assertTrue(d.current() instanceof CommentActivity);
        d.type("chat_content", "Lovely knit");
        d.click("tvPost");
        d.waitFor(1500);
        assertTrue(d.current() instanceof WorksDetailsActivity);
        assertNotNull(d.dump(), d.find("Lovely knit"));
        assertEquals("Comments 2", text(d, "tvCommentCount"));

        // Tapping a comment fills the input with @, the author's name and a space; the typed reply
        // keeps that prefix.
        d.click("Lovely knit");
        assertEquals("@Jo06 ", text(d, "chat_content"));
        d.type("chat_content", "@Jo06 thanks");
        d.click("tvPost");
        d.waitFor(1500);
        assertNotNull("the reply under the comment\n" + d.dump(), d.find("thanks"));
    }

    @Test
    public void shareCopiesTheWorksLink() {
        AppDriver d = detail("13861000007");
        d.click("title_bar_right");
        // Share opens a dialog, and Copy link puts the share URL base followed by the work id on
        // the clipboard.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        d.click("Copy link");
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ApiUrls.URL_WORKS_SHARE + worksId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void followThenUnfollowTheDesigner() {
        AppDriver d = detail("13861000008");
        d.click("tvWith");
        d.waitFor(1500);
        assertEquals("Following", text(d, "tvWith"));
        JSONObject me = WorksHelper.member("13861000008", "Jo08");
        // After the click, the designer appears in this member's followed-designers list.
        assertTrue(AppDriver.post(ApiUrls.FOLLOWS_DESIGNER_LIST, "memberId", me.getString("memberId"), "token",
                me.getString("token"), "pageSize", "10", "pageIndex", "1").toJSONString().contains("Hana"));
        d.waitFor(600);
        d.click("tvWith");
        d.waitFor(1500);
        assertEquals("+ Follow", text(d, "tvWith"));
    }

    @Test
    public void loggedOutALikeOpensTheLoginGuide() {
        AppDriver d = WorksHelper.driver();
        Intent i = new Intent(AppDriver.app(), WorksDetailsActivity.class);
        i.putExtra("works_id", String.valueOf(worksId));
        d.start(i, -1);
        d.waitFor(2000);
        // With no login, a like sends the visitor to the login guide.
        d.click("ivZan");
        assertTrue(d.log.toString(), d.current() instanceof LoginGuideActivity);
    }

    @Test
    public void aRetryShowsTheServersNewReason() {
        // A restricted work by the same designer; this member has not applied, so the hint asks
        // for an application.
        int hidden = WorksHelper.publish(DESIGNER, "Hana", "WD private sketch", 12, 1, true);
        AppDriver d = WorksHelper.driver();
        d.loginAs("13861000010", "Jo10");
        d.start(new Intent(AppDriver.app(), WorksDetailsActivity.class).putExtra("works_id", String.valueOf(hidden)), -1);
        d.waitFor(2000);
        assertEquals(d.dump(), "You need to apply to view this work", text(d, "tvHint"));
        JSONObject owner = WorksHelper.member(DESIGNER, "Hana");
        // The work is deleted on the server before the retry, so the new hint shows that the retry
        // reads the server's new reply.
        AppDriver.post(ApiUrls.DELETE_WORKS, "memberId", owner.getString("memberId"), "token", owner.getString("token"),
                "worksId", String.valueOf(hidden));
        d.click("btn_refresh");
        d.waitFor(2000);
        assertEquals(d.dump(), "No such work", text(d, "tvHint"));
    }
}
