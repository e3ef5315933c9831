/*
 * Builds a bind-record query from a list of gas user numbers and a Pagination built with arguments
 * 1 and 10. Both are created up front, so a new instance holds an empty list rather than null.
 */
package com.jaldebex.huiranyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * [绑定记录请求]
 */
public class GasBindRequestBean {
    private List<String> gasUserNumberList = new ArrayList<>();
    private Pagination pagination = new Pagination(1, 10);

    public List<String> getGasUserNumberList() {
        return gasUserNumberList;
    }

    public void setGasUserNumberList(List<String> gasUserNumberList) {
        this.gasUserNumberList = gasUserNumberList;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
