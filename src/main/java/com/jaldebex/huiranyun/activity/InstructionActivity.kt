/*
 * Shows a paged, filterable log of instruction records for one device, fetched over HTTP and
 * listed in a RecyclerView. initView reads the "type" and "entity" extras and sets up the title,
 * the refresh listener and the list, and initData then loads page 1. Each filter control stores
 * its chosen value in its view's tag, either a picker id or epoch millis, and getList reads those
 * tags into query parameters. Refresh, sort_tv and clear restart at page 1, while load-more
 * requests the page counter that each successful response advances.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.GasLeakAlarmListAdapter
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.jaldebex.huiranyun.entity.DictEntity
import com.jaldebex.huiranyun.entity.InstructionNewEntity
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.instruction_activity_layout.*
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class InstructionActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Chooses the list endpoint in getMethod: values 0 to 7 each map to their own call, and any
     * other value uses the same one as 0.
     */
    var type = 0
    /**
     * The device whose id goes into the request path; when null, sendGetRequest receives a null
     * path argument.
     */
    var entity: DTUEntityNew? = null
    var adapter: GasLeakAlarmListAdapter? = null
    private var pvTime: TimePickerView? = null//时间安置调起

    /**
     * Holds only the rows of the most recent response, not the whole list; the adapter keeps its
     * own copy.
     */
    var data = mutableListOf<InstructionNewEntity>()
    /**
     * Each entry pairs the label shown in the picker with the id written to the view's tag, so
     * picking the second option stores "2".
     */
    var dict1 = mutableListOf(DictEntity("服务器", "1"), DictEntity("设备", "2"))
    var dict2 = mutableListOf(DictEntity("请求", "1"), DictEntity("响应", "2"))
    /**
     * Scratch list shared by both pickers, cleared and refilled from the matching dict before each
     * picker is shown.
     */
    var dictValue = mutableListOf<String>()

    private var pvOptions: OptionsPickerView<Any>? = null//选择器

    /**
     * The next page to request; getList(1) resets it, and a successful response increments it
     * while more rows remain.
     */
    var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.instruction_activity_layout)
    }

    override fun processClick(v: View) {
        if(v == start_time_tv) getTimeView(start_time_tv)
        else if (v == end_time_tv) getTimeView(end_time_tv)
        else if(v == sort_tv) getList(1)
        else if(v == clear_tv){
            // Emptying the tags makes getList send empty strings for these filters, and the texts
            // go back to their placeholders.
            end_time_tv.tag = ""
            start_time_tv.tag = ""
            start_time_tv.text = "开始时间"
            end_time_tv.text = "结束时间"
            funtion_num_et.setText("")
            request_objec_tv.text = "请选择"
            request_objec_tv.tag = ""
            type_tv.tag = ""
            type_tv.text = "请选择"
            getList(1)
        }  else if(v == request_objec_tv){
            dictValue.clear()
            dict1.forEach { dictValue.add(it.des) }
            getConditionView(request_objec_tv,dictValue,dict1)
        }else if (v == type_tv){
            dictValue.clear()
            dict2.forEach { dictValue.add(it.des) }
            getConditionView(type_tv,dictValue,dict2)
        }
    }


    override fun initView() {
        // Falls back to 0 when the extra is absent, which selects the first endpoint in getMethod.
        type = intent.getIntExtra("type",0)
        entity = intent.getSerializableExtra("entity") as DTUEntityNew?
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText("指令日志")
        swipeLayout.setOnRefreshListener(this)
        initRc()
        bindClickListeners(start_time_tv, end_time_tv, sort_tv,clear_tv,request_objec_tv,type_tv)
    }

    /*
 * 初始化listview
 * */
    private fun initRc() {
        mainRc.layoutManager = LinearLayoutManager(this)
        val decorationCiruit = RecyclerViewDivider(this)
        decorationCiruit.setDividerHeight(SizeUtils.dp2px(5f))
        decorationCiruit.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        mainRc.addItemDecoration(decorationCiruit)
        // The adapter gets a copy, so later reassignments of data do not change what it shows.
        adapter = GasLeakAlarmListAdapter( data.toMutableList(), R.layout.instruction_item_layout)
        adapter?.setOnItemClickListener(this)
        adapter?.setOnItemChildClickListener(this)
        // Stops load-more from firing while the first page does not fill the screen.
        adapter?.disableLoadMoreIfNotFullPage(mainRc)
        adapter?.setOnLoadMoreListener(this, mainRc)
        mainRc.adapter = adapter
    }

    override fun initData() {
        getList(1)
    }

    private fun setCount(count: Int) {
        try {
            // The count is spliced into HTML so only the number is coloured, e.g. 25 renders as
            // 共计25条.
            val spanned = Html.fromHtml("共计<font color='#1fc0f2'>" + count + "</font>条")
            findViewById<TextView>(R.id.countTv).text = spanned
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRefresh() {
        getList(1)
    }

    override fun onLoadMoreRequested() {
        // page was already advanced by the previous success, so this fetches the next unseen page.
        getList(page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == null || adapter.data == null) return
        // Hands the tapped row to the detail screen; the row must be Serializable or the cast
        // throws.
        MyRouter(this, InstructionDetailActivity::class.java).putObject("entity",adapter.data[position] as Serializable).go()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if(adapter == null || adapter.data == null) return
        when(view?.id ?: null){

        }
    }

    //    获取指令日志列表
    private fun getList(pageNum: Int) {
        // Only an argument of 1 is honoured; any other value is ignored and the current page
        // counter is sent instead.
        if(pageNum == 1) page = 1
        showProgressDialogNew()
        val params = HashMap<String, Any>()
        params["show"] = "list"
        params["show_info"] = true
        params["show_total"] = true
        params["page"] = page
        // Page size is 10, which matches the page * 10 check in the success callback.
        params["count"] = "10"
        params["equal_id"] = ""
        params["equal_functionCode"] = if(funtion_num_et.text == null) "" else funtion_num_et.text.toString()
        params["equal_starter"] = if(request_objec_tv.tag == null) "" else request_objec_tv.tag.toString()
        params["equal_type"] = if(type_tv.tag == null) "" else type_tv.tag.toString()
        // The time picker stores epoch millis in these tags, and the parameter keys set the start
        // as an inclusive bound and the end as an exclusive one.
        params["greaterthanorequal_startTime"] = if(start_time_tv.tag == null) "" else start_time_tv.tag.toString()
        params["lessthan_startTime"] = if(end_time_tv.tag == null) "" else end_time_tv.tag.toString()
        // The path depends on type through getMethod, and the user's token is sent as a header.
        OkHttpHelper.getInstance("http://iot-platform.example:3101/device-service/").addHeader("token", AppCons.getUser().token).sendGetRequest(entity?.let { getMethod(it.id.toString()) }, params, object :HttpCallback{
            override fun success(responce: String?) {
                responseEnd()
                val entity  = AppCons.getResponseEntity(responce, InstructionNewEntity::class.java)
                setCount(entity.total)
                // A response with no rows clears the list and shows the empty layout.
                if(entity.modelList?.size ?: 0 > 0){
                    data = entity.modelList as MutableList<InstructionNewEntity>
                    // Page 1 replaces the adapter's rows, and later pages append to them.
                    if (page == 1) adapter?.setNewData(data as MutableList<Any>)
                    else adapter?.addData(data)
                    adapter?.loadMoreComplete()
                    // With total 25, page 1 gives 10 < 25 and moves to 2, page 2 gives 20 < 25 and
                    // moves to 3, and page 3 gives 30 ≥ 25 and ends load-more.
                    if (page * 10 < entity.total) {
                        page++
                    } else {
                        adapter?.loadMoreEnd(true)
                    }
                }  else{
                    showEmptyView()
                }
            }

            override fun error(error: String?) {
                responseEnd()
                // page is not advanced on failure, so a retry asks for the same page again.
                adapter?.loadMoreFail()
            }

        })
    }


    private fun showEmptyView() {
        adapter?.setNewData(ArrayList())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    private fun responseEnd() {
        // Called on both success and error so the refresh spinner and the progress dialog never
        // stay up.
        swipeLayout.isRefreshing = false
        dismissProgressDialogNew()
    }


    private fun getMethod(id:String): String{
        return when(type){
            0 -> AppCons.GET_DTU_INSTRUCTION_LIST(id)
            1 -> AppCons.GET_PULSE_INSTRUCTION_LIST(id)
            2 -> AppCons.GET_NB_INSTRUCTION_LIST(id)
            3 -> AppCons.GET_GPRS_INSTRUCTION_LIST(id)
            4 -> AppCons.GET_LORA_INSTRUCTION_LIST(id)
            5 -> AppCons.GET_GAS_PRESSURE_MONITOR_ALARM_DATA(id)
            6 -> AppCons.GET_RTU_INSTRUCTION_LIST(id)
            7 -> AppCons.GET_ALARM_INSTRUCTION_LISTZ(id)
            else -> AppCons.GET_DTU_INSTRUCTION_LIST(id)
        }
    }

    /**
     * 选择器选择后处理
     */
    private fun getConditionView(tv: TextView, optionList: List<String>, list:List<Any>) {
        KeyboardUtils.hideSoftInput(this)
        // options1 indexes both optionList and list, so both must be in the same order, as
        // processClick builds them from one dict.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (optionList.isNotEmpty()) {
                tv.text = optionList[options1]
                tv.tag = (list[options1] as DictEntity).id
            }
        }).build<Any>()

        pvOptions?.setPicker(optionList)
        pvOptions?.show()

    }


    /**
     * 时间选择器设置
     */
    private fun getTimeView(tv:TextView) {
        KeyboardUtils.hideSoftInput(this)
        val calendar = Calendar.getInstance()
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            tv.text = AppCons.getDateToString(date.time, "5") + ""
            tv.tag = date.time
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))// 默认全部显示
                .setLabel("", "", "", "", "", "")//不显示年月日时分秒标签
                .build()
        // The picker opens at the current time each time it is shown.
        pvTime?.setDate(calendar)
        pvTime?.show()
    }

}
