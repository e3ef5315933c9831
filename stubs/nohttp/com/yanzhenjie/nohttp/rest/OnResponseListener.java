// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.rest;

/**
 * Called on the main thread, in the order onStart, then onSucceed or onFailed, then onFinish.
 * A cancelled request gets only onFinish (and onStart if it had started).
 */
public interface OnResponseListener<T> {

    void onStart(int what);

    /** The exchange completed, whatever the HTTP status. */
    void onSucceed(int what, Response<T> response);

    /** The exchange threw (no connection, timeout, unparsable body); response.get() is null. */
    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
