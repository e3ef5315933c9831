/*
 * Collects search filters for regulator devices and opens TYXListActivity with them. Two
 * picker-driven TextViews choose a sub-company and then one of its management stations from the
 * cached "gxbmDict" dictionary, and each choice stores the selected entity's id in that view's
 * tag. The sub-company pick records its index in childCompanySelectPosition, which the station
 * picker reads, so the station options depend on the sub-company chosen first. On search, a set
 * station tag overrides the sub-company tag as the department id, and the type, device number and
 * install address are passed along.
 */
package com.jaldebex.huiranyun.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jaldebex.huiranyun.AppCons
import com.jaldebex.huiranyun.R
import com.jaldebex.huiranyun.entity.Entity
import com.jaldebex.huiranyun.entity.ManagerPartmentEntity
import com.jaldebex.huiranyun.entity.TypeEntity
import com.jaldebex.huiranyun.http.responseobj.ManagerPartmentResponseBean
import com.jaldebex.huiranyun.parser.BaseParser2
import com.obvalin.pangpan.frame.MyRouter
import com.obvalin.pangpan.frame.base.BaseActivity
import com.obvalin.pangpan.frame.http.NohttpStringRequest
import com.obvalin.pangpan.frame.utils.KeyboardUtils
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller
import com.yanzhenjie.nohttp.RequestMethod
import org.jetbrains.anko.find

class TYXSearchActivity: BaseActivity() {

    private var pvOptions: OptionsPickerView<Any>? = null
    var type = 0
    var title = "调压箱"
    private val optionList = ArrayList<String>()
    /**
     * An index into the gxbmDict list chosen in the sub-company picker; it stays 0 until a choice
     * is made, so the station picker defaults to the first sub-company's stations.
     */
    private var childCompanySelectPosition = 0
    /**
     * Overwritten only by a non-blank tag, so it keeps its last value when both pickers are blank.
     */
    private var deptId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tyx_search_activity_layout)
    }

    override fun processClick(v: View?) {
        when (v) {
            find<TextView>(R.id.search_tv) -> {
                // The sub-company id is read first and the station id second, so a chosen station
                // wins; the station tag is blanked whenever the sub-company changes.
                find<TextView>(R.id.subcompany_tv).tag?.let {
                    if (it.toString().isNotBlank())
                        deptId = it.toString()
                }
                find<TextView>(R.id.manager_station_tv).tag?.let {
                    if (it.toString().isNotBlank())
                        deptId = it.toString()
                }
                MyRouter(this@TYXSearchActivity, TYXListActivity::class.java)
                        .putInt("type", type)
                        .putString("deviceNum", find<EditText>(R.id.device_num_et).text?.toString()?:"")
                        .putString("installAddress", find<EditText>(R.id.install_et).text?.toString()?:"")
                        .putString("deptId", deptId)
                        .go()
            }
            find<TextView>(R.id.subcompany_tv) -> {
                optionList.clear()
                // Reads the cached dictionary; when it is empty, getDict runs asynchronously and
                // stores its result for later reads.
                val dict = AppCons.getDictByName("gxbmDict") as List<ManagerPartmentEntity>
                if (dict.isEmpty()) {
                    getDict()
                }
                val subCompantList = ArrayList<TypeEntity>()
                // optionList and subCompantList are filled in step, so a picker index points to
                // the same entry in both.
                for (element in 0 until dict.size) {
                    subCompantList.add(dict[element].sub)
                    optionList.add(subCompantList[element].name)
                }
                getConditionView(find<TextView>(R.id.subcompany_tv), optionList, subCompantList)
            }
            find<TextView>(R.id.manager_station_tv) -> {
                optionList.clear()
                val dict = AppCons.getDictByName("gxbmDict") as List<ManagerPartmentEntity>
                val managerList = ArrayList<TypeEntity>()
                // The bounds check keeps an out-of-range position, such as 0 with an empty
                // dictionary, from indexing, and the picker then opens with no options.
                if (childCompanySelectPosition < dict.size) {
                    for (element in 0 until dict[childCompanySelectPosition].managements.size) {
                        managerList.add(dict[childCompanySelectPosition].managements[element])
                        optionList.add(dict[childCompanySelectPosition].managements[element].name)
                    }
                }
                getConditionView(find<TextView>(R.id.manager_station_tv), optionList, managerList)
            }
        }
    }

    override fun initView() {
        initParamByType()
        titleViewContraller = TitleViewContraller(find(R.id.title_container), this)
        titleViewContraller.setCenterTvText(title)
        C(find<TextView>(R.id.search_tv), find<TextView>(R.id.subcompany_tv), find<TextView>(R.id.manager_station_tv))
    }

    private fun initParamByType() {
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                title = "调压箱"
            }

            1 -> {
                title = "调压柜"
            }

            else -> {
                title = ""
            }
        }
    }

    /**
     * entityList must line up with dataList and hold Entity instances, because the selected index
     * reads both lists and casts to Entity for the id.
     */
    private fun getConditionView(tv: TextView, dataList: List<String>, entityList: List<*>) {
        KeyboardUtils.hideSoftInput(tv)
        pvOptions = OptionsPickerBuilder(
                this, OnOptionsSelectListener { options1, option2, options3, v ->
            if (dataList.isNotEmpty()) {
                if (tv == find<TextView>(R.id.subcompany_tv)) {
                    // Changing the sub-company resets the station text and clears its tag, so a
                    // station from the previous sub-company is not sent.
                    childCompanySelectPosition = options1
                    find<TextView>(R.id.manager_station_tv).text = "请选择"
                    find<TextView>(R.id.manager_station_tv).tag = ""
                }
                tv.text = "" + dataList[options1]
                // The tag holds the id that the search click reads as deptId.
                tv.tag = (entityList[options1] as Entity).id
                tv.text = "" + dataList[options1]
            }
        }).build()
        pvOptions?.setPicker(dataList)
        pvOptions?.show()
    }

    private fun getDict() {
        // POSTs with the user's token as Authorization; only a successful parsed body has its
        // result stored as JSON under gxbmDict, and failures leave the cache unchanged.
        val request = NohttpStringRequest("http://iot.example:3101/basic-service/datadict/manager/section",
                RequestMethod.POST)
        request.addHeader("Authorization", AppCons.getUser().token)
        request.post(NohttpStringRequest.SuccessCallBack { response ->
            val parser = BaseParser2(response, ManagerPartmentResponseBean::class.java)
            if (parser.body.isSuccess) {
                val data = parser.info as ManagerPartmentResponseBean
                AppCons.saveDict("gxbmDict", JSON.toJSONString(data.result))
            }
        }, NohttpStringRequest.FaileCallBack { error ->
        })
    }

    override fun initData() {
    }

}
