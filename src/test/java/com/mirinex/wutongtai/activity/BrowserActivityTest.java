package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.event.LoginPhoneEvent;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.util.UserPrefs;
import com.mirinex.wutongtai.widgets.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** The in-app browser (user params, cookies, link routing, the page's bridge, the share button). */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * The tests join the member params to this URL with "&", so the detail URL with its id already
     * carries a query.
     */
    private static final String NEWS = ApiUrls.INFORMATION_DETAIL_URL + "1";

    /**
     * AppDriver's server is started once, before any test of the class runs.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * With is_share true, the title bar shows the share button that the first test clicks as
     * title_bar_right.
     */
    private static BrowserActivity open(AppDriver d, String url) {
        Intent intent = new Intent(AppDriver.app(), BrowserActivity.class);
        intent.putExtra("browser_url", url);
        intent.putExtra("browser_title", "News details");
        intent.putExtra("is_share", true);
        return (BrowserActivity) d.start(intent, -1);
    }

    private static WebView web(BrowserActivity browser) {
        return browser.findViewById(R.id.obserWebView);
    }

    /**
     * Both loadUrl calls and the javascript: answers sent back to the page land here, so the
     * bridge test reads its answers through this too.
     */
    private static String loaded(BrowserActivity browser) {
        return shadowOf(web(browser)).getLastLoadedUrl();
    }

    /** Calls a bridge method as the page's JavaScript does: only methods the platform exposes (@JavascriptInterface). */
    private static void callFromPage(Object bridge, String name, Object... args) throws Exception {
        // Methods are matched by name and argument count only, and the first match is invoked; the
        // assertion mirrors the platform, which exposes only annotated methods to the page's
        // JavaScript.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                assertTrue(name + " is not reachable from the page", m.isAnnotationPresent(JavascriptInterface.class));
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    @Test
    public void opensThePageWithTheUserAndItsCookiesAndSharesIt() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13890000011", "Reader");
        BrowserActivity browser = open(d, NEWS);

        // The logged-in member's id and token are added to the loaded URL and also set as cookies
        // for that URL, together with client=APP.
        assertEquals(NEWS + "&memberId=" + me.getMemberId() + "&token=" + me.getToken(), loaded(browser));
        String cookies = CookieManager.getInstance().getCookie(NEWS);
        assertTrue(cookies, cookies.contains("appMemberId=" + me.getMemberId()));
        assertTrue(cookies, cookies.contains("appToken=" + me.getToken()));
        assertTrue(cookies, cookies.contains("client=APP"));

        d.click("title_bar_right");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        // The share dialog's QQ item is clicked, and the 500 ms wait gives the success toast time
        // to appear.
        d.click("QQ");
        d.waitFor(500);
        assertEquals("分享成功", d.latestToast());
    }

    @Test
    public void linksToDesignersEventsWorksAndLoginOpenTheAppsScreens() {
        AppDriver d = new AppDriver();
        // The user is cleared, so the routing below is checked with nobody logged in; login and
        // register pages go to LoginGuideActivity.
        UserPrefs.clearUser(AppDriver.app());
        BrowserActivity browser = open(d, NEWS);
        WebView web = web(browser);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String wap = ApiUrls.getWapHost();

        // A true result means the browser handles the link itself; getNextStartedActivity takes
        // each intent off the queue, so each check reads only the activity its own link started.
        assertTrue(client.shouldOverrideUrlLoading(web, wap + "designerDetail.html?designerId=5"));
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("designer_id"));

        assertTrue(client.shouldOverrideUrlLoading(web, wap + "snsDetails.html?eventId=6"));
        next = shadowOf(browser).getNextStartedActivity();
        assertEquals(SnsEventDetailActivity.class.getName(), next.getComponent().getClassName());
        // An event's id is passed under the works_id extra, the same key the works page uses.
        assertEquals("6", next.getStringExtra("works_id"));

        assertTrue(client.shouldOverrideUrlLoading(web, wap + "workDetail.html?worksId=8"));
        next = shadowOf(browser).getNextStartedActivity();
        assertEquals(WorksDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("works_id"));

        for (String page : new String[]{wap + "login.html", wap + "register.html", ApiUrls.getMallHost() + "member/login.html"}) {
            assertTrue(page, client.shouldOverrideUrlLoading(web, page));
            next = shadowOf(browser).getNextStartedActivity();
            assertEquals(page, LoginGuideActivity.class.getName(), next.getComponent().getClassName());
        }

        // A tel: link hands the number to the dialer with ACTION_DIAL instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:02112345678"));
        next = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:02112345678", next.getDataString());

        // any other page of the site stays in the browser
        assertFalse(client.shouldOverrideUrlLoading(web, wap + "about.html"));
        // The page is still loaded by the browser, and no params are added because nobody is
        // logged in.
        assertEquals(wap + "about.html", loaded(browser));
    }

    @Test
    public void userParamsAreAddedOnceAndFollowALoginInThePage() {
        AppDriver d = new AppDriver();
        UserPrefs.clearUser(AppDriver.app());
        // as the news list builds it when nobody is logged in
        String url = NEWS + "&memberId=0&token=0";
        BrowserActivity browser = open(d, url);
        // A URL that already holds memberId and token is loaded as given, and with no member
        // logged in no appToken cookie is set.
        assertEquals(url, loaded(browser));
        String cookies = CookieManager.getInstance().getCookie(NEWS);
        assertFalse(cookies, cookies.contains("appToken="));

        UserInfo.DataBean me = d.loginAs("13890000012", "Late Reader");
        // After the login event, the page reloads with the member's real id and token in place of
        // the zeros.
        EventBus.getDefault().post(new LoginPhoneEvent(true, me, null));
        d.waitFor(1000);
        String expected = NEWS + "&memberId=" + me.getMemberId() + "&token=" + me.getToken();
        assertEquals(expected, loaded(browser));

        // A second login event leaves the URL unchanged, which shows the params are replaced
        // rather than appended again.
        EventBus.getDefault().post(new LoginPhoneEvent(true, me, null));
        d.waitFor(1000);
        assertEquals(expected, loaded(browser));
    }

    @Test
    public void thePagesBridgeAnswersLoginTokenOpensPagesSharesAndCloses() throws Exception {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13890000013", "Bridge");
        BrowserActivity browser = open(d, NEWS);

        // Each query is answered by loading a javascript: call into the page; the member-id query
        // is answered with the token through appcallwaptoken.
        callFromPage(browser, "wapCallAppIsLogin");
        d.settle();
        assertEquals("javascript:appcallwapislogin(true)", loaded(browser));
        callFromPage(browser, "wapCallAppMemberId");
        d.settle();
        assertEquals("javascript:appcallwaptoken('" + me.getToken() + "')", loaded(browser));
        // These two calls are only checked to be reachable from the page and to run without
        // throwing.
        callFromPage(browser, "wapCallAppToken");
        callFromPage(browser, "collectSuccess");
        d.settle();

        // A page of the app's own site gets the member params after a "?", since it has no query
        // of its own.
        callFromPage(browser, "wapCallAppOpenUrl", ApiUrls.getWapHost() + "about.html");
        d.settle();
        assertEquals(ApiUrls.getWapHost() + "about.html?memberId=" + me.getMemberId() + "&token=" + me.getToken(), loaded(browser));
        // another site's page opens without the member's token
        callFromPage(browser, "wapCallAppOpenUrl", "http://other.example/page.html");
        d.settle();
        assertEquals("http://other.example/page.html", loaded(browser));

        callFromPage(browser, "wapCallAppShare", "Title", "Text", NEWS, "");
        d.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The login call opens LoginActivity; back returns to the browser so that the finish call
        // below acts on it.
        callFromPage(browser, "wapCallAppLogin");
        d.settle();
        assertNotNull(d.log.toString(), d.activity(LoginActivity.class));
        d.back();

        callFromPage(browser, "wapCallAppFinishPage");
        d.settle();
        // d.log records the closing of the browser once the page asks the app to finish it.
        assertTrue(d.log.toString(), d.log.contains("closed BrowserActivity"));
    }

    private static Intent link(String go) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("wutongtai://open?go=" + Uri.encode(go)))
                .setClass(AppDriver.app(), BrowserActivity.class);
    }

    @Test
    public void aLinkOpensOnlyTheSitesPagesAndTheNewestLinkOrPageStays() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13890000014", "Linked");
        String user = "?memberId=" + me.getMemberId() + "&token=" + me.getToken();
        String wap = ApiUrls.getWapHost();
        // A link to another host loads the site's home page instead, still with the member params.
        BrowserActivity browser = (BrowserActivity) d.start(link("http://other.example/"), -1);
        assertEquals(wap + user, loaded(browser));

        // A new link replaces the shown page in the same activity.
        browser.onNewIntent(link(wap + "a.html"));
        assertEquals(wap + "a.html" + user, loaded(browser));

        // A page clicked inside the site stays in the browser, and the next login event reloads
        // this newest page, b.html, rather than the one the link opened.
        assertFalse(shadowOf(web(browser)).getWebViewClient().shouldOverrideUrlLoading(web(browser), wap + "b.html"));
        EventBus.getDefault().post(new LoginPhoneEvent(true, me, null));
        d.waitFor(1000);
        assertEquals(wap + "b.html" + user, loaded(browser));
    }
}
