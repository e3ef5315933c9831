/*
 * Pairs a BIAOJUrequestEntity of search criteria with a Pagination in one serializable search
 * object.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class BIAOJUsearchBean extends BaseEntity implements Serializable {

    /**
     * Starts as new Pagination(1, 10), so it is non-null unless a setter replaces it.
     */
    private Pagination pagination=new Pagination(1,10);

    private BIAOJUrequestEntity searchForm;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public BIAOJUrequestEntity getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(BIAOJUrequestEntity searchForm) {
        this.searchForm = searchForm;
    }
}
