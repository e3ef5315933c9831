/*
 * Request header singleton that carries app details gathered from Utils and auth fields. Both
 * inner objects are filled once, when the header is constructed, so their values stay fixed for
 * that instance.
 */
package com.obvalin.pangpan.frame.http;

import com.obvalin.pangpan.frame.utils.Utils;

/**
 * 描述：mobile接口头
 */

public class MobileRequestHeader extends BaseHeader {
    private static MobileRequestHeader instance;

    public class AppInfo {
        public String appInfo = Utils.getApp().getPackageName();
        public String appCode =Utils.getAppCode();
        public String verName =Utils.getVersionName();
        public String verCode = "1.0";
        public String appVerCode = Utils.getVersionCode()+"";
        public String chnlCode =Utils.getChanel();
        public String platform = "android";
        public String deviceName =  Utils.getDeviceName();
        public String userKey =Utils.getImei("imei");
    }

    public class AuthInfo {
        /**
         * Each field reads the clock separately, so the two values can differ by a millisecond.
         */
        public String authKey = System.currentTimeMillis()+"";
        public String timeStamp = System.currentTimeMillis()+"";
        public String token = "";
    }

    public AppInfo appInfo = new AppInfo();
    public AuthInfo authInfo = new AuthInfo();


    /**
     * Every construction replaces the shared instance, so getInstance returns the header built
     * most recently.
     */
    public MobileRequestHeader() {
        instance = this;
    }

    public static MobileRequestHeader getInstance() {
        if (instance == null) {
            instance = new MobileRequestHeader();
        }
        return instance;
    }

}
