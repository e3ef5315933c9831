/*
 * Collects filter values for a concentrator ledger search and hands them to
 * ManagerJZQTZRCActivity. Dictionary rows open an options picker filled from an AppCons
 * dictionary, date rows open a year-month-day picker, and text rows are read as typed; a picked
 * option's id is stored as the tag of its TextView. The section picker records its index in
 * childCompanySelectPosition, which restricts the management picker to that section's managements.
 * search copies tags, texts and dates into one shared GetJZQInfoRequestBean and opens the result
 * screen with it and innerType.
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
import com.jaldebex.huiranyun.http.requestobj.GetJZQInfoRequestBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 集中器-集中器台账搜索页面
 */
public class ManagerJZQTZActivity extends BaseActivity {

    /**
     * One request bean is reused across searches; searchRequest overwrites every search-form field
     * it sets before each launch.
     */
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
    private int mType = 0;      //0 代表自己的 jzq 1 代表 LORA
    /**
     * A new picker is built and stored on every click, replacing the previous one.
     */
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;

    /**
     * Index into the "gxbmDict" list of the section last picked; it starts at 0, so before any
     * section is chosen the management picker lists the first entry's managements.
     */
    private int childCompanySelectPosition = 0;

    /**
     * Shared by all option pickers and cleared at the start of each dictionary case, so its
     * contents always belong to the picker opened most recently.
     */
    private List<String> optionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzqtz_layout);
    }

    /**
     * 1.从Intent 获取数据
     */
    private void getDataFromIntent()
    {
        mType = getIntent().getIntExtra("innerType",0);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId())
        {
            case R.id.ll_management_id:
                optionList.clear();
                // "gxbmDict" entries are ManagerPartmentEntity; the loop condition also checks the
                // index against the list size, so an empty dictionary yields an empty picker
                // instead of an index error, and the picker callback then returns early.
                List listManagement = AppCons.getDictByName("gxbmDict");
                List<Object> listSub = new ArrayList<Object>();
                // 只取当前所选分公司下的管理所
                for(int n = 0; childCompanySelectPosition < listManagement.size() && n < ((ManagerPartmentEntity) listManagement.get(childCompanySelectPosition)).getManagements().size(); n++){
                    listSub.add(((ManagerPartmentEntity) listManagement.get(childCompanySelectPosition)).getManagements().get(n)) ;
                    optionList.add(((TypeEntity) ((ManagerPartmentEntity) listManagement.get(childCompanySelectPosition)).getManagements().get(n)).getName());
                }

                getConditionView((TextView)findView(R.id.tv_management_id),optionList, listSub);
                break;
            case R.id.ll_section_id:
                optionList.clear();
                List listSection = AppCons.getDictByName("gxbmDict");
                List<Object> listSubEntity = new ArrayList<Object>();
                // Option i comes from entry i of "gxbmDict", so the options1 index returned by the
                // picker equals the dictionary index stored in childCompanySelectPosition.
                for(int i = 0; i< listSection.size(); i++ ){
                    listSubEntity.add(((ManagerPartmentEntity) listSection.get(i)).getSub());
                    optionList.add(((TypeEntity) listSubEntity.get(i)).getName());
                }
                TextView tv = (TextView) findView(R.id.tv_section_id);
                getConditionView(tv,optionList, listSubEntity);
                break;
            case R.id.ll_factory_id:
                optionList.clear();
                // Factory, type and install-state dictionaries hold TypeEntity items, and the
                // dictionary itself is passed as the result list, so a picked position maps
                // straight back to its entity.
                List listFactory = AppCons.getDictByName("znbcjDict");
                for(int i = 0; i< listFactory.size(); i++ ){
                    optionList.add(((TypeEntity) listFactory.get(i)).getName());
                }

                getConditionView((TextView)findView(R.id.tv_factory_id),optionList, listFactory);
                break;
            case R.id.ll_type_id:
                optionList.clear();
                List listType = AppCons.getDictByName("jzqxhDict");
                for(int i=0;i<listType.size();i++){
                    optionList.add(((TypeEntity) listType.get(i)).getName());
                }
                    getConditionView((TextView)findView(R.id.tv_type_id),optionList, listType);
                break;
            case R.id.ll_create_time_start_id:
                getTimeView((TextView)findView(R.id.tv_create_time_start_id));
                break;
            case R.id.ll_create_time_end_id:
                getTimeView((TextView)findView(R.id.tv_create_time_end_id));
                break;
            case R.id.ll_install_time_start_id:
                getTimeView((TextView)findView(R.id.tv_install_time_start_id));
                break;
            case R.id.ll_install_time_end_id:
                getTimeView((TextView)findView(R.id.tv_install_time_end_id));
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                List listInstall = AppCons.getDictByName("azztDict");
                for(int i = 0; i< listInstall.size(); i++ ){
                    optionList.add(((TypeEntity) listInstall.get(i)).getName());
                }
                getConditionView((TextView)findView(R.id.tv_install_state_id),optionList, listInstall);
                break;
            case R.id.tv_search:
                search();
                break;
            case R.id.right_container:
                // Only reachable when mType is 0, because initView registers the right click only
                // in that case.
                gotoActivity(MangerCreateJZQTZActivity.class);
                break;
        }


    }

    /**
     * 搜索事件
     */
    private void search()
    {
        // 获取各个控件的数值
        searchRequest();
    }

    /**
     * optionList and result have to line up index for index and each result element has to be an
     * Entity, because the picked position is used to read both the label and the id.
     */
    private void getConditionView(final TextView tv, final List<String> optionList,final List<?> result){
        KeyboardUtils.hideSoftInput(this);
        //条件选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (optionList==null||optionList.size() == 0) return;
                // Picking a new section resets the management row to "请选择" with an empty tag, so a
                // management from the previously selected section is not sent with the new
                // section.
                if(tv.getId() == R.id.tv_section_id){
                    childCompanySelectPosition = options1;
                    ((TextView)findView(R.id.tv_management_id)).setText("请选择");
                    findView(R.id.tv_management_id).setTag("");
                }
                tv.setText(""+ optionList.get(options1));
                // The id is kept in the view's tag, which searchRequest later reads through
                // tagIsNull.
                tv.setTag(((Entity)(result.get(options1))).getId());   // 设置id
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * 时间选择器
     */
    private void getTimeView(final TextView tv){
        // The type array enables only year, month and day, the labels are blanked, and the picker
        // opens at today's date; the picked date is written through AppCons.getDateToString.
        KeyboardUtils.hideSoftInput(this);
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                    tv.setText(AppCons.getDateToString(date.getTime()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }


    @Override
    protected void initView() {
        // mType must be read before the title is configured, because it decides the centre text,
        // whether the create-ledger action exists and which rows are hidden.
        getDataFromIntent();
        titleViewContraller = new TitleViewContraller(this.findView(R.id.manager_jzqtz_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white);
        if (mType == 0){
            titleViewContraller.setRightTvText("创建台账").setRightClick(this);
            titleViewContraller.setCenterTvText("集中器台账");
        }else {
            // In the non-zero mode the right click is cleared, and after the hiding below the
            // section and management rows end up visible.
            titleViewContraller.setCenterTvText("LORA无线远传表采集").setRightClick(null).setRightTvText("");
            findView(R.id.ll_section_id).setVisibility(View.GONE);
            findView(R.id.ll_sim_id).setVisibility(View.GONE);
            findView(R.id.ll_et_name).setVisibility(View.GONE);
            findView(R.id.ll_type_id).setVisibility(View.GONE);
            findView(R.id.ll_create_time_start_id).setVisibility(View.GONE);
            findView(R.id.ll_create_time_end_id).setVisibility(View.GONE);
            findView(R.id.ll_install_time_start_id).setVisibility(View.GONE);
            findView(R.id.ll_install_time_end_id).setVisibility(View.GONE);
            findView(R.id.ll_install_state_id).setVisibility(View.GONE);
            findView(R.id.ll_management_id).setVisibility(View.VISIBLE);
            findView(R.id.ll_section_id).setVisibility(View.VISIBLE);

        }

        // Listeners are bound to every row regardless of mode; a hidden row cannot be tapped
        // anyway.
        bindClickListeners(findView(R.id.ll_section_id));
        bindClickListeners(findView(R.id.ll_management_id));
        bindClickListeners(findView(R.id.ll_factory_id));
        bindClickListeners(findView(R.id.ll_type_id));
        bindClickListeners(findView(R.id.ll_install_state_id));
        bindClickListeners(findView(R.id.ll_create_time_start_id));
        bindClickListeners(findView(R.id.ll_create_time_end_id));
        bindClickListeners(findView(R.id.ll_install_time_start_id));
        bindClickListeners(findView(R.id.ll_install_time_end_id));
        bindClickListeners(findView(R.id.tv_search));
    }

    /**
     * Nothing is loaded up front, because every picker reads its dictionary from AppCons when it
     * is opened.
     */
    @Override
    protected void initData() {

    }

    private void searchRequest()
    {
        // Picker rows contribute their tag ids, text rows their raw text, and date rows their
        // label with the "请选择" placeholder removed, so an untouched date row sends "".
        bean.getSearchForm().setSectionId(tagIsNull(findView(R.id.tv_section_id).getTag()));
        bean.getSearchForm().setManagementId(tagIsNull(findView(R.id.tv_management_id).getTag()));
        bean.getSearchForm().setCcrNo(((EditText)findView(R.id.et_name)).getText().toString());
        bean.getSearchForm().setMeterBookId(((EditText)findView(R.id.et_meter_book_id)).getText().toString());
        bean.getSearchForm().setSimId(((EditText)findView(R.id.et_sim_id)).getText().toString());
        bean.getSearchForm().setAddress(((EditText)findView(R.id.et_address)).getText().toString());
        bean.getSearchForm().setFactoryId(tagIsNull(findView(R.id.tv_factory_id).getTag()));
        bean.getSearchForm().setType(tagIsNull(findView(R.id.tv_type_id).getTag()));
        bean.getSearchForm().setInstallStateId(tagIsNull(findView(R.id.tv_install_state_id).getTag()));
        bean.getSearchForm().setCreateTimeStart(strReplace(((TextView)findView(R.id.tv_create_time_start_id)).getText().toString(),"请选择",""));
        bean.getSearchForm().setCreateTimeEnd(strReplace(((TextView)findView(R.id.tv_create_time_end_id)).getText().toString(),"请选择",""));
        bean.getSearchForm().setInstallTimeStart(strReplace(((TextView)findView(R.id.tv_install_time_start_id)).getText().toString(),"请选择",""));
        bean.getSearchForm().setInstallTimeEnd(strReplace(((TextView)findView(R.id.tv_install_time_end_id)).getText().toString(),"请选择",""));
        Intent intent = new Intent(this, ManagerJZQTZRCActivity.class);
        // The result screen receives the same innerType, so it knows which kind of search produced
        // the request.
        intent.putExtra("innerType",mType);
        intent.putExtra("requestBean",bean);
        if (bean != null)
            startActivity(intent);
    }

    /**
     * A row whose picker was never used has no tag, and this maps it to "" so the form never
     * receives null for that field.
     */
    private String tagIsNull(Object o){
        if (EmptyUtils.isEmpty(o)){
            return "";
        }else return o.toString();
    }
    /**
     * String.replace treats its argument as literal text, not as a regular expression, and
     * replaces every occurrence, e.g. "请选择" becomes "" and "2023-01-05" is unchanged.
     */
    private String strReplace(String src,String regex,String newStr){
        return src.replace(regex,newStr);

    }


}
