/*
 * Binds pressure monitor detail readings to rows. Alarm fields stand in when the collection fields
 * are empty, and the status view appears only when some status text exists.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.PressureMonitorDetailEntity
import com.obvalin.pangpan.frame.utils.EmptyUtils

class PressureMonitorDetailAdapter(data: List<PressureMonitorDetailEntity>?)
    : BaseQuickAdapter<PressureMonitorDetailEntity, BaseViewHolder>(R.layout.item_pressure_monitor_detail, data) {
    override fun convert(helper: BaseViewHolder?, item: PressureMonitorDetailEntity?) {

        // When collectTime is empty, alarmTime is shown instead. A null result still prints as
        // 采集时间：null through the string template.
        val collectTime = if (EmptyUtils.isNotEmpty(item?.collectTime))item?.collectTime else item?.alarmTime
        val statue = if (EmptyUtils.isNotEmpty(item?.statue))item?.statue else item?.alarmType

        helper?.setText(R.id.tv_collect_time, "采集时间：$collectTime")
        helper?.setText(R.id.tv_pressure, "压力：" + item?.pressure)
        helper?.setText(R.id.tv_temperature, "温度：" + item?.temperature)
        helper?.setText(R.id.tv_buttery_power, "电池电量：" + item?.butteryPower)
        // statue falls back to alarmType. When both are empty, the status view is set to GONE.
        if (EmptyUtils.isNotEmpty(statue)){
            helper?.setText(R.id.tv_status, statue)
            helper?.setGone(R.id.tv_status, true)
        }else{
            helper?.setGone(R.id.tv_status, false)
        }

    }
}
