/*
 * Request body for a paged gas-user query over a list of gas user numbers; the PaginationBean and
 * the list both exist from construction.
 */
package com.jaldebex.huiranyun.http.requestobj;

import com.jaldebex.huiranyun.entity.PaginationBean;

import java.util.ArrayList;
import java.util.List;

public class GetGasUserRequestBean {

    private PaginationBean pagination;

    private List<String> gasUserNumberList;

    public GetGasUserRequestBean(){
        pagination = new PaginationBean();
        gasUserNumberList = new ArrayList<>();
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the live list, so callers can add numbers to it directly instead of calling the
     * setter.
     */
    public List<String> getGasUserNumberList() {
        return gasUserNumberList;
    }

    public void setGasUserNumberList(List<String> gasUserNumberList) {
        this.gasUserNumberList = gasUserNumberList;
    }
}
