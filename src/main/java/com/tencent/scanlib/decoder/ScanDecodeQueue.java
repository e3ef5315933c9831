/*
 * Singleton front end for live camera frames: it holds the current session id and callback and
 * turns each frame into a pooled DecodeTask handed to DecodeHandlerManager. A session runs from
 * startSession2 to stopSession2 with the same id, and while sessionId is 0 no frames are accepted.
 * init starts the decoder thread and queues decoder initialization; the other decoder calls only
 * post requests to that thread.
 */
package com.tencent.scanlib.decoder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.scanlib.task.DecodeError;
import com.tencent.scanlib.task.DecodeTask;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.TaskPool;
import com.tencent.scanlib.model.ScanResultWithDetect;

import java.util.List;

/**
 * 单独处理实时取帧的扫码任务
 */
public class ScanDecodeQueue {

    public interface DecodeCallback {
        void onResult(long sessionId, List<ScanResultWithDetect> results);
        void onError(long sessionId, DecodeError error);
        void onProgress(long sessionId, long progress);
        void onFinished();
    }

    /**
     * Zero means no session; volatile so addDecodeTask2 on a camera thread sees starts and stops
     * made on other threads.
     */
    private volatile long sessionId;
    private DecodeCallback callback;
    private volatile boolean enabled;
    /**
     * Reset to 0 at session start and stop, and raised by incrementTaskCount without locking.
     */
    private int taskCount;

    private ScanDecodeQueue() {

    }

    private static ScanDecodeQueue INSTANCE = new ScanDecodeQueue();

    public static ScanDecodeQueue getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Locking on the class keeps init, release, reader changes and session changes from
        // interleaving.
        synchronized (ScanDecodeQueue.class) {
            Logger.getInstance().info("ScanDecodeQueue", "ScanDecodeQueue create init! ");
            DecodeHandlerManager.getInstance().ensureHandler();
            DecodeHandlerManager.getInstance().start(context);
        }
    }

    public BaseQBarAIDecoder getDecoder() {
        return DecodeHandlerManager.getInstance().getDecoder();
    }

    public DecodeCallback getCallback() {
        return callback;
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void releaseDecoder() {
        synchronized (ScanDecodeQueue.class) {
            DecodeHandlerManager.getInstance().requestRelease();
        }
    }

    public void prepareDecoder() {
        DecodeHandlerManager.getInstance().requestInit();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void incrementTaskCount() {
        taskCount++;
    }

    public void setReaders(int[] readers) {
        // Null or empty readers are ignored instead of posting a message.
        if (readers == null || readers.length <= 0) {
            return;
        }
        synchronized (ScanDecodeQueue.class) {
            DecodeHandlerManager.getInstance().requestReaders(readers);
        }
    }

    public void startSession2(long sessionId, DecodeCallback callback) {
        synchronized (ScanDecodeQueue.class) {
            this.sessionId = sessionId;
            this.callback = callback;
            taskCount = 0;
            Logger.getInstance().info("ScanDecodeQueue", "startSession() end, session = [" + sessionId + "], decodeCallBack = [" + callback + "]");
        }
    }

    public boolean addDecodeTask2(byte[] data, Point size, int rotationAngle, Rect previewBoundsInCameraCoordinate) {
        // Frames outside a session are refused with false.
        if (sessionId == 0) {
            Logger.getInstance().warn("ScanDecodeQueue", "addDecodeTask() curSession == 0 !!");
            return false;
        }
        DecodeTask decodeTask = TaskPool.getInstance().obtain();
        if (decodeTask == null) {
            decodeTask = new DecodeTask();
        }
        // A pooled task may hold old fields, so it is reset before being filled with the current
        // session id and frame.
        decodeTask.reset();
        decodeTask.setData(sessionId, data, size, previewBoundsInCameraCoordinate, rotationAngle);
        return DecodeHandlerManager.getInstance().submitTask(decodeTask);
    }

    public void stopSession2(long session) {
        synchronized (ScanDecodeQueue.class) {
            // Only the matching session is cleared, so a late stop for an older session leaves the
            // new one running.
            if (this.sessionId == session) {
                this.sessionId = 0;
                this.callback = null;
                this.taskCount = 0;
            } else {
                Logger.getInstance().info("ScanDecodeQueue", "stopSession() session" + session + "]");
            }
        }
    }
}
