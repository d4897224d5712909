package com.mirinex.wutongtai.imagepicker;

import android.content.Context;

import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.loader.ImagePickerLoader;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择器的设置
 * <p>
 * One shared instance holds the options of the next pick: ImageGridActivity, ImagePreviewDelActivity
 * and ImageCropActivity read them. Options stay as the last caller set them, so each caller sets
 * all of its options before it opens ImageGridActivity.
 */
public class ImagePicker {

    /**
     * ImageGridActivity (and ImageCropActivity) answer with this result code and the picked list
     * in EXTRA_RESULT_ITEMS.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    /**
     * ImagePreviewDelActivity answers with this result code and the remaining list in
     * EXTRA_IMAGE_ITEMS.
     */
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    private static volatile ImagePicker instance;

    private ImagePickerLoader imageLoader = new ImagePickerLoader();
    private boolean multiMode = true;       //多选
    private int selectLimit = 9;            //最多选择的张数
    private boolean crop = true;            //裁剪（单选才有效）
    private boolean showCamera = true;      //显示拍照
    private boolean saveRectangle = false;  //圆形裁剪时是否按矩形区域保存
    private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    private int focusWidth = 800;           //裁剪框的宽度 (px)
    private int focusHeight = 800;          //裁剪框的高度 (px)
    private int outputWidth;                //裁剪后保存的宽度, 0 = 按裁剪区域的原始大小
    private int outputHeight;
    private File cropCacheFolder;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public ImagePickerLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImagePickerLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setLoader(ImagePickerLoader imageLoader) {
        setImageLoader(imageLoader);
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setCropShape(CropImageView.CropShape cropShape) {
        this.cropShape = cropShape;
    }

    public void setStyle(CropImageView.CropShape cropShape) {
        setCropShape(cropShape);
    }

    public CropImageView.CropShape getFocusStyle() {
        return cropShape;
    }

    /**
     * A circle frame saves a round picture unless saveRectangle asks for the square around it.
     */
    public boolean isCircleCrop() {
        return cropShape == CropImageView.CropShape.CIRCLE && !saveRectangle;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutPutX(int outputWidth) {
        setOutputWidth(outputWidth);
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public void setOutPutY(int outputHeight) {
        setOutputHeight(outputHeight);
    }

    /**
     * 裁剪后图片的保存目录; without one set, a folder in the app's cache is used.
     */
    public File getCropCacheFolder(Context context) {
        if (cropCacheFolder == null) {
            cropCacheFolder = new File(context.getCacheDir(), "cropTemp");
        }
        return cropCacheFolder;
    }

    public void setCropCacheFolder(File cropCacheFolder) {
        this.cropCacheFolder = cropCacheFolder;
    }

    public void setCacheFolder(File cropCacheFolder) {
        setCropCacheFolder(cropCacheFolder);
    }

    public void setCropFile(File cropCacheFolder) {
        setCropCacheFolder(cropCacheFolder);
    }

    /**
     * The pictures picked in the current ImageGridActivity; ImageCropActivity crops the first one.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }
}
