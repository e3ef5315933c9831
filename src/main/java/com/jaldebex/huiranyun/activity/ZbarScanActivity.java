/*
 * Scans a two-dimensional code with the camera through ZXingView and returns the decoded text to
 * the caller as "result" with RESULT_OK. Scanning starts in onStart and the camera stops in
 * onStop, so the scan restarts each time the screen becomes visible again. The first successful
 * decode ends the activity. A camera-open failure is only logged, and the screen stays open.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Scans a QR code with the camera and hands its text back as the extra "result"
 * (MyAlarmDeviceListAcivity reads "<imei>;<name>"). Like QRcodeScanerActivity, it decodes with ZXing.
 */
public class ZbarScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = ZbarScanActivity.class.getSimpleName();
    private ZXingView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_scan);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.zbar_scan_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("扫一扫")
                .setTextColor(R.color.white);
        mQRCodeView = (ZXingView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.changeToScanQRCodeStyle();
        // This restricts decoding to two-dimensional codes such as QR.
        mQRCodeView.setType(BarcodeType.TWO_DIMENSION, null);
        // This opens the camera, begins decoding frames and draws the scan frame.
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is released whenever the screen is hidden, and onStart starts it again.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent i = getIntent();
        // The launching intent is reused as the result, so its own extras go back along with
        // "result".
        i.putExtra("result", result);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // No message is shown to the user, so the preview simply stays blank.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void processClick(View v) {
    }
}
