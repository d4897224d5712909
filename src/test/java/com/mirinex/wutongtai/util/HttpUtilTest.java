/*
 * Tests HttpUtil's request rules against a local server that AppDriver.startServer starts once for
 * the class. Every request must go out with the common parameters and a privateSign computed over
 * all the others. A reply is cached only when its code is 1, and offline the cache answers. A
 * code-999 reply logs the user out instead of reaching the callback. Each test makes an AppDriver,
 * sends a request with a recording callback and pumps the main looper until onFinished arrives;
 * only then does it read what the server last received.
 */
package com.mirinex.wutongtai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.callback.ResponseCallback;
import com.mirinex.wutongtai.event.LoginOutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** HttpUtil's own rules, through the OkGo stand-in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * Shared by every test in the class; lastParams holds the parameters of the most recent
     * request it handled, so a test reads it only after awaiting its own request.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.startServer();
    }

    /** What the callback was handed, in order: "success:<body>", "error", "finished". */
    private static final class Calls implements ResponseCallback {
        /**
         * Entries are appended in callback order, so tests can compare whole lists; for example,
         * "[finished]" means neither onSuccess nor onError ran.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            calls.add("success:" + result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            calls.add("error");
        }

        @Override
        public void onFinished() {
            calls.add("finished");
        }
    }

    /** Runs the main looper until the callback has finished. */
    private static void await(AppDriver d, Calls calls) {
        // Gives up after 100 rounds of d.waitFor(100) without failing itself, so a reply that
        // never comes shows up as a failing assertion afterwards.
        for (int i = 0; i < 100 && !calls.calls.contains("finished"); i++) {
            d.waitFor(100);
        }
    }

    private static void offline(Context app) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Robolectric's ConnectivityManager reports no connection to
        // the app.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void everyRequestCarriesTheCommonParametersSignedTogether() {
        AppDriver d = new AppDriver();
        Context app = AppDriver.app();
        UserPrefs.setLanguage(app, "CN");
        HashMap<String, String> params = new HashMap<>();
        params.put("positionId", "home");
        params.put("client", "web");
        Calls calls = new Calls();
        HttpUtil.post(app, ApiUrls.ADVERTISE, params, calls);
        await(d, calls);
        Map<String, String> sent = new HashMap<>(server.lastParams());
        assertEquals("home", sent.get("positionId"));
        assertEquals("the common value wins", "Android", sent.get("client"));
        assertEquals(AppInfo.getVersionName(app), sent.get("version"));
        assertEquals(AppInfo.getChannel(app), sent.get("channel"));
        assertEquals("CN", sent.get("laguage"));
        assertEquals(NetworkUtil.getNetworkType(app), sent.get("netType"));
        assertTrue(sent.containsKey("systemVersion") && sent.containsKey("deviceBrand") && sent.containsKey("timeStamp"));
        // The sign is taken out before recomputing because it covers every other sent parameter
        // but not itself; the copy keeps signParams from touching sent.
        String sign = sent.remove("privateSign");
        assertEquals(Md5Util.signParams(new HashMap<>(sent)), sign);
    }

    @Test
    public void onlyCodeOneRepliesAreCachedAndOfflineTheCacheAnswers() {
        AppDriver d = new AppDriver();
        Context app = AppDriver.app();
        Calls good = new Calls();
        // Both requests are sent before either is awaited, so they are in flight together, each
        // with its own Calls.
        HttpUtil.request(app, ApiUrls.TAB_NAVIGATION_URL, null, true, good);
        Calls bad = new Calls();
        HashMap<String, String> noUser = new HashMap<>();
        noUser.put("memberId", "0");
        HttpUtil.request(app, ApiUrls.H5_COOKIE_SYNC, noUser, true, bad);
        await(d, good);
        await(d, bad);
        assertTrue(good.calls.toString(), good.calls.get(0).contains("\"tabId\""));
        assertTrue(bad.calls.toString(), bad.calls.get(0).contains("\"code\":0"));

        offline(app);
        Calls cached = new Calls();
        // No await here: the cached reply, "finished" included, is delivered during the call
        // itself, so cached.calls already equals good.calls.
        HttpUtil.request(app, ApiUrls.TAB_NAVIGATION_URL, null, true, cached);
        assertEquals("answered at once from the cache", good.calls, cached.calls);
        Calls notCached = new Calls();
        // Nothing was stored for the code-0 reply, so the request is sent even offline; the
        // not-connected hint is still shown as a toast.
        HttpUtil.request(app, ApiUrls.H5_COOKIE_SYNC, new HashMap<>(java.util.Collections.singletonMap("memberId", "0")), true, notCached);
        await(d, notCached);
        assertTrue("with nothing stored the request is sent", notCached.calls.get(0).contains("\"code\":0"));
        assertEquals(app.getString(com.mirinex.wutongtai.R.string.hint_not_net), d.latestToast());
    }

    public static final class Logouts {
        final List<LoginOutEvent> events = new ArrayList<>();

        @Subscribe
        public void on(LoginOutEvent event) {
            events.add(event);
        }
    }

    @Test
    public void code999LogsTheUserOutInsteadOfAnswering() {
        AppDriver d = new AppDriver();
        Context app = AppDriver.app();
        d.loginAs("13807000009", "Expired");
        // The member is logged in but holds a token the server no longer accepts, which yields the
        // code-999 reply.
        UserPrefs.putString(app, "token", "no-longer-valid");
        Logouts logouts = new Logouts();
        // Registered before the request so the logout event is caught; the finally block
        // unregisters it so the subscriber does not outlive this test.
        EventBus.getDefault().register(logouts);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("memberId", UserPrefs.getMemberId(app));
            params.put("token", UserPrefs.getToken(app));
            Calls calls = new Calls();
            HttpUtil.post(app, ApiUrls.H5_COOKIE_SYNC, params, calls);
            await(d, calls);
            // Only "finished": for code 999, neither onSuccess nor onError is called.
            assertEquals("[finished]", calls.calls.toString());
            assertFalse(UserPrefs.isLogin(app));
            assertEquals("0", UserPrefs.getMemberId(app));
            assertEquals(1, logouts.events.size());
            assertTrue(d.latestToast(), d.latestToast().contains("expired"));
        } finally {
            EventBus.getDefault().unregister(logouts);
        }
    }
}
