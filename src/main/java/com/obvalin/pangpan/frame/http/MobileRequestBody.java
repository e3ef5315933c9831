/*
 * Request body that holds service info (system, interface version, test flag, method) plus a
 * string parameter map or a list.
 */
package com.obvalin.pangpan.frame.http;

import java.util.HashMap;
import java.util.List;

public class MobileRequestBody {
    public class ServReqInfo {
        public String system = "itown2";
        public String intVer = "v1.0";
        public String testFlag = "1";
        public String method;
        public String serviceName = "";
    }

    public ServReqInfo servReqInfo = new ServReqInfo();
    /**
     * Stays null until a map is passed in or putParameter first creates one.
     */
    public HashMap<String, String> parameter = null;
    public List<?> listparameter;


    public MobileRequestBody() {

    }

    public MobileRequestBody(HashMap<String, String> map, String method) {
        servReqInfo.method = method;
        // Keeps the caller's own map, so later putParameter calls write into it.
        parameter = map;
    }

    public MobileRequestBody(String method) {
        servReqInfo.method = method;

    }

    public void putParameter(String key, String value) {
        if (parameter == null) {
            parameter = new HashMap<String, String>();
        }
        parameter.put(key, value);
    }

    public void putListParameter(List<?> listparameter) {
        this.listparameter = listparameter;
    }
}
