// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.download;

/** Called on the main thread. fileCount is the size in bytes, or -1 when unknown. */
public interface DownloadListener {

    void onStart(int what, long fileCount);

    /** progress is 0..100; only called when the size is known. */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    /** The partial file has been deleted. */
    void onDownloadError(int what, Exception exception);
}
