/*
 * Describes one meter-reading plan: its identifiers, description, type, cycles, address, reading
 * status, time and Bluetooth address, plus four user and meter totals. Three constructors fill
 * progressively more fields. The ten-argument one leaves rhzxId, userId, rhzxCbqijian and the
 * counts null; the seventeen-argument one sets those too; the eighteen-argument one also sets
 * isCountGetted. Both boolean flags start false, and no constructor sets isCountGet. Parameter
 * order differs from field declaration order, so positional callers must follow each signature.
 */
package com.jaldebex.huiranyun.entity;

/**
 * 抄表计划的实体类
 * <p>
 * id	记录id
 * rhId	ID编号
 * rhzxId	供装编号
 * userId	用户id
 * rhzxJhsm	计划说明
 * planType	计划类型
 * rhzxCbqijian	抄表起建
 * userCount	总户数
 * meterCount	总表数
 * completedCount	已抄表
 * inCompletedCount	未抄表
 * planCircle	抄表周期
 * costCircle	收费周期
 * address	抄表地址
 * currentTime	抄表时间
 * status	抄表状况
 * bleAddress	蓝牙物理地址
 */

public class MeterReadingPlanEntity {

    /**
     * Two accessor pairs use this field: isCountGetted/setCountGetted and
     * getIsCountGetted/setIsCountGetted. A write through either pair is visible through the other.
     */
    private boolean isCountGetted = false;

    public boolean isCountGetted() {
        return isCountGetted;
    }

    public void setCountGetted(boolean countGetted) {
        isCountGetted = countGetted;
    }

    /**
     * This is a separate flag from isCountGetted despite the similar name. Only isCountGet and
     * setCountGet touch it, and every constructor leaves it false.
     */
    private boolean isCountGet = false;
    private Long id;
    private String rhId;
    // 计划说明
    private String rhzxJhsm;
    // 计划类型
    private String planType;
    // 计划周期
    private String planCircle;
    // 收费周期
    private String costCircle;
    private String address;
    //抄表状态
    private int status;
    //蓝牙物理地址
    private String bleAddress;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    //抄表当前时间
    private String currentTime;
    private String rhzxId;

    public String getRhzxId() {
        return rhzxId;
    }

    public void setRhzxId(String rhzxId) {
        this.rhzxId = rhzxId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the same field as isCountGetted(), under a get-prefixed name.
     */
    public boolean getIsCountGetted() {
        return isCountGetted;
    }

    public void setIsCountGetted(boolean countGetted) {
        isCountGetted = countGetted;
    }

    private String userId;
    private String rhzxCbqijian;
    private String userCount;
    private String meterCount;
    private String completedCount;
    private String inCompletedCount;

    /**
     * Leaves every reference field null, status at 0 and both flags false, so all values must come
     * from the setters.
     */
    public MeterReadingPlanEntity() {
    }


    /**
     * Sets ten fields and leaves rhzxId, userId, rhzxCbqijian and the four counts null, with
     * isCountGetted false. In the parameter list, status sits between address and currentTime, and
     * bleAddress comes last.
     */
    public MeterReadingPlanEntity(Long id, String rhId, String rhzxJhsm, String planType, String planCircle, String costCircle, String address, int status, String currentTime, String bleAddress) {
        this.id = id;
        this.rhId = rhId;
        this.rhzxJhsm = rhzxJhsm;
        this.planType = planType;
        this.planCircle = planCircle;
        this.costCircle = costCircle;
        this.address = address;
        this.status = status;
        this.currentTime = currentTime;
        this.bleAddress = bleAddress;
    }

    /**
     * Compared with the ten-argument form, this inserts rhzxId and userId after rhId, rhzxCbqijian
     * after planType, and the four counts before planCircle. isCountGetted still stays false.
     */
    public MeterReadingPlanEntity(Long id, String rhId, String rhzxId, String userId, String rhzxJhsm, String planType, String rhzxCbqijian, String userCount, String meterCount, String completedCount, String inCompletedCount, String planCircle, String costCircle, String address, int status, String currentTime, String bleAddress) {
        this.id = id;
        this.rhId = rhId;
        this.rhzxId = rhzxId;
        this.userId = userId;
        this.rhzxJhsm = rhzxJhsm;
        this.planType = planType;
        this.rhzxCbqijian = rhzxCbqijian;
        this.userCount = userCount;
        this.meterCount = meterCount;
        this.completedCount = completedCount;
        this.inCompletedCount = inCompletedCount;
        this.planCircle = planCircle;
        this.costCircle = costCircle;
        this.address = address;
        this.status = status;
        this.currentTime = currentTime;
        this.bleAddress = bleAddress;
    }

    /**
     * Uses the seventeen-argument order with isCountGetted inserted between currentTime and
     * bleAddress. It is the only constructor that sets that flag.
     */
    public MeterReadingPlanEntity(Long id, String rhId, String rhzxId, String userId, String rhzxJhsm, String planType, String rhzxCbqijian, String userCount, String meterCount, String completedCount, String inCompletedCount, String planCircle, String costCircle, String address, int status, String currentTime, boolean isCountGetted, String bleAddress) {
        this.id = id;
        this.rhId = rhId;
        this.rhzxId = rhzxId;
        this.userId = userId;
        this.rhzxJhsm = rhzxJhsm;
        this.planType = planType;
        this.rhzxCbqijian = rhzxCbqijian;
        this.userCount = userCount;
        this.meterCount = meterCount;
        this.completedCount = completedCount;
        this.inCompletedCount = inCompletedCount;
        this.planCircle = planCircle;
        this.costCircle = costCircle;
        this.address = address;
        this.status = status;
        this.currentTime = currentTime;
        this.isCountGetted = isCountGetted;
        this.bleAddress = bleAddress;
    }

    public boolean isCountGet() {
        return isCountGet;
    }

    public void setCountGet(boolean countGet) {
        isCountGet = countGet;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRhId() {
        return rhId;
    }

    public void setRhId(String rhId) {
        this.rhId = rhId;
    }

    public String getRhzxJhsm() {
        return rhzxJhsm;
    }

    public void setRhzxJhsm(String rhzxJhsm) {
        this.rhzxJhsm = rhzxJhsm;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanCircle() {
        return planCircle;
    }

    public void setPlanCircle(String planCircle) {
        this.planCircle = planCircle;
    }

    public String getCostCircle() {
        return costCircle;
    }

    public void setCostCircle(String costCircle) {
        this.costCircle = costCircle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getRhzxCbqijian() {
        return rhzxCbqijian;
    }

    public void setRhzxCbqijian(String rhzxCbqijian) {
        this.rhzxCbqijian = rhzxCbqijian;
    }

    /**
     * The counts are strings, so progress such as completedCount "3" out of meterCount "10" has to
     * be parsed to numbers before it can be turned into a ratio like 0.3.
     */
    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getMeterCount() {
        return meterCount;
    }

    public void setMeterCount(String meterCount) {
        this.meterCount = meterCount;
    }

    public String getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(String completedCount) {
        this.completedCount = completedCount;
    }

    public String getInCompletedCount() {
        return inCompletedCount;
    }

    public void setInCompletedCount(String inCompletedCount) {
        this.inCompletedCount = inCompletedCount;
    }
}
