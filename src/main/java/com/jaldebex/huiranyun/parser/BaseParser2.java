/*
 * Parses a raw JSON string into a ResponseBody envelope plus an optional payload of any type. One
 * constructor fills info or infoList, one reads paged replies carrying total and dataList, and one
 * reads only the envelope. Where a constructor sets status -1 on body, it marks a null or
 * unparseable reply.
 */
package com.jaldebex.huiranyun.parser;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.http.ResponseBody;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser2<T> {

    public ResponseBody body;

    public T info;

    public List<T> infoList;
    public int total;   //分页数据使用

    /**
     * A reply starting with '[' has no envelope, so body becomes a fresh ResponseBody and the
     * array goes to infoList; otherwise the same text fills both body and info. A null infoClass
     * stops once body is set. Any exception is swallowed: an already parsed body is kept with the
     * payload left null; otherwise body gets status -1.
     */
    public BaseParser2(String  content, Class<T> infoClass ) {
        if (content != null) {
            try {
                body = content.startsWith("[") ? new ResponseBody() : JSON.parseObject(content, ResponseBody.class);
                if(infoClass==null) return;

                if (content.toString().startsWith("[")) {
                        infoList = JSON.parseArray(content.toString(), infoClass);
                } else {
                    info = JSON.parseObject(content.toString(), infoClass);
                }
            }catch (Exception e){
                if(body==null){
                    body = new ResponseBody();
                    body.setStatus(-1);
                }
            }
        } else {
            body = new ResponseBody();
            body.setStatus(-1);
        }
    }

    /**
     * Paging applies only when both total and dataList exist: for {"total":25,"dataList":[...]}
     * total becomes 25 and the array goes to infoList. A JSONException is printed and dropped,
     * leaving total 0. The envelope parse sits outside the try, so its errors propagate. Null
     * content sets nothing, so body stays null.
     */
    public BaseParser2(String  content, Class<T> infoClass , boolean isHasSub) {
        if (content != null) {
            body = JSON.parseObject(content, ResponseBody.class);
            try{
                JSONObject jsonObject = new JSONObject(content);
                if(jsonObject.has("total")&&jsonObject.has("dataList")){  //分页数据
                    total = jsonObject.getInt("total");
                    infoList = JSON.parseArray(jsonObject.getJSONArray("dataList").toString(), infoClass);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Envelope only; null content gives status -1.
     */
    public BaseParser2(String  content ){
        if(content!=null) {
            body = JSON.parseObject(content.toString(), ResponseBody.class);

        }else{
            body = new ResponseBody();
            body.setStatus(-1);
        }
    }

}
