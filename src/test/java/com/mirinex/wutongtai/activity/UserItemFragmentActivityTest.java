/*
 * Drives UserItemFragmentActivity under Robolectric against a server started once for the class,
 * opening it with a "tab_position" extra that picks which personal list is shown. Static helpers
 * seed server state directly through AppDriver.call: publishing works, following members, building
 * an event with three ticket types and signing up for them. Each test creates its data first, then
 * starts the page, waits for it to load, acts through the UI, and checks both the screen and the
 * server's own answer. Each test logs in with a distinct phone number, which keeps its members
 * apart from those of the other tests on the shared server.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal list pages (my works, collections, tickets, services, follows, fans). */
@RunWith(RobolectricTestRunner.class)
public class UserItemFragmentActivityTest {

    /**
     * Runs once before all tests of the class, so every test talks to the same started server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Builds the intent that opens the page on one list. The tests use 1 for works, 2 for
     * collections, 3 for tickets, 4 for services, 5 for follows and 6 for fans; an intent with no
     * extra at all reaches the error path.
     */
    static Intent page(int tab) {
        return new Intent(AppDriver.app(), UserItemFragmentActivity.class).putExtra("tab_position", tab);
    }

    static String[] auth(UserInfo.DataBean member, String... more) {
        // Puts the login pair in front as alternating key and value strings, so more must also
        // hold key/value pairs. For example, two extra strings give six entries: memberId, its
        // value, token, its value, then the two extras.
        String[] all = new String[more.length + 4];
        all[0] = "memberId";
        all[1] = String.valueOf(member.getMemberId());
        all[2] = "token";
        all[3] = member.getToken();
        System.arraycopy(more, 0, all, 4, more.length);
        return all;
    }

    /** Publishes a work as the publish screen sends it and returns its id. */
    static int publish(UserInfo.DataBean member, String title) {
        JSONObject data = new JSONObject();
        data.put("memberId", String.valueOf(member.getMemberId()));
        data.put("token", member.getToken());
        data.put("categoryId", "11");
        JSONObject works = new JSONObject();
        works.put("works_title", title);
        works.put("works_type", 0);
        works.put("copyrightId", "1");
        data.put("works", works);
        // Reads the new id from data.worksId of the reply; a reply without data would make this
        // line throw a NullPointerException.
        return AppDriver.call("works/publish", "data", data.toJSONString()).getJSONObject("data").getIntValue("worksId");
    }

    static void follow(UserInfo.DataBean fan, UserInfo.DataBean member) {
        // Sends the follow by hand rather than through auth, because the follower's id goes under
        // fansId instead of memberId; the fan's own token authorises it, and operate 1 is the
        // follow action.
        AppDriver.call("member/follow", "fansId", String.valueOf(fan.getMemberId()), "token", fan.getToken(),
                "objectId", String.valueOf(member.getMemberId()), "operate", "1");
    }

    static JSONArray followList(UserInfo.DataBean member) {
        // Returns the members this member follows, read from data.toMemberArray; the tests check
        // its size or its first entry's memberId.
        return AppDriver.call("member/followList", auth(member)).getJSONObject("data").getJSONArray("toMemberArray");
    }

    /**
     * An organizer's event online, as the organizer tools make it, with three ticket types: "Free" (valid at once),
     * "Reviewed" (free, sign-ups reviewed) and "Paid" (30). Returns {eventId, Free, Reviewed, Paid} ids.
     */
    static JSONObject event(UserInfo.DataBean organizer, String title) {
        // An organizer record is created first, because the event is published under its
        // organizersId.
        String organizersId = AppDriver.call("organizer/save", auth(organizer, "organizersName", "Studio " + title))
                .getJSONObject("data").getString("organizersId");
        // Unix seconds. The event starts one day from now and ends two days from now (86400
        // seconds each), so it lies in the future while the tests run.
        long now = System.currentTimeMillis() / 1000;
        String eventId = AppDriver.call("event/publish", auth(organizer, "eventTitle", title, "organizersId", organizersId,
                "timeStart", String.valueOf(now + 86400), "timeEnd", String.valueOf(now + 2 * 86400)))
                .getJSONObject("data").getString("eventId");
        JSONObject ids = new JSONObject();
        ids.put("eventId", eventId);
        // Each row is {title, isfree, ticketAudit, ticketPrice}. Free is isfree 1 with no audit,
        // Reviewed is isfree 1 with audit 1, and Paid is isfree 2 at price 30; ticketNum is sent
        // as 0 for all three.
        String[][] types = {{"Free", "1", "0", ""}, {"Reviewed", "1", "1", ""}, {"Paid", "2", "0", "30"}};
        for (String[] t : types) {
            // Stores each ticket id under its title, which is the key signUp later looks up.
            ids.put(t[0], AppDriver.call("ticket/save", auth(organizer, "eventId", eventId, "ticketTitle", t[0],
                    "isfree", t[1], "ticketAudit", t[2], "ticketPrice", t[3], "ticketNum", "0"))
                    .getJSONObject("data").getString("ticketId"));
        }
        // Sent only after all three tickets are saved, with scene 0.
        AppDriver.call("ticket/intoEvent", auth(organizer, "eventId", eventId, "scene", "0"));
        return ids;
    }

