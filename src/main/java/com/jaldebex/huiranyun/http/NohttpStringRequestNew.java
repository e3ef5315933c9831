/*
 * Wraps one NoHttp string request: callers add headers or body data, then send it through get,
 * post or postfile with a success and a failure callback, and one listener routes the reply. A
 * reply with status -2 and one specific message triggers a login with the stored phone number and
 * password. After that login succeeds, the instance resends by the route it last used, which
 * isFile and obj record. Any other reply ends the exchange: the callbacks run, then request and
 * param are set to null. Each send takes a sequence number from createSign, which all instances
 * share.
 */
package com.jaldebex.huiranyun.http;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.http.CallServer;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: Nohttp 请求工具类
 * 设置头信息请求网络：
 * NohttpStringRequestNew request2 = new NohttpStringRequestNew("URL", RequestMethod.GET);
 * request2.addHeader("key","value")
 * .get(SuccessCallBack, FaileCallBack);
 * 发送文件：
 * NohttpStringRequestNew request2 = new NohttpStringRequestNew("URL", RequestMethod.POST);
 * request2.addFromParams()
 * .addFromParamsfile()
 * .postfile(SuccessCallBack, FaileCallBack);
 */
public class NohttpStringRequestNew {

    /**
     * Static and shared by all instances; entries are only ever added, so the list size is the
     * last sign handed out.
     */
    private static List<Integer> signs = new ArrayList<>();

    private NohttpStringRequestNew.SuccessCallBack successCallBack;

    private NohttpStringRequestNew.FaileCallBack faileCallBack;
    /**
     * The JSON map body for post(callbacks); get and postfile do not send it.
     */
    private Map<String, Object> param = new HashMap<>();
    private StringRequest request;

    public NohttpStringRequestNew(final String url, final RequestMethod method) {
        request = new StringRequest(url, method);
    }

    public NohttpStringRequestNew addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }


    public NohttpStringRequestNew addStringParam(String key, String value) {
        param.put(key, value);
        return this;
    }

    public void get(NohttpStringRequestNew.SuccessCallBack successcallback, NohttpStringRequestNew.FaileCallBack faileComback) {
        this.successCallBack = successcallback;
        this.faileCallBack = faileComback;
        // Only get sets the Accept header, and entries in param are not attached to a GET.
        request.setHeader("Accept", "application/json");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    /**
     * 添加post参数
     * <p>
     * 文本格式===文件表单 二取一
     */
    public void post(NohttpStringRequestNew.SuccessCallBack successcallback, NohttpStringRequestNew.FaileCallBack faileComback) {
        isFile = false;
        this.successCallBack = successcallback;
        this.faileCallBack = faileComback;
        String json = JSON.toJSONString(param);
        // 含密码的请求体不写入日志
        if (param == null || !param.containsKey("password")) {
            PLog.setTag("request").i(json);
        }
        request.setDefineRequestBody(json, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    /**
     * Set only by post(Object); when it is non-null, a resend after login posts this object
     * instead of the map.
     */
    private Object obj;
    /**
     * Records whether the last send was a file form, so getTokenReqeust resends by the same route.
     */
    private boolean isFile = false;

    /**
     * 添加post参数
     * <p>
     * 文本格式===文件表单 二取一
     *
     * @param params：文本表单
     * @param successCallBack
     * @param faileComback
     */
    public void post(Object params, NohttpStringRequestNew.SuccessCallBack successCallBack, NohttpStringRequestNew.FaileCallBack faileComback) {
        isFile = false;
        this.obj = params;
        this.successCallBack = successCallBack;
        this.faileCallBack = faileComback;
        String json = new Gson().toJson(params);
        PLog.setTag("request").json(json);
        request.setDefineRequestBody(json, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }

    //上传文件
    public NohttpStringRequestNew addFromParamsfile(String key, File file) {
        // File and string form parts are held by the request itself rather than by param.
        request.add(key, file);
        return this;
    }

    public NohttpStringRequestNew addFromParams(String key, String value) {
        request.add(key, value);
        return this;
    }

    /**
     * 添加post文件表单
     * 上传文件
     */

    public void postfile(NohttpStringRequestNew.SuccessCallBack successCallBack, NohttpStringRequestNew.FaileCallBack faileComback) {
        this.successCallBack = successCallBack;
        this.faileCallBack = faileComback;
        isFile = true;
        CallServer.getInstance().add(createSign(), request, onResponseListener);
    }


    public interface SuccessCallBack {
        void callBack(String result);
    }

    public interface FaileCallBack {
        void callBack(String result);
    }


    //统一错误提示：
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                if (response.get() != null) {
                    BaseParser2 baseParser = new BaseParser2<>(response.get());
                    // Only status -2 together with this exact message counts as a permission
                    // failure; any other -2 reply goes to the success callback like a normal
                    // reply.
                    if (baseParser.body.getStatus() == -2 && "\u65e0\u6743\u9650".equals(baseParser.body.getMessage())) {
                        // The counter is global and is reset to 0 only after a successful login.
                        // Starting from 0, the first five such replies each trigger a login; the
                        // sixth raises it to 6, which is greater than 5, so that reply goes to the
                        // success callback instead.
                        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
                        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
                            if (successCallBack != null) {
                                successCallBack.callBack(response.get());
                            }
                        } else {
                            getTokenReqeust();
                        }
                        // 保留 request 与参数，供重新登录后重发
                        return;
                    } else {
                        if (successCallBack != null) {
                            successCallBack.callBack(response.get());
                        }
                    }
                } else {
                    // A null body is reported as a failure, and the callback receives null.
                    if (faileCallBack != null) {
                        faileCallBack.callBack(response.get());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Errors from parsing or from the success callback fall back to the failure
                // callback with the raw body.
                if (faileCallBack != null) {
                    faileCallBack.callBack(response.get());
                }
            }
            // Every outcome reaches this cleanup except the permission path, which returned early
            // to keep request and param for the resend.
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
            // The sign that the reply carries goes back to CallServer before the request is
            // dropped.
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

    /**
     * Example: with an empty list, 0 is added and 1 is returned; the next call adds 1 and returns
     * 2, so signs count up from 1.
     */
    public static int createSign() {
        signs.add(signs.size());
        return signs.size();
    }


    public void getTokenReqeust() {
        // The login uses a separate instance, so its callbacks and cleanup leave this instance's
        // fields alone.
        NohttpStringRequestNew request2 = new NohttpStringRequestNew("http://login.example:3101/basic-service/login", RequestMethod.POST);
        // Credentials come from the stored preferences; because param holds a password key, the
        // map post does not log this body.
        request2.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<UserEntity> baseParser = new BaseParser2<UserEntity>(result, UserEntity.class);
                        // Only a successful login stores the user and resends; otherwise nothing
                        // more happens.
                        if (baseParser.body.isSuccess()) {
                            UserEntity info = baseParser.info;
                            info.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(info));
                            // Resetting the counter gives the resend up to five new permission
                            // retries.
                            FrameAppCons.Companion.setNo_permission_count(0);
                            // The resend follows the original route: postfile for file forms,
                            // otherwise the object body if one was given, otherwise the map body.
                            if (isFile) {
                                postfile(successCallBack, faileCallBack);
                            } else {
                                if (obj != null) {
                                    post(obj, successCallBack, faileCallBack);
                                } else {
                                    post(successCallBack, faileCallBack);
                                }
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    // A failed login is ignored, so neither of the original request's callbacks is
                    // called.
                    @Override
                    public void callBack(String result) {
                    }
                });
    }
}
