package com.jaldebex.huiranyun.entity;

/**
 * Query of a section's implementation archives, one page of 10 at a time, optionally narrowed to a
 * gas-user number. Posted with fastjson (the frame's NohttpStringRequestNew), which reads the getters.
 */
public class ImplementGetBySectionIdRequestBean {
    private String sectionId;
    private String gasUserNumber;
    /**
     * Pages count from 1, so the first request needs no setPage call.
     */
    private int page = 1;
    /**
     * count has no setter, so every request asks for 10 rows. fastjson sends it through
     * getCount().
     */
    private int count = 10;

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setGasUserNumber(String gasUserNumber) {
        this.gasUserNumber = gasUserNumber;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getGasUserNumber() {
        return gasUserNumber;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }
}
