/*
 * Carries one string value per device category and inherits whatever BaseEntity supplies. Its
 * fields have no initialiser, so they start as null. Most getters return the placeholder "暂无" when
 * EmptyUtils.isEmpty reports the field empty. Three getters break that pattern: getMeter and
 * getConcentrator return the raw field, and getBkmepressuremeterter returns "". Several
 * near-identical names are separate fields with their own accessors, so a value written through
 * one spelling is not seen through another.
 */
package com.jaldebex.huiranyun.entity;

import com.obvalin.pangpan.frame.utils.EmptyUtils;

public class ManagerDeviceMangerBean extends BaseEntity {

    /**
     * None of these fields is initialised, so each is null until its setter runs. getMeter and
     * getConcentrator return that null directly.
     */
    private String dtu;
    private String meter;
    /**
     * This is separate from gasLeakAlarm. Both getters apply the same placeholder rule but read
     * different fields.
     */
    private String gasalarm;
    //无线物联网表
    private String noiotmeter;
    //无线表
    private String bkmeter;
    private String pressuremeter;
    /**
     * This is distinct from loraMeter, which is declared further down. getLorameter and
     * setLorameter use this field, while getLoraMeter and setLoraMeter use the other.
     */
    private String lorameter;
    private String flowermeter;
    //GPRS物联网表
    private String gprsiotmeter;
    private String regulateBox;
    private String regulateTank;

    private String concentrator;
    //气压监控器
    private String gasPressureMonitor;
    private String rtu;
    private String pulseReader;
    private String nbIotMeter;
    /**
     * This is a separate field from gprsiotmeter above, differing only in letter case.
     * getGprsIotMeter and getGprsiotmeter can therefore return different values.
     */
    private String gprsIotMeter;

    public String getGprsIotMeter() {
        // Worked example of the shared rule: if gprsIotMeter is "", this returns "暂无"; if it is
        // "12", it returns "12". The getter never writes the placeholder back into the field.
        if (EmptyUtils.isEmpty(gprsIotMeter)) {
            return "暂无";
        }
        return gprsIotMeter;
    }

    public void setGprsIotMeter(String gprsIotMeter) {
        this.gprsIotMeter = gprsIotMeter;
    }

    public String getNbIotMeter() {
        if (EmptyUtils.isEmpty(nbIotMeter)) {
            return "暂无";
        }
        return nbIotMeter;
    }

    public void setNbIotMeter(String nbIotMeter) {
        this.nbIotMeter = nbIotMeter;
    }

    public String getPulseReader() {
        if (EmptyUtils.isEmpty(pulseReader)) {
            return "暂无";
        }
        return pulseReader;
    }

    public void setPulseReader(String pulseReader) {
        this.pulseReader = pulseReader;
    }

    public String getGasPressureMonitor() {
        if (EmptyUtils.isEmpty(gasPressureMonitor)) {
            return "暂无";
        }
        return gasPressureMonitor;
    }

    public void setGasPressureMonitor(String gasPressureMonitor) {
        this.gasPressureMonitor = gasPressureMonitor;
    }

    public String getLoraMeter() {
        if (EmptyUtils.isEmpty(loraMeter)) {
            return "暂无";
        }
        return loraMeter;
    }

    public void setLoraMeter(String loraMeter) {
        this.loraMeter = loraMeter;
    }

    public String getRtu() {
        if (EmptyUtils.isEmpty(rtu)) {
            return "暂无";
        }
        return rtu;
    }

    public void setRtu(String rtu) {
        this.rtu = rtu;
    }

    //LORA表
    private String loraMeter;

    public String getGasLeakAlarm() {
        if (EmptyUtils.isEmpty(gasLeakAlarm)) {
            return "暂无";
        }
        return gasLeakAlarm;
    }

    public void setGasLeakAlarm(String gasLeakAlarm) {
        this.gasLeakAlarm = gasLeakAlarm;
    }

    /**
     * It is declared after its accessors, which Java allows, and like the other fields it starts
     * as null.
     */
    private String gasLeakAlarm;

    public String getRegulateBox() {
        if (EmptyUtils.isEmpty(regulateBox)) {
            return "暂无";
        }
        return regulateBox;
    }

    public void setRegulateBox(String regulateBox) {
        this.regulateBox = regulateBox;
    }

    public String getRegulateTank() {
        if (EmptyUtils.isEmpty(regulateTank)) {
            return "暂无";
        }
        return regulateTank;
    }

    public void setRegulateTank(String regulateTank) {
        this.regulateTank = regulateTank;
    }

    /**
     * It returns "" rather than "暂无" when bkmepressuremeterter is empty.
     */
    public String getBkmepressuremeterter() {
        if (EmptyUtils.isEmpty(bkmepressuremeterter)) {
            return "";
        }
        return bkmepressuremeterter;
    }

    public void setBkmepressuremeterter(String bkmepressuremeterter) {
        this.bkmepressuremeterter = bkmepressuremeterter;
    }

    private String bkmepressuremeterter;

    public String getConcentrator() {
        // There is no placeholder check here, so an unset concentrator reads back as null.
        return concentrator;
    }

    public void setConcentrator(String concentrator) {
        this.concentrator = concentrator;
    }

    public String getDtu() {
        if (EmptyUtils.isEmpty(dtu)) {
            return "暂无";
        }
        return dtu;
    }

    public void setDtu(String dtu) {
        this.dtu = dtu;
    }

    public String getMeter() {
        // Like getConcentrator, this skips the substitution: an unset meter returns null and an
        // empty one returns "".
        return meter;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getGasalarm() {
        if (EmptyUtils.isEmpty(gasalarm)) {
            return "暂无";
        }
        return gasalarm;
    }

    public void setGasalarm(String gasalarm) {
        this.gasalarm = gasalarm;
    }

    public String getNoiotmeter() {
        if (EmptyUtils.isEmpty(noiotmeter)) {
            return "暂无";
        }
        return noiotmeter;
    }

    public void setNoiotmeter(String noiotmeter) {
        this.noiotmeter = noiotmeter;
    }

    public String getBkmeter() {
        if (EmptyUtils.isEmpty(bkmeter)) {
            return "暂无";
        }
        return bkmeter;
    }

    public void setBkmeter(String bkmeter) {
        this.bkmeter = bkmeter;
    }

    public String getPressuremeter() {
        if (EmptyUtils.isEmpty(pressuremeter)) {
            return "暂无";
        }
        return pressuremeter;
    }

    public void setPressuremeter(String pressuremeter) {
        this.pressuremeter = pressuremeter;
    }

    public String getLorameter() {
        if (EmptyUtils.isEmpty(lorameter)) {
            return "暂无";
        }
        return lorameter;
    }

    public void setLorameter(String lorameter) {
        this.lorameter = lorameter;
    }

    public String getFlowermeter() {
        if (EmptyUtils.isEmpty(flowermeter)) {
            return "暂无";
        }
        return flowermeter;
    }

    public void setFlowermeter(String flowermeter) {
        this.flowermeter = flowermeter;
    }

    public String getGprsiotmeter() {
        if (EmptyUtils.isEmpty(gprsiotmeter)) {
            return "暂无";
        }
        return gprsiotmeter;
    }

    public void setGprsiotmeter(String gprsiotmeter) {
        this.gprsiotmeter = gprsiotmeter;
    }
}
