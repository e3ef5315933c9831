/*
 * Holds one meter reading record under a user id, with float measurements, signal details, a
 * reading, a timestamp and device status. Most getters return stored values unchanged, but
 * currentValue comes back as a String. currentTime, cellVoltage and valveStatus fall back to a
 * fixed placeholder when EmptyUtils.isEmpty reports the stored value empty. Setters store their
 * arguments without checks, so the substitution happens only on read.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.io.Serializable;

/**
 * @Description: 日志  log表的对象实体类型  cbjl 抄表记录流水表 对象
 */
public class CBJLEntity extends BaseEntity implements Serializable {
    private String id;// 用户号，

    /**
     * currentTime :
     * signalStrength : 0
     * currentValue : 0
     * cellVoltage : 1
     * valveStatus : 0
     */

    private float envTemperature;//环境温度
    /**
     * The float fields default to 0.0f, so an unset measurement reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private float deviceTemperature;//仪表温度
    private float disTotalFlow;//脉冲表总用气量
    private float pressure;//压力
    /**
     * Kept as a long, unlike the float measurements around it, so it carries whole numbers only.
     */
    private long signalStrength;//信号强度
    private float staFlowRate;//标况流速
    private float staTotalFlow;//标况总量
    private float workFlowRate;//工况流速
    private float workTotalFlow;//工况总量
    /**
     * These radio fields are plain strings with no initializer, and they are returned exactly as
     * stored, null included.
     */
    private String rsrq;//信号质量：好
    private String rssi;//信号接收强度：优
    private String snr;//信杂比：往往受到环境的影响较大
    private String pci;//物理小区 ID 信息其它
    private String earfcn;//频点信，：表信息


    private long currentValue;//当前读数
    private String currentTime;//时间
    private float temperature;//温度


    private String cellVoltage;//电池电压
    private String valveStatus;//流量阀门状态状态 取的typecode： 0 关 1 开

    public float getEnvTemperature() {
        return envTemperature;
    }

    public void setEnvTemperature(float envTemperature) {
        this.envTemperature = envTemperature;
    }

    public float getDeviceTemperature() {
        return deviceTemperature;
    }

    public void setDeviceTemperature(float deviceTemperature) {
        this.deviceTemperature = deviceTemperature;
    }

    public float getDisTotalFlow() {
        return disTotalFlow;
    }

    public void setDisTotalFlow(float disTotalFlow) {
        this.disTotalFlow = disTotalFlow;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public long getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(long signalStrength) {
        this.signalStrength = signalStrength;
    }

    public float getStaFlowRate() {
        return staFlowRate;
    }

    public void setStaFlowRate(float staFlowRate) {
        this.staFlowRate = staFlowRate;
    }

    public float getStaTotalFlow() {
        return staTotalFlow;
    }

    public void setStaTotalFlow(float staTotalFlow) {
        this.staTotalFlow = staTotalFlow;
    }

    public float getWorkFlowRate() {
        return workFlowRate;
    }

    public void setWorkFlowRate(float workFlowRate) {
        this.workFlowRate = workFlowRate;
    }

    public float getWorkTotalFlow() {
        return workTotalFlow;
    }

    public void setWorkTotalFlow(float workTotalFlow) {
        this.workTotalFlow = workTotalFlow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Converts the stored long with + "": setCurrentValue(98) gives "98", and an untouched object
     * gives "0".
     */
    public String getCurrentValue() {
        return currentValue + "";
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Returns "0" instead of the stored text when EmptyUtils.isEmpty reports it empty; any other
     * stored value passes through unchanged.
     */
    public String getCurrentTime() {
        if (EmptyUtils.isEmpty(currentTime)) {
            return "0";
        } else {
            return currentTime;
        }
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Substitutes "-" for an empty stored voltage. The field itself keeps the empty value; only
     * this getter's result changes.
     */
    public String getCellVoltage() {
        if (EmptyUtils.isEmpty(cellVoltage)) {
            return "-";
        } else {
            return cellVoltage;
        }
    }

    public void setCellVoltage(String cellVoltage) {
        this.cellVoltage = cellVoltage;
    }

    /**
     * Uses the same "-" placeholder as getCellVoltage; otherwise it returns the stored code
     * without mapping its 0 or 1 meaning.
     */
    public String getValveStatus() {
        if (EmptyUtils.isEmpty(valveStatus)) {
            return "-";
        } else {
            return valveStatus;
        }
    }

    public void setValveStatus(String valveStatus) {
        this.valveStatus = valveStatus;
    }

    public String getRsrq() {
        return rsrq;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getSnr() {
        return snr;
    }

    public void setSnr(String snr) {
        this.snr = snr;
    }

    public String getPci() {
        return pci;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public String getEarfcn() {
        return earfcn;
    }

    public void setEarfcn(String earfcn) {
        this.earfcn = earfcn;
    }

    /**
     * temperature is separate from envTemperature and deviceTemperature; each has its own getter
     * and setter, and none is derived from another.
     */
    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
