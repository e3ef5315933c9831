package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * The counts of one meter book; the first element of dataList holds them.
 */
public class MeterReadPlanCountResponseEntity extends BaseEntity {
    /**
     * The counts sit in element 0, so check that the list is non-null and non-empty first.
     */
    private List<MeterPlanCount> dataList;

    public List<MeterPlanCount> getDataList() {
        return dataList;
    }

    public void setDataList(List<MeterPlanCount> dataList) {
        this.dataList = dataList;
    }
}
