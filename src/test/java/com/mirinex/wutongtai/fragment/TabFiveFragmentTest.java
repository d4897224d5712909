/*
 * Checks the sections that show web pages. The factory and services pages of the five_tag tab and
 * the mall of the three_tag tab load their addresses with the member id and token set as cookies.
 * The factory page's WebViewClient sends links to native screens, the login guide, an in-place
 * load or the browser. web finds a section's WebView from the tab tag and page tag, so that page
 * must already be created. The shadow WebView records the last loaded address and the client, and
 * the tests read these instead of rendering pages.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.MainActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web-page sections (TabFiveFragment's services and factory pages, TabThreeFragment's mall). */
@RunWith(RobolectricTestRunner.class)
public class TabFiveFragmentTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    static WebView web(MainActivity main, String tab, String page) {
        Fragment host = main.getSupportFragmentManager().findFragmentByTag(tab);
        // Throws a NullPointerException if the tab, the page or its view is not there yet.
        return (WebView) host.getChildFragmentManager().findFragmentByTag(page).getView().findViewById(R.id.obserWebView);
    }

    @Test
    public void factoryServicesAndMallPagesLoadWithTheUsersCookies() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13890000031", "Buyer");
        MainActivity main = HomePageFragmentTest.openMain(d);
        // "More" beside the home page's factories
        View factories = WorksHelper.withText(HomePageFragmentTest.home(main).getView(), "工厂");
        ((View) factories.getParent()).findViewById(R.id.tvMore).performClick();
        d.waitFor(1000);

        // The factories link shows the five_tag tab on its two_tag page, loaded with
        // FIVE_TAB2_URL.
        assertEquals(ApiUrls.FIVE_TAB2_URL, shadowOf(web(main, "five_tag", "two_tag")).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(ApiUrls.FIVE_TAB2_URL);
        // The cookies for the page's address must carry the member id as appMemberId and the token
        // as appToken.
        assertTrue(cookies, cookies.contains("appMemberId=" + me.getMemberId()) && cookies.contains("appToken=" + me.getToken()));

        // rbTab1 switches to the one_tag page, which loads FIVE_TAB1_URL.
        d.click("rbTab1");
        d.waitFor(1000);
        assertEquals(ApiUrls.FIVE_TAB1_URL, shadowOf(web(main, "five_tag", "one_tag")).getLastLoadedUrl());

        // tab5Layout shows the tab tagged three_tag, whose page loads index.html on the mall host.
        d.click("tab5Layout");
        d.waitFor(1000);
        WebView mall = web(main, "three_tag", "one_tag");
        assertEquals(ApiUrls.getMallHost() + "index.html", shadowOf(mall).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(ApiUrls.getMallHost()).contains("appMemberId=" + me.getMemberId()));
    }

    @Test
    public void linksInTheSectionsOpenNativeScreensOrTheBrowser() {
        AppDriver d = new AppDriver();
        d.loginAs("13890000032", "Buyer Two");
        MainActivity main = HomePageFragmentTest.openMain(d);
        // factoryList.html is another route to the same factory page.
        HomePageFragmentTest.home(main).start2native(ApiUrls.getWapHost() + "factoryList.html");
        d.waitFor(1000);
        WebView web = web(main, "five_tag", "two_tag");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Each link below returns true, so the client handles it instead of the WebView's default
        // load.
        assertTrue(client.shouldOverrideUrlLoading(web, ApiUrls.getWapHost() + "workDetail.html?worksId=3"));
        // getNextStartedActivity consumes the start, so each later check sees only its own link's
        // intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WorksDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("works_id"));

        // A login page under the member path opens the login guide.
        assertTrue(client.shouldOverrideUrlLoading(web, ApiUrls.getWapHost() + "member/login.html"));
        assertEquals(LoginGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // another factory page loads in place; any other page opens in the browser
        assertTrue(client.shouldOverrideUrlLoading(web, ApiUrls.FIVE_TAB2_URL + "?page=2"));
        // A factory page with a query loads in the same WebView instead of starting an activity.
        assertEquals(ApiUrls.FIVE_TAB2_URL + "?page=2", shadowOf(web).getLastLoadedUrl());
        String other = ApiUrls.SERVICE_DETAIL_URL + "1";
        assertTrue(client.shouldOverrideUrlLoading(web, other));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("browser_url"));
        // The default of true makes the check fail unless show_title was put as false.
        assertFalse(next.getBooleanExtra("show_title", true));
    }
}
