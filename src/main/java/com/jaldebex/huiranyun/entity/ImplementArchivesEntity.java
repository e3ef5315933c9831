/*
 * Holds the fields of one implementation archive record as strings plus three lists of image
 * strings. Most items pair an id with a description, for example commStatusId with commStatusDes.
 * The id getters return the raw stored value. Many description, number and date getters instead
 * substitute text when EmptyUtils.isEmpty reports the field empty: "暂无" (none available), "请选择"
 * (please choose), or "0" for installDate. The three image getters never return null. No field is
 * linked to another, so each setter changes only its own field.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [创建实施档案请求]
 */
public class ImplementArchivesEntity extends BaseEntity implements Serializable {
    /**
     * id and recordId are separate fields with their own accessors, so setting one leaves the
     * other untouched.
     */
    private String id;
    private String recordId;
    private String recordNo;
    /**
     * gasUserNumber and gasUserName are returned raw, while gasUserNo and gasUserAddress further
     * down fall back to "暂无" when empty; the two pairs are independent fields.
     */
    private String gasUserNumber;
    private String gasUserName;
    private String address;
    private String eqNo;
    private String coordinate;
    private String sectionId;
    private String sectionDeptName;
    private String meterType;
    /**
     * prodFactoryId is a different field from proFactoryId near the end of the list; each has its
     * own getter and setter, and neither copies the other.
     */
    private String prodFactoryId;
    private String prodFactoryDes;
    private String beforeReading;
    private String afterReading;
    /**
     * insEqFactoryId and installFactoryId are also separate fields; of the related fields, only
     * installFactoryDes has fallback text.
     */
    private String insEqFactoryId;
    private String installFactoryId;
    private String installFactoryDes;
    private String insEqTypeId;
    private String insEqTypeDes;
    private String simNo;
    /**
     * managedMeterCount is kept as a string, and nothing here parses or range-checks it.
     */
    private String managedMeterCount;
    private String commStatusId;
    private String commStatusDes;
    private String fixStatusId;
    private String fixStatusDes;
    private String runStatusId;
    private String runStatusDes;
    private String checker;
    private String implementer;
    private String implementation;
    private String createUserNo;
    private String createTime;
    private String proFactoryId;

    /**
     * The three image lists may stay null inside the object; their getters hide this by returning
     * a fresh empty list.
     */
    private List<String> beforeImg;
    private List<String> afterImg;
    private List<String> sceneImg;
    private String dtuNo;
    private String installDate;
    private String managedMeterInfoId;
    private String managedMeterInfoDes;

    /**
     * managementId/managementDeptName and sectionId/sectionDeptName are plain pairs with no
     * fallback text, so their getters can return null.
     */
    private String managementId;
    private String managementDeptName;
    private String voltage;

    /**
     * Both of these dates read back as "请选择" when empty, unlike installDate, which reads back as
     * "0".
     */
    private String implementDate;
    private String checkDate;
    private String mobileOperatorDes;
    private String mobileOperatorId;
    private String gasUserAddress;
    private String gasUserNo;
    private String flowmeterNo;
    private String flowmeterTypeId;
    private String flowmeterDes;
    private String dtuTypeId;
    private String dtuDes;
    private String installAddress;
    /**
     * runConditionId has no matching description field here, and its getter returns the raw value.
     */
    private String runConditionId;
    /**
     * The flowmeter, bkmeter and pressuremeter each have an id, a type id and a number. Only
     * flowmeterNo falls back to "暂无"; bkmeterNo and pressuremeterNo come back raw and may be null.
     */
    private String flowmeterId;
    private String bkmeterId;
    private String pressuremeterId;
    private String bkmeterTypeId;
    private String pressuremeterTypeId;
    private String pressuremeterNo;
    private String bkmeterNo;
    private String dtuId;
    //背板表描述
    private String bkmeterDes;
    //压力装置描述
    private String pressuremeterDes;

    //背板表描述
    public String getBkmeterDes() {
        return bkmeterDes;
    }

    public void setBkmeterDes(String bkmeterDes) {
        this.bkmeterDes = bkmeterDes;
    }

    //压力装置描述
    public String getPressuremeterDes() {
        return pressuremeterDes;
    }

    public void setPressuremeterDes(String pressuremeterDes) {
        this.pressuremeterDes = pressuremeterDes;
    }

    public String getDtuId() {
        return dtuId;
    }

    public void setDtuId(String dtuId) {
        this.dtuId = dtuId;
    }

    public String getBkmeterNo() {
        return bkmeterNo;
    }

