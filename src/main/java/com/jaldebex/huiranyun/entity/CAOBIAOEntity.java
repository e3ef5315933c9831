/*
 * Holds one meter reading record: flow totals and rates, environment values, device status and a
 * timestamp. The numeric flow fields are stored as long through setters that take long, while
 * their getters hand back the same value as a decimal String, so readers always get text. The
 * remaining fields are plain strings stored and returned unchanged.
 */
package com.jaldebex.huiranyun.entity;

/**
 * @Description: 日志  log表的对象实体类型  cbjl 抄表记录流水表 对象
 */
public class CAOBIAOEntity extends BaseEntity {
    /**
     * meterId :
     * standardTotalFlow : 0
     * workingTotalFlow : 0
     * interfereStandardTotalFlow : 0
     * temperature :
     * pressure :
     * standardFlowRate : 0
     * workingFlowRate : 0
     * signal : 0
     * voltage :
     * powertype : 0
     * vee :
     * currentTime :
     * currentValue : 0
     * valveState :
     * publishState :
     */

    private String meterId;//仪表编号
    /**
     * As a primitive long, this and the other flow fields start at 0, so their getters return "0"
     * before any setter runs.
     */
    private long standardTotalFlow;//标况总流量
    private long workingTotalFlow;//工况总流量
    private long interfereStandardTotalFlow;//干扰标况总流量
    private String temperature;//温度
    private String pressure;//压力
    private long standardFlowRate;//标况流速
    private long workingFlowRate;//工况流速
    private String signal;//信号
    private String voltage;
    private String powertype;//电量
    private String vee;//阀门状态
    private String currentTime;//时间
    private long currentValue;//当前读数：
    private String valveState;//流量阀门状态状态 取的typecode： 0  关 1  开
    private String publishState;//下发状态  取自typecode

    public String getMeterId() {
        return meterId;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    /**
     * Concatenation with "" converts the long; for example, after setStandardTotalFlow(12345) this
     * returns "12345", and a value of -7 returns "-7".
     */
    public String getStandardTotalFlow() {
        return standardTotalFlow + "";
    }

    public void setStandardTotalFlow(long standardTotalFlow) {
        this.standardTotalFlow = standardTotalFlow;
    }

    public String getWorkingTotalFlow() {
        return workingTotalFlow + "";
    }

    public void setWorkingTotalFlow(long workingTotalFlow) {
        this.workingTotalFlow = workingTotalFlow;
    }

    public String getInterfereStandardTotalFlow() {
        return interfereStandardTotalFlow + "";
    }

    public void setInterfereStandardTotalFlow(long interfereStandardTotalFlow) {
        this.interfereStandardTotalFlow = interfereStandardTotalFlow;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    /**
     * Uses the same long-to-String conversion as the totals above. No scaling or decimal point is
     * added, so any fixed-point meaning of the raw number stays with the caller.
     */
    public String getStandardFlowRate() {
        return standardFlowRate + "";
    }

    public void setStandardFlowRate(long standardFlowRate) {
        this.standardFlowRate = standardFlowRate;
    }

    public String getWorkingFlowRate() {
        return workingFlowRate + "";
    }

    public void setWorkingFlowRate(long workingFlowRate) {
        this.workingFlowRate = workingFlowRate;
    }

    /**
     * signal, voltage and the other String fields are null until set, since none has an
     * initializer.
     */
    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getPowertype() {
        return powertype;
    }

    public void setPowertype(String powertype) {
        this.powertype = powertype;
    }

    public String getVee() {
        return vee;
    }

    public void setVee(String vee) {
        this.vee = vee;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Converts currentValue like the flow getters do, so both setCurrentValue(0) and an untouched
     * object yield "0".
     */
    public String getCurrentValue() {
        return currentValue + "";
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Returns the stored code as is; the 0 and 1 meanings in the field comment are not mapped or
     * checked here.
     */
    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }
}
