/*
 * Holds one meter record as strings, plus a numeric running total and a selection flag, with a
 * getter and setter for each field. Every string field starts as an empty string. Several getters
 * substitute the placeholder 暂无 (or, for currentTime, an empty string) whenever EmptyUtils.isEmpty
 * reports the stored value empty, so a getter does not always return what was set. The object is
 * serializable, so all fields, including the selection flag, travel with it.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

/**
 * 表具实体类
 */
public class BIAOJUEntity extends BaseEntity implements Serializable {

    /**
     * Selection state kept on the record itself; it is not transient, so it is serialized along
     * with the data.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Fields default to empty strings, so getters without a fallback return an empty string, not
     * null, unless a setter stores null.
     */
    private String id = "";
    private String eqId = "";
    private String gasUserNumber = "";
    private String gasUserAddress = "";
    private String userName = "";
    private String valveState = "";
    private String valvaTime = "";
    private String dtuName = "";
    private String concentratorName = "";
    private String channelId = "";
    private String meterState = "";
    private String createTime = "";
    private String installState = "";
    private String meterplan = "";
    private String description = "";
    private String remoteType = "";
    private String meterType = "";
    private String installAddress = "";
    private String installLocation = "";
    private String installDate = "";
    private String simId = "";
    private String protocolCategory = "";
    private String power = "";
    private String ratedPower = "";
    private String size = "";
    private String workEnv = "";
    private String icType = "";
    private String communicateMode = "";
    private String collectMode = "";
    private String uploadMode = "";
    private String downloadMode = "";
    /**
     * Held as a long but exposed as a string by getCurrentValue; it is 0 until set.
     */
    private long currentValue = 0;//当前总量
    private String currentTime = "";//当前计量时间
    private String currentPressure = "";//当前时间的实时压力
    private String remark = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the placeholder 暂无 when eqId is empty. Passing this result back to setEqId stores
     * the placeholder as if it were a real id, and callers then cannot tell the two apart.
     */
    public String getEqId() {
        if (EmptyUtils.isEmpty(eqId)) {
            return "暂无";
        } else {
            return eqId;
        }
    }

    /**
     * Stores the value as given, null included; the fallback is applied only on read.
     */
    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    /**
     * Same placeholder fallback as getEqId, applied to gasUserAddress.
     */
    public String getGasUserAddress() {
        if (EmptyUtils.isEmpty(gasUserAddress)) {
            return "暂无";
        } else {
            return gasUserAddress;
        }
    }

    public void setGasUserAddress(String gasUserAddress) {
        this.gasUserAddress = gasUserAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }

    public String getValvaTime() {
        return valvaTime;
    }

    public void setValvaTime(String valvaTime) {
        this.valvaTime = valvaTime;
    }

    /**
     * Same placeholder fallback, applied to dtuName.
     */
    public String getDtuName() {
        if (EmptyUtils.isEmpty(dtuName)) {
            return "暂无";
        } else {
            return dtuName;
        }
    }

    public void setDtuName(String dtuName) {
        this.dtuName = dtuName;
    }

    public String getConcentratorName() {
        return concentratorName;
    }

    public void setConcentratorName(String concentratorName) {
        this.concentratorName = concentratorName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMeterState() {
        return meterState;
    }

    public void setMeterState(String meterState) {
        this.meterState = meterState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInstallState() {
        return installState;
    }

    public void setInstallState(String installState) {
        this.installState = installState;
    }

    public String getMeterplan() {
        return meterplan;
    }

    public void setMeterplan(String meterplan) {
        this.meterplan = meterplan;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    /**
     * Same placeholder fallback for meterType; the string getters without this check return the
     * field unchanged.
     */
    public String getMeterType() {
        if (EmptyUtils.isEmpty(meterType)) {
            return "暂无";
        } else {
            return meterType;
        }
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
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

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getProtocolCategory() {
        return protocolCategory;
    }

    public void setProtocolCategory(String protocolCategory) {
        this.protocolCategory = protocolCategory;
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

    public String getIcType() {
        return icType;
    }

    public void setIcType(String icType) {
        this.icType = icType;
    }

    public String getCommunicateMode() {
        return communicateMode;
    }

    public void setCommunicateMode(String communicateMode) {
        this.communicateMode = communicateMode;
    }

    public String getCollectMode() {
        return collectMode;
    }

    public void setCollectMode(String collectMode) {
        this.collectMode = collectMode;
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

    /**
     * Concatenation turns the long into its decimal text; for example, 1234 gives "1234". An unset
     * total gives "0", never the placeholder. The setter takes a long, so the getter and setter
     * types differ.
     */
    public String getCurrentValue() {
        return "" + currentValue;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Unlike the other fallback getters, this one returns an empty string rather than 暂无, so an
     * unset time shows as blank.
     */
    public String getCurrentTime() {
        if (EmptyUtils.isEmpty(currentTime)) {
            return "";
        } else {
            return currentTime;
        }
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Same placeholder fallback for currentPressure. The value is a string, so its unit and number
     * format are whatever the setter received.
     */
    public String getCurrentPressure() {
        if (EmptyUtils.isEmpty(currentPressure)) {
            return "暂无";
        } else {
            return currentPressure;
        }
    }

    public void setCurrentPressure(String currentPressure) {
        this.currentPressure = currentPressure;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
