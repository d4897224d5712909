/*
 * Drives the main screen's discovery tab against the local test server and checks its works grid.
 * The checks cover the category, works-type and sort filters, the reload of a list that started
 * empty, the apply screen's waiting status, like counts from the detail screen against an
 * unrelated like event, and paging. The class setup publishes two works from one member. Each test
 * then calls discovery as a different member and gets back a driver already on the discovery tab.
 * Works published by one test stay on the shared server, so the assertions look for specific
 * titles rather than totals.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.activity.FindFilterActivity;
import com.mirinex.wutongtai.activity.MainActivity;
import com.mirinex.wutongtai.activity.WorksApplyActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.event.ZanEvent;
import com.mirinex.wutongtai.util.EventBusHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discovery tab's works grid, its hot labels and its filters; the look status and like rules. */
@RunWith(RobolectricTestRunner.class)
public class FindWorksFragmentTest {

    /**
     * Runs once for the class. The two works differ in category code (11 and 22) and in the fifth
     * argument (1 and 2), and the category and works-type tests rely on this to keep one work and
     * drop the other.
     */
    @BeforeClass
    public static void works() {
        WorksHelper.publish("13860000001", "Fay", "FW linen coat", 11, 1, false);
        WorksHelper.publish("13860000001", "Fay", "FW desk lamp", 22, 2, false);
    }

    /** Logged in as that member, the main screen with the discovery tab shown. */
    public static AppDriver discovery(String phone) {
        // Each call builds a new driver. The display name is derived from the phone's tail: for
        // 13860000002, substring(9) is "02", so the name ends in "02".
        AppDriver d = WorksHelper.driver();
        d.loginAs(phone, "Gus" + phone.substring(9));
        d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        d.answerPermissions(true);
        d.waitFor(3000);
        // The update offer appears only when start-up offers one, so its close button is clicked
        // only when it is found.
        if (d.find("ivClose") != null) {
            d.click("ivClose"); // the update offer
        }
        // tab2Layout is the discovery tab. The wait lets its first page load before callers look
        // for cards.
        d.click("tab2Layout");
        d.waitFor(2500);
        return d;
    }

    @Test
    public void discoveryShowsWorksAndHotLabelsAndFiltersByCategory() {
        AppDriver d = discovery("13860000002");
        // The dump quotes each text, so a quote followed by "FW " means a card whose title starts
        // with the seed prefix is shown. The dump doubles as the failure message.
        assertTrue(d.dump(), d.dump().contains("\"FW "));
        // This hot label comes from the server's own data, not from the works published here.
        assertNotNull("a hot label of the seed", d.find("椅子"));

        // The category opens the separate filter activity. Choosing an entry returns to the tab
        // with the list reloaded for that category.
        d.click("tvCategory");
        assertTrue(d.current() instanceof FindFilterActivity);
        d.waitFor(1500);
        d.click("家居");
        d.waitFor(2000);
        // The chosen category's name replaces the label's text.
        assertEquals("家居", ((TextView) d.find("tvCategory")).getText().toString());
        assertNotNull(d.dump(), d.find("FW desk lamp"));
        assertNull(d.find("FW linen coat"));

        d.waitFor(600);
        d.click("tvCategory");
        d.waitFor(1500);
        d.click("服装");
        d.waitFor(2000);
        // The coat has category code 11, which the server files under 服装 as a sub-category, so
        // choosing the parent category still lists it.
        assertNotNull("a work of a sub-category of 服装\n" + d.dump(), d.find("FW linen coat"));
        assertNull(d.find("FW desk lamp"));
    }

    @Test
    public void aListThatStartedEmptyReloadsOnAPullAndShowsAWorkPublishedMeanwhile() {
        // hideWorks hides the server's works and returns a Runnable that puts them back. Running
        // it in finally restores them even when the empty-state assertion fails, so later tests
        // still see the works.
        Runnable putBack = standin.server.TestMembers.hideWorks(AppDriver.startServer());
        AppDriver d;
        try {
            d = discovery("13860000007");
            assertNotNull(d.dump(), d.find("No data yet"));
        } finally {
            putBack.run();
        }
        // Published after the empty list was shown, so it can appear only if the pull reloads the
        // list.
        WorksHelper.publish("13860000001", "Fay", "FW first cup", 11, 1, false);
        // The advert covers the screen, so it is closed before the swipe.
        d.click("ivCloseAdv"); // the advert over the screen
        d.swipe(d.find("pullLoadMoreRecyclerView"), true);
        d.waitFor(2000);
        assertNotNull("the header of hot labels is the first item shown, so the pull is on\n" + d.dump(), d.find("FW first cup"));
    }

