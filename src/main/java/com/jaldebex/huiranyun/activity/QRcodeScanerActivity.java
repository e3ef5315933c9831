/*
 * Scans a barcode or QR code with the camera and returns the decoded text to the activity that
 * started it. initView makes this activity the scan view's delegate and limits decoding to the
 * scan box. onStart picks the code family from the BarcodeType extra and starts spotting, onStop
 * releases the camera, and onDestroy releases the view. A successful decode stores the text in the
 * launching intent under "address", sets RESULT_OK and finishes. Two static helpers, which
 * downscale an image file and rearrange RGBA bytes into a Y plane plus interleaved chroma, use no
 * activity state.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;

public class QRcodeScanerActivity extends BaseActivity implements QRCodeView.Delegate{

    private static final String TAG = QRcodeScanerActivity.class.getSimpleName();

    private ZXingView mQRCodeView;

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scaner);
    }



    @Override
    protected void initView() {

        mQRCodeView = (ZXingView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 1 selects one-dimensional barcodes and 2 selects two-dimensional codes. Any other value,
        // including the missing-extra default 0, uses the high-frequency set with the QR-style
        // box.
        int barcodeType = getIntent().getIntExtra("BarcodeType",0);
        switch (barcodeType){
            case 1:
                mQRCodeView.changeToScanBarcodeStyle();
                mQRCodeView.setType(BarcodeType.ONE_DIMENSION, null);
                mQRCodeView.startSpotAndShowRect();
                break;
            case 2:
                mQRCodeView.changeToScanQRCodeStyle();
                mQRCodeView.setType(BarcodeType.TWO_DIMENSION, null);
                mQRCodeView.startSpotAndShowRect();
                break;
            default:
                mQRCodeView.changeToScanQRCodeStyle();
                mQRCodeView.setType(BarcodeType.HIGH_FREQUENCY, null);
                mQRCodeView.startSpotAndShowRect();
                break;

        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped on every onStop, and onStart restarts spotting, so scanning
        // resumes when the screen comes back.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            default:

                break;
        }
    }
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        mQRCodeView.startSpot();
        // The launching intent itself carries the result back; setResult comes before finish so
        // the caller receives it.
        Intent i = getIntent();
        i.putExtra("address",result);
        setResult(RESULT_OK,i);
        finish();
        // finish() does not end this method, so the vibration still fires as the screen closes.
        vibrate();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The first decode reads only the bounds. The sample size is then height / 400, by integer
     * division, clamped to at least 1. For example, a 1000-pixel-tall image gives 2 and a
     * 300-pixel one gives 0, which becomes 1. Any exception returns null.
     */
    private static Bitmap getDecodeAbleBitmap(String picture_path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picture_path, opts);
            opts.inSampleSize = opts.outHeight / (400);

            if (opts.inSampleSize <= 0) {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false;
            return BitmapFactory
                    .decodeFile(picture_path, opts);
        } catch (Exception e) {

            return null;
        }


    }
    /**
     * Expects 4 bytes per pixel in rgb and width * height * 3 / 2 bytes in yuv420sp. Copies bytes
     * as they are, with no color arithmetic. The bounds checks in each loop stop the copy early
     * instead of throwing when an array is short.
     */
    public static void rgba2Yuv420(byte[] rgb, byte[] yuv420sp, int width, int height) {
        final int frameSize = width * height;

        // Y plane: first byte of every 4-byte RGBA pixel
        for (int j = 0; j < height; j++) {
            int index = j * width;
            int rgbIndex = index * 4;
            for (int i = 0; i < width && index < yuv420sp.length && rgbIndex < rgb.length; i++) {
                yuv420sp[index] = rgb[rgbIndex];
                index++;
                rgbIndex += 4;
            }
        }

        // interleaved chroma plane after the Y plane
        for (int j = 0; j < height/2; j++) {
            int rowStart = j * width;
            int uIndex = frameSize + rowStart;
            int vIndex = uIndex + 1;
            int uSrc = rowStart * 8 + 1;
            int vSrc = rowStart * 8 + 2;
            for (int i = 0; i < width/2 && uIndex < yuv420sp.length && uSrc < rgb.length
                    && vIndex < yuv420sp.length && vSrc < rgb.length; i++) {
                yuv420sp[uIndex] = rgb[uSrc];
                yuv420sp[vIndex] = rgb[vSrc];
                uIndex += 2;
                vIndex += 2;
                uSrc += 8;
                vSrc += 8;
            }
        }
    }
}
