/*
 * Exercises an event's goods list from the viewpoints of organizer, suppliers and visitors,
 * building each event and its goods through direct API posts before driving the screens. The event
 * helper returns an array whose slots the other helpers read by index: 0 eventId, 1 organizersId,
 * 2 and 3 the organizer's memberId and token. Tests cover filtering by exhibitor and keyword, a
 * logged-out guest who asks to view and logs in with an SMS code, a rejected item with a refused
 * request, and deleting from the goods library. Each test uses its own phones because one server
 * runs for the whole class.
 */
package com.mirinex.wutongtai.activity;

import static com.mirinex.wutongtai.activity.PublishGoodsActivityTest.touchRow;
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
import com.mirinex.wutongtai.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** An event's goods by exhibitor and keyword, the view request of a guest, review, library. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionGoodsActivityTest {

    /**
     * Kept to read the SMS and image codes the server issued.
     */
    private static StandInServer server;

    @org.junit.Before
    public void forgetLastClick() {
        // Calls PublishedWorksActivityTest's reset before every test, since each test starts
        // clicking soon after the previous one ended.
        PublishedWorksActivityTest.forgetRapidClick();
    }

    @BeforeClass
    public static void server() {
        server = AppDriver.startServer();
    }

    /** An event published by its organizer, as the publish-event screen sends it: {eventId, organizersId, memberId, token}. */
    private static String[] event(AppDriver d, String phone) {
        // Names follow the phone: Org plus the part from index 7, so 13833000001 becomes Org0001;
        // goods() does the same with Sup, which is how the filter test can click Sup0003.
        UserInfo.DataBean org = d.loginAs(phone, "Org" + phone.substring(7));
        String m = String.valueOf(org.getMemberId());
        String t = org.getToken();
        String organizersId = post(ApiUrls.SAVE_ORGANIZERS, "memberId", m, "token", t, "organizersName", "Fair " + phone)
                .getJSONObject("data").getString("organizersId");
        String eventId = post(ApiUrls.PUBLISH_EVENT, "memberId", m, "token", t, "scene", "1", "eventTitle", "Fair",
                "organizersId", organizersId, "categoryId", "1", "isOrderGoods", "1").getJSONObject("data").getString("eventId");
        return new String[]{eventId, organizersId, m, t};
    }

    /** A supplier's goods item added to the event; approved by the organizer when asked. Its goodsId. */
    private static String goods(AppDriver d, String[] event, String phone, String name, String buyUrl, boolean approve) {
        UserInfo.DataBean me = d.loginAs(phone, "Sup" + phone.substring(7));
        String m = String.valueOf(me.getMemberId());
        String goodsId = post(ApiUrls.PUBLISH_GOODS, "memberId", m, "token", me.getToken(), "goodsName", name, "goodsNum", "N1",
                "isOpen", "1", "buyUrl", buyUrl, "goodsDesc", "[]").getJSONObject("data").getString("goodsId");
        post(ApiUrls.ADD_GOODS_TO_EVENT, "memberId", m, "token", me.getToken(), "eventId", event[0], "goodsId", goodsId);
        if (approve) {
            // Takes row 0 of the organizer's event-goods list as the item just added and approves
            // it through O0 with that row's apId; the helper relies on that ordering.
            JSONObject row = post(ApiUrls.SNS_KEEPER_EVENT_GOODS, "memberId", event[2], "token", event[3], "eventId", event[0])
                    .getJSONObject("data").getJSONArray("tag").getJSONObject(0);
            post(ApiUrls.O0, "memberId", event[2], "token", event[3], "apId", row.getString("apId"), "scene", "1");
        }
        return goodsId;
    }

    private static Intent goodsList(String[] event) {
        // The event id travels as works_id and the organizer id as filter_id.
        return new Intent(AppDriver.app(), ExhibitionGoodsActivity.class).putExtra("works_id", event[0]).putExtra("filter_id", event[1]);
    }

    @Test
    public void filterByExhibitorThenByKeyword() {
        AppDriver d = new AppDriver();
        String[] event = event(d, "13833000001");
        // Two items from supplier 0003 and one from 0002, so the exhibitor filter has something to
        // drop.
        goods(d, event, "13833000003", "Cup", "", true);
        goods(d, event, "13833000003", "Saucer", "", true);
        goods(d, event, "13833000002", "Teapot", "", true);
        d.loginAs("13833000004", "Looker");
        d.start(goodsList(event), -1);
        d.waitFor(1500);
        assertNotNull(d.dump(), d.find("Teapot"));
        d.click("title_bar_right");
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof ExhibitorsGoodsFilterActivity);
        assertTrue(d.dump(), d.click("Sup0003"));
        d.waitFor(1500);
        // Only the chosen exhibitor's goods remain; Teapot belongs to Sup0002.
        assertNull(d.dump(), d.find("Teapot"));
        assertNotNull(d.find("Cup"));
        assertNotNull(d.find("Saucer"));
        d.waitFor(600);
        d.click("title_bar_right");
        d.waitFor(1500);
        // The keyword sau matches Saucer despite its capital S, so matching ignores case, while
        // Cup is dropped.
        d.type("etKeyword", "sau");
        d.click("tvSearch");
        d.waitFor(1500);
        assertNull(d.dump(), d.find("Cup"));
        assertNotNull(d.find("Saucer"));
    }

    @Test
    public void aGuestRequestsWithAnSmsCodeAndIsLoggedIn() {
        AppDriver d = new AppDriver();
        String[] event = event(d, "13833000011");
        goods(d, event, "13833000012", "Rug", "", true);
        // Drops the stored member and the login flag so the list opens as a guest.
        UserPrefs.clearUser(AppDriver.app());
        UserPrefs.setLogin(AppDriver.app(), false);
        d.start(goodsList(event), -1);
        d.waitFor(1500);
        touchRow(d, "Rug", false);
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof ApplyCheckActivity);
        // A guest must prove the phone with an SMS code, so the code row is shown.
        assertNotNull("a guest proves the phone", d.find("rlCode"));
        d.type("etName", "Guest");
        d.type("etPhone", "13833000013");
        d.type("etImgCode", d.imageCode(d.current()));
        String key = PublishGoodsActivityTest.codeKey(d);
        d.click("tvVerCode");
        d.waitFor(1500);
        assertNotNull(d.latestToast(), server.smsCode("13833000013"));
        // Types a code sure to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        d.type("etCode", "000000".equals(server.smsCode("13833000013")) ? "111111" : "000000");
        d.click("tvSubmit");
        d.waitFor(1500);
        assertTrue("a wrong code is refused", d.current() instanceof ApplyCheckActivity);
        d.type("etCode", server.smsCode("13833000013"));
        d.waitFor(600);
        d.click("tvSubmit");
        d.waitFor(1500);
        // After the right code the request screen closes back to the list and the guest is logged
        // in.
        assertTrue(d.log.toString(), d.current() instanceof ExhibitionGoodsActivity);
        assertTrue(UserPrefs.isLogin(AppDriver.app()));
        // The test expects applyStatus 3 for the new member on this event, asked with goodsId 0.
        assertEquals(3, post(ApiUrls.LOOK_GOODS_STATUS, "memberId", UserPrefs.getMemberId(AppDriver.app()), "token",
                UserPrefs.getToken(AppDriver.app()), "eventId", event[0], "goodsId", "0").getJSONObject("data").getIntValue("applyStatus"));
    }

    @Test
    public void rejectedGoodsStayHiddenAndARefusedRequestIsTold() {
        AppDriver d = new AppDriver();
        String[] event = event(d, "13833000021");
        goods(d, event, "13833000022", "Shelf", "http://goods.example/shelf?x=1", true);
        // Bench is added unapproved, and its id is kept to ask for it directly below.
        String hiddenId = goods(d, event, "13833000023", "Bench", "", false);
        // the organizer rejects the Bench on its detail
        UserInfo.DataBean org = d.loginAs("13833000021", "Org0021");
        d.start(new Intent(AppDriver.app(), SnsKeeperGoodsActivity.class).putExtra("works_id", event[0]), -1);
        d.waitFor(1500);
        assertTrue(d.dump(), d.click("Bench"));
        d.waitFor(1500);
        assertTrue(d.log.toString(), d.current() instanceof ExhibitionGoodsDetailActivity);
        d.click("tvReport");
        PublishedWorksActivityTest.confirm(d);
        d.waitFor(1500);
        // Row 0 of the organizer's list must read reviewStatus -1 after the rejection.
        assertEquals(-1, post(ApiUrls.SNS_KEEPER_EVENT_GOODS, "memberId", String.valueOf(org.getMemberId()), "token", org.getToken(),
                "eventId", event[0]).getJSONObject("data").getJSONArray("tag").getJSONObject(0).getIntValue("reviewStatus"));

        AppDriver v = new AppDriver();
        UserInfo.DataBean visitor = v.loginAs("13833000024", "Refused");
        // The visitor's request goes straight to the API, with the image code read from the server
        // for the fresh codeKey.
        String key = post(ApiUrls.FETCH_IMG_CODE, "scene", "6").getJSONObject("data").getString("codeKey");
        assertEquals(1, post(ApiUrls.APPLY_CHECK, "memberId", String.valueOf(visitor.getMemberId()), "token", visitor.getToken(),
                "eventId", event[0], "name", "R", "phone", "13833000024", "codeKey", key, "imgCode", server.imageCode(key)).getIntValue("code"));
        // The organizer reviews the request found by lookId with scene 0; the checks below show
        // this refuses it.
        assertEquals(1, post(ApiUrls.APPLY_REVIEW, "memberId", String.valueOf(org.getMemberId()), "token", org.getToken(), "eventId", event[0],
                "applyId", lookId(event, org), "scene", "0").getIntValue("code"));
        v.start(goodsList(event), -1);
        v.waitFor(1500);
        // The rejected Bench is left out of the visitor's list.
        assertNull(v.dump(), v.find("Bench"));
        touchRow(v, "Shelf", false);
        v.waitFor(1500);
        // Touching an approved item after a refused request shows the goods_look_status_4 text
        // instead of opening it.
        assertEquals(AppDriver.app().getString(R.string.goods_look_status_4), v.latestToast());
        // Asking K0 directly for the hidden item's id must not succeed either.
        assertTrue("no detail of a rejected goods item", post(ApiUrls.K0, "memberId", String.valueOf(visitor.getMemberId()),
                "token", visitor.getToken(), "eventId", event[0], "goodsId", hiddenId, "scene", "0").getIntValue("code") != 1);
    }

    private static String lookId(String[] event, UserInfo.DataBean org) {
        // Takes the applyId of row 0 of the organizer's request list, the only request this event
        // receives.
        return post(ApiUrls.SNS_KEEPER_ORGANIZERS, "memberId", String.valueOf(org.getMemberId()), "token", org.getToken(), "eventId", event[0],
                "scene", "0").getJSONObject("data").getJSONArray("tag").getJSONObject(0).getString("applyId");
    }

    @Test
    public void libraryGoodsAreDeletedByLongPress() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13833000031", "Librarian");
        // Published without an event, so it sits only in the member's goods library.
        post(ApiUrls.PUBLISH_GOODS, "memberId", String.valueOf(me.getMemberId()), "token", me.getToken(), "goodsName", "Old chair",
                "goodsNum", "C1", "goodsDesc", "[]");
        d.start(new Intent(AppDriver.app(), KeeperGoodsHouseActivity.class).putExtra("from_keeper", true), -1);
        d.waitFor(1500);
        touchRow(d, "Old chair", true);
        // The long press opens a menu; its second entry, position 1, is clicked below, and the
        // checks after it show that entry deletes the item once confirmed.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        ((android.app.AlertDialog) menu).getListView().performItemClick(null, 1, 1);
        d.settle();
        PublishedWorksActivityTest.confirm(d);
        d.waitFor(1500);
        assertNull(d.dump(), d.find("Old chair"));
        // The server's library list is empty too, so the delete reached the server and not only
        // the screen.
        assertEquals(0, post(ApiUrls.GOODS_HOUSE_LIST, "memberId", String.valueOf(me.getMemberId()), "token", me.getToken())
                .getJSONObject("data").getJSONArray("tag").size());
    }
}
