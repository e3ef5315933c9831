/*
 * Subclasses the base activity and overrides its click, view and data hooks, but sets no layout of
 * its own in this class.
 */
package com.jaldebex.huiranyun.activity

import android.view.View

import com.obvalin.pangpan.frame.base.BaseActivity

/**
 * @Description: 脉冲表搜索页面
 */
class PulseReaderSearchActivity : BaseActivity() {
    override fun processClick(v: View?) {
        TODO("not implemented")
    }

    override fun initView() {
        TODO("not implemented")
    }

    override fun initData() {
        TODO("not implemented")
    }
}
