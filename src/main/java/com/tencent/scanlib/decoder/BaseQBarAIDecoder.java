/*
 * Wraps one QBar native scanner so callers can decode a single image, either from an int pixel
 * array or from ready gray bytes, and optionally get code positions. init must succeed before
 * scanning, and it shares the lock object and the volatile initialized flag with release, so the
 * scanner is set up and torn down under one monitor. Pixel input is turned into a width*height
 * gray buffer by QBarImageUtil.transBytes and passed to scanImage. Results are then read back
 * through getResults or getDetectResults, capped by getMaxCodeNumber. cropAndRotateGray prepares a
 * cropped, rotated gray buffer for a later scan, and setReaders picks which readers the scanner
 * runs.
 */
package com.tencent.scanlib.decoder;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.scanlib.util.BufferPool;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.ResultKeys;
import com.tencent.scanlib.jni.QBarImageUtil;
import com.tencent.scanlib.jni.QbarNative;
import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarConfig;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.model.ScanResultWithDetect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码SDK单张图片解码器
 */
public class BaseQBarAIDecoder {

    private static String logTag = "BaseQBarAIDecoder";
    private boolean debug = false;
    protected QBar qBar;
    /**
     * Read without the lock in init and isInitialized, so it is volatile; it becomes true only
     * after qBar.init returns 0.
     */
    protected volatile boolean initialized;
    /**
     * Monitor held while the native scanner is initialized or released, so the two never overlap.
     */
    protected Object lock = new Object();

    public BaseQBarAIDecoder(String suffixTag) {
        this.qBar = new QBar();
        logTag = logTag + "_" + suffixTag;
    }

