/*
 * Starts QRcodeScanerActivity with BarcodeType 2 and shows the camera a QR code holding a JSON
 * text. After the screen finishes, it checks for RESULT_OK and for the same text, unchanged, in
 * the address extra.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.Intent;

import com.jaldebex.huiranyun.activity.QRcodeScanerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner screen: a code held up to the camera comes back to the caller as "address". */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void scannedCodeIsHandedBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRcodeScanerActivity.class)
                .putExtra("BarcodeType", 2);
        Activity scanner = AppDriver.start(intent);

        CameraFrames.showQrCode(scanner, "{\"code\":\"TYX-0042\",\"categoryCode\":\"3\"}");
        // Finishing marks the point where the result has been set, so the result is only read
        // after it.
        AppDriver.waitUntil(scanner::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("{\"code\":\"TYX-0042\",\"categoryCode\":\"3\"}",
                shadowOf(scanner).getResultIntent().getStringExtra("address"));
    }
}
