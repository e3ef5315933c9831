/*
 * Shows a paged, filterable list of user notes fetched from a remote service. Filters come from
 * the title and content fields and from two time fields that keep the chosen timestamp in their
 * tag. Every fetch goes through getList, which reads all filters each time. Initial load,
 * pull-to-refresh, sort and clear start at page 1, while load-more reuses the page counter that a
 * successful response advances. Tapping a row opens the detail screen with that row's message id.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.GasLeakAlarmDeviceAdapter
import com.jaldebex.huiranyun.entity.SystemMessageEntity
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.system_message_activity_layout.*

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * @Description: 系统通知
 */
class SystemMessageActivity : BaseActivity(),
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * A new picker is built on every getTimeView call and replaces this one.
     */
    private var pvTime: TimePickerView? = null
    private var adapter: GasLeakAlarmDeviceAdapter? = null
    /**
     * Next page to request. getList(1) resets it, and it only advances after a successful page
     * when more rows remain.
     */
    private var page: Int = 1
    /**
     * Holds only the latest response's rows, since each success replaces it. The adapter keeps the
     * accumulated list.
     */
    private var data: MutableList<SystemMessageEntity> = ArrayList()
    override fun onRefresh() {
        getList(1)
    }

    override fun onLoadMoreRequested() {
        getList(page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows are cast to SystemMessageEntity. A null androidMsgId is passed on as an empty
        // string.
        adapter?.data?.run {
            MyRouter(this@SystemMessageActivity, SystemMessageDetailActivity::class.java)
                .putString("msgId", (this[position] as SystemMessageEntity).androidMsgId ?: "")
                .go()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.system_message_activity_layout)
    }

    override fun processClick(v: View?) {
        when (v) {
            start_time_tv -> {
                getTimeView(start_time_tv)
            }
            end_time_tv -> {
                getTimeView(end_time_tv)
            }
            sort_tv -> {
                getList(1)
            }
            clear_tv -> {
                content_et.setText("")
                title_et.setText("")
                // Empty tags make getList send empty time bounds. The text goes back to the
                // placeholder labels.
                start_time_tv.tag = ""
                end_time_tv.tag = ""
                start_time_tv.text = "开始时间"
                end_time_tv.text = "结束时间"
                getList(1)
            }
        }
    }

    private fun getTimeView(tv: TextView) {
        KeyboardUtils.hideSoftInput(this)
        // The callback shows the formatted date and stores its epoch milliseconds in the tag,
        // which getList sends as the time bound.
        pvTime = TimePickerBuilder(
            this
        ) { date, _ ->
            run {
                tv.text = AppCons.getDateToString(date.time, "5")
                tv.tag = date.time.toString()
            }
        }
            .setType(booleanArrayOf(true, true, true, true, true, true))
            .setLabel("", "", "", "", "", "")
            .build()
        // The picker always opens at the current time, not at the previously chosen one.
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(this.findViewById(R.id.title_container), this)
        titleViewContraller.setCenterTvText("系统消息")
        initRc()
        bindClickListeners(start_time_tv, end_time_tv, sort_tv, clear_tv)
        swipeLayout.setOnRefreshListener(this)
    }

    private fun initRc() {
        val divider = RecyclerViewDivider(this)
        divider.setDividerHeight(SizeUtils.dp2px(12f))
        divider.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        mainRc.addItemDecoration(divider)
        // The adapter gets a copy of data, so reassigning data later does not change the adapter's
        // list.
        adapter =
            GasLeakAlarmDeviceAdapter(data.toMutableList(), R.layout.message_item_layout) // 底部加载更多
        adapter?.apply {
            onItemClickListener = this@SystemMessageActivity
            setOnLoadMoreListener(this@SystemMessageActivity, mainRc)
            disableLoadMoreIfNotFullPage(mainRc)
            mainRc.adapter = this
        }
    }

    override fun initData() {
        getList(1)
    }

    private fun getList(pageNo: Int) {
        // Any other pageNo is ignored, and the page field decides which page is fetched.
        if (pageNo == 1) {
            page = 1
        }
        showProgressDialogNew()
        val params = HashMap<String, Any>()
        params["show"] = "list"
        params["show_data"] = true
        params["show_total"] = true
        params["page"] = page
        // The page size of 10 must match the 10 used in the total check on success.
        params["count"] = "10"
        params["equal_id"] = ""
        params["like_title"] = title_et.text?.toString() ?: ""
        params["like_msg"] = content_et.text?.toString() ?: ""
        params["greaterthanorequal_createTime"] = start_time_tv.tag?.toString() ?: ""
        params["lessthan_createTime"] = end_time_tv.tag?.toString() ?: ""
        // The helper's own base URL differs from the one passed to the request below. The token
        // comes from the current user.
        val helper =
            OkHttpHelper.getInstance("http://iot-gateway.example:3101/device-service/").addHeader("token", AppCons.getUser().token)
        helper.sendGetRequestWithUrl("http://iot-gateway.example:3101/user-service/", "user-notes", params,
            object : HttpCallback {
                override fun error(responce: String) {
                    responseEnd()
                    // Marks load-more as failed so the footer lets the user retry.
                    adapter?.loadMoreFail()
                }

                override fun success(responce: String) {
                    responseEnd()
                    val responseEntity = AppCons.getResponseEntity(responce, SystemMessageEntity::class.java)
                    // A null entity, a null list or an empty list all go to the empty view.
                    if (responseEntity?.modelList?.size ?: 0 > 0) {
                        data = responseEntity!!.modelList as MutableList<SystemMessageEntity>
                        // Page 1 replaces the list and later pages append.
                        if (page == 1) {
                            adapter?.setNewData(data as MutableList<Any>)
                        } else {
                            adapter?.addData(data)
                        }
                        adapter?.loadMoreComplete()
                        // With total 25: page 1 gives 10<25, so page becomes 2. Page 2 gives
                        // 20<25, so page becomes 3. Page 3 gives 30≥25, so loading ends.
                        if (page * 10 < responseEntity.total) {
                            page++
                        } else {
                            adapter?.loadMoreEnd(true)
                        }
                    } else {
                        // An empty later page also clears every row already shown.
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
     * 响应结束
     */
    private fun responseEnd() {
        // Runs first in both callbacks so the spinner and dialog stop whatever the outcome.
        swipeLayout.isRefreshing = false
        dismissProgressDialogNew()
    }
}
