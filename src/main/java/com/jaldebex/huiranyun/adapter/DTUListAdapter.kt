/*
 * Binds `DTUEntityNew` device records into list rows through `BaseQuickAdapter`, using one row
 * layout with fourteen text views, tv_1 to tv_14, and two log buttons. In `convert`, the adapter's
 * fixed type picks which filler runs. Each filler writes labelled Chinese text into the first
 * views it needs and hides the rest with `setGone`. Timestamps pass through `toLong` and then
 * `AppCons.getDateToString` with the argument "5" before display. Because type cannot change after
 * construction, every row in one adapter fills and hides the same views.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.DTUEntityNew

/**
 * `listData` is passed to the base adapter as its data, and every type uses the same
 * `dtu_list_item_layout`.
 */
class DTUListAdapter(
    val listData: MutableList<DTUEntityNew> = mutableListOf(),
    val type: Int       //0、6:DTU 1:脉冲 2:NB 3:GPRS 4:LORA 5:压力表
) : BaseQuickAdapter<DTUEntityNew, BaseViewHolder>(
    R.layout.dtu_list_item_layout,
    listData
) {
    /**
     * The base adapter calls this for each row it binds. It registers the two log buttons as
     * child-click targets before any text is filled, so clicks on them reach the adapter's
     * item-child-click listener whatever the type.
     */
    override fun convert(helper: BaseViewHolder?, item: DTUEntityNew?) {
        // A null holder ends the bind with nothing registered or filled.
        helper ?: return
        helper.addOnClickListener(R.id.check_current_log_tv)
        helper.addOnClickListener(R.id.check_log_tv)
        when (type) {
            0, 6 -> {
                setDTUItemUi(helper, item)
            }
            1 -> {
                setPulseItemUi(helper, item)
            }
            2 -> {
                setNBItemUi(helper, item)
            }
            3 -> {
                setGPRSItemUi(helper, item)
            }
            4 -> {
                setLORAItemUi(helper, item)
            }
            5 -> {
                setGasPressureMonitor(helper, item)
            }
        }

    }

    /**
     * Pressure-gauge rows use all fourteen views and hide none. A null item skips the whole block,
     * so the holder's views keep whatever they showed before.
     */
    private fun setGasPressureMonitor(baseViewHolder: BaseViewHolder, item: DTUEntityNew?) {
        item?.apply {
            baseViewHolder.setText(R.id.tv_1, "设备编号：$deviceNo")
            baseViewHolder.setText(R.id.tv_2, "设备描述：$des")
            baseViewHolder.setText(R.id.tv_3, "协议：$protocolDes")
            baseViewHolder.setText(R.id.tv_4, "IOT平台：$iotPlatformDes")
            baseViewHolder.setText(R.id.tv_5, "自醒上报时间：$reportTime")
            baseViewHolder.setText(R.id.tv_6, "上报周期：$reportPeriod")
            baseViewHolder.setText(R.id.tv_7, "主站IP地址：$ip")
            baseViewHolder.setText(R.id.tv_8, "SIM卡号：$simNo")
            baseViewHolder.setText(R.id.tv_9, "过压阀值：$upPressure")
            baseViewHolder.setText(R.id.tv_10, "欠压阀值：$downPressure")
            baseViewHolder.setText(R.id.tv_11, "燃气公司：$gasCompanyName")
            // Each timestamp is converted with `toLong` and formatted by `AppCons.getDateToString`
            // with "5". Here the create, update and sale times fill tv_12 to tv_14.
            baseViewHolder.setText(
                R.id.tv_12,
                "创建时间：${AppCons.getDateToString(createTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_13,
                "修改时间：${AppCons.getDateToString(updateTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_14,
                "销售时间：${AppCons.getDateToString(saleTime.toLong(), "5")}"
            )
        }
    }

    /**
     * LORA rows show the shortest set: device number, concentrator number, description, and the
     * create and update times, in tv_1 to tv_5. No protocol, sale time or gas company is shown.
     */
    private fun setLORAItemUi(baseViewHolder: BaseViewHolder, item: DTUEntityNew?) {
        item?.apply {
            baseViewHolder.setText(R.id.tv_1, "设备编号：$deviceNo")
            baseViewHolder.setText(R.id.tv_2, "集中器编号：$concentratorNo")
            baseViewHolder.setText(R.id.tv_3, "设备描述：$des")
            baseViewHolder.setText(
                R.id.tv_4,
                "创建时间：${AppCons.getDateToString(createTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_5,
                "修改时间：${AppCons.getDateToString(updateTime.toLong(), "5")}"
            )
            // `setGone` with false makes each view GONE, so tv_6 to tv_14 collapse and take no
            // space. Nothing in this adapter makes them visible again, so recycled rows stay
            // consistent only because all rows of one adapter hide the same views.
            baseViewHolder.setGone(R.id.tv_6, false)
            baseViewHolder.setGone(R.id.tv_7, false)
            baseViewHolder.setGone(R.id.tv_8, false)
            baseViewHolder.setGone(R.id.tv_9, false)
            baseViewHolder.setGone(R.id.tv_10, false)
            baseViewHolder.setGone(R.id.tv_11, false)
            baseViewHolder.setGone(R.id.tv_12, false)
            baseViewHolder.setGone(R.id.tv_13, false)
            baseViewHolder.setGone(R.id.tv_14, false)
        }
    }

    /**
     * GPRS rows fill tv_1 to tv_8 with device number, description, protocol, self-wake report
     * time, the three dates and the gas company. The order is the same as in the pulse and DTU
     * fillers.
     */
    private fun setGPRSItemUi(baseViewHolder: BaseViewHolder, item: DTUEntityNew?) {
        item?.apply {
            baseViewHolder.setText(R.id.tv_1, "设备编号：$deviceNo")
            baseViewHolder.setText(R.id.tv_2, "设备描述：$des")
            baseViewHolder.setText(R.id.tv_3, "协议：$protocolDes")
            baseViewHolder.setText(R.id.tv_4, "自醒上报时间：$reportTime")
            baseViewHolder.setText(
                R.id.tv_5,
                "创建时间：${AppCons.getDateToString(createTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_6,
                "修改时间：${AppCons.getDateToString(updateTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_7,
                "销售时间：${AppCons.getDateToString(saleTime.toLong(), "5")}"
            )
            baseViewHolder.setText(R.id.tv_8, "燃气公司：$gasCompanyName")
            // The remaining six views, tv_9 to tv_14, are hidden.
            baseViewHolder.setGone(R.id.tv_9, false)
            baseViewHolder.setGone(R.id.tv_10, false)
            baseViewHolder.setGone(R.id.tv_11, false)
            baseViewHolder.setGone(R.id.tv_12, false)
            baseViewHolder.setGone(R.id.tv_13, false)
            baseViewHolder.setGone(R.id.tv_14, false)
         }
    }

    /**
     * 脉冲    deviceNo(设备编号)、des（设备描述）、protocolDes(协议)
     */
    private fun setPulseItemUi(baseViewHolder: BaseViewHolder, item: DTUEntityNew?) {
        // Besides the three fields named above, the row also shows report time, the create, update
        // and sale times and the gas company, eight views in all.
        item?.apply {
            baseViewHolder.setText(R.id.tv_1, "设备编号：$deviceNo")
            baseViewHolder.setText(R.id.tv_2, "设备描述：$des")
            baseViewHolder.setText(R.id.tv_3, "协议：$protocolDes")
            baseViewHolder.setText(R.id.tv_4, "自醒上报时间：$reportTime")
            baseViewHolder.setText(
                R.id.tv_5,
                "创建时间：${AppCons.getDateToString(createTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_6,
                "修改时间：${AppCons.getDateToString(updateTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_7,
                "销售时间：${AppCons.getDateToString(saleTime.toLong(), "5")}"
            )
            baseViewHolder.setText(R.id.tv_8, "燃气公司：$gasCompanyName")
            // Hiding tv_9 to tv_14 matches the GPRS and DTU rows view for view.
            baseViewHolder.setGone(R.id.tv_9, false)
            baseViewHolder.setGone(R.id.tv_10, false)
            baseViewHolder.setGone(R.id.tv_11, false)
            baseViewHolder.setGone(R.id.tv_12, false)
            baseViewHolder.setGone(R.id.tv_13, false)
            baseViewHolder.setGone(R.id.tv_14, false)
        }
    }

    /**
     * NB   deviceNo(设备编号)、IMEI、des（设备描述）、protocolDes(协议)、iotPlatformDes(iot平台)
     * ip、simNo、simType、reportPeriod、reportTime、gasCompanyName、createTime
     */
    private fun setNBItemUi(baseViewHolder: BaseViewHolder, item: DTUEntityNew?) {
        // NB rows carry the most network detail: IMEI, IOT platform, master station IP, SIM number
        // and type, and report period, filling tv_1 to tv_12. Only the create time is shown, with
        // no update or sale time.
        item?.apply {
            baseViewHolder.setText(R.id.tv_1, "设备编号：$deviceNo")
            baseViewHolder.setText(R.id.tv_2, "IMEI号：$imei")
            baseViewHolder.setText(R.id.tv_3, "设备描述：$des")
            baseViewHolder.setText(R.id.tv_4, "协议：$protocolDes")
            baseViewHolder.setText(R.id.tv_5, "IOT平台：$iotPlatformDes")
            baseViewHolder.setText(R.id.tv_6, "主站IP地址：$ip")
            baseViewHolder.setText(R.id.tv_7, "SIM卡号：$simNo")
            baseViewHolder.setText(R.id.tv_8, "SIM卡类型：$simType")
            baseViewHolder.setText(R.id.tv_9, "上报周期：$reportPeriod")
            baseViewHolder.setText(R.id.tv_10, "自醒上报时间：$reportTime")
            baseViewHolder.setText(R.id.tv_11, "燃气公司：$gasCompanyName")
            baseViewHolder.setText(
                R.id.tv_12,
                "创建时间：${AppCons.getDateToString(createTime.toLong(), "5")}"
            )
            // Only tv_13 and tv_14 are hidden, so an NB row shows twelve lines.
            baseViewHolder.setGone(R.id.tv_13, false)
            baseViewHolder.setGone(R.id.tv_14, false)
        }

    }


    /**
     * DTU
     * deviceNo(设备编号)、des（设备描述）、protocolDes(协议)、
     * reportTime（自醒上报时间）、createTime（创建时间）、 saleTime（销售时间）、updateTime（更新时间）、gasCompanyName(燃气公司)
     */
    fun setDTUItemUi(baseViewHolder: BaseViewHolder, item: DTUEntityNew?) {
        // Used for types 0 and 6. It is not private, so code holding the adapter can call it
        // directly with any holder and item.
        item?.apply {
            baseViewHolder.setText(R.id.tv_1, "设备编号：$deviceNo")
            baseViewHolder.setText(R.id.tv_2, "设备描述：$des")
            baseViewHolder.setText(R.id.tv_3, "协议：$protocolDes")
            baseViewHolder.setText(R.id.tv_4, "自醒上报时间：$reportTime")
            baseViewHolder.setText(
                R.id.tv_5,
                "创建时间：${AppCons.getDateToString(createTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_6,
                "修改时间：${AppCons.getDateToString(updateTime.toLong(), "5")}"
            )
            baseViewHolder.setText(
                R.id.tv_7,
                "销售时间：${AppCons.getDateToString(saleTime.toLong(), "5")}"
            )
            baseViewHolder.setText(R.id.tv_8, "燃气公司：$gasCompanyName")
            // As in the other eight-view fillers, tv_9 to tv_14 are hidden.
            baseViewHolder.setGone(R.id.tv_9, false)
            baseViewHolder.setGone(R.id.tv_10, false)
            baseViewHolder.setGone(R.id.tv_11, false)
            baseViewHolder.setGone(R.id.tv_12, false)
            baseViewHolder.setGone(R.id.tv_13, false)
            baseViewHolder.setGone(R.id.tv_14, false)
        }
    }

}
