/*
 * Holds the filters and paging for a pressure monitor list query: a like-match on install address,
 * equality matches on device number, section and management, and up to four bounds on creation
 * time. Each filter getter carries @JSONField with the exact spelling of its key, so the
 * upper-case prefixes reach fastjson output unchanged instead of passing through fastjson's own
 * getter-to-name rules.
 */
package com.jaldebex.huiranyun.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PressureMonitorRequestBean {
    /**
     * None of the filter fields has an initial value, so every filter is null until set; only
     * pagination starts out non-null.
     */
    String LIKE_installAddress;
    /**
     * Creation time bounds are plain strings, passed on as given with no parsing or range check.
     */
    String LESSTHAN_createTime;
    String GREATERTHANOREQUAL_createTime;
    String EQUAL_managementId;
    String LESSTHANOREQUAL_createTime;
    String EQUAL_deviceNo;
    String EQUAL_sectionId;
    String GREATERTHAN_createTime;

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    PaginationBean pagination =new PaginationBean();
    @JSONField(name = "EQUAL_deviceNo")
    public String getEQUAL_deviceNo() {
        return EQUAL_deviceNo;
    }

    public void setEQUAL_deviceNo(String EQUAL_deviceNo) {
        this.EQUAL_deviceNo = EQUAL_deviceNo;
    }

    @JSONField(name = "LIKE_installAddress")
    public String getLIKE_installAddress() {
        return LIKE_installAddress;
    }

    public void setLIKE_installAddress(String LIKE_installAddress) {
        this.LIKE_installAddress = LIKE_installAddress;
    }

    @JSONField(name = "GREATERTHANOREQUAL_createTime")
    public String getGREATERTHANOREQUAL_createTime() {
        return GREATERTHANOREQUAL_createTime;
    }

    public void setGREATERTHANOREQUAL_createTime(String GREATERTHANOREQUAL_createTime) {
        this.GREATERTHANOREQUAL_createTime = GREATERTHANOREQUAL_createTime;
    }

    @JSONField(name = "GREATERTHAN_createTime")
    public String getGREATERTHAN_createTime() {
        return GREATERTHAN_createTime;
    }

    public void setGREATERTHAN_createTime(String GREATERTHAN_createTime) {
        this.GREATERTHAN_createTime = GREATERTHAN_createTime;
    }

    @JSONField(name = "LESSTHANOREQUAL_createTime")
    public String getLESSTHANOREQUAL_createTime() {
        return LESSTHANOREQUAL_createTime;
    }

    public void setLESSTHANOREQUAL_createTime(String LESSTHANOREQUAL_createTime) {
        this.LESSTHANOREQUAL_createTime = LESSTHANOREQUAL_createTime;
    }

    @JSONField(name = "LESSTHAN_createTime")
    public String getLESSTHAN_createTime() {
        return LESSTHAN_createTime;
    }

    public void setLESSTHAN_createTime(String LESSTHAN_createTime) {
        this.LESSTHAN_createTime = LESSTHAN_createTime;
    }

    @JSONField(name = "EQUAL_sectionId")
    public String getEQUAL_sectionId() {
        return EQUAL_sectionId;
    }

    public void setEQUAL_sectionId(String EQUAL_sectionId) {
        this.EQUAL_sectionId = EQUAL_sectionId;
    }

    @JSONField(name = "EQUAL_managementId")
    public String getEQUAL_managementId() {
        return EQUAL_managementId;
    }

    public void setEQUAL_managementId(String EQUAL_managementId) {
        this.EQUAL_managementId = EQUAL_managementId;
    }
}
