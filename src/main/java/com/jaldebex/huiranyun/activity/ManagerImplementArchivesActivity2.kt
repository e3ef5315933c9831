/*
 * Shows a three-column grid of four implementation-archive categories and routes a tap to the next
 * screen with a type string. initView fills dataList from nameArr, binds SsdaRcAdapter and the
 * click listener, and hooks up pull-to-refresh, which only clears the spinner after one second.
 * Indexes 0 to 2 open ChooseGasCompanyActivity and index 3 opens ManagerImplementArchivesActivity.
 * The two private request helpers post token-authorized POSTs whose callbacks only log the
 * outcome.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.SsdaRcAdapter
import com.jaldebex.huiranyun.entity.ImageTextEntity
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseFrameActivity
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

class ManagerImplementArchivesActivity2:BaseFrameActivity(),SwipeRefreshLayout.OnRefreshListener{
   /**
    * Filled by initView with one entry per nameArr label, then handed to SsdaRcAdapter.
    */
   val dataList= mutableListOf<ImageTextEntity>()
   /**
    * Grid labels in display order; an item's index here is the position the click listener maps to
    * a type.
    */
   private val nameArr = arrayListOf("流量计实施档案","BK表实施档案","压力检测仪实施档案","dtu实施档案")
   var adapter:SsdaRcAdapter?=null

    /**
     * Reloads nothing: it only posts a task on the activity's handler that turns the spinner off
     * 1000 ms later.
     */
    override fun onRefresh() {
        this.handler?.postDelayed(
                {
                    val sw:SwipeRefreshLayout=findViewById(R.id.ssdaSwp)
                    sw.isRefreshing=false
                }
        ,1*1000)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_implement_archives_layout2)
    }
    override fun initView() {
        titleViewContraller=TitleViewContraller(findViewById(R.id.ssdaTitle),this@ManagerImplementArchivesActivity2)
        titleViewContraller?.setCenterTvText("实施档案")?.setBackgroundColor(R.color.app_theme)

        for (item in nameArr){
            // Every entry uses the same jizhongqi drawable and an empty third argument; only the
            // label differs.
            dataList.add(ImageTextEntity(R.drawable.jizhongqi,item,""))
        }
        adapter= SsdaRcAdapter(dataList)
        // Three spans per row, so the four items lay out as three on the first row and one on the
        // second.
        findViewById<RecyclerView>(R.id.ssdaRc).layoutManager= GridLayoutManager(this@ManagerImplementArchivesActivity2,3)
        findViewById<RecyclerView>(R.id.ssdaRc).adapter=adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var type= "4"//实施档案类型 0 流量档案 1 kb 档案 3 压力仪档案 4 dtu 档案
                // Index 3, the dtu entry and the last one, goes straight to
                // ManagerImplementArchivesActivity with type fixed to 4.
                if (position>=3) {
                    MyRouter(this@ManagerImplementArchivesActivity2, ManagerImplementArchivesActivity::class.java).putString("type", "4").go()
                } else{
                    // Maps grid index to type for the first three entries; for example tapping the
                    // pressure-detector entry at index 2 sends type 3, while index 0 falls to the
                    // else arm and sends 0.
                    type = when(position) {
                        1 -> "1"
                        2 -> "3"
                        3 -> "4"
                        else -> "0"
                    }
                    MyRouter(this@ManagerImplementArchivesActivity2, ChooseGasCompanyActivity::class.java).putString("type", type).go()
                }
            }
        })
        // Registers this activity so a pull gesture on the list calls onRefresh.
        findViewById<SwipeRefreshLayout>(R.id.ssdaSwp).setOnRefreshListener(this)
    }


    override fun initData() {
    }

    override fun processClick(v: View?) {
    }

    private fun getSubCompany() {
        // Builds a POST to the sub-company dictionary; the Authorization header carries the token
        // of the user returned by AppCons.getUser().
        val nsrn = NohttpStringRequestNew("http://gas-archive.example:3101/cqgasiot-hrtbasic-service/datadictNew/dept", RequestMethod.POST)
        val user = AppCons.getUser()
        nsrn.addHeader("Authorization", user.token)
        // Both results go to singleton callbacks that only log the body or error with PLog.i, so
        // nothing on screen changes.
        nsrn.post(ManagerImplementArchivesActivity2GetSubCompanySuccessCallBack, ManagerImplementArchivesActivity2GetSubCompanyFaileCallBack)

    }
    private fun getGasCompany() {
        val nsrn = NohttpStringRequestNew("http://gas-archive.example:3101/cqgasiot-hrtbasic-service/datadictNew/gasCompany", RequestMethod.POST)
        val user = AppCons.getUser()
        nsrn.addHeader("Authorization", user.token)
        nsrn.post(ManagerImplementArchivesActivity2GetGasCompanySuccessCallBack, ManagerImplementArchivesActivity2GetGasCompanyFaileCallBack)


    }
}
