/*
 * Wraps a DTU search for sending as a Pagination built with arguments 1 and 10 plus a
 * DTUSearchEntity of filters. Both are created with the instance, so neither getter returns null
 * unless a setter was given null.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * [DTU搜索实体]
 */
public class DTUsearchBean extends BaseEntity implements Serializable {
    private Pagination pagination = new Pagination(1, 10);
    private DTUSearchEntity searchForm = new DTUSearchEntity();

    public DTUSearchEntity getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(DTUSearchEntity searchForm) {
        this.searchForm = searchForm;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
