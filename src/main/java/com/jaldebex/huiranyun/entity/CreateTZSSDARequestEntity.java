/*
 * Plain mutable bean for the implementation details of one installed meter set: flow meter, DTU,
 * bkmeter and pressure meter, plus user, department, install date and SIM data. Unlike the other
 * request entities shown, it extends nothing and implements no interface. Every field is a String
 * that starts as null, and each accessor only stores or returns its field without checks or
 * defaults.
 */
package com.jaldebex.huiranyun.entity;

/**
 * 描述 IOT设备管理——设备实施——实施表具——实施信息填写 流量计数据
 */

public class CreateTZSSDARequestEntity {
    /**
     * gasuserNo uses a lower-case "u", so its accessors are getGasuserNo and setGasuserNo. This
     * differs from the gasUserNo spelling in CreateArchivementRequestBean, which matters to any
     * code that matches fields by name.
     */
    private String gasuserNo;//用户编号
    private String deptNo;//营业所编号
    private String flowmeterNo;//流量计编号
    private String flowmeterDes;//流量计描述
    private String flowmeterTypeId;//流量计表型ID
    private String dtuNo;//DTU编号
    private String dtuDes;//DTU描述
    private String dtuTypeId;//DTU表型ID
    /**
     * The install date is free text; no format is applied here.
     */
    private String installDate;//安装日期
    private String bkmeterNo;//后开表编号
    /**
     * This class has a description field for each of the four devices (flowmeterDes, dtuDes,
     * bkmeterDes, pressuremeterDes), each with its own getter and setter.
     */
    private String bkmeterDes;//后开表描述
    private String bkmeterTypeId;//后开表型号ID
    private String pressuremeterNo;//压力计编号
    private String pressuremeterDes;//压力计描述
    private String pressuremeterTypeId;//压力计型号ID
    /**
     * The SIM number and operator ID are kept as plain strings with no link checked between them.
     */
    private String simNo;//SIM卡号
    private String mobileOperatorId;//所属移动运营商ID
    /**
     * flowmeterId and dtuId are kept apart from flowmeterNo and dtuNo; each is set on its own and
     * neither is derived from the other.
     */
    private String flowmeterId;
    private String dtuId;

    /**
     * Returns the stored value, or null if it was never set.
     */
    public String getFlowmeterId() {
        return flowmeterId;
    }

    public void setFlowmeterId(String flowmeterId) {
        this.flowmeterId = flowmeterId;
    }

    public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public String getFlowmeterNo() {
        return flowmeterNo;
    }

    public void setFlowmeterNo(String flowmeterNo) {
        this.flowmeterNo = flowmeterNo;
    }

    public String getFlowmeterDes() {
        return flowmeterDes;
    }

    public void setFlowmeterDes(String flowmeterDes) {
        this.flowmeterDes = flowmeterDes;
    }

    public String getFlowmeterTypeId() {
        return flowmeterTypeId;
    }

    public void setFlowmeterTypeId(String flowmeterTypeId) {
        this.flowmeterTypeId = flowmeterTypeId;
    }

    public String getDtuNo() {
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
    }

    public String getDtuDes() {
        return dtuDes;
    }

    public void setDtuDes(String dtuDes) {
        this.dtuDes = dtuDes;
    }

    public String getDtuTypeId() {
        return dtuTypeId;
    }

    public void setDtuTypeId(String dtuTypeId) {
        this.dtuTypeId = dtuTypeId;
    }

    public String getGasuserNo() {
        return gasuserNo;
    }

    public void setGasuserNo(String gasuserNo) {
        this.gasuserNo = gasuserNo;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getBkmeterNo() {
        return bkmeterNo;
    }

    public void setBkmeterNo(String bkmeterNo) {
        this.bkmeterNo = bkmeterNo;
    }

    public String getBkmeterTypeId() {
        return bkmeterTypeId;
    }

    public void setBkmeterTypeId(String bkmeterTypeId) {
        this.bkmeterTypeId = bkmeterTypeId;
    }

    public String getPressuremeterNo() {
        return pressuremeterNo;
    }

    public void setPressuremeterNo(String pressuremeterNo) {
        this.pressuremeterNo = pressuremeterNo;
    }

    public String getPressuremeterTypeId() {
        return pressuremeterTypeId;
    }

    public void setPressuremeterTypeId(String pressuremeterTypeId) {
        this.pressuremeterTypeId = pressuremeterTypeId;
    }

    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getMobileOperatorId() {
        return mobileOperatorId;
    }

    public void setMobileOperatorId(String mobileOperatorId) {
        this.mobileOperatorId = mobileOperatorId;
    }

    /**
     * The bkmeterDes and pressuremeterDes accessors sit at the end but behave like the rest.
     */
    public String getBkmeterDes() {
        return bkmeterDes;
    }

    public void setBkmeterDes(String bkmeterDes) {
        this.bkmeterDes = bkmeterDes;
    }

    public String getPressuremeterDes() {
        return pressuremeterDes;
    }

    public void setPressuremeterDes(String pressuremeterDes) {
        this.pressuremeterDes = pressuremeterDes;
    }
}
