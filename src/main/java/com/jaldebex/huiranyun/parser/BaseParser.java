/*
 * Turns a JSONObject reply into fastjson objects: the envelope goes to body and the payload to
 * info or listInfo. A null reply yields a body with status -1, which callers can test in place of
 * a null check.
 */
package com.jaldebex.huiranyun.parser;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.http.ResponseBody;

import java.util.List;

import org.json.JSONObject;

public class BaseParser<T extends BaseEntity> {

    public ResponseBody body;

    public T info;

    public List<T> listInfo;

    /**
     * Serializes dataJson and parses the text twice, once as ResponseBody and once as infoClass; a
     * leading '[' picks array parsing. Parse exceptions reach the caller.
     */
    public BaseParser(JSONObject dataJson, Class<T> infoClass ){
        if(dataJson!=null) {
            body = JSON.parseObject(dataJson.toString(), ResponseBody.class);
            if(dataJson.toString().startsWith("[")) {
                listInfo = JSON.parseArray(dataJson.toString(), infoClass);
            }else{
                info = JSON.parseObject(dataJson.toString(), infoClass);
            }
        }else{
            body = new ResponseBody();
            body.setStatus(-1);
        }
    }

    /**
     * Parses only the envelope; info and listInfo stay null.
     */
    public BaseParser(JSONObject dataJson ){
        if(dataJson!=null) {
            body = JSON.parseObject(dataJson.toString(), ResponseBody.class);

        }else{
            body = new ResponseBody();
            body.setStatus(-1);
        }
    }

}
