/*
 * Builds a search form for one kind of metering device and opens DTUListActivity with the chosen
 * filters. initParamByType reads the "type" extra, sets the title and hides the form groups that
 * this kind does not use. initData starts three GET requests, and their callbacks replace the gas
 * company, protocol and IoT platform option lists. Each selection row opens a wheel picker: date
 * rows store epoch milliseconds in the TextView's tag, and dictionary rows store the picked
 * entry's id or code there. The search button reads those tags and the typed number and passes
 * them as string extras.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.constraint.Group
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.DictEntity
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Filter values are kept on the views that show them, as text for display and as tag for the
 * query, rather than in fields.
 */
class DTUNewSearchActivity : BaseActivity() {
    /**
     * Device kind from the launching intent, forwarded unchanged to the list screen as "type".
     */
    var type: Int = 0
    var title = "DTU"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dtu_new_search_activity_layout)
    }

    /**
     * Branches compare the clicked view with fresh layout lookups; a view that matches none of
     * them does nothing.
     */
    override fun processClick(v: View?) {
        when {
            v == findViewById<View>(R.id.start_time_tips_view) -> {
                val textView = findViewById<TextView>(R.id.install_start_time_tv)
                getTimeView(textView)
            }
            v == findViewById<View>(R.id.dead_line_time_tips_view) -> {
                val textView = findViewById<TextView>(R.id.dead_line_time_tv)
                getTimeView(textView)
            }
            v == findViewById<View>(R.id.gas_company_tips_view) -> {
                // optionList is one list shared by all three pickers, so it is emptied and rebuilt
                // from the chosen dictionary each time a picker opens.
                optionList.clear()
                // has records whether the "请选择" placeholder entry is already in the dictionary, so
                // repeated opens insert it once.
                var has = false
                optionGasCompany?.forEach {
                    if (it.des=="请选择"||it.name=="请选择"){
                        has= true
                    }
                    optionList.add(it.des)
                }
                // The placeholder goes to index 0 of both lists, so picker index i still points at
                // dictionary entry i. Example: a response of [A, B] becomes [请选择, A, B] with
                // labels [请选择, A.des, B.des], so picking index 2 selects B.
                if (has.not()){
                    optionGasCompany.add(0,DictEntity("请选择",""))
                    optionList.add(0,"请选择")
                }
                val textView = findViewById<TextView>(R.id.gas_company_tv)
                // If the request has not returned yet, the dictionary is still the initial empty
                // list and the picker offers just the placeholder.
                getConditionView(textView,optionList, optionGasCompany)

            }
            // Same steps as the gas company branch, applied to the protocol dictionary and its
            // TextView.
            v == findViewById<View>(R.id.protocol_tips_view) -> {
                optionList.clear()
                var has = false
                optionProtocols?.forEach {
                    if (it.des=="请选择"||it.name=="请选择"){
                        has= true
                    }
                    optionList.add(it.des)
                }
                if (has.not()){
                    optionProtocols.add(0,DictEntity("请选择",""))
                    optionList.add(0,"请选择")
                }
                val textView = findViewById<TextView>(R.id.protocol_tv)
                getConditionView(textView,optionList, optionProtocols)

            }
            // Same steps again for the IoT platform dictionary.
            v == findViewById<View>(R.id.platform_tips_view) -> {
                optionList.clear()
                var has = false
                optionIotPlatform?.forEach {
                    if (it.des=="请选择"||it.name=="请选择"){
                        has= true
                    }
                    optionList.add(it.des)
                }
                if (has.not()){
                    optionIotPlatform.add(0,DictEntity("请选择",""))
                    optionList.add(0,"请选择")
                }
                val textView = findViewById<TextView>(R.id.platform_tv)
                getConditionView(textView,optionList, optionIotPlatform)

            }
            // Each filter falls back to "" when its tag or text is null, so rows never picked send
            // empty strings. The time filters send the tag's epoch milliseconds as decimal text,
            // not the displayed date.
            v === findViewById<TextView>(R.id.search_tv) -> {
                MyRouter(this@DTUNewSearchActivity, DTUListActivity::class.java)
                        .putInt("type", type)
                        .putString("gasCompany",findViewById<TextView>(R.id.gas_company_tv).tag?.toString()?:"")
                        .putString("platform",findViewById<TextView>(R.id.platform_tv).tag?.toString()?:"")
                        .putString("protocol",findViewById<TextView>(R.id.protocol_tv).tag?.toString()?:"")
                        .putString("deviceNum", findViewById<EditText>(R.id.dtu_num_et).text?.toString() ?: "")
                        .putString("startTime", findViewById<TextView>(R.id.install_start_time_tv).tag?.toString() ?: "")
                        .putString("endTime", findViewById<TextView>(R.id.dead_line_time_tv).tag?.toString() ?: "")
                        .go()
            }
        }
    }

    override fun initView() {
        initParamByType()
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText(title)
        // The views bound here are the ones processClick compares against, so a new clickable row
        // must be added in both places.
        bindClickListeners(findViewById<View>(R.id.start_time_tips_view), findViewById<View>(R.id.dead_line_time_tips_view),
                findViewById<TextView>(R.id.search_tv), findViewById<View>(R.id.gas_company_tips_view),
                findViewById<View>(R.id.protocol_tips_view), findViewById<View>(R.id.platform_tips_view))
    }

    /**
     * Edits layout views directly, so the content view must already be set. Types 0 and 6 also
     * relabel the number field and its hint, type 2 keeps every group visible, and type 4
     * additionally hides the gas company and protocol groups.
     */
    private fun initParamByType() {
        type = intent.getIntExtra("type", 0)
        // A type with no branch, such as 5, changes no views and yields an empty title.
        title = when (type) {
           0 -> {
               findViewById<TextView>(R.id.dtu_num_tv).text="DTU编号："
               findViewById<EditText>(R.id.dtu_num_et).hint="请输入DTU编号"
               findViewById<Group>(R.id.imei_group).visibility= View.GONE
               findViewById<Group>(R.id.iot_platform_group).visibility= View.GONE
                "DTU"
            }
            1 -> {
                findViewById<Group>(R.id.imei_group).visibility= View.GONE
                findViewById<Group>(R.id.iot_platform_group).visibility= View.GONE
                "脉冲直读器"
            }
            2 -> {
                "NB物联网表"
            }
            3 -> {
                findViewById<Group>(R.id.imei_group).visibility= View.GONE
                findViewById<Group>(R.id.iot_platform_group).visibility= View.GONE
                "GPRS物联网表"
            }
            4 -> {
                findViewById<Group>(R.id.imei_group).visibility= View.GONE
                findViewById<Group>(R.id.iot_platform_group).visibility= View.GONE
                findViewById<Group>(R.id.gas_company_group).visibility= View.GONE
                findViewById<Group>(R.id.protocol_group).visibility= View.GONE
                "LORA无线远传表"
            }
            6 -> {
                findViewById<TextView>(R.id.dtu_num_tv).text="设备编号："
                findViewById<EditText>(R.id.dtu_num_et).hint="请输入设备编号"
                findViewById<Group>(R.id.imei_group).visibility= View.GONE
                findViewById<Group>(R.id.iot_platform_group).visibility= View.GONE
                "RTU"
            }

            else -> ""
        }
    }

    /**
     * The three requests run independently. Each success callback replaces its whole dictionary
     * list, so a placeholder inserted before a late response is dropped and is re-added on the
     * next open.
     */
    override fun initData() {
        getIotPlatformDict()
        getProtocol()
        getGasCompany()
    }

    private var pvTime: TimePickerView? = null
    /**
     * Builds a new picker on every tap, with all six columns enabled and blank unit labels,
     * starting at the current time.
     */
    private fun getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(this)
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // The text holds the date formatted by AppCons.getDateToString, while the tag
                // keeps the raw milliseconds that the search sends.
                tv.text = "" + AppCons.getDateToString(date.time, "5")
                tv.tag = date.time
            }
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    /**
     * Holds the most recently built options picker; it is replaced on each open.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    private val optionList = mutableListOf<String>()
    var optionIotPlatform = mutableListOf<DictEntity>()
    var optionProtocols = mutableListOf<DictEntity>()
    var optionGasCompany = mutableListOf<DictEntity>()


    /**
     * list must hold DictEntity items in the same order as optionList, because the selected index
     * is used to read from both.
     */
    private fun getConditionView(tv: TextView
                                 , optionList: MutableList<String>
                                 , list: MutableList<*>) {

        KeyboardUtils.hideSoftInput(tv)
        //条件选择器
        pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                tv.text = "" + optionList[options1]
                // The protocol row tags with the entry's code, while gas company and platform tag
                // with its id; these tags become the protocol, gasCompany and platform extras.
                if (tv.id == R.id.protocol_tv){

                    tv.tag = (list[options1] as DictEntity).code
                }else{

                    tv.tag = (list[options1] as DictEntity).id
                }
            }
        })

                .build()
        pvOptions?.setPicker(optionList)
        pvOptions?.show()
    }

    /**
     * Unlike the other two requests, this one uses sendGetRequestWithUrl with a separate base and
     * path, and asks for an unpaged list with equal_type set to 1.
     */
    private fun getGasCompany() {
        val map = HashMap<String, Any>()
        map["show"] = "list"
        map["show_info"] = true
        map["is_paging"] = false
        map["equal_type"] = 1
        OkHttpHelper.getInstance()
                .addHeader("token", AppCons.getUser().token)
                .sendGetRequestWithUrl("http://iot-platform.example:3101/user-service/",
                        "/iot-basic-service/companys/names",
                        map, object : HttpCallback {
                    override fun success(responce: String) {
                        val responseEntity = AppCons.getResponseEntity(
                                responce,
                                DictEntity::class.java
                        )
                        // The cast assumes modelList is a mutable list of DictEntity, since the
                        // picker branch later inserts into it.
                        optionGasCompany = responseEntity.modelList as MutableList<DictEntity>
                    }

                    // On failure the list keeps its previous contents.
                    override fun error(error: String) {

                    }
                })
    }
    private fun getIotPlatformDict() {
        val map = HashMap<String, Any>()
        map["show"] = "list"
        map["show_info"] = true
        // Limits the options dictionary to the IOT_PLATFORM_TYPE group.
        map["equal_typeName"] = "IOT_PLATFORM_TYPE"
        OkHttpHelper.getInstance("http://iot-platform.example:3101/iot-device-service/")
                .addHeader("token", AppCons.getUser().token)
                .sendGetRequest("options",
                        map, object : HttpCallback {
                    override fun success(responce: String) {
                        val responseEntity = AppCons.getResponseEntity(
                                responce,
                                DictEntity::class.java
                        )
                        optionIotPlatform = responseEntity.modelList as MutableList<DictEntity>
                    }

                    override fun error(error: String) {

                    }
                })
    }
    /**
     * Same token header and callback handling as the other two requests; the result replaces
     * optionProtocols.
     */
    private fun getProtocol() {
        val map = HashMap<String, Any>()
        map["show"] = "list"
        map["show_info"] = true
        OkHttpHelper.getInstance("http://iot-platform.example:3101/iot-device-service/")
                .addHeader("token", AppCons.getUser().token)
                .sendGetRequest("protocols",
                        map, object : HttpCallback {
                    override fun success(responce: String) {
                        val responseEntity = AppCons.getResponseEntity(
                                responce,
                                DictEntity::class.java
                        )
                        optionProtocols = responseEntity.modelList as MutableList<DictEntity>
                    }

                    override fun error(error: String) {

                    }
                })
    }
}
