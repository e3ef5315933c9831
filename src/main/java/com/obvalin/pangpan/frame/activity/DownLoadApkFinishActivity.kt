/*
 * Passes the path from the apkPath extra to UsefulMethodUtils.install, then finishes at once, so
 * this activity only relays its launch.
 */
package com.obvalin.pangpan.frame.activity

import android.os.Bundle
import android.view.View

import com.obvalin.pangpan.frame.R
import com.obvalin.pangpan.frame.base.BaseFrameActivity
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils

class DownLoadApkFinishActivity : BaseFrameActivity() {

    override fun initData() {

    }

    override fun processClick(view: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.down_loadfinish_activity)

        var apkPath = intent.getStringExtra("apkPath")
        UsefulMethodUtils.install(this, apkPath)
        // Finishing right after the install call keeps this screen out of the back stack.
        finish()
    }

    override fun initView() {
    }
}
