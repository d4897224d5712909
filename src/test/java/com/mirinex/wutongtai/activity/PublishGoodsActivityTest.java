/*
 * Drives the goods screens end to end under Robolectric against a local server, checking each
 * outcome on screen and again through direct API posts. Each test logs in under its own phone
 * number, opens a screen by Intent through AppDriver, then asserts on toasts, the current
 * activity, or views found by id or visible text. Helpers fill the goods form, send a finger tap
 * to a RecyclerView row, and read resource strings. The event test runs an organizer driver and a
 * visitor driver against the same server data, so its steps must run in order: library goods are
 * added and approved, the visitor applies, the organizer approves the request, and only then can
 * the visitor open, collect and buy.
 */
package com.mirinex.wutongtai.activity;

import static com.mirinex.wutongtai.activity.PublishedWorksActivityTest.picture;
import static com.mirinex.wutongtai.activity.PublishedWorksActivityTest.pick;
import static com.mirinex.wutongtai.AppDriver.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The goods library, an event's goods (organizer and visitor), goods-view requests. */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsActivityTest {

    /**
     * Runs before every test so the shared rapid-click state from an earlier test cannot swallow
     * this test's first clicks.
     */
    @org.junit.Before
    public void forgetLastClick() {
        PublishedWorksActivityTest.forgetRapidClick();
    }

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test posts to the server.
        AppDriver.startServer();
    }

    /** Fills the goods form: name, one detail picture, category 服装/女装, number. */
    private static void fillGoods(AppDriver d, String name, String number) throws IOException {
        d.type("etTitle", name);
        // Calls the picture-grid handler directly with no view and position -1, which opens the
        // picker the same way a tap on the add cell does.
        d.activity(PublishGoodsActivity.class).onItemClick(null, -1);
        // Lets the picker activity start, because pick asserts that the current activity is the
        // picker grid.
        d.settle();
        pick(d, picture("g1.png", 40, 40));
        d.click("rlCategory");
        // Gives the category screen time to load its list before it is searched by text.
        d.waitFor(1500);
        assertTrue(d.dump(), d.click("服装"));
        d.click("女装");
        // Confirms the category screen, which returns to the goods form.
        d.click("title_bar_right");
        // The number is typed last so each caller decides whether it passes the number rule.
        d.type("etGoodsNum", number);
    }

    /** Taps (or long-presses) the list row showing this text as a finger does: the lists here read gestures, not clicks. */
    static void touchRow(AppDriver d, String text, boolean longPress) {
        android.view.View row = d.find(text);
        assertNotNull(d.dump(), row);
        // Climbs from the matched text view to the row that is a direct child of the list, so the
        // text must sit inside a RecyclerView.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) row.getParent();
        // getLeft and getTop are relative to the parent, which is the list here, so this is the
        // row's centre in the list's own coordinates; a row at left 0 and width 720 gives x 360.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // The list gets raw DOWN and UP events rather than a click, since its rows react to
        // gestures.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holds the press for 800 ms, longer than Android's default long-press timeout of 500
            // ms, before the UP event.
            d.waitFor(800);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs pending main-thread work so whatever the gesture started has happened before the
        // caller asserts.
        d.settle();
    }

    private static String str(int id) {
        // Toasts are compared against the app's own resource text rather than literals, so the
        // tests follow the current strings.
        return AppDriver.app().getString(id);
    }

    @Test
    public void addGoodsToMyLibraryFromTheMemberCentreWithTheNumberAndLinkRules() throws IOException {
        AppDriver d = new AppDriver();
        // The returned member id and token are used later to read the saved goods straight from
        // the server.
        UserInfo.DataBean me = d.loginAs("13822000001", "Supplier");
        // member centre footer "goods house"
        d.start(new Intent(AppDriver.app(), KeeperGoodsHouseActivity.class).putExtra("from_keeper", true), -1);
        d.waitFor(1500);
        // The right title-bar button of the goods library opens the publish screen.
        d.click("title_bar_right");
        assertTrue(d.log.toString(), d.current() instanceof PublishGoodsActivity);
        // "A-12" contains a hyphen and is rejected by the number check on the first submit.
        fillGoods(d, "Oak stool", "A-12");
        d.click("btnSubmit");
        assertEquals(str(R.string.str_goods_num_error), d.latestToast());
        d.type("etGoodsNum", "A12");
        // A 31-character logo name is rejected; the field is cleared again before the next check.
        d.type("etLogoName", "1234567890123456789012345678901");
        d.click("btnSubmit");
        assertEquals(str(R.string.hint_logo_name_error), d.latestToast());
        d.type("etLogoName", "");
        // A buy link on another host is refused with the link error.
        d.type("etBuyUrl", "http://elsewhere.example/x");
        d.click("btnSubmit");
        assertEquals(str(R.string.str_link_d2b_error_msg), d.latestToast());
        // With the link cleared, the form finally passes every check and is submitted.
        d.type("etBuyUrl", "");
        d.click("btnSubmit");
        // Waits for the picture upload and the save request to finish.
        d.waitFor(3000);

        // A successful save closes the publish screen and returns to the library, which then lists
        // the new goods.
        assertNull(d.log + d.dump(), d.activity(PublishGoodsActivity.class));
        assertNotNull(d.dump(), d.find("Oak stool"));
        // Reads the library from the server; index 0 is taken because this member has saved only
        // this one item.
        JSONObject item = post(ApiUrls.GOODS_HOUSE_LIST, "memberId", String.valueOf(me.getMemberId()), "token", me.getToken())
                .getJSONObject("data").getJSONArray("tag").getJSONObject(0);
        assertEquals("A12", item.getString("goodsNum"));
        assertEquals("the category, not the title", "女装", item.getString("categoryName"));
        // The cover URL must point at an uploaded file, showing the picked picture was uploaded
        // and used as the cover.
        assertTrue(item.getString("coverUrl"), item.getString("coverUrl").contains("/files/"));
    }

    @Test
    public void editKeepsTheLastPictureCaption() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13822000002", "Captioner");
        // A picture URL under the server's files path, embedded in the goods description below.
        String pic = AppDriver.startServer().baseUrl() + "/files/goods.png";
        // Saves the goods by API with three description blocks: text, picture, then a closing text
        // caption.
        JSONObject saved = post(ApiUrls.PUBLISH_GOODS, "memberId", String.valueOf(me.getMemberId()), "token", me.getToken(),
                "goodsName", "Lamp", "goodsNum", "L1", "categoryId", "22", "categoryName", "灯具", "isOpen", "1",
                "goodsDesc", "[{\"type\":\"1\",\"content\":\"intro\"},{\"type\":\"2\",\"content\":\"" + pic
                        + "\"},{\"type\":\"1\",\"content\":\"last caption\"}]");
        String goodsId = saved.getJSONObject("data").getString("goodsId");
        // goods house -> long press -> edit
        d.start(new Intent(AppDriver.app(), PublishGoodsActivity.class).putExtra("from_keeper", true).putExtra("works_id", goodsId), 102);
        d.waitFor(1500);
        // The first text block of the description fills the description field.
        assertEquals(d.latestToast() + d.dump(), "intro", ((android.widget.TextView) d.find("etGoodsDesc")).getText().toString());
        // Submits without changes; the closing caption after the picture must survive this resave.
        d.click("btnSubmit");
        d.waitFor(2000);
        JSONObject info = post(ApiUrls.GOODS_INFO, "memberId", String.valueOf(me.getMemberId()), "token", me.getToken(), "goodsId", goodsId);
        assertTrue(info.toString(), info.getJSONObject("data").getJSONArray("goodsDesc").toString().contains("last caption"));
    }

    @Test
    public void organizerShowsLibraryGoodsAtTheEventApprovesThemAndAVisitorAppliesThenViewsAndCollects() throws IOException {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13822000003", "Organizer");
        String m = String.valueOf(org.getMemberId());
        String t = org.getToken();
        // Creates an organizer record whose id ties the event and the visitor's filter together.
        String organizersId = post(ApiUrls.SAVE_ORGANIZERS, "memberId", m, "token", t, "organizersName", "Fair Co")
                .getJSONObject("data").getString("organizersId");
        // Publishes an event with goods ordering switched on, so goods can be attached to it.
        String eventId = post(ApiUrls.PUBLISH_EVENT, "memberId", m, "token", t, "scene", "1", "eventTitle", "Design fair",
                "organizersId", organizersId, "categoryId", "1", "isOrderGoods", "1").getJSONObject("data").getString("eventId");
        // The buy link already has a query string, which decides how the member id is appended at
        // the end of the test.
        String goodsId = post(ApiUrls.PUBLISH_GOODS, "memberId", m, "token", t, "goodsName", "Vase", "goodsNum", "V7",
                "categoryName", "家具", "buyUrl", "http://goods.example/vase?id=7", "goodsDesc", "[]").getJSONObject("data").getString("goodsId");

        // event menu -> goods: pick from my library
        d.start(new Intent(AppDriver.app(), SnsKeeperGoodsActivity.class).putExtra("works_id", eventId), -1);
        d.waitFor(1500);
        // Opens the organizer's own goods library to choose goods for the event.
        d.click("tvHouse");
        d.waitFor(1500);
        assertTrue(d.dump(), d.find("ivCheck") != null);
        // Checks the single library row directly on its check view.
        d.find("ivCheck").performClick();
        // Confirming the choice returns to the event's goods list, which must now show the vase.
        d.click("title_bar_right");
        d.waitFor(2000);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperGoodsActivity);
        assertNotNull(d.dump(), d.find("Vase"));
        // the row -> detail in review mode -> approve
        d.click("Vase");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof ExhibitionGoodsDetailActivity);
        // In the organizer's review mode the collect button acts as approve and asks for
        // confirmation first.
        d.click("tvCollect");
        PublishedWorksActivityTest.confirm(d);
        d.waitFor(1500);

        // a visitor: the event's goods -> tap -> request to view
        AppDriver v = new AppDriver();
        UserInfo.DataBean visitor = v.loginAs("13822000004", "Visitor");
        v.start(new Intent(AppDriver.app(), ExhibitionGoodsActivity.class).putExtra("works_id", eventId).putExtra("filter_id", organizersId), -1);
        v.waitFor(2000);
        assertNotNull(v.dump(), v.find("Vase"));
        // A tap before any request is approved leads to the view-request form instead of the
        // detail.
        touchRow(v, "Vase", false);
        v.waitFor(1500);
        assertTrue(v.log.toString(), v.current() instanceof ApplyCheckActivity);
        assertNull("logged in: no SMS code row", v.find("rlCode"));
        v.type("etName", "Vi");
        v.type("etPhone", "13822000004");
        // The image code is read from the driver for the form now on screen.
        v.type("etImgCode", v.imageCode(v.current()));
        v.click("tvSubmit");
        v.waitFor(1500);
        // Sending the request shows the pending-status toast and goes back to the event's goods
        // list.
        assertEquals(str(R.string.goods_look_status_0), v.latestToast());
        assertTrue(v.log.toString(), v.current() instanceof ExhibitionGoodsActivity);
        // while the request waits, a tap tells so
        v.waitFor(600);
        touchRow(v, "Vase", false);
        v.waitFor(1500);
        // While the request is pending, a tap shows a dialog instead of opening anything; back
        // closes it.
        assertEquals(str(R.string.hint_apply_check), PublishedWorksActivityTest.dialogMessage());
        v.back();
        // the organizer approves it in its look list
        JSONObject look = post(ApiUrls.SNS_KEEPER_ORGANIZERS, "memberId", m, "token", t, "eventId", eventId, "scene", "0")
                .getJSONObject("data").getJSONArray("tag").getJSONObject(0);
        // Approves it with scene 1; code 1 is the server's success answer.
        assertEquals(1, post(ApiUrls.APPLY_REVIEW, "memberId", m, "token", t, "eventId", eventId, "applyId", look.getString("applyId"),
                "scene", "1").getIntValue("code"));
        v.waitFor(600);
        // After approval the same tap opens the goods detail.
        touchRow(v, "Vase", false);
        v.waitFor(1500);
        assertTrue(v.log.toString(), v.current() instanceof ExhibitionGoodsDetailActivity);
        assertEquals("Vase", ((android.widget.TextView) v.find("tvName")).getText().toString());
        v.click("tvCollect");
        v.waitFor(1500);
        // After collecting, the button text switches to the collected label.
        assertEquals(str(R.string.user_collect_ok), ((android.widget.TextView) v.find("tvCollect")).getText().toString());
        // buy: the shop page of the link, with the member
        v.waitFor(600);
        // The buy button opens the in-app browser on the goods link.
        v.click("tvReport");
        assertTrue(v.log.toString(), v.current() instanceof BrowserActivity);
        // The member id is joined with "&" because the link already has "?id=7"; for member 5 it
        // becomes "?id=7&memberId=5".
        assertEquals("http://goods.example/vase?id=7&memberId=" + visitor.getMemberId(),
                v.current().getIntent().getStringExtra("browser_url"));
        // The visitor's collection list on the server must now hold exactly this one goods.
        assertEquals(1, post(ApiUrls.USER_COLLECTION_GOODS, "memberId", String.valueOf(visitor.getMemberId()), "token", visitor.getToken())
                .getJSONObject("data").getJSONArray("tag").size());
    }

    /** The image code key ApplyCheckActivity got: the person reads the code made for it in the stand-in's log. */
    static String codeKey(AppDriver d) {
        java.lang.reflect.Field field;
        try {
            // Reads the private key field of whatever activity is current, so the caller must be
            // on ApplyCheckActivity.
            field = ApplyCheckActivity.class.getDeclaredField("imgCodeKey");
            field.setAccessible(true);
            return (String) field.get(d.current());
        } catch (ReflectiveOperationException e) {
            // Rewraps reflection failures as unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
