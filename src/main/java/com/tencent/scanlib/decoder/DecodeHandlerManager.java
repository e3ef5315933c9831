/*
 * Runs all work on one shared BaseQBarAIDecoder on a single HandlerThread named decoder-thread, so
 * init, reader changes, release and frame decoding are serialized. Public request methods post
 * messages by what code: 995 initializes, 996 applies readers, 997 releases the decoder and 998
 * runs a DecodeTask. The context used to load model params is kept weakly and set by start, which
 * must come first for init to succeed. release stops the thread itself, while releaseDecoder only
 * frees the native scanner.
 */
package com.tencent.scanlib.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.scanlib.task.DecodeTask;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.ModelParamLoader;
import com.tencent.scanlib.util.TaskPool;
import com.tencent.scanlib.jni.QbarNative;
import com.tencent.scanlib.kit.QBarCodeKit;

import java.lang.ref.WeakReference;

/**
 * 预览图片解码Handler管理
 */
public class DecodeHandlerManager {

    /**
     * Created once in the private constructor and kept for the life of the singleton; only its
     * native state is released and initialized again.
     */
    private BaseQBarAIDecoder decoder;
    private WeakReference<Context> contextRef;
    /**
     * Volatile because request methods on other threads check them; a null handler means the
     * decoder thread is not running.
     */
    private volatile Handler handler;
    private volatile HandlerThread handlerThread;

    /**
     * Holder class gives lazy, thread-safe creation of the singleton on the first getInstance
     * call.
     */
    private static final class Holder {
        private static final DecodeHandlerManager INSTANCE = new DecodeHandlerManager();
    }

    public static DecodeHandlerManager getInstance() {
        return Holder.INSTANCE;
    }

    private void initDecoder() {
        if (decoder.isInitialized()) {
            return;
        }
        Logger.getInstance().info("DecodeHandlerManager", "qBarAIDecoder has not init! init it!");
        // Runs on the decoder thread; without a live context the decoder stays uninitialized, so a
        // 995 sent before start or after the context is collected does nothing.
        Context context = getContext();
        if (context == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "do init context == null");
            return;
        }
        QbarNative.QbarAiModelParam param = ModelParamLoader.load(context);
        decoder.init(0, param);
        if (decoder.isInitialized()) {
            Logger.getInstance().info("DecodeHandlerManager", "init qBarAIDecoder success!");
            // Readers are applied only after a successful init, using the kit's static readers.
            decoder.setReaders(QBarCodeKit.readers);
        } else {
            Logger.getInstance().warn("DecodeHandlerManager", "init qBarAIDecoder fail.");
        }
    }

    private void createHandler() {
        handlerThread = new HandlerThread("decoder-thread");
        handlerThread.start();
        // Bound to the new thread's looper, so handleMessage runs there; unknown what codes are
        // ignored.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                if (msg.what == 998) {
                    processTask(msg);
                } else if (msg.what == 995) {
                    initDecoder();
                } else if (msg.what == 996) {
                    applyReaders(msg);
                } else if (msg.what == 997) {
                    releaseDecoder();
                }
            }
        };
    }

    public BaseQBarAIDecoder getDecoder() {
        return decoder;
    }

    public void ensureHandler() {
        if (handler == null) {
            createHandler();
        }
    }

    public void release() {
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "release handler == null!");
            return;
        }
        // Pending 996, 998 and 995 messages are dropped before the thread quits.
        handler.removeMessages(996);
        handler.removeMessages(998);
        handler.removeMessages(995);
        // Nulling the handler makes the next ensureHandler build a fresh thread.
        handler = null;
        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely lets messages already due run before the looper stops.
            handlerThread.quitSafely();
        }
        Logger.getInstance().warn("DecodeHandlerManager", "do real  release!");
    }

    public void requestRelease() {
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "release handler == null!");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 997;
        handler.sendMessage(msg);
    }

    public void requestInit() {
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "sendDecoder handler is null, try on resume");
            ensureHandler();
        }
        Message msg = handler.obtainMessage();
        msg.what = 995;
        handler.sendMessage(msg);
    }

    private DecodeHandlerManager() {
        this.decoder = new BaseQBarAIDecoder("DecodeHandlerManager");
    }

    private void applyReaders(Message msg) {
        // Readers sent before the decoder is initialized are dropped; initDecoder later applies
        // QBarCodeKit.readers instead.
        if (!decoder.isInitialized()) {
            return;
        }
        if (msg != null && msg.obj != null) {
            Object obj = msg.obj;
            // Any obj that is not an int[] is ignored.
            if (obj instanceof int[]) {
                int[] readers = (int[]) obj;
                decoder.setReaders(readers);
            }
        }
    }

    public void start(Context context) {
        // Context stored weakly so the manager does not keep it alive; initDecoder reads it back
        // on the decoder thread.
        this.contextRef = new WeakReference<>(context);
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "sendDecoder handler is null, try on resume");
            ensureHandler();
        }
        Message msg = handler.obtainMessage();
        msg.what = 995;
        handler.sendMessage(msg);
    }

    public void requestReaders(int[] readers) {
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "sendDecoder handler is null, try on resume");
            ensureHandler();
        }
        Message msg = handler.obtainMessage();
        msg.what = 996;
        msg.obj = readers;
        handler.sendMessage(msg);
    }

    public Context getContext() {
        if (contextRef == null) {
            return null;
        } else {
            return contextRef.get();
        }
    }

    public void releaseDecoder() {
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "release handler == null!");
            return;
        }
        // Queued frames and inits are removed first so none run against a released scanner.
        handler.removeMessages(998);
        handler.removeMessages(995);
        if (!decoder.isInitialized()) {
            Logger.getInstance().warn("DecodeHandlerManager", "decode is not init，do no need！");
            return;
        }
        if (decoder != null) {
            decoder.release();
        }
        Logger.getInstance().warn("DecodeHandlerManager", "do success!");
    }

    public boolean submitTask(DecodeTask task) {
        // Without a handler a thread is started, but this frame is not queued; false tells the
        // caller it was dropped.
        if (handler == null) {
            Logger.getInstance().warn("DecodeHandlerManager", "sendDecoder handler is null, try on resume");
            ensureHandler();
            return false;
        }
        Message msg = handler.obtainMessage();
        msg.what = 998;
        msg.obj = task;
        handler.sendMessage(msg);
        return true;
    }

    private void processTask(Message msg) {
        if (msg.obj instanceof DecodeTask) {
            DecodeTask task = (DecodeTask) msg.obj;
            // The task is reset and returned to TaskPool right after decoding, so no one may keep
            // using it after submission.
            task.decode();
            task.reset();
            TaskPool.getInstance().recycle(task);
        }
    }
}
