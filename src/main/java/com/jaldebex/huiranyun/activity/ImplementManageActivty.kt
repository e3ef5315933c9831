/*
 * Shows the child entries of one category from BABAUtils as a three-column grid of icon and name
 * tiles. initView fills dataList and hands it to SsdaRcAdapter. A tile click maps the entry name
 * to a type code and opens DtuEntranceActivity. Pull-to-refresh reloads nothing and only stops the
 * spinner after a delay.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.SsdaRcAdapter
import com.jaldebex.huiranyun.entity.ImageTextEntity
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.jaldebex.huiranyun.utils.BABAUtils
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseFrameActivity
import com.obvalin.pangpan.frame.logkit.PLog
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

class ImplementManageActivty : BaseFrameActivity(), SwipeRefreshLayout.OnRefreshListener {



    private val picArrRes = intArrayOf(
        R.drawable.jizhongqi,
        R.drawable.dtu, R.drawable.shebei, R.drawable.jizhongqi, R.drawable.dtu,
        R.drawable.shebei, R.drawable.shebei, R.drawable.shebei, R.drawable.jizhongqi,
        R.drawable.dtu, R.drawable.shebei, R.drawable.jizhongqi, R.drawable.dtu,
        R.drawable.shebei, R.drawable.shebei, R.drawable.shebei
    )


    /**
     * Filled once in initView and shared with the adapter, so adapter positions index straight
     * into this list in the click handler.
     */
    val dataList: MutableList<ImageTextEntity> = mutableListOf()
    var adapter: SsdaRcAdapter? = null
    /**
     * Only hides the spinner 1000 ms after the pull. If handler is null, the spinner keeps
     * spinning.
     */
    override fun onRefresh() {
        handler?.postDelayed({
            findViewById<SwipeRefreshLayout>(R.id.ssdaSwp).isRefreshing = false
        }, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manager_implement_archives_layout2)
    }



    override fun initView() {
        titleViewContraller = TitleViewContraller(findViewById(R.id.ssdaTitle),this)
        titleViewContraller?.setCenterTvText("实施管理")?.setBackgroundColor(R.color.app_theme)

        // Names and ids come from two separate lookups on the same key and are paired by index, so
        // idList must be at least as long as list.
        var list = BABAUtils.getInstance().getNextLevelBaBaName(BABAUtils.SSGL)
        var idList = BABAUtils.getInstance().getNextLevelBaBaId(BABAUtils.SSGL)

        // Every tile gets the same meter icon, whatever its name.
        for(i in 0 until list.size){
            dataList.add(ImageTextEntity( R.drawable.meter ,  list[i], idList[i]))
        }


        adapter = SsdaRcAdapter(dataList)

        findViewById<RecyclerView>(R.id.ssdaRc).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.ssdaRc).adapter = adapter

        // Unknown names fall to type "0". For example, a tile named "集中器" goes out with type "2"
        // and its own name as the "name" extra.
        adapter?.setOnItemClickListener { adapter, view, position ->

            var type =  when (dataList[position].name) {
                "DTU" -> "4"
                "压力监测仪" -> "3"
                "调压设备" -> "6"
                "脉冲直读器" -> "5"
                "集中器" -> "2"
                else -> {"0"}
            }
            MyRouter(this,DtuEntranceActivity::class.java).putString("type",type).
                putString("name",dataList[position].name).go()
        }

        // Without this registration, pulling down shows the spinner but never clears it.
        findViewById<SwipeRefreshLayout>(R.id.ssdaSwp).setOnRefreshListener(this)

    }


    private fun getGasCompany(){
        var request = NohttpStringRequestNew("http://iot-service.example:3101/basic-service/datadictNew/gasCompany", RequestMethod.POST)
        // The stored user's token goes in the Authorization header, and both the success and
        // failure bodies are only logged.
        request.addHeader("Authorization",AppCons.getUser().token)
            .post(object :NohttpStringRequestNew.SuccessCallBack{
                override fun callBack(message: String?) {
                   PLog.i(message)
                }
            },object :NohttpStringRequestNew.FaileCallBack{
                override fun callBack(message: String?) {
                    PLog.i(message)
                }
            })
    }

    private fun getSubCompany(){
        var request = NohttpStringRequestNew("http://iot-service.example:3101/basic-service/datadictNew/dept", RequestMethod.POST)
        // Same request shape as getGasCompany, only aimed at the dept endpoint.
        request.addHeader("Authorization",AppCons.getUser().token)
            .post(object :NohttpStringRequestNew.SuccessCallBack{
                override fun callBack(message: String?) {
                    PLog.i(message)
                }
            },object :NohttpStringRequestNew.FaileCallBack{
                override fun callBack(message: String?) {
                    PLog.i(message)
                }
            })
    }


    override fun initData() {

    }

    override fun processClick(v: View?) {
    }
}
