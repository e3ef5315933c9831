// Stand-in for the Downloader 4.1.x of AgentWeb (not served by any registry): only the members this
// app calls.
package com.download.library;

import android.net.Uri;

public interface DownloadListener {

    void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    /** True when the listener has dealt with the result (the file is then not opened). */
    boolean onResult(Throwable throwable, Uri path, String url, Extra extra);
}
