/*
 * Shows one tab of a device detail screen, picked by the title argument. The "基本信息" tab fetches
 * one device's details and lists them as key-value rows. Any other title lists run and maintenance
 * records for a chosen year. In that tab the year list request picks the first year through
 * onYearClick, which calls getCheckListRequest; that method puts rows from the local greenDAO
 * table for the year ahead of each server page. The header year picker, load-more and a string
 * EventBus event all lead back to getCheckListRequest, and locally stored "待提交" records can be
 * edited by tap or deleted by long press.
 */
package com.jaldebex.huiranyun.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.activity.AddRunProtectRecordActivity
import com.jaldebex.huiranyun.activity.PressureChangeBoxDetailActivity
import com.jaldebex.huiranyun.adapter.KeyValueAdapter
import com.jaldebex.huiranyun.adapter.RunCheckRecordAdapter
import com.jaldebex.huiranyun.dao.RunCheckEntityDao
import com.jaldebex.huiranyun.entity.KeyValueEntity
import com.jaldebex.huiranyun.entity.PressureChangeBoxEntity
import com.jaldebex.huiranyun.entity.RunCheckEntity
import com.jaldebex.huiranyun.greendao.GreenDaoManager
import com.jaldebex.huiranyun.utils.AlertDialogUtils
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.SpannableStringUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click listener, used only for the year label in the records header, and as the
 * adapter's load-more listener.
 */
