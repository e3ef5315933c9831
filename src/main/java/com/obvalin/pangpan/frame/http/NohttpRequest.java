/*
 * Builds one NoHttp request that yields a JSON object. Parameters and headers are added fluently,
 * and an optional securityKey header is made by RC4-encrypting the current time. post or get then
 * queues the request on CallServer under a fresh sign. The shared listener passes the parsed
 * JSONObject to the success callback on both success and failure, then drops the request and the
 * map.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.JsonObjectRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NohttpRequest {

    /**
     * Nothing writes to this map; it is only cleared and nulled when a response arrives, because
     * addStringParam adds to the request itself.
     */
    private Map<String, Object> param = new HashMap<>();

    private JsonObjectRequest request;

    /**
     * Only its size matters: it grows by one for each request sent by any instance.
     */
    private static List<Integer> signs = new ArrayList<>();

    private SuccessCallBack successCallBack;

    public interface SuccessCallBack {
        void callBack(JSONObject jsonObject);
    }

    public NohttpRequest(String url, RequestMethod method) {
        this.request = new JsonObjectRequest(url, method);
    }

    public NohttpRequest addStringParam(String key, String value) {
        request.add(key, value);
        return this;
    }

    public void addHeader(String key, String value) {
        this.request.addHeader(key, value);
    }

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        // Exceptions from the callback are printed and swallowed, and a null result calls nothing.
        // After that the request is nulled, so this instance has no request left to send.
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                if (response.get() != null) {
                    if (successCallBack != null) {
                        successCallBack.callBack(response.get());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (request != null) {
                request = null;

            }
            if (param != null) {
                param.clear();
                param = null;
            }
        }

        // On failure the success callback still fires with whatever the response holds, then the
        // sign is cancelled on the queue.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

            if (successCallBack != null) {
                successCallBack.callBack(response.get());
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

    /**
     * RC4加解密
     *
     * @param aInput 待加解密字符
     * @param aKey   密钥
     */
    public byte[] rc4Encode(byte[] aInput, String aKey) {
        byte[] aKey_byte = aKey.getBytes();
        int len = aKey_byte.length;
        if (len == 0) return null;

        byte[] s = new byte[256];
        byte[] bOut = new byte[aInput.length];

        // RC4 key scheduling starts from the identity permutation 0..255. It then shuffles the
        // state with the key bytes repeated cyclically, swapping s[i] and s[j].
        for (int i = 0; i < 256; i++)
            s[i] = (byte) i;
        for (int i = 0, j = 0; i < 256; i++) {
            // The masks keep bytes unsigned and j in 0..255; for example j=250 plus key byte 10
            // plus s[i]=3 gives 263 & 255 = 7.
            j = (j + (aKey_byte[i % len] & 0xFF) + (s[i] & 0xFF)) & 0x00FF;
            byte tmp = s[i];    //交换s[i]和s[j]
            s[i] = s[j];
            s[j] = tmp;
        }

        int x = 0;
        int y = 0;
        // Each step advances x, adds s[x] to y, swaps the two entries, and XORs the input byte
        // with s[(s[x]+s[y]) mod 256]. Running the output through again with the same key restores
        // the input.
        for (int i = 0; i < aInput.length; i++) {
            x = (x + 1) & 0x00FF;
            y = (y + (s[x] & 0xFF)) & 0x00FF;

            byte tmp = s[x];    //交换s[x]和s[y]
            s[x] = s[y];
            s[y] = tmp;

            int t = ((s[x] & 0xFF) + (s[y] & 0xFF)) & 0x00FF;
            bOut[i] = (byte) (s[t] ^ aInput[i]);
        }

        return bOut;
    }

    public NohttpRequest addSecurityKey() {
        String aKey = "YOUR_SECURITY_KEY";
        String s = new Date().getTime() + "-";
        byte[] bOut = rc4Encode(s.getBytes(), aKey);
        String securityKey = "";
        // Each byte becomes two lowercase hex digits, negative ones included, so n bytes give 2n
        // characters; a 13-digit time plus the dash is 14 bytes and 28 characters.
        for (int i = 0; i < bOut.length; i++) {
            securityKey = securityKey + String.format("%02x", bOut[i]);
        }
        this.request.addHeader("securityKey", securityKey);
        return this;
    }

    public void post(SuccessCallBack successCallBack) {
        this.successCallBack = successCallBack;
        PLog.setTag("request").i(this.request.getParamKeyValues());
        CallServer.getInstance().add(createSign(), this.request, onResponseListener);
    }

    public void post(Object object, SuccessCallBack successCallBack) {
        this.successCallBack = successCallBack;
        String json = JSON.toJSONString(object);
        PLog.setTag("request").i(json);
        this.request.setDefineRequestBody(json, "application/json; charset=utf-8");
        CallServer.getInstance().add(createSign(), this.request, onResponseListener);

    }

    public void get(SuccessCallBack successCallBack) {
        this.successCallBack = successCallBack;
        CallServer.getInstance().add(createSign(), this.request, onResponseListener);
    }

    /**
     * Appends one entry and returns the new size, so signs run 1, 2, 3 across all instances.
     */
    public static int createSign() {
        signs.add(signs.size());
        return signs.size();
    }
}
