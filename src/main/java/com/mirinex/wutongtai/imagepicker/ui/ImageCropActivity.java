/*
 * Screen that crops the first image in the shared ImagePicker selection. It decodes that file
 * downsampled to roughly screen size and shows it in a CropImageView using the picker's focus
 * style and size. On confirm it saves the crop at the picker's output size, circular if
 * configured. A successful save replaces the first selection with the cropped file and returns the
 * list with result code 1004; back returns RESULT_CANCELED. onResume and onPause report page start
 * and end to two analytics services.
 */
package com.mirinex.wutongtai.imagepicker.ui;

import analytics.page.stats.PageStatistics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.mirinex.wutongtai.imagepicker.view.CropImageView;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 裁剪
 */

public class ImageCropActivity extends ImageBaseActivity
        implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {
    private CropImageView cropImageView;
    private ArrayList<ImageItem> selectedImages;
    private Bitmap bitmap;
    /**
     * Picker singleton that supplies the crop settings and the selection list.
     */
    private ImagePicker pickerConfig;
    private boolean circleCrop;
    /**
     * Read from the picker in onCreate and passed to the save call when the user confirms.
     */
    private int outputWidth, outputHeight;

    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(ImageCropActivity.class.getName());
        TCAgent.onPageStart(this, ImageCropActivity.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(ImageCropActivity.class.getName());
        TCAgent.onPageEnd(this, ImageCropActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        pickerConfig = ImagePicker.getInstance();

        findViewById(R.id.btn_back).setOnClickListener(this);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setText(getString(R.string.complete));
        btn_ok.setOnClickListener(this);
        TextView tv_des = (TextView) findViewById(R.id.tv_des);
        tv_des.setText(getString(R.string.photo_crop));

        cropImageView = (CropImageView) findViewById(R.id.cv_crop_image);
        // Registering this activity as the listener routes save results to onBitmapSaveSuccess and
        // onBitmapSaveError.
        cropImageView.setOnBitmapSaveCompleteListener(this);

        outputWidth = pickerConfig.getOutputWidth();
        outputHeight = pickerConfig.getOutputHeight();
        circleCrop = pickerConfig.isCircleCrop();

        selectedImages = pickerConfig.getSelectedImages();
        // At least one selected image is required; only the first one is cropped.
        String imgPath = selectedImages.get(0).path;

        cropImageView.setFocusStyle(pickerConfig.getFocusStyle());
        cropImageView.setFocusWidth(pickerConfig.getFocusWidth());
        cropImageView.setFocusHeight(pickerConfig.getFocusHeight());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills options.outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels, shrunk by inSampleSize.
        bitmap = BitmapFactory.decodeFile(imgPath, options);
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Divides the longer side by the matching screen dimension, or returns 1 if neither side
     * exceeds it. A 4000x3000 image on a 1080x1920 screen gives 4000/1080 = 3; a 3000x4000 image
     * gives 4000/1920 = 2; a 1200x1000 image gives 1200/1080 = 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded bitmap's pixel memory; the isRecycled check prevents recycling it
        // twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_ok) {
            // The crop is written into the picker's crop cache folder, at the output size and
            // shape read in onCreate.
            cropImageView.saveBitmapToFile(pickerConfig.getCropCacheFolder(this), outputWidth, outputHeight, circleCrop);
        }
    }

    @Override
    public void onBitmapSaveError(File file) {
    }

    @Override
    public void onBitmapSaveSuccess(File file) {
        // The first entry is removed and the cropped file is appended, so with several selections
        // the cropped image ends up last.
        selectedImages.remove(0);//删除之前的
        ImageItem imageItem = new ImageItem();
        imageItem.path = file.getAbsolutePath();
        // path and sourcePath both point at the cropped file, so the original location is not
        // kept.
        imageItem.sourcePath = file.getAbsolutePath();
        selectedImages.add(imageItem);//保存当前

        Intent intent = new Intent();
        intent.putExtra("extra_result_items", selectedImages);
        // The caller must check for result code 1004 rather than RESULT_OK, and read the list
        // under extra_result_items.
        setResult(1004, intent);
        finish();
    }
}
