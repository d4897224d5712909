/*
 * Unlike ShareSDK, authorize and share never contact a platform app or server. authorize always
 * succeeds, completing on the main thread with PlatformDb's test user. share always completes with
 * an empty result map. Neither ever calls onError or onCancel. SSOSetting has an empty body and
 * ignores its argument.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (WeChat, QQ, Sina Weibo...; see ShareSDK). authorize() completes on
 * the main thread with the test user (PlatformDb), share() completes on the main thread after logging
 * what would have been shared. No platform app or server is contacted.
 */
public class Platform {
    private static final int ACTION_AUTHORIZE = 1;
    private static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean authorized;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through the platform's app; nothing to switch here. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public boolean isValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                authorized = true;
                Log.d("ShareSDK", name + " authorized as " + db.getUserId() + " / " + db.getUserName());
                if (l != null) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("id", db.getUserId());
                    result.put("nickname", db.getUserName());
                    l.onComplete(Platform.this, ACTION_AUTHORIZE, result);
                }
            }
        });
    }

    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("ShareSDK", name + " shared " + params.values);
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What to share. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) { values.put("shareType", shareType); }

        public void setTitle(String title) { values.put("title", title); }

        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }

        public void setText(String text) { values.put("text", text); }

        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }

        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }

        public void setUrl(String url) { values.put("url", url); }

        public void setSite(String site) { values.put("site", site); }

        public void setSiteUrl(String siteUrl) { values.put("siteUrl", siteUrl); }
    }
}
