package com.jaldebex.huiranyun.entity;

/**
 * Paging of a request bean, starting at page 1 with 10 rows a page.
 */
public class PaginationBean extends Pagination {

    public PaginationBean() {
        // Starts at page 1 with 10 rows. The setters can still change both.
        super(1, 10);
    }
}
