// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.tools.MultiValueMap;

public final class InitializationConfig {

    private final int mConnectTimeout;
    private final int mReadTimeout;
    private final int mRetry;
    private final MultiValueMap<String, String> mHeaders = new MultiValueMap<>();
    private final MultiValueMap<String, String> mParams = new MultiValueMap<>();

    private InitializationConfig(Builder builder) {
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mRetry = builder.mRetry;
        mHeaders.addAll(builder.mHeaders);
        mParams.addAll(builder.mParams);
    }

    /** The context is not needed by this stand-in and may be null. */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    /** How many times a request is tried again after an IOException. */
    public int getRetry() {
        return mRetry;
    }

    /** Headers added to every request. Do not modify. */
    public MultiValueMap<String, String> getHeaders() {
        return mHeaders;
    }

    /** Params added to every request. Do not modify. */
    public MultiValueMap<String, String> getParams() {
        return mParams;
    }

    public static final class Builder {

        private int mConnectTimeout = 10 * 1000;
        private int mReadTimeout = 10 * 1000;
        private int mRetry;
        private final MultiValueMap<String, String> mHeaders = new MultiValueMap<>();
        private final MultiValueMap<String, String> mParams = new MultiValueMap<>();

        private Builder() {
        }

        public Builder connectionTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public Builder retry(int count) {
            mRetry = count;
            return this;
        }

        public Builder addHeader(String key, String value) {
            mHeaders.add(key, value);
            return this;
        }

        public Builder addParam(String key, String value) {
            mParams.add(key, value);
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
