/*
 * Renders each PressureChangeBoxEntity as one list row. It joins the code and category, the
 * sub-company and management unit, the maintainer, the commissioning date, the model, the address
 * and the manufacturer into labelled text views through one chained setText call.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.PressureChangeBoxEntity
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils

class PressureChangeBoxAdapter(list: MutableList<PressureChangeBoxEntity>) : BaseQuickAdapter<PressureChangeBoxEntity, BaseViewHolder>(R.layout.pressure_change_box_list_item_layout, list) {

    override fun convert(helper: BaseViewHolder?, item: PressureChangeBoxEntity?) {
        // A null item skips binding entirely. A null helper stops the chain at its first safe
        // call.
        item?.let {
            helper?.setText(R.id.box_eq_name_and_type_name_tv, "${it.code} 【${it.categoryDes}】")
                    ?.setText(R.id.box_unit_name_tv, "${it.subCompanyName} • ${it.managementName}")
                    ?.setText(R.id.box_operator_tv, "维护人员：${it.manageUserName}")
                    ?.setText(R.id.box_running_time_tv, "投运时间：" + UsefulMethodUtils.getDateToStringByFormat(it.usingDate?.toLong()!!, "yyyy年MM月dd日"))
                    ?.setText(R.id.box_type_name_tv, "型号：${it.typeDes}")
                    ?.setText(R.id.box_address_tv, "安装地址：${it.installAddress}")
                    ?.setText(R.id.box_factory_name_tv, "厂家：${it.prodFactoryDes}")


        }
    }

}
