/*
 * Searches for devices of one kind by part of the device number and lists the matches page by
 * page. initView maps the "type" extra to a title and to the path of the list request; an unknown
 * type leaves the path empty, so no request is ever sent. Tapping search_tv requests page 1, which
 * replaces the rows. Reaching the end of the list asks for the page held in page, and those rows
 * are appended. After each successful response, page holds the next page to fetch.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

/**
 * 实施管理 → 安装: finds the devices of one kind by their number. Extra "type" as
 * ImplementManageActivty sets it: "4" DTU, "5" 脉冲直读器, "3" 压力监测仪, "2" 集中器.
 */
class DtuSearchActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    private var type = ""
    /**
     * The path of the list request for this device kind. It is empty for an unknown type, and
     * getDeviceListRequest then returns before showing a dialog or sending anything.
     */
    private var devicePath = ""
    /**
     * The page sent with the next load-more. It is set to the requested page before each call and
     * goes up by one when more rows remain on the server.
     */
    private var page = 1
    private val pageSize = 10
    /**
     * The first backing list of the adapter. It starts empty, so no rows show before the first
     * search.
     */
    private val mDataList: MutableList<DTUEntityNew> = ArrayList()
    private var mAdapter: BaseQuickAdapter<DTUEntityNew, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dtu_search_activity_layout)
    }

    override fun initView() {
        // A missing extra becomes an empty string, which falls to the else branches of both
        // mappings below.
        type = intent.getStringExtra("type") ?: ""
        val title = when (type) {
            "4" -> "DTU"
            "5" -> "脉冲直读器"
            "3" -> "压力监测仪"
            "2" -> "集中器"
            else -> ""
        }
        devicePath = when (type) {
            "4" -> "dtus"
            "5" -> "pulse-readers"
            "3" -> "gas-pressure-monitors"
            "2" -> "concentrators"
            else -> ""
        }
        titleViewContraller = TitleViewContraller(findViewById(R.id.dtu_search_title), this)
        titleViewContraller?.setCenterTvText(title)?.setBackgroundColor(R.color.app_theme)
        findViewById<RecyclerView>(R.id.device_rc).run {
            layoutManager = LinearLayoutManager(this@DtuSearchActivity)
            // Each row shows number, description, gas company and creation time; a null item is
            // skipped and leaves its row as it was.
            mAdapter = object : BaseQuickAdapter<DTUEntityNew, BaseViewHolder>(R.layout.dtu_search_item_layout, mDataList) {
                override fun convert(helper: BaseViewHolder?, item: DTUEntityNew?) {
                    item ?: return
                    // createTime is read as epoch milliseconds and formatted with AppCons pattern
                    // "5".
                    helper?.setText(R.id.device_no_tv, "设备编号：${item.deviceNo}")
                            ?.setText(R.id.device_des_tv, "设备描述：${item.des}")
                            ?.setText(R.id.device_company_tv, "燃气公司：${item.gasCompanyName}")
                            ?.setText(R.id.device_time_tv, "创建时间：${AppCons.getDateToString(item.createTime.toLong(), "5")}")
                }
            }
            // Registers this activity for the adapter's load-more callback on this RecyclerView,
            // which calls onLoadMoreRequested when the list is scrolled to its end.
            mAdapter?.setOnLoadMoreListener(this@DtuSearchActivity, this)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(this@DtuSearchActivity, DividerItemDecoration.VERTICAL))
        }
        bindClickListeners(findViewById<TextView>(R.id.search_tv))
    }

    override fun initData() {
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.search_tv -> {
                KeyboardUtils.hideSoftInput(this)
                // A new search always starts from page 1, so its result replaces the current rows
                // and resets the paging.
                getDeviceListRequest(1)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // After a success, page already holds the next page. After an error it is unchanged, so
        // the same page is requested again.
        getDeviceListRequest(page)
    }

    /**
     * Fetches one page of devices whose number is like the trimmed text of device_no_et, read at
     * the moment of each call, including load-more calls.
     */
    private fun getDeviceListRequest(pageNo: Int) {
        if (devicePath.isBlank()) {
            return
        }
        showProgressDialogNew()
        // Stored before the call so that the paging check in success counts against the page just
        // requested.
        page = pageNo
        val params = HashMap<String, Any>()
        params["show"] = "list"
        params["show_info"] = true
        params["show_total"] = true
        params["page"] = page
        params["count"] = pageSize
        params["like_deviceNo"] = findViewById<EditText>(R.id.device_no_et).text.toString().trim()
        OkHttpHelper.getInstance("http://iot-platform.example:3101/device-service/").addHeader("token", AppCons.getUser().token)
                .sendGetRequest(devicePath, params, object : HttpCallback {
                    override fun success(responce: String?) {
                        dismissProgressDialogNew()
                        val responseEntity = AppCons.getResponseEntity(responce, DTUEntityNew::class.java)
                        findViewById<TextView>(R.id.total_tv).text = "共计${responseEntity.total}条"
                        // Page 1 replaces the adapter data; any other page is appended after the
                        // adapter's loading state is cleared.
                        if (pageNo == 1) {
                            mAdapter?.setNewData(responseEntity.modelList.toMutableList())
                        } else {
                            mAdapter?.loadMoreComplete()
                            mAdapter?.addData(responseEntity.modelList)
                        }
                        // With total 25 and pageSize 10: page 1 gives 10 < 25, so page becomes 2;
                        // page 2 gives 20 < 25, so page becomes 3; page 3 gives 30 ≥ 25, so
                        // load-more is ended.
                        if (page * pageSize < responseEntity.total) {
                            page++
                        } else {
                            mAdapter?.loadMoreEnd(true)
                        }
                    }

                    override fun error(error: String?) {
                        dismissProgressDialogNew()
                        // Clears the loading state without advancing page, so the next scroll to
                        // the end retries the same page.
                        mAdapter?.loadMoreComplete()
                        ToastUtils.showLongSafe(resources.getString(R.string.net_wrong_str))
                    }
                })
    }
}
