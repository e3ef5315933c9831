package com.jaldebex.huiranyun.http;

/**
 * The app's parsers read the same status body as the frame's.
 */
public class ResponseBody extends com.obvalin.pangpan.frame.http.ResponseBody {
}
