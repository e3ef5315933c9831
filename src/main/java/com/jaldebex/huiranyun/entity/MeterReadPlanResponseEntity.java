package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * Meter-reading plans (meter books) of the reader. Parsed by fastjson and by Gson, so the field is
 * named dataList like its getter.
 */
public class MeterReadPlanResponseEntity extends BaseEntity {
    /**
     * Renaming this field breaks Gson parsing, even though fastjson, which goes by the setter,
     * would still work.
     */
    private List<MeterReadingPlanEntity> dataList;

    public List<MeterReadingPlanEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MeterReadingPlanEntity> dataList) {
        this.dataList = dataList;
    }
}