    @Test
    public void sortAndTypeFiltersReachTheServer() {
        AppDriver d = discovery("13860000003");
        // tvWworksType opens the works-type menu. Articles is works type 2, the lamp's type, so
        // the coat (type 1) drops out.
        d.click("tvWworksType");
        d.click("Articles");
        d.waitFor(2000);
        assertNotNull(d.dump(), d.find("FW desk lamp"));
        assertNull("works type 2 only", d.find("FW linen coat"));

        d.click("tvSort");
        d.click("Most popular");
        d.waitFor(2000);
        // lastParams holds the parameters of the latest request the test server saw. Most popular
        // is sent as sort "worksort", and the type filter chosen earlier is still sent with it.
        assertEquals("worksort", AppDriver.startServer().lastParams().get("sort"));
        assertEquals("2", AppDriver.startServer().lastParams().get("worksType"));
    }

    @Test
    public void applyingFromTheFirstCardMarksItWaiting() {
        // Published with the last flag true, unlike the other works. Clicking its face opens the
        // apply screen rather than the detail screen.
        WorksHelper.publish("13860000001", "Fay", "FW hidden sketch", 31, 1, true);
        AppDriver d = discovery("13860000004");
        WorksHelper.clickIn(d, "FW hidden sketch", "ivFace");
        assertTrue(d.dump(), d.current() instanceof WorksApplyActivity);
        // tv1 sends the application, and the app then returns to the main screen.
        d.click("tv1");
        d.waitFor(1500);
        assertTrue(d.current() instanceof MainActivity);

        d.waitFor(600);
        // Opening the same card again must show the waiting text, so the card's look status was
        // updated after the application.
        WorksHelper.clickIn(d, "FW hidden sketch", "ivFace");
        assertEquals("the first card's look status follows: the apply screen now says it waits",
                d.activity(WorksApplyActivity.class).getString(R.string.str_look_apply_waiting),
                ((TextView) d.find("tvDescribe")).getText().toString());
    }

    @Test
    public void aLikeInTheDetailCountsOnTheCardButAnOrganizerFollowDoesNot() {
        // Published fresh so its like count starts at zero, which makes the later count exactly 1.
        WorksHelper.publish("13860000001", "Fay", "FW silk tie", 11, 1, false);
        AppDriver d = discovery("13860000005");
        WorksHelper.clickIn(d, "FW silk tie", "ivFace");
        assertTrue(d.current() instanceof WorksDetailsActivity);
        d.waitFor(1500);
        d.click("ivZan");
        d.waitFor(1500);
        d.back();
        // The card is looked up again after back. Its count reads 1 only if the like made in the
        // detail screen reached the list.
        TextView count = (TextView) WorksHelper.card(d, "FW silk tie").findViewById(R.id.tvZanCount);
        assertEquals("1", count.getText().toString());

        // A ZanEvent with these arguments must not change the card. The count has to stay at 1.
        EventBusHolder.getEventBus().post(new ZanEvent(1, "3")); // as following an organizer posts it
        // settle lets the event delivery and any resulting view work run before the count is read.
        d.settle();
        assertEquals("1", ((TextView) WorksHelper.card(d, "FW silk tie").findViewById(R.id.tvZanCount)).getText().toString());
    }

    @Test
    public void moreWorksComePageByPage() {
        // Eleven works of type 3 (Reprints), one more than a first page of ten holds, so a second
        // page exists.
        for (int i = 1; i <= 11; i++) {
            WorksHelper.publish("13860000001", "Fay", "FW reprint " + i, 32, 3, false);
        }
        AppDriver d = discovery("13860000006");
        d.click("tvWworksType");
        d.click("Reprints");
        d.waitFor(2000);
        MainActivity main = d.activity(MainActivity.class);
        // The discovery tab is the main activity's fragment tagged two_tag, and the works list is
        // its child tagged one_tag.
        FindWorksFragment works = (FindWorksFragment) main.getSupportFragmentManager().findFragmentByTag("two_tag")
                .getChildFragmentManager().findFragmentByTag("one_tag");
        // 11 is one hot-label header plus the first page of ten works.
        assertEquals("the hot labels and the first ten", 11, ((com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView) d.find("pullLoadMoreRecyclerView"))
                .getRecyclerView().getAdapter().getItemCount());
        // Called directly because this test never scrolls the list. It must request pageIndex 2.
        works.onLoadMore(); // what scrolling to the end does
        d.waitFor(2000);
        // At least 12 because the second page adds at least the eleventh reprint to the header and
        // the first ten.
        assertTrue(((com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView) d.find("pullLoadMoreRecyclerView"))
                .getRecyclerView().getAdapter().getItemCount() >= 12);
        assertEquals("2", AppDriver.startServer().lastParams().get("pageIndex"));
    }
}
