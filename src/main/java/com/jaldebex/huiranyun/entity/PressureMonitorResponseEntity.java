package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * One page of pressure monitors. total comes as text and callers convert it.
 */
public class PressureMonitorResponseEntity extends BaseEntity {
    /**
     * Text, so a numeric conversion throws on null or non-numeric input. Check the value before
     * converting.
     */
    private String total;
    private List<PressureMonitorEntity> dataList;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<PressureMonitorEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<PressureMonitorEntity> dataList) {
        this.dataList = dataList;
    }
}
