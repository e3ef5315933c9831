/*
 * Gathers search criteria for wireless remote-read meters and opens ALLAssociativetableActivity
 * with them. Each dictionary row opens an options picker that puts the chosen name into its
 * TextView and the entity id into that view's tag. Date rows write a formatted year-month-day
 * string as text, and edit texts hold free text. searchRequest copies the tags, with an empty
 * string when unset, and all the texts into the GetBJInfoRequestBean search form. The management
 * choices depend on the section picked, which is tracked by childCompanySelectPosition.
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
 * LORA无线远传表采集的条件选择页面，选择条件后跳转到关联表列表页面
 *
 * 条件选择view: ll_xxx 为条件容器，tv_xxx 显示所选的条件
 */

public class ManagerPickLoraActivity extends BaseActivity {
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    /**
     * Reused across searches; every search-form field is overwritten from the current views before
     * each launch.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    /**
     * Index into the "gxbmDict" list of the last picked section; the management picker lists that
     * entry's managements, and the value stays 0 until a section is chosen, so the first
     * department's managements show by default.
     */
    private int childCompanySelectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_pick_lora_activity_layout);
    }

    @Override
    protected void processClick(View v) {
        // Each dictionary case fills optionList with names in the same order as its entity list,
        // so the picker index also selects the matching entity for its id.
        switch (v.getId()) {
            case R.id.ll_jzq_factory_id:
                // optionList is one shared field that is cleared and refilled each time, so only
                // one picker's names are kept at a time.
                optionList.clear();
                List<TypeEntity> list = AppCons.getDictByName("jzqxhDict");
                for (int i = 0; i < list.size(); i++) {
                    optionList.add(list.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_jzq_factory_id), optionList, list);
                break;
            case R.id.ll_bj_factory_id:
                optionList.clear();
                List<TypeEntity> listBJ = AppCons.getDictByName("znbcjDict");
                for (int i = 0; i < listBJ.size(); i++) {
                    optionList.add(listBJ.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_bj_factory_id), optionList, listBJ);
                break;
            case R.id.ll_type_id:
                optionList.clear();
                List<TypeEntity> listType = AppCons.getDictByName("jzqxhDict");
                for (int i = 0; i < listType.size(); i++) {
                    optionList.add(listType.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_type_id), optionList, listType);
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                List<TypeEntity> listInstallState = AppCons.getDictByName("azztDict");
                for (int i = 0; i < listInstallState.size(); i++) {
                    optionList.add(listInstallState.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_install_state_id), optionList, listInstallState);
                break;
            case R.id.ll_section_id:
                optionList.clear();
                List<ManagerPartmentEntity> listSection = AppCons.getDictByName("gxbmDict");
                List<TypeEntity> listSection2 = new ArrayList<>();
                for (int i = 0; i < listSection.size(); i++) {
                    // Section entries are each department's getSub(), so index i here matches
                    // department i in the dictionary, which is what the management case relies on
                    // through childCompanySelectPosition.
                    listSection2.add(listSection.get(i).getSub());
                    optionList.add(listSection2.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_section_id), optionList, listSection2);
                break;
            case R.id.ll_management_id:
                optionList.clear();
                List<ManagerPartmentEntity> listManagement = AppCons.getDictByName("gxbmDict");
                List<TypeEntity> listManagement2 = new ArrayList<>();
                // The first condition yields an empty picker when the saved section index is
                // outside the dictionary. Example: if position 1 holds three managements, the
                // options are those three in order.
                for (int i = 0; childCompanySelectPosition < listManagement.size() && i < listManagement.get(childCompanySelectPosition).getManagements().size(); i++) {
                    listManagement2.add(listManagement.get(childCompanySelectPosition).getManagements().get(i));
                    optionList.add(listManagement.get(childCompanySelectPosition).getManagements().get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_management_id), optionList, listManagement2);
                break;
            // The four date rows share getTimeView and differ only in which TextView receives the
            // text.
            case R.id.ll_create_time_start_id:
                getTimeView((TextView) F(R.id.tv_create_time_start_id));
                break;
            case R.id.ll_create_time_end_id:
                getTimeView((TextView) F(R.id.tv_create_time_end_id));
                break;
            case R.id.ll_install_time_start_id:
                getTimeView((TextView) F(R.id.tv_install_time_start_id));
                break;
            case R.id.ll_install_time_end_id:
                getTimeView((TextView) F(R.id.tv_install_time_end_id));
                break;
            case R.id.right_container:
                gotoActivity(MangerCreateJZQTZActivity.class);
                break;
            case R.id.shimmer_search_btn:
                search();
                break;
        }
    }

    //跳转台账列表页面
    private void search() {
        searchRequest();
    }


    private void getConditionView(final TextView tv, final List listName, final List list) {
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // With no options the selection is ignored, so the text and tag keep their earlier
                // values.
                if (listName == null || listName.size() == 0)
                    return;
                // A new section makes any earlier management choice invalid, so its text goes back
                // to the prompt and its tag to "", which tagIsNull sends as an empty id.
                if (tv.getId() == R.id.tv_section_id) {
                    childCompanySelectPosition = options1;
                    ((TextView) F(R.id.tv_management_id)).setText("请选择");
                    F(R.id.tv_management_id).setTag("");
                }
                tv.setText("" + listName.get(options1));
                // Every element of list must be an Entity, because its id, not the shown name, is
                // what searchRequest sends.
                tv.setTag(((Entity) list.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(listName);
        pvOptions.show();
    }

    private void getTimeView(final TextView tv) {
        KeyboardUtils.hideSoftInput(this);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv.setText(AppCons.getDateToString(date.getTime()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "").build();
        // The picker opens at today's date each time, not at the date picked before.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private List<String> optionList = new ArrayList<>();

    private String strReplace(String str, String str1, String str2) {
        str = str.replace(str1, str2);
        return str;

    }

    private void getDataFromIntent() {

    }

    @Override
    protected void initView() {
        getDataFromIntent();
        titleViewContraller = new TitleViewContraller(F(R.id.manager_jzqtz_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white);
        titleViewContraller.setCenterTvText("LORA无线远传表采集")
                .setRightClick(null).setRightTvText("");
        // C registers each row for clicks, which routes them into processClick by view id.
        C(F(R.id.ll_section_id));
        C(F(R.id.ll_management_id));
        C(F(R.id.ll_bj_factory_id));
        C(F(R.id.ll_type_id));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_create_time_end_id));
        C(F(R.id.ll_create_time_start_id));
        C(F(R.id.ll_install_time_end_id));
        C(F(R.id.ll_install_time_start_id));
        C(F(R.id.ll_jzq_factory_id));
        C(F(R.id.shimmer_search_btn));
        // The concentrator factory row is hidden, so its tag is never set here.
        F(R.id.ll_jzq_factory_id).setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

    }

    private void searchRequest() {
        // Picker fields send tag ids, with "" when nothing was chosen; text fields and date rows
        // send their displayed text as it stands.
        bean.getSearchForm().setSectionId(tagIsNull(F(R.id.tv_section_id).getTag()).toString());
        bean.getSearchForm().setManagementId(tagIsNull(F(R.id.tv_management_id).getTag()).toString());
        bean.getSearchForm().setUserName(((EditText) F(R.id.user_name_et)).getText().toString());
        bean.getSearchForm().setGasUserNumber(((EditText) F(R.id.user_number_et)).getText().toString());
        bean.getSearchForm().setAddress(((EditText) F(R.id.user_address_et)).getText().toString());
        bean.getSearchForm().setMeterNo(((EditText) F(R.id.bj_number_et)).getText().toString());
        bean.getSearchForm().setFactoryId(tagIsNull(F(R.id.tv_bj_factory_id).getTag()).toString());
        // The concentrator id is taken from the free-text et_name field, not from a picker.
        bean.getSearchForm().setConcentratorId(((EditText) F(R.id.et_name)).getText().toString());
        bean.getSearchForm().setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString());
        bean.getSearchForm().setCreateTimeStart(((TextView) F(R.id.tv_create_time_start_id)).getText().toString());
        bean.getSearchForm().setCreateTimeEnd(((TextView) F(R.id.tv_create_time_end_id)).getText().toString());
        bean.getSearchForm().setInstallTimeStart(((TextView) F(R.id.tv_install_time_start_id)).getText().toString());
        bean.getSearchForm().setInstallTimeEnd(((TextView) F(R.id.tv_install_time_end_id)).getText().toString());
        Intent intent = new Intent(this, ALLAssociativetableActivity.class);
        // type is passed as the string "1", not an int, along with the filled bean as the "bean"
        // extra.
        intent.putExtra("type","1");
        intent.putExtra("bean", bean);
        if (bean != null)
            startActivity(intent);
    }

    /**
     * Turns an unset or empty tag into "" so the toString() calls in searchRequest never run on
     * null; any other tag is sent as its toString().
     */
    private String tagIsNull(Object tag) {
        if (EmptyUtils.isEmpty(tag)) {
            return "";
        } else {
            return tag.toString();
        }
    }
}
