// Stand-in for the gas-utility IoT platform's backend: not rebuilt, a plain stand-in so the app's
// code runs. This file: one request as the handlers see it.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Method, path, headers, query parameters and the body as a JSON object. The app sends JSON bodies;
 * a request made without one (NohttpRequest.post(callback)) arrives as an empty url-encoded form,
 * which is read the same way. An empty body counts as {}; a body starting with "{" is JSON
 * whatever its Content-Type says (curl -d sends a form type).
 */
public final class Req {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final JSONObject body;
    private final HttpExchange exchange;

    private Req(HttpExchange exchange, String method, String path, Map<String, String> query,
                JSONObject body) {
        this.exchange = exchange;
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
    }

    static Req of(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject body;
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            body = multipart(raw, type);
        } else if (text.isEmpty()) {
            body = new JSONObject(true);
        } else if (!text.startsWith("{") && type != null
                && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            body = new JSONObject(true);
            body.putAll(form(text));
        } else {
            body = JSON.parseObject(text, Feature.OrderedField);
        }
        return new Req(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                form(exchange.getRequestURI().getRawQuery()), body);
    }

    /** A body field as text ("" when absent). */
    public String str(String key) {
        String value = body.getString(key);
        return value == null ? "" : value.trim();
    }

    /** The user record whose token the request carries (header Authorization or token), or
     *  null: endpoints that need a user then answer {@link Reply#noPermission()}. */
    public JSONObject signedInUser() {
        String token = header("Authorization");
        if (token.isEmpty()) token = header("token");
        return Records.holder("token", token);
    }

    /** Segment i of the path as routed (service prefix removed; 0 is the first), e.g. an id that a
     *  "*" of the route matched; "" when the path is shorter. */
    public String segment(int i) {
        String[] segments = Backend.routeOf(path).substring(1).split("/");
        return i < segments.length ? segments[i] : "";
    }

    /** A request header, or "" when absent. */
    public String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    /** A multipart form: each text field as text, each file as {filename, size}. */
    private static JSONObject multipart(byte[] raw, String type) {
        JSONObject body = new JSONObject(true);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (file.find()) {
                JSONObject f = new JSONObject(true);
                f.put("filename", file.group(1));
                f.put("size", content.length());
                body.put(name.group(1), f);
            } else {
                body.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
