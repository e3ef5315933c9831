/*
 * Binds each alarm record to an item_alram_data row, showing the methane concentration, the alarm
 * type text and a time to the minute.
 */
package com.jaldebex.huiranyun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.AlarmData

import java.text.SimpleDateFormat

class MyAlramDataAdapter(data: MutableList<AlarmData>) : BaseQuickAdapter<AlarmData, BaseViewHolder>(R.layout.item_alram_data, data) {
    override fun convert(helper: BaseViewHolder, item: AlarmData?) {
        helper.setText(R.id.name,item?.concentrationOfCh4)
        helper.setText(R.id.desc,item?.alarmTypeDes)
        // A null item or a null currentTm shows 不详. Otherwise currentTm is converted with toLong
        // and formatted as milliseconds.
        if(item?.currentTm==null){
            helper.setText(R.id.time,"不详")
        }else{
            helper.setText(R.id.time,SimpleDateFormat("yyyy-MM-dd HH:mm").format(item?.currentTm?.toLong()))
        }
    }
}
