/*
 * Binds rows of a loosely typed list into one of five row layouts, chosen once per adapter
 * instance through itemLayoutRes rather than per item. convert switches on that layout, checks
 * that each item is the entity class the layout expects, and writes labeled values into the row's
 * text views. Items of any other class are left unbound. For the meter-reading layout, the fixed
 * type field picks one of six helpers. Each helper reuses the same view ids as generic slots,
 * hides the ones its device kind does not use and fills the rest.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.CBJLEntity
import com.jaldebex.huiranyun.entity.InstructionNewEntity

/**
 * itemLayoutRes is handed to the base adapter as the single row layout and is also the branch key
 * in convert, so a layout with no branch yields rows with nothing bound. type only matters for
 * dtu_cbjl_list_item_layout. Because it is a val, every row of one adapter hides the same views,
 * so a recycled row never carries visibility set for another device kind.
 */
class GasLeakAlarmListAdapter(data: List<Any>,
                              val itemLayoutRes: Int = R.layout.gas_leak_alarm_item_layout, val type: Int? = 0)
    : BaseQuickAdapter<Any, BaseViewHolder>(itemLayoutRes, data) {

    /**
     * Called by the base adapter for each bound position; both parameters are nullable, so each
     * branch guards them before writing.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        when (itemLayoutRes) {
            R.layout.gas_leak_alarm_item_layout -> {
                // Checking helper, item and class together means a null or foreign item leaves the
                // row showing whatever the layout or a recycled row already holds.
                if (helper != null && item != null && item is InstructionNewEntity) {
                    helper.setText(R.id.alarm_type_tv, "报警类型：" + item.alarmTypeDes)

                    // The raw timestamp is converted to Long and formatted by
                    // AppCons.getDateToString with the same "5" format argument used for every
                    // date in this adapter.
                    helper.setText(R.id.alarm_time_tv, "报警时间：" + AppCons.getDateToString(item.currentTm.toLong(), "5"))
                }
            }

            R.layout.instruction_item_layout -> {
                // The click target is registered before the type check, so request_tv reports
                // clicks to the adapter's child-click listener even when the item is not an
                // InstructionNewEntity.
                helper?.addOnClickListener(R.id.request_tv)
                if (helper != null && item != null && item is InstructionNewEntity) {
                    helper.setText(R.id.function_code_tv, "功能码：" + item.functionCode)

                    helper.setText(R.id.request_way_tv, "发起对象：" + item.starter)

                    helper.setText(R.id.request_time_tv, "请求时间：" + AppCons.getDateToString(item.startTime.toLong(), "5"))

                    // The same request_tv that was made clickable above also shows item.type as
                    // its text.
                    helper.setText(R.id.request_tv, item.type)
                }
            }
            // Shows four outlets, each with pressure, temperature, standard cumulative flow and
            // standard instantaneous flow, numbered 1 to 4 to match the tv1 to tv4 view ids.
            R.layout.dtu_run_data_item_layout -> {
                if (helper != null && item != null && item is InstructionNewEntity) {
                    helper.setText(R.id.potency_tv, "浓度：" + item.concentration)
                    helper.setText(R.id.in_pressure_tv, "进口压力：" + item.inPressure)
                    helper.setText(R.id.out_pressure_tv1, "出口压力1：" + item.outPressure1)
                    helper.setText(R.id.out_pressure_tv2, "出口压力2：" + item.outPressure2)
                    helper.setText(R.id.out_pressure_tv3, "出口压力3：" + item.outPressure3)
                    helper.setText(R.id.out_pressure_tv4, "出口压力4：" + item.outPressure4)

                    helper.setText(R.id.out_temprature_tv1, "出口温度1：" + item.outTemperature1)
                    helper.setText(R.id.out_temprature_tv2, "出口温度2：" + item.outTemperature2)
                    helper.setText(R.id.out_temprature_tv3, "出口温度3：" + item.outTemperature3)
                    helper.setText(R.id.out_temprature_tv4, "出口温度4：" + item.outTemperature4)

                    helper.setText(R.id.out_standard_status_sum_tv1, "出口标况累计1：" + item.outStaTotalFlow1)
                    helper.setText(R.id.out_standard_status_sum_tv2, "出口标况累计2：" + item.outStaTotalFlow2)
                    helper.setText(R.id.out_standard_status_sum_tv3, "出口标况累计3：" + item.outStaTotalFlow3)
                    helper.setText(R.id.out_standard_status_sum_tv4, "出口标况累计4：" + item.outStaTotalFlow4)

                    helper.setText(R.id.out_standard_status_current_tv1, "出口标况瞬时1：" + item.outStaFlowRate1)
                    helper.setText(R.id.out_standard_status_current_tv2, "出口标况瞬时2：" + item.outStaFlowRate2)
                    helper.setText(R.id.out_standard_status_current_tv3, "出口标况瞬时3：" + item.outStaFlowRate3)
                    helper.setText(R.id.out_standard_status_current_tv4, "出口标况瞬时4：" + item.outStaFlowRate4)

                    helper.setText(R.id.pick_time_tv, "采集时间：" + AppCons.getDateToString(item.collectTime.toLong(), "5"))
                }
            }
            R.layout.pressure_monitor_run_data_item_layout -> {
                // `is` is false for null, so only helper needs the safe call here.
                if (item is InstructionNewEntity) {
                    helper?.setText(R.id.pressure_tv, "压力：" + item.pressure)

                    helper?.setText(R.id.environment_temperature_tv, "环境温度：" + item.envTemperature)

                    helper?.setText(
                            R.id.pick_time_tv,
                            "采集时间：" + AppCons.getDateToString(item.collectTime.toLong(), "5")
                    )
                }
            }
            R.layout.dtu_cbjl_list_item_layout -> {
                if (helper != null && item != null && item is CBJLEntity) {
                    // Types 0 and 6 share the DTU field set; a null type or any value outside 0 to
                    // 6 matches no branch and binds nothing.
                    when (this.type) {
                        0, 6 -> {
                            setDTUsscb(helper, item)
                        }

                        1 -> {
                            setPulseSscb(helper, item)
                        }
                        2 -> {
                            setNBsscb(helper, item)
                        }
                        3 -> {
                            setGPRSsscb(helper, item)
                        }
                        4 -> {
                            setLORAsscb(helper, item)
                        }
                        5 -> {
                            setPressureSscb(helper, item)
                        }
                    }
                }
            }

        }
    }

    /**
     * Hides no slot, so every view keeps the layout's own visibility. temperature_tv carries
     * working-condition cumulative flow here, and battery_type_tv holds two lines: ambient
     * temperature, then device temperature.
     */
    private fun setDTUsscb(helper: BaseViewHolder?, cbjlEntity: CBJLEntity) {
        helper!!.setText(R.id.cb_timer_tv, "采集时间：" + AppCons.getDateToString(cbjlEntity.currentTime.toLong(), "5"))
        helper.setText(R.id.pressure_tv, "压力：" + cbjlEntity.pressure)
        helper.setText(R.id.standard_current_tv, "标况瞬时：" + cbjlEntity.staFlowRate)
        helper.setText(R.id.gk_current_tv, "工况瞬时：" + cbjlEntity.workFlowRate)
        helper.setText(R.id.signal_status_tv, "信号强度：" + cbjlEntity.signalStrength)
        helper.setText(R.id.battery_voltage_tv, "电池电压：" + cbjlEntity.cellVoltage + "v")
        helper.setText(R.id.standard_status_sum_tv, "标况累计：" + cbjlEntity.staTotalFlow)
        helper.setText(R.id.disturb_standard_status_sum_tv, "受干扰标况累计：" + cbjlEntity.disTotalFlow)
        helper.setText(R.id.temperature_tv, "工况累计：" + cbjlEntity.workTotalFlow)

        helper.setText(R.id.battery_type_tv, "环境温度：" + cbjlEntity.envTemperature + "\n设备温度：" + cbjlEntity.deviceTemperature)
    }

    /**
     * In BaseViewHolder, setGone with false sets a view to GONE, so six slots disappear,
     * signal_status_tv among them. Signal strength moves to temperature_tv, and the latest reading
     * (suffixed m³) and battery voltage take the two cumulative-flow slots.
     */
    private fun setPulseSscb(helper: BaseViewHolder?, cbjlEntity: CBJLEntity) {
        helper!!.setGone(R.id.pressure_tv, false)
        helper.setGone(R.id.standard_current_tv, false)
        helper.setGone(R.id.gk_current_tv, false)
        helper.setGone(R.id.signal_status_tv, false)
        helper.setGone(R.id.battery_voltage_tv, false)
        helper.setGone(R.id.battery_type_tv, false)

        helper.setText(R.id.cb_timer_tv, "采集时间：" + AppCons.getDateToString(cbjlEntity.currentTime.toLong(), "5"))
        helper.setText(R.id.standard_status_sum_tv, "最近读数：" + cbjlEntity.currentValue + "m³")
        helper.setText(R.id.disturb_standard_status_sum_tv, "电池电压：" + cbjlEntity.cellVoltage + "v")
        helper.setText(R.id.temperature_tv, "信号强度：" + cbjlEntity.signalStrength)
    }

    /**
     * Hides five slots but keeps signal_status_tv for signal strength, while temperature_tv shows
     * valve status. setGPRSsscb and setLORAsscb have identical bodies, writing the same views from
     * the same fields.
     */
    private fun setNBsscb(helper: BaseViewHolder?, cbjlEntity: CBJLEntity) {
        helper!!.setGone(R.id.pressure_tv, false)
        helper.setGone(R.id.standard_current_tv, false)
        helper.setGone(R.id.gk_current_tv, false)
        helper.setGone(R.id.battery_voltage_tv, false)
        helper.setGone(R.id.battery_type_tv, false)

        helper.setText(R.id.signal_status_tv, "信号强度：" + cbjlEntity.signalStrength)
        helper.setText(R.id.cb_timer_tv, "采集时间：" + AppCons.getDateToString(cbjlEntity.currentTime.toLong(), "5"))
        helper.setText(R.id.standard_status_sum_tv, "最近读数：" + cbjlEntity.currentValue + "m³")
        helper.setText(R.id.disturb_standard_status_sum_tv, "电池电压：" + cbjlEntity.cellVoltage + "v")
        helper.setText(R.id.temperature_tv, "阀门状态：" + cbjlEntity.valveStatus)
    }

    private fun setGPRSsscb(helper: BaseViewHolder?, cbjlEntity: CBJLEntity) {
        helper!!.setGone(R.id.pressure_tv, false)
        helper.setGone(R.id.standard_current_tv, false)
        helper.setGone(R.id.gk_current_tv, false)
        helper.setGone(R.id.battery_voltage_tv, false)
        helper.setGone(R.id.battery_type_tv, false)
        helper.setText(R.id.signal_status_tv, "信号强度：" + cbjlEntity.signalStrength)
        helper.setText(R.id.cb_timer_tv, "采集时间：" + AppCons.getDateToString(cbjlEntity.currentTime.toLong(), "5"))
        helper.setText(R.id.standard_status_sum_tv, "最近读数：" + cbjlEntity.currentValue + "m³")
        helper.setText(R.id.disturb_standard_status_sum_tv, "电池电压：" + cbjlEntity.cellVoltage + "v")
        helper.setText(R.id.temperature_tv, "阀门状态：" + cbjlEntity.valveStatus)
    }

    private fun setLORAsscb(helper: BaseViewHolder?, cbjlEntity: CBJLEntity) {
        helper!!.setGone(R.id.pressure_tv, false)
        helper.setGone(R.id.standard_current_tv, false)
        helper.setGone(R.id.gk_current_tv, false)
        helper.setGone(R.id.battery_voltage_tv, false)
        helper.setGone(R.id.battery_type_tv, false)

        helper.setText(R.id.signal_status_tv, "信号强度：" + cbjlEntity.signalStrength)
        helper.setText(R.id.cb_timer_tv, "采集时间：" + AppCons.getDateToString(cbjlEntity.currentTime.toLong(), "5"))
        helper.setText(R.id.standard_status_sum_tv, "最近读数：" + cbjlEntity.currentValue + "m³")
        helper.setText(R.id.disturb_standard_status_sum_tv, "电池电压：" + cbjlEntity.cellVoltage + "v")
        helper.setText(R.id.temperature_tv, "阀门状态：" + cbjlEntity.valveStatus)
    }

    /**
     * Hides six slots, standard_status_sum_tv included, so no reading appears. signal_status_tv is
     * reused for pressure and temperature_tv for temperature, leaving collection time, pressure,
     * battery voltage and temperature visible.
     */
    private fun setPressureSscb(helper: BaseViewHolder?, cbjlEntity: CBJLEntity) {
        helper!!.setGone(R.id.pressure_tv, false)
        helper.setGone(R.id.standard_current_tv, false)
        helper.setGone(R.id.gk_current_tv, false)
        helper.setGone(R.id.battery_voltage_tv, false)
        helper.setGone(R.id.standard_status_sum_tv, false)
        helper.setGone(R.id.battery_type_tv, false)

        helper.setText(R.id.signal_status_tv, "压力：" + cbjlEntity.pressure)
        helper.setText(R.id.cb_timer_tv, "采集时间：" + AppCons.getDateToString(cbjlEntity.currentTime.toLong(), "5"))
        helper.setText(R.id.disturb_standard_status_sum_tv, "电池电压：" + cbjlEntity.cellVoltage + "v")
        helper.setText(R.id.temperature_tv, "温度：" + cbjlEntity.temperature)
    }
}
