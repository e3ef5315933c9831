/*
 * Shows one system message looked up by the id passed in the intent, and lets the user jump from
 * it to the device page it refers to. initView reads "msgId" and initData runs getMessageDetail,
 * which GETs a one-record list, stores the first result in entity and fills the views through
 * setUi. A click on goto_module_tv hands entity's targetType and targetId to getBiaoJuInfoRequest.
 * That method maps the type code to an endpoint, a target screen and the requestType flag, then
 * POSTs a search. Its success callback parses the reply according to requestType and opens the
 * chosen screen with extras built from the first returned record.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View

import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.PressureMonitorRequestBean
import com.jaldebex.huiranyun.entity.PressureMonitorResponseEntity
import com.jaldebex.huiranyun.entity.SystemMessageEntity
import com.jaldebex.huiranyun.http.ResponseBody
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse
import com.jaldebex.huiranyun.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.NohttpStringRequest
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod
import kotlinx.android.synthetic.main.system_message_detail_activity_layout.*

import java.io.Serializable

/**
 * Handles its own clicks through View.OnClickListener; processClick does the branching on the
 * clicked view.
 */
class SystemMessageDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled in initView from the intent extra; getMessageDetail sends it as equal_androidMsgId,
     * so initView must have run before initData.
     */
    var msgId: String = ""
    /**
     * Stays null until getMessageDetail gets at least one record, so a click that arrives earlier
     * does nothing.
     */
    private var entity: SystemMessageEntity? = null
    /**
     * "0" selects the meter parser (BIAOJUResponse) and "1" the pressure parser
     * (PressureMonitorResponseEntity). The 1206xx and 1207xx cases of getBiaoJuInfoRequest set it
     * to "1", and its success callback reads it.
     */
    private var requestType = "0" // 0 表具接口 1 压力监测


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used below (goto_module_tv, message_title_tv and the rest)
        // resolve against this layout, so it must be set first.
        setContentView(R.layout.system_message_detail_activity_layout)

    }

    override fun processClick(view: View?) {
        when (view) {
            // Compares by identity with the synthetic view, so only the jump button does anything
            // here.
            goto_module_tv -> {
                // A null targetType or targetId becomes an empty string. An empty type matches no
                // case in getBiaoJuInfoRequest's when, so jumpClass stays null and urlStr stays
                // empty.
                entity?.let {
                    getBiaoJuInfoRequest(it.targetType ?: "", it.targetId ?: "")
                }

            }
        }
    }

    override fun initView() {
        // The title bar is found inside R.id.title_container and shows a fixed centre caption.
        titleViewContraller =
            TitleViewContraller(findViewById<View>(R.id.title_container), this)
        titleViewContraller.setCenterTvText("消息详情")
        // A missing extra gives an empty id rather than null, so the query map never holds a null
        // value.
        msgId = intent.getStringExtra("msgId") ?: ""
        // Passes this activity as the listener, so the click ends up in processClick.
        goto_module_tv.setOnClickListener(this)
    }

    override fun initData() {
        // Starts the single network load for this screen; nothing else is fetched until the user
        // taps the jump button.
        getMessageDetail()
    }

    private fun getMessageDetail() {
        // The dialog is dismissed in both the error and the success callback, so it never stays up
        // after the request ends.
        showProgressDialogNew()

        // Sent as query parameters of the GET below; the keys follow an operator_field pattern
        // (equal_, like_, greaterthanorequal_, lessthan_).
        val params = HashMap<String, Any>()

        // Asks for a list with data and total, page 1 holding one record, since only the first
        // result is used.
        params["show"] = "list"
        params["show_data"] = true
        params["show_total"] = true
        // Page and count are given as different value types (Int and String); the helper is left
        // to serialise both.
        params["page"] = 1
        params["count"] = "1"
        // msgId is the only filter with a value; the other filter keys below are sent empty.
        params["equal_androidMsgId"] = msgId
        params["equal_protocolId"] = ""
        params["equal_iotPlatformCode"] = ""
        params["like_title"] = ""
        params["like_msg"] = ""
        params["greaterthanorequal_createTime"] = ""
        params["lessthan_createTime"] = ""


        // The user token goes in a "token" header here, while getBiaoJuInfoRequest sends the same
        // token as "Authorization".
        OkHttpHelper.getInstance()
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequestWithUrl(
                "http://iot-platform.example:3101/user-service/",
                "user-notes",
                params,
                object : HttpCallback {
                    // On failure only the dialog is closed, with no message shown, and entity
                    // stays as it was.
                    override fun error(error: String?) {
                        dismissProgressDialogNew()
                    }

                    override fun success(responce: String?) {
                        dismissProgressDialogNew()
                        // The reply is parsed into a SystemMessageEntity whose modelList carries
                        // the matched records.
                        val systemMessageListEntity =
                            AppCons.getResponseEntity(
                                responce,
                                SystemMessageEntity::class.java
                            )
                        // Yields 0 when parsing returned null or modelList is null, otherwise the
                        // list size. For example, a list of one record gives count 1 and the
                        // branch below takes element 0.
                        val count = if (systemMessageListEntity == null) {
                            // 数据为空
                            0
                        } else {
                            systemMessageListEntity.modelList?.let {
                                it.size
                            } ?: 0
                        }
                        if (count > 0) {
                            // Only the first record is kept, even if the server returned more.
                            entity = systemMessageListEntity.modelList.get(0) as SystemMessageEntity
                            entity?.let {
                                setUi(it)
                            }

                        } else {
                            // Shown for an empty or unparsable reply; entity is left null, so the
                            // jump button does nothing.
                            ToastUtils.showLongSafe("消息不存在")
                        }

                    }
                })
    }

    /**
     * Accepts null and then leaves the views unchanged.
     */
    private fun setUi(model: SystemMessageEntity?) {
        model?.let { item ->
            message_title_tv.setText(item.title)
            message_content_tv.setText(item.msg)
            // A null createTime is treated as "0", so it is formatted as time 0. A non-numeric
            // string makes toLong throw NumberFormatException.
            time_tv.setText(AppCons.getDateToString((item.createTime ?: "0").toLong(), "5"))
            // Only the exact string "0" hides the jump button; any other value, including null,
            // shows it.
            goto_module_tv.visibility = if (item.targetType == "0") {
                View.GONE
            } else {
                View.VISIBLE
            }

        }
    }

    /**
     * 根据表具编号查询表具
     */
    private fun getBiaoJuInfoRequest(type: String, id: String) {
        // Both stay at their initial values when the type matches no case below.
        var jumpClass: Class<*>? = null
        var urlStr = ""
        // In the 1201xx to 1205xx codes, the last two digits choose the screen and the middle pair
        // chooses the endpoint. For example, "120302" maps to getgprsiotmeter and
        // ALLCAOBIAOActivity, while "120301" maps to the same endpoint and
        // PickGasAnalysisActivity.
        when (type) {
            "120101" -> {
                //lora物联网表
                jumpClass = PickGasAnalysisActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getlorameter"
            }
            "120201" -> {
                // dtu;
                jumpClass = PickGasAnalysisActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getdtumeter"
            }
            "120301" -> {
                // gprs
                jumpClass = PickGasAnalysisActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getgprsiotmeter"
            }
            "120401" -> {
                //nb
                jumpClass = PickGasAnalysisActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getnbiotmeter"
            }
            "120501" -> {
                // bk
                jumpClass = PickGasAnalysisActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getbkmeter"
            }
            "120102" -> {
                //lora物联网表
                jumpClass = ALLCAOBIAOActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getlorameter"
            }
            "120202" -> {
                // dtu;
                jumpClass = ALLCAOBIAOActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getdtumeter"
            }
            "120302" -> {
                // gprs
                jumpClass = ALLCAOBIAOActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getgprsiotmeter"
            }
            "120402" -> {
                //nb
                jumpClass = ALLCAOBIAOActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getnbiotmeter"
            }
            "120502" -> {
                // bk
                jumpClass = ALLCAOBIAOActivity::class.java
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getbkmeter"
            }

            // 压力监测
            "120601",
            "120602" -> {
                // The 120601 and 120602 codes share the COLLECT_DEVICE endpoint and switch the
                // reply parsing to the pressure type.
                jumpClass = PressureMonitorDetailActivity::class.java
                urlStr = AppCons.COLLECT_DEVICE
                requestType = "1"
            }

            "120603" -> {
                // Same endpoint and parser as the pressure codes above, but the target screen is
                // the trend view.
                jumpClass = TrendActivity::class.java
                urlStr = AppCons.COLLECT_DEVICE
                requestType = "1"
            }

            "120701",
            "120702" -> {
                jumpClass = PressureMonitorDetailActivity::class.java
                // The 1207xx codes query a different endpoint and still use the pressure parser,
                // because requestType is "1".
                urlStr = "/cqgasiot-hrtbasic-service/manager/equipment/getgasalarm"
                requestType = "1"
            }
        }

        // The five pressure and alarm codes search by device number through
        // PressureMonitorRequestBean. Every other code, including an empty or unknown one,
        // searches by meter number through GetBJInfoRequestBean.searchForm.
        var params = when (type) {
            "120601",
            "120602",
            "120603",
            "120701",
            "120702" -> {
                PressureMonitorRequestBean().apply {
                    setEQUAL_deviceNo(id)
                }

            }
            else -> {
                val bjInfoBean = GetBJInfoRequestBean()
                // The search form comes from the bean, so setting meterNo on it changes the object
                // that gets posted.
                val searchForm = bjInfoBean.searchForm
                searchForm.meterNo = id
                bjInfoBean
            }
        }

        // The host is joined directly with urlStr, so each path above must start with a slash.
        val stringRequet =
            NohttpStringRequest("http://iot-platform.example:3101" + urlStr, RequestMethod.POST)

        // The success callback below receives the raw response text, and the failure callback only
        // shows a toast.
        stringRequet
            .addHeader("Authorization", AppCons.getUser().token).post(params, object :
                NohttpStringRequest.SuccessCallBack {
                override fun callBack(t: String?) {
                    // The parser class must match the request path; a meter-type reply read with
                    // the pressure class, or the reverse, would not give the expected info object.
                    val baseParser = when (requestType) {
                        "0" -> {
                            BaseParser2(t, BIAOJUResponse::class.java)
                        }
                        else -> {
                            BaseParser2(t, PressureMonitorResponseEntity::class.java)
                        }
                    }
                    // Nothing is opened and nothing is shown when the body reports no success or
                    // info is null.
                    val body: ResponseBody = baseParser.body
                    if (body.isSuccess()) {
                        if (baseParser.info != null) {
                            if (requestType == "0") {
                                // The cast depends on requestType "0" having created BaseParser2
                                // with BIAOJUResponse above.
                                val list: BIAOJUResponse = baseParser.info as BIAOJUResponse
                                if (list.dataList != null) {
                                    if (list.dataList.size > 0) {
                                        // Only the first matching meter is used, the same as for
                                        // the message lookup.
                                        val biaojuEntity = list.dataList.get(0)
                                        biaojuEntity?.let {
                                            // The five codes ending in 01 pass the whole record as
                                            // the "bjBean" object. The codes ending in 02 pass
                                            // strings instead: "type" is "1" for 120102, "2" for
                                            // 120202 and "3" for 120302, 120402 and 120502, and
                                            // the last three are told apart by "wlwType". Only
                                            // 120102 leaves out "message4".
                                            when (type) {
                                                "120101",
                                                "120201",
                                                "120301",
                                                "120401",
                                                "120501"
                                                -> {
                                                    // jumpClass is non-null here, because each code in
                                                    // this when also set it in the first when.
                                                    MyRouter(this@SystemMessageDetailActivity, jumpClass!!)
                                                        .putObject("bjBean", biaojuEntity as Serializable)
                                                        .go()
                                                }

                                                "120102" -> {
                                                    // Extras id, eqId, userName and gasUserNumber go out
                                                    // as message fields in this fixed order, and 120202
                                                    // and later also add meterType as "message4".
                                                    MyRouter(this@SystemMessageDetailActivity, jumpClass!!)
                                                        .putString("type", "1")
                                                        .putString(
                                                            "id",
                                                            biaojuEntity.id
                                                        )
                                                        .putString(
                                                            "message1",
                                                            biaojuEntity.eqId
                                                        )
                                                        .putString(
                                                            "message2",
                                                            biaojuEntity.userName
                                                        )
                                                        .putString(
                                                            "message3",
                                                            biaojuEntity.gasUserNumber.let { it.toString() } ?: ""
                                                        )
                                                        .go()
                                                }

                                                "120202" -> {
                                                    // dtu;
                                                    MyRouter(this@SystemMessageDetailActivity, jumpClass!!)
                                                        .putString("type", "2")
                                                        .putString(
                                                            "id",
                                                            biaojuEntity.id
                                                        )
                                                        .putString(
                                                            "message1",
                                                            biaojuEntity.eqId
                                                        )
                                                        .putString(
                                                            "message2",
                                                            biaojuEntity.userName
                                                        )
                                                        .putString(
                                                            "message3",
                                                            biaojuEntity.gasUserNumber.let { it.toString() } ?: ""
                                                        )
                                                        .putString(
                                                            "message4",
                                                            biaojuEntity.meterType
                                                        )
                                                        .go()
                                                }

                                                "120302" -> {
                                                    // gprs
                                                    MyRouter(this@SystemMessageDetailActivity, jumpClass!!)
                                                        .putString("type", "3")
                                                        .putString(
                                                            "id",
                                                            biaojuEntity.id
                                                        )
                                                        .putString(
                                                            "message1",
                                                            biaojuEntity.eqId
                                                        )
                                                        .putString(
                                                            "message2",
                                                            biaojuEntity.userName
                                                        )
                                                        .putString(
                                                            "message3",
                                                            biaojuEntity.gasUserNumber.let { it.toString() } ?: ""
                                                        )
                                                        .putString(
                                                            "message4",
                                                            biaojuEntity.meterType
                                                        )
                                                        .putString("wlwType", "GPRS物联网表")
                                                        .go()
                                                }
                                                "120402" -> {
                                                    // nb
                                                    MyRouter(this@SystemMessageDetailActivity, jumpClass!!)
                                                        .putString("type", "3")
                                                        .putString(
                                                            "id",
                                                            biaojuEntity.id
                                                        )
                                                        .putString(
                                                            "message1",
                                                            biaojuEntity.eqId
                                                        )
                                                        .putString(
                                                            "message2",
                                                            biaojuEntity.userName
                                                        )
                                                        .putString(
                                                            "message3",
                                                            biaojuEntity.gasUserNumber.let { it.toString() } ?: ""
                                                        )
                                                        .putString(
                                                            "message4",
                                                            biaojuEntity.meterType
                                                        )
                                                        .putString("wlwType", "NB物联网表")
                                                        .go()
                                                }
                                                "120502" -> {
                                                    // bk
                                                    MyRouter(this@SystemMessageDetailActivity, jumpClass!!)
                                                        .putString("type", "3")
                                                        .putString(
                                                            "id",
                                                            biaojuEntity.id
                                                        )
                                                        .putString(
                                                            "message1",
                                                            biaojuEntity.eqId
                                                        )
                                                        .putString(
                                                            "message2",
                                                            biaojuEntity.userName
                                                        )
                                                        .putString(
                                                            "message3",
                                                            biaojuEntity.gasUserNumber.let { it.toString() } ?: ""
                                                        )
                                                        .putString(
                                                            "message4",
                                                            biaojuEntity.meterType
                                                        )
                                                        .putString("wlwType", "BK表")
                                                        .go()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Checked independently of the block above. requestType is only ever
                            // "0" or "1", so at most one of the two blocks runs.
                            if (requestType == "1") {
                                // This cast depends on requestType "1" having created the parser
                                // with PressureMonitorResponseEntity.
                                val list: PressureMonitorResponseEntity =
                                    baseParser.info as PressureMonitorResponseEntity
                                if (list.dataList != null) {
                                    if (list.dataList.size > 0) {
                                        // Only the first record is used; the null-safe lets below
                                        // skip navigation if it is null.
                                        val pressureMonitorEntity = list.dataList.get(0)
                                        // Code to screen settings: 120601 gives type 0 and page
                                        // "0", 120602 gives type 0 and page "1", 120701 gives type
                                        // 1 and page "0", and 120702 gives type 1 and page "1".
                                        // 120603 instead opens TrendActivity with the record's id
                                        // and deviceNo.
                                        when (type) {
                                            "120701" -> {
                                                pressureMonitorEntity?.let {
                                                    // The target class is written out here rather than
                                                    // taken from jumpClass, which the first when set to
                                                    // the same class for this code.
                                                    MyRouter(this@SystemMessageDetailActivity, PressureMonitorDetailActivity::class.java)
                                                        .putObject("entity", it as Serializable)
                                                        .putInt("type", 1)
                                                        .putString("currentPage", "0")
                                                        .go()
                                                }

                                            }
                                            "120702" -> {
                                                pressureMonitorEntity?.let {
                                                    MyRouter(this@SystemMessageDetailActivity, PressureMonitorDetailActivity::class.java)
                                                        .putObject("entity", it as Serializable)
                                                        .putInt("type", 1)
                                                        .putString("currentPage", "1")
                                                        .go()
                                                }


                                            }
                                            "120603" -> {

                                                pressureMonitorEntity?.let {
                                                    // TrendActivity gets only the two identifiers, not
                                                    // the serialised record.
                                                    MyRouter(this@SystemMessageDetailActivity, TrendActivity::class.java)
                                                        .putString("deviceId", it.id)
                                                        .putString("deviceNo", it.deviceNo)
                                                        .go()
                                                }


                                            }
                                            "120601" -> {
                                                pressureMonitorEntity?.let {
                                                    MyRouter(this@SystemMessageDetailActivity, PressureMonitorDetailActivity::class.java)
                                                        .putObject("entity", it as Serializable)
                                                        .putInt("type", 0)
                                                        .putString("currentPage", "0")
                                                        .go()
                                                }

                                            }
                                            "120602" -> {
                                                pressureMonitorEntity?.let {
                                                    // Only the 120602 path checks that the record's
                                                    // deviceNo equals the targetId that was searched. On
                                                    // a mismatch it shows a toast, and the return,
                                                    // inside an inline let, leaves callBack without
                                                    // opening anything.
                                                    if (id != it.deviceNo) {
                                                        ToastUtils.showLongSafe("targetId与接口返回的id不相同")
                                                        return
                                                    }

                                                    MyRouter(this@SystemMessageDetailActivity, PressureMonitorDetailActivity::class.java)
                                                        .putObject("entity", it as Serializable)
                                                        .putInt("type", 0)
                                                        .putString("currentPage", "1")
                                                        .go()
                                                }


                                            }
                                        }


                                    }
                                }
                            }

                        }

                    }
                }


            }, object : NohttpStringRequest.FaileCallBack {
                override fun callBack(t: String?) {
                    // Shows the generic network error string; this request shows no progress
                    // dialog, so there is none to dismiss.
                    ToastUtils.showLongSafe(resources.getString(R.string.net_wrong_str))
                }

            })

    }


}
