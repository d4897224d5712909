/*
 * Loads images from URLs into ImageViews through two loaders: xUtils' x.image() with a few shared
 * ImageOptions, and Glide for plain and blurred loads. The shared options are built once in the
 * static block and differ only in scale type and in whether loading and failure drawables are set.
 * displayCachedImage keeps a blurred copy of each URL's image on disk, named by a hash from
 * Md5Util.md5ImageCode, and on later calls loads that file instead of the URL. The xUtils helpers
 * skip empty URLs, while the Glide helpers hand the URL to Glide unchecked.
 */
package com.mirinex.wutongtai.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.helps.BlurTransformation;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageDisplayUtil {

    /**
     * Used by displayImage, and through it by displayCachedImage when the blurred file is already
     * on disk.
     */
    static ImageOptions centerCropOptions;
    static ImageOptions fitXyOptions;
    /**
     * No loading or failure drawable is set, unlike the other two shared options.
     */
    static ImageOptions bareCropOptions;

    static {
        new AlphaAnimation(0, 1);

        centerCropOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_picture_loading_bg)
                .setFailureDrawableId(R.drawable.ic_picture_loadfailed)
                .build();

        fitXyOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.ic_picture_loading_bg)
                .setFailureDrawableId(R.drawable.ic_picture_loadfailed)
                .build();

        bareCropOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.ic_picture_loading_bg)
                .setFailureDrawableId(R.drawable.ic_picture_loadfailed)
                .build();

    }

    /**
     * 显示图片    （显示中间的图片）
     */
    public static void displayImage(String imageUrl, ImageView mImageView) {
        // A null or empty URL returns without touching the view, so the view keeps whatever image
        // it already shows.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        x.image().bind(mImageView, imageUrl, centerCropOptions);
        Logger.logVerbose("ImageDisplayUtil", "imageUrl == " + imageUrl);
    }


    /**
     * 显示图片    （拉伸整个imageview的图片）
     */
    public static void displayFitImage(String imageUrl, ImageView mImageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        x.image().bind(mImageView, imageUrl, fitXyOptions);
        Logger.logVerbose("ImageDisplayUtil", "imageUrl == " + imageUrl);
    }

    /**
     * 显示图片 正常的显示缩略图片
     */
    public static void displayBareImage(String imageUrl, ImageView mImageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        x.image().bind(mImageView, imageUrl, bareCropOptions);
        Logger.logVerbose("ImageDisplayUtil", "imageUrl == " + imageUrl);
    }

    /**
     * 模糊后的图片存在了磁盘
     */
    public static void displayCachedImage(final String url, final ImageView imageView) {
        String IMAGE_CACHE_DIR = BitmapFileUtil.getBlurImageDir();
        // The existence check, the load and saveBitmap below all use the blur directory plus hash
        // + ".jpg", so the three must stay in step for a later call to find the saved file.
        final String hash = Md5Util.md5ImageCode(url);
        boolean fileExists = BitmapFileUtil.isFileExists(IMAGE_CACHE_DIR + hash + ".jpg");
        if (fileExists) {
            // A disk hit goes through displayImage, so the local file is shown with
            // centerCropOptions and its placeholder and failure drawables.
            displayImage(BitmapFileUtil.getBlurImageDir() + hash + ".jpg", imageView);
        } else {
            x.image().loadDrawable(url, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    Logger.logDebug("ImageDisplayUtil", "onBindViewHolder" + url);
                    if (drawable == null) {
                        return;
                    }
                    // The drawable is cast to BitmapDrawable and blurred, and the result is saved
                    // before it is shown, so the next call for this URL takes the disk path.
                    Bitmap newBitmap = FastBlur.blurScaled(((BitmapDrawable) drawable).getBitmap(), 10, 10);
                    BitmapFileUtil.saveBitmap(newBitmap, BitmapFileUtil.getBlurImageDir(), hash + ".jpg");
                    imageView.setImageBitmap(newBitmap);
                }

                // Errors, cancellation and finish are all ignored, so a failed load leaves the
                // view as it was.
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 显示图片 使用传入的ImageOptions
     */
    public static void displayImageWithOptions(String imgaUrl, ImageView imageView, ImageOptions options) {
        if (TextUtils.isEmpty(imgaUrl)) {
            return;
        }
        x.image().bind(imageView, imgaUrl, options);
    }

    /**
     * transformation 图片转换
     **********************************************/
    public static void loadTransformedImage(final Context context, String imageUrl, final ImageView mImageView) {
        // Glide ties this request to the given context's lifecycle; RESULT keeps the transformed,
        // blurred image in the disk cache rather than the source image.
        com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = com.bumptech.glide.Glide.with(context).load(imageUrl);
        requestBuilder.error(R.drawable.ic_picture_loadfailed);
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        requestBuilder.bitmapTransform(new BlurTransformation(context));
        requestBuilder.into(mImageView);
    }

    /***
     * 设置圆角图片
     **********************/
    public static ImageOptions buildRoundedOptions(float radius) {
        // radius is in dp and converted to pixels, so 8 dp at density 2.0 gives 16 px. A new
        // options object is built on each call.
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(radius))  //设置圆角
                .setCrop(true)   //裁剪
                .setLoadingDrawableId(R.drawable.ic_picture_loading)
                .setFailureDrawableId(R.drawable.ic_picture_loadfailed)
                .build();

        return options;
    }

    //***************************glide 加载图片*****************************/
    public static void loadGlideImageForActivity(Activity activity, String url, ImageView imageView) {
        com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = com.bumptech.glide.Glide.with(activity).load(url);
        requestBuilder.error(R.drawable.ic_picture_loadfailed);
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        requestBuilder.into(imageView);
    }

    public static void loadGlideImage(String url, ImageView imageView) {
        // The ImageView's own context is used, so the Glide request follows that context's
        // lifecycle.
        loadGlideImage(imageView.getContext(), url, imageView);
    }

    public static void loadGlideImage(Context activity, String url, ImageView imageView) {
        com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = com.bumptech.glide.Glide.with(activity).load(url);
        requestBuilder.error(R.drawable.ic_picture_loadfailed);
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
        requestBuilder.into(imageView);
    }
}
