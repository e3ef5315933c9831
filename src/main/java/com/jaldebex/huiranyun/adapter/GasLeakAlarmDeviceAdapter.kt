/*
 * Binds list rows for several screens through one adapter: the layout resource given at
 * construction picks which branch of convert runs, and each branch fills views only when the item
 * is the matching entity type. Gas leak rows show device identifiers and latest alarm data, box
 * rows show installation details, detail rows look up a type name in dictlist and show three
 * action buttons only for two category codes, and message rows show title, text and date. The
 * caller sets dictlist, dtuCode and pressureMonitorCode, and these should be in place before rows
 * bind.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.jaldebex.huiranyun.entity.DictEntity
import com.jaldebex.huiranyun.entity.PressureChangeBoxEntity
import com.jaldebex.huiranyun.entity.SystemMessageEntity

/**
 * itemLayoutRes is force-unwrapped for the base adapter, so passing null fails at construction.
 * One instance renders only one row kind, since the layout never changes per item.
 */
class GasLeakAlarmDeviceAdapter(val listData: List<Any>? = ArrayList(), val itemLayoutRes: Int? = R.layout.gas_leak_alarm_device_item_layout
, var dictlist: List<DictEntity>? = ArrayList()) :
        BaseQuickAdapter<Any, BaseViewHolder>(itemLayoutRes!!, listData) {

    /**
     * Category code compared in the detail layout. Together with pressureMonitorCode it decides
     * whether the action buttons show.
     */
    var dtuCode = ""
    var pressureMonitorCode = ""
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        helper?.let {
            // A layout not listed here leaves the row unbound, and so does an item whose type does
            // not match its branch.
            when (itemLayoutRes) {
                R.layout.gas_leak_alarm_device_item_layout -> {
                    //泄露告警
                    if (item is DTUEntityNew) {
                        // Registered child clicks reach the adapter's item-child click listener,
                        // where the caller tells the buttons apart by view id.
                        helper.addOnClickListener(R.id.check_alarm_tv)
                        helper.addOnClickListener(R.id.check_log_tv)
                        helper.setText(R.id.device_imei_num_tv, "IMEI号：${item.imei}")
                        helper.setText(R.id.device_imsi_num_tv, "IMSI号：${item.imsi}")
                        helper.setText(R.id.device_status_tv, "在线状态：${item.currentNetworkStatus}")
                        // A null lastAlarmTime falls back to 0 before formatting, so the row still
                        // shows a date.
                        helper.setText(R.id.last_alarm_time_tv, "最近报警时间：${AppCons.getDateToString(item.lastAlarmTime?.toLong()?: 0L,"5")}")
                        helper.setText(R.id.alarm_data_tv, "最近甲烷浓度：${item.lastData}")
                    }
                }
                R.layout.tyx_item_layout -> {
                    if (item is PressureChangeBoxEntity) {
                        helper.setText(R.id.box_code_tv, "设备号："+item.code)
                        helper.setText(R.id.pro_com_tv, "生产厂商："+item.prodFactoryDes)
                        helper.setText(R.id.com_des_tv, "分公司："+item.subCompanyName)
                        helper.setText(R.id.station_des_tv, "管理站："+item.managementName)
                        helper.setText(R.id.tuyun_user_tv, "维护人员："+item.manageUserName)
                        helper.setText(R.id.tuyun_address_tv, "安装地址："+item.installAddress)
                        // usingDate has no fallback here, unlike the other date fields.
                        helper.setText(R.id.tuyun_date_tv, "投运时间："+ AppCons.getDateToString(item.usingDate.toLong(),"5"))
                    }
                }
                R.layout.tyx_detail_item_layout -> {
                    //详情
                    if (item is PressureChangeBoxEntity) {
                        helper.addOnClickListener(R.id.check_alarm_tv)
                        helper.addOnClickListener(R.id.check_run_data_tv)
                        helper.addOnClickListener(R.id.check_trend_tv)
                        helper.setText(R.id.device_code_tv, "设备号："+item.deviceCode)
                        var type = "-"
                        // The loop has no break, so if several entries share the code the last one
                        // wins. With no match the label stays "-".
                        dictlist?.forEach {
                            if (it.code == item.categoryCode){
                                type = it.des
                            }
                        }
                        helper.setText(R.id.device_type_tv, "设备类型："+type)
                        helper.setText(R.id.description_tv, "设备描述："+item.des)
                        // For example, a category equal to dtuCode skips this branch and shows all
                        // three buttons. A category matching neither code hides them.
                        if (item.categoryCode != dtuCode && item.categoryCode!= pressureMonitorCode){
                            //只有DTU和压力监测类型的设备才显示这些按钮
                            helper.setGone(R.id.check_alarm_tv,false)
                            helper.setGone(R.id.check_run_data_tv,false)
                            helper.setGone(R.id.check_trend_tv,false)
                        } else{
                            // The visible state is set again because row views are recycled and
                            // may still carry the previous row's hidden state.
                            helper.setGone(R.id.check_alarm_tv,true)
                            helper.setGone(R.id.check_run_data_tv,true)
                            helper.setGone(R.id.check_trend_tv,true)
                        }
                    }
                }
                R.layout.message_item_layout -> {
                    if (item is SystemMessageEntity) {
                        helper.setText(R.id.title_tv, item.title)
                        helper.setText(R.id.message_des_tv, item.msg)
                        // A null createTime becomes "0" before parsing. A non-numeric string would
                        // still throw NumberFormatException.
                        helper.setText(R.id.message_date_tv, "发布日期：${AppCons.getDateToString((item.createTime ?: "0").toLong() , "5")}")
                    }
                }
            }
        }

    }
}