    public void init(int mode, QbarNative.QbarAiModelParam aiModelParam) {
        if (debug) {
            Log.e(logTag, "init Thread: " + Thread.currentThread().getId());
        }
        // Fast path: once initialized, repeat calls do nothing.
        if (initialized) {
            return;
        }
        try {
            synchronized (lock) {
                int ret = qBar.init(1, mode, "ANY", "UTF-8", aiModelParam);
                // A nonzero code leaves initialized false, so a later init call tries again.
                if (ret != 0) {
                    Logger.getInstance().warn(logTag, "init qbar error, " + ret);
                    return;
                }
                initialized = true;
                Logger.getInstance().info(logTag, "init qbar success");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, leaving the decoder uninitialized.
            Logger.getInstance().warn(logTag, "init error : " + e.getLocalizedMessage());
        }
    }

    /**
     * 解码出二维码矩形
     */
    public List<ScanResultWithDetect> decodeFileWithDetect(int[] rotationRef, Point size) {
        if (debug) {
            Log.e(logTag, "decodeFileWithDetect Thread: " + Thread.currentThread().getId());
        }
        // Null or empty pixels return null without scanning, so callers must treat null as no
        // result.
        if (rotationRef == null || rotationRef.length <= 0) {
            Logger.getInstance().warn(logTag, "prepareGrayData , data is null");
            return null;
        }
        int width = size.x;
        int height = size.y;
        // One byte per pixel, filled from the int pixels by transBytes; a 640x480 frame gives a
        // 307200-byte gray buffer.
        byte[] data2 = new byte[width * height];
        int ret = QBarImageUtil.transBytes(rotationRef, data2, width, height);
        if (ret != 0) {
            Logger.getInstance().warn(logTag, "rotate result " + ret);
            return null;
        }
        if (qBar.scanImage(data2, size.x, size.y) < 0) {
            Logger.getInstance().info(logTag, "scanImage result " + ret);
            return null;
        }
        List<ScanResultWithDetect> results = qBar.getDetectResults(getMaxCodeNumber());
        // Keyed by ResultKeys.getKey, so a code found twice is returned once; the first hit for a
        // key wins, and results with empty data are dropped.
        Map<String, ScanResultWithDetect> map = new HashMap<>(3);
        for (ScanResultWithDetect result : results) {
            if (TextUtils.isEmpty(result.getScanResult().getData())) {
                continue;
            }
            String key = ResultKeys.getKey(result);
            // 去除重复数据
            if (map.containsKey(key)) {
                continue;
            }
            map.put(key, result);
        }
        // The list from getDetectResults is refilled in place from the map, so output order
        // follows HashMap iteration, not detection order.
        results.clear();
        for (Map.Entry<String, ScanResultWithDetect> item : map.entrySet()) {
            results.add(item.getValue());
        }
        return results;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void release() {
        if (debug) {
            Log.e(logTag, "release Thread: " + Thread.currentThread().getId());
        }
        synchronized (lock) {
            // Cleared before the native release so callers checking the flag stop treating the
            // scanner as ready; a later init can then set it up again.
            initialized = false;
            if (qBar != null) {
                qBar.release();
            }
        }
    }

    public List<ScanResult> decodeFile(int[] rotationRef, Point size) {
        if (debug) {
            Log.e(logTag, "decodeFile Thread: " + Thread.currentThread().getId());
        }
        if (rotationRef == null || rotationRef.length <= 0) {
            Logger.getInstance().info(logTag, "prepareGrayData , data is null");
            return null;
        }
        int width = size.x;
        int height = size.y;
        byte[] data2 = new byte[width * height];
        int ret = QBarImageUtil.transBytes(rotationRef, data2, width, height);
        if (ret != 0) {
            Logger.getInstance().warn(logTag, "rotate result " + ret);
            return null;
        }

        // Unlike decodeFileWithDetect, results here carry no positions and are not deduplicated.
        return decodeGray(data2, size.x, size.y);
    }

    private List<ScanResult> decodeGray(byte[] data, int width, int height) {
        int ret = qBar.scanImage(data, width, height);
        // A negative scanImage code yields null; zero or positive goes on to read results.
        if (ret < 0) {
            Logger.getInstance().info(logTag, "scanImage result error: " + ret);
            return null;
        }
        return qBar.getResults(getMaxCodeNumber());
    }

    /**
     * 灰度数据解码，出二维码位置
     */
    public List<ScanResultWithDetect> decodeGrayWithDetect(byte[] grays, int width, int height) {
        if (debug) {
            Log.e(logTag, "getResultWithDetectCode Thread: " + Thread.currentThread().getId());
        }
        // The gray bytes are scanned as given with no conversion, and results are not deduplicated
        // here.
        int ret = qBar.scanImage(grays, width, height);
        if (ret < 0) {
            Logger.getInstance().info(logTag, "scanImage result error:" + ret);
            return null;
        }
        return qBar.getDetectResults(getMaxCodeNumber());
    }

    private int getMaxCodeNumber() {
        QBarConfig config = QBarCodeKit.getInstance().getQBarConfig();
        if (config != null) {
            return config.getMaxCodeNumber();
        }
        // Falls back to 3 codes when QBarCodeKit has no config.
        return 3;
    }

    public byte[] cropAndRotateGray(byte[] getdata, Point size, int rotationAngle, Rect cropRect, int[] t) {
        if (getdata == null || getdata.length <= 0) {
            Logger.getInstance().warn(logTag, "prepareGrayData , data is null");
            return null;
        }
        // Without a cropRect the full frame is used; with one, for example left 10, top 20,
        // 100x80, only that area of the size.x by size.y frame is taken.
        int width = cropRect != null ?  cropRect.width() : size.x;
        int height = cropRect != null ?  cropRect.height() : size.y;
        int left = cropRect != null ?  cropRect.left : 0;
        int top = cropRect != null ?  cropRect.top : 0;
        // A pooled buffer is reused when one is available; otherwise a new one of width*height*3/2
        // bytes is made, for example 100x80 gives 12000.
        byte[] data2 = BufferPool.getInstance().obtain();
        if (data2 == null) {
            data2 = new byte[width * height * 3 / 2];
        }
        int ret = QBarImageUtil.gray_rotate_crop_sub(data2, t, getdata, size.x, size.y, left, top, width, height, rotationAngle, 0);
        // A nonzero native code returns null; on success data2 itself is returned to the caller.
        if (ret != 0) {
            Logger.getInstance().info(logTag, "rotate result " + ret);
            return null;
        }
        return data2;
    }

    public QbarNative.QBarZoomInfo getZoomInfo() {
        return qBar.getZoomInfo();
    }

    public int setReaders(int[] readers) {
        if (debug) {
            Log.e(logTag, "setReaders Thread: " + Thread.currentThread().getId());
        }
        int[] readers2;
        // A given array is copied before being passed on; null selects a fixed default list of
        // five reader ids, and the native return code is passed back.
        if (readers != null) {
            readers2 = new int[readers.length];
            int index = 0;
            for (int reader : readers) {
                readers2[index++] = reader;
            }
        } else {
            readers2 = new int[] { 2, 1, 4, 5, 3 };
        }
        return qBar.setReaders(readers2, readers2.length);
    }
}
