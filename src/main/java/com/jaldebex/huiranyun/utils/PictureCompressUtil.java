/*
 * Encodes the bitmap to JPEG in memory, lowering quality by 10 from 100 until the size fits or
 * quality reaches 10, then writes the last encoding to outPath.
 */
package com.jaldebex.huiranyun.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as JPEG, lowering the quality until it fits the given size.
 */
public class PictureCompressUtil {

    public PictureCompressUtil() {
    }

    public void compressAndGenImage(Bitmap image, String outPath, int maxSizeKb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is in whole kilobytes, so 1,500 bytes counts as 1 and passes a 1 KB limit; at
        // quality 10 the loop stops even if still too large.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream file = new FileOutputStream(outPath)) {
            out.writeTo(file);
        }
    }
}
