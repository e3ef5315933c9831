/*
 * Carries a total count and a list of reading-plan meter entries.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

public class ReadingPlanMeterResponseEntity extends BaseEntity {
    public int total;
    public List<ReadingPlanMeterEntity> dataList;
}
