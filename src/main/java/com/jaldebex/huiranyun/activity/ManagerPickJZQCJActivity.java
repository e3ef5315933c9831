/*
 * Activity that only sets its layout in onCreate; initView, processClick and initData are empty,
 * so the screen adds no behaviour of its own.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.view.View;

import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;

public class ManagerPickJZQCJActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pick_jzqcj_layout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initData() {

    }
}
