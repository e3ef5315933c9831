/*
 * Shows a paged list of either alarm records or run-data records for one device, chosen by the
 * integer "type" intent extra. The type decides the screen title, the item layout and the request
 * path. Each page of 10 is fetched over HTTP GET with an optional time range and fed into a quick
 * adapter that supports pull-to-refresh and load-more. The fields page, data and adapter, and the
 * tags on the two time TextViews, are state shared between the click handlers, the request and its
 * callback. initParamByType must run before initRc, because the adapter takes itemLayoutRes when
 * it is built.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.GasLeakAlarmListAdapter
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.jaldebex.huiranyun.entity.InstructionNewEntity
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.gas_leak_alarm_list_activity_layout.*

import java.util.Calendar
import java.util.HashMap

/**
 * Des: 报警列表
 */
class GasLeakAlarmListActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gas_leak_alarm_list_activity_layout)
    }

    /**
     * The start and end labels open the picker, which stores epoch millis in the view's tag. Sort
     * reloads from page 1. Clear resets both tags to "" and restores the placeholder labels before
     * reloading from page 1, so getList sends empty range values.
     */
    override fun processClick(view: View?) {
        when (view) {
            start_time_tv -> {
                getTimeView(start_time_tv)
            }
            end_time_tv -> {
                getTimeView(end_time_tv)
            }
            sort_tv -> {
                getList(1)
            }
            clear_tv -> {
                end_time_tv.tag = ""
                start_time_tv.tag = ""
                start_time_tv.text = "开始时间"
                end_time_tv.text = "结束时间"
                getList(1)
            }
        }
    }

    private fun setCount(size: Int) {
        try {
            // Renders the total with the number highlighted, e.g. 23 gives "共计23条" with 23 in
            // colour. If an exception is thrown, it is printed and countTv keeps its previous
            // text.
            val human = Html.fromHtml("共计<font color='#1fc0f2'>${size}</font>条")
            countTv.text = human
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 0、3: 报警列表  1、2: 运行数据
    var type: Int = 0

    var entity: DTUEntityNew? = null

    /**
     * Types 0 and 3 share the alarm layout, and 1 and 2 share the title but use different item
     * layouts. Any other value blanks the title and leaves the default layout in place.
     */
    private fun initParamByType() {
        when (type) {
            0 -> {
                title = "报警列表"
                itemLayoutRes = R.layout.gas_leak_alarm_item_layout
            }
            1 -> {
                title = "运行数据"
                itemLayoutRes = R.layout.dtu_run_data_item_layout
            }
            2-> {
                title = "运行数据"
                itemLayoutRes = R.layout.pressure_monitor_run_data_item_layout
            }

            3-> {
                title = "报警列表"
                itemLayoutRes = R.layout.gas_leak_alarm_item_layout
            }
            else -> {
                title = ""
            }
        }
    }

    // 列表标题
    var title: String = "报警列表"

    // 列表item样式
    var itemLayoutRes: Int = R.layout.gas_leak_alarm_item_layout

    override fun initView() {

        // Read first, because initParamByType, the title bar and initRc all depend on type.
        type = intent.getIntExtra("type", 0)

        initParamByType()

        // A missing extra gives null, in which case getMethod's entity?.id.toString() evaluates to
        // the string "null".
        entity = intent.getSerializableExtra("entity") as DTUEntityNew?

        // 压力传感器/压力箱 需要传的参数
        deviceId = intent.getStringExtra("deviceId") ?: ""
        // Missing extras become empty strings; they are used only by the pressure paths in
        // getMethod.
        monitorId = intent.getStringExtra("monitorId") ?: ""

        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this@GasLeakAlarmListActivity)
        titleViewContraller.setCenterTvText(title)

        swipeLayout.setOnRefreshListener(this)

        initRc()

        bindClickListeners(start_time_tv, end_time_tv, sort_tv, clear_tv)
    }

    var adapter: GasLeakAlarmListAdapter? = null

    private fun initRc() {
        mainRc.layoutManager = LinearLayoutManager(this)
        val spaceDecoration = RecyclerViewDivider(this)
        spaceDecoration.setDividerHeight(SizeUtils.dp2px(5f))
        spaceDecoration.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        mainRc.addItemDecoration(spaceDecoration)
        // Built with the current (still empty) data list and the layout chosen by type.
        // disableLoadMoreIfNotFullPage keeps load-more off while the first page does not fill the
        // RecyclerView.
        adapter = GasLeakAlarmListAdapter(data.toMutableList(), itemLayoutRes)
        adapter?.onItemClickListener = this
        adapter?.setOnLoadMoreListener(this, mainRc)
        adapter?.disableLoadMoreIfNotFullPage(mainRc)
        mainRc.adapter = adapter
    }

    /**
     * Next page to request. It starts at 1, is reset to 1 by getList(1), and is advanced only
     * after a successful non-empty response with more records remaining.
     */
    var page = 1
    var deviceId = ""
    var monitorId = ""
    var data = mutableListOf<InstructionNewEntity>()

    override fun initData() {
        getList(page)
    }

    private var pvTime: TimePickerView? = null

    /**
     * The argument only matters when it is 1, which resets this.page; any other value is ignored
     * in favour of the stored page, so onLoadMoreRequested simply continues from the stored page.
     */
    private fun getList(page: Int) {
        this.apply {
            if (1 == page) {
                this.page = page
            }
            showProgressDialogNew()

            val params = HashMap<String, Any>()
            params["show"] = "list"
            params["show_info"] = true
            params["show_total"] = true

            params["page"] = this.page
            params["count"] = "10"

            // Types 1 and 2 filter on collectTime, and every other type filters on currentTm; the
            // start goes into a greater-than-or-equal key and the end into a less-than key.
            if (1 == type || 2 == type) {
                params["greaterthanorequal_collectTime"] = start_time_tv.tag?.toString() ?: ""
                params["lessthan_collectTime"] = end_time_tv.tag?.toString() ?: ""
            } else {
                params["greaterthanorequal_currentTm"] = start_time_tv.tag?.toString() ?: ""
                params["lessthan_currentTm"] = end_time_tv.tag?.toString() ?: ""
            }


            // Every request carries the current user's token as a header.
            OkHttpHelper.getInstance("http://iot.example:3101/device-service/")
                    .addHeader("token", AppCons.getUser().token)
                    .sendGetRequest(getMethod(), params, object : HttpCallback {
                        // Stops both progress indicators and marks the load-more attempt as
                        // failed.
                        override fun error(error: String?) {
                            responseEnd()
                            adapter?.loadMoreFail()
                        }

                        override fun success(responce: String?) {
                            responseEnd()

                            var response = AppCons.getResponseEntity(responce, InstructionNewEntity::class.java)

                            this@GasLeakAlarmListActivity.setCount(response.total)

                            if ((response?.modelList?.size ?: 0) > 0) {
                                // data holds only the page just received. Page 1 replaces the
                                // adapter contents, and later pages are appended.
                                data = response.modelList as MutableList<InstructionNewEntity>
                                if (1 == this@GasLeakAlarmListActivity.page) {
                                    adapter?.setNewData(data as MutableList<Any>)
                                } else {
                                    adapter?.addData(data)
                                }

                                adapter?.loadMoreComplete()

                                // For a total of 23, page 1 gives 10 < 23 so page becomes 2, page
                                // 2 gives 20 < 23 so page becomes 3, and page 3 gives 30 ≥ 23 so
                                // loadMoreEnd is called instead.
                                if (this@GasLeakAlarmListActivity.page * 10 < response.total) {
                                    this@GasLeakAlarmListActivity.page += 1
                                } else { // 加载完了
                                    adapter?.loadMoreEnd(true)
                                }

                            } else {
                                // An empty modelList clears the adapter and shows the empty
                                // layout.
                                showEmptyView()
                            }
                        }
                    })
        }
    }

    private fun showEmptyView() {
        adapter?.setNewData(mutableListOf<Any>())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    /**
     * Runs on both success and error so that the swipe indicator and the progress dialog are
     * always cleared.
     */
    private fun responseEnd() {
        swipeLayout.isRefreshing = false
        dismissProgressDialogNew()
    }

    override fun onRefresh() {
        getList(1)
    }

    override fun onLoadMoreRequested() {
        getList(page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.data
    }

    /**
     * The picker shows all six fields from year to second with blank labels and opens at the
     * current time. A selection writes the formatted text to the label and the epoch millis to its
     * tag, which getList later sends as a range bound.
     */
    private fun getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(this@GasLeakAlarmListActivity)
        pvTime = TimePickerBuilder(this@GasLeakAlarmListActivity, OnTimeSelectListener { date, v ->
            tv.text = ""+AppCons.getDateToString(date.time, "5")
            tv.tag = date.time
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    /**
     * Types 1 and 2 share the collect-data path, type 3 uses the pressure alarm path, and every
     * other type uses the gas leak alarm path keyed by the entity id.
     */
    fun getMethod(): String {
        return when (type) {
            1 , 2 -> {
                AppCons. GET_PRESSURE_DEVICE_COLLECT_DATA(deviceId, monitorId)
            }
            3 -> {
                AppCons.GET_PRESSURE_DEVICE_ALARM_DATA(deviceId, monitorId)
            }
            else -> {
                AppCons.GET_GAS_LEAK_ALARM_DATA(entity?.id.toString())
            }
        }
    }
}
