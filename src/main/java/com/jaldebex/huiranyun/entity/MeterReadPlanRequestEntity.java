/*
 * Carries the filter values for a meter-reading plan query: plan id, description, type,
 * reading-cycle and charging-cycle ids, and address. It also carries paging state. The filter
 * strings start as null and are set one by one. The pagination object is created per instance and
 * has a getter but no setter.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class MeterReadPlanRequestEntity extends BaseEntity implements Serializable {

    private String planId;
    private String planDes;
    private String planTypeId;
    private String planCircleId;
    private String costCircleId;
    private String address;
    /**
     * This is built as new Pagination(1, 10) for every request. The field cannot be replaced after
     * construction, so every caller of getPagination on an instance gets this same object.
     */
    private Pagination pagination = new Pagination(1, 10);

    public Pagination getPagination() {
        return pagination;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanDes() {
        return planDes;
    }

    public void setPlanDes(String planDes) {
        this.planDes = planDes;
    }

    public String getPlanTypeId() {
        return planTypeId;
    }

    public void setPlanTypeId(String planTypeId) {
        this.planTypeId = planTypeId;
    }

    public String getPlanCircleId() {
        return planCircleId;
    }

    public void setPlanCircleId(String planCircleId) {
        this.planCircleId = planCircleId;
    }

    public String getCostCircleId() {
        return costCircleId;
    }

    public void setCostCircleId(String costCircleId) {
        this.costCircleId = costCircleId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
