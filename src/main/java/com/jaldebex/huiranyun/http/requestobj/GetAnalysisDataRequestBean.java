package com.jaldebex.huiranyun.http.requestobj;

import com.jaldebex.huiranyun.entity.MeterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gas analysis query: the meters to analyse and the date of the period. Posted with fastjson
 * (getters); meterList starts empty so callers can add to it.
 */
public class GetAnalysisDataRequestBean {
    /**
     * There is no setter, so add meters through getMeterList(). The list is never null.
     */
    private List<MeterEntity> meterList = new ArrayList<>();
    private String date;

    public List<MeterEntity> getMeterList() {
        return meterList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
