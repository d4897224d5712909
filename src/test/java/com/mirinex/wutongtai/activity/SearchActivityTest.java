/*
 * Drives the search flow through AppDriver against three works published once for the whole class.
 * Two of the works share the keyword "SR velvet" and one does not, so a keyword search must return
 * exactly the two. Each test reaches search either from the discovery tab or by opening it
 * directly through search(). It then types or taps a keyword and checks the result screen, the
 * history row or the works-type filter. A fixed wait follows each step so the screen's requests
 * finish before the view tree is read.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.WorksHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search works by keyword, with the hot keywords and the search history, and filter the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs once before all tests, and the works stay on the server across tests. If a test
     * published more works under the "SR velvet" keyword, the counts the other tests assert would
     * change.
     */
    @BeforeClass
    public static void works() {
        WorksHelper.publish("13863000001", "Ola", "SR velvet gown", 11, 1, false);
        WorksHelper.publish("13863000001", "Ola", "SR velvet essay", 11, 2, false);
        WorksHelper.publish("13863000001", "Ola", "SR linen shirt", 12, 1, false);
    }

    /**
     * Logs in as a member other than the publisher and opens search directly with request code -1.
     * The 1500 ms wait gives the screen's requests time to finish before a caller taps a hot
     * keyword or types.
     */
    static AppDriver search() {
        AppDriver d = WorksHelper.driver();
        d.loginAs("13863000002", "Pia");
        d.start(new Intent(AppDriver.app(), SearchActivity.class), -1);
        d.waitFor(1500);
        return d;
    }

    @Test
    public void searchByKeywordShowsTheMatchesAndTheHistoryKeepsIt() {
        // Starts from the discovery tab of a fresh member, so the test checks that the title bar's
        // search button is what opens SearchActivity.
        AppDriver d = com.mirinex.wutongtai.fragment.FindWorksFragmentTest.discovery("13863000003");
        d.click("title_bar_right");
        assertTrue("the discovery tab's search button\n" + d.log, d.current() instanceof SearchActivity);
        d.waitFor(1500);
        // The hot keyword comes from the server, so finding it shows that request finished within
        // the wait.
        assertNotNull("hot keywords of the server\n" + d.dump(), d.find("椅子"));
        d.type("etKeyword", "SR velvet");
        d.click("tvSearch");
        d.waitFor(2000);
        assertTrue(d.current() instanceof SearchInfoActivity);
        assertEquals("SR velvet", ((TextView) d.find("tvKeyword")).getText().toString());
        // Both "SR velvet" works must appear. The linen shirt shares only the "SR" prefix and must
        // not.
        assertNotNull(d.dump(), d.find("SR velvet gown"));
        assertNotNull(d.find("SR velvet essay"));
        assertNull(d.find("SR linen shirt"));

        // Leaving the results and reopening search makes the screen load its history again, and
        // the keyword just used must be a row there.
        d.back();
        d.start(new Intent(AppDriver.app(), SearchActivity.class), -1);
        d.waitFor(1000);
        View row = WorksHelper.card(d, "SR velvet");
        assertNotNull("the search history\n" + d.dump(), row);
        // Each history row has its own delete icon. settle() lets the removal take effect before
        // the row is looked up again.
        row.findViewById(R.id.iv_delete).performClick();
        d.settle();
        assertNull("deleted from the history", WorksHelper.card(d, "SR velvet"));
    }

    @Test
    public void aHotKeywordSearchesIt() {
        AppDriver d = search();
        // Tapping a hot keyword searches without typing, and the result screen must show that same
        // text as its keyword.
        d.click("插画");
        d.waitFor(1500);
        assertTrue(d.current() instanceof SearchInfoActivity);
        assertEquals("插画", ((TextView) d.find("tvKeyword")).getText().toString());
    }

    @Test
    public void theResultsFilteredByWorksType() {
        AppDriver d = search();
        d.type("etKeyword", "SR velvet");
        d.click("tvSearch");
        d.waitFor(2000);
        // The works-type label opens FindFilterActivity. Choosing Articles returns to the results
        // with a new label, keeping the essay and dropping the gown that matches the same keyword.
        d.click("tvWworksType");
        assertTrue(d.current() instanceof FindFilterActivity);
        d.click("Articles");
        d.waitFor(2000);
        assertEquals("Articles", ((TextView) d.find("tvWworksType")).getText().toString());
        assertNotNull(d.dump(), d.find("SR velvet essay"));
        assertNull(d.find("SR velvet gown"));
    }
}
