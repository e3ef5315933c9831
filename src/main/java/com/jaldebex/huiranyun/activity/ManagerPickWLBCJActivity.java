/*
 * Shows the IoT-meter collection screen with only a themed title bar. It loads its layout and sets
 * the title, with no data loading or click handling.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.view.View;

import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/***
 * 物联表采集
 */
public class ManagerPickWLBCJActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pick_wlbcj_layout);
    }

    @Override
    protected void initView() {
        // The title bar uses the app theme colour, white text, an empty left label, and the title
        // "物联表采集".
        titleViewContraller = new TitleViewContraller(F(R.id.manager_pick_wlbcj_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("物联表采集")
                .setLeftTvText("")
                .setTextColor(R.color.white);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }
}
