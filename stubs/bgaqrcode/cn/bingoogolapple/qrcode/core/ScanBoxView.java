// Stand-in for BGAQRCode-Android 1.3.x (not served by any registry): the frame drawn over the camera
// preview that shows where to hold the code; with onlyDecodeScanBoxArea only that part is decoded.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean onlyDecodeScanBoxArea;
    private boolean barcodeStyle;

    public ScanBoxView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2));
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public boolean getIsOnlyDecodeScanBoxArea() {
        return onlyDecodeScanBoxArea;
    }

    void setBarcodeStyle(boolean barcodeStyle) {
        this.barcodeStyle = barcodeStyle;
        invalidate();
    }

    /**
     * The box within an area of the given size, centred: a square of three quarters of the shorter
     * side for QR codes, a band as wide and a third as high for bar codes.
     */
    public Rect boxIn(int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        int boxHeight = barcodeStyle ? side / 3 : side;
        int left = (width - side) / 2;
        int top = (height - boxHeight) / 2;
        return new Rect(left, top, left + side, top + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a plain frame only, whereas the library's box also draws corner marks and a moving
        // scan line.
        canvas.drawRect(boxIn(getWidth(), getHeight()), paint);
    }
}
