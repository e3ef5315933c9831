/*
 * Holds one maintenance check record: pressure readings, the maintenance item and its description,
 * the operator, times, and identifiers for a card, a year and a regulator device. Every String
 * field starts as an empty string and id starts at 0, so objects from the no-argument or id-only
 * constructor hold no nulls; status starts as 完成. All pressures are stored as text, with no
 * parsing or unit handling here. The setters and the full constructor accept null and overwrite
 * those defaults.
 */
package com.jaldebex.huiranyun.entity;

public class RunCheckEntity {

    /**
     * status : 完成
     * cardId : 卡表ID
     * escapePressure : 放散压力
     * mainClosePressure : 调压器（关闭）
     * maintenanceItem : 保养项目
     * maintenanceItemDes : 保养项目描述
     * maintenanceTime : 维保时间
     * offPressure : 断电压力
     * runingPressure : 调节压力
     * secondClosePressure : 调压器（开启）
     * operator : 操作人
     * createTime : 维保时间
     */
    private Long id = 0L;
    private String status = "完成";
    private String cardId = "";
    private String escapePressure = "";
    private String mainClosePressure = "";
    private String maintenanceItem = "";
    private String maintenanceItemDes = "";
    private String maintenanceTime = "";
    private String offPressure = "";
    private String runingPressure = "";
    private String secondClosePressure = "";
    private String operator = "";
    /**
     * yearId and regulatorDeviceId hold identifiers as text and, like the other fields, default to
     * empty strings.
     */
    private String yearId = "";
    private String regulatorDeviceId = "";
    private String createTime = "";

    /**
     * Leaves every field at its declared default: id 0, status 完成, and the rest empty strings.
     */
    public RunCheckEntity() {
    }

    /**
     * Sets only id; passing null makes getId return null instead of the default 0.
     */
    public RunCheckEntity(Long id) {
        this.id = id;
    }

    /**
     * Takes fifteen values in field order. Fourteen of them are Strings in a row, so swapping two
     * arguments compiles without complaint, for example passing maintenanceTime where createTime
     * belongs. Unlike the other constructors it replaces every default, including status, so
     * passing null for status leaves it null.
     */
    public RunCheckEntity(Long id, String status, String cardId,
            String escapePressure, String mainClosePressure,
            String maintenanceItem, String maintenanceItemDes,
            String maintenanceTime, String offPressure, String runingPressure,
            String secondClosePressure, String operator, String yearId, String regulatorDeviceId,
            String createTime) {
        this.id = id;
        this.status = status;
        this.cardId = cardId;
        this.escapePressure = escapePressure;
        this.mainClosePressure = mainClosePressure;
        this.maintenanceItem = maintenanceItem;
        this.maintenanceItemDes = maintenanceItemDes;
        this.maintenanceTime = maintenanceTime;
        this.offPressure = offPressure;
        this.runingPressure = runingPressure;
        this.secondClosePressure = secondClosePressure;
        this.operator = operator;
        this.yearId = yearId;
        this.regulatorDeviceId = regulatorDeviceId;
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getEscapePressure() {
        return escapePressure;
    }

    public void setEscapePressure(String escapePressure) {
        this.escapePressure = escapePressure;
    }

    public String getMainClosePressure() {
        return mainClosePressure;
    }

    public void setMainClosePressure(String mainClosePressure) {
        this.mainClosePressure = mainClosePressure;
    }

    public String getMaintenanceItem() {
        return maintenanceItem;
    }

    public void setMaintenanceItem(String maintenanceItem) {
        this.maintenanceItem = maintenanceItem;
    }

    public String getMaintenanceItemDes() {
        return maintenanceItemDes;
    }

    public void setMaintenanceItemDes(String maintenanceItemDes) {
        this.maintenanceItemDes = maintenanceItemDes;
    }

    /**
     * maintenanceTime and createTime are stored separately; neither is derived from the other.
     */
    public String getMaintenanceTime() {
        return maintenanceTime;
    }

    public void setMaintenanceTime(String maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public String getOffPressure() {
        return offPressure;
    }

    public void setOffPressure(String offPressure) {
        this.offPressure = offPressure;
    }

    public String getRuningPressure() {
        return runingPressure;
    }

    public void setRuningPressure(String runingPressure) {
        this.runingPressure = runingPressure;
    }

    public String getSecondClosePressure() {
        return secondClosePressure;
    }

    public void setSecondClosePressure(String secondClosePressure) {
        this.secondClosePressure = secondClosePressure;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null, because id is a boxed Long.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public String getRegulatorDeviceId() {
        return regulatorDeviceId;
    }

    public void setRegulatorDeviceId(String regulatorDeviceId) {
        this.regulatorDeviceId = regulatorDeviceId;
    }
}
