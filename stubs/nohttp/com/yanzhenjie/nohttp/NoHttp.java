// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {

    private static volatile InitializationConfig sConfig;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /**
     * The config given to {@link #initialize}. Falls back to the defaults (10 s timeouts, no retry,
     * no global headers or params) when initialize was never called.
     */
    public static InitializationConfig getInitializeConfig() {
        InitializationConfig config = sConfig;
        return config != null ? config : InitializationConfig.newBuilder(null).build();
    }

    /** Returns a queue that is already running, with a fixed pool of threadPoolSize threads. */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}
