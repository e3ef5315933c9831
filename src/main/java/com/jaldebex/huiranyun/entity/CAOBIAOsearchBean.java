/*
 * Carries reading search criteria (a time range, a number and an id) together with a Pagination as
 * one serializable request object.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class CAOBIAOsearchBean extends BaseEntity implements Serializable {

    /**
     * The four criteria have no initializer and so are null until set, unlike the pagination field
     * below.
     */
    private String cdTimeStart;//搜索条件，抄表时间开始；
    private String cdTimeEnd;//搜索条件，抄表时间结束；
    private String no;//搜索条件，表号；
    private String id;//用户号；

    /**
     * Built as new Pagination(1, 10) so it is present by default; setPagination can replace it or
     * set it to null.
     */
    private Pagination pagination = new Pagination(1, 10);

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public String getCdTimeStart() {
        return cdTimeStart;
    }

    public void setCdTimeStart(String cdTimeStart) {
        this.cdTimeStart = cdTimeStart;
    }

    public String getCdTimeEnd() {
        return cdTimeEnd;
    }

    public void setCdTimeEnd(String cdTimeEnd) {
        this.cdTimeEnd = cdTimeEnd;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
