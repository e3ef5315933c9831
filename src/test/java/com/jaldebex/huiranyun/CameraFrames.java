package com.jaldebex.huiranyun;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import static org.robolectric.Shadows.shadowOf;

/** Holds a QR code up to a scanner screen's camera: makes the code and hands the camera a preview frame of it. */
public final class CameraFrames {

    private CameraFrames() {
    }

    /** Shows the camera of the scanner view on the screen a frame with the code of the text in its middle. */
    public static void showQrCode(Activity scanner, String text) {
        // The camera is read from the scanner view's "mCamera" field. It is null until the view
        // has opened it.
        Camera camera = ReflectionHelpers.getField(AppDriver.find(scanner.getWindow().getDecorView(), QRCodeView.class), "mCamera");
        if (camera == null) {
            throw new AssertionError("the scanner's camera is not open");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21Frame(text, size.width, size.height));
    }

    /** A white NV21 frame with the black QR code of the text, half the frame's height, in its centre. */
    private static byte[] nv21Frame(String text, int width, int height) {
        // The code's side is half the frame height, which leaves a margin above and below it; for
        // a 640x480 preview it is 240 pixels square.
        int side = height / 2;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes, so
        // 640x480 needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 235 is white and 16 is black in video-range luma. A chroma value of 128 is neutral, so
        // the frame carries no colour.
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only luma bytes are written, so the code's modules need no chroma of their
                    // own.
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }
}
