/*
 * A lazily created singleton wraps NoHttp's request queue, built with a size argument of 20 on the
 * first getInstance call. A download queue is built with 5 on the first download. Requests are
 * added under an int sign that cancelBySign can later target.
 */
package com.obvalin.pangpan.frame.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class CallServer {
    private static CallServer instance;

    /**
     * Public and static: this is null until getInstance has run once, and stop halts it for every
     * caller.
     */
    public static RequestQueue requestQueue;
    public static DownloadQueue downloadQueue;

    private CallServer() {
            requestQueue = NoHttp.newRequestQueue(20);
    }

    /**
     * The second check inside the class lock means two threads racing on the first call build only
     * one instance.
     */
    public static CallServer getInstance() {
        if (instance == null) {
            synchronized (CallServer.class) {
                if (instance == null) {
                    instance = new CallServer();
                }
            }
        }
        return instance;
    }

    public <T> void add(int sign, Request<T> request, OnResponseListener callback) {
        requestQueue.add(sign, request, callback);
    }

    public void download(int what, DownloadRequest request, DownloadListener downloadListener) {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue(5);
        }
        downloadQueue.add(what, request, downloadListener);
    }

    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }

    public void stop() {
        requestQueue.stop();
    }

}
