/*
 * Pairs one page of archives with the total across all pages.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * One page of a section's implementation archives and the total count.
 */
public class ImplementGetBySectionIdRespnseBean extends BaseEntity {
    /**
     * total is set apart from dataList, so nothing keeps it consistent with the page size. It
     * stays 0 when never set.
     */
    private int total;
    /**
     * dataList stays null, not empty, until set.
     */
    private List<ImplementArchivesEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ImplementArchivesEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ImplementArchivesEntity> dataList) {
        this.dataList = dataList;
    }
}
