/*
 * Edits an existing implementation archive received as "entity", for a flowmeter (type "0" or
 * anything unrecognised), a BK meter ("1") or a pressure meter ("3"). initView chooses the
 * type-specific endpoints, dictionary key and ledger id, and fills each view from the entity with
 * the display text as text and the id in the view's tag. initData then fetches six dictionaries
 * and the department tree; each dictionary renames the id already tagged. Pickers, the date picker
 * and the location listener write text and tag pairs, and submit reads them back into mBean and
 * posts it to /manager/implement/{tzName}/put. The ledger button deletes the current ledger or
 * creates one from the form. The three image lists are shared by the grids, the uploads and
 * submit.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.adapter.ArchivePicAdapter
import com.jaldebex.huiranyun.entity.*
import com.jaldebex.huiranyun.http.NohttpStringRequestNew
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse
import com.jaldebex.huiranyun.http.responseobj.CAOBIAOResponse
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean
import com.jaldebex.huiranyun.parser.BaseParser2
import com.jaldebex.huiranyun.utils.LocationUtils
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.NohttpStringRequest
import com.obvalin.pangpan.frame.utils.EmptyUtils
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.nohttp.RequestMethod
import java.io.File
import java.util.*

/**
 * 编辑实施档案（流量计 "0"、BK表 "1"、压力监测仪 "3"）：ManagerCreateArchivesActivity2 的表单，
 * 由列表传来的 entity 填好，提交到 …/put；台账可删除后重建。
 */
