/*
 * Carries the fields for a creation request built from a meter and DTU selection, extending
 * BaseEntity and marked Serializable. All values are Strings that start as null and are stored as
 * given by the setters. clear() resets most of them to empty strings so the same object can be
 * filled again.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class CreateTZRequestEntity extends BaseEntity implements Serializable{
    /**
     * These ten fields start as null; eqId is the only one among them that clear() leaves out.
     */
    private String ccrTypeId, //表型ID
            installStateId, //安装状态ID
            gasUserNumber, //用户号
            installPlace, //安装地址
            mobileOperator, //所属移动运营商ID
            simId, //SimID
            eqId, //选择设备Id
            installDate, //安装日期
            description,
            remark;
    /**
     * ccrId and dtuId are declared apart from the first group, but clear() resets them like the
     * rest.
     */
    private String ccrId;//流量计id
    private String dtuId;//DTUId


    public String getCcrId() {
        return ccrId;
    }

    public void setCcrId(String ccrId) {
        this.ccrId = ccrId;
    }

    /**
     * Sets twelve of the thirteen fields to "" rather than null, so their getters return empty
     * text after a reset. eqId is not touched and keeps its previous value: with eqId "5" and
     * simId "7", after clear() getSimId() gives "" while getEqId() still gives "5".
     */
    public void clear(){
        ccrTypeId="";
        installStateId="";
        gasUserNumber="";
        installPlace="";
        mobileOperator="";
        simId="";
        installDate="";
        description="";
        remark="";
        dtuTypeId="";
        ccrId = "";
        dtuId = "";
    }

    /**
     * dtuTypeId is declared between methods, but it is an ordinary field and clear() resets it.
     */
    private String dtuTypeId;//DTU类型ID
            public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public String getDtuTypeId() {
        return dtuTypeId;
    }

    public void setDtuTypeId(String dtuTypeId) {
        this.dtuTypeId = dtuTypeId;
    }

    public String getCcrTypeId() {
        return ccrTypeId;
    }

    public void setCcrTypeId(String ccrTypeId) {
        this.ccrTypeId = ccrTypeId;
    }

    public String getInstallStateId() {
        return installStateId;
    }

    public void setInstallStateId(String installStateId) {
        this.installStateId = installStateId;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getInstallPlace() {
        return installPlace;
    }

    public void setInstallPlace(String installPlace) {
        this.installPlace = installPlace;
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

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
