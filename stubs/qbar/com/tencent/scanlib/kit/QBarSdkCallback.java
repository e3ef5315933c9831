// Stand-in for the Tencent Cloud QBar scan kit (a vendor AAR, not served by any registry): only the
// members this app calls.
package com.tencent.scanlib.kit;

import com.tencent.scanlib.model.ScanResult;

/** Told on the main thread. */
public interface QBarSdkCallback {

    void onIdentityResult(ScanResult result);

    void onFail(int code, String message);
}
