// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {

    private static volatile boolean sDebug;

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** Logs a failed request or download when debugging is on. */
    public static void w(String message, Throwable e) {
        if (sDebug) Log.w("NoHttp", message, e);
    }
}
