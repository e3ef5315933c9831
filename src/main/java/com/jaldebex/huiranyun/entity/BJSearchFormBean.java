/*
 * Holds a set of meter search criteria as plain strings, with one getter and one setter per field,
 * and is Serializable so the whole form can be passed as one object. Every field starts as an
 * empty string rather than null, so a freshly built form reads as "no filter" on each field until
 * a caller sets it. No setter checks or trims its input, so whatever is passed, including null,
 * replaces the default.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class BJSearchFormBean implements Serializable {
    /**
     * userName :
     * meterType :
     * meterNo :
     * concentratorId :
     * dtuNo :
     * meterStateId :
     * sectionId :
     * managementId :
     * gasUserNumber :
     * meterBookId :
     * simId :
     * address :
     * factoryId :
     * remoteTypeId :
     * installStateId :
     * createTimeStart :
     * createTimeEnd :
     * installTimeStart :
     * installTimeEnd :
     */

    private String userName="";
    /**
     * Like every field in this class, this starts as "", so reading an untouched criterion never
     * yields null; for example, new BJSearchFormBean().getMeterType() returns "".
     */
    private String meterType="";
    private String meterNo="";
    private String concentratorId="";
    private String dtuNo="";
    private String meterStateId="";
    private String sectionId="";
    private String managementId="";
    private String gasUserNumber="";
    private String meterBookId="";
    private String simId="";
    private String address="";
    private String factoryId="";
    private String remoteTypeId="";
    private String installStateId="";
    /**
     * The time bounds are kept as raw strings. Nothing here parses them or checks that start comes
     * before end, so their format is whatever the caller and the consumer of this form agree on.
     */
    private String createTimeStart="";
    private String createTimeEnd="";
    private String installTimeStart="";
    private String installTimeEnd="";
    /**
     * This is kept apart from dtuNo, and the two are set and read independently.
     */
    private String dtuId="";
    private String networkStatus="";

    /**
     * Returns the stored dtuId unchanged, which is "" until setDtuId is called.
     */
    public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    /**
     * The setters store the argument as given, so passing null here makes getUserName return null
     * instead of the "" default.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getConcentratorId() {
        return concentratorId;
    }

    public void setConcentratorId(String concentratorId) {
        this.concentratorId = concentratorId;
    }

    public String getDtuNo() {
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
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

    public String getInstallStateId() {
        return installStateId;
    }

    public void setInstallStateId(String installStateId) {
        this.installStateId = installStateId;
    }

    /**
     * getCreateTimeStart and getCreateTimeEnd return the strings exactly as stored, with no
     * formatting or defaulting beyond the initial "".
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

    /**
     * networkStatus has a plain getter and setter like the rest, and its value is not checked
     * against any fixed set here.
     */
    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }
}