class PressureChangeDetailBoxFragment : Fragment(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Built again on every picker open, so it always reflects the current year list.
     */
    private var pvOptions: OptionsPickerView<Any>? = null
    /**
     * Index of the last chosen year, used to preselect the picker and to read chooseYear.
     */
    private var lastSelectionIndex: Int = 0

    /**
     * Next page to request; getCheckListRequest stores the page it asks for and the success
     * callback moves it on while more server rows remain.
     */
    private var page = 1
    /**
     * Sent to the server as "count" and used with page to work out whether more pages exist.
     */
    private val pageSize = 10

    /**
     * Decides which tab this instance shows; when empty, initView returns early and the list gets
     * no adapter.
     */
    private var title = ""
    /**
     * Holds a KeyValueAdapter in the "基本信息" tab and a RunCheckRecordAdapter otherwise; the casts
     * in the request callbacks depend on this split.
     */
    private var mAdapter: BaseQuickAdapter<*, *>? = null
    private var mBaseInfoDataList = mutableListOf<KeyValueEntity>()
    /**
     * Rows from the latest records response, merged with local rows; a new list instance on each
     * non-empty server response.
     */
    private var mRunCheckDataList = mutableListOf<RunCheckEntity>()
    //数据库缓存数据
    private var mSqlCheckDataList = mutableListOf<RunCheckEntity>()
    /**
     * Inflated only in the records tab, so in the basic tab the year callback and onClick find
     * nothing to act on.
     */
    private var headview: View? = null
    private var chooseYear: String = ""
    /**
     * Id of the selected year, used both to filter the local query and to build the records URL;
     * empty until a year is chosen.
     */
    var chooseYearId: String = ""
    private var regulatorDeviceId: String = ""
    private var operator: String = ""
    private var qrCode: String = ""
    /**
     * Kept index-aligned with yearTypeDesDataList: entry i of each describes the same year, which
     * is how a picker index maps back to an id.
     */
    private var yearTypeDataList = mutableListOf<CheckYear>()
    private var yearTypeDesDataList = mutableListOf<String>()
    /**
     * Fetched once when the fragment is constructed and shared by the local query and the
     * long-press delete.
     */
    private val checkEntityDao: RunCheckEntityDao = GreenDaoManager.getInstance().daoSession.runCheckEntityDao

    private var mView: View? = null
    companion object {
        /**
         * Packs the four values into the arguments bundle so onCreate can read them back after the
         * fragment is recreated.
         */
        fun newInstance(
            title: String,
            regulatorDeviceId:String,
            operator:String,
            qrCode: String?
        ): PressureChangeDetailBoxFragment {
            val fragment = PressureChangeDetailBoxFragment()
            val args = Bundle().apply {
                putString("title", title)
                putString("regulatorDeviceId", regulatorDeviceId)
                putString("operator",operator)
                putString("qrCode", qrCode)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Missing or null arguments become empty strings, so the later isEmpty and isBlank checks
     * cover them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title") ?: ""
            regulatorDeviceId = it.getString("regulatorDeviceId") ?: ""
            operator = it.getString("operator") ?:""
            qrCode = it.getString("qrCode")?:""
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here pairs with the unregister in onDestroy. If the view is created again
        // before onDestroy, the instance is already registered and is not registered again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        mView = inflater.inflate(R.layout.pressure_change_box_base_info_layout, container, false)
        initView()
        return mView
    }

    /**
     * Wires the single RecyclerView for whichever tab the title selects and attaches the chosen
     * adapter last.
     */
    private fun initView() {

        if (title.isEmpty()) {
            return
        }
        mView?.findViewById<RecyclerView>(R.id.pressure_change_box_detail_rc)
            ?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                )
            }
        // Exact string match on the title; every other non-empty title gets the records layout.
        if ("基本信息" == title) {
            //基本信息
            initBaseInfoUIEntityData()
            // The adapter is assigned right after the request is started, and the success callback
            // casts mAdapter to KeyValueAdapter to show the rows.
            mAdapter = KeyValueAdapter(mBaseInfoDataList)
        } else {
            // Started before the header exists; the response only reaches headview inside its
            // callback.
            getCheckYearListRequest()
            //运行检修记录
            mAdapter = RunCheckRecordAdapter(mRunCheckDataList)
            //设置头部
            headview = LayoutInflater.from(context).inflate(R.layout.pressure_run_check_rc_header_layout, null)
            headview?.findViewById<TextView?>(R.id.check_year_tv)
                ?.setOnClickListener(this)
            mAdapter?.addHeaderView(headview)
            // Load-more calls onLoadMoreRequested, which requests the page stored in page.
            mAdapter?.setOnLoadMoreListener(this, mView?.findViewById(R.id.pressure_change_box_detail_rc))
            // Stops load-more from firing when the first page does not fill the screen.
            mAdapter?.disableLoadMoreIfNotFullPage(mView?.findViewById(R.id.pressure_change_box_detail_rc))
            mAdapter?.setOnItemLongClickListener(runCheckItemClickListener)
            mAdapter?.setOnItemClickListener(onMyItemClickListener)
        }
        mView?.findViewById<RecyclerView?>(R.id.pressure_change_box_detail_rc)
            ?.adapter = mAdapter
    }


    /**
     * Requests the device detail and, on success, rebuilds mBaseInfoDataList row by row in display
     * order.
     */
    private fun initBaseInfoUIEntityData() {
        // Without a device id no request is sent and the list stays empty.
        if (regulatorDeviceId.isBlank()) {
            return
        }
        val bodyMap = HashMap<String, Any>()
        // Query options sent with the detail request.
        bodyMap["show"] = "one"
        bodyMap["show_info"] = "true"
        bodyMap["show_device"] = "true"
        //http
        OkHttpHelper.getInstance()
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequest(AppCons.GET_PRESSURE_BOX_DETAIL_INFO(regulatorDeviceId),
                bodyMap,
                object : HttpCallback {
                    override fun success(responce: String?) {
                        val responseEntity = AppCons.getResponseEntity(
                            responce,
                            PressureChangeBoxEntity::class.java
                        )
                        // A response with no model leaves the current rows unchanged.
                        responseEntity.model?.apply {
                            // Cleared first so a repeated response does not duplicate rows.
                            mBaseInfoDataList.clear()
                            addData(
                                "设备编码",
                                deviceCode
                            )
                            addData("管理单位", subCompanyName)
                            addData("管理科室(管理站)", managementName)
                            addData("运营维护人员", manageUserName)
                            addData("生产厂家（品牌）", prodFactoryDes)
                            addData("设备编码", typeDes)
                            addData("安装地址", installAddress)
                            // usingDate is read as epoch milliseconds and shown in the given
                            // year-month-day pattern; cardCreateTime below is handled the same
                            // way.
                            addData(
                                "设备投运时间",
                                UsefulMethodUtils.getDateToStringByFormat(
                                    usingDate.toLong(),
                                    "yyyy年MM月dd日"
                                )
                            )
                            // Each pressure value gets the KPa unit appended as text.
                            addData("运行压力（P2）", "${runingPressure}KPa")
                            addData("关闭压力（Pb）主路", "${mainClosePressure}KPa")
                            addData("关闭压力（Pb）副路", "${secondClosePressure}KPa")
                            addData("切断压力（Pq）主路", "${offPressure}KPa")
                            addData("放散压力（Pf）", "${escapePressure}KPa")
                            addData("安装装置", safetyDeviceDes)
                            addData("短桩数", pegCount)
                            // The five customer counts are joined into one row rather than five.
                            addData(
                                "供气用户数",
                                "民用${residentCustomerCount}户 商用${commercialCustomerCount}户 工业${industrialCustomerCount}户 集体${collectiveCustomerCount}户 其他${otherCustomerCount}户"
                            )
                            addData(
                                "建卡时间",
                                UsefulMethodUtils.getDateToStringByFormat(
                                    cardCreateTime.toLong(),
                                    "yyyy年MM月dd日"
                                )
                            )
                            // The QR-code row has its own type; all other rows use the key-value default.
                            addData("设备二维码", qrCode, KeyValueEntity.textImgItemType)
                            (mAdapter as KeyValueAdapter).setNewData(mBaseInfoDataList)
                        }
                    }

                    // Failures only show a toast; the rows already shown stay.
                    override fun error(error: String?) {
                        ToastUtils.showLongSafe(error)
                    }
                })
    }

    /*
    获取年度列表
     */
    private fun getCheckYearListRequest() {
        (context as PressureChangeBoxDetailActivity).showProgressDialogNew()
        //http
        val bodyMap = HashMap<String, Any>()
        // is_paging false asks for all years in a single response.
        bodyMap["show"] = "list"
        bodyMap["show_total"] = true
        bodyMap["show_info"] = true
        bodyMap["is_paging"] = false
        OkHttpHelper.getInstance()
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequest(AppCons.GET_PRESSURE_BOX_CHECK_YEAR(regulatorDeviceId),
                bodyMap,
                object : HttpCallback {
                    override fun success(responce: String?) {
                        (context as? PressureChangeBoxDetailActivity ?: return).dismissProgressDialogNew()
                        // Parsed as CheckYear items; the years arrive in modelList.
                        val responseEntity = AppCons.getResponseEntity(
                            responce,
                            CheckYear::class.java
                        )
                        yearTypeDesDataList.clear()
                        yearTypeDataList.clear()
                        // Replaces the list instance with the parsed one; the description list is
                        // then refilled from it so both stay index-aligned.
                        yearTypeDataList = responseEntity.modelList as MutableList<CheckYear>
                        yearTypeDataList.forEach {
                            yearTypeDesDataList.add(it.year)
                        }
                        //选择第一项
                        if (yearTypeDataList.isNotEmpty()) {
                            // Selecting the first year also starts the records load for it; an
                            // empty year list sends no records request.
                            headview?.let{v->
                                v.findViewById<TextView?>(R.id.check_year_tv)?.let {
                                    onYearClick(yearTypeDesDataList,0,it,yearTypeDataList[0].id)
                                }
                            }
                        }
                    }

                    // The dialog is dismissed only when the host is still the expected activity.
                    override fun error(error: String?) {
                        (context as? PressureChangeBoxDetailActivity)?.dismissProgressDialogNew()
                    }
                })
    }

    /**
     * Loads one server page of records for chooseYearId and merges in the rows stored locally for
     * that year.
     */
    private fun getCheckListRequest(page: Int) {
        // Stored so the success callback's paging check and onLoadMoreRequested use the same page.
        this.page = page
        (context as PressureChangeBoxDetailActivity).showProgressDialogNew()
        //数据库获取当前年度数据
        mSqlCheckDataList = checkEntityDao.queryBuilder()
            .where(RunCheckEntityDao.Properties.YearId.eq(chooseYearId))
            .list()?: mutableListOf()
        // Paged query: page number, page size and a total count in the response.
        val bodyMap = HashMap<String, Any>()
        bodyMap["show"] = "list"
        bodyMap["show_total"] = true
        bodyMap["show_info"] = true
        bodyMap["page"] = this.page
        bodyMap["count"] = pageSize
        bodyMap["is_paging"] = true
        OkHttpHelper.getInstance()
            .addHeader("token", AppCons.getUser().token)
            .sendGetRequest(
                AppCons.GET_PRESSURE_BOX_CHECK_DETAIL_BY_YEAR(regulatorDeviceId,chooseYearId),
                bodyMap,
                object : HttpCallback {
                    override fun success(responce: String?) {
                        (context as? PressureChangeBoxDetailActivity ?: return).dismissProgressDialogNew()
                        val responseEntity = AppCons.getResponseEntity(
                            responce,
                            RunCheckEntity::class.java
                        )
                        // The server's overall record count, not the size of this page.
                        val total = responseEntity.total
                        // A positive total means the server has records; otherwise only the local
                        // rows are shown.
                        if (total>0){//网络数据不为空
                            mRunCheckDataList = responseEntity.modelList as MutableList<RunCheckEntity>
                            //adapter 不包含  数据库全部数据
                            mAdapter?.let {
                                // Local rows go in front on page 1, and on later pages only if the
                                // adapter does not already hold all of them; with 2 local rows
                                // shown from page 1, page 2 adds server rows only.
                                if (!it.data.containsAll(mSqlCheckDataList)||page==1) {
                                    mRunCheckDataList.addAll(0,mSqlCheckDataList)
                                }
                            }
                            // Every row shown gets the operator passed to newInstance.
                            mRunCheckDataList.forEach {
                                it.operator = operator
                            }
                            // Page 1 replaces the adapter data; later pages end the load-more
                            // spinner and append.
                            if (page==1) {
                                //替换
                                (mAdapter as RunCheckRecordAdapter).setNewData(mRunCheckDataList)
                            }else{
                                (mAdapter as RunCheckRecordAdapter).loadMoreComplete()
                                (mAdapter as RunCheckRecordAdapter).addData(mRunCheckDataList)
                            }
                            // With total 25 and pageSize 10: page 1 gives 10 < 25 so page becomes
                            // 2, page 2 gives 20 < 25 so page becomes 3, page 3 gives 30, and
                            // load-more ends.
                            if (this@PressureChangeDetailBoxFragment.page * pageSize < total) {
                                this@PressureChangeDetailBoxFragment.page++
                            } else {
                                mAdapter?.loadMoreEnd(true)
                            }
                        }else{
                            //数据库数据替换
                            if (mSqlCheckDataList.isEmpty()) {
                                // No server or local rows: the list is emptied.
                                mAdapter?.setNewData(mutableListOf())
                            }else{
                                // Rebuilt from local rows only, then shown with load-more ended
                                // since no server pages exist.
                                mRunCheckDataList.clear()
                                mAdapter?.let {
                                    if (!it.data.contains(mSqlCheckDataList)) {
                                        mRunCheckDataList.addAll(0,mSqlCheckDataList)
                                    }
                                }
                                mRunCheckDataList.forEach {
                                    it.operator = operator
                                }
                                (mAdapter as RunCheckRecordAdapter).setNewData(mRunCheckDataList)
                                // Ends load-more so no further page is requested for this year.
                                mAdapter?.loadMoreEnd(true)
                            }
                        }
                    }

                    // page is left unchanged, so the next load-more asks for the same page again.
                    override fun error(error: String?) {
                        (context as? PressureChangeBoxDetailActivity)?.dismissProgressDialogNew()
                        (mAdapter as RunCheckRecordAdapter).loadMoreComplete()
                    }
                })
    }


    /**
     * 添加列表要显示的项目信息
     */
    private fun addData(key: String, value: String, type:Int? = KeyValueEntity.keyValueItemType) {
        // Appends one row; callers decide order, and type defaults to the plain key-value row.
        mBaseInfoDataList.add(
            KeyValueEntity(
                key,
                value,
                type
            )
        )
    }


    /**
     * Matched by identity against the header's year label; other views are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            headview?.findViewById<TextView>(R.id.check_year_tv) -> {
                //年份
                getConditionView(v as TextView, yearTypeDesDataList, yearTypeDataList)
            }
        }
    }

    /**
     * Hides the keyboard, then shows a single-column picker over the year descriptions,
     * preselecting lastSelectionIndex.
     */
    private fun getConditionView(tv: TextView, optionList: List<String>, yearTypeDataList: List<Any>) {
        KeyboardUtils.hideSoftInput(tv)
        pvOptions = OptionsPickerBuilder(context,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (optionList.isNotEmpty()) {
                    // options1 indexes both the description list and the CheckYear list, giving
                    // the text and id of one year.
                    onYearClick(
                        optionList,
                        options1,
                        tv,
                        (yearTypeDataList[options1] as CheckYear).id
                    )
                    return@OnOptionsSelectListener
                }
            }).build()
        // setPicker must run before setSelectOptions so the preselected index refers to these
        // options.
        pvOptions?.setPicker(optionList)
        pvOptions?.setSelectOptions(lastSelectionIndex)
        pvOptions?.show()
    }

    /**
     * Shows the chosen year in the header, records the choice and reloads records from page 1.
     */
    private fun onYearClick(optionList: List<String>, options1: Int, tv: TextView,yearId:String) {
        // Only the fixed prefix is colored black; the year text keeps the label's own color.
        SpannableStringUtils.setBaseStr("当前维护年度:    ${optionList[options1]}")
            .setTvForegroundColor(ContextCompat.getColor(context!!, R.color.black), "当前维护年度:    ")
            .setSpan(tv)
        lastSelectionIndex = options1
        //通过年度id获取标检详情
        chooseYear = optionList[lastSelectionIndex]
        chooseYearId = yearId
        //重新获取
        this.page =1
        // Resetting to page 1 makes the response replace the list instead of appending.
        getCheckListRequest(this.page)
    }

    /**
     * Item点击事件（编辑）
     */
    private val onMyItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int ->
            adapter?.data?.let {
                // Guards the index against the adapter data; the header is not counted in data.
                if (it.size - 1 >= i) {
                    //待提交---未上传---数据库存的
                    val entity = adapter.data[i] as RunCheckEntity
                    // Only records with status "待提交" open the edit screen; others ignore the tap.
                    if (!entity.status.isNullOrBlank() && entity.status == "待提交") {
                        val intent = Intent(
                            this.activity,
                            AddRunProtectRecordActivity::class.java
                        )
                        intent.putExtra("type", "edit")
                        intent.putExtra(
                            "id",
                            (adapter.data[i] as RunCheckEntity).id
                        )
                        intent.putExtra(
                            "yearId",
                            (adapter.data[i] as RunCheckEntity).yearId
                        )
                        intent.putExtra("regulatorDeviceId", regulatorDeviceId)
                        startActivity(intent)
                    }
                }
            }
        }



    /**
     * Requests the page value left by the last successful response.
     */
    override fun onLoadMoreRequested() {
        getCheckListRequest(this.page)
    }


    /**
     * Long press on a "待提交" record asks for confirmation, then deletes it.
     */
    private var runCheckItemClickListener: BaseQuickAdapter.OnItemLongClickListener = object : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View?,
            i: Int
        ): Boolean {
            adapter?.data?.let {
                if (it.size - 1 >= i) {
                    //待提交---未上传---数据库存的
                    val entity = adapter.data[i] as RunCheckEntity
                    if (!entity.status.isNullOrBlank() && entity.status == "待提交") {
                        AlertDialogUtils.showDialog(context!!, "是否删除该记录", DialogInterface.OnClickListener { dialog, p1 ->
                            dialog.dismiss()
                            // Deletes the local row first, then removes it from the adapter so
                            // list and table agree.
                            checkEntityDao.deleteByKey(entity.id)
                            adapter.remove(i)
                        }, null)
                    }
                }
            }
            // Returns true for every long press, so it never falls through to a click.
            return true
        }

    }

    /**
     * Receives any String posted on the default bus; only "add_check_record_success" acts.
     */
    @Subscribe
    fun addRecordResult(statue: String) {
        //运行检修记录添加完成后---》检修记录刷新/服务器同步
        if ("add_check_record_success"==statue) {
            // The basic info tab ignores the event; the records tab reloads from page 1, which
            // also rereads local rows.
            if ("基本信息" != title) {
                //重新获取
                getCheckListRequest(1)
            }
        }
    }

    /**
     * Pairs with the register in onCreateView so the bus drops this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * One year entry from the year list response: id is sent with requests, year is the text shown
     * in the picker and header.
     */
    class CheckYear {
        var id: String = ""
        var year: String = ""
    }
}
