// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: the answer envelopes, one pair per API family.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * A JSON answer. Three families, as the app's parsers read them:
 * <ul>
 * <li>"basic" platform API: one flat object {status, message, ...entity fields at the top level};
 * status 0 is success (frame ResponseBody.isSuccess()), -2 with "无权限" a lost token, -1 is
 * reserved by the parsers for "no answer";</li>
 * <li>H5 platform API: {code, msg, data}; code 0 is success, and there is no status field;</li>
 * <li>device REST API (the app's OkHttpHelper): {code, des, total, modelList} or {code, des, model}
 * (http PressureBoxBaseResponse).</li>
 * </ul>
 */
public final class Reply {

    final int httpStatus;
    public final JSONObject json = new JSONObject(true);
    /** A web page or an image instead of JSON: its type and bytes (null for JSON). */
    private String contentType;
    private byte[] content;

    private Reply(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /** Basic API success: {status:0, message}; add the entity's fields with {@link #with}. */
    public static Reply basic(String message) {
        Reply r = new Reply(200);
        r.json.put("status", 0);
        r.json.put("message", message);
        return r;
    }

    /** Basic API failure: {status:1, message}. */
    public static Reply basicError(String message) {
        Reply r = new Reply(200);
        r.json.put("status", 1);
        r.json.put("message", message);
        return r;
    }

    /** Basic API answer to a missing or unknown token, on which the app logs in again. */
    public static Reply noPermission() {
        Reply r = new Reply(200);
        r.json.put("status", -2);
        r.json.put("message", "无权限");
        return r;
    }

    /** H5 API success: {code:0, msg, data} (data left out when null). */
    public static Reply h5(String msg, Object data) {
        Reply r = new Reply(200);
        r.json.put("code", 0);
        r.json.put("msg", msg);
        if (data != null) r.json.put("data", data);
        return r;
    }

    /** H5 API failure: {code:1, msg}. */
    public static Reply h5Error(String msg) {
        Reply r = new Reply(200);
        r.json.put("code", 1);
        r.json.put("msg", msg);
        return r;
    }

    /** Device REST API answer: {code:0, des}; add total and modelList, or model, with {@link #with}. */
    public static Reply rest(String des) {
        Reply r = new Reply(200);
        r.json.put("code", 0);
        r.json.put("des", des);
        return r;
    }

    /** Device REST API list: {total, modelList} of the records that pass the request's filters
     *  (equal_, like_, greaterthanorequal_, greaterthan_ and lessthan_&lt;field&gt;; empty values
     *  ignored; numbers as longs), one page of them (page, count) unless is_paging=false. */
    public static Reply page(Req req, JSONArray records) {
        JSONArray matched = new JSONArray();
        for (Object o : records) {
            if (passes(req.query, (JSONObject) o)) matched.add(o);
        }
        JSONArray shown = matched;
        if (!"false".equals(req.query.get("is_paging"))) {
            int count = (int) Records.number(req.query.get("count"), 10);
            int from = ((int) Records.number(req.query.get("page"), 1) - 1) * count;
            shown = new JSONArray();
            for (int i = Math.max(0, from); i < Math.min(matched.size(), from + count); i++) {
                shown.add(matched.get(i));
            }
        }
        return Reply.rest("成功").with("total", matched.size()).with("modelList", shown);
    }

    private static boolean passes(Map<String, String> query, JSONObject record) {
        for (Map.Entry<String, String> filter : query.entrySet()) {
            String value = filter.getValue();
            if (value == null || value.isEmpty()) continue;
            String key = filter.getKey();
            String field = record.getString(key.substring(key.indexOf('_') + 1));
            if (key.startsWith("equal_")) {
                if (!value.equals(field)) return false;
            } else if (key.startsWith("like_")) {
                if (field == null || !field.contains(value)) return false;
            } else if (key.startsWith("greaterthanorequal_")) {
                if (Records.number(field, Long.MIN_VALUE) < Records.number(value, 0)) return false;
            } else if (key.startsWith("greaterthan_")) {
                if (Records.number(field, Long.MIN_VALUE) <= Records.number(value, 0)) return false;
            } else if (key.startsWith("lessthan_")) {
                if (Records.number(field, Long.MAX_VALUE) >= Records.number(value, 0)) return false;
            }
        }
        return true;
    }

    /** Device REST API failure: {code:1, des}, without model or modelList. */
    public static Reply restError(String des) {
        Reply r = new Reply(200);
        r.json.put("code", 1);
        r.json.put("des", des);
        return r;
    }

    static Reply notFound(String what) {
        return error(404, "stand-in has no endpoint for " + what);
    }

    static Reply serverError(String what) {
        return error(500, "stand-in error: " + what);
    }

    /** Readable by both families: neither status nor code is 0. */
    private static Reply error(int http, String message) {
        Reply r = new Reply(http);
        r.json.put("status", http);
        r.json.put("message", message);
        r.json.put("code", http);
        r.json.put("msg", message);
        return r;
    }

    /** Adds one top-level field. */
    public Reply with(String key, Object value) {
        json.put(key, value);
        return this;
    }

    /** Adds every field of a record at the top level (flat entity of the basic API). */
    public Reply withAll(Map<String, Object> fields) {
        json.putAll(fields);
        return this;
    }

    String text() {
        return JSON.toJSONString(json);
    }

    /** Not JSON: a web page, an image. */
    public static Reply content(String contentType, byte[] content) {
        Reply r = new Reply(200);
        r.contentType = contentType;
        r.content = content;
        return r;
    }

    String contentType() {
        return contentType == null ? "application/json; charset=utf-8" : contentType;
    }

    byte[] bytes() {
        return content == null ? text().getBytes(java.nio.charset.StandardCharsets.UTF_8) : content;
    }
}
