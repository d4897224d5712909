/*
 * Opens one designer's profile as other members and checks what they see: the designer's work, the
 * About web page, following and unfollowing, the share link on the clipboard, the support page and
 * the QR card screen. The designer and one published work are made once per class, and each test
 * logs in with its own phone so follow counts do not mix between tests.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.api.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A designer's profile (works, about, follow, share, QR card, support) and the QR cards. */
@RunWith(RobolectricTestRunner.class)
public class DesignerDetailActivityTest {

    /**
     * The designer's member record from WorksHelper.member, read for its memberId by every test.
     */
    static JSONObject rea;

    @BeforeClass
    public static void designer() {
        WorksHelper.publish("13864000001", "Rea DD", "DD glass vase", 22, 1, false);
        rea = WorksHelper.member("13864000001", "Rea DD");
    }

    /** The profile as a work's detail opens it (designer_id, from_find false), logged in as that member. */
    static AppDriver profile(String phone) {
        AppDriver d = WorksHelper.driver();
        // The nickname is Sol plus the phone's last two digits, so 13864000004 logs in as Sol04,
        // the name the QR test expects.
        d.loginAs(phone, "Sol" + phone.substring(9));
        Intent i = new Intent(AppDriver.app(), DesignerDetailActivity.class);
        i.putExtra("designer_id", rea.getString("memberId"));
        i.putExtra("from_find", false);
        d.start(i, -1);
        d.waitFor(2500);
        return d;
    }

    static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void theProfileShowsWorksAndAboutAndFollows() {
        AppDriver d = profile("13864000002");
        assertEquals(d.dump(), "Rea DD", text(d, "tvName"));
        assertNotNull(d.find("DD glass vase"));
        d.click("About");
        d.waitFor(1000);
        // The About tab shows a web page whose address carries the designer's id.
        assertTrue(d.dump(), d.dump().contains("/wap/designerAbout.html?designerId=" + rea.getString("memberId")));

        d.click("tvWith");
        d.waitFor(1500);
        assertEquals("Following", text(d, "tvWith"));
        // A fresh profile reloads the counts from the server; Fans 1 comes from the follow just
        // made, and Following 0 because the designer follows nobody in this class.
        AppDriver again = profile("13864000002");
        assertTrue("following 0, fans 1: " + text(again, "tvPerson"), text(again, "tvPerson").matches("Following 0\\s*Fans 1"));
        // The follow carried over to this new screen, so the same button now unfollows.
        again.click("tvWith");
        again.waitFor(1500);
        assertEquals("+ Follow", text(again, "tvWith"));
    }

    @Test
    public void shareCopiesTheHomePageAndSupportOpensTheChatPage() {
        AppDriver d = profile("13864000003");
        d.click("tvShare");
        d.click("Copy link");
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith(ApiUrls.DESIGNER_HOME_PAGE_URL + rea.getString("memberId")));
        d.waitFor(600);
        d.click("tvConsulting");
        assertTrue(d.current() instanceof BrowserActivity);
        // Support opens the in-app browser on the wap host's chat page, not the native chat
        // screen.
        assertTrue(d.current().getIntent().getStringExtra("browser_url").startsWith(ApiUrls.getWapHost() + "chat.html"));
    }

    @Test
    public void theDesignersQrCardAndMyOwn() {
        AppDriver d = profile("13864000004");
        d.click("tvCode");
        assertTrue(d.current() instanceof MineCodeActivity);
        // The card screen opened from the profile shows the designer's name, not the viewer's.
        assertEquals("Rea DD", text(d, "tvName"));
        assertNotNull("the card and its share button\n" + d.dump(), d.find("ivCode"));
        d.click("title_bar_right");
        d.click("Copy link");
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(ApiUrls.DESIGNER_HOME_PAGE_URL));

        // With no extra, the card screen shows the logged-in member's own card.
        AppDriver mine = WorksHelper.driver();
        mine.loginAs("13864000004", "Sol04");
        mine.start(new Intent(AppDriver.app(), MineCodeActivity.class), -1);
        mine.waitFor(1500);
        assertEquals("Sol04", text(mine, "tvName"));
        assertNotNull("my card, made by the server\n" + mine.dump(), mine.find("ivCode"));
        assertNotNull(mine.find("title_bar_right"));
    }
}
