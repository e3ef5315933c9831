/*
 * Carries the filter values of a DTU search as plain strings, with one field per criterion, and
 * can be serialized through java.io.Serializable. Every field starts as an empty string rather
 * than null, so a new instance can be read without null checks. The setters store whatever they
 * are given, including null, and the getters return it unchanged. The create and install times are
 * start/end pairs held in separate fields, and nothing here checks their order or format.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * [DTU搜索实体]
 */
public class DTUSearchEntity implements Serializable{
    /**
     * Starts as "" like every field below and keeps that value until a setter replaces it.
     */
    private String dtuNo = "";
    private String gasUserNumber = "";
    private String meterBookId = "";
    private String address = "";
    private String factoryId = "";
    private String dtuTypeId = "";
    private String installStateId = "";
    /**
     * createTimeStart and createTimeEnd are independent strings that the class never compares, so
     * a range whose start falls after its end is kept exactly as set.
     */
    private String createTimeStart = "";
    private String createTimeEnd = "";
    /**
     * installTimeStart and installTimeEnd follow the same rule as the create-time pair: they are
     * stored separately and never validated against each other.
     */
    private String installTimeStart = "";
    private String installTimeEnd = "";
    private String dtuId = "";

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public String getDtuNo() {
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
    }

    public String getMeterBookId() {
        return meterBookId;
    }

    public void setMeterBookId(String meterBookId) {
        this.meterBookId = meterBookId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getDtuTypeId() {
        return dtuTypeId;
    }

    public void setDtuTypeId(String dtuTypeId) {
        this.dtuTypeId = dtuTypeId;
    }

    public String getInstallStateId() {
        return installStateId;
    }

    public void setInstallStateId(String installStateId) {
        this.installStateId = installStateId;
    }

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getInstallTimeStart() {
        return installTimeStart;
    }

    public void setInstallTimeStart(String installTimeStart) {
        this.installTimeStart = installTimeStart;
    }

    public String getInstallTimeEnd() {
        return installTimeEnd;
    }

    public void setInstallTimeEnd(String installTimeEnd) {
        this.installTimeEnd = installTimeEnd;
    }
}
