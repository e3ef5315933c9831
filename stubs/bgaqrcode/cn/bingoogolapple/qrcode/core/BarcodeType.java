// Stand-in for BGAQRCode-Android 1.3.x (not served by any registry): the kinds of code the scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Bar codes only. */
    ONE_DIMENSION,
    /** QR, Data Matrix, Aztec and PDF417. */
    TWO_DIMENSION,
    /** The usual ones: QR, EAN-13, UPC-A and Code 128. */
    HIGH_FREQUENCY
}
