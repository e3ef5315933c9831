/*
 * Groups three nested beans about a gas user under one BaseEntity: user number with name, a basic
 * profile with a bind time, and gas usage. Each nested bean is created eagerly, so a freshly built
 * object can be filled through its getters without null checks. Only a setter given null replaces
 * one with null.
 */
package com.jaldebex.huiranyun.entity;

public class BindUserInfoEntity extends BaseEntity {
    /**
     * gasUserCostomInfo : {"gasUserNumber":"1234567890","gasUserNumberName":"customerName"}
     * gasUserBasicInfo : {"gasUserNumber":"1","gasUserName":"2","gasUserAddress":"3","bindTime":0}
     * gasUserGasInfo : {"gasUserNumber":"4","monthGasData":"5"}
     */

    private GasUserCostomInfoBean gasUserCostomInfo=new GasUserCostomInfoBean();
    /**
     * Because of the eager instance, getGasUserBasicInfo().setGasUserName(...) works on a new
     * object without first calling setGasUserBasicInfo.
     */
    private GasUserBasicInfoBean gasUserBasicInfo=new GasUserBasicInfoBean();
    private GasUserGasInfoBean gasUserGasInfo=new GasUserGasInfoBean();

    public GasUserCostomInfoBean getGasUserCostomInfo() {
        return gasUserCostomInfo;
    }

    public void setGasUserCostomInfo(GasUserCostomInfoBean gasUserCostomInfo) {
        this.gasUserCostomInfo = gasUserCostomInfo;
    }

    public GasUserBasicInfoBean getGasUserBasicInfo() {
        return gasUserBasicInfo;
    }

    public void setGasUserBasicInfo(GasUserBasicInfoBean gasUserBasicInfo) {
        this.gasUserBasicInfo = gasUserBasicInfo;
    }

    public GasUserGasInfoBean getGasUserGasInfo() {
        return gasUserGasInfo;
    }

    public void setGasUserGasInfo(GasUserGasInfoBean gasUserGasInfo) {
        this.gasUserGasInfo = gasUserGasInfo;
    }

    /**
     * Unlike the other two nested beans, its fields have no initializer, so both getters return
     * null until set.
     */
    public static class GasUserCostomInfoBean {
        /**
         * gasUserNumber : 1234567890
         * gasUserNumberName : customerName
         */

        private String gasUserNumber;
        private String gasUserNumberName;

        public String getGasUserNumber() {
            return gasUserNumber;
        }

        public void setGasUserNumber(String gasUserNumber) {
            this.gasUserNumber = gasUserNumber;
        }

        public String getGasUserNumberName() {
            return gasUserNumberName;
        }

        public void setGasUserNumberName(String gasUserNumberName) {
            this.gasUserNumberName = gasUserNumberName;
        }
    }

    /**
     * This is the only nested bean that extends BaseEntity. Its string fields start as "" and
     * bindTime starts at 0.
     */
    public static class GasUserBasicInfoBean extends BaseEntity{
        /**
         * gasUserNumber : 1
         * gasUserName : 2
         * gasUserAddress : 3
         * bindTime : 0
         */

        private String gasUserNumber="";
        private String gasUserName="";
        private String gasUserAddress="";
        /**
         * Held as an int, so it defaults to 0 and cannot hold a value above Integer.MAX_VALUE.
         * Whatever unit the caller uses is stored unconverted.
         */
        private int bindTime;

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

        public int getBindTime() {
            return bindTime;
        }

        public void setBindTime(int bindTime) {
            this.bindTime = bindTime;
        }
    }

    /**
     * Both fields default to "". monthGasData is a single string, so monthly data travels as one
     * value that this class never parses.
     */
    public static class GasUserGasInfoBean {
        /**
         * gasUserNumber : 4
         * monthGasData : 5
         */

        private String gasUserNumber="";
        private String monthGasData="";

        public String getGasUserNumber() {
            return gasUserNumber;
        }

        public void setGasUserNumber(String gasUserNumber) {
            this.gasUserNumber = gasUserNumber;
        }

        public String getMonthGasData() {
            return monthGasData;
        }

        public void setMonthGasData(String monthGasData) {
            this.monthGasData = monthGasData;
        }
    }
}
