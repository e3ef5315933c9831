/*
 * Shows the user's alarm devices in a paged, pull-to-refresh list and lets the user bind a new
 * device by scanning a QR code. getListData fetches one page at a time with the user's token, then
 * either replaces the adapter contents (page 1) or appends to them, and advances page while more
 * items remain. A scan result arriving in onActivityResult fills imeiCode and name and opens a
 * confirm dialog. Confirming runs bindDeviceRequest, which looks the device up by IMEI and then
 * posts an alias for the id it finds. A successful bind, a pull-down refresh or a deletion
 * reported by the detail screen each reload from page 1.
 */
package com.jaldebex.huiranyun.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import com.jaldebex.huiranyun.adapter.MyAlarmDeviceAdapter
import com.jaldebex.huiranyun.entity.DTUEntityNew
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.utils.SizeUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.RecyclerViewDivider
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import kotlinx.android.synthetic.main.my_alarm_device_activity_layout.*
import org.json.JSONObject

 class MyAlarmDeviceListAcivity: BaseActivity(), BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    var adapter: MyAlarmDeviceAdapter? = null
    var dialog: Dialog?=null
    /**
     * Holds only the most recently fetched page; the adapter keeps its own list, built as a copy
     * at setup and grown by addData.
     */
    var data:MutableList<DTUEntityNew> = mutableListOf()
    private val TO_QR_REQUEST_CODE = 1111
    var qrResult = ""
    /**
     * Filled from the scanned QR text; name may later be replaced by what the user types in the
     * bind dialog.
     */
    var imeiCode: String =""
    var name: String =""
    /**
     * Next page to request. Refresh resets it to 1, and it advances only after a successful page
     * that is not the last.
     */
    var page:Int =1
    /**
     * Request code for the detail screen, whose result can trigger a reload.
     */
    val TO_DETAIL = 4370
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_alarm_device_activity_layout)
    }

    /**
     * Only the bind button is handled; the scanner is expected to return its text in the "result"
     * extra.
     */
    override fun processClick(v: View?) {
        if(v == bindAlarmDeviceTv){
            val intent = Intent(this,ZbarScanActivity::class.java)
            startActivityForResult(intent, TO_QR_REQUEST_CODE)
        }
    }

    override fun initView() {
        titleViewContraller = TitleViewContraller(findViewById<View>(R.id.title_container),this)
        titleViewContraller?.setCenterTvText("我的报警器")?.setTextColor(R.color.white)?.setRightClick(this)
        initRc()
        swipeLayout.setOnRefreshListener(this)

        bindAlarmDeviceTv.setOnClickListener(this)
        // A single Dialog is reused for every bind prompt; showBindDialog swaps in a freshly
        // inflated content view each time.
        dialog = Dialog(this)
    }

    private fun initRc() {
        mainRc.layoutManager = LinearLayoutManager(this)
        adapter = MyAlarmDeviceAdapter(data.toMutableList())
        adapter?.setOnItemClickListener(this)
       // Load-more is switched off when the first page does not fill the screen, so the footer
       // never triggers on a short list.
       adapter?.disableLoadMoreIfNotFullPage(mainRc)
       adapter?.setOnLoadMoreListener(this,mainRc)
        val itemDecoration = RecyclerViewDivider(this)
        itemDecoration.setDividerHeight(SizeUtils.dp2px(12f))
        itemDecoration.setDividerColor(ContextCompat.getColor(this@MyAlarmDeviceListAcivity, R.color.album_Transparent))
        mainRc.addItemDecoration(itemDecoration)
        mainRc.adapter = adapter


    }

    override fun initData() {
        getListData(1)
    }

    fun getListData(curpage:Int){
        // Only a request for page 1 changes the counter; any other argument is ignored and the
        // stored page is sent.
        if(curpage == 1){
            this.page = curpage
        }
        showProgressDialogNew()
        val map = HashMap<String,Any>()
        map["show"] = "list";
        map["show_total"] = true;
        map["page"] = page
        val instance = OkHttpHelper.getInstance("http://iot.example:3101/device-service/")
        val user = AppCons.getUser()
        instance.addHeader("token",user.token)
           .sendGetRequest("gas-leak-alarms/info1",map, object : HttpCallback {
               override fun error(error: String?) {
                   // Both callbacks call responseEnd first, so the refresh spinner and progress
                   // dialog are cleared on every outcome; an error also marks the load-more footer
                   // as failed.
                   responseEnd()
                   adapter?.loadMoreFail()
               }

               override fun success(responce: String?) {
                   responseEnd()

                   val responseEntity = AppCons.getResponseEntity(responce, DTUEntityNew::class.java)
                   if((responseEntity?.modelList?.size ?:0 )>0){
                       val modelList = responseEntity!!.modelList
                       data=modelList as MutableList<DTUEntityNew>
                       if(page == 1){
                        // Page 1 replaces the whole list, and later pages are appended after the
                        // existing items.
                        adapter?.setNewData(data.toMutableList<Any>())
                       }else{
                        adapter?.addData(data)
                       }
                       adapter?.loadMoreComplete()
                       // Pages hold 10 items. With total 25, page 1 gives 10<25 and page becomes
                       // 2, page 2 gives 20<25 and page becomes 3, and page 3 gives 30, which ends
                       // load-more.
                       if(page * 10 <responseEntity.total){
                           page++
                       }else{

                           adapter?.loadMoreEnd(true)
                       }
                   }else{
                       // When the server returns no items, the list is cleared and the item_empty
                       // layout is shown.
                       showEmptyView()
                   }
               }
           })
    }

    private fun showEmptyView(){
        adapter?.setNewData(ArrayList())
        adapter?.setEmptyView(R.layout.item_empty);
    }

    private fun responseEnd() {
        swipeLayout.isRefreshing = false
        dismissProgressDialogNew()
    }

    private fun showBindDialog(deviceInfo: String) {
        val v = layoutInflater.inflate(R.layout.dialog_add_alarm,null)
        val tv = v.findViewById<TextView>(R.id.tv_device_info)
        tv.text = deviceInfo
        dialog?.setContentView(v)
        dialog?.show()
        v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog?.dismiss()
        }
        v.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // A non-empty typed name overrides the name from the QR code; an empty field keeps the
            // scanned one.
            val inputDeviceName =  v.findViewById<EditText>(R.id.device_name_et).text?.toString() ?: ""
            if(!EmptyUtils.isEmpty(inputDeviceName)){
                name =  v.findViewById<EditText>(R.id.device_name_et).text.toString()
            }
            bindDeviceRequest(imeiCode,name)
        }

    }

    /**
     * 绑定报警设备
     */
    private fun bindDeviceRequest(imei: String, alias: String) {
        // The same query map is sent with the IMEI lookup and again with the bind POST.
        val map = HashMap<String, Any?>()
        showProgressDialogNew()
        map["equal_id"] = "";
        map["show"] = "list";
        map["page"] = "1";
        map["count"] = "1";
        map["show_total"] = "true";
        map["equal_imei"] = imei;
        OkHttpHelper.getInstance().sendGetRequest("/gas-leak-alarms/imei", map, object :HttpCallback{
            override fun error(error: String?) {
                 dismissProgressDialogNew()
                ToastUtils.showLong("绑定失败")
            }

            override fun success(responce: String?) {
                val responseEntity = AppCons.getResponseEntity(responce, HashMap::class.java)
                // If no record matches the IMEI, the flow stops with a failure toast before any
                // POST is made.
                if(responseEntity.modelList == null || responseEntity.modelList.size<=0){
                    dismissProgressDialogNew()
                    ToastUtils.showLong("绑定失败")
                    return
                }
                // JSONObject.quote escapes the alias, so an alias of Kitchen yields a body of
                // {"alias": "Kitchen"} spread over three lines.
                val postContent = "{\n  \"alias\": ".plus(JSONObject.quote(alias)).plus("\n}")
                val instance = OkHttpHelper.getInstance("http://iot.example:3101/device-service/")
                val user = AppCons.getUser()
                // The path is built from the "id" of the first record the lookup returned.
                instance.addHeader("token",user.token).sendPostRequest(AppCons.BIND_ALARM_DEVICE("${(responseEntity.modelList.get(0) as HashMap<*, *>).get("id")}"),map,postContent,object :HttpCallback{
                    override fun error(error: String?) {
                        dismissProgressDialogNew()
                        ToastUtils.showLong("绑定失败")
                    }

                    override fun success(responce: String?) {
                        dismissProgressDialogNew()
                        val responseEntity = AppCons.getResponseEntity(responce, HashMap::class.java)
                        // A changeCount above zero means the bind took effect. Otherwise the
                        // server's des text is shown, or a generic failure message if it is
                        // absent.
                        if((responseEntity?.changeCount?:0)<=0){
                            ToastUtils.showLongSafe(responseEntity?.des?:"绑定失败")
                        }else{
                            dialog?.dismiss()
                            ToastUtils.showLongSafe("绑定成功")
                            // Reloading from page 1 makes the newly bound device appear in the
                            // list.
                            getListData(1)
                        }
                    }

                })
            }

        })
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if(adapter?.getData() == null)return
        val intent = Intent(this,MyAlramDeviceDetailActivity::class.java)
        // The tapped item is passed to the detail screen under the "data" key.
        intent.putExtra("data",adapter.data[position] as DTUEntityNew)
        startActivityForResult(intent,TO_DETAIL)
    }


    override fun onRefresh() {
        getListData(1)
    }

    override fun onLoadMoreRequested() {
        // Passes the stored page, which getListData uses as is.
        getListData(page)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == TO_QR_REQUEST_CODE){
            if(data == null)return
            // The expected format is "imei;name". For example, "8612;Kitchen" sets imeiCode to
            // 8612 and name to Kitchen; any segments after the second are ignored.
            qrResult = data.getStringExtra("result") ?: ""
            if(qrResult.isNullOrBlank())return
            try {
                if (qrResult.contains(";")) {
                    val splits = qrResult.split(";")
                    // Because the text contains ";", split yields at least two parts, so both
                    // fields are set before the dialog opens.
                    if (splits.size > 1) {
                        imeiCode = splits[0]
                        name = splits[1]

                    }
                    showBindDialog("是否绑定 ".plus(imeiCode).plus(" 报警设备"))
                } else {
                    ToastUtils.showLongSafe("扫描失败,二维码信息有误")
                }
            }catch (e:Exception){
                ToastUtils.showLongSafe("扫描失败,二维码信息有误")
            }

        }else if(requestCode == TO_DETAIL){
            // The detail screen reports a deletion through this result code, and the list is
            // reloaded from page 1.
            if(resultCode== MyAlramDeviceDetailActivity.DELETE_SUCCESS){
                getListData(1)
            }
        }
    }
}
