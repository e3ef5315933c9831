package com.jaldebex.huiranyun.activity;

/**
 * 创建任务 of the old meter-reading flow: loads the plan's meters into a collector box over
 * Bluetooth as the new flow's MeterReadingCreateActivity does (extra "planId", a String).
 */
public class ManagerCreateTaskActivity extends MeterReadingCreateActivity {
}