    /** Signs up for a ticket type as the sign-up form sends it (joinFree or joinPay). */
    static JSONObject signUp(UserInfo.DataBean member, JSONObject event, String type, String path) {
        // The type must be a key of the event helper's result (Free, Reviewed or Paid), and path
        // picks the free or paid endpoint; the contact name and phone are fixed.
        return AppDriver.call(path, auth(member, "eventId", event.getString("eventId"), "ticketId", event.getString(type),
                "memberName", "Ning Wu", "phone", "13812000999"));
    }

    /** How many shown text views read exactly this. */
    static int shown(AppDriver d, String text) {
        // Counts matches in a depth-first walk that starts from every window root the driver
        // reports.
        int count = 0;
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>(d.roots());
        while (!todo.isEmpty()) {
            android.view.View v = todo.pop();
            // Skipping an invisible view skips its whole subtree too, because its children are
            // never pushed; text inside a hidden tab is therefore not counted.
            if (v.getVisibility() != android.view.View.VISIBLE) {
                continue;
            }
            // The match is exact and case-sensitive against the displayed text.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                count++;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.push(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return count;
    }

    @Test
    public void myWorksListsMineAndALongPressDeletesOne() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13812000101", "Wen");
        publish(me, "Oak lamp");
        d.start(page(1), -1);
        d.waitFor(2000);
        // A long press on the row opens the menu; Delete and then the confirming OK must be
        // clicked in that order.
        d.longPress(d.find("Oak lamp"));
        d.click("Delete");
        d.click("OK");
        d.waitFor(1500);
        // Checks the list on screen and the server's list, so a row hidden only locally would
        // still fail the second check.
        assertNull(d.dump(), d.find("Oak lamp"));
        assertEquals(0, AppDriver.call("works/userList", "memberId", String.valueOf(me.getMemberId()))
                .getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void anEmptyWorksListOffersToPublishAndTheTitleButtonPublishes() {
        AppDriver d = new AppDriver();
        d.loginAs("13812000102", "Yan");
        d.start(page(1), -1);
        d.waitFor(2000);
        // With no works, the refresh button is relabelled to publish, and both it and the title
        // bar's right button lead to the publish screen.
        assertEquals("Publish now", ((TextView) d.find("btn_refresh")).getText().toString());
        d.click("btn_refresh");
        assertTrue(d.log.toString(), d.current() instanceof PublishedWorksActivity);
        // Returns to the list before trying the second entry point.
        d.back();
        d.waitFor(600);
        d.click("title_bar_right");
        assertTrue(d.log.toString(), d.current() instanceof PublishedWorksActivity);
    }

    @Test
    public void myCollectedWorksAndUncollectingInTheDetailRemovesOne() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean author = d.loginAs("13812000103", "Tao");
        int work = publish(author, "Linen chair");
        UserInfo.DataBean me = d.loginAs("13812000104", "Qiu");
        // The second member collects the work through the API, so only the uncollect goes through
        // the UI.
        AppDriver.call("works/collect", auth(me, "objectId", String.valueOf(work), "operate", "1"));
        d.start(page(2), -1);
        d.waitFor(2000);
        // Opens the detail from the cover, uncollects it there, then goes back, to check that the
        // list drops the work on return.
        d.click("ivFace");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof WorksDetailsActivity);
        d.click("ivCollec");
        d.waitFor(1500);
        d.back();
        d.waitFor(1500);
        assertNull(d.dump(), d.find("Linen chair"));
    }

