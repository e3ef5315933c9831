/*
 * Shows an entry screen titled with the intent's name extra; the install option passes the type
 * extra to one of two screens, and the other option only shows a toast.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View
import com.jaldebex.huiranyun.R
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.activity_dtu_entrance.*

class DtuEntranceActivity : BaseActivity() {
    // Both fields start empty and are filled from intent extras in initView; name also picks the
    // install target.
    var name = ""
    var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dtu_entrance)
    }

    override fun processClick(view: View?) {
        when (view?.id) {
            R.id.llInstall -> {
                // Only an exact match of this fixed name opens PressureChangeBoxActivity; any
                // other name opens DtuSearchActivity.
                if (name == "调压设备") {
                    MyRouter(this, PressureChangeBoxActivity::class.java).putString("type", type).go()
                } else {
                    MyRouter(this, DtuSearchActivity::class.java).putString("type", type).go()
                }
            }
            R.id.llImplement -> {
                ToastUtils.showShort("功能开发中，敬请期待！")
            }
            else -> {
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // The !! throws if the launching intent lacks either extra, so callers must pass both name
        // and type.
        name = intent.getStringExtra("name")!!
        type = intent.getStringExtra("type")!!
        llImplement.setOnClickListener(this)
        llInstall.setOnClickListener(this)
        titleViewContraller = TitleViewContraller(title_dtu_entrance, this)
        titleViewContraller?.setCenterTvText(name)?.apply {
            setBackgroundColor(R.color.app_theme)
        }
    }
}
