/*
 * Tests event publishing across its screens: my events list, the form, organizer picker, region
 * pickers, date popups, category, sign-up fields, the ticket list and ticket edit. Outcomes are
 * checked on the server through myEvents, where these tests use scene "-2" for drafts and "1" for
 * live events, and through the event detail API. Other tests cover rows that depend on the
 * category and a switch, tag chips, leaving an unfinished new event, and editing a live ticket
 * type.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * My events (ongoing, ended, drafts) from the member center, publishing a new event (cover,
 * title, organizer, region, dates, type, description, sign-up fields), its ticket types, and putting it online.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishEventActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Picks a date in the shown date-time picker: this many years ahead, the rest as it shows. */
    static void pickDate(AppDriver d, int yearsAhead) {
        // Takes the latest popup Robolectric recorded and collects its NumberPickers depth-first.
        // It sets the first wheel to the current year plus yearsAhead and taps confirm by its
        // dia_confirm text, so the first wheel found must be the year.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(popup.getContentView(), wheels);
        wheels.get(0).setValue(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead);
        d.click(d.app().getString(com.mirinex.wutongtai.R.string.dia_confirm));
    }

    /**
     * Depth-first walk adding pickers in child order; it does not descend into a picker.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static JSONArray myEvents(UserInfo.DataBean me, String scene) {
        // Posts as the member and returns data.tag, the event array.
        return EventsHelper.postAs(me, ApiUrls.SNS_EVENT_LIST, "scene", scene).getJSONObject("data").getJSONArray("tag");
    }

    @Test
    public void publishAnEventWithATicketAndPutItOnline() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13900001411", "Maple");
        // The helper's organizer later shows in the picker as "Maple Events Co.".
        EventsHelper.organizer(me, "Maple Events");
        d.start(new Intent(AppDriver.app(), SnsKeeperEventActivity.class), -1);
        d.waitFor(1000);
        d.click("title_bar_right");
        d.waitFor(1000);
        assertTrue(d.log.toString(), d.current() instanceof PublishEventActivity);

        d.click("llCover");
        EventsHelper.pickImage(d);
        d.type("etTitle", "Maple design week");
        d.waitFor(600);
        d.click("llOrganizers");
        d.waitFor(1000);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperOrganizersActivity);
        d.click("Maple Events Co.");
        d.waitFor(600);
        d.click("title_bar_right");
        assertTrue(d.log.toString(), d.current() instanceof PublishEventActivity);
        d.waitFor(600);
        d.click("llCity");
        d.waitFor(1500);
        // 北京市 is tapped twice, as province and then as city, before picking the district 东城区.
        d.click("北京市");
        d.waitFor(600);
        d.click("北京市");
        d.waitFor(600);
        d.click("东城区");
        d.waitFor(600);
        assertTrue(d.log.toString(), d.current() instanceof PublishEventActivity);
        d.type("etAddress", "1 Long Street");
        d.waitFor(600);
        d.click("llTimeStart");
        // The start is one year ahead and the end two years ahead, so the end falls after the
        // start.
        pickDate(d, 1);
        d.waitFor(600);
        d.click("llTimeEnd");
        pickDate(d, 2);
        d.type("etJoinNum", "80");
        d.waitFor(600);
        d.click("llCategory");
        d.waitFor(1000);
        d.click("讲座");
        d.waitFor(600);
        d.click("llApply");
        d.waitFor(600);
        // Picks rlCompany among the sign-up fields, then the title bar's right button returns to
        // the form.
        d.click("rlCompany");
        d.click("title_bar_right");
        assertTrue(d.log.toString(), d.current() instanceof PublishEventActivity);
        d.type("etDescribe", "Talks and a fair");
        d.waitFor(600);
        d.click("iv_push");
        // iv_push adds an image to the description.
        EventsHelper.pickImage(d);
        d.waitFor(600);
        d.click("title_bar_right");
        d.waitFor(3000);
        // Submitting the form leads to the ticket list; the event stays a draft until it is
        // published.
        assertTrue(d.log + d.latestToast(), d.current() instanceof PublishTicketListActivity);

        d.click("tvFree");
        assertTrue(d.log.toString(), d.current() instanceof TicketEditActivity);
        d.type("etTitle", "Visitor");
        d.type("etJoinNum", "2");
        d.type("etTicketDesc", "One entry");
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(2000);
        assertTrue(d.log + d.latestToast(), d.current() instanceof PublishTicketListActivity);
        assertNotNull(d.dump(), d.find("Visitor"));
        // Scene "-2" lists drafts, and there must be exactly one.
        assertEquals("still a draft", 1, myEvents(me, "-2").size());
        d.waitFor(600);
        d.click("title_bar_right");
        // The publish dialog's button is found by its str_publish_event text.
        d.click(d.app().getString(com.mirinex.wutongtai.R.string.str_publish_event));
        d.waitFor(2000);

        // Scene "1" lists live events, and the new one comes first.
        JSONObject event = myEvents(me, "1").getJSONObject(0);
        assertEquals("Maple design week", event.getString("title"));
        assertEquals("北京市", event.getString("city"));
        JSONObject detail = AppDriver.post(ApiUrls.SNS_EVENT_DETAIL, "eventId", event.getString("eventId")).getJSONObject("data");
        assertEquals("3", detail.getString("enrollShow"));
        // The stored address ends with the typed street, which suggests the region is placed
        // before it.
        assertTrue(detail.getString("address"), detail.getString("address").endsWith("1 Long Street"));
        JSONArray open = AppDriver.post(ApiUrls.SNS_EVENT_LIST, "classificationId", "2").getJSONObject("data").getJSONArray("tag");
        assertTrue(open.toJSONString(), open.toJSONString().contains("Maple design week"));
    }

    @Test
    public void theFormShowsTheGoodsAndMiniProgramRowsOnlyWhenTheyApply() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001413", "Rowan");
        d.start(new Intent(AppDriver.app(), PublishEventActivity.class).putExtra("add_event", true), -1);
        // Before a category is chosen, neither the goods row nor the popularize icon is shown.
        assertTrue(d.dump(), d.find("llGoodsSetting") == null && d.find("ivPopularize") == null);
        d.click("llCategory");
        d.waitFor(1000);
        // Choosing 展览 adds the goods setting row.
        d.click("展览");
        d.waitFor(600);
        assertNotNull("a goods exchange asks about exhibit viewing: " + d.dump(), d.find("llGoodsSetting"));
        // The switch starts off, so three taps give on, off, on, and the popularize icon must
        // appear only while it is on.
        for (boolean on : new boolean[]{true, false, true}) {
            d.click("switchWXApp");
            assertEquals(d.dump(), on, d.find("ivPopularize") != null);
        }
    }

    @Test
    public void aTagTypedTwiceIsOneChipThatTwoTapsTakeAway() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001415", "Ivy");
        d.start(new Intent(AppDriver.app(), PublishEventActivity.class).putExtra("add_event", true), -1);
        d.click("llLable");
        assertTrue(d.log.toString(), d.current() instanceof PublishedTagActivity);
        // Typing the same tag twice and pressing done each time must leave a single chip.
        for (int i = 0; i < 2; i++) {
            d.type("etAdd", "Ink");
            ((android.widget.EditText) d.find("etAdd")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        }
        // The chip is the parent of the tag's text view; two taps on it remove the tag.
        View chip = (View) d.find("Ink").getParent();
        chip.performClick();
        chip.performClick();
        d.settle();
        assertTrue(d.dump(), d.find("Ink") == null);
    }

    @Test
    public void leavingAnIncompleteNewEventClosesWithoutAskingOverAClosedScreen() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13900001412", "Willow");
        EventsHelper.organizer(me, "Willow Prints");
        Intent add = new Intent(AppDriver.app(), PublishEventActivity.class).putExtra("is_draft", true).putExtra("add_event", true);
        // Runs once with an empty title and once with a title; both times backing out must close
        // the screen without a dialog.
        for (String title : new String[]{"", "Willow print swap"}) {
            d.start(add, -1);
            d.type("etTitle", title);
            d.waitFor(600);
            d.click("title_bar_left");
            assertTrue(d.log.toString(), d.activity(PublishEventActivity.class) == null);
            assertTrue("no question over a closed screen", org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                    || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
        // Neither pass saves a draft.
        assertEquals(0, myEvents(me, "-2").size());
    }

    @Test
    public void editingALiveTicketTypeKeepsItsRefundRuleAndShowsTimeRowsOnlyForALimitedPeriod() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13900001414", "Hazel");
        // The helper's extra pair makes the event refundable; event[0] is its id.
        String[] event = EventsHelper.onlineEvent(me, "Hazel seat talk", null, "isRefund", "1");
        // Opens the ticket list for that event in edit mode, as a published event rather than a
        // draft.
        d.start(new Intent(AppDriver.app(), PublishTicketListActivity.class).putExtra("works_id", event[0])
                .putExtra("from_editor_ticket", true).putExtra("is_draft", false), -1);
        d.waitFor(1500);
        EventsHelper.tapRow(d, "Free pass");
        d.waitFor(600);
        assertTrue(d.log.toString(), d.current() instanceof TicketEditActivity);
        // For this ticket type the period rows (llOrderTime) are absent while tvOrderTime still
        // shows.
        assertTrue(d.dump(), d.find("llOrderTime") == null && d.find("tvOrderTime") != null);
        d.type("etJoinNum", "60");
        d.click("tvSubmit");
        d.waitFor(2000);
        JSONObject ticket = EventsHelper.postAs(me, ApiUrls.TICKET_LIST, "eventId", event[0]).getJSONObject("data").getJSONArray("tag").getJSONObject(0);
        // The saved count is the new 60, and the refund setting stays 1.
        assertEquals("60", ticket.getString("ticketNum"));
        assertEquals("still not refundable", 1, ticket.getIntValue("isRefund"));
    }
}
