/*
 * Singleton success handler for the gas-company dictionary request that only logs the raw response
 * body with PLog.i, without parsing it.
 */
package com.jaldebex.huiranyun.activity

import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.logkit.PLog

//获取燃气公司信息
object ManagerImplementArchivesActivity2GetGasCompanySuccessCallBack  : NohttpStringRequestNew.SuccessCallBack {

    override fun callBack(body: String) {
        PLog.i(body)
    }
}
