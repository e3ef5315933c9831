/*
 * Pairs one page of queued instructions with the count of all instructions.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * One page of the instruction queue and the total count.
 */
public class InstructionsMessageCallbackBean extends BaseEntity {
    /**
     * total is independent of dataList and stays 0 when never set.
     */
    private int total;
    /**
     * dataList stays null, not an empty list, until set.
     */
    private List<InstructionsDetailBean> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InstructionsDetailBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<InstructionsDetailBean> dataList) {
        this.dataList = dataList;
    }
}
