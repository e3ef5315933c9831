// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.download;

/** A GET of url, saved as fileFolder/fileName (replacing any old file). */
public class DownloadRequest {

    final String mUrl;
    final String mFileFolder;
    final String mFileName;

    public DownloadRequest(String url, String fileFolder, String fileName) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFileName = fileName;
    }
}
