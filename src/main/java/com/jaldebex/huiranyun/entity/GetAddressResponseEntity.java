/*
 * Holds an address lookup result: the address, the gas user's name and the meter numbers.
 */
package com.jaldebex.huiranyun.entity;

import java.util.ArrayList;
import java.util.List;

public class GetAddressResponseEntity extends BaseEntity {
    private String address;
    private String gasUserName;
    private List<String> meterNos;

    /**
     * Returns a new empty list when meterNos is null. That list is not stored, so items added to
     * it are not kept; call setMeterNos to store a list.
     */
    public List<String> getMeterNos() {
        return meterNos == null ? new ArrayList<>() : meterNos;
    }

    public void setMeterNos(List<String> meterNos) {
        this.meterNos = meterNos;
    }

    public String getGasUserName() {
        return gasUserName;
    }

    public void setGasUserName(String gasUserName) {
        this.gasUserName = gasUserName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
