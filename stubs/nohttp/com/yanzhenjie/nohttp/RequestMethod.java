// Stand-in for NoHttp 1.1.x (not served by any registry): only the members this app calls.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE
}
