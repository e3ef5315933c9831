/*
 * Builds each URL from a base, a method path and query parameters, runs the request with
 * HttpURLConnection on a cached thread pool and posts the body text or an error text to the main
 * thread. Every send registers a token in calls, and deliver hands over a result only while its
 * token is still there, so stop() silences all pending send callbacks. Headers are copied when a
 * call starts, so later addHeader calls change only later requests. Downloads take no token and
 * are not affected by stop().
 */
package com.obvalin.pangpan.frame.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared client for the device REST API: the last base URL and headers stay set for later
 * calls. send* callbacks run on the main thread, downLoadFile callbacks on the worker thread.
 */
public class OkHttpHelper {

    /**
     * The only instance; getInstance(baseUrl) changes the base for every caller.
     */
    private static final OkHttpHelper INSTANCE = new OkHttpHelper();
    /**
     * 60,000 ms, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 60 * 1000;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps insertion order; adding a name again replaces its earlier value for all later calls.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Tokens of send calls whose result has not been delivered yet; touched only under this
     * object's lock.
     */
    private final List<Object> calls = new ArrayList<>();
    /**
     * Empty until getInstance(baseUrl) runs, in which case the method path alone must be the whole
     * URL.
     */
    private String baseUrl = "";

    public static OkHttpHelper getInstance() {
        return INSTANCE;
    }

    public static OkHttpHelper getInstance(String baseUrl) {
        INSTANCE.baseUrl = baseUrl;
        return INSTANCE;
    }

    public OkHttpHelper addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public void sendGetRequest(String method, Map<String, Object> params, HttpCallback cb) {
        sendGetRequestWithUrl(baseUrl, method, params, cb);
    }

    /**
     * The baseUrl parameter hides the field, so this call can use another host without changing
     * the shared base.
     */
    public void sendGetRequestWithUrl(String baseUrl, String method, Map<String, Object> params, HttpCallback cb) {
        send("GET", baseUrl, method, params, null, cb);
    }

    public void sendPostRequest(String method, Map<String, Object> urlParams, String jsonBody, HttpCallback cb) {
        send("POST", baseUrl, method, urlParams, jsonBody, cb);
    }

    public void sendPutRequest(String method, Map<String, Object> urlParams, String jsonBody, HttpCallback cb) {
        send("PUT", baseUrl, method, urlParams, jsonBody, cb);
    }

    public void sendDeleteRequest(String method, Map<String, Object> urlParams, String jsonBody, HttpCallback cb) {
        send("DELETE", baseUrl, method, urlParams, jsonBody, cb);
    }

    /** Drops the calls still running: their callbacks are not called. */
    public synchronized void stop() {
        // Threads keep running their requests to the end; only the delivery is dropped, because
        // deliver no longer finds the token.
        calls.clear();
    }

    private synchronized void send(final String verb, String base, String method, Map<String, Object> params,
                                   final String body, final HttpCallback cb) {
        // URL and header copy are made on the caller's thread under the lock, so the call keeps
        // this snapshot even if headers change later.
        final String url = buildUrl(base, method, params);
        final Map<String, String> callHeaders = new LinkedHashMap<>(headers);
        // A fresh Object is equal only to itself, so removing it later matches this call and no
        // other.
        final Object call = new Object();
        calls.add(call);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    HttpURLConnection conn = open(url, verb, callHeaders);
                    // The GET methods pass a null body, so only POST, PUT and DELETE calls with a
                    // body write one.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // For status 400 and above the server's text is in the error stream, which can
                    // be null, so an empty text is used then.
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String text = in == null ? "" : read(in);
                    if (code >= 400) {
                        // A 404 with body "not found" gives the error "HTTP 404 not found".
                        error = "HTTP " + code + " " + text;
                    } else {
                        result = text;
                    }
                } catch (IOException e) {
                    error = e.toString();
                }
                deliver(call, cb, result, error);
            }
        });
    }

    private void deliver(final Object call, final HttpCallback cb, final String result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lock covers only the removal; callbacks run outside it and may start new
                // requests. Removing the token also makes each callback run at most once.
                synchronized (OkHttpHelper.this) {
                    // False when stop() cleared the token after the request began.
                    if (!calls.remove(call)) {
                        return;
                    }
                }
                if (error == null) {
                    cb.success(result);
                } else {
                    cb.error(error);
                }
            }
        });
    }

    /** Reports progress in percent, or in bytes when the length is unknown, then the file path. */
    public void downLoadFile(final String url, final HttpCallback cb, final String destFilePath) {
        final Map<String, String> callHeaders = new LinkedHashMap<>(headers);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, "GET", callHeaders);
                    // Unlike send, every callback here runs on the worker thread, so cb must post
                    // any UI work itself.
                    if (conn.getResponseCode() >= 400) {
                        cb.error("HTTP " + conn.getResponseCode());
                        return;
                    }
                    // getContentLength gives -1 when the server sends no length.
                    long length = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(destFilePath);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Clamped to 1..99 so 100 is never reported before success; 50,000 of
                        // 200,000 bytes gives 25. With unknown length the bytes read so far are
                        // reported instead.
                        cb.onProgress(length > 0 ? (int) Math.min(99, Math.max(1, done * 100 / length)) : (int) done);
                    }
                    out.close();
                    in.close();
                    cb.success(destFilePath);
                } catch (IOException e) {
                    cb.error(e.toString());
                }
            }
        });
    }

    private static HttpURLConnection open(String url, String verb, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(verb);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty("Accept", "application/json");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    private static String buildUrl(String base, String method, Map<String, Object> params) {
        StringBuilder url = new StringBuilder(base == null ? "" : base);
        if (method != null) {
            // Drops one slash so "api/" plus "/list" gives "api/list"; without a slash on either
            // side the two are joined directly.
            url.append(url.toString().endsWith("/") && method.startsWith("/") ? method.substring(1) : method);
        }
        if (params != null && !params.isEmpty()) {
            // Uses '&' when the path already has a query, so "list?a=1" with {b=2} gives
            // "list?a=1&b=2".
            url.append(url.indexOf("?") < 0 ? '?' : '&');
            boolean first = true;
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (!first) {
                    url.append('&');
                }
                first = false;
                // Form encoding turns a space into '+'; a null value becomes the text "null"
                // through String.valueOf.
                url.append(encode(param.getKey())).append('=').append(encode(String.valueOf(param.getValue())));
            }
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            // Java guarantees UTF-8 support, so the catch is not expected to run.
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
