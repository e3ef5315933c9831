/*
 * Singleton failure handler for the frame's NohttpStringRequest, not the New variant, that only
 * logs the error with PLog.i.
 */
package com.jaldebex.huiranyun.activity

import com.obvalin.pangpan.frame.http.NohttpStringRequest
import com.obvalin.pangpan.frame.logkit.PLog

object ManagerEditArchivesActivity2MeterNoFaileCallBack : NohttpStringRequest.FaileCallBack {

    override fun callBack(err: String?) {
        PLog.i(err)
    }
}
