/*
 * Shows a paged, pull-to-refresh list of pressure regulator devices fetched by GET request,
 * filtered by the device code, category and usage-date range passed in the launching Intent.
 * initView wires the RecyclerView, adapter and swipe layout; initData, onRefresh and
 * onLoadMoreRequested all go through getPressureBoxListRequest, which shares the page counter with
 * the success callback. Tapping a row opens PressureChangeBoxDetailActivity for a result. When
 * opened from a QR search, the first row is clicked automatically after layout, and this screen
 * finishes once that detail screen returns.
 */
package com.jaldebex.huiranyun.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.PressureChangeBoxAdapter
import com.jaldebex.huiranyun.entity.PressureChangeBoxEntity
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

class PressureChangeBoxListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Created in initView over the initial mDataList; each later page is pushed into it with
     * setNewData or addData.
     */
    private var mAdapter:PressureChangeBoxAdapter ? =null
    /**
     * Starts as the adapter's backing list, then is reassigned to each response's modelList, so it
     * holds only the latest page rather than the whole list.
     */
    private var mDataList: MutableList<PressureChangeBoxEntity> =ArrayList()

    /**
     * Next page to request; set by every request and moved forward only by a successful response
     * that still has rows left.
     */
    private var page = 1
    private val pageSize = 10

    private var deviceCode = ""
    private var deviceType = ""
    private var startTime = ""
    private var endTime = ""

    private var qrCode = ""

    private var isFromQr=false//是否来自于扫码搜索

    private val qr_to_detail_request_code=1010

    private val normal_request_code=1000

    /**
     * Passed to startActivityForResult for every row click; switching it to
     * qr_to_detail_request_code is what makes onActivityResult close this screen.
     */
    private var requestCode=normal_request_code

    /**
     * Registered only in the QR flow after data arrives, so the first visible row is clicked once
     * its view exists, opening its detail with the QR request code.
     */
    override fun onGlobalLayout() {
        findViewById<RecyclerView>(R.id.pressure_change_box_list_rc)?.run {
            getChildAt(0)?.performClick()
        }
        // Removing the listener keeps later layout passes from opening the detail screen again.
        findViewById<RecyclerView>(R.id.pressure_change_box_list_rc).viewTreeObserver.removeGlobalOnLayoutListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pressure_change_box_list_activity_layout)
    }

    override fun initView() {
        // Missing extras become empty strings and are still sent as filter values in the request.
        deviceCode = intent?.getStringExtra("deviceCode")?:""
        deviceType = intent?.getStringExtra("deviceType")?:""
        isFromQr= intent?.getBooleanExtra("isFromQr",false)?:false
        startTime = intent?.getStringExtra("startTime")?:""
        endTime = intent?.getStringExtra("endTime")?:""
        titleViewContraller= TitleViewContraller(findViewById(R.id.pressure_change_box_list_title),this)
        titleViewContraller?.setCenterTvText("调压柜")?.setBackgroundColor(R.color.app_theme)

        findViewById<RecyclerView>(R.id.pressure_change_box_list_rc).run {
            layoutManager =LinearLayoutManager(this@PressureChangeBoxListActivity)
            mAdapter=PressureChangeBoxAdapter(mDataList)
            mAdapter?.run {
                setOnItemClickListener(rcItemClickListener)
                setOnLoadMoreListener(this@PressureChangeBoxListActivity,findViewById<RecyclerView>(R.id.pressure_change_box_list_rc))
                // Keeps load-more from firing while the first page does not fill the screen.
                disableLoadMoreIfNotFullPage()
            }
            adapter=mAdapter
            addItemDecoration(DividerItemDecoration(this@PressureChangeBoxListActivity,DividerItemDecoration.VERTICAL))
        }
        findViewById<SwipeRefreshLayout>(R.id.pressure_change_box_list_swp).setColorSchemeColors(resources.getColor(R.color.app_theme))
        findViewById<SwipeRefreshLayout>(R.id.pressure_change_box_list_swp).setOnRefreshListener(this)
    }

    override fun initData() {
        getPressureBoxListRequest(1)
    }

    override fun processClick(view: View) {
    }

    override fun onRefresh() {
        getPressureBoxListRequest(1)
    }

    override fun onLoadMoreRequested() {
        getPressureBoxListRequest(page)
    }

    /**
     * pageNo 1 replaces the list (initial load and pull-to-refresh); any other value appends, and
     * it overwrites page so a failed request retries the same page.
     */
    private fun getPressureBoxListRequest(pageNo:Int){
        showProgressDialogNew()
        page=pageNo
        val params = HashMap<String, Any>()
        params["equal_code"] = deviceCode
        params.put("show", "list")
        params.put("page", page)
        params.put("show_total", true)
        params.put("show_info", true)
        params.put("show_managementName", true)
        params.put("show_subCompanyName", true)
        params.put("count", pageSize)
        params["equal_categoryCode"]=deviceType
        params["greaterthanorequal_usingDate"]=startTime
        params["lessthan_usingDate"]=endTime
        // The request carries the current user's token from AppCons as a header.
        OkHttpHelper.getInstance("http://device-service.example:3101/cqgasiot-device-service/").addHeader("token",AppCons.getUser().token)
                .sendGetRequest("v1/regulator-devices", params, object : HttpCallback {
                    override fun error(error: String) {
                        dismissProgressDialogNew()
                        findViewById<SwipeRefreshLayout>(R.id.pressure_change_box_list_swp).isRefreshing=false
                        // Ending the load-more state lets the user trigger load-more again; page
                        // is unchanged, so it asks for the same page.
                        mAdapter?.loadMoreComplete()
                    }

                    override fun success(responce: String) {
                        dismissProgressDialogNew()
                        findViewById<SwipeRefreshLayout>(R.id.pressure_change_box_list_swp).isRefreshing=false
                        val responseEntity =AppCons.getResponseEntity(responce,PressureChangeBoxEntity::class.java)
                        if(responseEntity.total>0){
                            mDataList=responseEntity.modelList as MutableList<PressureChangeBoxEntity>
                            if(pageNo==1){
                                mAdapter?.setNewData(mDataList)
                            }else{
                                mAdapter?.loadMoreComplete()
                                mAdapter?.addData(mDataList)
                            }
                            // For total 25: page 1 gives 10<25 so page becomes 2, page 2 gives
                            // 20<25 so page becomes 3, page 3 gives 30≥25 so load-more is ended.
                            if(page*pageSize<responseEntity.total){
                                page++
                            }else{
                                mAdapter?.loadMoreEnd(true)
                            }
                            /*如果来自扫码搜索，直接跳转到详情页面*/
                            if(isFromQr){
                                // The auto-click waits for a layout pass because the row views are
                                // not created yet when the data is set.
                                if((mAdapter?.data?.size?:0)>0){
                                    requestCode=qr_to_detail_request_code
                                    findViewById<RecyclerView>(R.id.pressure_change_box_list_rc).viewTreeObserver.addOnGlobalLayoutListener(this@PressureChangeBoxListActivity)
                                }
                            }
                        }else{
                            // True when the adapter already holds rows; an empty reply replaces
                            // the list with an empty one only when the adapter holds nothing, and
                            // otherwise leaves the shown rows as they are.
                            val isEmpty=mAdapter?.data?.isNotEmpty()?:false
                            if(!isEmpty){
                                mAdapter?.setNewData(ArrayList())
                            }
                        }
                    }

                })
    }

    private val rcItemClickListener= object : BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            // The QR code is kept in the field and sent with the row's code, id and manager name
            // to the detail screen.
            qrCode= (adapter!!.data[position] as PressureChangeBoxEntity).qrCode?:""
            startActivityForResult(Intent(this@PressureChangeBoxListActivity,PressureChangeBoxDetailActivity::class.java)
                    .putExtra("title",(adapter.data[position] as PressureChangeBoxEntity).code)
                    .putExtra("qrCode",qrCode)
                    .putExtra("regulatorDeviceId",(adapter.data[position] as PressureChangeBoxEntity).id)
                    .putExtra("operator",(adapter.data[position] as PressureChangeBoxEntity).manageUserName),requestCode)
        }

    }

    /**
     * Only the QR flow uses qr_to_detail_request_code, so returning from a detail opened by hand
     * leaves the list open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==qr_to_detail_request_code){
            finish()
        }
    }

}
