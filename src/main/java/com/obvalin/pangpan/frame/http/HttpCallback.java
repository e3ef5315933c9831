package com.obvalin.pangpan.frame.http;

public abstract class HttpCallback {
    public abstract void success(String jsonObject);
    public abstract void error(String err);
    public void onProgress(int progress){

    }
}
