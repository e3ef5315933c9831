/*
 * Shows a pull-to-refresh list of gas companies fetched from the server, and acts on the one the
 * user taps. When started with isForResult, a tap returns the chosen TypeEntity to the caller;
 * otherwise it opens ChooseSubCompanyActivity with that company's id and the type extra. The type
 * extra, "0" when absent, also sets the title and is passed on when the title's right button opens
 * the archive creation screen. Each successful fetch replaces mDataList, hands it to the adapter
 * and saves it as JSON under a dictionary key.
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
import com.jaldebex.huiranyun.entity.TypeEntity
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean
import com.jaldebex.huiranyun.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod

class ChooseGasCompanyActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Replaced by each successful fetch; item clicks index this list, which stays in step with the
     * rows because the same list is given to the adapter.
     */
    private var mDataList : List<TypeEntity> = ArrayList<TypeEntity>()
    var mAdapter: MySimpleAdapter? = null
    var isForResult: Boolean = false
    var type = "0"

    private val itemClickListener = object :BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            try {

                // In result mode the whole entity goes back under the "data" extra, so TypeEntity
                // must be storable in an Intent.
                if (isForResult) {
                    val intent = Intent()
                    intent.putExtra("data", mDataList[position])
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    MyRouter(this@ChooseGasCompanyActivity, ChooseSubCompanyActivity::class.java)
                            .putString("equalGasCompanyId", mDataList[position].id)
                            .putString("type", type)
                            .go()
                }
                // Runs after either branch, so the screen closes once a company has been chosen or
                // passed on.
                finish()
            } catch (e: Exception) {

            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_gas_company_layout)
    }

    override fun processClick(view: View?) {
        when(view?.id){
            R.id.right_container ->{
                MyRouter(this, ManagerCreateArchivesActivity2::class.java).putString("type", type).go()
            }
        }
    }

    override fun onRefresh() {
        getGasCompany()
    }


    override fun initView() {

        // A missing extra falls back to "0", and the same value later picks the title and is
        // forwarded to the next screen.
        type = intent?.getStringExtra("type") ?: "0"
        isForResult = intent.getBooleanExtra("isForResult", false)
        titleViewContraller = TitleViewContraller(findViewById(R.id.chooseGasCompanyTitle), this)
        // In result mode the right text is empty and its click is null, so the create-archive
        // action is only offered when browsing.
        titleViewContraller?.setCenterTvText(AppCons.getNameByType(type) + "实施档案")
                ?.setRightTvText(if (isForResult) "" else "创建档案")
                ?.setTextColor(R.color.white)
                ?.setRightClick(if (isForResult) null else this)

        mAdapter = MySimpleAdapter(mDataList, R.layout.simple_view_layout)
        findViewById<RecyclerView>(R.id.chooseGasCompanyRc).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.chooseGasCompanyRc).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        mAdapter?.setOnItemClickListener(itemClickListener)
        findViewById<RecyclerView>(R.id.chooseGasCompanyRc).adapter = mAdapter
        findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).setOnRefreshListener(this)
    }

    override fun initData() {
        getGasCompany()
    }

    private fun getGasCompany() {

        // Turns the spinner on when the fetch starts from initData instead of a swipe, which sets
        // it on its own.
        if (!findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing = true
        }

        var req = NohttpStringRequestNew("http://backend.example:3101/iot-basic-service/datadictNew/gasCompany", RequestMethod.POST)
        // The token of the user held by AppCons goes in the Authorization header.
        req.addHeader("Authorization", AppCons.getUser().token)
                .post(object : NohttpStringRequestNew.SuccessCallBack {
                    override fun callBack(result: String?) {
                        val parser = BaseParser2(result, UserTypeResponseBean::class.java)
                        // The list is replaced only when the reply parses, reports success and has
                        // an info object.
                        if (parser.body != null && parser.body.isSuccess() && parser.info != null) {
                            mDataList = (parser.info as UserTypeResponseBean).result!!
                            // The fetched list is saved as a JSON string under
                            // "gas_company_dict_sp".
                            AppCons.saveDict("gas_company_dict_sp", JSON.toJSONString(mDataList))
                                mAdapter?.setNewData(mDataList)
                                findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing = false
                        }
                    }
                }, object : NohttpStringRequestNew.FaileCallBack {
                    override fun callBack(result: String?) {
                        // A failed request only stops the spinner, so the rows already shown stay
                        // on screen.
                        findViewById<SwipeRefreshLayout>(R.id.chooseGasCompanySwp).isRefreshing = false
                    }
                })


    }
}
