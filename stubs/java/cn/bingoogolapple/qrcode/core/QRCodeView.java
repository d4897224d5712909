package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the BGA QR scanner's view (a camera view; the library can't be had and is not rebuilt).
 * A plain FrameLayout with the calls the app makes: there is no camera here; what the camera would
 * see is handed in by the host (see {@link #see}).
 */
public class QRCodeView extends FrameLayout {
    protected Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;

    public QRCodeView(Context context) {
        super(context);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    public void startSpot() {
        spotting = cameraOn;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * The camera sees a QR code holding that text (the host's part: the start console's "scan"). While
     * spotting, the view hands the text to its delegate as a decoded code and stops spotting until asked
     * again; false when it isn't spotting.
     */
    public boolean see(String text) {
        if (!spotting || delegate == null) {
            return false;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(text);
        return true;
    }

    /** What the scanner reports to. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