    /**
     * Removes a collected event from inside its detail, then collects another event and comes
     * back; the last assertion checks that this refresh does not bring back the first event.
     */
    @Test
    public void anUncollectedEventStaysGoneWhenAnotherEventIsCollected() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean organizer = d.loginAs("13812000114", "Organizer Fu");
        String spring = event(organizer, "Spring show").getString("eventId");
        String autumn = event(organizer, "Autumn show").getString("eventId");
        UserInfo.DataBean me = d.loginAs("13812000115", "Dai");
        // Only the spring event is collected at the start, with scene 1.
        AppDriver.call("event/collect", auth(me, "eventId", spring, "scene", "1"));
        d.start(page(2), -1);
        d.waitFor(1500);
        // Switches the collections page to its events tab.
        d.click("Events");
        d.waitFor(1500);
        d.tap(d.find("Spring show"));
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof SnsEventDetailActivity);
        d.click("layoutCollect");
        d.waitFor(1500);
        d.back();
        assertNull(d.dump(), d.find("Spring show"));
        // Opens the autumn event's detail directly, passing its id under works_id.
        d.start(new Intent(AppDriver.app(), SnsEventDetailActivity.class).putExtra("works_id", autumn), -1);
        d.waitFor(1500);
        d.click("layoutCollect");
        d.waitFor(1500);
        d.back();
        assertNull("the event I removed does not come back", d.find("Spring show"));
    }

    @Test
    public void myTicketsSignUpsUnderReviewAndOrderVouchers() {
        AppDriver d = new AppDriver();
        // The organizer creates the event; the member who logs in next signs up for all three
        // ticket types.
        JSONObject fair = event(d.loginAs("13812000110", "Organizer Gu"), "Winter fair");
        UserInfo.DataBean me = d.loginAs("13812000111", "Ning");
        signUp(me, fair, "Free", "ticket/joinFree");
        signUp(me, fair, "Reviewed", "ticket/joinFree");
        signUp(me, fair, "Paid", "ticket/joinPay");
        d.start(page(3), -1);
        d.waitFor(2000);
        d.tap(d.find("Winter fair"));
        d.waitFor(1500);
        // A valid free sign-up opens the apply-success screen.
        assertTrue(d.log.toString(), d.current() instanceof SnsApplySuccessActivity);
        d.back();
        // The count covers visible text views only, so it reflects what the current tab shows; the
        // paid sign-up turns up later under Order vouchers as Unpaid.
        assertEquals(1, shown(d, "Winter fair"));
        d.click("Under review");
        d.waitFor(2000);
        assertEquals("the reviewed sign-up joins the list", 2, shown(d, "Winter fair"));
        d.click("Order vouchers");
        d.waitFor(2000);
        assertNotNull(d.dump(), d.find("Unpaid"));
        // Tapping an unpaid voucher opens the order detail.
        d.tap(d.find("Unpaid"));
        assertTrue(d.log.toString(), d.current() instanceof OrderDetailActivity);
    }

    @Test
    public void myServicesListTheOnesIAppliedForAndOpenTheirPage() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13812000105", "Su");
        // Applies for service 2 through the API; the page then shows its type, and tapping the
        // name opens a browser screen.
        AppDriver.call("service/apply", auth(me, "serviceId", "2"));
        d.start(page(4), -1);
        d.waitFor(2000);
        assertEquals("Enterprise service", ((TextView) d.find("tvType")).getText().toString());
        d.click("tvName");
        assertTrue(d.log.toString(), d.current() instanceof BrowserActivity);
    }

    @Test
    public void followsShowTheirNewWorksAndUnfollowingADesigner() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean designer = d.loginAs("13812000106", "Lin");
        publish(designer, "Glass vase");
        // A work by a member who is not followed gives the follows list something it must leave
        // out.
        publish(d.loginAs("13812000112", "Stranger"), "Not followed");
        UserInfo.DataBean me = d.loginAs("13812000107", "Hua");
        follow(me, designer);
        d.start(page(5), -1);
        d.waitFor(2000);
        assertNotNull(d.dump(), d.find("Glass vase"));
        assertNull(d.find("Not followed"));
        d.click("Designers");
        d.waitFor(2000);
        // tvWith shows the follow state; a click toggles it from Following to + Follow, and the
        // server's follow list is then checked to be empty.
        assertEquals("Following", ((TextView) d.find("tvWith")).getText().toString());
        d.click("tvWith");
        d.waitFor(1500);
        assertEquals("+ Follow", ((TextView) d.find("tvWith")).getText().toString());
        assertEquals(0, followList(me).size());
        // Goes back to the works tab by its string resource label, then a pull swipe on the row
        // reloads the list.
        d.click(d.app().getString(com.mirinex.wutongtai.R.string.user_works));
        d.waitFor(600);
        d.swipe(d.find("Glass vase"), true);
        d.waitFor(2000);
        assertNull("a pull after unfollowing empties the list: " + d.dump(), d.find("Glass vase"));
    }

    @Test
    public void myFansAndFollowingOneBack() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean fan = d.loginAs("13812000108", "Fan");
        UserInfo.DataBean me = d.loginAs("13812000109", "Bo");
        // The fan follows this member, so the fans tab lists the fan; tapping tvWith follows the
        // fan back.
        follow(fan, me);
        d.start(page(6), -1);
        d.waitFor(2000);
        assertNotNull(d.dump(), d.find("Fan"));
        d.click("tvWith");
        d.waitFor(1500);
        assertEquals("Following", ((TextView) d.find("tvWith")).getText().toString());
        // The follow-back is confirmed on the server as the first entry of this member's follow
        // list.
        assertEquals(fan.getMemberId(), followList(me).getJSONObject(0).getIntValue("memberId"));
    }

    @Test
    public void aPageThatIsNotThereClosesWithAHint() {
        AppDriver d = new AppDriver();
        d.loginAs("13812000113", "Ge");
        // With no tab_position extra, the page shows a Data error toast and closes, which the
        // driver log records.
        d.start(new Intent(AppDriver.app(), UserItemFragmentActivity.class), -1);
        assertEquals("Data error", d.latestToast());
        assertTrue(d.log.toString(), d.log.contains("closed UserItemFragmentActivity"));
    }
}
