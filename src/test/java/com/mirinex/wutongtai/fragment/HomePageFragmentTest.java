/*
 * Checks the recommended home feed and where its items lead, and where start2native sends each
 * kind of web address. openMain starts MainActivity as the launcher path leaves it and is shared
 * by the other home tests. home finds the home page among the first tab's child fragments. Test
 * data is created while logged in, then the user is cleared so the feed is browsed logged out.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.MainActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommended home feed and where its items lead. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** MainActivity started as the launcher path leaves it: permissions answered, the update prompt closed. */
    static MainActivity openMain(AppDriver d) {
        // Start-up asks for permissions and may show an update prompt. The prompt is closed only
        // when it is present.
        d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        d.answerPermissions(true);
        d.waitFor(3000);
        if (d.find("ivClose") != null) {
            d.click("ivClose");
        }
        d.waitFor(1500);
        return d.activity(MainActivity.class);
    }

    static HomePageFragment home(MainActivity main) {
        // The home page is the child tagged one_tag inside the main tab that is also tagged
        // one_tag.
        TabOneFragment tab = (TabOneFragment) main.getSupportFragmentManager().findFragmentByTag("one_tag");
        return (HomePageFragment) tab.getChildFragmentManager().findFragmentByTag("one_tag");
    }

    @Test
    public void browseTheFeedAndOpenADesignerAWorkAnEventAndNews() {
        AppDriver d = new AppDriver();
        // The event is created by an organizer member, and the first element of onlineEvent's
        // array is the event's id.
        String eventId = EventsHelper.onlineEvent(d.loginAs("13890000002", "Fair Organizer"), "Feed fair", null)[0];
        // The second login stays current, so the member id read next is the designer's.
        int worksId = WorksHelper.publish(d, "13890000001", "Feed Designer", "Feed chair", 11, 1, false);
        String designerId = UserPrefs.getMemberId(AppDriver.app());
        // Cleared before the main screen opens, so the feed is shown logged out.
        UserPrefs.clearUser(AppDriver.app());
        MainActivity main = openMain(d);
        // a pull on the list (the host never fires the gesture): the feed is asked again, past its cache
        home(main).onRefresh();
        d.waitFor(2500);
        // Both the new designer and the news title must appear after the refresh.
        assertNotNull(d.dump(), d.find("Feed Designer"));
        assertNotNull(d.dump(), d.find("设计周开幕"));

        // A designer's entry opens the designer detail with the designer's member id as
        // designer_id.
        d.click("Feed Designer");
        assertNotNull(d.log.toString(), d.activity(DesignerDetailActivity.class));
        assertEquals(designerId, d.activity(DesignerDetailActivity.class).getIntent().getStringExtra("designer_id"));
        d.waitFor(1500);
        d.back();
        d.waitFor(1000);

        // the gallery of recommended works: the newest work first
        View gallery = WorksHelper.withText(d.current().getWindow().getDecorView(), "推荐作品");
        assertNotNull(d.dump(), gallery);
        // The gallery is found by its heading text, and its sibling tabRecyclerView holds the work
        // cards.
        View row = ((View) gallery.getParent()).findViewById(R.id.tabRecyclerView);
        ((android.support.v7.widget.RecyclerView) row).findViewHolderForAdapterPosition(0).itemView.performClick();
        // settle runs the click's activity start before the detail screen is looked up.
        d.settle();
        WorksDetailsActivity work = d.activity(WorksDetailsActivity.class);
        assertNotNull(d.log.toString(), work);
        // Position 0 holds the newest work, the one just published.
        assertEquals(String.valueOf(worksId), work.getIntent().getStringExtra("works_id"));
        d.waitFor(1500);
        d.back();
        d.waitFor(1000);

        d.click("Feed fair");
        SnsEventDetailActivity event = d.activity(SnsEventDetailActivity.class);
        assertNotNull(d.log.toString(), event);
        // The event detail receives the event id under the extra named works_id.
        assertEquals(eventId, event.getIntent().getStringExtra("works_id"));
        d.waitFor(1500);
        d.back();
        d.waitFor(1000);

        d.click("设计周开幕");
        BrowserActivity browser = d.activity(BrowserActivity.class);
        assertNotNull(d.log.toString(), browser);
        // Only the start of the address is checked: the base URL followed by id 1.
        assertTrue(browser.getIntent().getStringExtra("browser_url"),
                browser.getIntent().getStringExtra("browser_url").startsWith(ApiUrls.INFORMATION_DETAIL_URL + "1&"));
    }

    @Test
    public void linksOpenNativeScreensTheirSectionOrTheBrowser() {
        AppDriver d = new AppDriver();
        // Logged out, which is the state in which the login link is followed.
        UserPrefs.clearUser(AppDriver.app());
        MainActivity main = openMain(d);
        HomePageFragment home = home(main);

        home.start2native(ApiUrls.getWapHost() + "snsDetails.html?eventId=7");
        // peekNextStartedActivity reads the start without consuming it, so the event's intent is
        // checked directly.
        Intent event = shadowOf(main).peekNextStartedActivity();
        assertEquals(SnsEventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("7", event.getStringExtra("works_id"));
        d.waitFor(1500);
        // Goes back only if the event screen came to the front, so the next links start from the
        // main screen.
        if (d.current() != main) {
            d.back();
        }

        // List pages switch tabs inside the main screen instead of starting an activity. The
        // designer list shows the two_tag tab, and the information list shows the four_tag tab.
        home.start2native(ApiUrls.getWapHost() + "designerList.html");
        d.settle();
        assertTrue(d.dump(), main.getSupportFragmentManager().findFragmentByTag("two_tag").isVisible());
        home.start2native(ApiUrls.getWapHost() + "informationList.html");
        d.settle();
        assertTrue(d.dump(), main.getSupportFragmentManager().findFragmentByTag("four_tag").isVisible());

        home.start2native(ApiUrls.getWapHost() + "login.html");
        d.settle();
        // from_browser marks that the login guide was reached through a web link.
        assertTrue(d.activity(LoginGuideActivity.class).getIntent().getBooleanExtra("from_browser", false));
        d.back();

        // A news detail address opens the in-app browser with that exact address and is_share set.
        String page = ApiUrls.getWapHost() + "newsDetail.html?informationId=2";
        home.start2native(page);
        d.settle();
        Intent browser = d.activity(BrowserActivity.class).getIntent();
        assertEquals(page, browser.getStringExtra("browser_url"));
        assertTrue(browser.getBooleanExtra("is_share", false));
    }
}