class ManagerEditArchivesActivity2 : BaseActivity() {
    // Prefix of every path posted from this screen.
    private val host = "http://iot-platform.example:3101/cqgasiot-hrtbasic-service"
    // Every when below treats any value other than "1" or "3" as a flowmeter.
    private var type = "0"
    // Sent as equalGasCompanyId with each dictionary and department request. initView also uses it
    // to pick the company name shown.
    private var gascompanyId = ""
    private lateinit var entity: ImplementArchivesEntity
    // Used only by getMeterNo, which runs for types "0" and "1". Type "1" switches it to the BK
    // path.
    private var meterNoMethod = "/manager/equipment/getdtumeter"
    // Names the ledger endpoints (…Trans/post and …Trans/delete), the submit path and the
    // meter-type dictionary path /datadictNew/{tzName}Type.
    private var tzName = "flowmeter"
    private var meterTypeSPDictKey = "lljTypeDict"
    // Holds recordId, flowmeterId and dtuId from the entity. submit fills the rest, and setLedger
    // updates its ids for type "0".
    private val mBean = CreateArchivementRequestBean()
    // Id of the ledger for this meter kind. Empty means none, which turns the ledger button into
    // 创建台账.
    private var ledgerId = ""
    // Filled by getGasSecCompany. Until it is filled, both department pickers show 暂无数据.
    private var subCompanyAndManageSection: List<ManagerPartmentEntity> = ArrayList()
    // eqIds from the last meter-number lookup that returned rows.
    private val meterNoList = ArrayList<String>()
    // initRc receives these same list objects, so deletions and uploads in the grids change
    // exactly what submit sends.
    private var beforeImgList = ArrayList<String>()
    private var afterImgList = ArrayList<String>()
    private var sceneImgList = ArrayList<String>()
    private var picRc1: RecyclerView? = null
    private var picRc2: RecyclerView? = null
    private var picRc3: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_archives_activity_layout2)
    }

    override fun initView() {
        // Cast without a check, so the activity requires the "entity" extra.
        entity = intent.getSerializableExtra("entity") as ImplementArchivesEntity
        gascompanyId = intent.getStringExtra("gascompanyId") ?: ""
        type = intent.getStringExtra("type") ?: "0"
        titleViewContraller = TitleViewContraller(F(R.id.create_archives_title), this)
        titleViewContraller?.setCenterTvText("编辑实施档案")
        val name = AppCons.getNameByType(type)
        setTextValue(R.id.meter_no_tv_tips, "请选择" + name + "编号")
        setTextValue(R.id.tv_meter_description_tips, "请输入" + name + "描述")
        setTextValue(R.id.tv_meter_type_select_tips, "请选择" + name + "型号")
        setTextValue(R.id.meter_tips_tv, "请输入" + name + "编号")
        when (type) {
            "1" -> {
                meterNoMethod = "/manager/equipment/getbkmeter"
                tzName = "bkmeter"
                meterTypeSPDictKey = "bkTypeDict"
                fill(R.id.create_archives_et_meter_no, entity.bkmeterNo)
                // The model's description is shown as the picker text, and its type id goes into
                // the tag that submit reads.
                fill(R.id.meter_type_select_tv, entity.bkmeterDes, entity.bkmeterTypeId)
                fill(R.id.tv_meter_description, entity.bkmeterDes)
                ledgerId = entity.bkmeterId ?: ""
            }
            "3" -> {
                tzName = "pressuremeter"
                meterTypeSPDictKey = "pressureTypeDict"
                fill(R.id.create_archives_et_meter_no, entity.pressuremeterNo)
                fill(R.id.meter_type_select_tv, entity.pressuremeterDes, entity.pressuremeterTypeId)
                fill(R.id.tv_meter_description, entity.pressuremeterDes)
                ledgerId = entity.pressuremeterId ?: ""
                // The pressure meter has no DTU, operator, fixing-state or meter-number-picker
                // rows, so they are hidden. Validation, ledger creation and submit likewise skip
                // the DTU fields for "3".
                for (id in arrayOf(R.id.rl_flowmeter_type, R.id.tv_flowmeter_type_select, R.id.addDevice_type_select_rl, R.id.tv_serial_no_select,
                        R.id.rl_dtu_type, R.id.tv_dtu_meter_type, R.id.provider_type_select_rl, R.id.tv_provider_type_select, R.id.rl_fixType,
                        R.id.gudingstatus_select_rl, R.id.tv_tips_meter_no_select)) {
                    F<View>(id).visibility = View.GONE
                }
            }
            else -> {
                fill(R.id.create_archives_et_meter_no, entity.flowmeterNo)
                fill(R.id.meter_type_select_tv, entity.flowmeterDes, entity.flowmeterTypeId)
                fill(R.id.tv_meter_description, entity.flowmeterDes)
                ledgerId = entity.flowmeterId ?: ""
            }
        }
        // Copied for every type. getVoltageRequest reads mBean.flowmeterId, and ledger deletion
        // reads mBean.dtuId.
        mBean.recordId = entity.recordId
        mBean.flowmeterId = entity.flowmeterId
        mBean.dtuId = entity.dtuId
        setLedgerText()
        fill(R.id.create_archives_et_gas_user_number, entity.gasUserNo)
        fill(R.id.user_name_tv, entity.gasUserName)
        fill(R.id.user_address_tv, entity.gasUserAddress)
        fill(R.id.create_archives_et_device_no, entity.dtuNo)
        fill(R.id.device_type_select_tv, entity.dtuDes, entity.dtuTypeId)
        fill(R.id.tv_device_description, entity.dtuDes)
        fill(R.id.provider_type_select_tv, entity.mobileOperatorDes, entity.mobileOperatorId)
        fill(R.id.create_archives_et_card_no, entity.simNo)
        fill(R.id.commstatus_type_select_tv, entity.commStatusDes, entity.commStatusId)
        fill(R.id.gudingstatus_type_select_tv, entity.fixStatusDes, entity.fixStatusId)
        fill(R.id.runstatus_type_select_tv, entity.runStatusDes, entity.runConditionId)
        fill(R.id.sub_departments_tv, entity.sectionDeptName, entity.sectionId)
        fill(R.id.sub_manage_departments, entity.managementDeptName, entity.managementId)
        // The coordinate is used as both text and tag until a new location fix. submit reads the
        // tag.
        fill(R.id.create_tv_implement_address, entity.coordinate, entity.coordinate)
        fill(R.id.manager_implement_address_tv, entity.installAddress)
        fill(R.id.manager_read_tv1, entity.beforeReading)
        fill(R.id.manager_read_tv2, entity.afterReading)
        fill(R.id.manager_voltage_tv, entity.voltage)
        fill(R.id.manager_record_reader, entity.checker)
        fill(R.id.manager_implement_man, entity.implementer)
        fill(R.id.create_archives_remarks_et, entity.implementation)
        // Dates arrive as millisecond strings. The tag keeps the raw string, which is what submit
        // sends unless a new date is picked.
        fillDate(R.id.manager_install_date_tv, entity.installDate)
        fillDate(R.id.manager_read_date_tv, entity.checkDate)
        fillDate(R.id.manager_implement_date_tv, entity.implementDate)
        // The company row is filled only if the cached company dictionary contains gascompanyId.
        for (company in AppCons.getDictByName("gas_company_dict_sp") as List<TypeEntity>) {
            if (company.id == gascompanyId) fill(R.id.create_type_gas_company_tv, company.name, company.id)
        }
        // These are copies, so editing images here does not change the entity's lists.
        beforeImgList = ArrayList(entity.beforeImg ?: ArrayList())
        afterImgList = ArrayList(entity.afterImg ?: ArrayList())
        sceneImgList = ArrayList(entity.sceneImg ?: ArrayList())
        picRc1 = F(R.id.create_archives_img_select_rc1)
        picRc2 = F(R.id.create_archives_img_select_rc2)
        picRc3 = F(R.id.create_archives_img_select_rc3)
        // rc1 holds the before images and rc3 the after images, two each; rc2 holds up to three
        // scene images. submit demands exactly two before and two after.
        initRc(picRc1!!, beforeImgList, 2)
        initRc(picRc3!!, afterImgList, 2)
        initRc(picRc2!!, sceneImgList, 3)
        F<EditText>(R.id.create_archives_et_gas_user_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            // The listener is added after the fields are filled, so the initial value starts no
            // lookup. Every later edit posts a user lookup, and for types "0" and "1" also a
            // meter-number lookup.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                getGasUserInfo(s.toString())
                if ("0" == type || "1" == type) getMeterNo(s.toString())
            }
        })
        C(F(R.id.manager_crate_archive_btn_tv), F(R.id.sub_departments), F(R.id.sub_manage_departments_rl), F(R.id.addDevice_type_select_rl),
                F(R.id.meter_no_tv), F(R.id.meter_type_select_rl), F(R.id.provider_type_select_rl), F(R.id.commstatus_select_rl),
                F(R.id.gudingstatus_select_rl), F(R.id.runstatus_select_rl), F(R.id.tv_refresh_gps), F(R.id.manager_read_date_rl),
                F(R.id.manager_install_date_rl), F(R.id.create_tz_tv), F(R.id.manager_implement_date_rl), F(R.id.tv_cao_before), F(R.id.tv_cao_after))
    }

    override fun initData() {
        // The meter-type path comes from tzName; for example, "bkmeter" gives
        // /datadictNew/bkmeterType. Each list is stored under its key for the pickers.
        dict("/datadictNew/" + tzName + "Type", meterTypeSPDictKey, R.id.meter_type_select_tv, ManagerEditArchivesActivity2MeterTypeRequestFaileCallBack)
        dict("/datadictNew/dtuType", "addDeviceTypeDict", R.id.device_type_select_tv, ManagerEditArchivesActivity2AddDeviceDictFaileCallBack)
        dict("/datadictNew/mobileOperator", "providerTypeDict", R.id.provider_type_select_tv, ManagerEditArchivesActivity2ProvierDictFaileCallBack)
        dict("/datadict/implement/comm-status", "Commstatus", R.id.commstatus_type_select_tv, ManagerEditArchivesActivity2CommstatusFaileCallBack)
        dict("/datadict/implement/fix-status", "gudingStauts", R.id.gudingstatus_type_select_tv, ManagerEditArchivesActivity2GudingStautsFaileCallBack)
        dict("/datadict/implement/run-status", "runStauts", R.id.runstatus_type_select_tv, ManagerEditArchivesActivity2RunStautsFaileCallBack)
        getGasSecCompany()
    }

    private fun fill(id: Int, text: String?, tag: String? = null) {
        // A null text shows as "". A null tag leaves the existing tag, while "" clears it, as pick
        // does for 管理站.
        setTextValue(id, text ?: "")
        if (tag != null) setTextTagValue(id, tag)
    }

    private fun fillDate(id: Int, millis: String?) {
        // A null or non-numeric date leaves the view untouched, tag included.
        val ms = millis?.toLongOrNull() ?: return
        setTextValue(id, AppCons.getDateToString(ms))
        setTextTagValue(id, millis)
    }

    // An unset tag reads as "", which isNull then treats as missing.
    private fun tag(id: Int): String = F<View>(id).tag?.toString() ?: ""

    private fun request(path: String) = NohttpStringRequestNew(host + path, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().token)

    /** 字典：存入 SP，并按已填的 id 显示其名称 */
    private fun dict(path: String, key: String, tvId: Int, fail: NohttpStringRequestNew.FaileCallBack) {
        request(path).addStringParam("equalGasCompanyId", gascompanyId).post(object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                val parser = BaseParser2(response, UserTypeResponseBean::class.java)
                // A failure or a missing result leaves both the cached dictionary and the text
                // unchanged.
                if (!parser.body.isSuccess || parser.info?.result == null) return
                AppCons.saveDict(key, JSON.toJSONString(parser.info.result))
                for (item in parser.info.result) {
                    // Only the id already in the tag is renamed. An id absent from the dictionary
                    // keeps the entity's text.
                    if (item.id == tag(tvId)) setTextValue(tvId, item.name)
                }
            }
        }, fail)
    }

    private fun getGasSecCompany() {
        request("/datadictNew/dept").addStringParam("equalGasCompanyId", gascompanyId).post(object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                try {
                    val obj = org.json.JSONObject(response)
                    // A missing or null result keeps the previous list; a body that fails to parse
                    // resets it to empty.
                    if (obj.has("result") && !obj.isNull("result")) {
                        subCompanyAndManageSection = JSON.parseArray(obj.get("result").toString(), ManagerPartmentEntity::class.java)
                    }
                } catch (e: Exception) {
                    subCompanyAndManageSection = ArrayList()
                }
            }
        }, ManagerEditArchivesActivity2GasSecCompanyFaileCallBack)
    }

    fun getGasUserInfo(userNumber: String) {
        request("/manager/gas-users/get").addStringParam("gasUserNumber", userNumber).post(object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                val parser = BaseParser2(response, GetAddressResponseEntity::class.java)
                // Any unsuccessful reply blanks the name and address instead of keeping the old
                // ones.
                setTextValue(R.id.user_name_tv, if (parser.body.isSuccess) parser.info.gasUserName else "")
                setTextValue(R.id.user_address_tv, if (parser.body.isSuccess) parser.info.address else "")
            }
        }, ManagerEditArchivesActivity2GasUserInfoFaileCallBack)
    }

    private fun getMeterNo(gasUserNo: String) {
        if (EmptyUtils.isEmpty(gasUserNo)) return
        val bean = GetBJInfoRequestBean()
        bean.searchForm.gasUserNumber = gasUserNo
        NohttpStringRequest(host + meterNoMethod, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().token)
                .post(bean, object : NohttpStringRequest.SuccessCallBack {
                    override fun callBack(response: String) {
                        val parser = BaseParser2(response, BIAOJUResponse::class.java)
                        // The list is replaced only when rows come back. The first eqId is shown
                        // as a suggestion, and it is copied into the meter-number field only when
                        // picked.
                        if (parser.body == null || !parser.body.isSuccess || parser.info.dataList.isNullOrEmpty()) return
                        meterNoList.clear()
                        for (item in parser.info.dataList) meterNoList.add((item as BIAOJUEntity).eqId)
                        setTextValue(R.id.meter_no_tv, meterNoList[0])
                    }
                }, ManagerEditArchivesActivity2MeterNoFaileCallBack)
    }

    private fun setLedgerText() {
        setTextValue(R.id.create_tz_tv, if (EmptyUtils.isEmpty(ledgerId)) "创建台账" else "删除台账")
    }

    /** 已有台账时删除它，否则按表单创建（同 ManagerCreateArchivesActivity2.createTZ） */
    private fun ledger() {
        val tz = CreateTZSSDARequestEntity()
        // With a ledger present, the button deletes it. ledgerId is sent in flowmeterId for every
        // meter kind, together with mBean.dtuId.
        if (EmptyUtils.isNotEmpty(ledgerId)) {
            tz.flowmeterId = ledgerId
            tz.dtuId = mBean.dtuId
            showProgressDialogNew()
            request("/manager/equipment/" + tzName + "Trans/delete").post(tz, object : NohttpStringRequestNew.SuccessCallBack {
                override fun callBack(response: String) {
                    dismissProgressDialogNew()
                    val parser = BaseParser2<BaseEntity>(response)
                    ToastUtils.showLongSafe(parser.body.message)
                    // Success clears ledgerId, and for type "0" mBean's ids, so the button offers
                    // creation again.
                    if (parser.body.isSuccess) setLedger("", "")
                }
            }, ManagerEditArchivesActivity2DelTzFaileCallBack)
            return
        }
        val meterNo = getTextValue(R.id.create_archives_et_meter_no)
        // Creating a ledger needs the meter number, its type id and a 管理站 id, plus the DTU number
        // and type unless type is "3".
        if (isNull(meterNo, tag(R.id.meter_type_select_tv), tag(R.id.sub_manage_departments)) ||
                ("3" != type && isNull(getTextValue(R.id.create_archives_et_device_no), tag(R.id.device_type_select_tv)))) {
            ToastUtils.showLongSafe(AppCons.getNameByType(type) + "编号," + AppCons.getNameByType(type) + "型号,加装设备编号,加装设备型号,管理站不能为空")
            return
        }
        when (type) {
            "1" -> { tz.bkmeterNo = meterNo; tz.bkmeterTypeId = tag(R.id.meter_type_select_tv); tz.bkmeterDes = getTextValue(R.id.tv_meter_description) }
            "3" -> { tz.pressuremeterNo = meterNo; tz.pressuremeterTypeId = tag(R.id.meter_type_select_tv); tz.pressuremeterDes = getTextValue(R.id.tv_meter_description) }
            else -> { tz.flowmeterNo = meterNo; tz.flowmeterTypeId = tag(R.id.meter_type_select_tv); tz.flowmeterDes = getTextValue(R.id.tv_meter_description) }
        }
        if ("3" != type) {
            tz.dtuNo = getTextValue(R.id.create_archives_et_device_no)
            tz.dtuTypeId = tag(R.id.device_type_select_tv)
            tz.dtuDes = getTextValue(R.id.tv_device_description)
        }
        tz.gasuserNo = getTextValue(R.id.create_archives_et_gas_user_number)
        tz.deptNo = tag(R.id.sub_manage_departments)
        tz.installDate = tag(R.id.manager_install_date_tv)
        showProgressDialogNew()
        request("/manager/equipment/" + tzName + "Trans/post").post(tz, object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                dismissProgressDialogNew()
                val parser = BaseParser2<BaseEntity>(response)
                ToastUtils.showLongSafe(parser.body.message)
                if (!parser.body.isSuccess) return
                val obj = JSON.parseObject(response)
                // The new ids are read from the top level of the reply as flowmeterId and dtuId
                // for every meter kind. A missing flowmeterId becomes "", which sets the button
                // back to 创建台账.
                setLedger(obj.getString("flowmeterId") ?: "", obj.getString("dtuId") ?: "")
            }
        }, ManagerEditArchivesActivity2DelTzFaileCallBack)
    }

    private fun setLedger(id: String, dtuId: String) {
        ledgerId = id
        // Only the flowmeter archive links its ledger ids into mBean; for "1" and "3", only
        // ledgerId and the label change.
        if ("0" == type) {
            mBean.flowmeterId = id
            mBean.dtuId = dtuId
        }
        setLedgerText()
    }

    private fun getVoltageRequest() {
        // Refuses when mBean has no flowmeter ledger id. Otherwise it asks for one row (page 1,
        // count 1) of that ledger's collection data.
        if (EmptyUtils.isEmpty(mBean.flowmeterId)) {
            ToastUtils.showLongSafe("当前实施档案无台账信息，获取失败")
            return
        }
        val bean = CAOBIAOsearchBean()
        bean.pagination.page = 1
        bean.pagination.count = 1
        bean.id = mBean.flowmeterId
        request("/manager/collection/getmeter").post(bean, object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                val parser = BaseParser2(response, CAOBIAOResponse::class.java)
                if (parser.body.isSuccess && !parser.info.dataList.isNullOrEmpty()) {
                    val reading = parser.info.dataList[0] as CAOBIAOEntity
                    // Fills the voltage and manager_read_tv2 from that row.
                    setTextValue(R.id.manager_voltage_tv, reading.voltage)
                    setTextValue(R.id.manager_read_tv2, reading.currentValue)
                } else {
                    ToastUtils.showLongSafe(parser.body.message)
                }
            }
        }, ManagerEditArchivesActivity2MeterTypeRequestFaileCallBack)
    }

    private fun initRc(recyclerView: RecyclerView, urls: MutableList<String>, size: Int) {
        val list = ArrayList<ArchivePicEntity>()
        for (url in urls) list.add(ArchivePicEntity(url, true))
        // A pictureless add tile is appended while there are fewer than size images. For example,
        // size 2 with one URL gives [url, add].
        if (urls.size < size) list.add(ArchivePicEntity("", false))
        val adapter = ArchivePicAdapter(list)
        adapter.setOnItemChildClickListener { a, view, position ->
            if (view.id == R.id.pic_1_1) gotoAlbum(a, urls, position, size)
            // position < urls.size excludes the add tile. The URL and its tile are removed
            // together, and then refit restores the add tile. For example, [a, b] with size 2
            // minus a becomes [b, add].
            if (view.id == R.id.delete_1_1 && position < urls.size) {
                urls.removeAt(position)
                a.data.removeAt(position)
                refit(urls, a.data as MutableList<ArchivePicEntity>, size)
                a.notifyDataSetChanged()
            }
        }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
    }

    /** 图片列表变化后更新适配器数据源 */
    private fun refit(urls: List<String>, data: MutableList<ArchivePicEntity>, size: Int) {
        // Trims data down to the URL tiles, dropping any add tile, then appends one add tile while
        // below size.
        while (urls.size < data.size) data.removeAt(data.size - 1)
        if (urls.size < size) data.add(ArchivePicEntity("", false))
    }

    private fun gotoAlbum(adapter: BaseQuickAdapter<*, *>, urls: MutableList<String>, loc: Int, size: Int) {
        // One image with the camera allowed. The first result's path is uploaded into slot loc.
        Album.image(this).singleChoice().requestCode(123).columnCount(3).camera(true)
                .onResult { _, result: ArrayList<AlbumFile> -> uploadimg(File(result[0].path), adapter, urls, loc, size) }
                .onCancel(ManagerEditArchivesActivity2AlbumAction).start()
    }

    private fun uploadimg(file: File, adapter: BaseQuickAdapter<*, *>, urls: MutableList<String>, loc: Int, size: Int) {
        showProgressDialogNew()
        request("/file-upload/img/post").addFromParamsfile("img", file).postfile(object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                dismissProgressDialogNew()
                if (!BaseParser2<BaseEntity>(response).body.isSuccess) {
                    ToastUtils.showLongSafe("图片上传失败")
                    return
                }
                ToastUtils.showLongSafe("图片上传成功")
                val url = JSON.parseObject(response).getString("url")
                // Tapping an existing tile replaces its URL, and tapping the add tile (loc ==
                // urls.size) appends. For example, size 3 with [u0, add] and a tap at 1 gives urls
                // [u0, u1], then data [u0, u1] and, after refit, [u0, u1, add].
                if (loc < urls.size) urls[loc] = url else urls.add(url)
                val data = adapter.data as MutableList<ArchivePicEntity>
                data[loc].isHasPic = true
                data[loc].url = url
                refit(urls, data, size)
                adapter.notifyDataSetChanged()
            }
        }, object : NohttpStringRequestNew.FaileCallBack {
            override fun callBack(err: String?) {
                dismissProgressDialogNew()
                ToastUtils.showLongSafe("图片上传失败")
            }
        })
    }

    // True when any value is null or empty.
    private fun isNull(vararg values: String?): Boolean = values.any { EmptyUtils.isEmpty(it) }

    private fun submit() {
        val meterNo = getTextValue(R.id.create_archives_et_meter_no)
        // Requires the meter number and type, the 分公司 and 管理站 ids, the coordinate tag and the
        // install address, plus the DTU number and type unless type is "3". The message lists
        // every field, whichever one is missing.
        if (isNull(meterNo, tag(R.id.meter_type_select_tv), tag(R.id.sub_departments_tv), tag(R.id.sub_manage_departments),
                        tag(R.id.create_tv_implement_address), getTextValue(R.id.manager_implement_address_tv)) ||
                ("3" != type && isNull(getTextValue(R.id.create_archives_et_device_no), tag(R.id.device_type_select_tv)))) {
            val name = AppCons.getNameByType(type)
            ToastUtils.showLongSafe(name + "编号," + name + "型号,加装设备编号,加装设备型号,分公司,管理站,地理坐标,安装地址不为空")
            return
        }
        // Exactly two images are required; the grid caps them at two, so this rejects only a
        // shortfall.
        if (beforeImgList.size != 2) {
            ToastUtils.showLong("必须提交两张安装前环境照！")
            return
        }
        if (afterImgList.size != 2) {
            ToastUtils.showLong("必须提交两张安装后环境照！")
            return
        }
        when (type) {
            "1" -> { mBean.bkmeterNo = meterNo; mBean.bkmeterTypeId = tag(R.id.meter_type_select_tv); mBean.dtuDes = getTextValue(R.id.tv_device_description) }
            "3" -> { mBean.pressuremeterNo = meterNo; mBean.pressuremeterTypeId = tag(R.id.meter_type_select_tv) }
            else -> {
                mBean.flowmeterNo = meterNo
                mBean.flowmeterTypeId = tag(R.id.meter_type_select_tv)
                mBean.flowmeterDes = getTextValue(R.id.tv_meter_description)
                mBean.dtuDes = getTextValue(R.id.tv_device_description)
            }
        }
        // DTU, SIM, fixing-state and operator fields are sent only for types other than "3".
        if ("3" != type) {
            mBean.dtuNo = getTextValue(R.id.create_archives_et_device_no)
            mBean.dtuTypeId = tag(R.id.device_type_select_tv)
            mBean.simNo = getTextValue(R.id.create_archives_et_card_no)
            mBean.fixStatusId = tag(R.id.gudingstatus_type_select_tv)
            mBean.mobileOperatorId = tag(R.id.provider_type_select_tv)
        }
        mBean.gasUserNo = getTextValue(R.id.create_archives_et_gas_user_number)
        mBean.gasUserName = getTextValue(R.id.user_name_tv)
        mBean.gasUserAddress = getTextValue(R.id.user_address_tv)
        // Dates and ids come from tags; names, numbers and readings come from text.
        mBean.installDate = tag(R.id.manager_install_date_tv)
        mBean.sectionId = tag(R.id.sub_departments_tv)
        mBean.managementId = tag(R.id.sub_manage_departments)
        mBean.beforeReading = getTextValue(R.id.manager_read_tv1)
        mBean.afterReading = getTextValue(R.id.manager_read_tv2)
        mBean.voltage = getTextValue(R.id.manager_voltage_tv)
        mBean.coordinate = tag(R.id.create_tv_implement_address)
        mBean.installAddress = getTextValue(R.id.manager_implement_address_tv)
        mBean.commStatusId = tag(R.id.commstatus_type_select_tv)
        mBean.runConditionId = tag(R.id.runstatus_type_select_tv)
        mBean.checker = getTextValue(R.id.manager_record_reader)
        mBean.implementer = getTextValue(R.id.manager_implement_man)
        mBean.implementDate = tag(R.id.manager_implement_date_tv)
        mBean.checkDate = tag(R.id.manager_read_date_tv)
        mBean.implementation = getTextValue(R.id.create_archives_remarks_et)
        // These are the same lists the grids edit, so they carry every upload made on this screen.
        mBean.beforeImg = beforeImgList
        mBean.afterImg = afterImgList
        mBean.sceneImg = sceneImgList
        showProgressDialogNew()
        request("/manager/implement/$tzName/put").post(mBean, object : NohttpStringRequestNew.SuccessCallBack {
            override fun callBack(response: String) {
                dismissProgressDialogNew()
                val parser = BaseParser2<BaseEntity>(response)
                ToastUtils.showLongSafe(parser.body.message)
                // Closes only on success. A failure keeps the form for another try.
                if (parser.body.isSuccess) finish()
            }
        }, object : NohttpStringRequestNew.FaileCallBack {
            override fun callBack(err: String?) {
                dismissProgressDialogNew()
                ToastUtils.showLongSafe(err)
            }
        })
    }

    private fun pick(tvId: Int, items: List<TypeEntity>) {
        if (items.isEmpty()) {
            ToastUtils.showLongSafe("暂无数据")
            return
        }
        KeyboardUtils.hideSoftInput(this)
        val names = items.map { it.name }
        val pv = OptionsPickerBuilder(this) { options1, _, _, _ ->
            setTextValue(tvId, names[options1])
            setTextTagValue(tvId, items[options1].id)
            // A new 分公司 resets 管理站 to 请选择 and clears its tag, so a station from another branch
            // cannot be kept. A picked meter number is copied into the number field, and a picked
            // type's name becomes its description.
            when (tvId) {
                R.id.sub_departments_tv -> fill(R.id.sub_manage_departments, "请选择", "")
                R.id.meter_no_tv -> setTextValue(R.id.create_archives_et_meter_no, names[options1])
                R.id.meter_type_select_tv -> setTextValue(R.id.tv_meter_description, names[options1])
                R.id.device_type_select_tv -> setTextValue(R.id.tv_device_description, names[options1])
            }
        }.build<String>()
        pv.setPicker(names)
        pv.show()
    }

    private fun pickTime(tvId: Int) {
        KeyboardUtils.hideSoftInput(this)
        // Shows only year, month and day columns.
        val pv = TimePickerBuilder(this, ManagerEditArchivesActivity2TimeSelectListener(F(tvId)))
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .build()
        // Opens on today's date whatever date the view already holds.
        pv.setDate(Calendar.getInstance())
        pv.show()
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.sub_departments -> pick(R.id.sub_departments_tv, subCompanyAndManageSection.map { it.sub })
            // Stations come from the 分公司 whose id is in sub_departments_tv's tag. With none chosen
            // the list is empty and the picker shows 暂无数据.
            R.id.sub_manage_departments_rl -> pick(R.id.sub_manage_departments,
                    subCompanyAndManageSection.firstOrNull { it.sub.id == tag(R.id.sub_departments_tv) }?.managements ?: ArrayList())
            // Offers the numbers from the last lookup; the list is empty until a lookup returns
            // rows.
            R.id.meter_no_tv -> pick(R.id.meter_no_tv, meterNoList.map { TypeEntity(it, it) })
            R.id.meter_type_select_rl -> pick(R.id.meter_type_select_tv, AppCons.getDictByName(meterTypeSPDictKey) as List<TypeEntity>)
            R.id.provider_type_select_rl -> pick(R.id.provider_type_select_tv, AppCons.getDictByName("providerTypeDict") as List<TypeEntity>)
            R.id.commstatus_select_rl -> pick(R.id.commstatus_type_select_tv, AppCons.getDictByName("Commstatus") as List<TypeEntity>)
            R.id.gudingstatus_select_rl -> pick(R.id.gudingstatus_type_select_tv, AppCons.getDictByName("gudingStauts") as List<TypeEntity>)
            R.id.runstatus_select_rl -> pick(R.id.runstatus_type_select_tv, AppCons.getDictByName("runStauts") as List<TypeEntity>)
            R.id.addDevice_type_select_rl -> pick(R.id.device_type_select_tv, AppCons.getDictByName("addDeviceTypeDict") as List<TypeEntity>)
            R.id.manager_install_date_rl -> pickTime(R.id.manager_install_date_tv)
            R.id.manager_read_date_rl -> pickTime(R.id.manager_read_date_tv)
            R.id.manager_implement_date_rl -> pickTime(R.id.manager_implement_date_tv)
            // Starts a location fix. locationListener fills the coordinate and address and then
            // stops the client.
            R.id.tv_refresh_gps -> LocationUtils.getDefault(this, locationListener).start()
            R.id.create_tz_tv -> ledger()
            R.id.tv_cao_before, R.id.tv_cao_after -> getVoltageRequest()
            R.id.manager_crate_archive_btn_tv -> submit()
        }
    }

    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            AppCons.LOCATION_NAME = location.addrStr
            // Stored longitude first, then latitude, separated by a comma; this string becomes the
            // coordinate tag that submit sends.
            AppCons.LATLON = location.longitude.toString() + "," + location.latitude
            ToastUtils.showLongSafe("定位成功")
            fill(R.id.create_tv_implement_address, AppCons.LOCATION_NAME, AppCons.LATLON)
            setTextValue(R.id.manager_implement_address_tv, AppCons.LOCATION_NAME)
            LocationUtils.mLocationClient?.stop()
        }
    }

    override fun onDestroy() {
        // Clears the shared client reference. onReceiveLocation uses ?. on it, so a callback
        // arriving after this does not fail there.
        LocationUtils.mLocationClient = null
        super.onDestroy()
    }
}
