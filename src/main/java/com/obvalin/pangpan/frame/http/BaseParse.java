/*
 * Parses a JSON envelope with code, message and data fields into public fields. The two-argument
 * constructor turns data into the requested type with fastjson, and the one-argument constructor
 * into generic fastjson values. Any parse error sets code to -1, so isSuc then reports false.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BaseParse<T> {

    public int code;
    public String message;
    public T data;

    public BaseParse(String result, Type clazz) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            if (object.has("code")) {
                code = object.getInt("code");
            }
            if (object.has("message")) {
                message = object.getString("message");
            }
            // With String as the target, data is read directly and must exist; a missing key
            // throws, which ends in code -1.
            if (clazz == String.class) {
                data = (T) object.getString("data");
            } else {
                if (object.has("data") && !object.isNull("data")) {
                    String d = object.get("data").toString();
                    data = JSON.parseObject(d, clazz);
                }
            }

        } catch (Exception e) {
            code = -1;
            e.printStackTrace();
        }
    }


    public BaseParse(String result) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            if (object.has("code")) {
                code = object.getInt("code");
            }
            if (object.has("message")) {
                message = object.getString("message");
            }
            if (object.has("data") && !object.isNull("data")) {
                String d = object.get("data").toString();
                data = (T) JSON.parse(d);
            }

        } catch (Exception e) {
            code = -1;
            e.printStackTrace();
        }
    }

    /**
     * Code 0 means success; a reply without a code field keeps the default 0 and so also counts as
     * success.
     */
    public boolean isSuc() {
        return code == 0;
    }

    public boolean is110(){
        return code == 2;
    }
}
