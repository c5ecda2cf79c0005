package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for BGAQRCode's QRCodeView, written from the app's callers. There is no camera here: the
 * view keeps the camera and decoding state, draws a dark preview area with the scan box, and a
 * decoded text reaches the {@link Delegate} only through {@link #deliverScanResult(String)}, as
 * the decoder would hand it over: once, while decoding runs, which then stops.
 */
public abstract class QRCodeView extends RelativeLayout {

    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean showRect;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the (back) camera preview; decoding starts with {@link #startSpotAndShowRect()}. */
    public void startCamera() {
        cameraStarted = true;
        invalidate();
    }

    /** Shows the scan box and starts decoding; opens the camera first if needed. */
    public void startSpotAndShowRect() {
        if (!cameraStarted) {
            startCamera();
        }
        spotting = true;
        showRect = true;
        invalidate();
    }

    /** Stops decoding and the preview. */
    public void stopCamera() {
        spotting = false;
        showRect = false;
        cameraStarted = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Stand-in extra: whether the camera preview is open. */
    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /** Stand-in extra: whether decoding runs. */
    public boolean isSpotting() {
        return spotting;
    }

    /**
     * Stand-in extra for the decoder: hands {@code result} to the delegate on the main thread (at
     * once when called there) and stops decoding. Returns false, delivering nothing, when decoding
     * does not run, no delegate is set, or the text is null.
     */
    public boolean deliverScanResult(final String result) {
        final Delegate target = delegate;
        if (!spotting || target == null || result == null) {
            return false;
        }
        spotting = false;
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                target.onScanQRCodeSuccess(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraStarted) {
            canvas.drawColor(Color.DKGRAY);
        }
        if (showRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, boxPaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
