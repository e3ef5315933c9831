/*
 * An activity that inflates the QR scan layout in onCreate after the base setup; the base
 * activity's click, view and data hooks are left empty.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View

import com.jaldebex.huiranyun.R
import com.obvalin.pangpan.frame.base.BaseActivity

/**
 * @Description: 二维码
 */
class QRActivity : BaseActivity() {
    override fun processClick(v: View?) {

    }

    override fun initView() {

    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qr_scan_activity)
    }
}
