// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/** Runs requests on a fixed thread pool and delivers the callbacks on the main thread. */
public class RequestQueue {

    private final ExecutorService mExecutor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<Task<?>> mTasks =
            Collections.newSetFromMap(new ConcurrentHashMap<Task<?>, Boolean>());

    /** The queue is running as soon as it is created. */
    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** After {@link #stop()} the request is dropped without any callback. */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Task<T> task = new Task<>(what, request, listener, NoHttp.getInitializeConfig());
        mTasks.add(task);
        try {
            mExecutor.execute(task);
        } catch (RejectedExecutionException e) {
            mTasks.remove(task);
            Logger.w("Request queue is stopped, request dropped", e);
        }
    }

    /**
     * Cancels the requests whose cancel sign is sign. Requests here carry no cancel sign (the app
     * never sets one), so nothing matches and nothing is cancelled.
     */
    public void cancelBySign(Object sign) {
    }

    public void cancelAll() {
        for (Task<?> task : mTasks) task.mCanceled = true;
    }

    /** Cancels everything and shuts the threads down; later adds are dropped. */
    public void stop() {
        cancelAll();
        mExecutor.shutdown();
    }

    private final class Task<T> implements Runnable {

        final int mWhat;
        final Request<T> mRequest;
        final OnResponseListener<T> mListener;
        final InitializationConfig mConfig;
        volatile boolean mCanceled;

        Task(int what, Request<T> request, OnResponseListener<T> listener,
                InitializationConfig config) {
            mWhat = what;
            mRequest = request;
            mListener = listener;
            mConfig = config;
        }

        @Override
        public void run() {
            T result = null;
            Exception error = null;
            try {
                if (!mCanceled) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onStart(mWhat);
                        }
                    });
                    for (int attempt = 0; ; attempt++) {
                        try {
                            result = mRequest.perform(mConfig);
                            error = null;
                            break;
                        } catch (IOException e) {
                            error = e;
                            if (mCanceled || attempt >= mConfig.getRetry()) break;
                        } catch (Exception e) {
                            error = e;
                            break;
                        }
                    }
                    if (error != null) Logger.w("Request failed", error);
                }
            } finally {
                mTasks.remove(this);
            }
            final T finalResult = result;
            final boolean failed = error != null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mCanceled) {
                        Response<T> response = new Response<T>() {
                            @Override
                            public T get() {
                                return finalResult;
                            }
                        };
                        if (failed) mListener.onFailed(mWhat, response);
                        else mListener.onSucceed(mWhat, response);
                    }
                    mListener.onFinish(mWhat);
                }
            });
        }
    }
}
