package com.jaldebex.huiranyun.http

/**
 * 返回数据 Base 类
 */
class PressureBoxBaseResponse<T> {

    /* 返回响应码 */
    var code: Int = 0

    /* 响应内容 */
    var model: T? = null

    /* 返回列表 */
    var modelList: List<T> = arrayListOf()

    /* 数据总条数 */
    var total: Int = 0

    /* 请求消息Id */
    var transactionId = ""

    /* 信息描述 */
    var des: String? = ""

    /* 更新条数 */
    var changeCount: Int = 0


}
