/*
 * Pairs one page of DTUs with their total across all pages.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.ManagerDTUEntity;

import java.util.List;

/**
 * One page of DTUs and the total count.
 */
public class ManagerDTUResponse extends BaseEntity {
    /**
     * total is set apart from dataList, and nothing keeps the two consistent. It stays 0 when
     * never set.
     */
    private int total;
    /**
     * dataList stays null, not empty, until set.
     */
    private List<ManagerDTUEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ManagerDTUEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ManagerDTUEntity> dataList) {
        this.dataList = dataList;
    }
}
