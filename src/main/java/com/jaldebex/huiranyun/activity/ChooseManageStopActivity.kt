/*
 * Shows a pull-to-refresh list of management stations for the gas company id passed in the intent,
 * and returns the tapped one to the caller. initView reads the intent extras and wires up the
 * RecyclerView, the adapter and the refresh listener. initData and every pull-down call
 * getGasCompany. That method posts the company id with the user's token, gathers the managements
 * of every returned department into mDataList, and hands that list to the adapter. The click
 * listener reads mDataList by the clicked position, so mDataList has to match what the adapter
 * shows.
 */
package com.jaldebex.huiranyun.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.MySimpleAdapter
import com.jaldebex.huiranyun.entity.ManagerPartmentEntity
import com.jaldebex.huiranyun.entity.TypeEntity
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.logkit.PLog
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

import org.json.JSONObject

class ChooseManageStopActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced rather than mutated on each load; the click handler indexes into it, so it must be
     * the list last given to setNewData.
     */
    private var mDataList: List<TypeEntity> = mutableListOf()
    var type  = "0"
    var isForResult = false
    /**
     * Empty when the intent has no such extra; even then it is still posted as the filter
     * parameter.
     */
    var equalGasCompanyId = ""//燃气公司id
    var mAdapter: MySimpleAdapter? = null
    override fun onRefresh() {
        // A pull-down refresh reruns the same request as the first load.
        getGasCompany()
    }
    /**
     * Holds the departments from the last parse; it is only read inside the success callback to
     * build mDataList.
     */
    var subCompanyAndManageSection: List<ManagerPartmentEntity> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_gas_company_layout)
    }

    override fun processClick(view: View?) {
        when (view?.id) {
            R.id.right_container -> {
                // Opens the archive-creation screen and passes on the current type.
                MyRouter(this, ManagerCreateArchivesActivity2::class.java)
                        .putString("type",type)
                        .go()
            }
        }
    }

    override fun initView() {
        // Extras are read here rather than in onCreate; type defaults to "0" and the company id
        // defaults to an empty string.
        type = intent?.getStringExtra("type") ?: "0"
        isForResult = intent.getBooleanExtra("isForResult",false)
        equalGasCompanyId = intent?.getStringExtra("equalGasCompanyId") ?: ""
        titleViewContraller = TitleViewContraller(findViewById(R.id.chooseGasCompanyTitle), this)
        titleViewContraller?.setCenterTvText("选择管理站")
        // The adapter starts with the empty initial list; rows arrive later through setNewData.
        mAdapter = MySimpleAdapter(mDataList, R.layout.simple_view_layout)
        findViewById<RecyclerView>(R.id.chooseGasCompanyRc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.chooseGasCompanyRc).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mAdapter?.setOnItemClickListener(itemClickListener)
        findViewById<RecyclerView>(R.id.chooseGasCompanyRc).adapter = mAdapter
        findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).setOnRefreshListener(this)
    }

    override fun initData() {
        getGasCompany()
    }
     private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
         override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
             try {
                 val intent = Intent();
                 // Position i indexes mDataList; an index out of range throws, the catch below
                 // swallows it, and the screen stays open.
                 intent.putExtra("data", mDataList?.get(i))
                 this@ChooseManageStopActivity.setResult(Activity.RESULT_OK, intent)
                 finish()
             } catch (exception: Exception) {

             }
         }
     }

    /**
     * 获取燃气公司下的管理站
     */
    private fun getGasCompany() {
        // Sends equalGasCompanyId as a string parameter and the user's token in the Authorization
        // header.
        NohttpStringRequestNew("http://gas-platform.example:3101/basic-service/datadictNew/dept", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
                .addStringParam("equalGasCompanyId", equalGasCompanyId)
                .post(
                        object : NohttpStringRequestNew.SuccessCallBack {
                            override fun callBack(jRsult: String) {
                                try {
                                    // The list is reset before parsing, so a response without
                                    // results leaves mDataList empty.
                                    mDataList = mutableListOf()
                                    val jResult = JSONObject(jRsult)
                                    // A missing or null "result" returns here, before the adapter
                                    // or the refresh indicator is touched.
                                    if (!jResult.has("result") || jResult.isNull("result")) {
                                        return
                                    }
                                    // fastjson parses "result" as an array of departments.
                                    subCompanyAndManageSection =JSON.parseArray(jResult.get("result").toString(),ManagerPartmentEntity::class.java)
                                    subCompanyAndManageSection.forEach {
                                        if (it.managements!=null){
                                            // Each department's managements is appended in
                                            // response order; for example, departments with 2 and
                                            // 3 stations give five rows. A null managements adds
                                            // nothing.
                                            mDataList = mDataList + it.managements
                                        }
                                    }
                                    mAdapter?.setNewData(mDataList)
                                    findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing = false
                                } catch (e: Exception) {
                                    // On any parse error the indicator stops, and the adapter
                                    // keeps whatever it showed before.
                                    findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing = false
                                    e.printStackTrace()
                                }
                            }
                        },
                        object : NohttpStringRequestNew.FaileCallBack {
                            override fun callBack(error: String?) {
                                // A failure is only logged and the indicator stopped; the list
                                // keeps its earlier content.
                                PLog.i(error)
                                findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing = false
                            }
                        }
                )
    }
}
