/*
 * Holds four plan totals as strings that start as null: users, meters, meters read and meters
 * unread. Nothing here computes these values or checks them against each other. So completedCount
 * plus inCompletedCount equals meterCount only if whoever supplies the values keeps it that way.
 * The class is Serializable, and all of its fields are Strings.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class MeterPlanCount implements Serializable {
    /**
     * userCount// 总户数
     * meterCount// 总表数
     * completedCount// 已抄表
     * inCompletedCount// 未抄表
     */

    private String userCount;


    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getMeterCount() {
        return meterCount;
    }

    public void setMeterCount(String meterCount) {
        this.meterCount = meterCount;
    }

    public String getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(String completedCount) {
        this.completedCount = completedCount;
    }

    public String getInCompletedCount() {
        return inCompletedCount;
    }

    public void setInCompletedCount(String inCompletedCount) {
        this.inCompletedCount = inCompletedCount;
    }

    private String meterCount;
    private String completedCount;
    private String inCompletedCount;

}
