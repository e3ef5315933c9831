/*
 * Shows one alarm device's details and a paged list of its alarm records, and lets the user rename
 * or unbind the device. The device object arrives as the "data" intent extra in initData and is
 * read later by the click handlers and every request. Alarm rows are fetched page by page into the
 * adapter: the first page, or a swipe refresh, replaces the list, and load-more appends to it.
 * Rename and unbind each send one request and report success back to the caller through the result
 * code.
 */
package com.jaldebex.huiranyun.activity

import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.MyAlramDataAdapter
import com.jaldebex.huiranyun.entity.AlarmData
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller

import org.json.JSONObject

class MyAlramDeviceDetailActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {


    companion object {
        // Result code handed back to the caller after unbinding or renaming
        val DELETE_SUCCESS = 273 + 4098
    }

    var adapter: MyAlramDataAdapter? = null
    /**
     * Assigned only in initData; processClick and every request read it, so they rely on initData
     * having run first.
     */
    lateinit var data: DTUEntityNew
    /**
     * Holds only the most recently fetched page, not every row; the adapter keeps the accumulated
     * rows itself.
     */
    var alarmList = mutableListOf<AlarmData>()
    /**
     * One-based number of the next page to request; getListData advances it after a page arrives
     * and onRefresh resets it.
     */
    var page = 1

