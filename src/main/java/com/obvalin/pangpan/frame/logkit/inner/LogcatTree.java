/*
 * Writes each entry to Android logcat through the Log method that matches its priority.
 */
package com.obvalin.pangpan.frame.logkit.inner;

import android.util.Log;

public class LogcatTree extends Tree {
    @Override protected void log(int priority, String tag, String message) {
        // Only the six android.util.Log levels have a case; any other priority matches nothing and
        // the entry is dropped.
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.ASSERT:
                Log.wtf(tag, message);
                break;
        }
    }
}
