/*
 * Parses the version code text from Utils into an int, or -1 when that text is empty.
 */
package com.obvalin.pangpan.frame.utils;

public final class AppUtils {

    private AppUtils() {
    }

    public static int getAppVersionCode() {
        String code = Utils.getVersionCode();
        return code.isEmpty() ? -1 : Integer.parseInt(code);
    }
}
