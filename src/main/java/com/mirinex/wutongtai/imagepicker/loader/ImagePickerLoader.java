package com.mirinex.wutongtai.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.mirinex.wutongtai.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片选择器的图片加载器 (xUtils), for local files and network addresses alike.
 */
public class ImagePickerLoader {

    /**
     * 网格缩略图, scaled down to about width x height and cropped to fill the cell.
     */
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageOptions options = new ImageOptions.Builder()
                .setSize(width, height)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_picture_loading_bg)
                .setFailureDrawableId(R.drawable.ic_picture_loadfailed)
                .build();
        x.image().bind(imageView, toUri(path), options);
    }

    /**
     * 预览大图, the whole picture fitted into the view.
     */
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageOptions options = new ImageOptions.Builder()
                .setSize(width, height)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.drawable.ic_picture_loading_bg)
                .setFailureDrawableId(R.drawable.ic_picture_loadfailed)
                .build();
        x.image().bind(imageView, toUri(path), options);
    }

    /**
     * A file path becomes "file://" + path, as the rest of the app hands local pictures to xUtils;
     * http(s) and file addresses are kept.
     */
    private static String toUri(String path) {
        if (path == null) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")) {
            return path;
        }
        return "file://" + path;
    }
}
