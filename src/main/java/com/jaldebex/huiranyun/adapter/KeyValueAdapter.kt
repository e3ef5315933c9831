/*
 * Shows KeyValueEntity rows either as a key and value text pair or as a key with a QR code
 * generated from the value. BaseMultiItemQuickAdapter picks each row's layout from the item's
 * type, using the mapping registered in init.
 */
package com.jaldebex.huiranyun.adapter

import android.graphics.Bitmap
import android.widget.ImageView

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.KeyValueEntity

import java.io.ByteArrayOutputStream

class KeyValueAdapter(dataList: MutableList<KeyValueEntity>) : BaseMultiItemQuickAdapter<KeyValueEntity, BaseViewHolder>(dataList) {

    init {
        // Maps the two KeyValueEntity type constants to their row layouts.
        addItemType(KeyValueEntity.keyValueItemType, R.layout.key_value_item_layout)
        addItemType(KeyValueEntity.textImgItemType, R.layout.text_img_item_layout)
    }

    override fun convert(helper: BaseViewHolder?, item: KeyValueEntity?) {
        if (helper != null) {
            if (helper.itemViewType == KeyValueEntity.keyValueItemType) {
                helper.setText(R.id.key_tv, item?.key)
                helper.setText(R.id.value_tv, item?.value)
            } else if (helper.itemViewType == KeyValueEntity.textImgItemType) {
                helper.setText(R.id.img_key_tv, item?.key)
                // The QR bitmap is encoded synchronously on every bind, sized to 150 dp converted
                // to pixels for mContext.
                val bmp = QRCodeEncoder.syncEncodeQRCode(item?.value, BGAQRCodeUtil.dp2px(mContext, 150f))
                if (bmp != null) {
                    val baos = ByteArrayOutputStream()
                    // The bitmap is turned into PNG bytes so Glide can load it as a byte array
                    // into img_value_img. PNG is lossless, so the quality argument of 100 does not
                    // change the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bs = baos.toByteArray()
                    Glide.with(mContext).load(bs).into(helper.getView<ImageView>(R.id.img_value_img))
                }
            }
        }
    }
}
