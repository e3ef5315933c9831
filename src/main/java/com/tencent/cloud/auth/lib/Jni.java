/*
 * A thin bridge that loads the qbar native library when the class is first initialised. The
 * constructor initialises a QbarNative instance with the CA path and credentials, and later
 * authentication and update checks are forwarded to it.
 */
package com.tencent.cloud.auth.lib;

import android.content.Context;

import com.tencent.scanlib.jni.QbarNative;

public class Jni {
    private QbarNative qbarNative = new QbarNative();
    
    /**
     * Filled in by the native auth call; its fields are package-private so AuthApi reads them
     * directly.
     */
    public static class AuthResult{
        long startTime;
        long endTime;
        int errorCode;
        String errorMsg;
        /**
         * Starts at 1, so AuthApi's background check is skipped unless the native call changes it.
         */
        long checkUpdateTime = 1;

        @Override
        public String toString() {
            return "AuthResult{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", checkUpdateTime=" + checkUpdateTime +
                    '}';
        }
    }


    void authenticate(Context context, String packageName, String signature, String auth_path,AuthResult result) {
        qbarNative.auth(context, packageName, signature, auth_path, result);
    }
    
    long startCheck(Context context, String packageName, String signature, String auth_path, long lastCheckTime){
        return qbarNative.startCheck(context, packageName, signature, auth_path, lastCheckTime);
    }

    Jni(String caPath, String secretId, String secretKey, String token) {
        qbarNative.nativeInit(caPath, secretId, secretKey, token);
    }

    static {
        // Runs once at class initialisation, so the library is loaded before the constructor calls
        // nativeInit.
        System.loadLibrary("qbar");
    }
}
