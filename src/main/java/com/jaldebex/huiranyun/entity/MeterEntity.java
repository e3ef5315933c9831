/*
 * Associates a gas user number and a meter id, both starting as "", with a list of Float readings
 * that starts empty. setDataList keeps the reference to the list it is given, so later changes the
 * caller makes to that list show through getDataList.
 */
package com.jaldebex.huiranyun.entity;

import java.util.ArrayList;
import java.util.List;

public class MeterEntity {
    private String gasUserNumber = "";
    private String meterId = "";

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public String getMeterId() {
        return meterId;
    }

    public List<Float> getDataList() {
        return dataList;
    }

    public void setDataList(List<Float> dataList) {
        this.dataList = dataList;
    }

    public void setMeterId(String meterId) {
        this.meterId = meterId;
    }

    private List<Float> dataList = new ArrayList<>();

}
