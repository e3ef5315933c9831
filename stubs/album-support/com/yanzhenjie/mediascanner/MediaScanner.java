// Stand-in for com.yanzhenjie:mediascanner 1.0.3 (not served), used by Album 2.0.2: adds a new file
// (a camera picture) to the media store through Android's MediaScannerConnection.
package com.yanzhenjie.mediascanner;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {

    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void scan(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
