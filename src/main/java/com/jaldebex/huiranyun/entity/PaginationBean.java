package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * Paging of a request bean, starting at page 1 with 10 rows a page. Sent by fastjson (getters) and
 * by Gson (field names), so fields and getters share the names page and count.
 */
public class PaginationBean implements Serializable {
    private int page = 1;
    private int count = 10;

    public PaginationBean() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
