/*
 * Keeps one Matrix that maps the bitmap onto the view, plus a focus rectangle and an even-odd mask
 * path derived from the view size and frame settings. setupMatrix rebuilds the frame on each call
 * but refits the picture only when matrixReady is false, which the setters and onSizeChanged
 * force. onDraw calls it again when the view had no size yet. Touch input moves or scales the
 * matrix, and keepFocusCovered follows every change. Saving inverts the matrix to find the frame's
 * bitmap pixels, draws them into a new bitmap on the calling thread and compresses on a worker
 * thread.
 */
package com.mirinex.wutongtai.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片裁剪控件
 * <p>
 * Shows a bitmap under a dimmed layer with a clear crop frame (focus) in the middle. The picture
 * is dragged with one finger and zoomed with two; it always covers the frame. saveBitmapToFile cuts
 * out what lies under the frame and writes it to a file on a background thread, then reports to
 * the listener on the main thread.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private static final float MAX_SCALE_FACTOR = 4f;   //最大放大到初始比例的4倍

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF focusRect = new RectF();

    private CropShape focusStyle = CropShape.RECTANGLE;
    /**
     * Pixel defaults, replaced in the constructor by 250 dp scaled with the screen density, e.g.
     * 250 * 3.0 = 750 px.
     */
    private int focusWidth = 250;
    private int focusHeight = 250;
    /**
     * Bounds for the current zoom; minScale is the smallest scale at which the picture still
     * covers the frame.
     */
    private float minScale;
    private float maxScale;
    /**
     * False whenever the picture must be fitted again; set true only at the end of setupMatrix,
     * after a bitmap was fitted.
     */
    private boolean matrixReady;

    /**
     * Last point of a one-finger drag; lastX = -1 means the next move only records a new start
     * point.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private OnBitmapSaveCompleteListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        focusWidth = (int) (250 * density);
        focusHeight = (int) (250 * density);
        // Translucent black for the area outside the frame.
        maskPaint.setColor(0xAF000000);
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One dp wide, and never thinner than one pixel.
        borderPaint.setStrokeWidth(Math.max(1f, density));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // MSCALE_X equals the zoom because the matrix only ever gets uniform scales and
                // translations.
                float current = getScale();
                float factor = detector.getScaleFactor();
                // Keep the scale inside minScale..maxScale.
                if (current * factor < minScale) {
                    // E.g. current 1.2, minScale 1.0, gesture factor 0.5: 1.2 * 0.5 = 0.6 is too
                    // small, so the factor becomes 1.0 / 1.2 and the scale lands on 1.0.
                    factor = minScale / current;
                } else if (current * factor > maxScale) {
                    factor = maxScale / current;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers can pull an edge inside the frame, so the picture is
                // moved back.
                keepFocusCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap needs a fresh fit, not the old zoom and offset.
        matrixReady = false;
        setupMatrix();
        invalidate();
    }

    public void setFocusStyle(CropShape focusStyle) {
        this.focusStyle = focusStyle == null ? CropShape.RECTANGLE : focusStyle;
        matrixReady = false;
        setupMatrix();
        invalidate();
    }

    /**
     * 裁剪框的宽度 (px)
     */
    public void setFocusWidth(int focusWidth) {
        // Zero or negative sizes are ignored.
        if (focusWidth > 0) {
            this.focusWidth = focusWidth;
            matrixReady = false;
            setupMatrix();
            invalidate();
        }
    }

    /**
     * 裁剪框的高度 (px)
     */
    public void setFocusHeight(int focusHeight) {
        if (focusHeight > 0) {
            this.focusHeight = focusHeight;
            matrixReady = false;
            setupMatrix();
            invalidate();
        }
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size fits frame and picture again, dropping any zoom the user applied.
        matrixReady = false;
        setupMatrix();
    }

    /**
     * Centers the frame in the view (shrunk to fit it, keeping its proportions; a circle uses the
     * shorter side), then scales the picture so it covers the frame and sits centered on it.
     */
    private void setupMatrix() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout the view has no size; onDraw calls back here once it has one.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float fw = focusWidth;
        float fh = focusHeight;
        if (focusStyle == CropShape.CIRCLE) {
            fw = fh = Math.min(fw, fh);
        }
        // The frame only shrinks, never grows: e.g. a 750x750 frame in a 720-wide view gets 720 /
        // 750 = 0.96 and becomes 720x720.
        float shrink = Math.min(1f, Math.min(viewWidth / fw, viewHeight / fh));
        fw *= shrink;
        fh *= shrink;
        focusRect.set((viewWidth - fw) / 2f, (viewHeight - fh) / 2f, (viewWidth + fw) / 2f, (viewHeight + fh) / 2f);

        maskPath.reset();
        // With EVEN_ODD the inner shape cuts a hole in the full-view rectangle, so the mask
        // darkens only the outside.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CW);
        if (focusStyle == CropShape.CIRCLE) {
            maskPath.addOval(focusRect, Path.Direction.CW);
        } else {
            maskPath.addRect(focusRect, Path.Direction.CW);
        }

        // Frame and mask are rebuilt on each call; the picture is refitted only when no fit is in
        // place.
        if (bitmap == null || bitmap.isRecycled() || matrixReady) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // The larger ratio, so both sides of the frame are covered, e.g. a 720x720 frame over a
        // 1000x2000 bitmap gives max(0.72, 0.36) = 0.72.
        minScale = Math.max(focusRect.width() / bw, focusRect.height() / bh);
        float fitScale = Math.min((float) viewWidth / bw, (float) viewHeight / bh);
        // Starts at the scale that fits the whole picture in the view, unless that leaves the
        // frame uncovered; in the example, fitScale 0.36 < 0.72, so 0.72 is used.
        float scale = Math.max(minScale, fitScale);
        // scale is already at least minScale, so maxScale is four times the starting scale, e.g.
        // 2.88.
        maxScale = Math.max(scale, minScale) * MAX_SCALE_FACTOR;
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centers the scaled picture on the frame's center.
        matrix.postTranslate(focusRect.centerX() - bw * scale / 2f, focusRect.centerY() - bh * scale / 2f);
        matrixReady = true;
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that no part of the frame is left uncovered.
     */
    private void keepFocusCovered() {
        if (bitmap == null) {
            return;
        }
        // The bitmap's bounds in view coordinates after the matrix.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // A gap at the left is closed by moving left, one at the right by moving right, and
        // likewise for top and bottom. Because the scale never drops below minScale, the picture
        // is at least as large as the frame, so only one side per axis can show a gap.
        if (rect.left > focusRect.left) {
            dx = focusRect.left - rect.left;
        } else if (rect.right < focusRect.right) {
            dx = focusRect.right - rect.right;
        }
        if (rect.top > focusRect.top) {
            dy = focusRect.top - rect.top;
        } else if (rect.bottom < focusRect.bottom) {
            dy = focusRect.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a bitmap is fitted, touches get the default handling.
        if (bitmap == null || !matrixReady) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, including those the switch below uses for dragging.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from wherever the remaining finger is.
                lastX = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning while two fingers are down or a pinch is still running.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (lastX >= 0) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepFocusCovered();
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (!matrixReady) {
            // Covers a bitmap set before the view was measured.
            setupMatrix();
        }
        // Order matters: the picture first, then the dimming mask over it, then the frame border
        // on top.
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.drawPath(maskPath, maskPaint);
        if (focusStyle == CropShape.CIRCLE) {
            canvas.drawOval(focusRect, borderPaint);
        } else {
            canvas.drawRect(focusRect, borderPaint);
        }
    }

    /**
     * Cuts out the part of the picture under the frame, scales it to expectWidth x expectHeight
     * (0 or less keeps the cut's own size) and writes it into folder: a round PNG with a
     * transparent outside when isCircle, else a JPEG. The listener hears of it on the main thread.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, final boolean isCircle) {
        // The name is chosen before cropping, so a failed crop still reports a File, one that was
        // never written.
        final File file = new File(folder, "IMG_" + System.currentTimeMillis() + (isCircle ? ".png" : ".jpg"));
        // The cut is drawn on the calling thread, where the matrix and frame are read; only
        // compression and writing go to the worker.
        final Bitmap cropped = getCroppedBitmap(expectWidth, expectHeight, isCircle);
        if (cropped == null) {
            notifySaved(false, file);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                OutputStream out = null;
                try {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    out = new FileOutputStream(file);
                    // Quality 90 only affects JPEG; PNG is lossless and ignores it.
                    success = cropped.compress(isCircle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The cut bitmap belongs to this save and is freed after the write, whether or not
                // it worked.
                cropped.recycle();
                notifySaved(success, file);
            }
        }).start();
    }

    private void notifySaved(final boolean success, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener that is null when the post runs misses the report.
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onBitmapSaveSuccess(file);
                } else {
                    listener.onBitmapSaveError(file);
                }
            }
        });
    }

    private Bitmap getCroppedBitmap(int expectWidth, int expectHeight, boolean isCircle) {
        if (bitmap == null || bitmap.isRecycled() || !matrixReady) {
            return null;
        }
        // The frame mapped back onto the bitmap's own pixels.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(focusRect);
        inverse.mapRect(source);
        // Rounded and clamped to the bitmap, e.g. a source of -0.4..719.6 becomes 0..720.
        Rect src = new Rect(Math.max(0, Math.round(source.left)), Math.max(0, Math.round(source.top)),
                Math.min(bitmap.getWidth(), Math.round(source.right)), Math.min(bitmap.getHeight(), Math.round(source.bottom)));
        // An empty cut yields no bitmap, which the caller reports as an error.
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        int outWidth = expectWidth > 0 ? expectWidth : src.width();
        int outHeight = expectHeight > 0 ? expectHeight : src.height();
        try {
            Bitmap out = Bitmap.createBitmap(outWidth, outHeight,
                    isCircle ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(out);
            RectF dst = new RectF(0, 0, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (isCircle) {
                // The oval is drawn first, and SRC_IN then keeps picture pixels only where the
                // oval is opaque.
                canvas.drawOval(dst, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            // The src region is stretched onto dst, so an expected size with other proportions
            // than the cut distorts the picture.
            canvas.drawBitmap(bitmap, src, dst, paint);
            return out;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
