/*
 * Builds a search form for pressure monitoring devices and hands its values to DTUListActivity.
 * Three dictionary lists, gas companies, protocols and IoT platforms, are fetched over HTTP in
 * initData and feed option pickers. Two time pickers fill the start and end fields. Each picker
 * puts a display label in its TextView's text and the value to send in that TextView's tag.
 * gotoListActivity reads only those tags and the device number field, so a field the user never
 * picked is sent as an empty string.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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
import com.jaldebex.huiranyun.entity.PressureMonitorEntity
import com.jaldebex.huiranyun.entity.PressureMonitorRequestBean
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class PressureMonitorActivity2:BaseActivity() {
    /**
     * Shared label buffer for whichever option picker opens next. It is cleared and rebuilt on
     * every tap, so its indexes line up with the dictionary list passed alongside it.
     */
    private val optionList = ArrayList<String>()
    private var pvOptions: OptionsPickerView<Any>? = null
    private var pvTime: TimePickerView? = null

    var datalist: MutableList<PressureMonitorEntity> = ArrayList()
    /**
     * Each success callback replaces these lists wholesale. Until a response arrives, or if it
     * fails, a picker sees only what the list already holds.
     */
    var optionIotPlatform: MutableList<DictEntity> = ArrayList()
    var optionProtocols: MutableList<DictEntity> = ArrayList()
    var optionGasCompany: MutableList<DictEntity> = ArrayList()
    var requestBean: PressureMonitorRequestBean = PressureMonitorRequestBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_layout2)
    }

    /**
     * Starts the three dictionary requests independently. Their callbacks may complete in any
     * order, and each one touches only its own list.
     */
    override fun initData() {

        getIotPlatformDict()
        getProtocol()
        getGasCompany()

    }

    override fun initView() {
        titleViewContraller= TitleViewContraller(findViewById(R.id.pressure_monitor_title),this)
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("燃气管网压力监测仪")
                .setLeftTvText("")
                .setTextColor(R.color.white)

        // The five field rows and the search button all route taps to processClick, which tells
        // them apart by view identity.
        bindClickListeners(findViewById<LinearLayout>(R.id.ll4),findViewById(R.id.ll5),findViewById(R.id.ll1),findViewById(R.id.ll2),findViewById(R.id.ll3),findViewById(R.id.tv_search))


    }

    /**
     * Loads the IoT platform dictionary by filtering the options endpoint on a type name.
     */
    private fun getIotPlatformDict(){
        val params = HashMap<String, Any>()
        params["show"] = "list"
        params["show_info"] = true
        params["equal_typeName"] = "IOT_PLATFORM_TYPE"
        OkHttpHelper.getInstance("http://platform.example:3101/cqgasiot-device-service/").addHeader("token", AppCons.getUser().token)
                .sendGetRequest("options", params, object : HttpCallback {
                    override fun error(error: String?) {
                    }

                    override fun success(responce: String?) {
                        val responseEntity = AppCons.getResponseEntity(responce, DictEntity::class.java)

                        // The whole response list is assigned, so a placeholder previously
                        // inserted into the old list is dropped and will be re-added on the next
                        // tap.
                        optionIotPlatform = responseEntity.modelList as MutableList<DictEntity>

                    }

                })
    }
    
    private fun getProtocol(){
        val params = HashMap<String, Any>()
        params["show"] = "list"
        params["show_info"] = true
        OkHttpHelper.getInstance("http://platform.example:3101/cqgasiot-device-service/").addHeader("token", AppCons.getUser().token)
                .sendGetRequest("protocols", params, object : HttpCallback {
                    override fun error(error: String?) {
                    }

                    override fun success(responce: String?) {
                        val responseEntity = AppCons.getResponseEntity(responce, DictEntity::class.java)
                        optionProtocols=responseEntity.modelList as MutableList<DictEntity>
                    }
                })

    }
    /**
     * Requests company names unpaged and filtered by type 1, using a base URL and path given
     * separately rather than a per-instance base URL.
     */
    private fun getGasCompany(){


        val params = HashMap<String, Any>()
        params["show"] = "list"
        params["show_info"] = true
        params["is_paging"]=false
        params["equal_type"]=1

        OkHttpHelper.getInstance().addHeader("token", AppCons.getUser().token)

                        .sendGetRequestWithUrl("http://platform.example:3101/user-service/", "/cqgasiot-hrtbasic-service/companys/names", params, object : HttpCallback {
                            override fun error(error: String?) {
                            }

                            override fun success(responce: String?) {
                                val responseEntity = AppCons.getResponseEntity(responce, DictEntity::class.java)

                                optionGasCompany=responseEntity.modelList as MutableList<DictEntity>
                            }
                        })
    }

    /**
     * The three dictionary branches follow the same steps and differ only in which list and
     * TextView they use. The two time rows and the search button delegate directly.
     */
    override fun processClick(view: View?) {
                if (view==findViewById<LinearLayout>(R.id.ll1)){
                    optionList.clear()
                    // Set when the list already holds the placeholder entry, which is matched on
                    // either des or name, so it is not inserted a second time.
                    var isEmpty=false;
                    optionGasCompany?.let {
                        for (entity in optionGasCompany){
                            if (entity.des=="请选择"||entity.name=="请选择"){
                                isEmpty=true
                            }
                            // For example, with companies A and B, the first tap builds [A, B] and
                            // then prepends the placeholder to both lists, giving 3 entries each.
                            // A later tap finds the placeholder and builds [placeholder, A, B]
                            // straight from the list.
                            optionList.add(entity.des)
                        }
                    }
                    // The placeholder goes into the dictionary list as well as the labels, so
                    // picker index 0 maps to the placeholder entry and index i to the same entity
                    // in both lists.
                    if (!isEmpty){
                        optionGasCompany.add(0,DictEntity("请选择", ""))
                        optionList.add(0,"请选择")

                    }
                    val tv_opt=findViewById<TextView>(R.id.tv_gas_company)
                    getConditionView(tv_opt,optionList,optionGasCompany)

                }else if (view==findViewById<LinearLayout>(R.id.ll2)){
                    optionList.clear()
                    var isEmpty=false;
                    optionProtocols?.let {
                        for (entity in optionProtocols){
                            if (entity.des=="请选择"||entity.name=="请选择"){
                                isEmpty=true
                            }
                            optionList.add(entity.des)
                        }
                    }
                    if (!isEmpty){
                        optionProtocols.add(0,DictEntity("请选择", ""))
                        optionList.add(0,"请选择")

                    }
                    val tv_opt=findViewById<TextView>(R.id.protocol_tv)
                    getConditionView(tv_opt,optionList,optionProtocols)

                }else if (view==findViewById<LinearLayout>(R.id.ll3)){
                    optionList.clear()
                    var isEmpty=false;
                    optionIotPlatform?.let {
                        for (entity in optionIotPlatform){
                            if (entity.des=="请选择"||entity.name=="请选择"){
                                isEmpty=true
                            }
                            optionList.add(entity.des)
                        }
                    }
                    if (!isEmpty){
                        optionIotPlatform.add(0,DictEntity("请选择", ""))
                        optionList.add(0,"请选择")

                    }
                    val tv_opt=findViewById<TextView>(R.id.platform_tv)
                    getConditionView(tv_opt,optionList,optionIotPlatform)
                }else if (view==findViewById<LinearLayout>(R.id.ll4)){
                    // The start and end rows share getTimeView and differ only in the TextView
                    // that receives the result.
                    val tv_opt=findViewById<TextView>(R.id.start_time_tv)
                    getTimeView(tv_opt)
                }else if (view==findViewById<LinearLayout>(R.id.ll5)){
                    val tv_opt=findViewById<TextView>(R.id.end_time_tv)
                    getTimeView(tv_opt)
                }else if (view==findViewById<TextView>(R.id.tv_search)){
                    gotoListActivity()
                }
    }

    /**
     * Reads tags rather than visible text, so only values set by a picker are sent. Type 5 is a
     * fixed value put into the route alongside the search fields.
     */
    private  fun gotoListActivity() {

        MyRouter(this, DTUListActivity::class.java)
                .putInt("type",5)
                .putString("deviceNum",findViewById<EditText>(R.id.et_device_number).text?.toString()?:"")
                .putString("startTime",findViewById<TextView>(R.id.start_time_tv).tag?.toString()?:"")
                .putString("endTime",findViewById<TextView>(R.id.end_time_tv).tag?.toString()?:"")
                .putString("gasCompany",findViewById<TextView>(R.id.tv_gas_company).tag?.toString()?:"")
                .putString("platform",findViewById<TextView>(R.id.platform_tv).tag?.toString()?:"")
                .putString("protocol",findViewById<TextView>(R.id.protocol_tv).tag?.toString()?:"")
                .go()

    }



    /**
     * Builds a fresh picker on every call and replaces the previous pvTime.
     */
    private fun  getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(tv)
        //时间选择器
        pvTime = TimePickerBuilder(this,OnTimeSelectListener { date, _ ->
            tv.text = AppCons.getDateToString(date.time, "5")
            // The tag holds the epoch milliseconds as a string, and gotoListActivity forwards it
            // as startTime or endTime.
            tv.tag=date.time.toString()
        }).setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()
        // Opens the picker on the current moment instead of on any earlier selection from this
        // field.
        pvTime?.setDate(Calendar.getInstance())//设置默认当前时间
        pvTime?.show()
    }

    /**
     * optionList and list must have the same order and length, because the selected index is used
     * on both.
     */
    private fun getConditionView(tv: TextView, optionList: List<String>, list: List<Any>) {
        KeyboardUtils.hideSoftInput(tv)

        // Only the first wheel index is used, since a single list is set on this picker.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            tv.text = "" + optionList[options1]
            // The gas company field stores the entity's code, while the protocol and platform
            // fields store its id. Choosing the placeholder stores whatever that entry holds in
            // the field being read.
            if (tv.id==R.id.tv_gas_company){
                var dicEntity=list[options1] as DictEntity
                tv.tag=dicEntity.code

            }else{
                var dicEntity=list[options1] as DictEntity
                tv.tag=dicEntity.id
            }

        }).build<Any>()
        // Passing a single list gives a one-column picker whose indexes match optionList.
        pvOptions?.setPicker(optionList)
        pvOptions?.show()
    }
}
