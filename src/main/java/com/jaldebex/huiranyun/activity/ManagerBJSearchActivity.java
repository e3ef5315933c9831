/*
 * Builds the meter search form for one concentrator and hands the filled request to a result
 * screen. initData reads the launch type and the concentrator entity from the intent and shows
 * that entity's fields. processClick opens either an option picker filled from an AppCons
 * dictionary or a date picker for the tapped row. An option picker writes the chosen name into the
 * row's TextView and the entry id into that view's tag. search then copies the EditTexts, the tags
 * and the date texts into the shared GetBJInfoRequestBean and starts one of two activities, chosen
 * by the launch type.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;
import com.jaldebex.huiranyun.entity.ManagerPartmentEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A supply section should be picked before a management department, because the management list is
 * taken from the section picked last.
 */
public class ManagerBJSearchActivity extends BaseActivity {

    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * Replaced in initData by the "JZQInfoEntitiy" extra; its id becomes the concentratorId filter
     * in search.
     */
    private JZQInfoEntitiy jzqInfoEntitiy = new JZQInfoEntitiy();
    /**
     * One request object is reused for every search, and each search overwrites all the
     * search-form fields it sets before the object is sent.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    /**
     * Shared buffer of display names: each picker case clears and refills it, so index options1 in
     * the select callback matches the entry at the same index in the entity list built in the same
     * loop.
     */
    private List<String> optionList = new ArrayList<>();
    //记录当前是哪个二级表前企业的管线管理部
    private int childCompanySelectPosition = 0;
    /**
     * Comes from the "type" extra; 0 routes search to ManagerBJTZRCActivity, and any other value
     * routes it to ALLAssociativetableActivity.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_bjsearch_layout);
    }

    /**
     * 从上一个页面获取数据
     */
    private void getDataFromIntent() {
        // A missing extra yields 0, which selects the default route.
        mType = getIntent().getIntExtra("type", 0);

        jzqInfoEntitiy = (JZQInfoEntitiy) getIntent().getSerializableExtra("JZQInfoEntitiy");
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {

            case R.id.ll_factory_id://厂家
                optionList.clear();
                // Names and entities are added in the same order, so position i in optionList and
                // factoryList describe the same entry; the other dictionary cases follow the same
                // pattern.
                List<TypeEntity> factoryList = AppCons.getDictByName("znbcjDict");
                for (int i = 0; i < factoryList.size(); i++) {
                    optionList.add(factoryList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_factory_id), optionList, factoryList);
                break;

            case R.id.ll_remote_type_id: //远传方式
                optionList.clear();
                List<TypeEntity> remoteTypeList = AppCons.getDictByName("bjyclxDict");
                for (int i = 0; i < remoteTypeList.size(); i++) {
                    optionList.add(remoteTypeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_remote_type_id), optionList, remoteTypeList);
                break;


            case R.id.ll_meter_state_id://表具状态
                optionList.clear();
                List<TypeEntity> meterStateList = AppCons.getDictByName("bjztDict");
                for (int i = 0; i < meterStateList.size(); i++) {
                    optionList.add(meterStateList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_meter_state_id), optionList, meterStateList);
                break;
            case R.id.ll_install_state_id://安装状态
                optionList.clear();
                List<TypeEntity> installStateList = AppCons.getDictByName("azztDict");
                for (int i = 0; i < installStateList.size(); i++) {
                    optionList.add(installStateList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_install_state_id), optionList, installStateList);

                break;
            case R.id.ll_section_id://供销部门
                optionList.clear();
                // Each gxbmDict entry carries its section as getSub(); the section list and the
                // name list grow together, so a picker index maps to a section, and the same index
                // is later used to read that entry's managements.
                List<ManagerPartmentEntity> sectionDict = AppCons.getDictByName("gxbmDict");
                List<TypeEntity> sectionList = new ArrayList<>();
                for (int i = 0; i < sectionDict.size(); i++) {
                    sectionList.add(sectionDict.get(i).getSub());
                    optionList.add(sectionList.get(i).getName());
                }

                getConditionView((TextView) F(R.id.tv_section_id), optionList, sectionList);
                break;
            case R.id.ll_create_time_end_id: //创建结束总时间
                getTimeView((TextView) F(R.id.tv_create_time_end_id));
                break;
            case R.id.ll_install_time_end_id: //安装结束总时间
                getTimeView((TextView) F(R.id.tv_install_time_end_id));
                break;
            case R.id.ll_create_time_start_id:   //创建开始总时间
                getTimeView((TextView) F(R.id.tv_create_time_start_id));
                break;
            case R.id.ll_install_time_start_id:   //安装开始总时间
                getTimeView((TextView) F(R.id.tv_install_time_start_id));
                break;
            case R.id.ll_management_id://管线管理部门
                optionList.clear();
                // Reads childCompanySelectPosition, which is set when a section is picked; with no
                // section picked it is still 0, so the first entry's departments are offered.
                List<ManagerPartmentEntity> gx = AppCons.getDictByName("gxbmDict");

                List<TypeEntity> s2 = new ArrayList<>();

                // The position check sits in the loop condition, so an index past the end of gx
                // gives an empty picker instead of a get on a missing entry, and the select
                // callback then returns early.
                for (int j = 0; childCompanySelectPosition < gx.size()
                        && j < gx.get(childCompanySelectPosition).getManagements().size(); j++) {

                    s2.add(gx.get(childCompanySelectPosition).getManagements().get(j));
                    optionList.add(gx.get(childCompanySelectPosition).getManagements().get(j).getName());
                }
                getConditionView((TextView) F(R.id.tv_management_id), optionList, s2);
                break;
            case R.id.manager_bjtz_search_btn_tv://搜索
                search();
                break;
            default:
                break;
        }
    }

