/*
 * Shows a paged, filterable list of monitoring devices, either pressure monitors or remote alarms
 * depending on the "type" extra, loaded from a POST endpoint. Filters, refresh and load-more all
 * go through getRemoteData, which writes the filter fields into one shared request bean and then
 * fills the adapter. Page 1 replaces the list and later pages append to it. pageNum moves forward
 * only after a successful response that still leaves items beyond the pages loaded so far. Tapping
 * a row opens a detail screen with that entity and the same type.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import com.jaldebex.huiranyun.adapter.PressureAdapter
import com.jaldebex.huiranyun.entity.PressureMonitorEntity
import com.jaldebex.huiranyun.entity.PressureMonitorRequestBean
import com.jaldebex.huiranyun.entity.PressureMonitorResponseEntity
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.jaldebex.huiranyun.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_pressure_monitor_layout.*

class PressureMonitorActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    // 0 selects the pressure-monitor endpoint and title; any other value selects the alarm
    // endpoint and title.
    var type=0
    // Next page to request; reset to 1 on every page-1 load and advanced in the success callback.
    var pageNum=1
    var pageSize=10

    var pressureAdapter: PressureAdapter?=null
    var datalist: MutableList<PressureMonitorEntity> = ArrayList<PressureMonitorEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pressure_monitor_layout)
    }

    // Labels for the state picker, matched by index to conditionIdList; the picked id goes into
    // tv_state.tag.
    var conditionList = mutableListOf<String>("全部", "启用",  "禁用")

    var conditionIdList = mutableListOf<String>("-1", "1", "0")

    override fun initData() {
        // The adapter is built over datalist, but later loads go through setNewData and addData
        // rather than through datalist directly.
        pressureAdapter = PressureAdapter(datalist!!)
        pressure_monitor_rc.layoutManager = LinearLayoutManager(this)
        pressure_monitor_rc.adapter = pressureAdapter
        pressure_monitor_rc.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        pressureAdapter?.type = type.toString()
        pressureAdapter?.setOnItemClickListener(this)
        pressureAdapter?.setEnableLoadMore(true)
        // Hides the load-more footer when the first page does not fill the RecyclerView.
        pressureAdapter?.disableLoadMoreIfNotFullPage(pressure_monitor_rc)
        pressureAdapter?.setOnLoadMoreListener(this,pressure_monitor_rc)
    }

    override fun initView() {
        // Defaults to 0 when the extra is missing, so the screen then behaves as the
        // pressure-monitor list.
        type=intent.getIntExtra("type",0)
        titleViewContraller = TitleViewContraller(pressure_monitor_title, this)
        titleViewContraller.setCenterTvText(if(type==0) "燃气管网压力监测仪" else "远传报警器")
        bindClickListeners(clear_btn,sort_btn,tv_endtime,tv_starttime,tv_state)
        pressure_monitor_swp.setOnRefreshListener(this)
        setTotalCountTv("0")
        showProgressDialogNew()
        getRemoteData(1)
    }

    // Wraps the count in a fixed two-character prefix and a one-character suffix.
    fun setTotalCountTv(count: String) {
        val str_total = "共计" + count + "条"
        val stringBuilder = SpannableString(str_total)
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_theme))
        // Colors only the count: for "25" the string is five characters, and the span runs from 2
        // to 4, covering just "25".
        stringBuilder.setSpan(foregroundColorSpan, 2, str_total.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        total_count.text = stringBuilder
    }

    // Server-reported item count, used to decide whether another page exists.
    private var total=0

    // Reused across every request, so each call overwrites its filters and page number.
    var requestBean= PressureMonitorRequestBean()

    // page is only a mode flag: 1 reloads from the start and replaces the list, any other value
    // appends the page held in pageNum.
    fun getRemoteData(page: Int) {
        showProgressDialogNew()
        if (page == 1) pageNum = 1
        var url=""
        if(type==0){
            url= AppCons.COLLECT_DEVICE
        }else{
            url= "/cqgasiot-hrtbasic-service/manager/equipment/getgasalarm"//远传报警器
        }

        val pagination = requestBean.getPagination()
        // Only the page number is set here; the rest of the pagination settings are whatever the
        // bean already holds.
        pagination!!.page = pageNum
        requestBean.setEQUAL_deviceNo(et_equipment_number.text?.toString())
        requestBean.setLIKE_installAddress(et_install_address.text?.toString())
        // The time filters read the view tags, which hold epoch milliseconds set by the time
        // picker, not the formatted text shown.
        requestBean.setLESSTHAN_createTime(tv_endtime.tag?.toString())
        requestBean.setGREATERTHANOREQUAL_createTime(tv_starttime.tag?.toString())
        requestBean.setEQUAL_managementId("")
        requestBean.setEQUAL_sectionId("")
        NohttpStringRequestNew(AppCons.NEW_BASE_URL + url, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
                .post(requestBean, object : NohttpStringRequestNew.SuccessCallBack {
                    override fun callBack(result: String) {
                        pressure_monitor_swp.isRefreshing = false
                        dismissProgressDialogNew()
                        val baseParser = BaseParser2<PressureMonitorResponseEntity>(result, PressureMonitorResponseEntity::class.java)
                        if (baseParser.info != null) {
                            // The server total arrives as a string and is converted here for the
                            // paging check below.
                            total = (baseParser.info as PressureMonitorResponseEntity).total.toInt()
                            if (page == 1) {
                                pressureAdapter?.setNewData((baseParser.info as PressureMonitorResponseEntity).dataList)
                            } else {
                                pressureAdapter?.addData((baseParser.info as PressureMonitorResponseEntity).dataList)
                                pressureAdapter?.loadMoreComplete()
                            }
                            // With total 25 and pageSize 10: after page 1, 10<25 so pageNum
                            // becomes 2; after page 2, 20<25 gives 3; after page 3, 30 is not
                            // below 25, so load-more ends.
                            if (pageNum * pageSize < total) pageNum++
                            else pressureAdapter?.loadMoreEnd(true)
                            setTotalCountTv((baseParser.info as PressureMonitorResponseEntity).total)
                        } else {
                            // A response without info clears the list only on a page-1 load; for
                            // later pages the loaded rows stay and load-more simply stops.
                            if (page == 1) pressureAdapter?.setNewData(ArrayList<PressureMonitorEntity>())
                            pressureAdapter?.loadMoreEnd()
                            pressureAdapter?.setEmptyView(R.layout.item_empty)
                        }
                    }
                }, object : NohttpStringRequestNew.FaileCallBack {
                    // On failure the refresh spinner and dialog are dismissed and a pending
                    // load-more is marked failed; pageNum is left unchanged.
                    override fun callBack(result: String?) {
                        pressure_monitor_swp.isRefreshing = false
                        dismissProgressDialogNew()
                        pressureAdapter?.loadMoreFail()
                    }

                })
    }

    override fun processClick(v: View?) {
        // Clear resets the text, hint and tag of every filter view and then reloads from page 1.
        if(v==clear_btn){
            et_equipment_number.setText("")
            et_install_address.setText("")
            tv_starttime.setText("")
            tv_endtime.setText("")
            tv_starttime.hint="创建起始时间"
            tv_endtime.hint="创建结束时间"
            tv_starttime.tag = ""
            tv_endtime.tag= ""
            tv_state.setText("")
            tv_state.hint="状态"
            tv_state.tag=""
            getRemoteData(1)
        }else if(v==sort_btn){
            // The sort button re-runs the query from page 1 with the current filter values.
            getRemoteData(1)
        }else if(v==tv_endtime||v==tv_starttime){
            // Both time fields share one picker; the tapped view receives the picked value.
            getTimeView(v as TextView)
        }else if(v==tv_state){
            getConditionView(tv_state,conditionList,conditionIdList)
        }
    }

    private var pvTime: TimePickerView? = null
    private var pvOptions: OptionsPickerView<Any>? = null

    private fun getTimeView(tv:TextView){
        KeyboardUtils.hideSoftInput(tv)
        // A new picker is built on each tap, replacing the previous reference in pvTime.
        pvTime = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    //点击确定的监听
                    tv.setText(AppCons.getDateToString(date.time, "5"))
                    // Keeps the raw milliseconds in the tag, which getRemoteData sends as the
                    // filter value.
                    tv.tag=date.time.toString()
                })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setLabel("", "", "", "", "", "")
                .build()
        // The picker always opens at the current time, not at a value picked earlier.
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    private fun getConditionView(tv:TextView,optionList: MutableList<String>,list:MutableList<String>){
        KeyboardUtils.hideSoftInput(tv)
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            tv.setText("" + optionList[options1])
            // Stores the id at the same index as the shown label.
            tv.tag=list[options1]
        }).build<Any>()
        pvOptions?.setPicker(optionList)
        pvOptions?.show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Sends the tapped row's entity and the current type, so the detail screen matches this
        // list's device kind.
        MyRouter(this,PressureMonitorDetailActivity::class.java)
                .putObject("entity",adapter?.data!![position] as PressureMonitorEntity)
                .putInt("type",type)
                .go()
    }

    override fun onLoadMoreRequested() {
        // Any page value other than 1 makes getRemoteData append the page in pageNum.
        getRemoteData(2)
    }

    override fun onRefresh() {
        // Pull-to-refresh reloads from page 1; the spinner is cleared in both callbacks.
        getRemoteData(1)
    }
}
