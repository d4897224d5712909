/*
 * Edits a member's profile on the profile screen and checks what the server saved. picked builds
 * the result the image picker returns, one real PNG file in the cache, so the picture upload has
 * data to send. profile reads the saved profile back through the user/info call. The tests cover a
 * full edit reached from the member center, local and server refusals of the nickname, and fields
 * the screen must keep when saving without edits.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;

/** Edit my profile (picture, nickname, good-at fields, area...). */
@RunWith(RobolectricTestRunner.class)
public class UserDatumActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** What the image picker hands back: one picked (and cropped) picture, a real small PNG file. */
    static Intent picked() throws IOException {
        // The file lives in the app's cache directory and is overwritten on each call.
        File png = new File(AppDriver.app().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        }
        ImageItem item = new ImageItem();
        item.path = png.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // extra_result_items is the key under which the picker hands back the picked items.
        return new Intent().putExtra("extra_result_items", items);
    }

    static JSONObject profile(UserInfo.DataBean me) {
        // Needs the member id and token of a logged-in member and returns the data part of the
        // reply.
        return AppDriver.call("user/info", "memberId", String.valueOf(me.getMemberId()), "token", me.getToken())
                .getJSONObject("data");
    }

    @Test
    public void editsPictureNameGoodAtAndAreaAndSaves() throws IOException {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13812000201", "Mei");
        // The member center is started first so the profile screen returns to it after saving, as
        // the last checks expect.
        d.start(new Intent(AppDriver.app(), MemberCenterActivity.class), -1);
        d.waitFor(1000);
        d.start(new Intent(AppDriver.app(), UserDatumActivity.class), -1);
        d.type("etNickName", "Mei_Chen");
        d.click("rlUserHead");
        Activity grid = d.current();
        assertTrue(d.log.toString(), grid instanceof ImageGridActivity);
        // The picker's result is set with code 1004 before finishing, so the profile screen
        // receives the picture once settle runs the pending work.
        grid.setResult(1004, picked());
        grid.finish();
        d.settle();
        d.click("rlGoodField");
        d.waitFor(1500);
        // The good-at field is chosen by its label and confirmed with the title bar's right
        // button.
        d.click("家居");
        d.click("title_bar_right");
        d.settle();
        d.click("rlArea");
        d.waitFor(2000);
        // The area picker is walked by label, one level per tap, and the same label appears at two
        // levels.
        d.click("上海市");
        d.waitFor(1000);
        d.click("上海市");
        d.waitFor(1000);
        d.click("浦东新区");
        d.waitFor(1000);
        d.click("title_bar_right");
        // The long wait covers the picture upload and the profile save.
        d.waitFor(4000);
        JSONObject p = profile(me);
        assertEquals("Mei_Chen", p.getString("nickName"));
        assertTrue(p.getString("headImgUrl"), p.getString("headImgUrl").contains("/files/u"));
        assertEquals("2", p.getString("goodAtIds"));
        // The stored area code is the one the server gives the chosen district.
        assertEquals("310115", p.getString("areaCode"));
        assertTrue("the screen closes after saving", d.current() instanceof MemberCenterActivity);
        assertEquals("Mei_Chen", ((android.widget.TextView) d.find("tvName")).getText().toString());
    }

    @Test
    public void aBadOrTakenNicknameIsRefusedAndNothingIsSaved() {
        AppDriver d = new AppDriver();
        // Another member takes the name first, so the server refuses it later.
        d.loginAs("13812000202", "Taken_Name");
        UserInfo.DataBean me = d.loginAs("13812000203", "Kai");
        // The good-at value is set through the API, and the member logs in again so the screen
        // opens on the updated profile.
        AppDriver.call("user/update", "memberId", String.valueOf(me.getMemberId()), "token", me.getToken(), "goodAt", "1");
        d.loginAs("13812000203", "Kai");
        d.start(new Intent(AppDriver.app(), UserDatumActivity.class), -1);
        // A nickname with a space is refused with the valid-nickname toast.
        d.type("etNickName", "Kai Wu");
        d.click("title_bar_right");
        d.waitFor(1000);
        assertEquals("Please enter a valid nickname", d.latestToast());
        d.type("etNickName", "Taken_Name");
        d.click("title_bar_right");
        d.waitFor(1500);
        // The taken name is refused by the server, and the screen stays open.
        assertEquals("This nickname is taken", d.latestToast());
        assertTrue(d.current() instanceof UserDatumActivity);
        assertEquals("Kai", profile(me).getString("nickName"));
    }

    @Test
    public void savingKeepsTheGenderWeiboAndShowPicturesIHad() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13812000204", "Lu");
        String pic = AppDriver.startServer().baseUrl() + "/files/head.png";
        // Seeds gender 2, a weibo name and a one-URL picture list as a JSON array string.
        AppDriver.call("user/update", "memberId", String.valueOf(me.getMemberId()), "token", me.getToken(), "goodAt", "1",
                "sex", "2", "weibo", "@lu_design", "showPic", "[\"" + pic + "\"]");
        d.loginAs("13812000204", "Lu");
        d.start(new Intent(AppDriver.app(), UserDatumActivity.class), -1);
        // The stored gender 2 is shown as Female.
        assertEquals("Female", ((android.widget.TextView) d.find("tvSex")).getText().toString());
        assertEquals("@lu_design", ((android.widget.TextView) d.find("etWeibo")).getText().toString());
        // Saving without edits must send these seeded fields back unchanged.
        d.click("title_bar_right");
        d.waitFor(2500);
        JSONObject p = profile(me);
        assertEquals(2, p.getIntValue("sex"));
        assertEquals("@lu_design", p.getString("weibo"));
        assertEquals(pic, p.getJSONArray("showPic").getString(0));
    }
}
