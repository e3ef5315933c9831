/*
 * Pairs one page of concentrators with their total across all pages.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;

import java.util.List;

/**
 * One page of concentrators and the total count.
 */
public class GetJZQInfoResponseBean extends BaseEntity {
    /**
     * total is set apart from dataList, and nothing keeps the two consistent. It stays 0 when
     * never set.
     */
    private int total;
    /**
     * dataList stays null, not empty, until set.
     */
    private List<JZQInfoEntitiy> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<JZQInfoEntitiy> getDataList() {
        return dataList;
    }

    public void setDataList(List<JZQInfoEntitiy> dataList) {
        this.dataList = dataList;
    }
}
