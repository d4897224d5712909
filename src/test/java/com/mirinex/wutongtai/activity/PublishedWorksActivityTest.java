/*
 * Tests publishing a work from the main centre button, editing it in place, creating and deleting
 * custom tags, and cropping a picked picture, all against a local server under Robolectric. It
 * also holds static helpers that other test classes in this package import: resetting the
 * rapid-click guard, writing a real PNG, answering the picture picker as if files were chosen, and
 * pressing or reading the latest dialog. Publishing tests fill the form through the UI with
 * fillForm, submit, then read the result back from the server to check the category, tags,
 * uploaded content and cover size. The tag test keeps one form open and returns to the tag screen
 * several times to check how creating, deleting and leaving change the chosen tags. The crop test
 * sets up the shared ImagePicker singleton directly before opening the crop screen.
 */
package com.mirinex.wutongtai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirinex.wutongtai.AppDriver;
import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.api.ApiUrls;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.ui.ImageCropActivity;
import com.mirinex.wutongtai.imagepicker.ui.ImageGridActivity;
import com.mirinex.wutongtai.model.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

/** Publish a work from the centre button, edit it, custom tags, crop a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class PublishedWorksActivityTest {

    /**
     * Kept so tests can compare uploaded file URLs against the server's base URL.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = AppDriver.startServer();
    }

    /** The rapid-click guard keeps the last click time in a static field across tests (each with its own clock). */
    @org.junit.Before
    public void forgetLastClick() {
        forgetRapidClick();
    }

    /**
     * Static and package-visible so the goods tests can reset the same guard.
     */
    static void forgetRapidClick() {
        try {
            // Reads the private static field through reflection; a missing field ends the test
            // with IllegalStateException.
            java.lang.reflect.Field field = com.mirinex.wutongtai.util.ToastUtil.class.getDeclaredField("lastClickTime");
            field.setAccessible(true);
            // Long.MIN_VALUE / 2 keeps any later "now minus last" difference positive without
            // overflow: 1000 minus this value is 4611686018427388904, while 1000 minus
            // Long.MIN_VALUE would wrap to a negative number.
            field.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A real small picture on disk, as the device's MediaStore would list it. */
    static File picture(String name, int width, int height) throws IOException {
        File file = new File(AppDriver.app().getCacheDir(), name);
        // Makes sure the cache directory exists before the image is written into it.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red rises with x and green with y, so the image is not one flat colour; for
                // width 60, x 30 gives red 30 * 255 / 60 = 127 by integer division.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
            }
        }
        // Written as a real PNG so the app decodes, sizes and uploads an actual file.
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Answers the open picker grid as ImageGridActivity does when the person picks these files. */
    static void pick(AppDriver d, File... files) {
        // Only answers when the picker grid is the current screen, so the caller must have opened
        // it first.
        Activity grid = d.current();
        assertTrue(d.log.toString(), grid instanceof ImageGridActivity);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            // Every path field points at the same file so whichever path the app reads, it finds
            // the picture.
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.originalPath = item.path;
            item.sourcePath = item.path;
            item.compressPath = item.path;
            item.isOriginal = true;
            items.add(item);
        }
        // Sets the same result code and item list the picker returns to its caller.
        grid.setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Finishing delivers the result to the screen that opened the picker; settle then runs its
        // result handling.
        grid.finish();
        d.settle();
    }

    /** Fills the form as a person does: title, cover, one picture, category, a system tag, type, copyright. */
    private static void fillForm(AppDriver d, String title) throws IOException {
        d.type("etTitle", title);
        // The cover is 60 by 40; the publish test later checks that the server stored the width
        // 60.
        d.click("rlCover");
        pick(d, picture("cover.png", 60, 40));
        d.find("childGridView");
        // Opens the content picture picker directly with no view and position -1, as the add cell
        // does, then settles so pick finds the grid.
        d.activity(PublishedWorksActivity.class).onItemClick(null, -1);
        d.settle();
        pick(d, picture("p1.png", 30, 30));
        d.click("rlSelectSort");
        d.waitFor(1500);
        // The assert with a screen dump fails clearly if the category list never loaded.
        assertTrue(d.dump(), d.click("服装"));
        d.click("女装");
        d.click("title_bar_right");
        d.click("rlSelectTag");
        d.waitFor(1500);
        assertTrue(d.dump(), d.click("原创"));
        d.click("title_bar_right");
        d.click("rlSelectType");
        d.click("rlWorks");
        d.click("title_bar_right");
        d.click("llCopyright");
        d.waitFor(1500);
        assertTrue(d.dump(), d.click("保留所有权利"));
        // Each selection screen is confirmed with the right title-bar button, which returns to the
        // form.
        d.click("title_bar_right");
    }

    @Test
    public void publishFromTheCentreButtonShowsTheWorkInMyWorks() throws IOException {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13811000001", "Painter");
        d.start(new Intent(AppDriver.app(), MainActivity.class), -1);
        // Grants the start-up permission request so the main screen goes on loading.
        d.answerPermissions(true);
        d.waitFor(3000);
        // An update prompt may appear on start; it is closed so the main screen is reachable.
        if (d.current() instanceof UpdateActivity) {
            d.click("ivClose");
        }
        // The main centre button opens the publish form.
        assertTrue(d.dump(), d.click("threeImageView"));
        assertTrue(d.log.toString(), d.current() instanceof PublishedWorksActivity);
        fillForm(d, "Blue chair");
        PublishedWorksActivity screen = d.activity(PublishedWorksActivity.class);
        // After choosing a category and then a subcategory, the form shows the subcategory's name.
        assertEquals("女装", ((TextView) screen.findViewById(R.id.tvSort)).getText().toString());
        d.click("btnPublished");
        d.waitFor(4000);

        // A successful publish closes the form and opens the user's works screen, which lists the
        // new title.
        assertNull(d.log + d.dump(), d.activity(PublishedWorksActivity.class));
        assertTrue(d.log.toString(), d.current() instanceof UserItemFragmentActivity);
        d.waitFor(2000);
        assertNotNull(d.dump(), d.find("Blue chair"));
        JSONObject info = AppDriver.post(ApiUrls.WORKS_INFO, "worksId", lastWorkId(me), "memberId", String.valueOf(me.getMemberId()),
                "token", me.getToken()).getJSONObject("data").getJSONObject("worksInfo");
        // The category chosen in the form reaches the server as id 11; the edit test checks the
        // same id again.
        assertEquals(11, info.getIntValue("categoryId"));
        assertEquals("原创", info.getJSONArray("tags").getJSONObject(0).getString("tagName"));
        JSONArray content = info.getJSONArray("contentArray");
        // The content must reference files uploaded to this server, not local paths.
        assertTrue(content.toString(), content.toString().contains(server.baseUrl() + "/files/"));
        // The cover's stored width must match the 60-pixel picture chosen for it.
        assertTrue("cover uploaded with its size", info.getJSONObject("cover").getFloatValue("width") == 60f);
    }

    private static String lastWorkId(UserInfo.DataBean me) {
        JSONArray list = AppDriver.post(ApiUrls.USER_WORKS_LIST, "memberId", String.valueOf(me.getMemberId()),
                "loginMemberId", String.valueOf(me.getMemberId()), "loginToken", me.getToken()).getJSONObject("data").getJSONArray("list");
        // Takes index 0, so the member's list must have the wanted work first.
        return list.getJSONObject(0).getString("worksId");
    }

    @Test
    public void editingAWorkLoadsItAndSavesTheNewTitleInPlace() throws IOException {
        AppDriver d = new AppDriver();
        UserInfo.DataBean me = d.loginAs("13811000002", "Editor");
        d.start(new Intent(AppDriver.app(), PublishedWorksActivity.class), -1);
        fillForm(d, "First title");
        d.click("btnPublished");
        d.waitFor(4000);
        String worksId = lastWorkId(me);

        // my works -> long press -> edit, as UserWorksFragment sends it
        d.start(new Intent(AppDriver.app(), PublishedWorksActivity.class).putExtra("edit_work", true)
                .putExtra("from_find", true).putExtra("works_id", Integer.parseInt(worksId)), -1);
        d.waitFor(2000);
        PublishedWorksActivity screen = d.activity(PublishedWorksActivity.class);
        // Opening in edit mode loads the saved title and category into the form.
        assertEquals("First title", ((TextView) screen.findViewById(R.id.etTitle)).getText().toString());
        assertEquals("女装", ((TextView) screen.findViewById(R.id.tvSort)).getText().toString());
        // confirming the category screen without a tap keeps the category
        d.click("rlSelectSort");
        d.waitFor(1500);
        d.click("服装");
        d.click("title_bar_right");
        d.back();
        assertEquals("女装", ((TextView) screen.findViewById(R.id.tvSort)).getText().toString());
        // so does the copyright screen
        d.click("llCopyright");
        d.waitFor(1500);
        d.click("title_bar_right");
        assertEquals("保留所有权利", ((TextView) screen.findViewById(R.id.tvCopyright)).getText().toString());

        d.type("etTitle", "Second title");
        d.click("btnPublished");
        d.waitFor(4000);
        assertNull(d.log + d.dump(), d.activity(PublishedWorksActivity.class));
        // Exactly one work after saving shows the edit replaced the work rather than adding a
        // second one.
        JSONArray list = AppDriver.post(ApiUrls.USER_WORKS_LIST, "memberId", String.valueOf(me.getMemberId())).getJSONObject("data").getJSONArray("list");
        assertEquals("edited in place", 1, list.size());
        assertEquals("Second title", list.getJSONObject(0).getString("worksTitle"));
        assertEquals(11, AppDriver.post(ApiUrls.WORKS_INFO, "worksId", worksId, "memberId", String.valueOf(me.getMemberId()), "token", me.getToken())
                .getJSONObject("data").getJSONObject("worksInfo").getIntValue("categoryId"));
    }

    /** Presses the positive button of the showing confirm dialog. */
    static void confirm(AppDriver d) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Handles both framework and support-library alert dialogs; any other dialog type fails
        // the cast.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work started by the button before the caller goes on.
        d.settle();
    }

    /** The message of the showing alert dialog. */
    static String dialogMessage() {
        // A dialog must have been shown, or the lookup on the next line has nothing to search.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView message = dialog.findViewById(android.R.id.message);
        // Returns null when the dialog has no standard message view, and trims surrounding
        // whitespace otherwise.
        return message == null ? null : message.getText().toString().trim();
    }

    private static void newTag(AppDriver d, String name) {
        d.type("etAdd", name);
        ((TextView) d.find("etAdd")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        d.waitFor(1500);
    }

    private static void deleteTagRow(AppDriver d, String name) {
        android.view.ViewGroup layout = d.activity(PublishedTagActivity.class).findViewById(R.id.tagLayout);
        // Presses the delete icon of every row whose label matches the name, not only the first.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView label = layout.getChildAt(i).findViewById(R.id.tvTagName);
            if (label != null && name.equals(label.getText().toString())) {
                layout.getChildAt(i).findViewById(R.id.ivDelete).performClick();
            }
        }
        // Lets the delete confirmation appear before it is pressed; the wait after gives the
        // server delete time to finish.
        d.settle();
        confirm(d);
        d.waitFor(1500);
    }

    @Test
    public void customTagsAreCreatedAndDeletedAndLeavingUnchangedKeepsTheChoice() {
        AppDriver d = new AppDriver();
        d.loginAs("13811000003", "Tagger");
        d.start(new Intent(AppDriver.app(), PublishedWorksActivity.class), -1);
        // Kept across the tag screens because the form stays alive underneath them.
        TextView tvTag = d.activity(PublishedWorksActivity.class).findViewById(R.id.tvTag);
        d.click("rlSelectTag");
        d.waitFor(1500);
        newTag(d, "Rattan");
        newTag(d, "Cane");
        // The second new tag must appear on the tag screen after it is created.
        assertNotNull(d.latestToast() + d.dump(), d.find("Cane"));
        d.click("title_bar_right");
        // Confirming keeps both new tags chosen, joined by a comma in the order they were made.
        assertEquals("Rattan,Cane", tvTag.getText().toString());

        // delete a chosen custom tag: it leaves the server and the choice
        d.click("rlSelectTag");
        d.waitFor(1500);
        deleteTagRow(d, "Cane");
        d.back();
        assertEquals("Rattan", tvTag.getText().toString());

        // delete an unchosen one and leave: the choice stays as it was
        d.click("rlSelectTag");
        d.waitFor(1500);
        // Creates a third tag and leaves with back instead of confirming, so the chosen tags stay
        // as they were.
        newTag(d, "Tmp");
        d.back();
        assertEquals("Rattan", tvTag.getText().toString());
        d.click("rlSelectTag");
        d.waitFor(1500);
        deleteTagRow(d, "Tmp");
        d.back();
        assertEquals("Rattan", tvTag.getText().toString());
        // Uses the stored login because this test did not keep the value loginAs returned.
        JSONArray tags = AppDriver.post(ApiUrls.GET_TAGS, "memberId", com.mirinex.wutongtai.util.UserPrefs.getMemberId(AppDriver.app()),
                "token", com.mirinex.wutongtai.util.UserPrefs.getToken(AppDriver.app())).getJSONObject("data").getJSONArray("tagsArray");
        // The server keeps only the tag that was never deleted.
        assertTrue(tags.toString(), tags.toString().contains("Rattan") && !tags.toString().contains("Cane") && !tags.toString().contains("Tmp"));
    }

    @Test
    public void cropSavesTheFramedPartAndAnswersItAsThePick() throws IOException {
        AppDriver d = new AppDriver();
        // A 200 by 100 source, wider than the 50 by 50 output, so the saved crop must differ in
        // size.
        File source = picture("big.png", 200, 100);
        // The picker is a shared singleton: single mode, crop on, a 50 by 50 output and a crop
        // folder are set, and earlier selections are cleared so this item is the only one.
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(false);
        picker.setCrop(true);
        picker.setOutPutX(50);
        picker.setOutPutY(50);
        picker.setCropCacheFolder(new File(AppDriver.app().getCacheDir(), "crop"));
        picker.getSelectedImages().clear();
        ImageItem item = new ImageItem();
        item.path = source.getAbsolutePath();
        picker.getSelectedImages().add(item);
        // Started with request code 7 so the crop screen's result is recorded and can be read
        // back.
        ImageCropActivity crop = (ImageCropActivity) d.start(new Intent(AppDriver.app(), ImageCropActivity.class), 7);
        d.click("btn_ok");
        d.waitFor(1000);
        assertTrue(crop.isFinishing());
        // The crop answers with the same result code the picker grid uses.
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, org.robolectric.Shadows.shadowOf(crop).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) org.robolectric.Shadows.shadowOf(crop).getResultIntent()
                .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        File cropped = new File(result.get(0).path);
        // The result must be a new saved file, not the source passed back.
        assertTrue(cropped + " saved", cropped.exists() && !cropped.equals(source));
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        // Decodes only the bounds, enough to check the saved size without loading pixels.
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(cropped.getPath(), o);
        assertEquals(50, o.outWidth);
        assertEquals(50, o.outHeight);
    }
}
