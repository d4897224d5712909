/*
 * Opens the in-app browser on a news detail page with sharing enabled and taps the title bar's
 * right button to show the share dialog. It then works the dialog's grid. Weibo leads to
 * SinaShareActivity carrying the page link, and sending from there closes the editor with a
 * success toast. "Copy link" puts the URL on the clipboard. WeChat entries appear only once a
 * package named com.tencent.mm is installed. Share outcomes are read from the latest toast.
 */
package com.mirinex.wutongtai.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.SinaShareActivity;
import com.mirinex.wutongtai.api.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a page through the share grid (ShareSDK stand-in, the Weibo editor, copying the link). */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * The URL opened in the browser and also the link expected in the Weibo editor and on the
     * clipboard.
     */
    private static final String PAGE = ApiUrls.INFORMATION_DETAIL_URL + "2";

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** The in-app browser on a news page, its share grid open. */
    private static GridView openGrid(AppDriver d) {
        Intent intent = new Intent(AppDriver.app(), BrowserActivity.class);
        intent.putExtra("browser_url", PAGE);
        intent.putExtra("browser_title", "News details");
        intent.putExtra("is_share", true);
        d.start(intent, -1);
        d.click("title_bar_right");
        // The grid is looked up in the most recent dialog, the one the click just opened.
        return (GridView) ShadowDialog.getLatestDialog().findViewById(com.mirinex.wutongtai.R.id.gridView1);
    }

    @Test
    public void shareToWeiboThroughItsEditor() {
        AppDriver d = new AppDriver();
        openGrid(d);
        d.click("Weibo");
        SinaShareActivity editor = d.activity(SinaShareActivity.class);
        assertNotNull(d.log.toString(), editor);
        assertEquals(PAGE, editor.getIntent().getStringExtra("sina_url"));
        assertTrue(d.dump(), d.find("content") != null && d.dump().contains(PAGE));

        // On the editor, the right title-bar button sends the share; ShareSDK's Platform reports
        // completion through a main-thread handler, hence the wait before reading the toast.
        d.click("title_bar_right");
        d.waitFor(500);
        assertEquals("分享成功", d.latestToast());
        assertTrue(d.log.toString(), d.log.contains("closed SinaShareActivity"));
    }

    @Test
    public void weChatOnlyWhenInstalledAndTheLinkCopied() {
        AppDriver d = new AppDriver();
        GridView grid = openGrid(d);
        assertEquals(4, grid.getAdapter().getCount());
        d.click("Copy link");
        ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Robolectric's package manager now reports the package as installed; the grid is reopened
        // so the new dialog counts it.
        shadowOf(AppDriver.app().getPackageManager()).installPackage(weChat);
        grid = openGrid(d);
        assertEquals(6, grid.getAdapter().getCount());
        d.click("WeChat");
        d.waitFor(500);
        assertEquals("分享成功", d.latestToast());
    }
}
