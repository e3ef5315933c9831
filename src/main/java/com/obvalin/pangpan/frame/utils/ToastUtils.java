/*
 * Shows short or long toasts on the application context. The Safe forms post the same call to the
 * main looper, so the toast appears once the main thread reaches it.
 */
package com.obvalin.pangpan.frame.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts with the application context; the *Safe forms may be called from any thread.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        // Called directly, this runs on the caller's thread, and Toast needs that thread to have a
        // Looper.
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }

    public static void showShortSafe(final CharSequence text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                showShort(text);
            }
        });
    }

    public static void showLongSafe(final CharSequence text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                showLong(text);
            }
        });
    }
}
