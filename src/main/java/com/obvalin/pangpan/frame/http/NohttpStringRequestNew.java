/*
 * Sends a request with a JSON body through NoHttp and passes the reply text to caller callbacks.
 * The constructor builds a StringRequest, and headers and string params are added by chained
 * calls. One of the post overloads then serializes either the param map or a given object with
 * fastjson, sets it as the body and queues it on CallServer under a fresh sign. The shared
 * listener parses replies with BaseParser2, and a status of -2 with the message 无权限 makes it
 * resend in the same mode until a counter in FrameAppCons passes 5. After a final success or
 * failure, request and param are set to null.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能: nohttp借助框架网络请求
 */
public class NohttpStringRequestNew {
    /**
     * 对象请求参数
     */
    private Object obj;
    /**
     * 普通请求参数
     */
    private Map<String, Object> param = new HashMap<>();
    private SuccessCallBack successCallBack;
    private FaileCallBack faileCallBack;
    private StringRequest request;
    /**
     * Static, so every instance draws signs from one list; it only grows, and only its size is
     * used.
     */
    private static List<Integer> signs = new ArrayList<>();
    /**
     * 请求地址
     */
    private String url;

    /**
     * Both success and failure end by dropping request and param, except the permission retry
     * path, which returns early so the same request can be queued again.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                // A null body counts as failure, so faileCallBack receives null.
                if (response.get() != null) {
                    if (successCallBack != null) {
                        BaseParser2 baseParser = new BaseParser2(response.get());
                        //判断接口返回没有权限
                        if (baseParser.body.getStatus() == -2 && "无权限".equals(baseParser.body.getMessage())) {
                            // The counter lives in a Kotlin companion object rather than this
                            // instance, so denials from all requests add up toward the limit.
                            int n = FrameAppCons.Companion.getNo_permission_count();
                            n++;
                            FrameAppCons.Companion.setNo_permission_count(n);
                            //超过5次不再重试，直接回调结果
                            if (FrameAppCons.Companion.getNo_permission_count() > 5) {
                                if (successCallBack != null)
                                    successCallBack.callBack(response.get());
                                return;
                            }
                            // Resending reuses the stored request and callbacks; post sets the
                            // body again and takes a new sign.
                            if (obj != null) {//如果是对象请求方式，继续对象请求的方式，给 callback
                                post(obj, successCallBack, faileCallBack);
                            } else {//普通请求方式，也继续普通方式的请求
                                post(successCallBack, faileCallBack);
                            }
                            return;
                        }

                        successCallBack.callBack(response.get());
                    }
                } else {
                    if (faileCallBack != null) {
                        faileCallBack.callBack(response.get());
                    }
                }
            } catch (Exception e) {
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
            // Cancels through CallServer by the failed request's sign, after the callback has run.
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

    public NohttpStringRequestNew(String url, RequestMethod requestMethod) {
        request = new StringRequest(url, requestMethod);
        this.url = url;
    }

    /**
     * 添加header
     */
    public NohttpStringRequestNew addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    /**
     * 添加请求参数
     */
    public NohttpStringRequestNew addStringParam(String key, String value) {
        param.put(key, value);
        return this;
    }

    /**
     * 以普通参数（JSON）发送请求
     */
    public void post(SuccessCallBack successCallBack, FaileCallBack faileCallBack) {
        this.successCallBack = successCallBack;
        this.faileCallBack = faileCallBack;
        // An empty map serializes to {}, so a body is still sent.
        String jsonParam = JSON.toJSONString(param);
        PLog.setTag("request").i(jsonParam);
        request.setDefineRequestBody(jsonParam, "application/json; charset=utf-8");
        // Each send takes a new sign, so a retried request is queued under a different number than
        // its first attempt.
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    /**
     * 重载方法：以对象参数（JSON）发送请求
     */
    public void post(Object obj, SuccessCallBack successCallBack, FaileCallBack faileCallBack) {
        this.successCallBack = successCallBack;
        this.faileCallBack = faileCallBack;
        // Kept so the permission retry can resend the same object.
        this.obj = obj;
        String jsonParam = JSON.toJSONString(obj);
        PLog.setTag("request").i(jsonParam);
        request.setDefineRequestBody(jsonParam, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    /**
     * 创建签名
     */
    public static int createSign() {
        // The old size is added but the new size is returned: the first call gives 1, the second
        // 2.
        int sign = signs.size();
        signs.add(sign);
        return signs.size();
    }

    public interface SuccessCallBack {
        void callBack(String json);
    }

    public interface FaileCallBack {
        void callBack(String json);
    }
}
