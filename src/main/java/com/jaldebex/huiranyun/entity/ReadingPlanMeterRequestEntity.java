/*
 * Bundles a plan id, an rhzxId and a list of meter entries, and stamps the given current time onto
 * every entry during construction.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;
import java.util.List;

public class ReadingPlanMeterRequestEntity extends BaseEntity implements Serializable {
    public String planId;
    public String rhzxId;
    public List<ReadingPlanMeterEntity> dataList;

    public ReadingPlanMeterRequestEntity(String planId, String rhzxId,String currentTime, List<ReadingPlanMeterEntity> dataList) {
        this.dataList = dataList;
        this.planId = planId;
        this.rhzxId = rhzxId;
        // A null list is stored as null and stamping is skipped. The caller's own list and entries
        // are used, so stamping changes those objects, and a null element throws
        // NullPointerException.
        if(dataList==null)
            return;
        for (ReadingPlanMeterEntity entity:dataList)
            entity.setCurrentTime(currentTime);
    }
}
