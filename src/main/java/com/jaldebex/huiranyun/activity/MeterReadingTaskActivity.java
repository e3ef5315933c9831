package com.jaldebex.huiranyun.activity;

/**
 * 抄表任务 of the old meter-reading flow: the same plans, reading over Bluetooth and upload as the
 * new flow's MeterReadingTaskActivity2.
 */
public class MeterReadingTaskActivity extends MeterReadingTaskActivity2 {
}
