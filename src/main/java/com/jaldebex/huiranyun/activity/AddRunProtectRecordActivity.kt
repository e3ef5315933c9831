/*
 * Lets the user fill in a maintenance record and either keep it as a pending row in a local
 * greenDAO table or post it as JSON to the server. initView first reads the device id, year id,
 * type and row id from the intent. In "edit" mode it fills the form from the stored row; otherwise
 * it stamps the current time. initData then loads the maintenance-item dictionary into the two
 * lists the options picker reads. The time view and the item view each show readable text but hold
 * their saved value in the tag, so saving and submitting read the tags. After a save or a
 * successful submit, the screen posts an EventBus string and finishes.
 */
package com.jaldebex.huiranyun.activity

import android.content.Context
import android.os.Bundle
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
import com.jaldebex.huiranyun.dao.RunCheckEntityDao
import com.jaldebex.huiranyun.entity.DictEntity
import com.jaldebex.huiranyun.entity.RunCheckEntity
import com.jaldebex.huiranyun.greendao.GreenDaoManager
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import java.util.Calendar
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AddRunProtectRecordActivity : BaseActivity() {
    
    /**
     * Set from the intent. Only "edit" changes anything: the form is prefilled from the local row,
     * the default dictionary item is skipped, saving overwrites that row, and a successful submit
     * deletes it.
     */
    private var type = ""
    /**
     * Primary key of the local row being edited, taken from the "id" long extra; it is 0 when the
     * extra is missing.
     */
    private var checkEntityId = 0L
    private val checkEntityDao: RunCheckEntityDao = GreenDaoManager.getInstance().daoSession.runCheckEntityDao
    private var pvTime: TimePickerView? = null
    private var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Parallel to checkItemList: entry i is the des of checkItemList[i], so a picker index also
     * picks the matching code.
     */
    private var checkPeriodDesList = mutableListOf<String>()
    private var checkItemList = mutableListOf<DictEntity>()
    /**
     * Remembered between picker openings so the picker reopens on the item chosen last; starts at
     * 0.
     */
    private var lastSelectionIndex: Int = 0
    private var regulatorDeviceId = ""
    private var yearId = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_run_protect_record_activity_layout)
    }
    
    override fun processClick(v: View) {
        when (v) {
            // Each branch compares the clicked view with a fresh lookup, so only the views passed
            // to bindClickListeners in initView can match.
            findViewById<TextView>(R.id.confirm_add_tv) -> {
                addNewCheckRecord()
            }
            findViewById<TextView>(R.id.save_tv) -> {
                saveToSql()
            }
            findViewById<TextView>(R.id.check_start_time_tv) -> {
                getTimeView(findViewById<TextView>(R.id.check_start_time_tv))
            }
            findViewById<TextView>(R.id.check_period_tv) -> {
                getConditionView(findViewById<TextView>(R.id.check_period_tv), checkPeriodDesList, checkItemList)
            }
        }
    }
    
    private fun saveToSql() {
        // In edit mode the loaded entity keeps its id, so insertOrReplace overwrites that row; a
        // new entity with a null id adds another row.
        val runCheckEntity = if (type =="edit"){
            getSqlEntityById()
        }else{
            RunCheckEntity(null)
        }
        runCheckEntity.createTime = System.currentTimeMillis().toString()
        runCheckEntity.escapePressure = findViewById<EditText>(R.id.release_pressure_main_et).text.toString()
        runCheckEntity.mainClosePressure = findViewById<EditText>(R.id.close_main_pressure_et).text.toString()
        // The item code comes from the tag set by the dictionary load or the picker; it is an
        // empty string if no tag was ever set.
        runCheckEntity.maintenanceItem = findViewById<TextView>(R.id.check_period_tv).tag?.toString() ?: ""
        runCheckEntity.maintenanceItemDes = findViewById<TextView>(R.id.check_period_tv).text.toString()
        // The tag holds epoch milliseconds, either a Long from the picker or initView or the
        // stored string in edit mode; "0" is written when the tag is null.
        runCheckEntity.maintenanceTime = findViewById<TextView>(R.id.check_start_time_tv).tag?.toString() ?: "0"
        runCheckEntity.offPressure = findViewById<EditText>(R.id.cut_pressure_et).text.toString()
        runCheckEntity.runingPressure = findViewById<EditText>(R.id.run_pressure_et).text.toString()
        runCheckEntity.secondClosePressure = findViewById<EditText>(R.id.close_simple_pressure_et).text.toString()
        // Marks the row as not yet submitted.
        runCheckEntity.status = "待提交"
        runCheckEntity.yearId = yearId
        runCheckEntity.regulatorDeviceId = regulatorDeviceId
        checkEntityDao.insertOrReplace(runCheckEntity)
        ToastUtils.showLongSafe("已成功存储到本地")
        // addNewCheckRecord posts the same string, so listeners react the same way to a local save
        // and to a server submit.
        EventBus.getDefault().post("add_check_record_success")
        finish()
    }
    
    private fun addNewCheckRecord() {
        // Both ids come only from intent extras. If either is blank, no request is sent and only
        // the error toast shows.
        if (regulatorDeviceId.isNotBlank() && yearId.isNotBlank()) {
            var headersMap = HashMap<String, Any>()
            headersMap["show_info"] = false
            headersMap["show"] = "one"
            // JSONObject quotes and escapes each field's text, so an empty, non-numeric or quoted
            // entry still makes a well-formed body.
            var jsonStr = JSONObject()
                .put("escapePressure", findViewById<EditText>(R.id.release_pressure_main_et).text.toString())
                .put("mainClosePressure", findViewById<EditText>(R.id.close_main_pressure_et).text.toString())
                .put("maintenanceItem", findViewById<TextView>(R.id.check_period_tv).tag?.toString() ?: "")
                .put("maintenanceTime", findViewById<TextView>(R.id.check_start_time_tv).tag?.toString() ?: "0")
                .put("offPressure", findViewById<EditText>(R.id.cut_pressure_et).text.toString())
                .put("runingPressure", findViewById<EditText>(R.id.run_pressure_et).text.toString())
                .put("secondClosePressure", findViewById<EditText>(R.id.close_simple_pressure_et).text.toString())
                .toString()
            // The token header is added to the shared helper instance before every request made by
            // this screen.
            OkHttpHelper.getInstance().addHeader("token", AppCons.getUser().token)
                .sendPostRequest(AppCons.GET_PRESSURE_BOX_CHECK_DETAIL_BY_YEAR(regulatorDeviceId, yearId),
                    headersMap,
                    jsonStr,
                    object : HttpCallback {
                        override fun error(error: String) {
                            ToastUtils.showLongSafe(resources.getString(R.string.net_wrong_str))
                        }
                        
                        override fun success(responce: String) {
                            // Only a non-empty map model counts as success. An empty model leaves
                            // the screen open with no message.
                            if ((AppCons.getResponseEntity(responce, HashMap::class.java).model as HashMap<String, String>).isNotEmpty()) {
                                ToastUtils.showLongSafe("创建成功")
                                // After a successful submit in edit mode, the local pending copy
                                // is deleted so the record does not stay listed as unsent.
                                if (type == "edit"){
                                    checkEntityDao.deleteByKey(checkEntityId)
                                }
                                EventBus.getDefault().post("add_check_record_success")
                                finish()
                            }
                        }
                        
                    })
        } else {
            ToastUtils.showLongSafe("参数有误")
        }
    }
    
    override fun initView() {
        
        // The extras must be read before the edit check below, because setDefaultValue needs type
        // and checkEntityId.
        intent.getStringExtra("regulatorDeviceId")?.let {
            regulatorDeviceId = it
        }
        intent.getStringExtra("yearId")?.let {
            yearId = it
        }
        intent.getStringExtra("type")?.let {
            type = it
        }
        
        checkEntityId = intent.getLongExtra("id", 0)
    
        if (type == "edit"){
            setDefaultValue()
        }else{
            findViewById<TextView>(R.id.check_start_time_tv)?.let {
                // Text and tag come from two separate currentTimeMillis calls, so the tag can
                // differ from the shown time by a few milliseconds.
                it.text = AppCons.getDateToString(System.currentTimeMillis(), "5")
                it.tag = System.currentTimeMillis()
            }
        }
        
        
        titleViewContraller = TitleViewContraller(
            findViewById<View>(R.id.add_run_protect_record_title),
            this
        )
        titleViewContraller?.setCenterTvText("新增运营维护记录")?.setBackgroundColor(R.color.app_theme)
        bindClickListeners(
            findViewById<TextView>(R.id.confirm_add_tv),
            findViewById<TextView>(R.id.save_tv),
            findViewById<TextView>(R.id.check_period_tv),
            findViewById<TextView>(R.id.check_start_time_tv)
        )
        
    }
    
    /**
     * Copies each stored field back into its view, tags included, so saving without changes writes
     * the same item code and time again.
     */
    private fun setDefaultValue() {
        val entity = if (type == "edit"){
            getSqlEntityById()
        }else{
            RunCheckEntity(null)
        }
        findViewById<EditText>(R.id.release_pressure_main_et).setText(entity.escapePressure)
        findViewById<EditText>(R.id.close_main_pressure_et).setText(entity.mainClosePressure)
        findViewById<TextView>(R.id.check_period_tv).text = entity.maintenanceItemDes
        findViewById<TextView>(R.id.check_period_tv).tag = entity.maintenanceItem
        val maintenanceTime = entity.maintenanceTime
        // A null or blank stored time becomes "0" before toLong, so the field shows the epoch
        // start instead of failing.
        val timeTemp = if (maintenanceTime.isNullOrBlank()){
            "0"
        }else{
            maintenanceTime
        }
        findViewById<TextView>(R.id.check_start_time_tv).text = UsefulMethodUtils.getDateToStringByFormat(timeTemp.toLong(),"yyyy-MM-dd HH:mm:ss")
        // The tag keeps the raw stored value, not the "0" used for display. A null value turns
        // into "0" when saved, but a blank string is saved as blank.
        findViewById<TextView>(R.id.check_start_time_tv).tag = entity.maintenanceTime
        findViewById<EditText>(R.id.cut_pressure_et).setText(entity.offPressure)
        findViewById<EditText>(R.id.run_pressure_et).setText(entity.runingPressure)
        findViewById<EditText>(R.id.close_simple_pressure_et).setText(entity.secondClosePressure)
    }
    
    /**
     * Looks up the row by checkEntityId. setDefaultValue and saveToSql each call this, so saving
     * writes onto a freshly loaded copy, not onto the entity used to fill the form.
     */
    fun getSqlEntityById(): RunCheckEntity {
       return checkEntityDao.queryBuilder().where(RunCheckEntityDao.Properties.Id.eq(checkEntityId)).unique()
    }

    override fun initData() {
        getItemTypeRequest()
    }
    
    /**
     * Fetches the MAINTENANCE_ITEM dictionary. The error callback is empty, so on failure the
     * lists stay empty and picking does nothing.
     */
    private fun getItemTypeRequest() {
        var headerMap = HashMap<String, Any>()
        headerMap["show"] = "list"
        headerMap["show_info"] = true
        headerMap["equal_typeName"] = "MAINTENANCE_ITEM"
        OkHttpHelper.getInstance().addHeader("token", AppCons.getUser().token)
            .sendGetRequest("options", headerMap, object : HttpCallback {
                override fun error(error: String) {
                }
                
                override fun success(responce: String) {
                    var entity = AppCons.getResponseEntity(responce, DictEntity::class.java)
                    // The description list is cleared and then rebuilt in the same order as the
                    // new checkItemList, which keeps the indices of the two lists aligned.
                    checkPeriodDesList.clear()
                    checkItemList = entity.modelList as MutableList<DictEntity>
                    checkItemList?.forEachIndexed { index, dictEntity ->
                        if (index == 0 && type != "edit"){
                            findViewById<TextView>(R.id.check_period_tv).text = dictEntity.des
                            findViewById<TextView>(R.id.check_period_tv).tag = dictEntity.code
                        }
                        checkPeriodDesList.add(dictEntity.des)
                    }
                }
            })
    }
    
    /**
     * The picker is rebuilt on every tap from the current lists, so it shows whatever the
     * dictionary request has loaded by that moment.
     */
    private fun getConditionView(tv: TextView, optionList: List<String>, list: MutableList<DictEntity>) {
        KeyboardUtils.hideSoftInput(this)
        //条件选择器
        pvOptions = OptionsPickerBuilder(
            this@AddRunProtectRecordActivity as Context,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    //返回的分别是三个级别的选中位置
                    if (optionList.isNotEmpty()) {
                        lastSelectionIndex = options1
                        tv.text = optionList[options1]
                        // options1 indexes both lists, which works only because getItemTypeRequest
                        // fills them in step.
                        tv.tag = list[options1].code
                    }
                }
            }).build<Any>()
        pvOptions?.setPicker(optionList)//添加数据
        pvOptions?.setSelectOptions(lastSelectionIndex)
        pvOptions?.show()
    }
    
    /**
     * Shows year through second. The tag gets date.time in milliseconds, the same form that
     * saveToSql and the POST body read.
     */
    private fun getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(this)
        //时间选择器
        pvTime = TimePickerBuilder(this@AddRunProtectRecordActivity as Context,
            OnTimeSelectListener { date, v ->
                tv.text =
                    date.time.let { AppCons.getDateToString(it, "5") }.toString()
                tv.tag = date.time
            }).setType(booleanArrayOf(true, true, true, true, true, true))
            .setLabel("", "", "", "", "", "")
            .build()
        // The picker always opens at the current time, not at the time already in the field.
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }
}
