/*
 * Request body for a paged BJ query keyed by a gas user number and a meter id list. Paging and the
 * list start as empty objects, while gasUserNumber stays null until set.
 */
package com.jaldebex.huiranyun.http.requestobj;

import com.jaldebex.huiranyun.entity.PaginationBean;

import java.util.ArrayList;
import java.util.List;

public class GetBJRequestBean {

    private PaginationBean pagination;
    private String gasUserNumber;
    /**
     * Typed List<?>, so nothing but null can be added through getMeterIdList; callers supply ids
     * by passing a whole list to setMeterIdList.
     */
    private List<?> meterIdList;

    public GetBJRequestBean(){
        pagination = new PaginationBean();
        meterIdList = new ArrayList<>();
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public List<?> getMeterIdList() {
        return meterIdList;
    }

    public void setMeterIdList(List<?> meterIdList) {
        this.meterIdList = meterIdList;
    }


}
