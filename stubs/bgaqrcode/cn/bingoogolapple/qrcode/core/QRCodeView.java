// Stand-in for BGAQRCode-Android 1.3.x (not served by any registry): a camera preview with a scan box
// that hands each preview frame to the decoder of its subclass and tells its delegate what it found.
// The camera is Android's (android.hardware.Camera); under Robolectric its shadow stands in for it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /** Told on the main thread. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMINANCE = 60;

    protected Camera mCamera;
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    private final SurfaceView preview;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;
    private boolean surfaceReady;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        scanBoxView = new ScanBoxView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void changeToScanBarcodeStyle() {
        scanBoxView.setBarcodeStyle(true);
    }

    public void changeToScanQRCodeStyle() {
        scanBoxView.setBarcodeStyle(false);
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** Opens the camera and decodes frames until a code is found. */
    public void startSpot() {
        startCamera();
        if (mCamera != null) {
            spotting = true;
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void stopSpot() {
        spotting = false;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || camera != mCamera) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        tellBrightness(data, width * height);
        final Rect box = scanBoxView.getIsOnlyDecodeScanBoxArea() ? scanBoxView.boxIn(width, height) : null;
        new Thread(() -> {
            // Frames reach processData in the camera's sensor orientation, unrotated. The library
            // rotates frames taken in portrait before it decodes them.
            String result = processData(data, width, height, box);
            post(() -> handleResult(result));
        }, "qrcode-decode").start();
    }

    private void handleResult(String result) {
        if (!spotting || mCamera == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            mCamera.setOneShotPreviewCallback(this);
            return;
        }
        spotting = false;
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    private void tellBrightness(byte[] data, int pixels) {
        if (delegate == null || pixels <= 0 || data.length < pixels) {
            return;
        }
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels; i += 10) {
            sum += data[i] & 0xff;
            count++;
        }
        boolean isDark = sum / count < DARK_LUMINANCE;
        if (dark == null || dark != isDark) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
    }

    /** Decodes the luminance plane of an NV21 frame, within the box if one is given; null if nothing is found. */
    protected abstract String processData(byte[] data, int width, int height, Rect box);

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(preview.getHolder());
            mCamera.setDisplayOrientation(getHeight() > getWidth() ? 90 : 0);
            mCamera.startPreview();
        } catch (Exception e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
