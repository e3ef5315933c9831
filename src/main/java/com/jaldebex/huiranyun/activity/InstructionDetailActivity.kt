/*
 * Shows the details of one instruction log record, which arrives as the serializable "entity"
 * intent extra. The record's function code, starter, type, formatted start time and raw message go
 * into labelled text views, and its message object is shown as indented JSON. onCreate sets the
 * layout, and initView looks views up by id within it, so initView needs that layout to be in
 * place. initData and processClick do nothing here.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.InstructionNewEntity
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 指令日志详情
 */
class InstructionDetailActivity : BaseActivity() {
    private var entity: InstructionNewEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.instruction_detail_activity_layout)
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText("指令日志详情")

        // The cast to a nullable type turns a missing extra into null, and then the whole fill
        // block is skipped and the views keep their layout defaults.
        val serializableExtra = intent.getSerializableExtra("entity") as InstructionNewEntity?
        entity = serializableExtra
        if (serializableExtra != null) {
            val functionCodeTv = findViewById<TextView>(R.id.funtion_code_tv)
            functionCodeTv.text = "功能码：${serializableExtra.getFunctionCode()}"
            val requestObject = findViewById<TextView>(R.id.request_object_tv)
            requestObject.text = "发起对象：${serializableExtra.getStarter()}"

            val typeTv = findViewById<TextView>(R.id.type_tv)
            typeTv.text = "类型：${serializableExtra.type}"

            val requestTimeTv = findViewById<TextView>(R.id.request_time_tv)
            // startTime is turned into a Long and formatted with pattern key "5", the same key
            // this code uses for every date.
            requestTimeTv.text = "发起时间：${AppCons.getDateToString(
                    serializableExtra.startTime.toLong(), "5")}"

            val requestStrTv = findViewById<TextView>(R.id.request_str_tv)
            requestStrTv.text = serializableExtra.getMessage()

            val parseResultTv = findViewById<TextView>(R.id.parse_result_tv)
            parseResultTv.text = json(serializableExtra.messageObj)
        }
    }

    /**
     * Pretty-prints JSON with a four-space indent, so {"a":1} becomes the object split over lines
     * with "a": 1 indented by four spaces. Text that is empty, that does not start exactly with {
     * or [ (a leading space counts), or that fails to parse all give "-".
     */
    private fun json(json: String): String {
        if (TextUtils.isEmpty(json)) {
            return "-"
        }
        try {
            if (json.startsWith("{")) {//为json对象

                val jsonObject = JSONObject(json)
                val message = jsonObject.toString(4)
                return message
            } else if (json.startsWith("[")) {//为json数组
                val jsonArray = JSONArray(json)
                val message = jsonArray.toString(4)
                return message
            }
        } catch (e: JSONException) {
        }
        // Reached for text that is neither an object nor an array, and after a swallowed
        // JSONException.
        return "-"
    }

    override fun initData() {

    }

    override fun processClick(view: View?) {

    }

}
