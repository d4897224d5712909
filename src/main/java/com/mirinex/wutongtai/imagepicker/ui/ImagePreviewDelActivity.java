/*
 * Holds the list read from the Intent, pages through it and removes pictures one at a time, then
 * hands back what remains. The ViewPager reads mImageItems through PreviewPagerAdapter.
 * mCurrentPosition follows page changes and drives both the title and which item a delete removes.
 * Every way out goes through finishWithResult, so the caller receives the list even when nothing
 * was deleted.
 */
package com.mirinex.wutongtai.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 预览已选图片并删除
 * <p>
 * Pages through the list given in EXTRA_IMAGE_ITEMS, starting at EXTRA_SELECTED_IMAGE_POSITION.
 * The delete button drops the picture shown. Leaving (back, or deleting the last picture) returns
 * RESULT_CODE_BACK (1005) with the remaining list in EXTRA_IMAGE_ITEMS.
 */
public class ImagePreviewDelActivity extends ImageBaseActivity implements View.OnClickListener {

    private static final String TAG = "ImagePreviewDelActivity";
    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition;
    private ViewPager viewPager;
    private TextView tvDes;
    private PreviewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mCurrentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        // Clamps the start page into 0..size-1, e.g. position 7 with 5 items becomes 4. With an
        // empty list, size-1 is -1 and the max gives 0.
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mImageItems.size() - 1));

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
        tvDes = (TextView) findViewById(R.id.tv_des);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mCurrentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                refreshTitle();
            }
        });
        refreshTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, TAG);
    }

    /**
     * "2/5": the picture shown and how many are left.
     */
    private void refreshTitle() {
        tvDes.setText(String.format(Locale.US, "%d/%d", mCurrentPosition + 1, mImageItems.size()));
    }

    private void deleteCurrent() {
        // Nothing to remove from an empty list.
        if (mImageItems.isEmpty()) {
            return;
        }
        mImageItems.remove(mCurrentPosition);
        if (mImageItems.isEmpty()) {
            // Removing the only picture left ends the screen with the now empty list.
            finishWithResult();
            return;
        }
        // After the final page is deleted the position moves back one; otherwise the next picture
        // takes the same index. E.g. deleting index 4 of 5 leaves 4 items and shows index 3.
        mCurrentPosition = Math.min(mCurrentPosition, mImageItems.size() - 1);
        // Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild its
        // pages.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(mCurrentPosition, false);
        refreshTitle();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The list goes back under EXTRA_IMAGE_ITEMS, the same key it came in with.
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back also returns the list instead of a plain cancel.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finishWithResult();
        } else if (id == R.id.btn_del) {
            deleteCurrent();
        }
    }

    private class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePreviewDelActivity.this);
            // The loader is asked for at most the screen size; FIT_CENTER in displayImagePreview
            // keeps the whole picture visible.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            ImagePicker.getInstance().getImageLoader().displayImagePreview(ImagePreviewDelActivity.this,
                    mImageItems.get(position).path, imageView, width, height);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a delete, so none keeps showing a removed picture.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
