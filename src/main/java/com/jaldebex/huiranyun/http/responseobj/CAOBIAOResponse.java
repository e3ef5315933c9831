/*
 * Pairs one page of readings with the total number of readings across all pages.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;

import java.util.List;

/**
 * One page of meter readings and the total count.
 */
public class CAOBIAOResponse extends BaseEntity {
    /**
     * total is set apart from dataList, and nothing keeps the two consistent. It stays 0 when
     * never set.
     */
    private int total;
    /**
     * dataList stays null, not empty, until set.
     */
    private List<CAOBIAOEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CAOBIAOEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<CAOBIAOEntity> dataList) {
        this.dataList = dataList;
    }
}
