/*
 * Shows a paged, pull-to-refresh list of regulator devices, filtered by the device number, install
 * address and department id passed in the launching intent. initView reads those extras and picks
 * the header title and category code from the type extra, then wires the RecyclerView and its
 * adapter. initData, onRefresh and onLoadMoreRequested all go through getPressureBoxListRequest.
 * The page field is shared state: the request sends it, and the success callback uses it to decide
 * whether to replace or append rows, advancing it while more rows remain on the server. Tapping a
 * row opens TYXDetailActivity with that row's entity and the same type.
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
import com.jaldebex.huiranyun.entity.PressureChangeBoxEntity
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import org.jetbrains.anko.find
import java.io.Serializable

class TYXListActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    var type = 0
    /**
     * Replaced by each successful page's modelList; the rows on screen are held by the adapter,
     * which appends later pages to what it already has.
     */
    var data: MutableList<PressureChangeBoxEntity> = ArrayList()
    var title = "调压箱"
    /**
     * Sent as equal_categoryCode; it stays "7" when type is neither 0 nor 1, because that branch
     * changes only the title.
     */
    private var categoryTypo = "7"
    private var deviceNum = ""
    private var installAddress = ""
    private var deptId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tyx_list_activity_layout)
    }

    override fun initView() {
        initParamByType()
        titleViewContraller = TitleViewContraller(find(R.id.title_container), this)
        titleViewContraller.setCenterTvText(title)
        (find<SwipeRefreshLayout>(R.id.swipeLayout)).setOnRefreshListener(this)
        initRc()
    }

    private fun initParamByType() {
        // Missing string extras become empty strings, so the request sends these filters blank
        // rather than null.
        type = intent.getIntExtra("type", 0)
        deviceNum = intent.getStringExtra("deviceNum")?:""
        installAddress = intent.getStringExtra("installAddress")?:""
        deptId = intent.getStringExtra("deptId")?:""
        // Type 0 selects category 7 and type 1 selects category 8, and the header title follows
        // the same choice.
        when (type) {
            0 -> {
                title = "调压箱"
                categoryTypo = "7"
            }

            1 -> {
                title = "调压柜"
                categoryTypo = "8"
            }

            else -> {
                title = ""
            }
        }
    }

    private fun initRc() {
        find<RecyclerView>(R.id.mainRc).layoutManager = LinearLayoutManager(this@TYXListActivity)
        // A transparent 12dp divider acts as spacing between the items.
        find<RecyclerView>(R.id.mainRc).addItemDecoration(RecyclerViewDivider(this@TYXListActivity).apply {
            setDividerHeight(SizeUtils.dp2px(12f))
            setDividerColor(ContextCompat.getColor(this@TYXListActivity, R.color.album_Transparent))
        })
        adapter = GasLeakAlarmDeviceAdapter(data.toMutableList(), R.layout.tyx_item_layout)
        adapter?.setOnItemClickListener(this@TYXListActivity)
        // Load-more calls back into onLoadMoreRequested; disableLoadMoreIfNotFullPage keeps it
        // from firing when the first page does not fill the screen.
        adapter?.setOnLoadMoreListener(this@TYXListActivity, find<RecyclerView>(R.id.mainRc))
        adapter?.disableLoadMoreIfNotFullPage(find<RecyclerView>(R.id.mainRc))
        find<RecyclerView>(R.id.mainRc).adapter = adapter
    }

    private fun setCount(count: Int) {
        try {
            // For a count of 25, this renders the surrounding text with 25 in the highlight
            // colour; any failure is only logged and leaves the previous text.
            val span = Html.fromHtml("共计<font color='#1fc0f2'>$count</font>条")
            find<TextView>(R.id.countTv).text = span
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun processClick(v: View?) {
    }

    var adapter: GasLeakAlarmDeviceAdapter?=null

    override fun initData() {
        getPressureBoxListRequest(1)
    }

    override fun onRefresh() {
        getPressureBoxListRequest(1)
    }

    /**
     * The next page to request: reset to 1 by a page-1 request and advanced by the success
     * callback.
     */
    var page = 1

    override fun onLoadMoreRequested() {
        // Passes the field rather than a literal, so the page advanced by the previous success is
        // the one fetched.
        getPressureBoxListRequest(page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Returns before indexing when the adapter has no list; position comes from that same
        // adapter's click.
        if (adapter?.data == null) {
            return
        }
        // The entity is cast to Serializable for the intent, so the cast throws if the row type
        // does not implement it.
        MyRouter(this@TYXListActivity, TYXDetailActivity::class.java)
                .putObject("entity", adapter.data[position] as Serializable)
                .putInt("type", type)
                .go()
    }

    private fun getPressureBoxListRequest(page: Int) {
        // The argument only triggers the reset; the query below always reads the field, so
        // load-more requests whatever page the last success left.
        if (page == 1) {
            this@TYXListActivity.page = 1
        }
        showProgressDialogNew()

        val params = HashMap<String, Any>()
        params["equal_code"] = ""
        params["equal_id"] = ""
        params["like_code"] = deviceNum
        params["page"] = this@TYXListActivity.page
        params["show"] = "list"
        // Page size 10; the paging check in the success callback uses the same value.
        params["count"] = "10"
        params["equal_deptId"] = deptId
        params["like_installAddress"] = installAddress
        params["show_total"] = true
        params["show_info"] = true
        params["show_managementName"] = true
        params["show_subCompanyName"] = true
        params["equal_categoryCode"] = categoryTypo


        OkHttpHelper.getInstance("http://iot.example:3101/device-service/")
                .addHeader("token", AppCons.getUser().token)
                .sendGetRequest("v1/regulator-devices", params, object : HttpCallback {
                    // A failure closes the loading indicators and puts the adapter's load-more
                    // into its failed state.
                    override fun error(error: String?) {
                        responseEnd()
                        adapter?.loadMoreFail()
                    }

                    override fun success(responce: String?) {
                        responseEnd()
                        val any = AppCons.getResponseEntity(responce, PressureChangeBoxEntity::class.java)
                        setCount(any.total)
                        val size = any.modelList?.size ?: 0
                        // An empty or missing modelList, even on a later page, clears the list and
                        // shows the empty layout.
                        if (size > 0) {
                            data = any.modelList as MutableList<PressureChangeBoxEntity>
                            // Page 1 (the initial load or a pull-to-refresh) replaces all rows;
                            // later pages are appended.
                            if (this@TYXListActivity.page == 1) {
                                adapter?.setNewData(data as MutableList<Any>)
                            } else {
                                adapter?.addData(data)
                            }
                            adapter?.loadMoreComplete()
                            // 10 items per page; advance while more items remain on the server
                            if (this@TYXListActivity.page * 10 < any.total) {
                                this@TYXListActivity.page += 1
                            } else {
                                // Reached, for example, with total 25 on page 3, since 3*10=30 is
                                // not below 25; after pages 1 and 2 (10 and 20, both below 25)
                                // page was advanced instead.
                                adapter?.loadMoreEnd(true)
                            }
                        } else {
                            showEmptyView()
                        }
                    }
                })
            }

    private fun responseEnd() {
        // Called first in both the success and error callbacks, so the refresh indicator and the
        // progress dialog close on either outcome.
        find<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        dismissProgressDialogNew()
    }

    private fun showEmptyView() {
        // Clears the rows before attaching the empty layout, so earlier rows are not left showing
        // beside it.
        adapter?.setNewData(ArrayList())
        adapter?.setEmptyView(R.layout.item_empty)
    }

}
