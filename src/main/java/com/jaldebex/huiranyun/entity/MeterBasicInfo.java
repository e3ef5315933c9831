/*
 * Holds a meter's basic snapshot: its id, number, type, current reading, pressure and time, all as
 * strings that start as "". It also holds an inner bean for the owning gas user. That bean is
 * created eagerly for each instance, so getParentGasUserInfo returns an object rather than null
 * unless setParentGasUserInfo stores null. The inner bean's own fields have no initialiser and
 * start as null, unlike the outer strings.
 */
package com.jaldebex.huiranyun.entity;

/**
 * 表的基本信息
 */

public class MeterBasicInfo {
    /**
     * id	气表id
     * meterNo	气表号
     * meterType	气表类型
     * currentData	当前读表数
     * currentPressure	气压
     * currentTime	当前时间
     * parentGasUserInfo		父级用户信息
     * gasUserNumber	用户号
     * gasUserName	户名
     * gasUserAddress	用户地址
     */
    private String meterId = "";
    private String meterNo = "";
    private String meterType = "";
    /**
     * The reading and the pressure below are kept as text, so a caller must parse them before
     * doing any arithmetic.
     */
    private String currentData = "";
    private String currentPressure = "";

    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getCurrentData() {
        return currentData;
    }

    public void setCurrentData(String currentData) {
        this.currentData = currentData;
    }

    public String getCurrentPressure() {
        return currentPressure;
    }

    public void setCurrentPressure(String currentPressure) {
        this.currentPressure = currentPressure;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public ParentGasUserInfoBean getParentGasUserInfo() {
        return parentGasUserInfo;
    }

    public void setParentGasUserInfo(ParentGasUserInfoBean parentGasUserInfo) {
        this.parentGasUserInfo = parentGasUserInfo;
    }

    private String currentTime = "";
    /**
     * This is created by the field initialiser of each MeterBasicInfo. Because
     * ParentGasUserInfoBean is a non-static inner class, the instance is bound to the enclosing
     * object that created it.
     */
    private ParentGasUserInfoBean parentGasUserInfo = new ParentGasUserInfoBean();


    /**
     * This is a non-static inner class, so code outside it needs an existing MeterBasicInfo to
     * create one, as in outer.new ParentGasUserInfoBean().
     */
    public class ParentGasUserInfoBean {
        private String gasUserNumber;
        private String gasUserName;
        private String gasUserAddress;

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

        public String getGasUserAddress() {
            return gasUserAddress;
        }

        public void setGasUserAddress(String gasUserAddress) {
            this.gasUserAddress = gasUserAddress;
        }
    }

}
