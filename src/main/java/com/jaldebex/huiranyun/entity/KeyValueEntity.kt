/*
 * Row model for a multi-type list adapter, where itemType picks the row layout.
 */
package com.jaldebex.huiranyun.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class KeyValueEntity(var key: String? = "", var value: String? = "",
    val itemType: Int? = 0) : MultiItemEntity {

    override fun getItemType(): Int {
        // A null itemType throws NullPointerException here.
        return itemType!!
    }

    companion object {
        val keyValueItemType: Int = 0
        val textImgItemType: Int = 1
    }

}
