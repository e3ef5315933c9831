/*
 * Lists alarm devices in one row layout, showing name, current methane concentration and network
 * status for each DTUEntityNew item and leaving rows of any other class unbound.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.DTUEntityNew

class MyAlarmDeviceAdapter(data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.my_alarm_device_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        if (item is DTUEntityNew) {
            helper.setText(R.id.alarmDeviceNameTv, "报警器：" + item.alias)
            helper.setText(R.id.alarmDeviceMessage, "当前甲烷浓度 ：" + item.concentrationOfCh4)
            // networkStatus is shown as its raw toString text, with no label.
            helper.setText(R.id.alarmDeviceStatusTv, item.networkStatus.toString())
        }
    }
}
