/*
 * Callback for string HTTP results; progress handling defaults to doing nothing.
 */
package com.obvalin.pangpan.frame.http;

public interface HttpCallback {
    void success(String jsonObject);
    void error(String err);
    default void onProgress(int progress){

    }
}
