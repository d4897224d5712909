/*
 * Drives the chat screen against the test server: one member posts to another through the chat
 * API, then the app, logged in as the receiver, opens the board for that sender, shows the earlier
 * message and sends a reply. The reply is checked three ways: a matching row in the list adapter,
 * the emptied input box and the server's history. A second test opens the screen for the member's
 * own id and then with no id, expecting a toast each time.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.model.ChatMsgModel;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat with a member on the message board. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void readsTheBoardAndSendsAMessage() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean other = d.loginAs("13812000301", "Exhibitor Ko");
        UserInfo.DataBean me = d.loginAs("13812000302", "Ren");
        // Posted straight to the server as the other member, so the board already holds a message
        // when the screen opens; the second loginAs left Ren as the app's member.
        AppDriver.call("chat/send", "memberId", String.valueOf(other.getMemberId()), "token", other.getToken(),
                "otherId", String.valueOf(me.getMemberId()), "msgContent", "Welcome to our stand", "msgType", "1");
        d.start(new Intent(AppDriver.app(), ChatActivity.class).putExtra("designer_id", String.valueOf(other.getMemberId())), -1);
        d.waitFor(1500);
        assertNotNull(d.dump(), d.find("Welcome to our stand"));
        d.type("chat_content", "Is the lamp for sale?");
        d.waitFor(600);
        d.click("tvPost");
        d.waitFor(1500);
        android.widget.ListView list = (android.widget.ListView) d.find("chat_list");
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // The OR keeps the flag set once any row of the adapter is the sent text.
            listed |= row instanceof ChatMsgModel.DataBean.TagsBean
                    && "Is the lamp for sale?".equals(((ChatMsgModel.DataBean.TagsBean) row).getContent());
        }
        assertTrue("my message joins the board", listed);
        // The input box is emptied after a successful send.
        assertEquals("", ((android.widget.TextView) d.find("chat_content")).getText().toString());
        JSONObject history = AppDriver.call("chat/history", "memberId", String.valueOf(other.getMemberId()),
                "token", other.getToken(), "otherId", String.valueOf(me.getMemberId()));
        // Index 1 because the welcome message posted earlier is expected at index 0.
        assertEquals(history.toString(), "Is the lamp for sale?",
                history.getJSONObject("data").getJSONArray("tag").getJSONObject(1).getString("content"));
    }

    @Test
    public void noBoardWithMyselfOrWithNobody() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13812000303", "Solo");
        d.start(new Intent(AppDriver.app(), ChatActivity.class).putExtra("designer_id", String.valueOf(me.getMemberId())), -1);
        assertEquals("You cannot message yourself", d.latestToast());
        assertTrue(d.log.toString(), d.log.contains("closed ChatActivity"));
        // With no designer_id extra at all the screen reports a data error rather than the
        // self-message refusal.
        d.start(new Intent(AppDriver.app(), ChatActivity.class), -1);
        d.waitFor(1000);
        assertEquals("Data error", d.latestToast());
    }
}
