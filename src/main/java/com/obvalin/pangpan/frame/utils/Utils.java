/*
 * Static helpers that read app and device facts through the Application passed to init, and cache
 * each result in a static string field. Every lookup goes through getApp, so init must run before
 * any of them or a NullPointerException is thrown. A cache counts as filled only when non-empty,
 * so a lookup that produced an empty string runs again on the next call. App code and channel fall
 * back to fixed defaults when their manifest meta-data cannot be read.
 */
package com.obvalin.pangpan.frame.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 工具类
 * 使用Application的引用
 */
public final class Utils {
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Held for the whole process; the lint warning is suppressed because an Application context
     * outlives any activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;
    /**
     * Caches start empty, which is the same value the getters treat as not yet loaded.
     */
    private static String appCode = "";
    private static String chanel = "";
    private static String imei = "";
    private static String deviceName = "";
    private static String versionName = "";
    private static String versionCode = "";


    /**
     * 初始化工具类
     *
     * @param app 应用
     */
    public static void init(Application app) {
        Utils.sApplication = app;
    }

    /**
     * 获取Application
     *
     * @return Application
     */
    public static Application getApp() {
        if (sApplication != null) return sApplication;
        throw new NullPointerException("u should init first");
    }

    /**
     * 应用编码
     */
    public static String getAppCode() {
        if (!TextUtils.isEmpty(appCode)) {
            return appCode;
        }
        // Fallback for three cases: reading throws, or the key is missing and get returns null,
        // which the check below handles.
        Object object = "itown2";
        try {
            object = getApp().getPackageManager().getApplicationInfo(getApp().getPackageName(), PackageManager.GET_META_DATA).metaData.get("APPCODE");
        } catch (Exception e) {
            object = "itown2";
        }
        if (object == null) object = "itown2";
        // Concatenation turns any meta-data type, such as an integer, into text.
        appCode = object + "";
        return object + "";
    }

    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            PackageInfo pi = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
            versionName = pi.versionName;
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failure is not cached, so the lookup is tried again on the next call.
        return "";
    }

    public static String getVersionCode() {
        if (!TextUtils.isEmpty(versionCode)) {
            return versionCode;
        }
        try {
            PackageInfo pi = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
            // The integer code is kept as text, e.g. 12 becomes "12".
            versionCode = pi.versionCode + "";
            return pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取友盟渠道号
     *
     * @return 渠道号
     */
    public static String getChanel() {
        if (!TextUtils.isEmpty(chanel)) {
            return chanel;
        }
        Object object = null;
        try {
            // A null metaData bundle or a missing key throws inside the try and leaves object
            // null, so the fixed fallback below is returned.
            object = getApp().getPackageManager().getApplicationInfo(getApp().getPackageName(), PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL");
            chanel = formatChinnel(object.toString());
        } catch (Exception e) {
        }
        if (object != null) {
            return formatChinnel(object.toString());
        }
        return "cmuc";
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    public static String getDeviceName() {
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. Manufacturer "abc" with model "X1" gives "Abc X1",
        // while a model that already starts with the manufacturer is used alone so the name is not
        // repeated.
        if (model.startsWith(manufacturer)) {
            deviceName = capitalize(model);
            return capitalize(model);
        } else {
            deviceName = capitalize(manufacturer) + " " + model;
            return capitalize(manufacturer) + " " + model;

        }
    }

    /**
     * 获取imei
     */
    public static String getImei(String type) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // This local shadows the cached field, which is therefore written as Utils.imei below.
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // Only "imei" or "imsi" selects a query; any other type leaves the result empty.
            if ("imei".equals(type)) {
                imei = telephonyManager.getDeviceId();
            } else if ("imsi".equals(type)) {
                imei = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            // Any exception, such as a missing phone-state permission, yields an empty result.
            imei = "";
        }
        Utils.imei = TextUtils.isEmpty(imei) ? "" : imei;
        return !TextUtils.isEmpty(imei) ? imei : "";
    }

    private static String formatChinnel(String chinnel) {
        // Left-pads with zeros to two characters, so "7" becomes "07". A value of two or more
        // characters gives a count of zero or less and is returned unchanged.
        int count = 2 - chinnel.length();
        for (int i = 0; i < count; i++) {
            chinnel = "0" + chinnel;
        }
        return chinnel;
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) return "";
        char first = s.charAt(0);
        // Only the first character changes, so "abc" gives "Abc"; null or empty input gives "".
        return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
    }
}
