/*
 * Pages detail fragments in a FragmentPagerAdapter, with one PressureChangeDetailBoxFragment per
 * tab title. Every fragment gets the same regulator device id, operator and QR code.
 */
package com.jaldebex.huiranyun.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.jaldebex.huiranyun.fragment.PressureChangeDetailBoxFragment

class PressureChangeBoxVpAdapter(private val regulatorDeviceId:String,private val titleList: ArrayList<String> = arrayListOf(),
                                 private val operator: String,private val qrCode:String? = "", fm: FragmentManager):FragmentPagerAdapter(fm){


    /**
     * Filled once in init in title order, so index i pairs with titleList[i]. getItem and
     * getPageTitle rely on that alignment. An empty titleList gives zero pages.
     */
    val fragmentList = mutableListOf<Fragment>()

    init {
        // one detail page per title
        for (i in titleList)
            fragmentList.add(PressureChangeDetailBoxFragment.newInstance(i,regulatorDeviceId,operator,qrCode))
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int = titleList.size

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }
}
