/*
 * Tests the organizer form reached from the organizer list. One test adds an organizer with a logo
 * and then edits it; the other checks that the form refuses a missing logo, then a bad email.
 * fill() types every text field the form is submitted with, using a fixed description. The title
 * bar's right button opens the form from the list and also submits it, and results are checked by
 * the list's rows.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organizer identities (list, add, edit) from the member center's menu. */
@RunWith(RobolectricTestRunner.class)
public class OrganizersRedactActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /**
     * Home page is left out; the edit step sets it on its own.
     */
    private static void fill(AppDriver d, String company, String name, String email, String phone) {
        d.type("etCompany", company);
        d.type("etNickName", name);
        d.type("etEmail", email);
        d.type("etPhone", phone);
        d.type("etDescribe", "Design fairs since 2010");
    }

    @Test
    public void addThenEditAnOrganizerFromTheList() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001401", "Fairs");
        d.start(new Intent(AppDriver.app(), SnsKeeperOrganizersActivity.class), -1);
        d.waitFor(1000);
        d.click("title_bar_right");
        assertTrue(d.log.toString(), d.current() instanceof OrganizersRedactActivity);
        d.waitFor(600);
        // The logo is picked by tapping the head row and choosing an image through EventsHelper.
        d.click("rlUserHead");
        EventsHelper.pickImage(d);
        fill(d, "Oak Fair Ltd", "Oak Fair", "oak@example.com", "13912340000");
        d.waitFor(600);
        d.click("title_bar_right");
        d.waitFor(2000);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperOrganizersActivity);
        // The new row shows the company name.
        assertNotNull(d.log + d.dump(), d.find("Oak Fair Ltd"));

        d.waitFor(600);
        // Tapping the row opens the form in edit mode, filled with the saved values.
        d.click("Oak Fair Ltd");
        assertTrue(d.log.toString(), d.current() instanceof OrganizersRedactActivity);
        assertEquals("Oak Fair", ((android.widget.TextView) d.find("etNickName")).getText().toString());
        d.type("etCompany", "Oak Fairs Group");
        d.type("etHomePage", "https://oakfair.example");
        d.waitFor(600);
        d.click("title_bar_right");
        d.waitFor(2000);
        assertTrue(d.log.toString(), d.current() instanceof SnsKeeperOrganizersActivity);
        ((SnsKeeperOrganizersActivity) d.current()).onRefresh();
        d.waitFor(1000);
        assertNotNull(d.dump(), d.find("Oak Fairs Group"));
    }

    @Test
    public void theFormRefusesAMissingLogoOrABadEmail() {
        AppDriver d = new AppDriver();
        d.loginAs("13900001402", "Fairs2");
        // edit_work false opens an empty form for adding.
        d.start(new Intent(AppDriver.app(), OrganizersRedactActivity.class).putExtra("edit_work", false), -1);
        fill(d, "Elm Ltd", "Elm", "elm@example.com", "13912340001");
        d.waitFor(600);
        d.click("title_bar_right");
        // With every text field valid, the missing logo is the first refusal.
        assertEquals(d.log + d.dump(), d.app().getString(R.string.str_choose_icon), d.latestToast());
        d.waitFor(600);
        d.click("rlUserHead");
        EventsHelper.pickImage(d);
        // With the logo now set, only the email is invalid.
        d.type("etEmail", "not-an-email");
        d.waitFor(600);
        d.click("title_bar_right");
        assertEquals(d.app().getString(R.string.email_true), d.latestToast());
        // A refused submit keeps the form open.
        assertTrue(d.current() instanceof OrganizersRedactActivity);
    }
}
