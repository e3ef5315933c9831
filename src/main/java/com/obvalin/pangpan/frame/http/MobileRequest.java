/*
 * Pairs the shared header singleton with a body that names the called method and its parameters.
 * setIsEsbSystem switches the body's system between two fixed names.
 */
package com.obvalin.pangpan.frame.http;

import java.util.HashMap;

public class MobileRequest {

    public BaseHeader mobileReqHeader = MobileRequestHeader.getInstance();
    public MobileRequestBody mobileReqBody;

    public MobileRequest(HashMap<String, String> map, String method) {
        mobileReqBody = new MobileRequestBody(map, method);
    }

    public MobileRequest(String method) {
        ((MobileRequestHeader) mobileReqHeader).appInfo.appCode="itown2";
        mobileReqBody = new MobileRequestBody(method);
    }

    public void putParameter(String key, String value) {
        mobileReqBody.putParameter(key, value);
    }

    public void setIsEsbSystem(boolean isEsbSystem) {
        if (isEsbSystem) {
            mobileReqBody.servReqInfo.system = "plainesb";
        } else {
            mobileReqBody.servReqInfo.system = "itown2";
        }
    }
}