    private void search() {
        // Text fields are sent as typed, including empty strings, while picker fields send their
        // tag id, or "" through tagIsNull.
        bean.getSearchForm().setMeterNo(((EditText) F(R.id.et_meter_id)).getText().toString());//表编号
        bean.getSearchForm().setConcentratorId(jzqInfoEntitiy.getId());
        bean.getSearchForm().setDtuNo(((EditText) F(R.id.et_dtu)).getText().toString());//DTU
        bean.getSearchForm().setSectionId(tagIsNull(F(R.id.tv_section_id).getTag()).toString());//供销部门
        bean.getSearchForm().setManagementId(tagIsNull(F(R.id.tv_management_id).getTag()).toString());//管线管理部门
        bean.getSearchForm().setMeterStateId(tagIsNull(F(R.id.tv_meter_state_id).getTag()).toString());
        bean.getSearchForm().setGasUserNumber(((EditText) F(R.id.et_gas_user_number)).getText().toString());//燃气用户号
        bean.getSearchForm().setMeterBookId(((EditText) F(R.id.et_meter_book_id)).getText().toString());//表册
        bean.getSearchForm().setSimId(((EditText) F(R.id.et_sim_id)).getText().toString());//SIM号
        bean.getSearchForm().setAddress(((EditText) F(R.id.et_search_address)).getText().toString()); //地址
        bean.getSearchForm().setFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()).toString()); //厂家
        bean.getSearchForm().setRemoteTypeId(tagIsNull(F(R.id.tv_remote_type_id).getTag()).toString()); //远传方式
        bean.getSearchForm().setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString());//安装状态
        // Date rows show the placeholder "请选择" until a date is picked; removing it sends "" for an
        // unpicked row, while a picked row holds the epoch milliseconds written by getTimeView.
        bean.getSearchForm().setCreateTimeStart(strReplace(((TextView) F(R.id.tv_create_time_start_id)).getText().toString(), "请选择", ""));//创建开始时间
        bean.getSearchForm().setCreateTimeEnd(strReplace(((TextView) F(R.id.tv_create_time_end_id)).getText().toString(), "请选择", ""));//创建结束时间
        bean.getSearchForm().setInstallTimeStart(strReplace(((TextView) F(R.id.tv_install_time_start_id)).getText().toString(), "请选择", ""));//安装开始时间
        bean.getSearchForm().setInstallTimeEnd(strReplace(((TextView) F(R.id.tv_install_time_end_id)).getText().toString(), "请选择", ""));//安装结束时间

        Intent intent = new Intent();
        // The two targets expect different extra keys: "requestBean" with innerType 0, or "bean"
        // with type 1.
        if (mType == 0) {
            intent.setClass(this, ManagerBJTZRCActivity.class);
            intent.putExtra("innerType", 0);
            intent.putExtra("requestBean", bean);
        } else {
            intent.setClass(this, ALLAssociativetableActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("bean", bean);
        }


        if (bean != null) {
            startActivity(intent);
        }
    }

    /**
     * tag 有可能为空，空的返回“”
     *
     * @param tag
     * @return
     */
    private String tagIsNull(Object tag) {

        // Tags start unset, and the section callback resets the management tag to "", so both
        // cases are sent as "" and never as the text "null".
        if (EmptyUtils.isEmpty(tag)) {
            return "";
        } else {
            return tag.toString();
        }
    }

    /**
     * 替换字符串替换为空
     *
     * @param str
     * @param delStr
     * @param replaceStr
     * @return
     */
    private String strReplace(String str, String delStr, String replaceStr) {
        // Replaces every occurrence, not only a leading one; a text without delStr comes back
        // unchanged.
        return str.replace(delStr, replaceStr);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjsearch_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("表具搜索")
                .setLeftTvText("").setTextColor(R.color.white);
        // ll_meter_id has no case in processClick, so a tap there falls through to default and
        // does nothing.
        C(F(R.id.ll_meter_id));
        C(F(R.id.ll_meter_state_id));
        C(F(R.id.ll_section_id));
        C(F(R.id.ll_management_id));
        C(F(R.id.ll_factory_id));
        C(F(R.id.ll_remote_type_id));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_create_time_start_id));
        C(F(R.id.ll_create_time_end_id));
        C(F(R.id.ll_install_time_start_id));
        C(F(R.id.ll_install_time_end_id));
        C(F(R.id.manager_bjtz_search_btn_tv));

    }


    /**
     * list must hold Entity elements in the same order as optionList, because the callback casts
     * list.get(options1) to Entity to read the id it stores in the tag.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An empty dictionary gives an empty picker; confirming it leaves the row's text
                // and tag untouched.
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                //如果当前点击的部门名称
                if (tv.getId() == R.id.tv_section_id) {
                    //记录当前是哪个二级表前企业的管线管理部
                    childCompanySelectPosition = options1;
                    //重新重置所属企业名称
                    ((TextView) F(R.id.tv_management_id)).setText("请选择");
                    // Picking a section clears the management choice, because the old management
                    // id came from the previously chosen section and the next management picker
                    // lists only the new section's departments.
                    F(R.id.tv_management_id).setTag("");
                }
                //还是设置text，方便速度改
                tv.setText("" + optionList.get(options1));
                //获取名称/ID
                tv.setTag(((Entity) list.get(options1)).getId());
                // At this point the tag holds the picked entry's id, which search reads back, and
                // the text holds its name for display.
                tv.setText("" + optionList.get(options1));
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    private void getTimeView(final TextView tv) {
        KeyboardUtils.hideSoftInput(this);
        // Shows year, month and day only, with empty unit labels, so the time of day comes from
        // the picker's date and is not chosen by the user.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Stores the date as epoch milliseconds in text form, so search sends that number
                // string and not a formatted date.
                tv.setText("" + date.getTime());
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .build();

        // Each opening starts at the current date, not at the row's last chosen date.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void initData() {
        // Must run before the fields below are filled, because they read the entity taken from the
        // intent.
        getDataFromIntent();

        ((TextView) F(R.id.jzq_eq_id)).setText(jzqInfoEntitiy.getEqId());
        ((TextView) F(R.id.jzq_type)).setText(jzqInfoEntitiy.getType());
        ((TextView) F(R.id.jzq_desc)).setText(jzqInfoEntitiy.getDescription());
    }
}
