package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * Paging of a search request: page number (from 1) and page size. Sent by fastjson (getters) and
 * by Gson (field names), so fields and getters share the names page and count.
 */
public class Pagination implements Serializable {
    private int page;
    private int count;

    /**
     * Used for deserialisation. It leaves page and count at 0, so set both before sending.
     */
    public Pagination() {
    }

    public Pagination(int page, int count) {
        this.page = page;
        this.count = count;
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
