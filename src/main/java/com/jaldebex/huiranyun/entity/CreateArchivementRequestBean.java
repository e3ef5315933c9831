/*
 * Holds the form data for creating an archive record for an installed meter, as a mutable bean
 * extending BaseEntity. Every value is a String except the three photo lists. Each accessor only
 * stores or returns its field, with no parsing, validation or defaulting. Callers fill the bean
 * through the setters and read it back through the getters; nothing here requires an order of
 * calls, and any field never set stays null.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * 描述 创建建档
 */

public class CreateArchivementRequestBean extends BaseEntity {
    /**
     * All twenty-eight fields declared here start as null. Numeric-looking values such as
     * beforeReading, afterReading, voltage and managedMeterCount are held as text, so a value like
     * "12.5" is kept exactly as given and any conversion must happen in the caller.
     */
    private String recordId, //实施记录ID
            managementId, //管理部门ID
            eqNo, //设备编号
            sectionId, //所属区域ID
            address, //联系地址
            coordinate, //坐标
            gasUserNumber, //用户号
            gasUserName, //用户名
            dtuId,//dtuid
            proFactoryId, //生产厂商ID
            meterType, //表型
            beforeReading, //换表前读数
            afterReading, //换表后读数
            insEqTypeId, //安装设备类型ID
            installFactoryId, //安装表具厂商ID
            simNo, // SIM卡号
            mobileOperatorId,  //所属移动运营商ID
            managedMeterInfoId, //归户关系ID
            managedMeterCount, //归表数（方表数）
            commStatusId, //通信方式ID
            fixStatusId, //固定方式ID
            voltage, //设计电压（v）
            runConditionId, //运行状态ID
            checker, //审核人
            implementer, //实施人
            implementDate, //实施日期
            checkDate, //审核日期
            implementation; //修改说明
    /**
     * Fields for the implemented meter set. gasUserNo is a separate field from gasUserNumber
     * above: setting one never changes the other, so code that fills the form must set whichever
     * one the reader expects.
     */
    private String gasUserNo;//用户号(实施表具)
    private String gasUserAddress;//用户地址(实施表具)
    private String installAddress;//安装地址(实施表具)
    private String flowmeterNo;//流量计编号(实施表具)
    private String flowmeterTypeId;//流量计表型ID(实施表具)
    private String dtuNo;//DTU编号(实施表具)
    private String dtuTypeId;//DTU表型ID(实施表具)
    private String bkmeterNo;//后开表编号(实施表具)
    private String bkmeterTypeId;//后开表型号ID(实施表具)
    private String pressuremeterNo;//压力计编号(实施表具)
    private String pressuremeterTypeId;//压力计型号ID(实施表具)
    private String dtuDes;//DTU描述(实施表具)
    private String installDate;//安装日期(实施表具)
    /**
     * flowmeterId is distinct from flowmeterNo; the two are set and read independently.
     */
    private String flowmeterId;//流量计ID

    /**
     * dtuId and dtuNo are separate fields with their own accessors; neither is derived from the
     * other.
     */
    public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    /**
     * Reads flowmeterDes, which is declared further down; Java allows a field to be used in
     * methods above its declaration, so moving the declaration has no effect on behavior.
     */
    public String getFlowmeterDes() {
        return flowmeterDes;
    }

