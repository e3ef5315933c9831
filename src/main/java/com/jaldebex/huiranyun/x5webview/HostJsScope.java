/*
 * Empty class that holds only a private log tag constant.
 */
package com.jaldebex.huiranyun.x5webview;

public  class HostJsScope {

    private static final String TAG = "HostJsScope";
}
