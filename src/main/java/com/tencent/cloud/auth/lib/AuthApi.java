/*
 * Wraps a native authentication routine for an Android app. The constructor writes a CA
 * certificate file under the app's files directory and hands its path and the configured
 * credentials to a Jni instance. authenticate then passes the package name, the string from
 * getSignatureHash and a licence path into the native call, which fills an AuthResult in place.
 * When that result asks for it, a background task runs the native check with the stored last check
 * time and may save the returned time. The native result is finally wrapped as an AuthOutcome
 * carrying a fixed client version of 1.
 */
package com.tencent.cloud.auth.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.could.component.common.utils.ThreadPoolUtil;
import com.tencent.scanlib.util.CheckTimeStore;
import com.tencent.scanlib.util.Logger;

import java.io.File;
import java.security.MessageDigest;

public class AuthApi {
    /**
     * Credentials for the native layer; the token is set at construction and never taken from the
     * caller.
     */
    public static class AuthConfig {
        private String secretId;
        private String secretKey;
        private String token;
        private Context context;

        private AuthConfig(Context context, String secretId, String secretKey){
            this.context = context;
            this.secretId = secretId;
            this.secretKey = secretKey;
            token = "";
        }
        
        /**
         * The only way to build a config, since the constructor is private; no argument is
         * checked, so a null context fails later in the AuthApi constructor.
         */
        public static AuthConfig create(Context context, String secretId, String secretKey){
            return new AuthConfig(context, secretId, secretKey);
        }
    }
    
    /**
     * Immutable result for callers; versionCode holds the client version passed in by toOutcome,
     * not a value from the native layer.
     */
    public static class AuthOutcome {
        public final Error error;
        public final long startTime;
        public final long endTime;
        public final int versionCode;

        AuthOutcome(Error error, long startTime, long endTime, int versionCode) {
            this.error = error;
            this.startTime = startTime;
            this.endTime = endTime;
            this.versionCode = versionCode;
        }


        @Override
        public String toString() {
            StringBuffer resultStr = new StringBuffer();
            resultStr.append("AuthResult{");
            // error must be non-null here; on failure only the error text is printed and the time
            // fields are left out.
            if (!error.isSucceed()) {
                resultStr.append(error.toString());
            } else {
                resultStr.append("startTime=");
                resultStr.append(startTime);
                resultStr.append(", endTime=");
                resultStr.append(endTime);
                resultStr.append(", versionCode=");
                resultStr.append(versionCode);
            }
            resultStr.append('}');
            return resultStr.toString();
        }
    }


    private AuthConfig config;
    private final Jni jni;
    /**
     * The CA file is written before Jni is created, so the path handed to native init already
     * points at written content.
     */
    public AuthApi(AuthConfig authConfig) {
        config = authConfig;
        Context appContext = authConfig.context;
        File caFile = new File(appContext.getFilesDir(), "com.tencent.cloud.auth.lib/ca/cacert.pem");
        // Creates the parent directories so the write below has a folder to land in.
        caFile.getParentFile().mkdirs();
        CaCertFile.write(appContext, "", caFile.getAbsolutePath());
        jni = new Jni(caFile.getAbsolutePath(), config.secretId, config.secretKey, config.token);
    }

    /**
     * Blocking: the native auth runs on the calling thread and fills authResult in place; only the
     * follow-up check moves to the thread pool.
     */
    public AuthOutcome authenticate(){
        Error.Holder error = new Error.Holder();
        Jni.AuthResult authResult = new Jni.AuthResult();
        Context context = config.context;
        String authFilePath = context.getFilesDir().getAbsolutePath() + "com.tencent.cloud.iai.auth.lic";
        String packageName = config.context.getPackageName();
        String signature = getSignatureHash(config.context);
        jni.authenticate(config.context, packageName, signature, authFilePath, authResult);

        // checkUpdateTime starts at 1 in AuthResult, so this branch runs only if the native call
        // set it to 2.
        if (authResult.checkUpdateTime == 2) {
            // Run the check in the background and store the returned check time unless it is 1
            ThreadPoolUtil.getInstance().addWork(new Runnable() {
                @Override
                public void run() {
                    long lastCheckTime = CheckTimeStore.getLastCheckTime(context);
                    long result = jni.startCheck(config.context, packageName, signature, authFilePath, lastCheckTime);
                    Logger.getInstance().debug("AuthApi", "check time result: " + result);
                    if (result != 1) {
                        CheckTimeStore.saveCheckTime(context, result);
                    }
                }
            });
        }
        Logger.getInstance().info("AuthApi","get checkUpdateTime: " + authResult.toString());
        return  toOutcome(authResult, error.error, 1);
    }

    /**
     * Reads the first signing certificate; any exception is printed and whatever result holds at
     * that point is returned.
     */
    private static String getSignatureHash(Context context) {
        String result = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(signature.toByteArray());
            result = toHexString(messageDigest.digest());

            // The SHA1 digest overwrites the earlier result, so when both steps succeed the SHA1
            // hex is what gets returned.
            messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.update(signature.toByteArray());
            result = toHexString(messageDigest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase hex characters, high nibble first; e.g. byte -1 masks to 255
     * and gives "FF", while 10 gives "0A".
     */
    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns negative bytes into 0 to 255, keeping both lookups below inside
            // HEX_DIGITS.
            int c = bytes[j] & 0xFF;
            chars[j * 2] = HEX_DIGITS[c >>> 4];
            chars[j * 2 + 1] = HEX_DIGITS[c & 0xF];
        }
        return new String(chars);
    }


    /**
     * The anonymous Detail reads the result fields on each call, so it reflects result as it
     * stands when asked.
     */
    private static AuthOutcome toOutcome(Jni.AuthResult result, Error httpErr, int clientVersion) {
        Error.Detail error = new Error.Detail() {
            @Override
            public int getCode() {
                return result.errorCode;
            }

            @Override
            public String getMessage() {
                return result.errorMsg;
            }
        };
        return new AuthOutcome(Error.of(error, httpErr), result.startTime, result.endTime, clientVersion);
    }
}