    public void setBkmeterNo(String bkmeterNo) {
        this.bkmeterNo = bkmeterNo;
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

    public String getBkmeterTypeId() {
        return bkmeterTypeId;
    }

    public void setBkmeterTypeId(String bkmeterTypeId) {
        this.bkmeterTypeId = bkmeterTypeId;
    }

    public String getPressuremeterId() {
        return pressuremeterId;
    }

    public void setPressuremeterId(String pressuremeterId) {
        this.pressuremeterId = pressuremeterId;
    }

    public String getBkmeterId() {
        return bkmeterId;
    }

    public void setBkmeterId(String bkmeterId) {
        this.bkmeterId = bkmeterId;
    }

    public String getFlowmeterId() {
        return flowmeterId;
    }

    public void setFlowmeterId(String flowmeterId) {
        this.flowmeterId = flowmeterId;
    }

    public String getRunConditionId() {
        return runConditionId;
    }

    public void setRunConditionId(String runConditionId) {
        this.runConditionId = runConditionId;
    }

    public String getInstallAddress() {
        // Returns "暂无" when EmptyUtils.isEmpty reports installAddress empty, so callers cannot
        // tell an unset address from one that holds that text. For example, after
        // setInstallAddress(null), getInstallAddress() gives "暂无".
        return EmptyUtils.isEmpty(installAddress) ? "暂无" : installAddress;
    }

    /**
     * Copying through a getter and setter stores the fallback text. For example,
     * setInstallAddress(other.getInstallAddress()) on an empty source writes "暂无" into this field.
     * The same holds for every getter here that has a fallback.
     */
    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getDtuDes() {
        // dtuDes falls back to "暂无", while dtuTypeId below it is returned raw and may still be
        // null.
        return EmptyUtils.isEmpty(dtuDes) ? "暂无" : dtuDes;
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

    /**
     * flowmeterDes and flowmeterNo fall back to "暂無"-style text "暂无", but flowmeterTypeId and
     * flowmeterId are returned as stored.
     */
    public String getFlowmeterDes() {
        return EmptyUtils.isEmpty(flowmeterDes) ? "暂无" : flowmeterDes;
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

    public String getFlowmeterNo() {
        return EmptyUtils.isEmpty(flowmeterNo) ? "暂无" : flowmeterNo;
    }

    public void setFlowmeterNo(String flowmeterNo) {
        this.flowmeterNo = flowmeterNo;
    }

    public String getGasUserAddress() {
        return EmptyUtils.isEmpty(gasUserAddress) ? "暂无" : gasUserAddress;
    }

    public void setGasUserAddress(String gasUserAddress) {
        this.gasUserAddress = gasUserAddress;
    }

    /**
     * gasUserNo falls back to "暂无" while gasUserNumber does not, so reading the wrong getter turns
     * an empty value into display text.
     */
    public String getGasUserNo() {
        return EmptyUtils.isEmpty(gasUserNo) ? "暂无" : gasUserNo;
    }

    public void setGasUserNo(String gasUserNo) {
        this.gasUserNo = gasUserNo;
    }

    /**
     * The "请选择" fallback applies to the description only; getMobileOperatorId still returns the id
     * exactly as stored, even when that is null or empty.
     */
    public String getMobileOperatorDes() {
        return EmptyUtils.isEmpty(mobileOperatorDes) ? "请选择" : mobileOperatorDes;
    }

    public void setMobileOperatorDes(String mobileOperatorDes) {
        this.mobileOperatorDes = mobileOperatorDes;
    }

    public String getMobileOperatorId() {
        return mobileOperatorId;
    }

    public void setMobileOperatorId(String mobileOperatorId) {
        this.mobileOperatorId = mobileOperatorId;
    }


    /**
     * checkDate is stored as whatever string was set, with no date parsing, and an empty value
     * reads back as "请选择".
     */
    public String getCheckDate() {
        return EmptyUtils.isEmpty(checkDate) ? "请选择" : checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getImplementDate() {
        return EmptyUtils.isEmpty(implementDate) ? "请选择" : implementDate;
    }

    public void setImplementDate(String implementDate) {
        this.implementDate = implementDate;
    }

    /**
     * voltage is a plain string that is neither parsed nor checked here.
     */
    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getManagementId() {
        return managementId;
    }

    public void setManagementId(String managementId) {
        this.managementId = managementId;
    }

    public String getManagementDeptName() {
        return managementDeptName;
    }

    public void setManagementDeptName(String managementDeptName) {
        this.managementDeptName = managementDeptName;
    }

    /**
     * coordinate is held as a single string; nothing here splits or validates it.
     */
    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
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

    public String getSectionDeptName() {
        return sectionDeptName;
    }

    public void setSectionDeptName(String sectionDeptName) {
        this.sectionDeptName = sectionDeptName;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getProdFactoryId() {
        return prodFactoryId;
    }

    public void setProdFactoryId(String prodFactoryId) {
        this.prodFactoryId = prodFactoryId;
    }

    /**
     * The description falls back to "请选择" but prodFactoryId does not, so an id can be null while
     * its description reads "请选择".
     */
    public String getProdFactoryDes() {
        return EmptyUtils.isEmpty(prodFactoryDes) ? "请选择" : prodFactoryDes;
    }

    public void setProdFactoryDes(String prodFactoryDes) {
        this.prodFactoryDes = prodFactoryDes;
    }

    /**
     * beforeReading and afterReading are strings that nothing here parses or compares.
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

    public String getInstallFactoryId() {
        return installFactoryId;
    }

    public void setInstallFactoryId(String installFactoryId) {
        this.installFactoryId = installFactoryId;
    }

    /**
     * installFactoryDes uses the "请选择" fallback, while installFactoryId and insEqFactoryId are
     * returned raw.
     */
    public String getInstallFactoryDes() {
        return EmptyUtils.isEmpty(installFactoryDes) ? "请选择" : installFactoryDes;
    }

    public void setInstallFactoryDes(String installFactoryDes) {
        this.installFactoryDes = installFactoryDes;
    }

    public String getInsEqTypeId() {
        return insEqTypeId;
    }

    public void setInsEqTypeId(String insEqTypeId) {
        this.insEqTypeId = insEqTypeId;
    }

    /**
     * insEqTypeDes falls back to "请选择"; insEqTypeId is returned as stored.
     */
    public String getInsEqTypeDes() {
        return EmptyUtils.isEmpty(insEqTypeDes) ? "请选择" : insEqTypeDes;
    }

    public void setInsEqTypeDes(String insEqTypeDes) {
        this.insEqTypeDes = insEqTypeDes;
    }

    /**
     * simNo has no fallback and can return null.
     */
    public String getSimNo() {
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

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

    /**
     * managedMeterInfoDes falls back to "请选择", and managedMeterInfoId is returned raw.
     */
    public String getManagedMeterInfoDes() {
        return EmptyUtils.isEmpty(managedMeterInfoDes) ? "请选择" : managedMeterInfoDes;
    }

    public void setManagedMeterInfoDes(String managedMeterInfoDes) {
        this.managedMeterInfoDes = managedMeterInfoDes;
    }

    public String getCommStatusId() {
        return commStatusId;
    }

    public void setCommStatusId(String commStatusId) {
        this.commStatusId = commStatusId;
    }

    /**
     * commStatusDes, fixStatusDes and runStatusDes all use the "请选择" fallback; their id getters do
     * not.
     */
    public String getCommStatusDes() {
        return EmptyUtils.isEmpty(commStatusDes) ? "请选择" : commStatusDes;
    }

    public void setCommStatusDes(String commStatusDes) {
        this.commStatusDes = commStatusDes;
    }

    public String getFixStatusId() {
        return fixStatusId;
    }

    public void setFixStatusId(String fixStatusId) {
        this.fixStatusId = fixStatusId;
    }

    public String getFixStatusDes() {
        return EmptyUtils.isEmpty(fixStatusDes) ? "请选择" : fixStatusDes;
    }

    public void setFixStatusDes(String fixStatusDes) {
        this.fixStatusDes = fixStatusDes;
    }

    public String getRunStatusId() {
        return runStatusId;
    }

    public void setRunStatusId(String runStatusId) {
        this.runStatusId = runStatusId;
    }

    public String getRunStatusDes() {
        return EmptyUtils.isEmpty(runStatusDes) ? "请选择" : runStatusDes;
    }

    public void setRunStatusDes(String runStatusDes) {
        this.runStatusDes = runStatusDes;
    }

    /**
     * checker, implementer and implementation are returned raw and may be null.
     */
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

    public String getImplementation() {
        return implementation;
    }

    public void setImplementation(String implementation) {
        this.implementation = implementation;
    }

    /**
     * createUserNo and createTime are returned as stored, with no fallback.
     */
    public String getCreateUserNo() {
        return createUserNo;
    }

    public void setCreateUserNo(String createUserNo) {
        this.createUserNo = createUserNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInsEqFactoryId() {
        return insEqFactoryId;
    }

    public void setInsEqFactoryId(String insEqFactoryId) {
        this.insEqFactoryId = insEqFactoryId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getProFactoryId() {
        return proFactoryId;
    }

    public void setProFactoryId(String proFactoryId) {
        this.proFactoryId = proFactoryId;
    }

    /**
     * Returns a new ArrayList when beforeImg is null. That list is not stored, so items added to
     * it are not kept and the next call returns another empty list; call setBeforeImg to keep
     * images.
     */
    public List<String> getBeforeImg() {
        return beforeImg == null ? new ArrayList<>() : beforeImg;
    }

    public void setBeforeImg(List<String> beforeImg) {
        this.beforeImg = beforeImg;
    }

    /**
     * Follows the same rule as getBeforeImg: a fresh, unstored empty list is returned while
     * afterImg is null.
     */
    public List<String> getAfterImg() {
        return afterImg == null ? new ArrayList<>() : afterImg;
    }

    public void setAfterImg(List<String> afterImg) {
        this.afterImg = afterImg;
    }

    /**
     * Follows the same rule as getBeforeImg: a fresh, unstored empty list is returned while
     * sceneImg is null.
     */
    public List<String> getSceneImg() {
        return sceneImg == null ? new ArrayList<>() : sceneImg;
    }

    public void setSceneImg(List<String> sceneImg) {
        this.sceneImg = sceneImg;
    }

    public String getDtuNo() {
        return dtuNo;
    }

    public void setDtuNo(String dtuNo) {
        this.dtuNo = dtuNo;
    }

    /**
     * installDate falls back to "0", not to display text. For example, a record with no install
     * date reads back "0", and copying it through setInstallDate stores "0".
     */
    public String getInstallDate() {
        return EmptyUtils.isEmpty(installDate) ? "0" : installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }
}
