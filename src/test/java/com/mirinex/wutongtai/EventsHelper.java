package com.mirinex.wutongtai;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Test helpers for the events jobs: forms posted to the stand-in as HttpUtil posts them (to set up what another
 * member published), an organizer identity and an online event with one ticket type made that way, and the image
 * picker's answer (the grid's "extra_result_items", result 1004) given to the screen that opened it.
 */
public final class EventsHelper {
    private EventsHelper() {
    }

    /** Posts as the member (memberId and token added). */
    public static JSONObject postAs(UserInfo.DataBean me, String url, String... pairs) {
        String[] all = new String[pairs.length + 4];
        all[0] = "memberId";
        all[1] = String.valueOf(me.getMemberId());
        all[2] = "token";
        all[3] = me.getToken();
        System.arraycopy(pairs, 0, all, 4, pairs.length);
        return AppDriver.post(url, all);
    }

    /** A new organizer identity of the member; its id. */
    public static String organizer(UserInfo.DataBean me, String name) {
        return postAs(me, ApiUrls.SAVE_ORGANIZERS, "scene", "1", "organizersName", name, "organizersTitle", name + " Co.",
                "organizersPhone", "13912345678", "organizersEmail", "org@example.com", "organizersDesc", "We run events",
                "organizersLogoUrl", "/files/head.png").getJSONObject("data").getString("organizersId");
    }

    /**
     * An online event of the member (organizer made here) in Beijing, category 2, from tomorrow for two days, with one
     * ticket type: free when price is null. Extra ticket fields as name, value pairs. Answers {eventId, ticketId}.
     */
    public static String[] onlineEvent(UserInfo.DataBean me, String title, String price, String... ticketFields) {
        String org = organizer(me, title + " organizer");
        String eventId = postAs(me, ApiUrls.PUBLISH_EVENT, eventForm(org, title, "2")).getJSONObject("data").getString("eventId");
        String[] ticket = {"eventId", eventId, "isfree", price == null ? "1" : "2", "ticketTitle", price == null ? "Free pass" : "Day pass",
                "ticketNum", "50", "ticketPrice", price == null ? "Free" : price, "ticketDesc", "Entry", "ticketAudit", "0",
                "inDate", "0", "saleDeadline", "0", "isRefund", "0"};
        for (int i = 0; i < ticketFields.length; i += 2) {
            for (int j = 0; j < ticket.length; j += 2) {
                if (ticket[j].equals(ticketFields[i])) {
                    ticket[j + 1] = ticketFields[i + 1];
                }
            }
        }
        String ticketId = postAs(me, ApiUrls.SAVE_TICKET, ticket).getJSONObject("data").getString("ticketId");
        JSONObject online = postAs(me, ApiUrls.INTO_EVENT, "eventId", eventId, "scene", "0");
        if (online.getIntValue("code") != 1) {
            throw new IllegalStateException(online.toJSONString());
        }
        return new String[]{eventId, ticketId};
    }

    /** The publish form of an event in Beijing from tomorrow for two days; category 1 is a goods exchange. */
    private static String[] eventForm(String org, String title, String category) {
        long start = System.currentTimeMillis() / 1000 + 86400;
        return new String[]{"scene", "1", "eventTitle", title, "organizersId", org,
                "coverUrl", AppDriver.startServer().baseUrl() + "/files/head.png", "provinceCode", "110000", "cityCode", "110100",
                "areaCode", "110101", "address", "1 Long Street", "timeStart", String.valueOf(start),
                "timeEnd", String.valueOf(start + 2 * 86400), "joinNum", "100", "categoryId", category, "enrollShow", "3",
                "isOrderGoods", "1".equals(category) ? "1" : "0", "isWXApp", "0", "popularizeUrl", "",
                "eventDetailArray", "[{\"contentType\":\"1\",\"content\":\"About " + title + "\"}]"};
    }

    /** An online goods-exchange event (category 1) of the member with one free ticket type: {eventId, ticketId}. */
    public static String[] goodsEvent(UserInfo.DataBean me, String title) {
        String[] event = onlineEvent(me, title, null);
        editEvent(me, event[0], "categoryId", "1", "isOrderGoods", "1");
        return event;
    }

    /** Saves the member's event again with some fields of eventForm changed (name, value pairs). */
    public static void editEvent(UserInfo.DataBean me, String eventId, String... changes) {
        JSONObject info = postAs(me, ApiUrls.GET_EVENT_INFO, "eventId", eventId).getJSONObject("data");
        String[] form = eventForm(info.getString("organizersId"), info.getString("eventTitle"), info.getString("categoryId"));
        for (int i = 0; i < changes.length; i += 2) {
            for (int j = 0; j < form.length; j += 2) {
                if (form[j].equals(changes[i])) {
                    form[j + 1] = changes[i + 1];
                }
            }
        }
        String[] edit = new String[form.length + 2];
        System.arraycopy(form, 0, edit, 0, form.length);
        edit[form.length] = "eventId";
        edit[form.length + 1] = eventId;
        postAs(me, ApiUrls.PUBLISH_EVENT, edit);
    }

    /** Answers the image picker the current screen opened with one local PNG file, as the grid does. */
    public static File pickImage(AppDriver d) {
        try {
            File file = File.createTempFile("pick", ".png");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.cropPath = file.getAbsolutePath();
            item.isCrop = true;
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            Activity grid = d.current();
            grid.setResult(1004, new Intent().putExtra("extra_result_items", items));
            grid.finish();
            d.settle();
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the positive button of the showing alert dialog. */
    public static void confirm(AppDriver d) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
    }

    /** Signs up the member for a free ticket through JOIN_MSG_FREE; the reply's data. */
    public static JSONObject joinFree(UserInfo.DataBean me, String[] eventAndTicket, String name) {
        return postAs(me, ApiUrls.JOIN_MSG_FREE, "eventId", eventAndTicket[0], "ticketId", eventAndTicket[1], "chargeVersion", "1",
                "phone", me.getPhone(), "memberName", name).getJSONObject("data");
    }

    /** Taps a row of a RecyclerView whose clicks come through an item-touch listener (a press and a release on it). */
    public static void tapRow(AppDriver d, String text) {
        android.view.View row = d.find(text);
        android.view.View list = row;
        while (!(list instanceof android.support.v7.widget.RecyclerView)) {
            list = (android.view.View) list.getParent();
        }
        int[] at = new int[2];
        int[] base = new int[2];
        row.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + 1;
        float y = at[1] - base[1] + 1;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        d.settle();
    }
}
