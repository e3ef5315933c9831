package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

/**
 * One page of meters and the total count. Also parsed with Gson, so the fields are named like
 * the getters.
 */
public class BIAOJUResponse extends BaseEntity {
    /**
     * total counts every matching meter. dataList holds one page and stays null when the response
     * omits it.
     */
    private int total;
    private List<BIAOJUEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BIAOJUEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<BIAOJUEntity> dataList) {
        this.dataList = dataList;
    }
}
