/*
 * Builds one NoHttp string request whose body is JSON: either the collected string parameters or a
 * given object is serialized with fastjson and posted through CallServer under a fresh sign. A
 * non-null success goes to the success callback. A null body, an exception from that callback, or
 * a failure goes to the failure callback. After any response the request and the parameter map are
 * released.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NohttpStringRequest {

    /**
     * Holds addStringParam pairs for the post that takes no object; it is nulled after a response.
     */
    private Map<String, Object> param = new HashMap<>();

    private StringRequest request;

    /**
     * Counts separately from NohttpRequest's list, so both classes start their signs at 1.
     */
    private static List<Integer> signs = new ArrayList<>();

    private SuccessCallBack successCallBack;
    private FaileCallBack faileCallBack;

    public interface SuccessCallBack {
        void callBack(String string);
    }

    public interface FaileCallBack {
        void callBack(String string);
    }

    public NohttpStringRequest(String url, RequestMethod method) {
        this.request = new StringRequest(url, method);
    }

    public NohttpStringRequest addHeader(String key, String value) {
        this.request.addHeader(key, value);
        return this;
    }
    public NohttpStringRequest addStringParam(String key, String value) {
        param.put(key, value);
        return this;
    }
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                if (response.get() != null )
                {
                    if ( successCallBack != null) {
                        successCallBack.callBack(response.get());
                    }
                }
                else {
                    if (faileCallBack != null) {
                        faileCallBack.callBack(response.get());
                    }
                }
            } catch (Exception e) {
                // If the success callback throws, the failure callback then also runs with the
                // same response body.
                e.printStackTrace();
                if (faileCallBack != null) {
                    faileCallBack.callBack(response.get());
                }
            }
            if (request != null) {
                request = null;

            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {

            if (faileCallBack != null) {
                faileCallBack.callBack(response.get());
            }

            CallServer.getInstance().cancelBySign(what);

            if (request != null) {
                request = null;
            }
            if (param != null) {
                param.clear();
                param = null;
            }

        }

        @Override
        public void onFinish(int what) {

        }
    };

    public void post(SuccessCallBack successCallBack, FaileCallBack faileCallBack) {
        this.successCallBack = successCallBack;
        this.faileCallBack = faileCallBack;
        // For example, parameters a=1 and b=2 become {"a":"1","b":"2"}, with the key order
        // following the HashMap.
        String json = JSON.toJSONString(param);
        PLog.setTag("request").json(json);
        this.request.setDefineRequestBody(json, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), this.request, onResponseListener);
    }

    public void post(Object object, SuccessCallBack successCallBack, FaileCallBack faileCallBack) {
        this.successCallBack = successCallBack;
        this.faileCallBack = faileCallBack;
        String json = JSON.toJSONString(object);
        PLog.setTag("request").i(json);
        this.request.setDefineRequestBody(json, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), this.request, onResponseListener);

    }

    /**
     * Appends and then returns the size: the first call gives 1 and the second gives 2.
     */
    public static int createSign() {
        signs.add(signs.size());
        return signs.size();
    }
}
