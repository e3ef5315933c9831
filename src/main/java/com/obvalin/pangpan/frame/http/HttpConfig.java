/*
 * Wraps NoHttp's initialization builder. Fluent methods set timeouts, retries and global headers
 * and params, and build turns NoHttp logging off and initialises the library with them. init
 * applies its defaults and then builds, so call it instead of build, not after it.
 */
package com.obvalin.pangpan.frame.http;

import android.content.Context;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

public class HttpConfig {

    public static String RQTAG = "request";
    public static String RPTAG = "response";

    Context mContext;
    InitializationConfig.Builder configBuilder;

    public HttpConfig(Context mContext) {
        this.mContext = mContext;
        this.configBuilder = InitializationConfig.newBuilder(mContext);
    }

    public HttpConfig connectionTimeout(int time) {
        this.configBuilder.connectionTimeout(time);
        return this;
    }

    public HttpConfig readTimeout(int time) {
        this.configBuilder.readTimeout(time);
        return this;
    }

    public HttpConfig retry(int count) {
        this.configBuilder.retry(count);
        return this;
    }

    public HttpConfig addHeader(String key, String value) {
        this.configBuilder.addHeader(key, value);
        return this;
    }

    public HttpConfig addParam(String key, String value) {
        this.configBuilder.addParam(key, value);
        return this;
    }

    public void build() {

        Logger.setDebug(false);
        NoHttp.initialize(this.configBuilder.build());


    }

    public void init() {
        // 60 * 1000 = 60000 milliseconds, one minute for each timeout, and two retries.
        this.connectionTimeout(60 * 1000).readTimeout(60 * 1000).retry(2).build();
    }

}
