/*
 * Holds the descriptive record of one DTU device as plain string properties. Every field starts as
 * an empty string, so an instance made with the implicit no-argument constructor returns "" rather
 * than null from its plain getters. The setters store whatever they are given, including null.
 * Only getType and getDescription differ: when EmptyUtils.isEmpty reports the stored value empty,
 * they return the placeholder "暂无" instead. The class is Serializable and all of its fields are
 * Strings.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

public class ManagerDTUEntity implements Serializable {

    /**
     * Each field below begins as "", and the plain getters return that until a setter runs. A
     * setter called with null replaces the default with null, and the plain getters then return
     * null.
     */
    private String id = "";
    private String eqId = "";
    private String createTime = "";
    private String creater = "";
    private String factoryName = "";
    private String type = "";
    private String meterplan = "";
    private String installState = "";
    private String description = "";
    private String installAddress = "";
    private String installLocation = "";
    private String installDate = "";
    private String masterStation = "";
    private String power = "";
    private String ratedPower = "";
    private String size = "";
    private String workEnv = "";
    private String uploadMode = "";
    private String downloadMode = "";
    private String storageCapacity = "";
    private String loadCapacity = "";
    private String remark = "";
    private String simId = "";

    /**
     * gasUserNumber and mobileOperator are used only by their own accessor pair. No other member
     * derives a value from them or checks them.
     */
    private String gasUserNumber = "";

    private String mobileOperator = "";

    /**
     * Unlike getType, this returns the stored value unchanged, so an empty user number reads back
     * as "" and not as the placeholder.
     */
    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getMobileOperator() {
        return mobileOperator;
    }

    public void setMobileOperator(String mobileOperator) {
        this.mobileOperator = mobileOperator;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getType() {
        // The substitution happens only on read and the field keeps its stored value. For example,
        // after setType("") the field is still "" but getType() yields "暂无". Any value that
        // EmptyUtils.isEmpty does not treat as empty is returned as is.
        if (EmptyUtils.isEmpty(type)) {
            return "暂无";
        }
        return type;
    }

    /**
     * Stores the value exactly as given, because the placeholder logic lives in getType. A caller
     * that sets "" and compares it with getType() will not see the two as equal.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getMeterplan() {
        return meterplan;
    }

    public void setMeterplan(String meterplan) {
        this.meterplan = meterplan;
    }

    public String getInstallState() {
        return installState;
    }

    public void setInstallState(String installState) {
        this.installState = installState;
    }

    public String getDescription() {
        // Same rule as getType. A fresh instance whose description is still the initial "" returns
        // "暂无" here rather than a blank string.
        if (EmptyUtils.isEmpty(description)) {
            return "暂无";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getMasterStation() {
        return masterStation;
    }

    public void setMasterStation(String masterStation) {
        this.masterStation = masterStation;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWorkEnv() {
        return workEnv;
    }

    public void setWorkEnv(String workEnv) {
        this.workEnv = workEnv;
    }

    public String getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(String uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(String downloadMode) {
        this.downloadMode = downloadMode;
    }

    public String getStorageCapacity() {
        return storageCapacity;
    }

    public void setStorageCapacity(String storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    public String getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(String loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
