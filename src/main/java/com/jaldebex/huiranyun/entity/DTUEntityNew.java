/*
 * Represents one DTU device record for display, extending BaseEntity and implementing
 * Serializable. Setters store values unchanged, while most String getters substitute a placeholder
 * when the field is empty: "-" for descriptive text and "0" for the time fields. Three of the time
 * getters (saleTime, updateTime, createTime) also write "0" back into the field, so reading them
 * changes the object's state; the other getters leave fields untouched. The long fields and the
 * two IOT platform getters return raw values.
 */
package com.jaldebex.huiranyun.entity;

import android.text.TextUtils;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

public class DTUEntityNew extends BaseEntity implements Serializable {
    /**
     * All twenty-six String fields start as null; times such as saleTime are held as strings, not
     * numbers.
     */
    private String  concentratorNo,//DTU编号
                    ip,// IP
                    protocolDes,//协议描述
                    reportPeriod,//上报周期（小时）
                    reportTime,//设备上报时间（实际上报时间）
                    saleTime,//设备销售时间（出厂时间） 时间戳
                    simNo,// SIM卡号
                    currentNetworkStatus,//当前网络状态
                    lastAlarmTime,//最新报警时间
                    lastData,//最新数据
                    imei,//IMEI号
                    iotPlatformCode,//IOT
                    iotPlatformDes,//IOT平台
                    des,//设备描述
                    remark,//设备备注
                    imsi,
                    simType,//SIM卡类型
                    updateTime,//更新时间
                    deviceNo,
                    gasCompanyName,
                    createTime,//创建时间
                    alias,//设备别名
                    networkStatus,//网络状态
                    upPressure,
                    downPressure,
                    concentrationOfCh4;//四合一数值
    /**
     * Primitive longs default to 0 when never set, so an unset id reads as 0 rather than null;
     * their getters apply no placeholder.
     */
    private long id,
            gasCompanyId,//燃气公司
            protocolId;//协议ID

    /**
     * When EmptyUtils.isEmpty reports the number as empty, returns "-" without storing it, so the
     * field itself stays as it was set; for example, null gives "-" and "A01" gives "A01".
     */
    public String getConcentratorNo() {
        if (EmptyUtils.isEmpty(concentratorNo)){
            return "-";
        }
        return concentratorNo;
    }

    public void setConcentratorNo(String concentratorNo) {
        this.concentratorNo = concentratorNo;
    }

