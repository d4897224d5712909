/*
 * Opens the news list from the home page's More link as a logged-in member and checks paging,
 * refresh and opening an article. The adapter holds one item more than the rows. A first page of
 * ten gives 11, loading more adds the rest and turns push loading off, and a refresh returns to
 * the first page. page and list are shared with other home tests to reach pages of the news and
 * activities pager.
 */
package com.mirinex.wutongtai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.MainActivity;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.model.UserInfo;
import com.mirinex.wutongtai.pullrecyclerview.PullRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news list, page by page, refreshed, and an article opened. */
@RunWith(RobolectricTestRunner.class)
public class HomeInformationFragmentTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** The page of the news and activities pager (InformationInfoFragment) with this tag. */
    static Fragment page(MainActivity main, String tag) {
        // Follows the fragment tags: the main activity's four_tag tab, then its two_tag child (the
        // pager), then the page with the given tag. If any step is missing, the next call throws a
        // NullPointerException.
        Fragment four = main.getSupportFragmentManager().findFragmentByTag("four_tag");
        Fragment info = four.getChildFragmentManager().findFragmentByTag("two_tag");
        return info.getChildFragmentManager().findFragmentByTag(tag);
    }

    static PullRecyclerView list(Fragment page) {
        // Valid only once the page's view exists. Before that, getView returns null.
        return (PullRecyclerView) page.getView().findViewById(R.id.pullLoadMoreRecyclerView);
    }

    @Test
    public void newsPageByPageRefreshAndOpenAnArticle() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13890000021", "News Reader");
        MainActivity main = HomePageFragmentTest.openMain(d);
        // "More" beside the home page's news
        View newsTitle = WorksHelper.withText(HomePageFragmentTest.home(main).getView(), "资讯");
        ((View) newsTitle.getParent()).findViewById(R.id.tvMore).performClick();
        d.waitFor(2000);

        HomeInformationFragment news = (HomeInformationFragment) page(main, "HomeInformationFragment");
        PullRecyclerView list = list(news);
        // Ten rows of the first page plus the one extra item.
        assertEquals(d.dump(), 10 + 1, list.getRecyclerView().getAdapter().getItemCount());
        // getPushRefreshEnable true means the list will still load more at its end.
        assertTrue("more to load", list.getPushRefreshEnable());

        news.onLoadMore();
        d.waitFor(1500);
        // 12 is 11 plus one more row. The news fits in eleven rows, so this second page is the
        // last.
        assertEquals(12, list.getRecyclerView().getAdapter().getItemCount());
        assertFalse("last page", list.getPushRefreshEnable());

        // A refresh reloads page one, so the count drops back to 11.
        news.onRefresh();
        d.waitFor(1500);
        assertEquals(10 + 1, list.getRecyclerView().getAdapter().getItemCount());

        d.click("设计周开幕");
        BrowserActivity browser = d.activity(BrowserActivity.class);
        assertNotNull(d.log.toString(), browser);
        Intent intent = browser.getIntent();
        // For a logged-in member the article address carries that member's id and token. is_share
        // must be true for articles.
        assertEquals(ApiUrls.informationDetailUrl + "1&memberId=" + me.getMemberId() + "&token=" + me.getToken(),
                intent.getStringExtra("browser_url"));
        assertTrue(intent.getBooleanExtra("is_share", false));
    }
}
