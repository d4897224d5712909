/*
 * An organizer publishes an event and sets isWXApp and a poster URL on it. The test opens the code
 * screen through the event menu and downloads both images, and each download must end in the
 * download-path toast.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.EventsHelper;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloading the promotion poster and the QR code of my event, from the event's menu. */
@RunWith(RobolectricTestRunner.class)
public class SnsCooCodeActivityTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void downloadThePosterAndTheQrCode() {
        AppDriver d = new AppDriver();
        UserInfo.DataBean org = d.loginAs("13900001491", "Cove");
        String eventId = EventsHelper.onlineEvent(org, "Cove poster fair", null)[0];
        // isWXApp set to 1 is what makes the menu's rlWXApp row open SnsCooCodeActivity. The
        // poster is served by the test server, so the download needs no outside host.
        EventsHelper.editEvent(org, eventId, "isWXApp", "1", "popularizeUrl", AppDriver.startServer().baseUrl() + "/files/poster.png");

        d.start(new Intent(AppDriver.app(), SnsKeeperEventActivity.class), -1);
        d.waitFor(1500);
        d.click("llMore");
        d.waitFor(600);
        d.click("rlWXApp");
        assertTrue(d.log.toString(), d.current() instanceof SnsCooCodeActivity);
        d.waitFor(1000);
        d.click("tvDownloadCoo");
        d.waitFor(2000);
        assertEquals(d.app().getString(R.string.str_download_pic_path), d.latestToast());
        // The QR code is downloaded separately and must raise its own toast after its own wait.
        d.click("tvDownloadCode");
        d.waitFor(2000);
        assertEquals(d.app().getString(R.string.str_download_pic_path), d.latestToast());
    }
}
