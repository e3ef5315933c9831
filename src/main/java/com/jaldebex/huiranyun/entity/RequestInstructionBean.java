/*
 * Carries the filters of an instruction search together with its paging. Each filter is a String
 * that stays null when unset. setPage moves through the results. count has no setter, so through
 * this class's methods it keeps its initial 10.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * Instruction query form, passed on as an Intent extra and posted with fastjson (getters), one
 * page of 10 at a time.
 */
public class RequestInstructionBean implements Serializable {
    private String eqNo;
    private String commandType;
    private String commandStatus;
    /**
     * startTime and endTime are kept as text. Their order is not checked here.
     */
    private String startTime;
    private String endTime;
    /**
     * page starts at 1, so a fresh form asks for the first page without calling setPage. For the
     * next page, setPage(2) gives rows 11 to 20.
     */
    private int page = 1;
    private int count = 10;

    public String getEqNo() {
        return eqNo;
    }

    public void setEqNo(String eqNo) {
        this.eqNo = eqNo;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(String commandStatus) {
        this.commandStatus = commandStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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
}
