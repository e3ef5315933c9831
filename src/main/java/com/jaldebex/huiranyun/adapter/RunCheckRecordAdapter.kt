/*
 * Shows run-check maintenance records as rows with a status, five pressure readings with a KPa
 * suffix, the maintenance date, the item description and the operator. All of these are set in one
 * chained BaseViewHolder call.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.RunCheckEntity
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils

class RunCheckRecordAdapter(datalist:MutableList<RunCheckEntity>):BaseQuickAdapter<RunCheckEntity,BaseViewHolder>(R.layout.run_protect_item_layout,datalist){
    override fun convert(helper: BaseViewHolder?, item: RunCheckEntity?) {
        // With a null holder or item, nothing is bound, so the row keeps whatever it showed
        // before.
        if (helper == null || item == null){
            return
        }
        helper.setText(R.id.record_status_tv,item.status)
                .setGone(R.id.record_status_tv,"待提交" == item.status)
                .setText(R.id.run_pressure_tv,"运行压力："+item.runingPressure+"KPa")
                .setText(R.id.cut_pressure_tv,"切断压力："+item.offPressure+"KPa")
                .setText(R.id.close_pressure_main_tv,"关闭压力(主路)："+item.mainClosePressure+"KPa")
                .setText(R.id.release_pressure_main_tv,"放散压力："+item.escapePressure+"KPa")
                .setText(R.id.run_pressure_simple_tv,"关闭压力(副路)："+item.secondClosePressure+"KPa")
                .setText(R.id.run_time_tv,"维护日期："+ UsefulMethodUtils.getDateToStringByFormat(item.maintenanceTime.toLong(), "yyyy-MM-dd"))
                .setText(R.id.protect_type_tv,"维护项目："+item.maintenanceItemDes)
                .setText(R.id.operator_tv,"维护人员："+item.operator)


    }
}
