/*
 * Serializable holder of three public string fields describing an alarm, read and written directly
 * without accessors.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

/**
 * 报警信息
 */
public class AlarmData implements Serializable {
    public String alarmTypeDes;

    public String currentTm;

    public String concentrationOfCh4;
}
