package com.jaldebex.huiranyun.activity;

/**
 * The pressure monitor's trend that system messages open (extras deviceId, deviceNo): the same
 * screen as GasUseTrendActivity, which draws 压力 and 温度 when no typeList is given.
 */
public class TrendActivity extends GasUseTrendActivity {
}
