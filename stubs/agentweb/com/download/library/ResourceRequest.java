// Stand-in for the Downloader 4.1.x of AgentWeb (not served by any registry): only the members this
// app calls.
package com.download.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One download into the app's download folder over HttpURLConnection, retried up to the given
 * count; progress about every 450 ms, start and result on the main thread. A finished file is
 * opened by another app unless the listener dealt with the result.
 */
public class ResourceRequest {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String url;
    private boolean autoOpen;
    private int retry;
    private long blockMaxTime = 600000L;

    ResourceRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public ResourceRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * An empty body in this stub: AgentWeb's downloader uses quickProgress to ask for more
     * frequent progress calls, but here progress still comes about every 450 ms whether or not
     * this is called.
     */
    public ResourceRequest quickProgress() {
        return this;
    }

    public ResourceRequest addHeader(String key, String value) {
        if (key != null && !key.isEmpty()) {
            headers.put(key, value);
        }
        return this;
    }

    /** The notification's progress bar: this stand-in shows none. */
    public ResourceRequest setEnableIndicator(boolean enable) {
        return this;
    }

    public ResourceRequest autoOpenIgnoreMD5() {
        autoOpen = true;
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    /** The longest time the connection may block on a read. */
    public ResourceRequest setBlockMaxTime(long millis) {
        blockMaxTime = millis;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        final Extra extra = new Extra();
        extra.url = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                for (int attempt = 0; attempt <= retry; attempt++) {
                    try {
                        download(listener, extra);
                        failure = null;
                        break;
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                final Throwable result = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Uri path = extra.file == null ? null : Uri.fromFile(extra.file);
                        if (!listener.onResult(result, path, url, extra) && result == null && autoOpen) {
                            open(extra.file);
                        }
                    }
                });
            }
        }, "download").start();
    }

    private void download(final DownloadListenerAdapter listener, final Extra extra) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout((int) Math.min(Integer.MAX_VALUE, blockMaxTime));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        final String disposition = connection.getHeaderField("Content-Disposition");
        final String type = connection.getContentType();
        final long length = connection.getContentLength();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(url, "", disposition, type, length, extra);
            }
        });
        // The file is named only from the URL's last path segment, or "download" when there is
        // none; Content-Disposition is only passed on to onStart. AgentWeb's downloader takes the
        // name from that header when it has one. Here two URLs ending in the same segment write to
        // the same file.
        String name = Uri.parse(url).getLastPathSegment();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        extra.file = new File(dir == null ? context.getFilesDir() : dir, name == null ? "download" : name);
        long start = System.currentTimeMillis();
        long told = start;
        long done = 0;
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(extra.file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - told >= 450) {
                    told = now;
                    progress(listener, done, length, now - start);
                }
            }
        }
        progress(listener, done, length, System.currentTimeMillis() - start);
    }

    private void progress(final DownloadListenerAdapter listener, final long done, final long length, final long used) {
        boolean onMain;
        try {
            onMain = listener.getClass().getMethod("onProgress", String.class, long.class, long.class, long.class)
                    .isAnnotationPresent(DownloadingListener.MainThread.class);
        } catch (NoSuchMethodException e) {
            onMain = false;
        }
        if (!onMain) {
            listener.onProgress(url, done, length, used);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(url, done, length, used);
            }
        });
    }

    private void open(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noApp) {
            // nothing opens this kind of file
        }
    }
}
