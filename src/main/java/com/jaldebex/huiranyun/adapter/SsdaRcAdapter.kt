/*
 * Shows image-and-name tiles in device_item_layout2 and loads each image through Glide.
 */
package com.jaldebex.huiranyun.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.ImageTextEntity

class SsdaRcAdapter(val dataList:MutableList<ImageTextEntity>):BaseQuickAdapter<ImageTextEntity,BaseViewHolder>(R.layout.device_item_layout2,dataList){
    override fun convert(helper: BaseViewHolder?, item: ImageTextEntity?) {
        // imgPath is converted to an Int, so Glide receives it as a resource id rather than as a
        // path or URL.
        Glide.with(mContext).load(item?.imgPath?.toInt()).into(helper?.getView<ImageView>(R.id.device_img))
        helper?.setText(R.id.device_name,item?.name)
    }

}
