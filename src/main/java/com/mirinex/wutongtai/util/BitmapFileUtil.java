/*
 * Builds directory paths under the app's external cache directory, or the internal cache when
 * there is none, and saves bitmaps there as JPEG. getDir creates each named subdirectory on demand
 * and returns its absolute path with a trailing separator, so callers append a file name directly,
 * as getShareImagePath does. saveBitmap creates its own target directory and logs any failure
 * instead of throwing.
 */
package com.mirinex.wutongtai.util;

import android.app.Activity;
import android.graphics.Bitmap;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件：目录都在应用的外部缓存目录下(没有外部存储时用内部缓存目录)，返回的目录以 "/" 结尾
 */
public class BitmapFileUtil {

    private static final String SHARE_IMAGE_NAME = "share.jpg";

    /** 图片目录(裁剪结果、分享图 share.jpg) */
    public static String getImageDir() {
        return getDir("images");
    }

    /** 模糊处理后的图片 */
    public static String getBlurImageDir() {
        return getDir("blur");
    }

    /** 图片缓存目录(头像裁剪) */
    public static String getImageCachePath() {
        return getDir("image_cache");
    }

    /** 分享用的本地图片(StartActivity 写入的 share.jpg) */
    public static String getShareImagePath(Activity activity) {
        return getImageDir() + SHARE_IMAGE_NAME;
    }

    public static boolean isFileExists(String path) {
        // isFile gives false both for a directory and for a missing path.
        return path != null && new File(path).isFile();
    }

    /**
     * 以 JPEG 保存 bitmap 到 dir/fileName；dir 为 null 时存到 getImageDir()
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || fileName == null) {
            return;
        }
        File parent = new File(dir == null ? getImageDir() : dir);
        // If the directory neither exists nor can be created, the method logs the problem and
        // writes nothing.
        if (!parent.exists() && !parent.mkdirs()) {
            Logger.logError("BitmapFileUtil", "mkdirs failed==" + parent);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(parent, fileName));
            // Quality 90 of 100; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Logger.logError("BitmapFileUtil", "saveBitmap==" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.logError("BitmapFileUtil", "close==" + e.getMessage());
                }
            }
        }
    }

    private static String getDir(String name) {
        // x.app() is the Application held by xUtils, so the paths do not depend on any activity.
        File base = x.app().getExternalCacheDir();
        if (base == null) {
            base = x.app().getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
