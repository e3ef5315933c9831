/*
 * An activity that only inflates the pressure trend detail layout in onCreate; the base activity's
 * click, view and data hooks are left empty.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View

import com.jaldebex.huiranyun.R
import com.obvalin.pangpan.frame.base.BaseActivity

class PressureMonitorDetailTrend : BaseActivity() {
    override fun processClick(v: View?) {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_detail_trend_layout)
    }
}
