/*
 * Singleton failure handler for a NohttpStringRequestNew request that only logs the error text
 * with PLog.i, showing nothing to the user.
 */
package com.jaldebex.huiranyun.activity

import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.logkit.PLog

object ManagerEditArchivesActivity2GasSecCompanyFaileCallBack : NohttpStringRequestNew.FaileCallBack {

    override fun callBack(err: String?) {
        PLog.i(err)
    }
}
