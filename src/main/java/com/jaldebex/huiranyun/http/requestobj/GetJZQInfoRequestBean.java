/*
 * Request body for a paged JZQ info query, shaped like GetBJInfoRequestBean but with the generic
 * SearchFormBean. The PaginationBean and SearchFormBean exist from construction, so callers set
 * filter and page fields through the getters.
 */
package com.jaldebex.huiranyun.http.requestobj;

import com.jaldebex.huiranyun.entity.PaginationBean;
import com.jaldebex.huiranyun.entity.SearchFormBean;

import java.io.Serializable;

public class GetJZQInfoRequestBean implements Serializable {

    private PaginationBean pagination;
    private SearchFormBean searchForm;


    public GetJZQInfoRequestBean(){
        pagination = new PaginationBean();
        searchForm = new SearchFormBean();
    }


    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public SearchFormBean getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(SearchFormBean searchForm) {
        this.searchForm = searchForm;
    }
}
