/*
 * Shows a paged list of gas leak alarm devices filtered by the IMEI, IMSI, network status and
 * alarm status passed in the launching intent. initView reads those filters and wires up the
 * RecyclerView and adapter, then initData calls getList, which sends a GET request with the
 * filters and a page number and either replaces or appends the adapter's rows. The page field is
 * shared by pull-to-refresh, which restarts at page 1, and load-more, which requests the stored
 * page; it advances only after a successful page that leaves more items on the server. Buttons
 * inside a row open alarm or instruction screens for that row's entity.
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
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import java.io.Serializable
import java.util.HashMap

class GasLeakAlarmDeviceListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Created in initRc; every later use goes through ?. so calls made before initRc do nothing.
     */
    var adapter: GasLeakAlarmDeviceAdapter? = null
    /**
     * Holds only the most recently received page, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    var leakData: List<DTUEntityNew> = mutableListOf()
    /**
     * The filter fields are empty strings when the intent has no such extra, and are sent
     * unchanged as equal_* query parameters.
     */
    private var imeiNum: String = ""
    private var imsiNum: String = ""
    private var netStatus: String = ""
    private var alarmStatus: String = ""
    /**
     * Next page to request: starts at 1, is reset to 1 by a refresh, and is incremented after each
     * page that is not the last.
     */
    private var page = 1

    override fun processClick(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gas_leak_alarm_device_list_activity_layout)
    }
    /**
     * Renders the total as HTML with the number in a colored font; any exception from parsing or
     * the view lookup is printed and the label keeps its old text.
     */
    private fun setCount(count: Int) {
        try {
            val spanned =
                Html.fromHtml("共计<font color='#1fc0f2'>$count</font>条")//显示效果文字
            findViewById<TextView>(R.id.countTv).text = spanned
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText("燃气泄露报警器")
        imeiNum = intent.getStringExtra("imeiNum")?:""
        imsiNum = intent.getStringExtra("imsiNum")?:""
        netStatus = intent.getStringExtra("netStatus")?:""
        alarmStatus = intent.getStringExtra("alarmStatus")?:""
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        initRc()
    }
    private fun initRc() {
        //设置RecyclerView 布局
        findViewById<RecyclerView>(R.id.mainRc).layoutManager = LinearLayoutManager(this)
        // 设置RecyclerView 分割线
        val mLine = RecyclerViewDivider(this)
        mLine.setDividerHeight(SizeUtils.dp2px(12f))
        mLine.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        findViewById<RecyclerView>(R.id.mainRc).addItemDecoration(mLine)
        adapter =
            GasLeakAlarmDeviceAdapter(leakData.toMutableList())
        adapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.mainRc))
        adapter?.run {
            onItemChildClickListener = this@GasLeakAlarmDeviceListActivity
            onItemClickListener = this@GasLeakAlarmDeviceListActivity
            disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.mainRc))
            // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
            // list is scrolled to its end.
            setOnLoadMoreListener(this@GasLeakAlarmDeviceListActivity, findViewById<RecyclerView>(R.id.mainRc))
            findViewById<RecyclerView>(R.id.mainRc).adapter = this
        }
    }

    override fun initData() {
        getList()
    }


    /**
     * pageNum defaults to the stored page, so load-more fetches whatever page the previous success
     * left; passing 1 resets page before the map is built.
     */
    private fun getList(pageNum: Int=page) {
        if(pageNum==1) page=pageNum
        showProgressDialogNew()
        val map = HashMap<String, Any>()
        //指定返回结果
        map["show"] = "list"
        map["show_info"] = true
        map["show_data"] = true
        map["show_alarmInfo"] = true
        map["show_total"] = true
        //对应参数
        map["page"] = page
        // Page size of 10, which the pageNum * 10 check in success relies on.
        map["count"] = "10"

        // Unused filters are still sent, as empty strings.
        map["equal_id"] = ""
        map["equal_imei"] = imeiNum
        map["equal_imsi"] = imsiNum
        map["equal_protocolId"] = ""
        map["equal_currentNetworkStatus"] = netStatus
        map["equal_currentAlarmStatus"] = alarmStatus
        map["equal_iotPlatformCode"]=""
        map["like_des"]=""

        //创建-时间过滤（开始时间）
        map["greaterthanorequal_createTime"] = ""
        //创建-时间过滤（结束时间）
        map["lessthan_createTime"] = ""

        OkHttpHelper.getInstance("http://device-api.example:3101/iot-device-service/")
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequest("gas-leak-alarms", map, object :
                HttpCallback {
                override fun error(error: String?) {
                    // Stops the refresh spinner and marks load-more as failed so the adapter can
                    // offer it again.
                    responseEnd()
                    adapter?.loadMoreFail()
                }

                override fun success(responce: String?) {
                    responseEnd()
                    val responseEntity =
                        AppCons.getResponseEntity(responce, DTUEntityNew::class.java)
                    setCount(responseEntity.total)
                    if( (responseEntity?.modelList?.size ?: 0) > 0) {
                        // A pageNum of 1 replaces the adapter contents; any other page is
                        // appended.
                        leakData = responseEntity.modelList as MutableList<DTUEntityNew>
                        if(pageNum==1){
                            adapter?.setNewData(leakData)
                        }else {
                            adapter?.addData(leakData)
                        }
                        adapter?.loadMoreComplete()

                        // Example with total 25: page 1 gives 10 < 25, so page becomes 2; page 2
                        // gives 20 < 25, so page becomes 3; page 3 gives 30 >= 25, so loadMoreEnd
                        // stops further requests.
                        if (pageNum * 10 < responseEntity.total) {
                            page++
                        } else {
                            adapter?.loadMoreEnd(true)
                        }
                    }else{
                        // A missing or empty model list clears the adapter and shows the
                        // item_empty layout.
                        showEmptyView()
                    }
                }
            })
    }


    private fun showEmptyView() {
        adapter?.setNewData(mutableListOf())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    /**
     * Called from both success and error, so the pull-to-refresh spinner and progress dialog close
     * whatever the outcome.
     */
    private fun responseEnd() {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        dismissProgressDialogNew()
    }

    override fun onRefresh() {
        getList(1)
    }

    override fun onLoadMoreRequested() {
        getList()
    }
    /**
     * position indexes the adapter's data; the row entity is passed as Serializable under
     * "entity", and the log button also passes type 7 to InstructionActivity.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null && adapter.data != null) {
            when(view?.id){
                R.id.check_alarm_tv ->{
                    MyRouter(this,
                        GasLeakAlarmListActivity::class.java).putObject("entity",adapter.data[position] as Serializable).go()
                }
                R.id.check_log_tv ->{
                    MyRouter(this,
                        InstructionActivity::class.java).putObject("entity",adapter.data[position] as Serializable).putInt("type",7).go()
                }
            }
        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.data
    }
}
