/*
 * Shows one device passed in the launching Intent, with a header of its details and a paged list
 * of either collection records or alarm records fetched by POST, optionally filtered by a start
 * and end time. initView reads the device kind, the entity and the starting tab, fills the header,
 * puts the device id and number into the shared request bean and fetches page 1; initData wires
 * the list adapter and its load-more listener. pageNum holds the next page to fetch: tab switches,
 * sort and refresh reset it, and only a successful response that leaves records unread advances
 * it.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.PressureMonitorDetailAdapter
import com.jaldebex.huiranyun.entity.PressureMonitorDetailEntity
import com.jaldebex.huiranyun.entity.PressureMonitorDetailRequestBean
import com.jaldebex.huiranyun.entity.PressureMonitorEntity
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.jaldebex.huiranyun.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod
import kotlinx.android.synthetic.main.activity_pressure_monitor_detail_layout.*
import java.util.Calendar

class PressureMonitorDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Device kind from the "type" extra: 0 picks the pressure meter endpoints and shows the
     * ownership rows, 1 picks the gas alarm endpoints and hides them.
     */
    var type = 0
    var nowType = 0 // 0 采集详情  1 预警信息
    /**
     * Next page to request; reset to 1 by changeSelect, sort and any call with page 1, advanced in
     * the success callback.
     */
    var pageNum = 1
    var pageSize = 10
    /**
     * Record count reported by the server, compared with pageNum * pageSize to decide whether more
     * pages exist.
     */
    var total = 0

    var dataList: MutableList<PressureMonitorDetailEntity> = java.util.ArrayList()
    var entity: PressureMonitorEntity? = null
    var id: String = ""

    /**
     * One bean is reused for every request: the device filters are set once in setRequestBeanData,
     * while the page and time filters are overwritten on each getRemoteData call.
     */
    var requestBean: PressureMonitorDetailRequestBean = PressureMonitorDetailRequestBean()

    var adapter: PressureMonitorDetailAdapter? = null


    private var pvTime: TimePickerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_detail_layout)
    }


    override fun processClick(v: View?) {
        when (v) {

            // Opens the trend screen for this device with pressure and temperature series.
            tv_trend -> {
                MyRouter(this, GasUseTrendActivity::class.java)
                        .putString("title", "用气分析")
                        .putStringList("typeList", mutableListOf("压力", "温度"))
                        .putString("deviceId", entity?.id!!)
                        .putString("deviceNo", entity?.deviceNo!!)
                        .go()
            }

            tv_collect_detail -> {// 采集详情
                nowType = 0
                changeSelect(0)
                // changeSelect has just reset pageNum to 1, so this fetch replaces the list rather
                // than appending.
                getRemoteData(pageNum, type, nowType)
            }
            tv_warn_info -> {
                nowType = 1
                changeSelect(1)
                getRemoteData(pageNum, type, nowType)
            }
            // Empties the tags that getRemoteData sends as the time filter, but fetches nothing;
            // the cleared range only takes effect on the next sort, tab switch or refresh.
            tv_clear -> {
                tv_starttime.text = "开始时间"
                tv_starttime.tag = ""
                tv_endtime.text = "结束时间"
                tv_endtime.tag = ""
            }
            // Reapplies the current time range from the first page.
            tv_sort -> {
                pageNum = 1
                getRemoteData(1, type, nowType)
            }

            tv_starttime -> {
                getTimeView(tv_starttime)
            }
            tv_endtime -> {
                getTimeView(tv_endtime)
            }
        }
    }


    /**
     * Only restyles the two tabs and resets paging; the parameter shadows the type field, and
     * values other than 0 or 1 change nothing but pageNum.
     */
    private fun changeSelect(type: Int) {
        pageNum = 1
        when (type) {

            0 -> {
                //采集
                tv_collect_detail.setBackgroundColor(ContextCompat.getColor(this, R.color.app_theme))
                tv_collect_detail.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_warn_info.setBackgroundResource(R.drawable.switchleft)
                tv_warn_info.setTextColor(ContextCompat.getColor(this, R.color.app_theme))
            }
            1 -> {
                //报警
                tv_warn_info.setBackgroundColor(ContextCompat.getColor(this, R.color.app_theme))
                tv_warn_info.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_collect_detail.setBackgroundResource(R.drawable.switchleft)
                tv_collect_detail.setTextColor(ContextCompat.getColor(this, R.color.app_theme))
            }
            else -> {

            }
        }
    }


    /**
     * The page argument only tells the first page apart from the rest: 1 replaces the list, while
     * any other value appends the page stored in pageNum. If type or nowType is outside 0 and 1,
     * url stays empty and the request goes to the bare base URL.
     */
    fun getRemoteData(page: Int, type: Int, nowType: Int) {
        showProgressDialogNew()
        if (page == 1) {
            pageNum = 1
        }

        var url = ""
        when (type) {
            0 -> {
                // 压力监测仪
                if (nowType == 0) {
                    url = "/cqgasiot-hrtbasic-service/manager/collection/getpressuremeter"
                } else if (nowType == 1) {
                    url = "/cqgasiot-hrtbasic-service/manager/alarm/getpressuremeter"
                }

            }
            1 -> {
                // 远传报警器
                if (nowType == 0) {
                    url = "/cqgasiot-hrtbasic-service/manager/collection/getgasalarm"
                } else if (nowType == 1) {
                    url = "/cqgasiot-hrtbasic-service/manager/alarm/getgasalarm"
                }
            }
            else -> {

            }
        }


        // For example, after page 1 of 25 records the success callback set pageNum to 2, so a
        // load-more call sends page 2.
        requestBean.pagination.page = pageNum

        // 时间段筛选: nowType 为 0 (采集) 时填 collectTime, 为 1 (预警) 时填 alarmTime
        requestBean.setGREATERTHANOREQUAL_alarmTime(if (nowType == 1) tv_starttime.tag?.toString() else "")
        requestBean.setGREATERTHANOREQUAL_collectTime(if (nowType == 0) tv_starttime.tag?.toString() else "")
        requestBean.setLESSTHAN_alarmTime(if (nowType == 1) tv_endtime.tag?.toString() else "")
        requestBean.setLESSTHAN_collectTime(if (nowType == 0) tv_endtime.tag?.toString() else "")

        NohttpStringRequestNew(AppCons.NEW_BASE_URL + url, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
                .post(requestBean, object : NohttpStringRequestNew.SuccessCallBack {
                    override fun callBack(json: String) {
                        dismissProgressDialogNew()
                        val parser2 = BaseParser2(json, PressureMonitorDetailEntity::class.java, true)
                        // Worked case with total 25 and pageSize 10: page 1 gives 10 < 25 so
                        // pageNum becomes 2, page 2 gives 20 < 25 so it becomes 3, page 3 gives
                        // 30, which is not below 25, so load-more is ended.
                        if (EmptyUtils.isNotEmpty(parser2.infoList)) {
                            total = parser2.total
                            if (page == 1) {
                                adapter?.setNewData(parser2.infoList)
                            } else {
                                adapter?.addData(parser2.infoList)
                                adapter?.loadMoreComplete()
                            }
                            if (pageNum * pageSize < total) {
                                pageNum += 1
                            } else {
                                adapter?.loadMoreEnd(true)
                            }
                        } else {
                            // An empty first page clears old rows before the empty view is set; an
                            // empty later page keeps the rows already loaded.
                            if (page == 1) {
                                adapter?.setNewData(ArrayList())
                            }
                            adapter?.loadMoreEnd()
                            adapter?.setEmptyView(R.layout.item_empty)
                        }
                        // Both callbacks stop the pull-to-refresh spinner, whichever call started
                        // the request.
                        pressure_monitor_detail_swp.isRefreshing = false
                    }
                }, object : NohttpStringRequestNew.FaileCallBack {
                    override fun callBack(json: String?) {
                        dismissProgressDialogNew()
                        // A failed first-page request keeps whatever rows were already shown and
                        // only stops the indicators.
                        if (page != 1) {
                            adapter?.loadMoreFail()
                        }
                        pressure_monitor_detail_swp.isRefreshing = false
                    }
                })


    }

    override fun initView() {

        type = intent.getIntExtra("type", 0)


        titleViewContraller = TitleViewContraller(pressure_monitor_detail_title, this)
        titleViewContraller.setCenterTvText(if (type == 0) "燃气管网压力监测仪详情" else "远传报警器详情")

        bindClickListeners(tv_trend)
        bindClickListeners(tv_collect_detail)
        bindClickListeners(tv_warn_info)
        bindClickListeners(tv_starttime)
        bindClickListeners(tv_sort)
        bindClickListeners(tv_endtime)
        bindClickListeners(tv_clear)
        pressure_monitor_detail_swp.setOnRefreshListener(this)

        // The "entity" extra is required: casting a missing extra to this non-null type throws.
        entity = intent?.getSerializableExtra("entity") as PressureMonitorEntity
        tv_trend.visibility = View.GONE

        if (type != 0) {
            belong_user_tv.visibility = View.GONE
            belong_management_tv.visibility = View.GONE
            belong_section_tv.visibility = View.GONE
        }

        setTopData()
        setRequestBeanData()

        // 0 采集详情  1 预警信息
        nowType = if ("0" == (intent.getStringExtra("currentPage") ?: "0")) {
            0
        } else {
            1
        }
        changeSelect(nowType)
        getRemoteData(1, type, nowType)
    }

    /**
     * Device filters sent with every request; the rest of the bean is changed per call in
     * getRemoteData.
     */
    private fun setRequestBeanData() {

        requestBean.setEQUAL_deivceId(entity?.id)
        requestBean.setEQUAL_deviceNo(entity?.deviceNo)
    }

    private fun setTopData() {
        tv_eq_number.text = "设备号: " + entity?.deviceNo
        tv_install_time.text = "安装时间: " + entity?.installTime
        tv_install_address.text = "安装地址: " + entity?.installAddress
        tv_geo_location.text = "地理坐标: " + entity?.coordinate
        belong_user_tv.text = "所属用户: " + entity?.userName
        belong_management_tv.text = "所属管理站: " + entity?.managementName
        belong_section_tv.text = "所属分公司: " + entity?.sectionName
    }

    /**
     * The adapter starts on dataList, but later responses replace or extend its data through
     * setNewData and addData.
     */
    override fun initData() {
        adapter = PressureMonitorDetailAdapter(dataList)
        pressure_monitor_detail_rc.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        pressure_monitor_detail_rc.layoutManager = LinearLayoutManager(this)
        pressure_monitor_detail_rc.adapter = adapter
        adapter?.setEnableLoadMore(true)
        // Binds load-more to the list, so reaching its end calls onLoadMoreRequested.
        adapter?.setOnLoadMoreListener(this, pressure_monitor_detail_rc)

    }

    override fun onLoadMoreRequested() {
        // 2 is only the "not first page" flag; the page actually sent is pageNum.
        getRemoteData(2, type, nowType)
    }

    override fun onRefresh() {
        // Pull to refresh reloads from page 1 with the current tab and time range.
        getRemoteData(1, type, nowType)
    }

    /**
     * A new picker is built on each tap, with all six date and time fields shown and no labels.
     * The chosen date goes to the view twice: formatted as text, and as epoch milliseconds in the
     * tag that getRemoteData reads.
     */
    private fun getTimeView(tv: TextView) {
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(tv);
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tv.text = AppCons.getDateToString(date!!.time, "5")
            tv.tag = (date.time.toString())

        }).setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()
        // Opens preset to the current moment, not to the previously picked time.
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    override fun onResume() {
        super.onResume()

    }
}