    override fun processClick(view: View?) {
        when (view?.id) {
            R.id.unbind_tv -> {
                // The device alias must be non-null here, or the !! throws before any request is
                // sent.
                bindDeviceRequest(data.id.toString(), data.alias!!)
            }
            R.id.right_container -> {
                showRenameDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myalram_device_detail)
    }

    override fun initView() {
        findViewById<TextView>(R.id.unbind_tv).setOnClickListener(this)
        initRc()
        findViewById<SwipeRefreshLayout>(R.id.refresh_alarm).setOnRefreshListener(this)
    }

    private fun initRc() {
        findViewById<RecyclerView>(R.id.recycler_alarm).layoutManager = LinearLayoutManager(this)
        // The adapter gets a copy of alarmList, so later reassigning alarmList changes nothing on
        // screen until setNewData or addData is called.
        adapter = MyAlramDataAdapter(alarmList.toMutableList())
        adapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.recycler_alarm))
        adapter?.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.recycler_alarm))
        val decoration = RecyclerViewDivider(this)
        // A 12dp divider in a transparent colour acts only as spacing between rows.
        decoration.setDividerHeight(SizeUtils.dp2px(12f))
        decoration.setDividerColor(ContextCompat.getColor(this, R.color.album_Transparent))
        findViewById<RecyclerView>(R.id.recycler_alarm).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recycler_alarm).adapter = adapter
    }

    override fun initData() {
        // The activity expects a serializable DTUEntityNew under "data"; a missing or different
        // extra fails this cast.
        data = intent.getSerializableExtra("data") as DTUEntityNew
        findViewById<TextView>(R.id.ch4_tv).text = data.concentrationOfCh4
        findViewById<TextView>(R.id.netstate_tv).text = data.networkStatus
        titleViewContraller = TitleViewContraller(findViewById(R.id.title_layout_alarm), this)
        titleViewContraller?.setCenterTvText(data.alias)?.setTextColor(R.color.white)
            ?.setRightTvText("重命名")?.setRightClick(this)
        getListData()
    }

    private fun showRenameDialog() {
        val v = layoutInflater.inflate(R.layout.dialog_add_alarm, null)
        v.findViewById<TextView>(R.id.tv_device_info).text = "设备名称：${data.alias}"
        val dialog = Dialog(this)
        v.findViewById<TextView>(R.id.tv_title).text = "重命名"
        dialog.setContentView(v)
        dialog.show()
        v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        // A blank name shows a toast and leaves the dialog open. A non-blank name sends the
        // request and closes the dialog at once, before any response; the title changes only if
        // the request succeeds.
        v.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val name = v.findViewById<EditText>(R.id.device_name_et).text?.toString() ?: ""
            if (!EmptyUtils.isEmpty(name)) {
                val name: String = v.findViewById<EditText>(R.id.device_name_et).text.toString()
                reNameDevice(data.id.toString(), name)
                dialog.dismiss()
            } else ToastUtils.showShort("请填写设备名称")
        }
    }

    /**
     * The success branch uses the value of page at response time to choose between replacing and
     * appending rows.
     */
    fun getListData() {
        showProgressDialogNew()
        val params = HashMap<String, Any>()
        params["show_total"] = true
        params["show"] = "list"
        params["page"] = page
        OkHttpHelper.getInstance("http://device-api.example:3101/cqgasiot-device-service/")
            .addHeader("token", AppCons.user.token)
            .sendGetRequest("v1/gas-leak-alarms/" + data.id.toString() + "/alarm-datas", params,
                object : HttpCallback {
                    override fun error(error: String) {
                        // Clears the refresh spinner and progress dialog on failure too, so
                        // neither stays on screen.
                        responseEnd()
                        adapter?.loadMoreFail()
                    }

                    override fun success(responce: String) {
                        responseEnd()
                        val responseEntity = AppCons.getResponseEntity(responce, AlarmData::class.java)
                        findViewById<TextView>(R.id.record_count_tv).text = responseEntity.total.toString()
                        val iAlarmSize: Int = responseEntity?.modelList?.size ?: 0
                        if (iAlarmSize > 0) {
                            // Replaces alarmList with this page's rows only.
                            alarmList = responseEntity?.modelList as MutableList<AlarmData>
                            // Page 1 replaces the adapter contents and later pages are appended.
                            if (page == 1) adapter?.setNewData(alarmList) else adapter?.addData(alarmList)
                            adapter?.loadMoreComplete()
                            // The check treats each page as ten rows. Example with total 25: page
                            // 1 gives 10 < 25, so page becomes 2; page 2 gives 20 < 25, so page
                            // becomes 3; page 3 gives 30 ≥ 25, so load-more is ended.
                            if (page * 10 < responseEntity.total!!) page += 1
                            else adapter?.loadMoreEnd(true)
                        } else showEmptyView()
                    }

                })
    }

    /**
     * Called by every list and rename callback, on both success and error.
     */
    private fun responseEnd() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_alarm).isRefreshing = false
        dismissProgressDialogNew()
    }

    private fun showEmptyView() {
        adapter?.setNewData(mutableListOf())
        adapter?.setEmptyView(R.layout.item_empty)
    }

    /**
     * Sends a DELETE whose JSON body carries the alias. Success is judged only by changeCount
     * being above zero.
     */
    private fun bindDeviceRequest(macId: String, deviceName: String) {
        val params = HashMap<String, Any>()
        val body = JSONObject().put("alias", deviceName).toString()
        OkHttpHelper.getInstance("http://device-api.example:3101/cqgasiot-device-service/")
            .addHeader("token", AppCons.user.token)
            .sendDeleteRequest(
                AppCons.BIND_ALARM_DEVICE(macId), params, body,
                object : HttpCallback {
                    override fun error(error: String?) {
                        ToastUtils.showLong("绑定失败")
                    }

                    override fun success(responce: String?) {
                        val responseEntity = AppCons.getResponseEntity(responce, HashMap::class.java)
                        val iSuccess: Int = responseEntity?.changeCount ?: 0
                        if (iSuccess <= 0) {
                            // Uses the server's des text when present, otherwise the fallback
                            // message.
                            ToastUtils.showLongSafe(responseEntity.des ?: "解绑失败")
                        } else {
                            ToastUtils.showLongSafe("解绑成功")
                            // Hands the original intent back with the result code, then closes the
                            // screen so the caller can react.
                            setResult(DELETE_SUCCESS, intent)
                            finish()
                        }

                    }
                })
    }

    private fun reNameDevice(macId: String, deviceName: String) {
        val params = HashMap<String, Any>()
        val body = JSONObject().put("alias", deviceName).toString()
        // This dialog is dismissed in both callbacks through responseEnd.
        showProgressDialogNew()
        OkHttpHelper.getInstance("http://device-api.example:3101/cqgasiot-device-service/")
            .addHeader("token", AppCons.user.token)
            .sendPutRequest(AppCons.UPDATE_ALARM_ALIAS(macId), params, body, object : HttpCallback {
                override fun error(error: String?) {
                    ToastUtils.showLong("重命名失败")
                    responseEnd()
                }

                override fun success(responce: String) {
                    responseEnd()
                    val responseEntity = AppCons.getResponseEntity(responce, HashMap::class.java)
                    val iSuccess: Int = responseEntity?.changeCount ?: 0
                    if (iSuccess <= 0) {
                        ToastUtils.showLongSafe(responseEntity.des ?: "重命名失败")
                    } else {
                        ToastUtils.showLongSafe("重命名成功")
                        // Unlike unbinding, the activity stays open; only the title is updated to
                        // the new name.
                        setResult(DELETE_SUCCESS, intent)
                        titleViewContraller.setCenterTvText(deviceName)
                    }
                }

            })
    }

    override fun onLoadMoreRequested() {
        getListData()
    }

    override fun onRefresh() {
        // Resetting to page 1 makes the next successful response replace the list instead of
        // appending to it.
        page = 1
        getListData()
    }
}
