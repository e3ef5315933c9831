// Stand-in for the Tencent Cloud QBar scan kit (a vendor AAR, not served by any registry): only the
// members this app calls.
// The kit scans only with a licence that Tencent Cloud's licence server grants; that server is not
// rebuilt, and its stand-in here refuses every licence.
package com.tencent.scanlib.kit;

import android.app.Activity;

/** Starts the kit's scan screen once its licence is granted; the licence is always refused. */
public class QBarCodeKit {

    /** The licence server's answer: no licence. */
    public static final int ERROR_LICENCE_REFUSED = -10;

    private static final QBarCodeKit INSTANCE = new QBarCodeKit();

    public static QBarCodeKit getInstance() {
        return INSTANCE;
    }

    public void startDefaultQBarScan(Activity activity, final QBarSdkCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFail(ERROR_LICENCE_REFUSED, "licence refused: the scan kit has no licence");
            }
        });
    }
}