    public String getDtuDes() {
        return dtuDes;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public void setDtuDes(String dtuDes) {
        this.dtuDes = dtuDes;
    }

    public void setFlowmeterDes(String flowmeterDes) {
        this.flowmeterDes = flowmeterDes;
    }

    /**
     * Declared among the accessors rather than with the other meter-set fields, but it belongs to
     * the same group and starts as null like them.
     */
    private String flowmeterDes;//流量计描述(实施表具)

    public String getFlowmeterId() {
        return flowmeterId;
    }

    public void setFlowmeterId(String flowmeterId) {
        this.flowmeterId = flowmeterId;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getGasUserName() {
        return gasUserName;
    }

    public void setGasUserName(String gasUserName) {
        this.gasUserName = gasUserName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The coordinate is kept as one string; it is not split into parts here.
     */
    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getEqNo() {
        return eqNo;
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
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

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getProFactoryId() {
        return proFactoryId;
    }

    public void setProFactoryId(String proFactoryId) {
        this.proFactoryId = proFactoryId;
    }

    /**
     * Returns the pre-replacement reading exactly as stored; it is not compared with afterReading
     * here.
     */
    public String getBeforeReading() {
        return beforeReading;
    }

    public void setBeforeReading(String beforeReading) {
        this.beforeReading = beforeReading;
    }

    public String getAfterReading() {
        return afterReading;
    }

    public void setAfterReading(String afterReading) {
        this.afterReading = afterReading;
    }

    public String getInsEqTypeId() {
        return insEqTypeId;
    }

    public void setInsEqTypeId(String insEqTypeId) {
        this.insEqTypeId = insEqTypeId;
    }

    public String getInstallFactoryId() {
        return installFactoryId;
    }

    public void setInstallFactoryId(String installFactoryId) {
        this.installFactoryId = installFactoryId;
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
     * The count is a String, so an unset value comes back as null rather than 0.
     */
    public String getManagedMeterCount() {
        return managedMeterCount;
    }

    public void setManagedMeterCount(String managedMeterCount) {
        this.managedMeterCount = managedMeterCount;
    }

    public String getManagedMeterInfoId() {
        return managedMeterInfoId;
    }

    public void setManagedMeterInfoId(String managedMeterInfoId) {
        this.managedMeterInfoId = managedMeterInfoId;
    }

    public String getCommStatusId() {
        return commStatusId;
    }

    public void setCommStatusId(String commStatusId) {
        this.commStatusId = commStatusId;
    }

    public String getFixStatusId() {
        return fixStatusId;
    }

    public void setFixStatusId(String fixStatusId) {
        this.fixStatusId = fixStatusId;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getRunConditionId() {
        return runConditionId;
    }

    public void setRunConditionId(String runConditionId) {
        this.runConditionId = runConditionId;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getImplementer() {
        return implementer;
    }

    public void setImplementer(String implementer) {
        this.implementer = implementer;
    }

    /**
     * Dates here are plain text with no format imposed, so implementDate and checkDate keep
     * whatever string the caller set.
     */
    public String getImplementDate() {
        return implementDate;
    }

    public void setImplementDate(String implementDate) {
        this.implementDate = implementDate;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getImplementation() {
        return implementation;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    /**
     * Returns the same list object the bean holds, so changes made to the returned list are seen
     * by later reads.
     */
    public List<String> getBeforeImg() {
        return beforeImg;
    }

    /**
     * Stores the given reference without copying, so the caller and the bean then share one list;
     * passing null makes the getter return null.
     */
    public void setBeforeImg(List<String> beforeImg) {
        this.beforeImg = beforeImg;
    }

    public List<String> getAfterImg() {
        return afterImg;
    }

    public void setAfterImg(List<String> afterImg) {
        this.afterImg = afterImg;
    }

    public List<String> getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(List<String> sceneImg) {
        this.sceneImg = sceneImg;
    }

    /**
     * The three photo lists start as null, not empty, until their setters are called.
     */
    private List<String> beforeImg, //换表前
            afterImg, //换表后
            sceneImg; //现场

    /**
     * recordId is declared in the first group and is stored and returned like the others.
     */
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getDtuNo() {
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
    }

    public String getGasUserNo() {
        return gasUserNo;
    }

    public void setGasUserNo(String gasUserNo) {
        this.gasUserNo = gasUserNo;
    }

    public String getGasUserAddress() {
        return gasUserAddress;
    }

    public void setGasUserAddress(String gasUserAddress) {
        this.gasUserAddress = gasUserAddress;
    }

    public String getFlowmeterNo() {
        return flowmeterNo;
    }

    public void setFlowmeterNo(String flowmeterNo) {
        this.flowmeterNo = flowmeterNo;
    }

    public String getFlowmeterTypeId() {
        return flowmeterTypeId;
    }

    public void setFlowmeterTypeId(String flowmeterTypeId) {
        this.flowmeterTypeId = flowmeterTypeId;
    }

    public String getDtuTypeId() {
        return dtuTypeId;
    }

    public void setDtuTypeId(String dtuTypeId) {
        this.dtuTypeId = dtuTypeId;
    }

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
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

}
