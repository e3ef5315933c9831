/*
 * Holds the search form values for a list filter: region, business office, customer, meter book,
 * SIM, address, meter factory type, online and install state, and two time ranges. Every field is
 * a String that starts empty, so an untouched form returns empty strings rather than null. Nothing
 * here validates, trims or combines the values. The form is Serializable, so it can be passed on
 * through Java serialization.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class SearchFormBean implements Serializable{

    /**
     * 区域
     */
    private String sectionId = "";
    /**
     * 营业所
     */
    private String managementId = "";
    /**
     * 客户
     */
    private String ccrNo = "";
    /**
     * 表本号
     */
    private String meterBookId = "";
    /**
     * SIM手机卡
     */
    private String simId = "";
    /**
     * 地址
     */
    private String address = "";
    /**
     * 表厂家类型
     */
    private String factoryId = "";
    /**
     * 在线状态
     */
    private String type = "";
    /**
     * 安装状态
     */
    private String installStateId = "";
    /**
     * 创建时间起始
     */
    private String createTimeStart = "";
    /**
     * 创建时间结束
     */
    private String createTimeEnd = "";
    /**
     * 安装时间起始
     */
    private String installTimeStart = "";
    /**
     * 安装时间结束
     */
    private String installTimeEnd = "";

    /**
     * Getters return the stored text as it is, with no placeholder for empty values; setters
     * accept any value, including null.
     */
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

    public String getCcrNo() {
        return ccrNo;
    }

    public void setCcrNo(String ccrNo) {
        this.ccrNo = ccrNo;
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

    public String getType() {
        return type;
    }

    /**
     * type holds the online state filter as free text, and no set of allowed values is enforced
     * here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getInstallStateId() {
        return installStateId;
    }

    public void setInstallStateId(String installStateId) {
        this.installStateId = installStateId;
    }

    /**
     * The creation range is held as two independent strings. No check ensures that the start is
     * not after the end, and either bound can be set alone.
     */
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

    /**
     * The install range works the same way as the creation range and is independent of it.
     */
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
