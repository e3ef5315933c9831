/*
 * Ensures a directory exists. It returns true if the directory was already there or if mkdirs
 * created it together with its parents.
 */
package com.obvalin.pangpan.frame.utils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
