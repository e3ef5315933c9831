/*
 * Request body for a paged BJ info query: a PaginationBean for paging and a BJSearchFormBean for
 * filters, both created in the constructor so callers can fill them through the getters.
 */
package com.jaldebex.huiranyun.http.requestobj;

import com.jaldebex.huiranyun.entity.BJSearchFormBean;
import com.jaldebex.huiranyun.entity.PaginationBean;

import java.io.Serializable;

public class GetBJInfoRequestBean implements Serializable{

    private PaginationBean pagination;
    private BJSearchFormBean searchForm;

    /**
     * Both nested beans are non-null after construction; only the setters can replace them.
     */
    public GetBJInfoRequestBean(){
        pagination = new PaginationBean();
        searchForm = new BJSearchFormBean();
    }


    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public BJSearchFormBean getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(BJSearchFormBean searchForm) {
        this.searchForm = searchForm;
    }
}
