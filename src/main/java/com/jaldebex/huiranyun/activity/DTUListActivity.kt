/*
 * Shows a paged list of one kind of device picked by the integer extra "type", filtered by device
 * number, creation time range, gas company, platform and protocol taken from the launching intent.
 * initView reads those extras, sets the title and builds the list, and initData, pull-to-refresh
 * and load-more all go through getList. getList sends a GET to the endpoint that the method
 * property picks from type, then fills or appends to the adapter and moves the shared page
 * counter. Child-view taps open a log screen or an instruction screen for the tapped entity.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.DTUListAdapter
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.dtu_list_activity_layout.*

import java.io.Serializable

class DTUListActivity : BaseActivity(),BaseQuickAdapter.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The same index picks both the title in initParamByType and the endpoint name in method, so a
     * new device type must be added to both when blocks.
     */
    var type: Int = 0//0:DTU 1:脉冲直读器 2:NB物联网表 3:GPRS物联网表 4:LORA无线远传表 5:燃气管网压力监测仪 6:RTU
    var title = "DTU"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dtu_list_activity_layout)
    }

    /**
     * initParamByType must run first, because the title and the adapter built in initRc both
     * depend on type.
     */
    override fun initView() {
        initParamByType()
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText(title)

        swipeLayout.setOnRefreshListener(this)

        initRc()
    }

    /**
     * Missing string extras become empty strings, so the matching filters are still sent in the
     * query but with empty values; a missing type defaults to 0.
     */
    private fun initParamByType() {
        type = intent.getIntExtra("type", 0)
        var n = intent.getStringExtra("deviceNum")
        this.deviceNum = n ?:""

        n = intent.getStringExtra("startTime")
        this.startTime = n ?:""

        n = intent.getStringExtra("endTime")
        this.endTime = n ?:""

        n = intent.getStringExtra("gasCompany")
        this.gasCompany = n ?:""

        n = intent.getStringExtra("platform")
        this.platform = n ?:""

        n = intent.getStringExtra("protocol")
        this.protocol = n ?:""

        // An unknown type gets an empty title, while method falls back to "dtus" for it.
        title = when (type) {
            0 -> "DTU"
            1 -> "脉冲直读器"
            2 -> "NB物联网表"
            3 -> "GPRS物联网表"
            4 -> "LORA无线远传表"
            5 -> "燃气管网压力监测仪"
            6 -> "RTU"
            else -> ""
        }
    }

    /**
     * Builds text meaning "N items in total" with the count in a highlight colour; a parsing
     * failure is printed and the old text stays.
     */
    private fun setCount(count: Int) {
        try {
            val t = Html.fromHtml("共计<font color='#1fc0f2'>$count</font>条")
            countTv.text = t
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var data = mutableListOf<DTUEntityNew>()
    var adapter: DTUListAdapter? = null
    private fun initRc(){
        mainRc.layoutManager = LinearLayoutManager(this)
        val divider = RecyclerViewDivider(this)
        divider.setDividerHeight(SizeUtils.dp2px(5f))
        divider.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        mainRc.addItemDecoration(divider)
        // The adapter is given type so it can show the rows for this device kind.
        adapter = DTUListAdapter(data,type)
        adapter?.let {adapter->
            adapter.onItemClickListener = this
            adapter.onItemChildClickListener = this
            adapter.disableLoadMoreIfNotFullPage(mainRc)
            // Scrolling near the end calls onLoadMoreRequested, which fetches the page held in the
            // page field.
            adapter.setOnLoadMoreListener(this, mainRc)
            mainRc.adapter = adapter
        }
    }

    override fun initData() {
        getList(1)
    }

    override fun processClick(view: View) {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    /**
     * Both buttons pass type and the tapped row's entity, cast to Serializable, to the next
     * screen.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?:return
        adapter.data?:return
        when(view?.id){
            R.id.check_current_log_tv->{
                //查看当前日志
                MyRouter(this,LiveCBJLListActivity::class.java)
                    .putInt("type",type)
                    .putObject("entity",adapter.data?.get(position) as Serializable)
                    .go()
            }
            R.id.check_log_tv->{
                //查看指令
                MyRouter(this,InstructionActivity::class.java)
                    .putInt("type",type)
                    .putObject("entity",adapter.data?.get(position) as Serializable)
                    .go()
            }
        }
    }

    /**
     * Holds the next page to request; it only moves forward after a successful, non-empty
     * response.
     */
    var page = 1//页码
    override fun onLoadMoreRequested() {
        getList(page)
    }

    override fun onRefresh() {
        getList(1)
    }


    var deviceNum = ""//设备号
    var startTime = ""//生产时间开始
    var endTime = ""//生产时间截至
    var gasCompany = ""//燃气公司
    var platform = ""//对接平台
    var protocol = ""//协议

    /**
     * Only the value 1 is read from the argument: it resets the counter, and any other call uses
     * the stored page.
     */
    private fun getList(page: Int) {
        if (page ==1){
            this.page = 1
        }
        showProgressDialogNew()
        val map = hashMapOf<String,Any>()
        map["show"] = "list"
        map["show_info"] = true
        map["show_total"] = true
        map["page"] = this.page
        // The page size sent here must match the 10 used in the check below that decides whether
        // more pages exist.
        map["count"] = "10"
        map["equal_id"] = ""
        map["like_deviceNo"] = this.deviceNum
        map["greaterthanorequal_createTime"] = this.startTime
        map["lessthan_createTime"] = this.endTime
        map["equal_gasCompanyId"] = gasCompany
        map["equal_protocolId"] = this.protocol
        map["equal_iotPlatformCode"] = this.platform
        OkHttpHelper.getInstance("http://iot-platform.example:3101/device-service/")
            .addHeader("token",AppCons.getUser().token)
            .sendGetRequest(method,map,object : HttpCallback {
                // Failure stops the spinners and marks load-more as failed, so the same page can
                // be requested again.
                override fun error(error: String) {
                    responseEnd()
                    adapter?.loadMoreFail()
                }

                override fun success(responce: String) {
                    responseEnd()
                    val responseEntity = AppCons.getResponseEntity(responce,DTUEntityNew::class.java)
                    // The total from the response is shown even when the returned list is empty.
                    setCount(responseEntity.total)
                    val size = if(responseEntity.modelList==null)0 else responseEntity.modelList!!.size
                    if (size>0){
                        data = responseEntity.modelList as MutableList<DTUEntityNew>
                        // Page 1 replaces the rows, so a refresh discards earlier pages; later
                        // pages are appended.
                        if (this@DTUListActivity.page == 1){
                            adapter?.setNewData(data)
                        }else{
                            adapter?.addData(data)
                        }
                        adapter?.loadMoreComplete()
                        // With a total of 25, page 1 gives 10 < 25, so the next page is 2; page 2
                        // gives 20 < 25, so the next is 3; page 3 gives 30 >= 25, so load-more
                        // ends.
                        if (this@DTUListActivity.page *10<responseEntity.total){
                            this@DTUListActivity.page++
                        }else{
                            adapter?.loadMoreEnd(true)
                        }
                    }else{
                        // Any empty or missing list, on any page, clears the rows and shows the
                        // empty layout.
                        showEmptyView()
                    }
                }
            })

    }

    private fun showEmptyView() {
        adapter?.setNewData(ArrayList())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    /**
     * Called first in both callbacks so the refresh spinner and progress dialog are closed
     * whatever the outcome.
     */
    private fun responseEnd() {
        swipeLayout.isRefreshing = false
        dismissProgressDialogNew()
    }

    private val method: String
    get() {
        return when (type) {
            0 -> "dtus"
            1 -> "pulse-readers"
            2 -> "nb-meters"
            3 -> "gprs-iot-meters"
            4 -> "lora-meters"
            5 -> "gas-pressure-monitors"
            6 -> "rtus"
            else -> "dtus"
        }
    }

}