    public String getIp() {
        if (EmptyUtils.isEmpty(ip)){
            return "-";
        }
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProtocolDes() {
        if (EmptyUtils.isEmpty(protocolDes)){
            return "-";
        }
        return protocolDes;
    }

    public void setProtocolDes(String protocolDes) {
        this.protocolDes = protocolDes;
    }

    /**
     * protocolId pairs with protocolDes, but only the description gets a "-" placeholder.
     */
    public long getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(long protocolId) {
        this.protocolId = protocolId;
    }

    public String getReportPeriod() {
        if (EmptyUtils.isEmpty(reportPeriod)){
            return "-";
        }
        return reportPeriod;
    }

    public void setReportPeriod(String reportPeriod) {
        this.reportPeriod = reportPeriod;
    }

    /**
     * An empty report time comes back as "0", not "-", and the field is left unchanged, so a null
     * reportTime reads "0" on every call while the field stays null.
     */
    public String getReportTime() {
        if (EmptyUtils.isEmpty(reportTime)){
            return "0";
        }
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * Uses TextUtils.isEmpty, which is true for null or a zero-length string, and in that case
     * assigns "0" to saleTime before returning it; after the first read of an unset value, the
     * field itself holds "0".
     */
    public String getSaleTime() {
        if (TextUtils.isEmpty(saleTime)){
            saleTime="0";
        }
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getSimNo() {
        if (EmptyUtils.isEmpty(simNo)){
            return "-";
        }
        return simNo;
    }

    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    public String getCurrentNetworkStatus() {
        if (EmptyUtils.isEmpty(currentNetworkStatus)){
            return "-";
        }
        return currentNetworkStatus;
    }

    public void setCurrentNetworkStatus(String currentNetworkStatus) {
        this.currentNetworkStatus = currentNetworkStatus;
    }

    /**
     * Same as reportTime: an empty value reads as "0", with no write-back.
     */
    public String getLastAlarmTime() {
        if (EmptyUtils.isEmpty(lastAlarmTime)){
            return "0";
        }
        return lastAlarmTime;
    }

    public void setLastAlarmTime(String lastAlarmTime) {
        this.lastAlarmTime = lastAlarmTime;
    }

    public String getLastData() {
        if (EmptyUtils.isEmpty(lastData)){
            return "-";
        }
        return lastData;
    }

    public void setLastData(String lastData) {
        this.lastData = lastData;
    }

    public String getImei() {
        if (EmptyUtils.isEmpty(imei)){
            return "-";
        }
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Returns the field directly with no placeholder, so an unset platform code comes back as
     * null, unlike most getters here.
     */
    public String getIotPlatformCode() {
        return iotPlatformCode;
    }

    public void setIotPlatformCode(String iotPlatformCode) {
        this.iotPlatformCode = iotPlatformCode;
    }

    public String getIotPlatformDes() {
        return iotPlatformDes;
    }

    public void setIotPlatformDes(String iotPlatformDes) {
        this.iotPlatformDes = iotPlatformDes;
    }

    public String getDes() {
        if (EmptyUtils.isEmpty(des)){
            return "-";
        }
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getRemark() {
        if (EmptyUtils.isEmpty(remark)){
            return "-";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSimType() {
        if (EmptyUtils.isEmpty(simType)){
            return "-";
        }
        return simType;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    /**
     * Like getSaleTime, stores "0" into updateTime when it is null or empty, then returns it.
     */
    public String getUpdateTime() {
        if (TextUtils.isEmpty(updateTime)){
            updateTime="0";
        }
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the primitive id, which is 0 until set.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceNo() {
        if (EmptyUtils.isEmpty(deviceNo)){
            return "-";
        }
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public long getGasCompanyId() {
        return gasCompanyId;
    }

    public void setGasCompanyId(long gasCompanyId) {
        this.gasCompanyId = gasCompanyId;
    }

    public String getGasCompanyName() {
        if (EmptyUtils.isEmpty(gasCompanyName)){
            return "-";
        }
        return gasCompanyName;
    }

    public void setGasCompanyName(String gasCompanyName) {
        this.gasCompanyName = gasCompanyName;
    }

    /**
     * Checks with EmptyUtils rather than TextUtils, but like saleTime and updateTime it writes "0"
     * back into createTime when the value is empty.
     */
    public String getCreateTime() {
        if (EmptyUtils.isEmpty(createTime)){
            createTime="0";
        }
        return createTime;
    }

    /**
     * An empty IMSI reads as "-"; the field stays as set.
     */
    public String getImsi() {
        if (EmptyUtils.isEmpty(imsi)){
                return "-";
        }
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAlias() {
        if (EmptyUtils.isEmpty(alias)){
            return "-";
        }
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The combined reading is kept as a string, and an empty value shows as "-".
     */
    public String getConcentrationOfCh4() {
        if (EmptyUtils.isEmpty(concentrationOfCh4)){
            return "-";
        }
        return concentrationOfCh4;
    }

    public void setConcentrationOfCh4(String concentrationOfCh4) {
        this.concentrationOfCh4 = concentrationOfCh4;
    }

    public String getNetworkStatus() {
        if (EmptyUtils.isEmpty(networkStatus)){
            return "-";
        }
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    /**
     * Pressure values are returned as stored text, or "-" when empty; no unit or number conversion
     * is done.
     */
    public String getUpPressure() {
        if (EmptyUtils.isEmpty(upPressure)){
            return "-";
        }
        return upPressure;
    }

    public void setUpPressure(String upPressure) {
        this.upPressure = upPressure;
    }

    public String getDownPressure() {
        if (EmptyUtils.isEmpty(downPressure)){
            return "-";
        }
        return downPressure;
    }

    public void setDownPressure(String downPressure) {
        this.downPressure = downPressure;
    }
}
