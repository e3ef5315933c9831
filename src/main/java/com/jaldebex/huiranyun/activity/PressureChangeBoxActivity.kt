/*
 * A search screen for pressure-regulating cabinets: it collects a device code, a running-time
 * range and a cabinet type, then opens PressureChangeBoxListActivity with them as extras. initData
 * loads the type options from a remote "options" request and fills two index-aligned lists that
 * the type picker reads. The chosen values live in the text views' tags (type code, epoch
 * milliseconds), and the launch method reads them back from there. A QR scan, behind a
 * camera-permission check, can fill the code and type and launch the list screen directly.
 */
package com.jaldebex.huiranyun.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.PressureBoxTypeEntity
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.logkit.PLog
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.pressure_change_box_activity_layout.*
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * des:  调压柜
 */

class PressureChangeBoxActivity : BaseActivity() {
    private var pvOptions: OptionsPickerView<Any>? = null
    private var pvTime: TimePickerView? = null
    /**
     * Row last picked in the type picker, restored the next time the picker opens; only meaningful
     * while the type lists keep the same order.
     */
    private var lastSelectionIndex: Int = 0
    /**
     * Device code from the most recent QR scan; it is also copied into the code input.
     */
    private var eqNumber: String = ""
    /**
     * After a successful type request this holds only the kept cabinet types, one per entry of the
     * description list at the same index.
     */
    private var pressureBoxTypeDataList:List<PressureBoxTypeEntity> = ArrayList()
    private var pressureBoxTypeDesDataList:MutableList<String> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pressure_change_box_activity_layout)
    }

    override fun processClick(v: View?) {
        // Two separate checks run in turn: the first matches the title bar's right button by id,
        // the second matches the form's own views by identity.
        when (v?.id) {
            R.id.right_container -> {
                if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    //已经拥有该权限
                    startToQR()
                } else {
                    // Request code 0 is the value onRequestPermissionsResult checks before
                    // starting the scanner.
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.CAMERA),
                            0);
                }
            }
        }
        when (v) {
            sort_pressure_box_tv -> {
                gotoPressureChangeBoxListActivity()
            }
            device_running_start_time_ll -> {
                getTimeView(device_running_start_time_tv)
            }
            device_running_end_time_ll -> {
                getTimeView(device_running_end_time_tv)
            }
            pressure_change_box_type_ll -> {
                getConditionView(pressure_change_box_type_tv, pressureBoxTypeDesDataList,pressureBoxTypeDataList)
            }
        }
    }

    private fun gotoPressureChangeBoxListActivity(isFromQr: Boolean? = false) {
        // The type code comes from the label's tag, set by the picker, the type request's default
        // or a QR scan; the label text alone is never used.
        val deviceType = (pressure_change_box_type_tv.tag?:"").toString()
        if (deviceType.isBlank()){
            ToastUtils.showLongSafe("请选择调压柜类型")
            return
        }
        var deviceCode = eq_number_et.text.toString()
        // A code of only whitespace is sent as "", so the list screen gets either a real code or
        // nothing.
        if (deviceCode.isBlank()) {
            deviceCode = ""
        }
        val intent = Intent(this, PressureChangeBoxListActivity::class.java)
        intent.putExtra("deviceCode", deviceCode)
        intent.putExtra("deviceType", deviceType)
        intent.putExtra("isFromQr", isFromQr)
        // the running-time range as the pickers' epoch-millisecond tags, "" when not picked
        intent.putExtra("startTime", device_running_start_time_tv.tag?.toString() ?: "")
        intent.putExtra("endTime", device_running_end_time_tv.tag?.toString() ?: "")
        startActivity(intent)
    }

    private fun getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(this)
        // A new picker is built on every tap, so it always opens at the current time rather than
        // the last choice.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            tv.text = AppCons.getDateToString(date.time, "5")
            tv.tag = date.time.toString()
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }


    private fun getConditionView(tv: TextView, optionList: List<String>,list: List<*>) {
        KeyboardUtils.hideSoftInput(this)
        // Selecting a row is ignored while the description list is empty, for example before the
        // type request has returned.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (optionList.isNotEmpty()) {
                tv.text = "" + optionList[options1]
                lastSelectionIndex = options1
                // This cast and index only hold while the entity list lines up with the
                // description list, which getBoxTypeRequest keeps true.
                tv.tag = (list[options1] as PressureBoxTypeEntity).code
            }
        })
                .build()
        pvOptions?.setPicker(optionList)
        pvOptions?.setSelectOptions(lastSelectionIndex)
        pvOptions?.show()
    }

    private fun startToQR() {
        // 2222 is the request code that onActivityResult matches.
        startActivityForResult(Intent(this, QRcodeScanerActivity::class.java), 2222)
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(pressure_change_box_title, this)
        titleViewContraller?.setCenterTvText("调压柜")?.setRight2IconSrc(R.drawable.qr)?.setRightClick(this)?.setBackgroundColor(R.color.app_theme)
        // The title bar's right button is routed to processClick through setRightClick, the form
        // views through bindClickListeners.
        bindClickListeners(sort_pressure_box_tv, device_running_start_time_ll, device_running_end_time_ll,pressure_change_box_type_ll)
    }

    override fun initData() {
        getBoxTypeRequest()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is handled whenever data is present; resultCode is not checked.
        if (requestCode == 2222) {
            data?.let {
                val address = it.getStringExtra("address")
                try {
                    // The scan text must be a JSON object with a "code" field and optionally a
                    // "categoryCode" field; text that fails to parse shows a toast with the raw
                    // text.
                    val jSONObject = JSON.parseObject(address)
                    eqNumber = jSONObject?.getString("code") ?: ""
                    if (eqNumber.isBlank()) {
                        ToastUtils.showLongSafe("未获取到调压柜编码")
                    } else {
                        eq_number_et.setText(eqNumber)
                        // The scanned category replaces any type tag picked earlier, but the label
                        // text is left as it was.
                        pressure_change_box_type_tv.tag = jSONObject?.getString("categoryCode") ?: ""
                        // A missing category leaves the tag as "", so the type must be picked
                        // again before searching.
                        if (pressure_change_box_type_tv.tag == null||pressure_change_box_type_tv.tag.toString().isBlank()){
                            ToastUtils.showLongSafe("请选择调压柜类型")
                            return
                        }
                        OkHttpHelper.getInstance().stop()
                        // Passing true marks the list screen's search as coming from a scan.
                        gotoPressureChangeBoxListActivity(true)
                    }
                } catch (e: Exception) {
                    ToastUtils.showLongSafe("二维码扫描结果格式不符合json格式\n$address")
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            0 -> {
                // Starting the scanner needs a single CAMERA grant; any other outcome shows a
                // toast asking the user to enable the camera.
                if (permissions.size == 1 && permissions[0] == Manifest.permission.CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startToQR()
                } else {
                    ToastUtils.showLongSafe("请开启相机权限")
                }
            }
        }
    }

    private fun getBoxTypeRequest() {
        val urlParams = HashMap<String, Any>()
        // Asks the device service for the options of the COLLECT_DEVICE_CATEGORY type as a list;
        // only the token header comes from the logged-in user.
        urlParams["equal_typeName"] = "COLLECT_DEVICE_CATEGORY"
        urlParams["show"] = "list"
        urlParams["show_info"] = true
        urlParams["show_total"] = true
        OkHttpHelper.getInstance("http://device-api.example:3101/iot-device-service/").addHeader("token", AppCons.getUser().token)
                .sendGetRequest("options", urlParams, object : HttpCallback {
                    override fun error(error: String?) {
                        // A failed request is only logged, so the type picker stays empty and a
                        // search needs a type from a QR scan.
                        PLog.i("error $error")
                    }

                    override fun success(responce: String?) {
                        try {
                            val jSONObject = JSON.parseObject(responce)
                            val list = ArrayList<PressureBoxTypeEntity>()

                            // If modelList is missing or empty, both type lists keep their
                            // previous contents.
                            if (jSONObject.getJSONArray("modelList") != null) {
                                if (jSONObject.getJSONArray("modelList").isNotEmpty()) {
                                    val dataList = JSON.parseArray(jSONObject.getJSONArray("modelList").toString(),
                                            PressureBoxTypeEntity::class.java)
                                    pressureBoxTypeDataList = dataList
                                    pressureBoxTypeDesDataList.clear()
                                    pressureBoxTypeDataList.forEachIndexed { index, pressureBoxTypeEntity ->
                                        if (pressureBoxTypeEntity.name in arrayOf("USER_REGULATOR_TANK","SOURCE_REGULATOR_TANK","REGULATOR_BOX")){
                                            // The first kept entry becomes the default type.
                                            if (list.isEmpty()){
                                                pressure_change_box_type_tv.tag = pressureBoxTypeEntity.code
                                                pressure_change_box_type_tv.text = pressureBoxTypeEntity.des
                                            }
                                            pressureBoxTypeDesDataList.add(pressureBoxTypeEntity.des)
                                            list.add(pressureBoxTypeEntity)
                                        }
                                        // On the last entry the full list is replaced by the kept
                                        // subset so it lines up with the descriptions; the return
                                        // leaves the whole callback.
                                        if (index == pressureBoxTypeDataList.lastIndex){
                                            pressureBoxTypeDataList = list
                                            return
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

}
