package com.mirinex.wutongtai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start console (run by {@link Start}; its name keeps it out of `mvn test`): launches the app's launcher activity
 * under Robolectric with the server stand-in running, and reads a person's commands from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartConsole {

    static final String HELP = "commands: show | click <id name or text> | tap <id name or text> (a finger's tap)"
            + " | press <id name or text> (a long press) | swipe <id name or text> up|down (a finger's drag) | type <id name> <text> | done <id name> (the keyboard's Done key)"
            + " | back | wait [ms] | scan <text> (the open scanner's camera sees a QR code holding that text)"
            + " | allow | deny (the permission dialog) | launch (start the app again) | shot <file.png>"
            + " | web <api path> <key=value&key=value> (the web site's or another member's request to the server) | quit";

    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        AppDriver driver = new AppDriver();
        AppDriver.givePictures(4);
        // the native graphics' class references are looked up here on the main thread once: looked up first by two
        // image-loading threads at a time, they can fail ("Class not found: java/nio/ShortBuffer") and end the JVM
        android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.RGB_565).copyPixelsToBuffer(java.nio.ShortBuffer.allocate(4));
        try (java.io.FileInputStream png = new java.io.FileInputStream(new java.io.File(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "IMG_1.png"))) {
            android.graphics.BitmapFactory.decodeFileDescriptor(png.getFD());
        }
        driver.launch();
        System.out.println(HELP);
        show(driver);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (prompt() && (line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "": continue;
                    case "quit": return;
                    case "show": break;
                    case "click": say(driver.click(arg) ? null : "no such view: " + arg); break;
                    case "tap": // a finger's tap, for list rows that read touches rather than clicks
                    case "press": { // a long press
                        android.view.View view = driver.find(arg);
                        if (view != null && words[0].equals("tap")) {
                            driver.tap(view);
                        } else if (view != null) {
                            driver.longPress(view);
                        }
                        say(view != null ? null : "no such view: " + arg);
                        break;
                    }
                    case "type": {
                        String[] parts = arg.split("\\s+", 2);
                        say(driver.type(parts[0], parts.length > 1 ? parts[1] : "") ? null : "no such field: " + parts[0]);
                        break;
                    }
                    case "done": { // the keyboard's Done key in that field
                        android.view.View view = driver.find(arg);
                        if (view instanceof android.widget.TextView) {
                            ((android.widget.TextView) view).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
                            driver.settle();
                        }
                        say(view instanceof android.widget.TextView ? null : "no such field: " + arg);
                        break;
                    }
                    case "swipe": { // a finger's drag over that view: up (to see what lies below) or down
                        int space = arg.lastIndexOf(' ');
                        android.view.View view = space < 0 ? null : driver.find(arg.substring(0, space));
                        if (view != null) {
                            driver.swipe(view, arg.endsWith(" down"));
                        }
                        say(view != null ? null : "no such view: " + arg);
                        break;
                    }
                    case "scan": { // the camera of the open scanner view sees a QR code holding that text
                        android.view.View scanner = driver.find("zbarview"); // the app's one scanner view
                        say(!(scanner instanceof cn.bingoogolapple.qrcode.core.QRCodeView) ? "no scanner is open"
                                : ((cn.bingoogolapple.qrcode.core.QRCodeView) scanner).see(arg) ? null : "the scanner is not spotting");
                        driver.settle();
                        break;
                    }
                    case "web": { // what the web site or another member's phone sends to the server, outside this app
                        String[] parts = arg.split("\\s+", 2);
                        java.util.List<String> form = new java.util.ArrayList<>();
                        for (String pair : parts.length > 1 ? parts[1].split("&") : new String[0]) {
                            form.add(pair.substring(0, Math.max(0, pair.indexOf('='))));
                            form.add(pair.substring(pair.indexOf('=') + 1));
                        }
                        say(AppDriver.call(parts[0], form.toArray(new String[0])).toJSONString());
                        continue;
                    }
                    case "back": driver.back(); break;
                    case "launch": driver.launch(); break; // the app's icon tapped again
                    case "wait": driver.frames(arg.isEmpty() ? 2000 : Long.parseLong(arg)); break;
                    case "allow": driver.answerPermissions(true); break;
                    case "deny": driver.answerPermissions(false); break;
                    case "shot": say("saved " + driver.screenshot(arg.isEmpty() ? "screen.png" : arg).getAbsolutePath()); break;
                    default: say(HELP); continue;
                }
            } catch (RuntimeException e) {
                say("error: " + e);
            }
            // past ToastUtil's 500 ms rapid-click guard, so that each command's click counts
            driver.waitFor(600);
            driver.completeDownloads();
            show(driver);
        }
    }

    private static boolean prompt() {
        System.out.print("> ");
        System.out.flush();
        return true;
    }

    private static void say(String text) {
        if (text != null) {
            System.out.println(text);
        }
    }

    private static String lastToast;

    private static void show(AppDriver driver) {
        for (String event : driver.log) {
            System.out.println("[host] " + event);
        }
        driver.log.clear();
        if (driver.current() == null) {
            System.out.println("(no activity: the app has closed; launch or quit)");
            return;
        }
        System.out.print(driver.dump());
        ShadowActivity.PermissionsRequest request = driver.pendingPermissions();
        if (request != null) {
            System.out.println("[permission dialog] " + String.join(", ", request.requestedPermissions) + " -> allow | deny");
        }
        String toast = driver.latestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("[toast] " + toast);
        }
        lastToast = toast;
    }
}
