/*
 * A mutable row object that can be built in two ways: the full constructor fills every column in
 * one call, or the empty constructor is followed by the setters. planId links each meter to its
 * plan. The reading is a pair of Strings, so nothing here checks that a value is numeric or a time
 * is well formed.
 */
package com.jaldebex.huiranyun.entity;

/**
 * A meter of a reading plan, stored locally in READING_PLAN_METER_ENTITY. currentValue stays null
 * until the meter has been read.
 */
public class ReadingPlanMeterEntity {

    /**
     * id is a boxed Long, so it can be null for a row not yet given a key.
     */
    private Long id;
    private String planId;
    private String meterNo;
    private String userName;
    private String gasUserNumber;
    private String address;
    private String currentValue;
    private String currentTime;

    public ReadingPlanMeterEntity() {
    }

    /**
     * Arguments follow the field order. Seven of the eight are Strings, so passing two of them in
     * swapped order still compiles.
     */
    public ReadingPlanMeterEntity(Long id, String planId, String meterNo, String userName,
            String gasUserNumber, String address, String currentValue, String currentTime) {
        this.id = id;
        this.planId = planId;
        this.meterNo = meterNo;
        this.userName = userName;
        this.gasUserNumber = gasUserNumber;
        this.address = address;
        this.currentValue = currentValue;
        this.currentTime = currentTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    /**
     * currentTime is set apart from currentValue. Setting one leaves the other unchanged, so a
     * caller recording a reading must set both.
     */
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
