/*
 * Lists the live meter-reading records of one device, with paging, pull-to-refresh and an optional
 * time range. The device and a numeric device family come in the intent; the family picks the
 * request path and the adapter's mode. Every load goes through getList, which reads the paging
 * counter and the two time bounds, sends a GET, and then replaces or appends the adapter's rows
 * and moves the counter on. The time bounds live in the tags of the start and end TextViews: the
 * picker sets them and the clear button empties them. Refresh, sort and clear all reload from page
 * 1, while load-more uses the stored page.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.GasLeakAlarmListAdapter
import com.jaldebex.huiranyun.entity.CBJLEntity
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import java.util.Calendar

/**
 * 实时抄表记录列表
 */
class LiveCBJLListActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    var adapter: GasLeakAlarmListAdapter? = null
    /**
     * Read from the "type" extra. getMethod maps 0 to 6 to a request path, and any other value
     * gives an empty path. It is also passed to the adapter.
     */
    var type = 0//0  DTU 1 脉冲 2 NB 3 GPRS 4 LORA
    //列表标题
    var listTitle = "实时抄表记录"

    var itemLayoutRes = R.layout.dtu_cbjl_list_item_layout

    /**
     * Holds only the most recently received page, not the whole list. The adapter works on its own
     * list.
     */
    var data: MutableList<CBJLEntity> = ArrayList()

    /**
     * The next page to request. getList(1) resets it to 1, and a successful load moves it on while
     * records remain.
     */
    var page = 1

    private var pvTime: TimePickerView? = null

    /**
     * The device whose id goes into the request path. When it is null, the path passed to the
     * request is null.
     */
    var entity: DTUEntityNew? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.live_cbjl_list_activity_layout)
    }

    override fun processClick(view: View?) {
        // The clicked view is matched against views looked up by id. Sort only reloads page 1 with
        // the time bounds already set.
        if (view == findViewById<TextView>(R.id.start_time_tv)) {
            getTimeView(findViewById<TextView>(R.id.start_time_tv))
        } else if (view == findViewById<TextView>(R.id.end_time_tv)) {
            getTimeView(findViewById<TextView>(R.id.end_time_tv))
        } else if (view == findViewById<TextView>(R.id.sort_tv)) {
            getList(1)
        } else if (view == findViewById<TextView>(R.id.clear_tv)) {
            // Empty tags make getList send "" for both bounds. The text goes back to the
            // placeholder labels.
            findViewById<TextView>(R.id.end_time_tv).tag = ""
            findViewById<TextView>(R.id.start_time_tv).tag = ""
            findViewById<TextView>(R.id.start_time_tv).text = "开始时间"
            findViewById<TextView>(R.id.end_time_tv).text = "结束时间"
            getList(1)
        }
    }

    override fun initView() {
        // Must run first, because initHeadUi reads entity and initRc passes type to the adapter.
        initParamByType()
        initHeadUi()

        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText(listTitle)

        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        swipeLayout.setOnRefreshListener(this)

        initRc()

        bindClickListeners(findViewById<TextView>(R.id.start_time_tv),
                findViewById<TextView>(R.id.end_time_tv),
                findViewById<TextView>(R.id.sort_tv),
                findViewById<TextView>(R.id.clear_tv)
        )
    }

    /**
     * Renders the total with the number in a coloured font tag. For example, 23 is shown between
     * 共计 and 条 with 23 highlighted.
     */
    private fun setCount(count: Int) {
        try {
            val spanned: Spanned = Html.fromHtml("共计<font color='#1fc0f2'>" + count + "</font>条")
            findViewById<TextView>(R.id.countTv).text = spanned
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When there is no entity, the header keeps its layout defaults. The three dates are converted
     * to Long and formatted with key "5".
     */
    private fun initHeadUi() {
        if (entity != null) {
            findViewById<TextView>(R.id.dtu_num_tv).text = "编号：${entity!!.getDeviceNo()}"
            findViewById<TextView>(R.id.install_time_tv).text = "创建时间：${AppCons.getDateToString(entity!!.getCreateTime().toLong(), "5")}"
            findViewById<TextView>(R.id.dtu_type_tv).text = "设备描述：${entity!!.getDes()}"
            findViewById<TextView>(R.id.factory_tv).text = "燃气公司：${entity!!.getGasCompanyName()}"
            findViewById<TextView>(R.id.subcompany_tv).text = "修改时间：${AppCons.getDateToString(entity!!.getUpdateTime().toLong(), "5")}"
            findViewById<TextView>(R.id.manager_station_tv).text = "销售时间：${AppCons.getDateToString(entity!!.getSaleTime().toLong(), "5")}"
            findViewById<TextView>(R.id.install_address_tv).text = "备注：${entity!!.getRemark()}"
            findViewById<TextView>(R.id.last_number_tv).text = "IMEI号：${entity!!.getImei()}"
            findViewById<TextView>(R.id.last_number_time_tv).text = "SIM卡号：${entity!!.getSimNo()}"
            findViewById<TextView>(R.id.sim_type_tv).text = "SIM类型：${entity!!.getSimType()}"
        }
    }

    private fun initRc() {
        findViewById<RecyclerView>(R.id.mainRc).layoutManager = LinearLayoutManager(this)
        val divider = RecyclerViewDivider(this)
        divider.setDividerHeight(SizeUtils.dp2px(5f))
        divider.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        findViewById<RecyclerView>(R.id.mainRc).addItemDecoration(divider)

        // The adapter gets a copy of data, which is still empty at this point. Rows come later
        // through setNewData or addData.
        adapter = GasLeakAlarmListAdapter(data.toMutableList(), itemLayoutRes, type)
        adapter?.setOnItemClickListener(this)
        adapter?.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.mainRc))
        // Stops load-more from firing while the first page does not fill the screen.
        adapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.mainRc))

        findViewById<RecyclerView>(R.id.mainRc).adapter = adapter
    }

    override fun initData() {
        getList(1)
    }

    private fun initParamByType() {
        type = intent.getIntExtra("type", 0)
        entity = intent.getSerializableExtra("entity") as DTUEntityNew?
    }

    override fun onLoadMoreRequested() {
        // Uses the page that the last success already moved on, so this fetches the next page.
        getList(page)
    }

    override fun onRefresh() {
        getList(1)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null) {
            adapter.getData()
        }
    }

    private fun getList(currentPage: Int) {
        // Only the value 1 matters here: it resets the counter. Any other argument just uses the
        // stored page.
        if (currentPage == 1) {
            this.page = 1
        }
        showProgressDialogNew()

        val params = mutableMapOf<String, Any>()
        params.put("show", "list")
        params.put("show_info", true)
        params.put("show_total", true)
        params.put("page", this.page)
        params.put("count", "10")
        // A tag is either milliseconds set by the picker, "" after clear, or null if it was never
        // set. Null is sent as "".
        params.put("greaterthanorequal_currentTime", findViewById<TextView>(R.id.start_time_tv).tag?.toString()
                ?: "")
        params.put("lessthan_currentTime", findViewById<TextView>(R.id.end_time_tv).tag?.toString()
                ?: "")

        OkHttpHelper.getInstance("http://device-api.example:3101/iot-device-service/")
                .addHeader("token", AppCons.getUser().getToken())
                .sendGetRequest(if (entity != null) getMethod(entity!!.getId().toString()) else null, params, object : HttpCallback {
                    override fun error(error: String?) {
                        // Both callbacks call responseEnd, so the refresh spinner and the progress
                        // dialog stop whether the request succeeds or fails.
                        responseEnd()
                        adapter?.loadMoreFail()
                    }

                    override fun success(responce: String?) {
                        responseEnd()
                        val responseEntity = AppCons.getResponseEntity(responce, CBJLEntity::class.java)
                        setCount(responseEntity!!.total)
                        if ((responseEntity?.modelList?.size ?: 0) > 0) {
                            // Holds only this response's rows. Page 1 replaces the adapter's list
                            // and later pages append to it.
                            data = responseEntity.modelList as MutableList<CBJLEntity>
                            if (page == 1) {
                                adapter?.setNewData(data as MutableList<Any>)
                            } else {
                                adapter?.addData(data)
                            }
                            adapter?.loadMoreComplete()
                            // Ten records are requested per page. With a total of 25: page 1 gives
                            // 10<25, so page becomes 2; page 2 gives 20<25, so page becomes 3;
                            // page 3 gives 30≥25, so loading more ends.
                            if ((page * 10) < responseEntity.total) {
                                this@LiveCBJLListActivity.page = page + 1
                            } else {
                                adapter?.loadMoreEnd(true)
                            }

                        } else {
                            // Any empty response clears the list and shows the empty layout, even
                            // when it comes on a later page.
                            showEmptyView()
                        }
                    }
                })
    }

    private fun showEmptyView() {
        adapter?.setNewData(mutableListOf<Any>())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    private fun responseEnd() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        dismissProgressDialogNew()
    }

    /**
     * Turns the device id into the request path for the current family, using the matching AppCons
     * builder.
     */
    private fun getMethod(param: String): String {
        return when (type) {
            //{id} 0 DTU实时抄表记录 1 脉冲式实时抄表记录 2 NB表实时抄表记录 3 GPRS表实时抄表记录 4 LORA表实时抄表记录5 燃气压力监测仪实时抄表记录 6 RTU实时抄表记录
            0 -> {
                AppCons.GET_DTU_SSCB_LIST(param)
            }

            1 -> {
                AppCons.GET_PULSE_SSCB_LIST(param)
            }

            2 -> {
                AppCons.GET_NB_SSCB_LIST(param)
            }

            3 -> {
                AppCons.GET_GPRS_SSCB_LIST(param)
            }

            4 -> {
                AppCons.GET_LORA_SSCB_LIST(param)
            }
            5 -> {
                AppCons.GET_GAS_PRESSURE_MONITOR_SSCB_LIST(param)
            }
            6 -> {
                AppCons.GET_RTU_SSCB_LIST(param)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * A new picker is built on each call. All six date-time fields are shown with blank labels,
     * and the picker starts at the current time.
     */
    private fun getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(this)

        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tv.text = AppCons.getDateToString(date.time, "5").toString()
            tv.tag = date.time
        })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()

        if (pvTime != null) {
            pvTime!!.setDate(Calendar.getInstance())
        }
        pvTime?.show()
    }
}
