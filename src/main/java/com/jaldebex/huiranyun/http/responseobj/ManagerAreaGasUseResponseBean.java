/*
 * Holds four gas-use figures as Strings rather than numbers, so they display exactly as given. A
 * caller that needs to compute with them must parse each one and handle null or non-numeric text.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;

/**
 * Gas use of the manager's area: last month, this month, yesterday and the daily average, as
 * text.
 */
public class ManagerAreaGasUseResponseBean extends BaseEntity {
    private String lastMonth;
    private String currentMonth;
    private String yesterday;
    /**
     * dayAvg is stored as given and is not derived here from the monthly or daily figures. It may
     * therefore disagree with them.
     */
    private String dayAvg;

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getDayAvg() {
        return dayAvg;
    }

    public void setDayAvg(String dayAvg) {
        this.dayAvg = dayAvg;
    }
}
