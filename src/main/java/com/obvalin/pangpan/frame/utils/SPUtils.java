/*
 * Reads and writes strings in the private SharedPreferences file named at getInstance. Each
 * getInstance call builds a fresh wrapper over that file.
 */
package com.obvalin.pangpan.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one SharedPreferences file per name.
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
