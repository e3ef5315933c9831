/*
 * Singleton failure handler for a NohttpStringRequestNew request that shows the error text as a
 * long toast via showLongSafe.
 */
package com.jaldebex.huiranyun.activity

import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.utils.ToastUtils

object ManagerEditArchivesActivity2AddDeviceDictFaileCallBack : NohttpStringRequestNew.FaileCallBack {

    override fun callBack(err: String?) {
        ToastUtils.showLongSafe(err)
    }
}
