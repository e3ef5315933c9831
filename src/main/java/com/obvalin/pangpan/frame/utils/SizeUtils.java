/*
 * Converts dp and sp to pixels using the app's display metrics, and reports the screen size in
 * pixels for a given context.
 */
package com.obvalin.pangpan.frame.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** [0] width and [1] height of the screen, in px. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
