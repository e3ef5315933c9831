// Stand-in for BGAQRCode-Android 1.3.x (not served by any registry): the scanner view that decodes
// preview frames with ZXing core (served, com.google.zxing:core).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    private volatile Map<DecodeHintType, Object> hints = hintsFor(BarcodeType.HIGH_FREQUENCY);

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kinds of code to look for; given hints replace those the type implies. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        hints = hintMap != null ? hintMap : hintsFor(barcodeType);
    }

    private static Map<DecodeHintType, Object> hintsFor(BarcodeType type) {
        List<BarcodeFormat> formats;
        switch (type) {
            case ONE_DIMENSION:
                formats = Arrays.asList(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                        BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
                break;
            case TWO_DIMENSION:
                formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
                        BarcodeFormat.PDF_417);
                break;
            default:
                formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A,
                        BarcodeFormat.CODE_128);
                break;
        }
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        map.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        map.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return map;
    }

    @Override
    protected String processData(byte[] data, int width, int height, Rect box) {
        Rect area = box != null ? box : new Rect(0, 0, width, height);
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, area.left, area.top,
                area.width(), area.height(), false);
        String found = decode(source);
        if (found == null) {
            // a portrait screen shows the landscape frame turned: try the code turned the same way
            found = decode(new TurnedSource(source));
        }
        return found;
    }

    private String decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** A luminance source turned a quarter clockwise. */
    private static final class TurnedSource extends LuminanceSource {
        private final byte[] turned;

        TurnedSource(LuminanceSource source) {
            super(source.getHeight(), source.getWidth());
            byte[] plain = source.getMatrix();
            int w = source.getWidth();
            int h = source.getHeight();
            turned = new byte[plain.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    turned[x * h + (h - 1 - y)] = plain[y * w + x];
                }
            }
        }

        @Override
        public byte[] getRow(int y, byte[] row) {
            int w = getWidth();
            if (row == null || row.length < w) {
                row = new byte[w];
            }
            System.arraycopy(turned, y * w, row, 0, w);
            return row;
        }

        @Override
        public byte[] getMatrix() {
            return turned;
        }
    }
}
