/*
 * Pairs a searchable meter name with a MeterEntity. The meter field starts as a new MeterEntity,
 * so getMeter returns a non-null value unless setMeter stores null.
 */
package com.jaldebex.huiranyun.entity;

/**
 * 搜索的分表信息
 */

public class MeterCostomInfo extends BaseEntity {
    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    /**
     * This field is public as well as having accessors, so it can be read or written directly
     * without going through them.
     */
    public String meterName;

    public MeterEntity getMeter() {
        return meter;
    }

    public void setMeter(MeterEntity meter) {
        this.meter = meter;
    }

    private MeterEntity meter = new MeterEntity();

}
