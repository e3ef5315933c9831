/*
 * Holds the descriptive record of one device as text: identity and creation data, installation
 * details and device parameters. Every field starts as "", so a fresh instance returns "" rather
 * than null from each plain getter. Only four getters alter what they return: type and description
 * fall back to 暂无 ("none yet"), installState to 请选择 ("please select"), and mobileOperator to "",
 * each whenever EmptyUtils.isEmpty reports the stored text empty. Setters store whatever they
 * receive, null included, with no parsing or checks.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

/**
 * Unlike the instruction beans, this class extends no base class, so only its own fields take part
 * in serialization.
 */
public class JZQInfoEntitiy implements Serializable{
    /**
     * Setting any field to null makes its plain getter return null, since only four getters check
     * for empty text.
     */
    private String id = "";
    private String ccrNo = "";
    private String eqId = "";//工厂id
    private String createTime = "";//创建时间
    private String creater = "";//创建人
    private String factoryName = "";//安装地点 ---工厂名字
    private String type = "";//设备型号
    private String meterPlan = "";//表方案
    private String installState = "";//安装状态
    private String description = "";//描述
    //安装信息
    private String installAddress = "";//安装地址
    private String installLocation = "";//具体地点
    private String installDate = "";//安装日期 给 安装时间
    private String mobileOperator = "";//运营商
    private String simId = "";//SIM卡ID
    private String localStaticIP = "";//选填 本机静态IP 给 本地静态IP
    private String localPort = "";//选填 本机侦听码 传本地端口
    private String masterStation = "";//选填 主站地址 传主站服务器地址
    private String protocolCategory = "";//协议类别 给 协议分类
    //设备参数
    private String power = "";//功率
    private String ratedPower = "";//额定功率
    private String size = "";//尺寸
    private String workEnv = "";//工作环境
    private String communicateMode = "";//通信方式
    private String collectMode = "";//采集方式
    private String communicateRule = "";//通信规约
    private String networkingMode = "";//组网方式
    private String uploadMode = "";//上传方式
    private String downloadMode = "";//下载方式
    private String storageCapacity = "";//存储容量
    private String loadCapacity = "";//携带仪表容量 给 携带容量
    private String remark = "";//备注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEqId() {
        return eqId;
    }

    public void setEqId(String eqId) {
        this.eqId = eqId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getType() {
        // When EmptyUtils.isEmpty reports the type empty, 暂无 ("none yet") is shown; the stored
        // field itself is left as it is.
        if (EmptyUtils.isEmpty(type)){
            return "暂无";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMeterPlan() {
        return meterPlan;
    }

    public void setMeterPlan(String meterPlan) {
        this.meterPlan = meterPlan;
    }

    public String getInstallState() {
        // Empty install state reads as 请选择 ("please select"); any other value, known or not, comes
        // back unchanged.
        if (EmptyUtils.isEmpty(installState)){
            return "请选择";
        }
        return installState;
    }

    public void setInstallState(String installState) {
        this.installState = installState;
    }

    public String getDescription() {
        // Same 暂无 fallback as the type getter.
        if (EmptyUtils.isEmpty(description)){
            return "暂无";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstallAddress() {
        // Address, location and date are returned exactly as stored; an unset one reads as "" from
        // its initialiser.
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getMobileOperator() {
        // The fallback is "", so this only differs from returning the field when
        // EmptyUtils.isEmpty counts a value other than "" as empty.
        if (EmptyUtils.isEmpty(mobileOperator)){
            return "";
        }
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

    public String getLocalStaticIP() {
        // IP address and port stay strings; nothing here checks their format or range.
        return localStaticIP;
    }

    public void setLocalStaticIP(String localStaticIP) {
        this.localStaticIP = localStaticIP;
    }

    public String getLocalPort() {
        return localPort;
    }

    public void setLocalPort(String localPort) {
        this.localPort = localPort;
    }

    public String getMasterStation() {
        return masterStation;
    }

    public void setMasterStation(String masterStation) {
        this.masterStation = masterStation;
    }

    public String getProtocolCategory() {
        return protocolCategory;
    }

    public void setProtocolCategory(String protocolCategory) {
        this.protocolCategory = protocolCategory;
    }

    public String getPower() {
        // Power and the other device parameters are plain pass-through accessors with no fallback
        // text.
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getRatedPower() {
        return ratedPower;
    }

    public void setRatedPower(String ratedPower) {
        this.ratedPower = ratedPower;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWorkEnv() {
        return workEnv;
    }

    public void setWorkEnv(String workEnv) {
        this.workEnv = workEnv;
    }

    public String getCommunicateMode() {
        return communicateMode;
    }

    public void setCommunicateMode(String communicateMode) {
        this.communicateMode = communicateMode;
    }

    public String getCollectMode() {
        return collectMode;
    }

    public void setCollectMode(String collectMode) {
        this.collectMode = collectMode;
    }

    public String getCommunicateRule() {
        return communicateRule;
    }

    public void setCommunicateRule(String communicateRule) {
        this.communicateRule = communicateRule;
    }

    public String getNetworkingMode() {
        return networkingMode;
    }

    public void setNetworkingMode(String networkingMode) {
        this.networkingMode = networkingMode;
    }

    public String getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(String uploadMode) {
        this.uploadMode = uploadMode;
    }

    public String getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(String downloadMode) {
        this.downloadMode = downloadMode;
    }

    public String getStorageCapacity() {
        // Capacities are kept as text, so any units written into the stored string pass through
        // unchanged.
        return storageCapacity;
    }

    public void setStorageCapacity(String storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    public String getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(String loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCcrNo() {
        // ccrNo is declared second but its accessors sit at the end; like the rest it starts as
        // "".
        return ccrNo;
    }

    public void setCcrNo(String ccrNo) {
        this.ccrNo = ccrNo;
    }
}
