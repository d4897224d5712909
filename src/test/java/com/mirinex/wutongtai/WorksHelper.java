package com.mirinex.wutongtai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.api.ApiUrls;

/**
 * Test helpers for the works jobs: a work published as PublishedWorksActivity sends it (one JSON under "data" to
 * PUBLISH_WORKS), a form posted to the stand-in as HttpUtil posts it, and a card of a list found by its title.
 */
public final class WorksHelper {
    private WorksHelper() {
    }

    /**
     * A new AppDriver, with ToastUtil's rapid-click guard forgotten: the guard's last click time is static, and the
     * host's clock starts each test at the same time, so a click of an earlier test could swallow this test's.
     */
    public static AppDriver driver() {
        AppDriver d = new AppDriver();
        try {
            java.lang.reflect.Field last = com.mirinex.wutongtai.util.ToastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return d;
    }

    /** The member with this phone (made when new, password "abc12345"), logged in at LOGIN as its app would: {memberId, token...}. */
    public static JSONObject member(String phone, String nick) {
        standin.server.TestMembers.member(AppDriver.startServer(), phone, "abc12345", nick);
        return AppDriver.post(ApiUrls.LOGIN, "phone", phone, "passWord", com.mirinex.wutongtai.util.Base64UrlEncoder.encode("abc12345"),
                "source", "1").getJSONObject("data");
    }

    /** publish, logged in as that member in the app too (UserPrefs now names it). */
    public static int publish(AppDriver d, String phone, String nick, String title, int categoryId, int worksType, boolean reviewLook) {
        d.loginAs(phone, nick);
        return publish(phone, nick, title, categoryId, worksType, reviewLook);
    }

    /** Publishes a text work as the member with this phone, as PublishedWorksActivity sends it; its id. */
    public static int publish(String phone, String nick, String title, int categoryId, int worksType, boolean reviewLook) {
        JSONObject me = member(phone, nick);
        JSONObject works = new JSONObject();
        works.put("works_title", title);
        works.put("works_type", worksType);
        works.put("copyrightId", "1");
        works.put("sharedUrl", "");
        JSONObject text = new JSONObject();
        text.put("sort", "0");
        text.put("type", "2");
        text.put("img_intro", title + " text");
        JSONArray content = new JSONArray();
        content.add(text);
        JSONObject cover = new JSONObject();
        cover.put("url", "head.png");
        cover.put("absolutePath", AppDriver.startServer().baseUrl() + "/files/head.png");
        cover.put("width", 400);
        cover.put("height", 300);
        JSONObject data = new JSONObject();
        data.put("memberId", me.getString("memberId"));
        data.put("token", me.getString("token"));
        data.put("worksId", 0);
        data.put("categoryId", categoryId);
        data.put("systemTag", new JSONArray());
        data.put("userTag", new JSONArray());
        data.put("works", works);
        data.put("worksContent", content);
        data.put("isReviewLook", reviewLook ? 1 : 0);
        data.put("cover", cover);
        return AppDriver.post(ApiUrls.PUBLISH_WORKS, "data", data.toJSONString()).getJSONObject("data").getIntValue("worksId");
    }

    /** The shown view under root whose text is exactly this, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view of a list (the direct child of the RecyclerView or ListView) that shows this text, or null. */
    public static View card(AppDriver d, String text) {
        for (View root : d.roots()) {
            View found = withText(root, text);
            while (found != null && !(found.getParent() instanceof android.support.v7.widget.RecyclerView)
                    && !(found.getParent() instanceof android.widget.AbsListView)) {
                found = found.getParent() instanceof View ? (View) found.getParent() : null;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view with this id inside the card that shows the text. */
    public static void clickIn(AppDriver d, String text, String idName) {
        View card = card(d, text);
        if (card == null) {
            throw new AssertionError("no card " + text + "\n" + d.dump());
        }
        View target = card.findViewById(AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName()));
        target.performClick();
        d.settle();
    }
}
