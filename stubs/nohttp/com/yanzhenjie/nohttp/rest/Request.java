// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An HTTP request whose response body is parsed into T. A request is not single-use: it may be
 * added to a queue again once it has finished.
 */
public abstract class Request<T> {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String mUrl;
    private final RequestMethod mMethod;
    private final MultiValueMap<String, String> mHeaders = new MultiValueMap<>();
    private final MultiValueMap<String, Object> mParams = new MultiValueMap<>();
    private volatile String mDefineBody;
    private volatile String mDefineContentType;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public void addHeader(String key, String value) {
        mHeaders.add(key, value);
    }

    /** Replaces every header with this name (case-insensitive). */
    public void setHeader(String key, String value) {
        for (Iterator<String> it = mHeaders.keySet().iterator(); it.hasNext(); ) {
            if (it.next().equalsIgnoreCase(key)) it.remove();
        }
        mHeaders.add(key, value);
    }

    /** A null value is sent as an empty string. */
    public void add(String key, String value) {
        mParams.add(key, value == null ? "" : value);
    }

    /** Adds a file part; the request is then sent as multipart/form-data. */
    public void add(String key, File file) {
        if (!hasBody(mMethod)) {
            throw new IllegalArgumentException(mMethod + " cannot send a file");
        }
        if (file == null) throw new NullPointerException("file == null");
        mParams.add(key, file);
    }

    /**
     * Sends body as the whole request body, instead of the params. contentType gets
     * "; charset=utf-8" unless it names a charset already; the body is always encoded as UTF-8.
     */
    public void setDefineRequestBody(String body, String contentType) {
        if (!hasBody(mMethod)) {
            throw new IllegalArgumentException(mMethod + " cannot send a request body");
        }
        if (body == null) throw new NullPointerException("body == null");
        if (contentType == null) throw new NullPointerException("contentType == null");
        if (!contentType.toLowerCase(Locale.ENGLISH).contains("charset")) contentType += "; charset=utf-8";
        mDefineContentType = contentType;
        mDefineBody = body;
    }

    /** The params given to add(...), without the global ones. */
    public MultiValueMap<String, Object> getParamKeyValues() {
        return mParams;
    }

    /** Turns the response body (also for HTTP errors) into the result. */
    protected abstract T parseResponse(String contentType, byte[] body) throws Exception;

    /** One HTTP exchange on the calling thread. */
    final T perform(InitializationConfig config) throws Exception {
        MultiValueMap<String, Object> params = new MultiValueMap<>();
        params.addAll(config.getParams());
        params.addAll(mParams);
        boolean hasBody = hasBody(mMethod);

        String url = mUrl;
        if (!hasBody && !params.isEmpty()) {
            String query = formEncode(params);
            if (url.indexOf('?') < 0) url += '?';
            else if (!url.endsWith("?") && !url.endsWith("&")) url += '&';
            url += query;
        }

        // This stub neither stores nor sends cookies, while the library keeps a cookie store by
        // default and adds the cookies it holds to each request.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            conn.setRequestMethod(mMethod.name());
            // This stub keeps no response cache at all, unlike the library, whose default cache
            // mode follows the HTTP cache headers.
            conn.setUseCaches(false);
            // Only the global headers and the request's own headers are sent here; the library
            // also sets defaults of its own on every request, such as Accept-Encoding and
            // User-Agent, which this stub never adds.
            applyHeaders(conn, config.getHeaders());
            applyHeaders(conn, mHeaders);
            if (hasBody) writeBody(conn, params);

            int code = conn.getResponseCode();
            byte[] body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            return parseResponse(conn.getContentType(), body);
        } finally {
            conn.disconnect();
        }
    }

    private void writeBody(HttpURLConnection conn, MultiValueMap<String, Object> params)
            throws IOException {
        String defineBody = mDefineBody;
        String contentType;
        List<Object> parts = new ArrayList<>(); // byte[] or File
        if (defineBody != null) {
            contentType = mDefineContentType;
            parts.add(defineBody.getBytes(UTF_8));
        } else if (hasFile(params)) {
            String boundary = "NoHttpBoundary" + Long.toHexString(System.nanoTime());
            contentType = "multipart/form-data; boundary=" + boundary;
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"")
                            .append(entry.getKey()).append('"');
                    if (value instanceof File) {
                        File file = (File) value;
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                                .append("Content-Type: ")
                                .append(type != null ? type : "application/octet-stream")
                                .append("\r\n\r\n");
                        parts.add(head.toString().getBytes(UTF_8));
                        parts.add(file);
                        parts.add("\r\n".getBytes(UTF_8));
                    } else {
                        head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n")
                                .append(value).append("\r\n");
                        parts.add(head.toString().getBytes(UTF_8));
                    }
                }
            }
            parts.add(("--" + boundary + "--\r\n").getBytes(UTF_8));
        } else {
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
            parts.add(formEncode(params).getBytes(UTF_8));
        }

        long length = 0;
        for (Object part : parts) {
            length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setRequestProperty("Content-Type", contentType);
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buffer = new byte[8192];
            for (Object part : parts) {
                if (part instanceof byte[]) {
                    out.write((byte[]) part);
                    continue;
                }
                InputStream in = new FileInputStream((File) part);
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }

    static boolean hasBody(RequestMethod method) {
        return method == RequestMethod.POST || method == RequestMethod.PUT
                || method == RequestMethod.PATCH || method == RequestMethod.DELETE;
    }

    private static boolean hasFile(MultiValueMap<String, Object> params) {
        for (List<Object> values : params.values()) {
            for (Object value : values) if (value instanceof File) return true;
        }
        return false;
    }

    private static String formEncode(MultiValueMap<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void applyHeaders(HttpURLConnection conn, MultiValueMap<String, String> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            boolean first = true;
            for (String value : entry.getValue()) {
                if (first) conn.setRequestProperty(entry.getKey(), value);
                else conn.addRequestProperty(entry.getKey(), value);
                first = false;
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes body with the charset named in contentType, else UTF-8. */
    static String decode(String contentType, byte[] body) {
        Charset charset = UTF_8;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
