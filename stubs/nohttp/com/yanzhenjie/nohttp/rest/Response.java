// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {

    /** The parsed body, or null when the request failed. */
    T get();
}
