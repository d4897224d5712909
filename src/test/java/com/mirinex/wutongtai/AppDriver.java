package com.mirinex.wutongtai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The host's part, under Robolectric: starts the server stand-in, launches the app's activities as the system would
 * (the ones the app starts, services included), hands back results and permission answers, and lets a person or a
 * test look at the screen, click, type, go back and wait.
 */
public class AppDriver {

    /** One activity on the back stack, with who started it for a result. */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private static StandInServer server;
    final List<Entry> stack = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;

    /** Starts the server stand-in once per JVM, on the port of the api.host setting. */
    public static synchronized StandInServer startServer() {
        if (server == null) {
            try {
                try {
                    server = StandInServer.start(java.net.URI.create(System.getProperty("api.host", "http://localhost:8765")).getPort());
                } catch (java.net.BindException e) {
                    // another sandbox of this JVM runs one there: this sandbox's ApiUrls is pointed at a port of its own
                    server = StandInServer.start(0);
                    System.setProperty("api.host", "http://127.0.0.1:" + server.port());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** A new app per test: xUtils keeps the first Application it was given, so it is handed the current one. */
    public AppDriver() {
        // the screens of the driver before this one are closed, as a new start of the app finds none
        if (previous != null) {
            previous.closeAll();
        }
        previous = this;
        clearRapidClickGuard();
        try {
            java.lang.reflect.Field field = org.xutils.x.Ext.class.getDeclaredField("app");
            field.setAccessible(true);
            field.set(null, app());
            // and the app's database helper opens this app's database (its cached replies start empty)
            field = com.mirinex.wutongtai.cache.DbHelper.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static AppDriver previous;

    /** Destroys every activity still on the back stack (no results handed on). */
    public void closeAll() {
        while (!stack.isEmpty()) {
            Entry e = stack.remove(stack.size() - 1);
            try {
                if (!e.controller.get().isDestroyed()) {
                    e.controller.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // a screen of an earlier test may fail to close in this test's app: it is dropped all the same
            }
        }
    }

    /** The started activity of that class on the back stack, or null. */
    public <T extends Activity> T activity(Class<T> type) {
        for (Entry e : stack) {
            if (type.isInstance(e.controller.get())) {
                return type.cast(e.controller.get());
            }
        }
        return null;
    }

    /**
     * Starts logged in as the member with this phone (made in the stand-in when new, password "abc12345"): logs in
     * at the LOGIN endpoint as LoginService does and keeps the reply with UserPrefs as LoginService does.
     */
    public com.mirinex.wutongtai.model.UserInfo.DataBean loginAs(String phone, String nickName) {
        standin.server.TestMembers.member(startServer(), phone, "abc12345", nickName);
        okhttp3.RequestBody form = new okhttp3.FormBody.Builder().add("phone", phone)
                .add("passWord", com.mirinex.wutongtai.util.Base64UrlEncoder.encode("abc12345")).add("source", "1").build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(com.mirinex.wutongtai.api.ApiUrls.LOGIN).post(form).build()).execute()) {
            com.mirinex.wutongtai.model.UserInfo info = com.alibaba.fastjson.JSON.parseObject(response.body().string(),
                    com.mirinex.wutongtai.model.UserInfo.class);
            com.mirinex.wutongtai.util.UserPrefs.setLogin(app(), true);
            com.mirinex.wutongtai.util.UserPrefs.saveUserInfo(app(), info.getData());
            return info.getData();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the manifest's launcher activity. */
    public Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch, -1);
    }

    public Activity start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                top().controller.pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            stack.add(new Entry(c, requestCode, intent));
            log.add("started " + type.getSimpleName());
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    Entry top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().controller.get();
    }

    /** Runs what is due on the main thread, then starts what the app asked for and closes what it finished. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            recordWebHistory();
            boolean changed = false;
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                runService(service);
                changed = true;
            }
            for (int i = 0; i < stack.size() && !changed; i++) {
                ShadowActivity.IntentForResult next = shadowOf(stack.get(i).controller.get()).getNextStartedActivityForResult();
                if (next != null) {
                    shadowOf(app()).getNextStartedActivity();
                    open(next.intent, next.requestCode);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().isFinishing() || e.controller.get().isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || !app().getPackageName().equals(info.activityInfo.packageName)) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    log.add("opens outside the app: " + intent);
                }
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || isSingleTask(intent.getComponent())) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i + 1) {
                        Entry gone = stack.remove(stack.size() - 1);
                        gone.controller.pause().stop().destroy();
                    }
                    top().controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        start(intent, requestCode);
    }

    private boolean isSingleTask(ComponentName component) {
        try {
            int mode = app().getPackageManager().getActivityInfo(component, 0).launchMode;
            return mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void close(int index) {
        Entry e = stack.remove(index);
        Activity gone = e.controller.get();
        if (!gone.isDestroyed()) {
            e.controller.pause().stop().destroy();
        }
        log.add("closed " + gone.getClass().getSimpleName());
        if (index == stack.size() && !stack.isEmpty()) {
            Entry under = top();
            if (e.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(gone);
                shadowOf(under.controller.get()).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            under.controller.restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            if (intent.getComponent() == null) {
                return;
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            log.add("service " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            log.add("no such service: " + intent);
        }
    }

    /**
     * Runs the main looper with the clock moving on, while the server's replies come in: the clock waits for a
     * request on its way (up to 20 s in all), so a slow machine reaches the same screen.
     */
    public void waitFor(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        long quietBy = System.currentTimeMillis() + 20000;
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(25);
                while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < quietBy) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            main.idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** The permission request the current activity is waiting on, or null. */
    public ShadowActivity.PermissionsRequest pendingPermissions() {
        if (current() == null) {
            return null;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    /** Answers the pending permission request as the system dialog would. */
    public void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = pendingPermissions();
        if (request == null) {
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** The views a person sees on top: a showing dialog or pop-up first, then the current activity. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** Finds a shown view by its id name, else by its text (whole, then part). */
    public View find(String key) {
        for (int pass = 0; pass < 3; pass++) {
            for (View root : roots()) {
                View found = find(root, key, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String key, int pass) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (pass == 0 && key.equals(idName(view))) {
            return view;
        }
        if (pass > 0 && view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (pass == 1 ? text.equals(key) : text.contains(key)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a view: a list row through its list, else the view or its nearest clickable parent. */
    public boolean click(String key) {
        View view = find(key);
        if (view == null) {
            return false;
        }
        View target = view;
        while (target != null) {
            if (target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                settle();
                return true;
            }
            if (target.isClickable() || target.hasOnClickListeners()) {
                target.performClick();
                settle();
                return true;
            }
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        view.performClick();
        settle();
        return true;
    }

    public boolean type(String key, String text) {
        View view = find(key);
        if (!(view instanceof EditText)) {
            return false;
        }
        ((EditText) view).setText(text);
        settle();
        return true;
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen as text: each shown view's class, id name and text. */
    public String dump() {
        StringBuilder out = new StringBuilder();
        if (current() != null) {
            out.append("== ").append(current().getClass().getSimpleName()).append('\n');
        }
        for (View root : roots()) {
            dump(root, "", out);
        }
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (id != null) {
            line.append('#').append(id);
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append(" hint \"").append(((EditText) view).getHint()).append('"');
            }
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        if (view instanceof WebView) {
            line.append(" url ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        boolean worth = id != null || view instanceof TextView || view instanceof WebView;
        if (worth) {
            out.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), worth ? indent + "  " : indent, out);
            }
        }
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(String path) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(path);
        if (png.getAbsoluteFile().getParentFile() != null) {
            png.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * Posts a form to the stand-in's /api/ path, as another member's app or a web page would (key, value, key,
     * value...), and returns the parsed reply.
     */
    public static com.alibaba.fastjson.JSONObject call(String path, String... keyValues) {
        return post(System.getProperty("api.host", "http://localhost:8765") + "/api/" + path, keyValues);
    }

    /** The image code of the key that screen got (a person reads it in the stand-in's log). */
    public String imageCode(Object screen) {
        waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(screen, "imgCodeKey") != null, 20000);
        return startServer().imageCode(org.robolectric.util.ReflectionHelpers.<String>getField(screen, "imgCodeKey"));
    }

    /** The SMS code sent to the phone (read in the stand-in's log), once the screen shows the resend countdown. */
    public String smsCode(String phone) {
        String getCode = app().getString(com.mirinex.wutongtai.R.string.get_verification_code);
        waitUntil(() -> startServer().smsCode(phone) != null && !getCode.equals(((TextView) find("tvVerCode")).getText().toString()), 20000);
        return startServer().smsCode(phone);
    }

    /** Posts a form (key, value, key, value...) to that address, and returns the parsed reply. */
    public static com.alibaba.fastjson.JSONObject post(String url, String... keyValues) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(url).post(form.build()).build()).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses a shown view (e.g. a list row) for longer than the long-press time, as a finger would. */
    public void longPress(View view) {
        View root = touchTarget(view);
        float[] xy = touchPoint(view, root);
        float x = xy[0];
        float y = xy[1];
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(1000);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps a shown view with a finger (down, then up at once), for lists that read taps from touch events. */
    public void tap(View view) {
        View root = touchTarget(view);
        float[] xy = touchPoint(view, root);
        float x = xy[0];
        float y = xy[1];
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A finger's drag over the view from its middle, a third of the window's height down (at a list's top: a pull) or up. */
    public void swipe(View view, boolean down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() / 2f;
        float to = from + view.getRootView().getHeight() / (down ? 3f : -3f);
        long start = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 30, action, x, from + (to - from) * Math.min(i, 10) / 10, 0));
        }
        frames(600);
    }

    /**
     * What a phone's screen does meanwhile: every 16 ms the windows are drawn for the coming frame, then the main
     * thread runs on, so that view animations end in their listeners (a pull-to-refresh spinner's, for one) as
     * they do on a device; Robolectric's own stepper of view animations clears them without telling the view.
     */
    public void frames(long millis) {
        android.graphics.Bitmap frame = null;
        for (long t = 0; ; t += 16) {
            for (View root : roots()) {
                Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
                if (attachInfo == null || root.getWidth() == 0 || root.getHeight() == 0) {
                    continue;
                }
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                }
                org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis() + 16);
                root.draw(new android.graphics.Canvas(frame));
            }
            if (t >= millis) {
                return;
            }
            try {
                Thread.sleep(4); // the server's replies come in meanwhile
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            settle();
        }
    }

    /** Runs the main looper as waitFor does until the condition holds (at most maxMillis of the clock); returns it. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 100) {
            waitFor(100);
        }
        return condition.getAsBoolean();
    }

    /** Where a touch on the view goes: the list holding it (a pager page may sit off screen), else the window. */
    private static View touchTarget(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof android.support.v7.widget.RecyclerView) {
                return v;
            }
        }
        return view.getRootView();
    }

    /** The view's centre in the target's coordinates. */
    private static float[] touchPoint(View view, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    /**
     * Forgets ToastUtil's last click time: the rapid-click guard keeps it across tests (a static) while the clock
     * starts again in each, so a test's first guarded click could be taken for a rapid one.
     */
    public static void clearRapidClickGuard() {
        try {
            java.lang.reflect.Field last = com.mirinex.wutongtai.util.ToastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does the system download service's part for the downloads the app enqueued with DownloadManager: fetches each
     * new one from its URL into its destination file, then broadcasts DownloadManager.ACTION_DOWNLOAD_COMPLETE.
     */
    public void completeDownloads() {
        android.app.DownloadManager manager = (android.app.DownloadManager) app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.database.Cursor rows = manager.query(new android.app.DownloadManager.Query());
        List<Long> ids = new ArrayList<>();
        while (rows.moveToNext()) {
            ids.add(rows.getLong(rows.getColumnIndex(android.app.DownloadManager.COLUMN_ID)));
        }
        rows.close();
        for (long id : ids) {
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            if (request.getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == android.app.DownloadManager.STATUS_FAILED) {
                continue;
            }
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
                log.add("downloaded " + request.getUri() + " to " + file + " (" + file.length() + " bytes)");
            } catch (IOException e) {
                request.setStatus(android.app.DownloadManager.STATUS_FAILED);
                log.add("download failed: " + request.getUri() + ": " + e);
            }
            app().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
            settle();
        }
    }

    private final java.util.Map<WebView, String> webLoads = new java.util.WeakHashMap<>();

    /** Keeps each page a WebView loads in its back list, as a device's WebView would (Robolectric's keeps none). */
    private void recordWebHistory() {
        for (Entry e : stack) {
            recordWebHistory(e.controller.get().getWindow().getDecorView());
        }
    }

    private void recordWebHistory(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.equals(webLoads.get(view))) {
                webLoads.put((WebView) view, url);
                shadowOf((WebView) view).pushEntryToHistory(url);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recordWebHistory(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Gives the device a few small pictures, as a phone's gallery has: PNG files in its Pictures folder, listed by
     * a MediaStore provider (Robolectric has none) for the image picker.
     */
    public static void givePictures(int count) throws IOException {
        File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        for (int n = 1; n <= count; n++) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 90; y++) {
                    image.setRGB(x, y, (x * 2 * n % 256) << 16 | (y * 2 % 256) << 8 | (40 * n % 256));
                }
            }
            javax.imageio.ImageIO.write(image, "png", new File(folder, "IMG_" + n + ".png"));
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new MediaProvider(folder));
    }

    /** The device's MediaStore as far as the picker reads it: the pictures in one folder, newest first. */
    static final class MediaProvider extends android.content.ContentProvider {
        private final File folder;

        MediaProvider(File folder) {
            this.folder = folder;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            File[] files = folder.listFiles();
            if (files != null) {
                java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File file : files) {
                    cursor.addRow(new Object[]{file.getAbsolutePath()});
                }
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return android.net.Uri.withAppendedPath(uri, String.valueOf(System.currentTimeMillis()));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
