package com.jaldebex.huiranyun.activity;

/** 单表管理 of one meter of the ledger (extra "bjInfo") over the device chosen in BleConnectActivity. */
public class MeterDetailManageActivity extends BleToolActivity {

    /**
     * Only the title differs; everything else comes from BleToolActivity.
     */
    @Override
    protected String title() {
        return "单表管理";
    }
}
