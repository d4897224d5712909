/*
 * Creates each activity declared in the app's manifest as one logged-in member, passing the extras
 * that one of its callers passes, and records every screen that inflates nothing or throws. For
 * each screen the loop builds an intent, fills it through putCallerExtras, runs the activity up to
 * resumed, lets queued main-thread work and OkGo requests finish for two rounds, and then tears it
 * down. Three things are shared across screens: the OkGo client, the main looper's queue and the
 * ImagePicker singleton. So after each screen, awaitRequests and then dropLeftovers must run
 * before the next is created. Failures are gathered into one list and asserted once at the end, so
 * one broken screen does not hide the others.
 */
package com.mirinex.wutongtai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.mirinex.wutongtai.base.BaseBean;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.model.FindDesignerModel;
import com.mirinex.wutongtai.model.LookApplyList;
import com.mirinex.wutongtai.model.OrderCredentialModel;
import com.mirinex.wutongtai.model.SnsEventDetailModel;
import com.mirinex.wutongtai.model.SnsEventModel;
import com.mirinex.wutongtai.model.SnsKeeperOrganizersModel;
import com.mirinex.wutongtai.model.SnsOrderPayModel;
import com.mirinex.wutongtai.model.SnsTicket;
import com.mirinex.wutongtai.model.SnsWalletModel;
import com.mirinex.wutongtai.model.TicketDetail;
import com.mirinex.wutongtai.model.UpdateModel;
import com.mirinex.wutongtai.model.WorksCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Every activity of the manifest is created (as a logged-in member) with the extras one of its callers
 * passes, and inflates its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    /**
     * Runs once before any test of the class, so the server that AppDriver's requests go to is up
     * before the first screen sends anything.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void everyActivityInflatesItsLayout() throws Exception {
        AppDriver d = new AppDriver();
        // Logs in once before the loop, so every screen is created with the same member session
        // rather than each needing its own.
        d.loginAs("13800000601", "Manifest");
        // GET_ACTIVITIES fills the activities array from the manifest entries of this package; the
        // count is reused in the final failure message.
        ActivityInfo[] activities = AppDriver.app().getPackageManager()
                .getPackageInfo(AppDriver.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Each entry is the class name followed by a reason or a truncated stack trace.
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // The manifest's fully qualified class name is used, so the intent targets exactly the
            // declared component.
            Intent intent = new Intent().setClassName(AppDriver.app(), info.name);
            try {
                // Only the simple name after the last dot selects the extras; for example
                // "a.b.MainActivity" yields "MainActivity". It runs inside the try, so a failure
                // while building an extra counts against that screen.
                putCallerExtras(info.name.substring(info.name.lastIndexOf('.') + 1), intent);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // setup() takes the activity through create, start, postCreate and resume and
                // makes it visible, so setContentView has run by the time content is checked.
                ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
                ViewGroup content = c.get().findViewById(android.R.id.content);
                // The framework's content frame is the parent of whatever setContentView adds, so
                // zero children means the screen set no layout.
                if (content.getChildCount() == 0) {
                    failed.add(info.name + ": inflates nothing");
                }
                // The first idle runs posted work, which may start requests; awaiting those lets
                // their replies be posted to the main thread. The second round delivers those
                // replies and catches any requests they start in turn.
                for (int round = 0; round < 2; round++) { // the server's replies fill the screen, which is laid out
                    shadowOf(Looper.getMainLooper()).idle();
                    awaitRequests();
                }
                // Advancing the clock by 100 ms runs short delayed callbacks while the screen is
                // still alive, so their crashes are blamed on this screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Tearing down is inside the try, so exceptions in onPause, onStop or onDestroy
                // are recorded like creation failures.
                c.pause().stop().destroy();
            } catch (Throwable t) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                // The trace is cut to at most 2500 characters to keep the joined message readable;
                // Math.min keeps shorter traces whole.
                failed.add(info.name + ": " + trace.toString().substring(0, Math.min(2500, trace.toString().length())));
            }
            // Runs even when the screen failed, so calls still in flight from it finish now
            // instead of answering while the next screen is alive.
            awaitRequests();
            dropLeftovers();
        }
        // The ImageCropActivity case puts a picture into this singleton's selection; it is cleared
        // so the selection does not carry into other tests.
        ImagePicker.getInstance().getSelectedImages().clear();
        assertTrue(failed.size() + " of " + activities.length + " activities fail:\n" + String.join("\n", failed),
                failed.isEmpty());
    }

    /** Waits (at most 5 s) until the requests sent are answered. */
    private static void awaitRequests() throws InterruptedException {
        // At most 250 polls of 20 ms, which is the 5 s cap; the loop stops as soon as the
        // dispatcher reports no running calls.
        for (int i = 0; i < 250 && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Drops what the closed screen's replies and timers left for the main thread (the app's own handlers and
     * runnables, the stand-ins' deliveries), so they don't run into the next screen; the framework's stay.
     */
    private static void dropLeftovers() {
        // The queue's private linked list is walked by reflection under the queue's own lock and
        // copied first. That way the removals below do not change the list while it is being read.
        List<Message> queued = new ArrayList<>();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                queued.add(m);
            }
        }
        for (Message q : queued) {
            Handler target = q.getTarget();
            // A message with a Runnable from app or library code loses just that Runnable. A plain
            // message whose Handler class is the app's or a library's has all of that handler's
            // messages and callbacks removed. Messages without a target, such as sync barriers,
            // and framework handlers' messages are left alone.
            if (target != null && q.getCallback() != null && isApps(q.getCallback().getClass())) {
                target.removeCallbacks(q.getCallback());
            } else if (target != null && q.getCallback() == null && isApps(target.getClass())) {
                target.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Matching by prefix also covers inner, anonymous and lambda classes, whose names begin with
     * their enclosing class's package.
     */
    private static boolean isApps(Class<?> type) {
        String name = type.getName();
        return name.startsWith("com.mirinex.") || name.startsWith("com.lzy.") || name.startsWith("org.xutils.");
    }

    /** The extras one caller of each screen passes (grep the screen's class name for the others). */
    private static void putCallerExtras(String screen, Intent i) throws Exception {
        // Grouped cases share the same extras. An extra key can hold a different type per screen
        // (works_id is a String, an int or a model object), so each case must keep the type that
        // screen's getter expects. A wrong type makes the typed getter return its default.
        switch (screen) {
            // These six screens are each given only works_id "1".
            case "ApplyCheckActivity": // ExhibitionGoodsActivity
            case "CoOrganizerListActivity": // SnsEventDetailActivity
            case "SnsKeeperApplyNamesActivity": // SnsEventMoreActivity
            case "SnsKeeperCoOragnizersActivity":
            case "SnsKeeperGoodsActivity":
            case "SnsKeeperLookActivity":
                i.putExtra("works_id", "1");
                break;
            case "BrowserActivity": // SettingsActivity
                i.putExtra("browser_title", "About").putExtra("browser_url", "http://127.0.0.1/about.html");
                break;
            case "BrowserMapActivity": // SnsApplySuccessActivity
                i.putExtra("browser_url", "http://m.amap.com/search/mapview/keywords=Hall").putExtra("browser_title", "Hall");
                break;
            case "ChatActivity": // ExhibitionGoodsDetailActivity
                // Here designer_id is a String while works_id is the int 1.
                i.putExtra("designer_id", "2").putExtra("works_id", 1);
                break;
            case "CommentActivity": // WorksDetailsActivity
                i.putExtra("from_find", true).putExtra("search_word", "").putExtra("gam_type", 1)
                        .putExtra("works_id", "1").putExtra("filter_id", "1").putExtra("designer_id", "2");
                break;
            case "DesignerDetailActivity": // DesignerAdapter
                FindDesignerModel.DataBean.ListBean designer = new FindDesignerModel.DataBean.ListBean();
                designer.setMemberId(2);
                // designer_item carries a model object with only memberId 2 set; every other field
                // keeps its default.
                i.putExtra("from_find", true).putExtra("designer_item", designer);
                break;
            case "EventApplyMsgTemplateActivity": // PublishEventActivity
                i.putExtra("show_enroll", "");
                break;
            case "ExhibitionGoodsActivity": // SnsEventDetailActivity
                i.putExtra("works_id", "1").putExtra("filter_id", "1");
                break;
            case "ExhibitionGoodsDetailActivity": // ExhibitionGoodsAdapter2 (the keeper's goods house)
                i.putExtra("filter_id", "1").putExtra("from_keeper", true);
                break;
            case "ExhibitorsGoodsFilterActivity": // ExhibitionGoodsActivity
                i.putExtra("search_word", "").putExtra("filter_id", "").putExtra("works_id", "1");
                break;
            case "FindFilterActivity": // SearchInfoActivity
                // search_word is passed as a boolean here, not as a String.
                i.putExtra("filter_id", 0).putExtra("filter_type", 1).putExtra("search_word", true);
                break;
            case "ForgetPasswordActivity": // LoginActivity
                i.putExtra("bind_phone", "13800000601");
                break;
            case "ForgetPwdNextActivity": // ForgetPasswordActivity
                i.putExtra("register_phone", "13800000601").putExtra("register_pwd", "123456")
                        .putExtra("img_code", "").putExtra("img_code_sign", "").putExtra("sms_code", "123456");
                break;
            case "GamBindNextActivity": // GamBindActivity
                i.putExtra("gam_name", "QQ").putExtra("gam_type", "3");
                break;
            case "KeeperGoodsHouseActivity": // SnsKeeperGoodsActivity
                i.putExtra("from_event", true).putExtra("works_id", "1");
                break;
            case "KeeperTicketPayDetailActivity": // KeeperTicketPayAdapter
                // A fresh walletItem is built for each case that needs one, so the three wallet
                // screens never share an instance.
                i.putExtra("works_item", walletItem());
                break;
            case "LookApplyUserAddActivity": // UserWorkLookApplyListActivity
                i.putExtra("from_user_work", true).putExtra("from_publish_work", false).putExtra("search_word", "Work");
                break;
            case "LookApplyEventAddActivity":
                i.putExtra("from_user_work", true).putExtra("from_publish_work", false);
                break;
            case "MainActivity": // DebugActivity
                i.putExtra("tab_index", 1);
                break;
            case "MineCodeActivity": // DesignerDetailActivity
                i.putExtra("home_page", "http://127.0.0.1/home.html").putExtra("nick_name", "Manifest")
                        .putExtra("headImgUrl", "").putExtra("member_qrcode", "").putExtra("memberId", "2")
                        .putExtra("token", "t").putExtra("from_find", true);
                break;
            case "NickNameActivity": // SmsVerificationActivity
                i.putExtra("bind_phone", false).putExtra("register_phone", "13800000602").putExtra("register_pwd", "abc12345")
                        .putExtra("register_type", 1).putExtra("img_code", "").putExtra("sms_code", "123456");
                break;
            case "OrderDetailActivity": // OrderCredentialsFragment
                OrderCredentialModel.DataBean.TagBean order = new OrderCredentialModel.DataBean.TagBean();
                order.setOrderId("1");
                i.putExtra("works_item", order);
                break;
            case "OrganizersRedactActivity": // KeeperOrganizersAdapter2
                // keeperItem gives event, apply and organizers id "1" and member id "2".
                i.putExtra("edit_work", true).putExtra("works_item", keeperItem()).putExtra("from_event", true);
                break;
            case "ProvinceActivity": // UserDatumActivity
                i.putExtra("works_id", "0").putExtra("filter_id", "").putExtra("gam_name", "");
                break;
            case "PublishEventActivity": // SnsKeeperEventActivity
                i.putExtra("is_draft", true).putExtra("add_event", true);
                break;
            case "PublishGoodsActivity": // SnsKeeperGoodsActivity
                i.putExtra("from_event", true).putExtra("filter_id", "1");
                break;
            case "PublishTicketListActivity": // PublishEventActivity
                i.putExtra("works_id", "1").putExtra("from_editor_ticket", false).putExtra("is_draft", true);
                break;
            case "PublishTypeActivity": // PublishedWorksActivity
            case "PublishedSortActivity":
                i.putExtra("filter_id", 0);
                break;
            case "PublishedCopyrightActivity": // PublishedWorksActivity
                i.putExtra("filter_id", 0).putExtra("works_id", 0).putExtra("search_word", "");
                break;
            case "PublishedSortSecondActivity": // PublishedSortActivity
                WorksCategory.DataBean category = new WorksCategory.DataBean();
                category.setCategoryId(1);
                category.setCategoryTitle("Design");
                i.putExtra("filter_id", 0).putExtra("category_id", category);
                break;
            case "PublishedTagActivity": // PublishedWorksActivity
                // An empty ArrayList goes in through the Serializable overload of putExtra, so the
                // screen starts with no tags.
                i.putExtra("filter_id", "").putExtra("works_id", new ArrayList<BaseBean>());
                break;
            case "PublishedWorksActivity": // UserWorksFragment
                i.putExtra("edit_work", true).putExtra("from_find", true).putExtra("works_id", 1);
                break;
            case "RegisterActivity": // RegisterGuideActivity
                i.putExtra("register_type", 1).putExtra("register_name", "Designer");
                break;
            case "SearchActivity": // SearchInfoActivity
            case "SearchInfoActivity": // SearchActivity
                i.putExtra("search_word", "chair");
                break;
            case "SinaShareActivity": // ShareDialog
                i.putExtra("sina_title", "Work").putExtra("sina_txt", "A work").putExtra("sina_img", "")
                        .putExtra("sina_url", "http://127.0.0.1/works.html");
                break;
            case "SmsVerificationActivity": // RegisterActivity
                i.putExtra("register_phone", "13800000602").putExtra("register_pwd", "abc12345").putExtra("register_type", 1)
                        .putExtra("img_code", "").putExtra("img_code_sign", "").putExtra("sms_code", "abc12345");
                break;
            case "SnsApplySuccessActivity": // TicketsMyFragment
                i.putExtra("designer_id", 0).putExtra("works_id", "1").putExtra("apply_id", "1");
                break;
            case "SnsCityActivity": // SnsEventFragment
                i.putExtra("search_word", "Beijing").putExtra("works_id", "1");
                break;
            case "SnsCooCodeActivity": // SnsEventMoreActivity
                SnsEventModel.DataBean.TagBean.Popularize poster = new SnsEventModel.DataBean.TagBean.Popularize();
                poster.setPopularizeWidth("750");
                poster.setPopularizeHeight("1334");
                // The poster's width and height are given as strings, 750 by 1334; the URL is
                // empty.
                i.putExtra("browser_url", "").putExtra("works_item", poster).putExtra("browser_title", "Event");
                break;
            case "SnsEventDetailActivity": // SnsEventAdapter3
                i.putExtra("works_id", "1").putExtra("filter_id", 0).putExtra("browser_url", "");
                break;
            case "SnsEventMoreActivity": // SnsEventAdapter3
                SnsEventModel.DataBean.TagBean event = new SnsEventModel.DataBean.TagBean();
                event.setEventId("1");
                event.setEventTitle("Event");
                i.putExtra("works_item", event);
                break;
            case "SnsFilterActivity": // SnsEventFragment
                i.putExtra("filter_id", 0).putExtra("filter_type", 2);
                break;
            case "SnsJoinMsgActivity": // SnsTicketAdapter
                i.putExtra("works_id", "1").putExtra("filter_id", "1").putExtra("from_find", 0);
                break;
            case "SnsKeeperOrganizersActivity": // PublishEventActivity
                i.putExtra("works_id", "").putExtra("from_event", true);
                break;
            case "SnsKeeperReviewActivity": // KeeperReviewAdapter
                i.putExtra("from_find", true).putExtra("works_item", keeperItem());
                break;
            case "SnsKeeperTicketActivity": // KeeperEventDetailAdapter
                i.putExtra("works_id", "1").putExtra("filter_id", "1").putExtra("apply_id", "1").putExtra("from_code", "0");
                break;
            case "SnsKeeperTicketPayActivity": // SnsWalletAdapter
                i.putExtra("from_find", 2).putExtra("works_item", walletItem());
                break;
            case "SnsOrderPayActivity": // SnsJoinMsgActivity
                SnsOrderPayModel.DataBean pay = new SnsOrderPayModel.DataBean();
                pay.setOrderId("1");
                i.putExtra("works_item", pay);
                break;
            case "SnsOrganizersActivity": // SnsEventDetailActivity
                SnsEventDetailModel.DataBean.OrganizersMsgBean organizers = new SnsEventDetailModel.DataBean.OrganizersMsgBean();
                organizers.setOrganizersId("1");
                // Under this key the screen gets the organizers model object, with only
                // organizersId "1" set, instead of an id string.
                i.putExtra("works_id", organizers);
                break;
            case "SnsSettingWithdrawalsNumActivity": // SnsWalletActivity
                i.putExtra("works_id", 0);
                break;
            case "SnsTicketListActivity": // SnsEventDetailActivity
                i.putExtra("works_id", "1");
                break;
            case "SnsWalletIncomeDetailActivity": // SnsWalletAdapter
                i.putExtra("works_item", walletItem());
                break;
            case "SnsWalletRechargeActivity": // SnsWalletActivity
                // The balance is handed on as the string "0.00".
                i.putExtra("works_id", "0.00");
                break;
            case "SnsWalletWithdrawalsActivity": // SnsWalletActivity
                i.putExtra("works_item", new SnsWalletModel.DataBean());
                break;
            case "TicketEditActivity": // PublishTicketListActivity (add a paid ticket)
                i.putExtra("filter_id", 2).putExtra("works_id", "1").putExtra("from_add_ticket", true)
                        .putExtra("is_draft", true).putExtra("from_editor_ticket", false);
                break;
            case "TicketRefundInfoActivity": // SnsApplySuccessActivity
                TicketDetail.DataBean ticket = new TicketDetail.DataBean();
                ticket.setTicketId("1");
                ticket.setEventId("1");
                ticket.setApplyId("1");
                // The ticket model carries ticket, event and apply id "1"; works_id is the int 0.
                i.putExtra("works_item", ticket).putExtra("works_id", 0);
                break;
            case "UpdateActivity": // UpdateChecker
                UpdateModel.DataBean version = new UpdateModel.DataBean();
                version.setVersion("9.9");
                version.setLog("Faster");
                i.putExtra("update_version", version);
                break;
            case "UserGoodAtActivity": // UserDatumActivity
                i.putExtra("works_id", "");
                break;
            case "UserItemFragmentActivity": // TabFiveFooterFragment
                i.putExtra("tab_position", 1);
                break;
            case "UserWorkLookApplyListActivity": // UserWorksFragment
                i.putExtra("from_user_work", true);
                break;
            case "WorksApplyActivity": // FindWorksFragment
                i.putExtra("filter_id", 0).putExtra("search_word", "").putExtra("works_id", 1);
                break;
            case "WorksDetailsActivity": // FindWorksAdapter
                i.putExtra("works_id", "1");
                break;
            case "WorksReviewActivity": // UserWorkLookApplyListActivity
                LookApplyList.DataBean.ListBean apply = new LookApplyList.DataBean.ListBean();
                apply.setWorksId("1");
                i.putExtra("works_item", apply);
                break;
            case "ImagePreviewDelActivity": // PublishedWorksActivity
                ArrayList<ImageItem> images = new ArrayList<>();
                images.add(picture());
                // The list holds one picture, so selected position 0 is the only valid index.
                i.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images).putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                break;
            case "ImageCropActivity": // ImageGridActivity, single mode with cropping: the picked picture
                // No extras are set here. Instead the singleton's selection is cleared first so it
                // holds exactly one picture, and it is cleared again after the loop.
                ImagePicker.getInstance().getSelectedImages().clear();
                ImagePicker.getInstance().getSelectedImages().add(picture());
                break;
            // Every screen not listed is started with only its class name in the intent.
            default: // started with no extras
        }
    }

    /**
     * A deal of type 1 tied to event "1" and ticket "1"; the fields not set here keep their
     * defaults.
     */
    private static SnsWalletModel.DataBean.TagBean walletItem() {
        SnsWalletModel.DataBean.TagBean deal = new SnsWalletModel.DataBean.TagBean();
        deal.setDealId("1");
        deal.setDealType(1);
        deal.setEventId("1");
        deal.setTicketId("1");
        return deal;
    }

    /**
     * The ids are strings, matching the setters of this model.
     */
    private static SnsKeeperOrganizersModel.DataBean.TagBean keeperItem() {
        SnsKeeperOrganizersModel.DataBean.TagBean item = new SnsKeeperOrganizersModel.DataBean.TagBean();
        item.setEventId("1");
        item.setApplyId("1");
        item.setOrganizersId("1");
        item.setMemberId("2");
        return item;
    }

    /** A picture on the device's storage, as the picker hands them on. */
    private static ImageItem picture() throws Exception {
        // The same cache file name is reused, so each call overwrites the previous 40 by 30 PNG.
        // Only path is set on the item; cropPath and the other fields keep their defaults.
        File file = new File(AppDriver.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }
}
