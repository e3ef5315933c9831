/*
 * Collects search filters for gas leak alarm devices and launches the device list screen with
 * them. Network and alarm status choices come from two dictionary requests fired in initData;
 * their DictEntity lists are stored in optionObjectList and option2ObjectList, while the shared
 * optionValueList holds the labels for whichever picker is about to open. Choosing an option
 * writes its label to the status TextView and its code to that view's tag, and the search button
 * forwards both tags plus the IMEI and IMSI fields as intent extras. If network statuses are not
 * yet loaded when the user taps, they are fetched with a progress dialog and the picker opens from
 * the response.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.DictEntity
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import java.util.HashMap

class GasLeakAlarmDeviceSearchActivity : BaseActivity() {

    /**
     * Index preselected whenever a picker opens; one value serves both status pickers and is
     * updated on every selection.
     */
    private var lastSelectionIndex = 0
    private var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Labels handed to the picker, rebuilt from the matching entity list just before each picker
     * opens.
     */
    private var optionValueList: MutableList<String> = mutableListOf<String>()
    private var optionObjectList: MutableList<DictEntity> = mutableListOf<DictEntity>()
    private var option2ObjectList: MutableList<DictEntity> = mutableListOf<DictEntity>()

    override fun processClick(view: View) {
        view.let {
            when (view) {
                // A status view with no chosen option has a null tag, so its extra is sent as an
                // empty string.
                findViewById<TextView>(R.id.search_tv)-> {
                    MyRouter(this, GasLeakAlarmDeviceListActivity::class.java)
                        .putString("imeiNum",findViewById<EditText>(R.id.device_imei_num_et)?.text?.toString() ?: "")
                        .putString("imsiNum",findViewById<EditText>(R.id.device_imsi_num_et)?.text?.toString() ?: "")
                        .putString("netStatus",findViewById<TextView>(R.id.online_status_tv)?.tag?.toString() ?: "")
                        .putString("alarmStatus",findViewById<TextView>(R.id.alarm_status_tv)?.tag?.toString() ?: "")
                        .go()
                }
                findViewById<TextView>(R.id.online_status_tv) -> {
                    // No network statuses yet: getNetStatus(true) fetches them with a progress
                    // dialog, and its success clicks this view again to reach the branch below.
                    if(optionObjectList.size==0){
                        getNetStatus(true)

                    }else{
                        optionValueList.clear()
                        var flag: Boolean =false
                        optionObjectList.forEach {
                            // Checks for an existing placeholder entry by des or name so repeated
                            // opens insert it only once; it goes in at index 0 of both lists so
                            // labels and entities stay aligned by index.
                            if(it.des == "请选择" || it.name =="请选择")
                                flag=true
                            optionValueList.add(it.des)
                        }
                        if(!flag){
                            optionObjectList.add(0, DictEntity("请选择",""))
                            optionValueList.add(0, "请选择")
                        }
                        getConditionView(
                            findViewById<TextView>(R.id.online_status_tv),
                            optionValueList, optionObjectList
                        )
                    }
                }
                // Alarm statuses get no placeholder and no on-demand fetch; with an empty list the
                // picker opens empty and the isNotEmpty guard ignores any selection.
                findViewById<TextView>(R.id.alarm_status_tv) -> {
                    optionValueList.clear()
                    option2ObjectList.forEach {
                        optionValueList.add(it.des)
                    }
                    getConditionView(
                        findViewById<TextView>(R.id.alarm_status_tv),
                        optionValueList, option2ObjectList
                    )

                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gas_leak_alarm_device_search_activity_layout)
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText("燃气泄露报警器")

        setClickListener()
    }

    private fun setClickListener() {
        findViewById<TextView>(R.id.search_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.online_status_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.alarm_status_tv).setOnClickListener(this)
    }

    override fun initData() {
        initDictData()
    }

    private fun initDictData() {
        getNetStatus()
        getAlarmStatus()
    }

    /**
     * isShowProgress is true only for the user-triggered fetch, and it decides both the dialog and
     * whether the picker opens after the response.
     */
    private fun getNetStatus(isShowProgress:Boolean=false) {
        if(isShowProgress)
            showProgressDialogNew()
        val map = HashMap<String, Any>()
        //指定返回结果
        map["show"] = "list"
        map["show_info"] = true


        // typeName selects which dictionary the options endpoint returns.
        map["equal_typeName"]="NETWORK_STATUS"

        OkHttpHelper.getInstance("http://device-api.example:3101/iot-device-service/")
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequest("options", map, object :
                HttpCallback {
                override fun error(error: String?) {
                    responseEnd()
                }

                override fun success(responce: String?) {
                    responseEnd()
                    val responseEntity =
                        AppCons.getResponseEntity(responce, DictEntity::class.java)
                    optionValueList.clear()
                    // Replaces the stored entity list with the response's list and rebuilds the
                    // labels from each des.
                    optionObjectList =responseEntity?.modelList as MutableList<DictEntity>
                    optionObjectList.forEach {
                        optionValueList.add(it.des)
                    }
                    if(isShowProgress)
                        findViewById<TextView>(R.id.online_status_tv).callOnClick()

                }
            })
    }
    private fun responseEnd() {
        dismissProgressDialogNew()
    }
    /**
     * Runs silently with no dialog; an error leaves option2ObjectList as it was.
     */
    private fun getAlarmStatus() {

        val map = HashMap<String, Any>()
        //指定返回结果
        map["show"] = "list"
        map["show_info"] = true


        map["equal_typeName"]="ALARM_STATUS"

        OkHttpHelper.getInstance("http://device-api.example:3101/iot-device-service/")
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequest("options", map, object :
                HttpCallback {
                override fun error(error: String?) {
                }

                override fun success(responce: String?) {
                    val responseEntity =
                        AppCons.getResponseEntity(responce, DictEntity::class.java)
                    // Clearing the shared labels is harmless here because each picker rebuilds
                    // them before opening.
                    optionValueList.clear()
                    option2ObjectList =responseEntity?.modelList as MutableList<DictEntity>
                    option2ObjectList.forEach {
                        optionValueList.add(it.des)
                    }

                }
            })
    }

    /**
     * Builds a fresh picker on every call; options1 indexes both optionList and optionItems, so
     * the two lists must share length and order and every item must be a DictEntity.
     */
    private fun getConditionView(
        tv: TextView,
        optionList: List<String>,
        optionItems: List<*>
    ) {
        KeyboardUtils.hideSoftInput(this)
        pvOptions =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                if (optionList.isNotEmpty()) {
                    lastSelectionIndex = options1
                    tv.text = optionList[options1]
                    tv.tag = (optionItems[options1] as DictEntity).code
                }
            })
                .build()
        pvOptions?.setPicker(optionList)
        // Because the index is shared, choosing index 2 in the network picker makes the alarm
        // picker also open at index 2.
        pvOptions?.setSelectOptions(lastSelectionIndex)
        pvOptions?.show()
    }

}
