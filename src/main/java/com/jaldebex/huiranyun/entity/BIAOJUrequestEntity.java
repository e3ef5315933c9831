/*
 * Carries the filter values of a meter query as strings, each with a getter and setter and no
 * logic. Every field starts as an empty string, so a request built with only some setters still
 * returns empty strings, not null, for the rest. An empty filter and an unset one therefore look
 * the same.
 */
package com.jaldebex.huiranyun.entity;

/**
 * 表具查询请求实体类
 */
public class BIAOJUrequestEntity extends BaseEntity {

    /**
     * Identifier filters are plain strings with no format check; any value, null included, is
     * stored as given.
     */
    private String meterId = "";
    private String concentratorId = "";
    private String dtuId = "";
    private String meterStateId = "";
    private String sectionId = "";
    private String managementId = "";


    private String gasUserNumber = "";
    private String meterBookId = "";
    private String simId = "";
    private String address = "";
    private String factoryId = "";//生产厂家ID
    private String remoteTypeId = "";//远程模块类型ID
    /**
     * Creation and installation dates come as start and end pairs of strings. The class stores
     * them as given, with no date parsing and no check that start precedes end, so an end earlier
     * than its start is kept unchanged.
     */
    private String createTimeStart = "";//表具创建开始日期
    private String createTimeEnd = "";//表具创建结束日期
    private String installStateId = "";//安装状态号
    private String installTimeStart = "";//开始安装日期
    private String installTimeEnd = "";//结束安装日期

    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getConcentratorId() {
        return concentratorId;
    }

    public void setConcentratorId(String concentratorId) {
        this.concentratorId = concentratorId;
    }

    public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public String getMeterStateId() {
        return meterStateId;
    }

    public void setMeterStateId(String meterStateId) {
        this.meterStateId = meterStateId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getManagementId() {
        return managementId;
    }

    public void setManagementId(String managementId) {
        this.managementId = managementId;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getMeterBookId() {
        return meterBookId;
    }

    public void setMeterBookId(String meterBookId) {
        this.meterBookId = meterBookId;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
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

    public String getRemoteTypeId() {
        return remoteTypeId;
    }

    public void setRemoteTypeId(String remoteTypeId) {
        this.remoteTypeId = remoteTypeId;
    }

    public String getCreateTimeStart() {
        return createTimeStart;
    }

    /**
     * Setters overwrite without validation, so a range can be half set, with only a start or only
     * an end.
     */
    public void setCreateTimeStart(String createTimeStart) {
        this.createTimeStart = createTimeStart;
    }

    public String getCreateTimeEnd() {
        return createTimeEnd;
    }

    public void setCreateTimeEnd(String createTimeEnd) {
        this.createTimeEnd = createTimeEnd;
    }

    public String getInstallStateId() {
        return installStateId;
    }

    public void setInstallStateId(String installStateId) {
        this.installStateId = installStateId;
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
