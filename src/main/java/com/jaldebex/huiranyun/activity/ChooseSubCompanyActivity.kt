/*
 * Lists the sub-companies of the gas company id given in the intent, and either returns the tapped
 * one to the caller or opens its archive list. initView reads type, isForResult and the company
 * id, and isForResult decides whether the title offers a create-archive action. initData and
 * pull-down refresh both call getSubCompany. That method stops early on an empty company id;
 * otherwise it posts the id, turns each returned department into its sub entity with the
 * department's managements attached, and shows these in mDataList. The click listener reads
 * mDataList by position. Each parsed result is also saved as a dictionary string under
 * "gas_sub_company_dict_sp".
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
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

import org.json.JSONObject

/**
 * 选择子公司
 *
 */
class ChooseSubCompanyActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener {
    /**
     * Mutated in place with clear and add rather than replaced; the click handler reads it by the
     * clicked position.
     */
    private var mDataList: MutableList<TypeEntity> = mutableListOf()
    var type  = "0"
    var isForResult = false
    /**
     * Stays empty when the intent lacks the extra; getSubCompany then shows the empty view instead
     * of sending a request.
     */
    private var equalGasCompanyId = ""//燃气公司id
    var mAdapter: MySimpleAdapter? = null
    override fun onRefresh() {
        getSubCompany()
    }
    /**
     * Departments from the last parse; reset to an empty list whenever the response has no usable
     * result.
     */
    private var subCompanyAndManageSection: MutableList<ManagerPartmentEntity> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_sub_company_layout)
    }

    override fun processClick(view: View?) {
        when (view?.id) {
            R.id.right_container -> {
                // Reached through the title's right button, which is wired to this activity only
                // when isForResult is false.
                MyRouter(this, ManagerCreateArchivesActivity2::class.java)
                        .putString("type",type)
                        .go()
            }
        }
    }

    override fun initView() {
        type = intent?.getStringExtra("type") ?: "0"
        isForResult = intent.getBooleanExtra("isForResult",false)
        equalGasCompanyId = intent?.getStringExtra("equalGasCompanyId") ?: ""
        titleViewContraller = TitleViewContraller(findViewById(R.id.chooseSubCompanyTitle), this)
        // The title joins the type's name with a fixed suffix. In result mode the right text is
        // empty and no click handler is set, so no create action is offered.
        titleViewContraller?.setCenterTvText(AppCons.getNameByType(type)+"实施档案")
                ?.setRightTvText(if (!isForResult){"创建档案"}else{""})
                ?.setTextColor(R.color.white)
                ?.setRightClick(if (isForResult){null}else{this})
        // The adapter is given mDataList itself, the same list later cleared and refilled.
        mAdapter = MySimpleAdapter(mDataList, R.layout.simple_view_layout)
        findViewById<RecyclerView>(R.id.chooseSubCompanyRc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.chooseSubCompanyRc).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mAdapter?.setOnItemClickListener(itemClickListener)
        findViewById<RecyclerView>(R.id.chooseSubCompanyRc).adapter = mAdapter
        findViewById<SwipeRefreshLayout>(R.id.chooseSubCompanySwp).setOnRefreshListener(this)
    }

    override fun initData() {
        getSubCompany()
    }
     private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
         override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
             try {
                 // In result mode the tapped sub entity goes back as the "data" extra. Otherwise
                 // its id is passed on as sectionId, together with type and the company id.
                 if (isForResult) {
                         val intent = Intent();
                         intent.putExtra("data", mDataList?.get(i))
                         this@ChooseSubCompanyActivity.setResult(Activity.RESULT_OK, intent)
                 } else {
                     MyRouter(this@ChooseSubCompanyActivity, ManagerImplementArchivesListActivity2::class.java)
                             .putString("type",type)
                             .putString("gascompanyId",equalGasCompanyId)
                             .putString("sectionId",mDataList[i].id)
                         .go()
                 }
                 // The screen closes in both modes, so going back from the archive list does not
                 // return here.
                 finish()
             } catch (exception: Exception) {

             }
         }
     }
    // 设置默认视图（空视图）
    private fun setEmptyView(){
        // Inflated without a parent; the adapter shows it while it has no items.
        val mView = layoutInflater.inflate(R.layout.item_empty, null)
        mAdapter?.setEmptyView(mView)
    }

    /**
     * 获取子公司和管理部门
     */
    private fun getSubCompany() {
        // With no company id there is nothing to query: a toast is shown, the empty view is set,
        // and no request is sent.
        if (EmptyUtils.isEmpty(equalGasCompanyId)){
            ToastUtils.showLongSafe("燃气公司id为空")
            setEmptyView()
            return
        }
        // Turns the indicator on for the first load; during a pull-down it is already on.
        if (!findViewById<SwipeRefreshLayout>(R.id.chooseSubCompanySwp).isRefreshing){
            findViewById<SwipeRefreshLayout>(R.id.chooseSubCompanySwp).isRefreshing=true
        }
        NohttpStringRequestNew("http://gas-platform.example:3101/basic-service/datadictNew/dept", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().token)
                .addStringParam("equalGasCompanyId", equalGasCompanyId)
                .post(
                        object : NohttpStringRequestNew.SuccessCallBack {
                            override fun callBack(jRsult: String) {
                                // The indicator is cleared first, so every success path stops it,
                                // including the early return and parse errors.
                                findViewById<SwipeRefreshLayout>(R.id.chooseSubCompanySwp).isRefreshing = false
                                try {
                                    val jResult = JSONObject(jRsult)
                                    // A missing or null "result" empties both lists, refreshes the
                                    // adapter and saves nothing.
                                    if (!jResult.has("result") || jResult.isNull("result")) {
                                        subCompanyAndManageSection = mutableListOf()
                                        mDataList.clear()
                                        mAdapter?.notifyDataSetChanged()
                                        return
                                    }
                                    subCompanyAndManageSection = JSON.parseArray(jResult.get("result").toString(),ManagerPartmentEntity::class.java)
                                    // An empty array is handled the same way as a missing result.
                                    if (subCompanyAndManageSection  != null && subCompanyAndManageSection.size > 0){
                                        mDataList.clear()
                                        subCompanyAndManageSection.forEach {
                                            // Copies the department's managements onto its sub, so
                                            // the entity that is returned or passed on carries its
                                            // stations; three departments give three rows, one sub
                                            // each, in response order.
                                            it.sub.managements =it.managements
                                            mDataList.add(it.sub)
                                        }
                                        mAdapter?.setNewData(mDataList)
                                    }else{
                                        subCompanyAndManageSection = mutableListOf()
                                        mDataList.clear()
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                    // Reached for any parsed array, empty or not; the raw JSON
                                    // string is stored, not the built list.
                                    AppCons.saveDict("gas_sub_company_dict_sp", jResult.get("result").toString())
                                } catch (e: Exception) {
                                    // On a parse error both lists are cleared without notifying
                                    // the adapter, and nothing is saved.
                                    subCompanyAndManageSection = mutableListOf()
                                    mDataList.clear()
                                    e.printStackTrace()
                                }
                            }
                        },
                        object : NohttpStringRequestNew.FaileCallBack {
                            override fun callBack(error: String?) {
                                // A failed request only stops the indicator; the list keeps its
                                // previous rows.
                                findViewById<SwipeRefreshLayout>(R.id.chooseSubCompanySwp).isRefreshing = false
                            }
                        }
                )
    }
}
