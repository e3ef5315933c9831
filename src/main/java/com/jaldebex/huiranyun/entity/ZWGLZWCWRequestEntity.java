package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * 组网/撤网: adds meters to (optType "1") or removes them from (optType "2") a concentrator's or
 * a DTU's network. Posted with Gson, so the field names are what is sent.
 */
public class ZWGLZWCWRequestEntity {
    /**
     * There are no getters: Gson reads these fields by name, so renaming one changes the JSON
     * sent.
     */
    private String ccrId;
    private String dtuId;
    private List<String> meterIds;
    /**
     * "1" adds the meters and "2" removes them. Sent as a string.
     */
    private String optType;

    public void setCcrId(String ccrId) {
        this.ccrId = ccrId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public void setMeterIds(List<String> meterIds) {
        this.meterIds = meterIds;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }
}
