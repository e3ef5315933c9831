/*
 * Fills item_pressure_monitor rows for monitoring devices with a labelled device number, install
 * address and install time. Every bind collapses the coordinate, company and section views.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.PressureMonitorEntity

class PressureAdapter(data: List<PressureMonitorEntity>?)
    : BaseQuickAdapter<PressureMonitorEntity, BaseViewHolder>(R.layout.item_pressure_monitor, data) {

    var type: String = ""
    override fun convert(helper: BaseViewHolder?, item: PressureMonitorEntity?) {
        helper?.setGone(R.id.tv_coordinate, false)?.setGone(R.id.tv_company, false)?.
                setGone(R.id.tv_section, false)

        helper?.setText(R.id.tv_eqname, "设备号：" + item?.deviceNo)
        helper?.setText(2131232041, "安装地址：" + item?.installAddress)
        helper?.setText(R.id.tv_create_time, "安装时间：" + item?.installTime)
        // The status text is written, but the same chained call sets tv_status to GONE, so the
        // text is never shown.
        helper?.setText(R.id.tv_status, item?.statue.toString())?.setGone(R.id.tv_status, false)

    }
}
