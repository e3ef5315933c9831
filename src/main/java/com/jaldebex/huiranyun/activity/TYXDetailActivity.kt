/*
 * Shows one pressure-change box's header details and a paged, pull-to-refresh list of the
 * monitoring devices attached to it, loaded from a device service with the user's token. Two
 * independent requests run on start and on refresh: getList fetches ten devices per page, and
 * getCategoryDict fetches the device-category dictionary with retries. Category codes for DTU and
 * pressure monitors are matched from dictionary descriptions and pushed into the adapter. updateRc
 * redraws the list only once both requests have reported success through their flags. Child-button
 * taps route to alarm, run-data or trend screens depending on the tapped device's category.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.GasLeakAlarmDeviceAdapter
import com.jaldebex.huiranyun.entity.DictEntity
import com.jaldebex.huiranyun.entity.PressureChangeBoxEntity
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import org.jetbrains.anko.find

/**
 * Acts as its own listener for refresh, item clicks, child-view clicks and load-more, so all list
 * events arrive at the overrides below.
 */
class TYXDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created in initRc; stays null until initView runs, which is why every use goes through a
     * safe call.
     */
    var adapter: GasLeakAlarmDeviceAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tyx_detail_activity_layout)
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // The box entity is optional; when absent the header stays blank and the list request uses
        // an empty id.
        entity = intent.getSerializableExtra("entity") as PressureChangeBoxEntity?
        initHeadUi()
        titleViewContraller = TitleViewContraller(find(R.id.title_container), this)
        titleViewContraller.setCenterTvText("监控设备")
        find<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        initRc()
    }

    private fun setCount(count: Int) {
        try {
            // Builds styled text with the count in a highlight colour; any failure is only logged,
            // leaving the previous count text in place.
            val ss = Html.fromHtml("共计<font color='#1fc0f2'>${count}</font>条")
            find<TextView>(R.id.countTv).text = ss
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var type = 0
    var entity: PressureChangeBoxEntity? = null
    private fun initHeadUi() {
        // Fills every header line from the box; usingDate is converted to Long and formatted
        // through AppCons with the "5" argument.
        entity?.let { box ->
            find<TextView>(R.id.device_num_tv).text = "设备号：${box.deviceCode}"
            find<TextView>(R.id.factory_tv).text = "生产厂家：${box.prodFactoryDes}"
            find<TextView>(R.id.subcompany_tv).text = "分公司：${box.subCompanyName}"
            find<TextView>(R.id.manager_station_tv).text = "管理站：${box.managementName}"
            find<TextView>(R.id.fix_user_tv).text = "维护人员：${box.manageUserName}"
            find<TextView>(R.id.install_address_tv).text = "安装地址：${box.installAddress}"
            find<TextView>(R.id.use_time_tv).text = "投用时间：${AppCons.getDateToString(box.usingDate.toLong(), "5")}"
        }
    }

    override fun initData() {
        getCategoryDict()
        getList(1)
    }

    /**
     * Next page to request; getList resets it to 1 for a fresh load and advances it only after a
     * successful page.
     */
    var page: Int = 1
    /**
     * Holds only the most recent page of results, since each success replaces it; the adapter
     * keeps the accumulated rows.
     */
    var data = mutableListOf<PressureChangeBoxEntity>()
    /**
     * Passing 1 restarts paging; any other value is ignored and the current page field is sent
     * instead.
     */
    private fun getList(i: Int) {
        if (i == 1) {
            page = 1
        }
        showProgressDialogNew()
        var params = HashMap<String, Any>().apply {
            put("show", "list")
            put("show_info", true)
            put("show_total", true)
            put("page", page)
            put("count", "10")
        }
        // The device path is built from the box id, and the token header comes from the logged-in
        // user.
        OkHttpHelper.getInstance("http://iot-service.example:3101/device-service/").addHeader("token", AppCons.getUser().token).sendGetRequest(AppCons.GET_PRESSURE_DEVICE_MONITOR_DATA(entity?.id
                ?: ""), params, object : HttpCallback {
            override fun success(responce: String) {
                responseEnd()
                val responseEntity = AppCons.getResponseEntity(responce, PressureChangeBoxEntity::class.java)
                setCount(responseEntity.total)
                // A null response list or an empty page clears the adapter and shows the empty
                // layout instead of appending.
                if ((responseEntity?.modelList?.size ?: 0) > 0) {
                    data = responseEntity.modelList as MutableList<PressureChangeBoxEntity>
                    // Page 1 replaces the adapter contents, so a refresh discards earlier pages;
                    // later pages are appended.
                    if (page == 1) {
                        adapter?.setNewData(data as MutableList<Any>)
                    } else {
                        adapter?.addData(data)
                    }
                    adapter?.loadMoreComplete()
                    // With total 25: page 1 gives 10<25 so page becomes 2, page 2 gives 20<25 so
                    // page becomes 3, page 3 gives 30<25 false, so load-more is ended.
                    if (page * 10 < responseEntity.total) {
                        page++
                    } else {
                        adapter?.loadMoreEnd(true)
                    }
                    // Marks the list as loaded so a later dictionary success can trigger a redraw
                    // through updateRc.
                    isListRequestDone = true
                } else {
                    showEmptyView()
                }
            }

            // On failure the adapter shows its load-more failure state; the page number is
            // unchanged, so the next load-more asks for the same page.
            override fun error(error: String) {
                responseEnd()
                adapter?.loadMoreFail()
            }
        })
    }

    private fun showEmptyView() {
        adapter?.setNewData(arrayListOf<Any>())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    private fun responseEnd() {
        // Clears the list flag before each response is handled; only the success branch with data
        // sets it back to true.
        isListRequestDone = false
        find<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        dismissProgressDialogNew()
    }

    private fun initRc() {
        find<RecyclerView>(R.id.mainRc).layoutManager = LinearLayoutManager(this)
        val divider = RecyclerViewDivider(this)
        divider.setDividerHeight(SizeUtils.dp2px(12F))
        divider.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        find<RecyclerView>(R.id.mainRc).addItemDecoration(divider)
        // The adapter receives a copy of data, so later reassignments of data do not change what
        // it shows.
        adapter = GasLeakAlarmDeviceAdapter(data.toMutableList(), R.layout.tyx_detail_item_layout)
        adapter?.let {
            adapter!!.onItemClickListener = this
            adapter!!.setOnItemChildClickListener(this)
            adapter!!.setOnLoadMoreListener(this, find<RecyclerView>(R.id.mainRc))
            adapter!!.disableLoadMoreIfNotFullPage(find<RecyclerView>(R.id.mainRc))
            find<RecyclerView>(R.id.mainRc).adapter = adapter
        }
    }


    override fun onRefresh() {
        // Refresh reloads from page 1 and also re-requests the dictionary, whose codes are kept
        // once found.
        getList(1)
        getCategoryDict()
    }

    /**
     * Requests the page that the last successful response advanced to.
     */
    override fun onLoadMoreRequested() {
        getList(page)
    }

    override fun processClick(view: View) {}
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
            val data = adapter.data
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
            val data = adapter.data
            data?.let {
                // 1: DTU, 2: pressure monitor, 3: any other category
                val type = if ((data[position] as PressureChangeBoxEntity).categoryCode == dtuCode) 1 else if ((data[position] as PressureChangeBoxEntity).categoryCode == pressureMonitorCode) 2 else 3
                // The alarm button opens for any category with a fixed type 3, while run data and
                // trend open only for DTU or pressure monitors and show a toast otherwise.
                when (view?.id) {
                    R.id.check_alarm_tv -> {
                        MyRouter(this, GasLeakAlarmListActivity::class.java).putInt("type", 3).putString("deviceId", entity?.id ?: "").putString("monitorId", (data[position] as PressureChangeBoxEntity).id).go()
                    }
                    R.id.check_run_data_tv -> {
                        if (type == 2 || type == 1) {
                            MyRouter(this, GasLeakAlarmListActivity::class.java).putString("deviceId", entity?.id ?: "").putString("monitorId", (data[position] as PressureChangeBoxEntity).id).putInt("type", type).go()
                        } else {
                            ToastUtils.showLongSafe("只展示dtu和压力监测仪的运行数据")
                        }
                    }
                    R.id.check_trend_tv -> {
                        if (type == 2 || type == 1) {
                            // The trend screen takes the category type as a string and receives
                            // both the box id and the tapped device id.
                            MyRouter(this, GasUseTrendActivity::class.java).putString("type", type.toString()).putString("title", "趋势").putString("id", entity?.id ?: "").putString("monitorId", (data[position] as PressureChangeBoxEntity).id).go()
                        } else {
                            ToastUtils.showLongSafe("只展示dtu和压力监测仪的走势")
                        }
                    }
                }
            }
        }
    }

    var categoryDictList = mutableListOf<DictEntity>()
    var isDictRequestDone = false
    /**
     * Retries on an empty result or error until retryCount exceeds 3: starting at 0, calls run
     * with 0, 1, 2, 3 and 4, so at most five requests are made.
     */
    fun getCategoryDict(retryCount: Int? = 0) {
        var params = HashMap<String, Any>()
        params.put("show", "list")
        params.put("show_info", true)
        params.put("show_total", true)
        params.put("equal_typeName", "IOT_DEVICE_CATEGORY")
        OkHttpHelper.getInstance("http://iot-service.example:3101/device-service/").addHeader("token", AppCons.getUser().token).sendGetRequest("options", params, object : HttpCallback {
            override fun success(responce: String) {
                val responseEntity = AppCons.getResponseEntity(responce, DictEntity::class.java)
                // A positive total stores the dictionary and shares it with the adapter before
                // codes are resolved.
                if ((responseEntity?.total ?: 0) > 0) {
                    isDictRequestDone = true
                    categoryDictList = responseEntity?.modelList as MutableList<DictEntity>
                    adapter?.dictlist = categoryDictList
                    // Scans every entry without stopping, so if several descriptions contain "dtu"
                    // in any case, the last match wins; the lookup is skipped once a code is
                    // known.
                    if (dtuCode.isBlank()) {
                        categoryDictList.forEach {
                            if (it.des?.toLowerCase()?.contains("dtu") == true) {
                                dtuCode = it.code
                            }
                        }
                        adapter?.dtuCode = dtuCode
                    }
                    if (pressureMonitorCode.isBlank()) {
                        this@TYXDetailActivity.categoryDictList.forEach {
                            // Same scan for descriptions containing the pressure-monitor text; a
                            // code found earlier is kept across refreshes.
                            if (it.des?.toLowerCase()?.contains("压力监测") == true) {
                                pressureMonitorCode = it.code
                            }
                        }
                        adapter?.pressureMonitorCode = pressureMonitorCode
                    }
                    updateRc()
                } else {
                    isDictRequestDone = false
                    if ((retryCount ?: 1) > 3) {
                        return
                    }
                    getCategoryDict((retryCount ?: 1) + 1)
                }
            }

            override fun error(error: String) {
                isDictRequestDone = false
                if ((retryCount ?: 1) > 3) {
                    return
                }
                getCategoryDict((retryCount ?: 1) + 1)
            }
        })
    }

    /**
     * Both codes start blank and are compared with each device's categoryCode in onItemChildClick,
     * so until the dictionary loads, every device counts as category 3.
     */
    var dtuCode = ""
    var pressureMonitorCode = ""
    var isListRequestDone = false
    fun updateRc() {
        // Redraws only when both the dictionary and a list page have succeeded, since the adapter
        // needs the codes and the rows to label items.
        if (isDictRequestDone && isListRequestDone) {
            adapter?.notifyDataSetChanged()
        }
    }
}
