/*
 * Base response body; both getters return null unless a subclass overrides them.
 */
package com.obvalin.pangpan.frame.http;

/**
 * 描述： 第一层body
 */
public  class BaseBody {

    public String getText(){
        return null;
    }

    public String getImage(){
        return null;
    }

}
