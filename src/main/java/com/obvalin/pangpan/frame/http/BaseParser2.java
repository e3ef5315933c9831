/*
 * Parses a JSON reply into a ResponseBody plus either one entity or a list of entities using
 * fastjson. The first constructor picks list or single object by a leading '[', and a list gets a
 * fresh ResponseBody. The paged constructor fills the list from dataList only when a total key is
 * also present. The last constructor parses the body alone. A null input, or a parse error in the
 * first constructor, leaves a body with status -1.
 */
package com.obvalin.pangpan.frame.http;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser2<T extends BaseEntity> {
    public List<T> infoList;
    public ResponseBody body;
    public T info;

    public BaseParser2(String result, Class<T> clazz) {
        if (result != null) {
            try {
                // For example "[{...},{...}]" fills infoList and leaves info null, while "{...}"
                // fills both body and info from the same object.
                if (result.toString().startsWith("[")) {
                    //列表
                    body = new ResponseBody();
                    infoList = JSON.parseArray(result.toString(), clazz);
                } else {
                    //单一
                    body = JSON.parseObject(result, ResponseBody.class);
                    info = JSON.parseObject(result.toString(), clazz);
                }

            } catch (Exception e) {
                body = new ResponseBody();
                body.setStatus(-1);

            }

        } else {

            body = new ResponseBody();
            body.setStatus(-1);
        }
    }

    public BaseParser2(String result, Class<T> clazz, boolean isPaged) {

        if (result != null) {
            body = JSON.parseObject(result, ResponseBody.class);

            try {
                JSONObject jsonObjectd = new JSONObject(result);
                if (jsonObjectd.has("total") && jsonObjectd.has("dataList")) {
                    JSONArray jObject = jsonObjectd.getJSONArray("dataList");
                    infoList = JSON.parseArray(jObject.toString(), clazz);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BaseParser2(String result) {

        if (result != null) {
            body = JSON.parseObject(result.toString(), ResponseBody.class);

        } else {

            body = new ResponseBody();
            body.setStatus(-1);
        }
    }
}
