/*
 * Shows a regulator cabinet's details across two tabbed pages, both fed from intent extras.
 * initView reads the title, qrCode, regulatorDeviceId and operator extras, hands them to the pager
 * adapter, and links the ViewPager to the tab layout. Selecting the second page turns on a
 * right-hand title action, and selecting any other page clears it. Clicking that action opens
 * AddRunProtectRecordActivity with the year chosen in the second page's fragment and the device
 * id.
 */
package com.jaldebex.huiranyun.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.PressureChangeBoxVpAdapter
import com.jaldebex.huiranyun.fragment.PressureChangeDetailBoxFragment
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.pressure_change_box_detail_activity_layout.*

class PressureChangeBoxDetailActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mVPAdapter: PressureChangeBoxVpAdapter? = null
    private var title = ""
    private var qrCode = ""
    // Tab titles in page order; index 1 is the page whose selection enables the right-hand action.
    private val tabTitleList = arrayListOf("基本信息", "运行维护")
    private var regulatorDeviceId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pressure_change_box_detail_activity_layout)
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.right_container -> {
                Intent(this, AddRunProtectRecordActivity::class.java).run {
                    // Assumes fragment index 1 is a PressureChangeDetailBoxFragment; any other
                    // type there makes this cast throw.
                    putExtra("yearId", (mVPAdapter?.fragmentList?.get(1) as PressureChangeDetailBoxFragment).chooseYearId)
                    putExtra("regulatorDeviceId", regulatorDeviceId)
                    startActivity(this)
                }
            }
        }
    }

    override fun initView() {
        title = intent.getStringExtra("title") ?: ""
        qrCode = intent.getStringExtra("qrCode") ?: ""
        regulatorDeviceId = intent.getStringExtra("regulatorDeviceId") ?: ""
        val operator = intent.getStringExtra("operator") ?: ""
        // A blank device id shows a long toast and calls finish().
        if (regulatorDeviceId.isBlank()){
            ToastUtils.showLongSafe("调压柜信息有误")
            finish()
        }
        titleViewContraller = TitleViewContraller(pressure_change_box_detail_title, this)
        titleViewContraller?.setCenterTvText(title)?.setRightClick(this)?.setTextColor(R.color.white)?.setBackgroundColor(R.color.app_theme)
        mVPAdapter = PressureChangeBoxVpAdapter(regulatorDeviceId , tabTitleList, operator,qrCode,supportFragmentManager)
        pressure_change_box_detail_vp.adapter = mVPAdapter
        pressure_change_box_detail_vp.addOnPageChangeListener(this)
        pressure_change_box_detail_tab.setupWithViewPager(pressure_change_box_detail_vp)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Only page index 1 gets right-hand text and a click listener; other pages get empty text and
    // a null listener.
    override fun onPageSelected(position: Int) {
        if (position == 1) {
            titleViewContraller?.setRightTvText("新增维护记录")?.setRightClick(this)
        } else {
            titleViewContraller?.setRightTvText("")?.setRightClick(null)
        }
    }

    override fun initData() {
    }

}
