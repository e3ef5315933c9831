/*
 * Holds the filter values and paging for a query over pressure monitor records. Each condition is
 * a nullable String whose name encodes both the comparison (greater than, at least, less than, at
 * most, equal) and the target field. Callers set only the conditions they need, and every unset
 * condition stays null. Alarm time and collect time each offer four bounds, so a range is built
 * from one lower and one upper bound, for example GREATERTHANOREQUAL_collectTime together with
 * LESSTHAN_collectTime.
 */
package com.jaldebex.huiranyun.entity;

public class PressureMonitorDetailRequestBean {
    /**
     * Time bounds are kept as raw strings; nothing here parses them or checks that a lower bound
     * lies below the upper one.
     */
    String GREATERTHANOREQUAL_alarmTime;
    String GREATERTHAN_alarmTime;
    String LESSTHANOREQUAL_alarmTime;
    String LESSTHAN_alarmTime;
    /**
     * These are equality filters on the device identifier and the device number, and both can be
     * set in the same request.
     */
    String EQUAL_deivceId;
    String EQUAL_deviceNo;
    String GREATERTHANOREQUAL_collectTime;
    String GREATERTHAN_collectTime;
    String LESSTHANOREQUAL_collectTime;
    String LESSTHAN_collectTime;
    /**
     * Starts as a fresh PaginationBean, so getPagination returns a non-null object unless
     * setPagination is later given null.
     */
    PaginationBean pagination =new PaginationBean();
    public String getGREATERTHANOREQUAL_alarmTime() {
        return GREATERTHANOREQUAL_alarmTime;
    }

    public void setGREATERTHANOREQUAL_alarmTime(String GREATERTHANOREQUAL_alarmTime) {
        this.GREATERTHANOREQUAL_alarmTime = GREATERTHANOREQUAL_alarmTime;
    }

    public String getGREATERTHAN_alarmTime() {
        return GREATERTHAN_alarmTime;
    }

    public void setGREATERTHAN_alarmTime(String GREATERTHAN_alarmTime) {
        this.GREATERTHAN_alarmTime = GREATERTHAN_alarmTime;
    }

    public String getLESSTHANOREQUAL_alarmTime() {
        return LESSTHANOREQUAL_alarmTime;
    }

    public void setLESSTHANOREQUAL_alarmTime(String LESSTHANOREQUAL_alarmTime) {
        this.LESSTHANOREQUAL_alarmTime = LESSTHANOREQUAL_alarmTime;
    }

    public String getLESSTHAN_alarmTime() {
        return LESSTHAN_alarmTime;
    }

    public void setLESSTHAN_alarmTime(String LESSTHAN_alarmTime) {
        this.LESSTHAN_alarmTime = LESSTHAN_alarmTime;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    /**
     * Replaces the paging object as a whole; passing null makes getPagination return null.
     */
    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public String getEQUAL_deivceId() {
        return EQUAL_deivceId;
    }

    public void setEQUAL_deivceId(String EQUAL_deivceId) {
        this.EQUAL_deivceId = EQUAL_deivceId;
    }

    public String getEQUAL_deviceNo() {
        return EQUAL_deviceNo;
    }

    public void setEQUAL_deviceNo(String EQUAL_deviceNo) {
        this.EQUAL_deviceNo = EQUAL_deviceNo;
    }

    public String getGREATERTHANOREQUAL_collectTime() {
        return GREATERTHANOREQUAL_collectTime;
    }

    public void setGREATERTHANOREQUAL_collectTime(String GREATERTHANOREQUAL_collectTime) {
        this.GREATERTHANOREQUAL_collectTime = GREATERTHANOREQUAL_collectTime;
    }

    public String getGREATERTHAN_collectTime() {
        return GREATERTHAN_collectTime;
    }

    public void setGREATERTHAN_collectTime(String GREATERTHAN_collectTime) {
        this.GREATERTHAN_collectTime = GREATERTHAN_collectTime;
    }

    public String getLESSTHANOREQUAL_collectTime() {
        return LESSTHANOREQUAL_collectTime;
    }

    public void setLESSTHANOREQUAL_collectTime(String LESSTHANOREQUAL_collectTime) {
        this.LESSTHANOREQUAL_collectTime = LESSTHANOREQUAL_collectTime;
    }

    public String getLESSTHAN_collectTime() {
        return LESSTHAN_collectTime;
    }

    public void setLESSTHAN_collectTime(String LESSTHAN_collectTime) {
        this.LESSTHAN_collectTime = LESSTHAN_collectTime;
    }
}
