/*
 * Collects search criteria for meter-reading plans and opens the plan list with them. Three text
 * fields and three dictionary-backed selectors feed one shared request object. Each selector opens
 * a single-level option picker that shows the chosen entry's name as text and stores its id as the
 * view's tag. On search, initParamValue copies the text fields and the tags into mBean, which is
 * passed to MeterReadingPlanActivity under the "requestEntity" extra.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.MeterReadPlanRequestEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:抄表计划查询界面
 **/
public class MeterReadingPlanEnquiryActivity extends BaseActivity {

    private TitleViewContraller titleViewContraller;
    private TextView mTvSearch;
    /**
     * One instance is reused for every search; initParamValue overwrites all six fields before
     * each launch, so no value carries over from an earlier search.
     */
    private MeterReadPlanRequestEntity mBean = new MeterReadPlanRequestEntity();
    private OptionsPickerView pvOptions;
    /**
     * Holds the entries of whichever dictionary was opened last; optionList holds their names in
     * the same order, so index i names entry i, which the picker callback relies on.
     */
    private List<TypeEntity> typeList = new ArrayList<>();
    private List<String> optionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading_plan_enquiry);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void processClick(View view) {

        switch (view.getId()){

            case R.id.plan_search_btn_tv:
                initParamValue();
                Intent intent = new Intent(this,MeterReadingPlanActivity.class);
                intent.putExtra("requestEntity",mBean);
                startActivity(intent);

                break;

            case R.id.ll_plan_type:
                optionList.clear();
                // The dictionary comes back untyped and is cast to a TypeEntity list; the three
                // selectors differ only in the dictionary name and the target text view.
                typeList = (List<TypeEntity>) AppCons.getDictByName("planTypeDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_plan_type), optionList, typeList);
                break;
            case R.id.ll_create_time_start_id:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("feePeriodDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_create_time_start_id), optionList, typeList);
                break;
            case R.id.ll_plan_time:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("planPeriodDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_plan_time), optionList, typeList);
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.meter_reading_plan_enquiry_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("抄表计划查询")
                .setLeftTvText("")
                .setTextColor(R.color.white);


        mTvSearch = (TextView) F(R.id.plan_search_btn_tv);
        C(mTvSearch);

        C(F(R.id.ll_plan_type));
        C(F(R.id.ll_create_time_start_id));
        C(F(R.id.ll_plan_time));
    }


    private void initParamValue() {
        mBean.setPlanId(getTextValue(R.id.et_plan_number));
        mBean.setPlanDes(getTextValue(R.id.et_plan_des));
        mBean.setAddress(getTextValue(R.id.et_dtu));

        // A tag is set only when an option is picked, so a selector never touched gives a null
        // tag, which tagIsNull turns into an empty string.
        mBean.setPlanTypeId(tagIsNull(F(R.id.tv_plan_type).getTag()));//抄表计划类型
        mBean.setCostCircleId(tagIsNull(F(R.id.tv_create_time_start_id).getTag()));//计费周期
        mBean.setPlanCircleId(tagIsNull(F(R.id.tv_plan_time).getTag()));//抄表计划周期

    }


    /**
     * Hides the soft keyboard first so it does not cover the picker, then builds a new picker on
     * each call, replacing pvOptions.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(this);

        //条件选择器
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An empty dictionary makes a selection a no-op, leaving the view's text and tag
                // as they were.
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                tv.setText("" + optionList.get(options1));
                // The label shows the name while the tag keeps the id for the request; picking
                // index 1 shows optionList[1] and tags list[1]'s id, so list must be castable to
                // Entity.
                tv.setTag(((Entity) list.get(options1)).getId());
            }
        });
        pvOptions = optionsPickerBuilder.build();
        pvOptions.setPicker(optionList);//一级选择器
        pvOptions.show();
    }
    /**
     * Returns an empty string when EmptyUtils reports the tag empty; otherwise returns the tag's
     * toString().
     */
    private String tagIsNull(Object object) {
        if (EmptyUtils.isEmpty(object)) {
            return "";
        }
        return object.toString();
    }
}
