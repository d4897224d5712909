/*
 * Builds a three-column picture grid from a MediaStore query run on a worker thread, and turns
 * taps into a selection list that ends in a result Intent. Thumbnail taps go through onImageClick
 * and the camera cell through onCameraClick and takePicture. Both paths end in finishPick, which
 * either returns the list or detours through ImageCropActivity and comes back via
 * onActivityResult. The pending camera Uri survives recreation through the saved state, while the
 * selection list comes from the ImagePicker instance and is cleared only on a fresh start. Storage
 * and camera permissions are requested on demand, and a grant re-enters loadImages or takePicture.
 */
package com.mirinex.wutongtai.imagepicker.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.imagepicker.ImagePicker;
import com.mirinex.wutongtai.imagepicker.bean.ImageItem;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 选择图片
 * <p>
 * Lists the pictures on the device (MediaStore), newest first, with a camera cell first when
 * ImagePicker.isShowCamera(). In single mode a tap picks the picture, which goes on to
 * ImageCropActivity when cropping is on; in multi mode taps mark up to the select limit and the OK
 * button returns them. The result is RESULT_CODE_ITEMS (1004) with the list in EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends ImageBaseActivity implements View.OnClickListener {

    private static final String TAG = "ImageGridActivity";
    /**
     * Request codes for requestPermissions, checked in onRequestPermissionsResult; they are kept
     * apart from the startActivityForResult codes below.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CAMERA = 2;
    /**
     * Codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE = 1001;
    private static final int REQUEST_CODE_CROP = 1002;
    /**
     * Column count; each cell is a square whose side is screen width / COLUMNS pixels, e.g. 1080 /
     * 3 = 360.
     */
    private static final int COLUMNS = 3;

    private ImagePicker imagePicker;
    /**
     * Device pictures in grid order, without the camera cell; the whole list is replaced when a
     * load finishes.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    private ArrayList<ImageItem> selectedImages;
    private GridView gridView;
    private Button btnOk;
    private TextView tvDes;
    private ImageGridAdapter adapter;
    /**
     * Side of each square cell in pixels, also the size asked of the image loader for thumbnails.
     */
    private int itemWidth;
    /**
     * MediaStore entry the camera writes into; it is non-null only while a capture is pending, and
     * onSaveInstanceState keeps it so the result can still be read after recreation.
     */
    private Uri takeImageUri;
    /**
     * Set in finishPick before the crop starts and written into the cropped item's originalPath
     * when the crop returns; it is not put in the saved state.
     */
    private String pickedPath;      //裁剪前选中的原图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        imagePicker = ImagePicker.getInstance();
        // Every visit starts with nothing picked; callers add the result to their own lists.
        selectedImages = imagePicker.getSelectedImages();
        // On recreation the selection is left as it is, and the camera Uri pending from before is
        // restored instead.
        if (savedInstanceState == null) {
            selectedImages.clear();
        } else {
            takeImageUri = savedInstanceState.getParcelable("takeImageUri");
        }
        // Integer division: a 1080-pixel screen gives 360, and so does a 1081-pixel one.
        itemWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        findViewById(R.id.btn_back).setOnClickListener(this);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvDes.setText(getString(R.string.picker_all_images));
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        // The OK button only matters in multi mode; single mode finishes on the first tap.
        btnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setNumColumns(COLUMNS);
        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        // Sets the disabled state and the count-of-limit text before any picture has loaded.
        refreshOkButton();

        // API 33 and later use the media-specific read permission, older versions the general
        // storage one; a refusal ends in a toast and an empty grid.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkPermission(permission)) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for the TCAgent analytics calls, paired with onPageEnd in onPause.
        TCAgent.onPageStart(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("takeImageUri", takeImageUri);
    }

    /**
     * Queries MediaStore off the main thread and shows the result when it comes back.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled locally and handed to the UI thread only at the end, so the adapter never
                // reads a half-filled list.
                final ArrayList<ImageItem> list = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only the DATA column (the file path) is read, newest DATE_ADDED first; a
                    // null cursor or a query exception leaves the list empty or partly filled.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows without a path are skipped.
                        if (!TextUtils.isEmpty(path)) {
                            list.add(newImageItem(path));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load that finishes after the activity began finishing is dropped.
                        if (!isFinishing()) {
                            images.clear();
                            // A selection kept over a recreation holds the earlier items, so they
                            // stand in for the reloaded ones and still show as picked.
                            for (ImageItem picked : selectedImages) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Matching is by path, so every reloaded entry with that path
                                    // is replaced.
                                    if (TextUtils.equals(picked.path, list.get(i).path)) {
                                        list.set(i, picked);
                                    }
                                }
                            }
                            images.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A picture picked from the device: a local file that is sent as it is (original), so every
     * path a publish screen may read points at it.
     */
    private static ImageItem newImageItem(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        item.originalPath = path;
        item.sourcePath = path;
        item.compressPath = path;
        item.isLocal = true;
        item.isOriginal = true;
        return item;
    }

    private void refreshOkButton() {
        // Enabled only with at least one pick; the text shows the count against the limit, e.g. 2
        // and 9.
        btnOk.setEnabled(selectedImages.size() > 0);
        btnOk.setText(getString(R.string.picker_complete_count, selectedImages.size(), imagePicker.getSelectLimit()));
    }

    private void onImageClick(ImageItem item) {
        // Single mode: the tapped picture becomes the whole selection and the pick ends at once.
        if (!imagePicker.isMultiMode()) {
            selectedImages.clear();
            selectedImages.add(item);
            finishPick();
            return;
        }
        // Multi mode toggles. A picked picture is unpicked, and a new one is added unless the
        // limit is reached, in which case only a toast shows. contains and remove go by
        // ImageItem's equals.
        if (selectedImages.contains(item)) {
            selectedImages.remove(item);
        } else if (selectedImages.size() >= imagePicker.getSelectLimit()) {
            showToast(getString(R.string.picker_select_limit, imagePicker.getSelectLimit()));
        } else {
            selectedImages.add(item);
        }
        refreshOkButton();
        // Redraws the check boxes, which read selectedImages in getView.
        adapter.notifyDataSetChanged();
    }

    /**
     * Single mode with cropping goes on to ImageCropActivity, which crops the first picked picture;
     * otherwise the picked list goes back to the caller.
     */
    private void finishPick() {
        // Only single mode crops; a multi-mode pick never goes to ImageCropActivity.
        if (!imagePicker.isMultiMode() && imagePicker.isCrop()) {
            // In single mode the selection holds exactly one picture here, so get(0) is the pick.
            pickedPath = selectedImages.get(0).path;
            startActivityForResult(new Intent(this, ImageCropActivity.class), REQUEST_CODE_CROP);
            return;
        }
        Intent data = new Intent();
        // A fresh ArrayList copy of the selection is put in the extra.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(selectedImages));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void onCameraClick() {
        // In multi mode a full selection blocks the camera too, since the photo would join the
        // selection.
        if (imagePicker.isMultiMode() && selectedImages.size() >= imagePicker.getSelectLimit()) {
            showToast(getString(R.string.picker_select_limit, imagePicker.getSelectLimit()));
            return;
        }
        takePicture();
    }

    /**
     * The camera app writes the photo into a new MediaStore entry, so no file provider is needed.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app installed, a toast shows and no MediaStore entry is created.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(getString(R.string.error_opening_camera));
            return;
        }
        ContentValues values = new ContentValues();
        // A time-based name in milliseconds keeps successive photos apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // insert may return null or throw; both cases end in the error toast below.
            takeImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            takeImageUri = null;
        }
        if (takeImageUri == null) {
            showToast(getString(R.string.error_opening_camera));
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageUri);
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE);
        } catch (SecurityException e) {
            // The camera permission is declared by the app, so it has to be granted first.
            deleteTakeImage();
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    private void deleteTakeImage() {
        // Removes the empty entry made for a capture that did not finish, then clears the Uri so
        // it is not reused.
        if (takeImageUri != null) {
            try {
                getContentResolver().delete(takeImageUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            takeImageUri = null;
        }
    }

    /**
     * Reads the file path of a MediaStore entry; returns null when the row is missing or the query
     * fails.
     */
    private String queryPath(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as with a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                showToast(getString(R.string.picker_no_permission));
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                // A grant leads straight back into takePicture, which creates a fresh MediaStore
                // entry because the earlier one was deleted.
                takePicture();
            } else {
                showToast(getString(R.string.error_opening_camera));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE) {
            // Only a confirmed capture with a pending Uri is read; any other outcome deletes the
            // entry made for it.
            if (resultCode == RESULT_OK && takeImageUri != null) {
                String path = queryPath(takeImageUri);
                // Cleared once read, so a later deleteTakeImage leaves the saved photo alone.
                takeImageUri = null;
                if (TextUtils.isEmpty(path)) {
                    showToast(getString(R.string.error_opening_camera));
                    return;
                }
                // The photo counts as picked: it joins the marked ones (multi) or is the pick.
                if (!imagePicker.isMultiMode()) {
                    selectedImages.clear();
                }
                // In multi mode, onCameraClick already checked the limit before the capture, so
                // this add stays within it.
                selectedImages.add(newImageItem(path));
                finishPick();
            } else {
                deleteTakeImage();
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // Only a result of RESULT_CODE_ITEMS with data carries the items; anything else means
            // cropping was left.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (items != null && items.size() > 0) {
                    // ImageCropActivity puts the cropped picture last; it is marked as cropped
                    // the ways the publish screens read it, keeping the picked original.
                    ImageItem cropItem = items.get(items.size() - 1);
                    // cropPath and compressPath both point at the cropped file, while originalPath
                    // takes the path picked before cropping.
                    cropItem.cropPath = cropItem.path;
                    cropItem.compressPath = cropItem.path;
                    cropItem.isCrop = true;
                    cropItem.cropped = true;
                    cropItem.isLocal = true;
                    cropItem.isOriginal = true;
                    cropItem.originalPath = pickedPath;
                }
                // The same Intent goes back, with the modified list put in again.
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            } else {
                // Cropping was left; the user picks again.
                selectedImages.clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back returns RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_ok) {
            // OK with nothing picked does nothing; refreshOkButton also disables the button then.
            if (selectedImages.size() > 0) {
                finishPick();
            }
        }
    }

    /**
     * With the camera cell shown, positions shift by one: position 0 is the camera and position p
     * is images[p - 1]; without it, position p is images[p].
     */
    private class ImageGridAdapter extends BaseAdapter {

        private boolean hasCamera() {
            return imagePicker.isShowCamera();
        }

        @Override
        public int getCount() {
            return hasCamera() ? images.size() + 1 : images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            if (hasCamera()) {
                // getItem(0) is null for the camera cell; getView returns the camera view before
                // reading an item there.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so convert views are only reused between cells of the same kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return hasCamera() && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                // A reused camera cell already has its size, text, icon and listener, so only a
                // new one is set up.
                TextView camera = (TextView) convertView;
                if (camera == null) {
                    camera = new TextView(ImageGridActivity.this);
                    camera.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
                    camera.setGravity(Gravity.CENTER);
                    camera.setText(getString(R.string.picker_take_photo));
                    camera.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_camera, 0, 0);
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCameraClick();
                        }
                    });
                }
                return camera;
            }
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_image_grid, parent, false);
                // Square cells of itemWidth on both sides; the thumbnail gets the same size inside
                // its FrameLayout.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
                holder = new ViewHolder();
                holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv);
                holder.cbCheck = (CheckBox) convertView.findViewById(R.id.check);
                holder.ivThumb.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ImageItem item = getItem(position);
            // A new listener on each bind, because a recycled view must act on the item it now
            // shows.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(item);
                }
            };
            holder.ivThumb.setOnClickListener(clickListener);
            holder.cbCheck.setOnClickListener(clickListener);
            // The check box is hidden in single mode, where a tap ends the pick.
            holder.cbCheck.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
            holder.cbCheck.setChecked(selectedImages.contains(item));
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, holder.ivThumb, itemWidth, itemWidth);
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView ivThumb;
        CheckBox cbCheck;
    }
}
