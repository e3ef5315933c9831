/*
 * Singleton failure handler for the sub-company request that only logs the error text with PLog.i,
 * showing nothing to the user.
 */
package com.jaldebex.huiranyun.activity

import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.logkit.PLog

object ManagerImplementArchivesActivity2GetSubCompanyFaileCallBack : NohttpStringRequestNew.FaileCallBack {

    override fun callBack(err: String?) {
        PLog.i(err)
    }
}
