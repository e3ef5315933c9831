/*
 * Singleton success handler for the sub-company dictionary request that only logs the raw response
 * body with PLog.i, without parsing it.
 */
package com.jaldebex.huiranyun.activity

import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.logkit.PLog

//获取二级公司
object ManagerImplementArchivesActivity2GetSubCompanySuccessCallBack:NohttpStringRequestNew.SuccessCallBack {

    override fun callBack(body: String) {
        PLog.i(body)
    }
}
