/*
 * Carries a permission request result, with names and grant states paired by index. It offers
 * checks for a full grant and for the list of denied names.
 */
package com.obvalin.pangpan.frame.event

import android.content.pm.PackageManager

/**
 * 动态权限回调
 */

class PermissionEvent constructor(var permissionArr: Array<String>, var state: IntArray) {
    var tag: String = ""


    fun isAllPermissionGranted(): Boolean {
        // An empty state array counts as all granted.
        return !state.any { it != PackageManager.PERMISSION_GRANTED }
    }

    /**
     * 被拒绝的权限
     */
    fun deniedPermissionArray(): Array<String> {
        var list = ArrayList<String>()
        // Indexes permissionArr by state's indices, so permissionArr must be at least as long as
        // state.
        for (i in state.indices) {
            when (state[i]) {
                PackageManager.PERMISSION_DENIED -> {
                    list.add(permissionArr[i])
                }
            }
        }

        return list.toTypedArray()
    }
}
