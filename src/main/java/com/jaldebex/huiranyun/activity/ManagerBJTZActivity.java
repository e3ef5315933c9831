/*
 * Collects search conditions for the meter ledger and opens a result screen with them. initView
 * reads "innerType" into mType and "wlwType" and uses them to title the page. The factory and
 * install-state rows open pickers over cached dictionaries; a picker puts the chosen name in a
 * TextView and the chosen id in that view's tag. search copies the text fields and those tags into
 * one GetBJInfoRequestBean and passes it on by intent: to ALLAssociativetableActivity as "bean"
 * for mType 3, and to ManagerBJTZRCActivity as "requestBean" otherwise.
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
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

/**
 * 表具台账搜索页面. "innerType" 0 表具管理 and 2 流量计 list the ledger (ManagerBJTZRCActivity);
 * 3 lists the IoT meters of "wlwType" (ALLAssociativetableActivity).
 */
public class ManagerBJTZActivity extends BaseActivity {
    /**
     * One bean is reused for every search. search overwrites the same seven searchForm fields each
     * time.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    private int mType = 0;
    private String wlwType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_bjtz_layout);
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("innerType", 0);
        // Used only for the title and forwarded when mType is 3.
        wlwType = getIntent().getStringExtra("wlwType");
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjtz_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white)
                .setCenterTvText(mType == 0 ? "表具台账" : mType == 2 ? "流量计" : wlwType);
        C(F(R.id.ll_factory_id), F(R.id.ll_install_state_id), F(R.id.manager_bjtz_search_btn_tv));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_factory_id:
                getConditionView((TextView) F(R.id.tv_factory_id), AppCons.getDictByName("znbcjDict"));
                break;
            case R.id.ll_install_state_id:
                getConditionView((TextView) F(R.id.tv_install_state_id), AppCons.getDictByName("azztDict"));
                break;
            case R.id.manager_bjtz_search_btn_tv:
                search();
                break;
        }
    }

    private void search() {
        bean.getSearchForm().setMeterNo(getTextValue(R.id.et_meter_id));
        bean.getSearchForm().setGasUserNumber(getTextValue(R.id.et_gas_user_number));
        bean.getSearchForm().setUserName(getTextValue(R.id.et_user_name));
        bean.getSearchForm().setAddress(getTextValue(R.id.et_search_address));
        // Picked ids live in the view tags. A condition that was never picked has no tag and is
        // sent as "".
        bean.getSearchForm().setFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()));
        bean.getSearchForm().setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()));
        // Only mode 2 filters by meter type; other modes send an empty type.
        bean.getSearchForm().setMeterType(mType == 2 ? "流量计" : "");
        Intent intent = new Intent();
        if (mType == 3) {
            intent.setClass(this, ALLAssociativetableActivity.class);
            intent.putExtra("type", "3");
            intent.putExtra("wlwType", wlwType);
            intent.putExtra("bean", bean);
        } else {
            intent.setClass(this, ManagerBJTZRCActivity.class);
            intent.putExtra("innerType", mType);
            intent.putExtra("requestBean", bean);
        }
        startActivity(intent);
    }

    private String tagIsNull(Object tag) {
        // A null or empty tag, as EmptyUtils judges it, becomes "". Any other tag is sent as its
        // toString.
        return EmptyUtils.isEmpty(tag) ? "" : tag.toString();
    }

    /** A picker over the dictionary's names; the chosen name goes into tv's text, its id into the tag. */
    private void getConditionView(final TextView tv, final List<TypeEntity> dict) {
        KeyboardUtils.hideSoftInput(this);
        final List<String> names = new ArrayList<>();
        for (TypeEntity entity : dict) {
            names.add(entity.getName());
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An empty dictionary still opens the picker, but confirming changes nothing.
                if (names.size() == 0) return;
                tv.setText(names.get(options1));
                // names was built by walking dict in order, so options1 indexes both lists alike.
                tv.setTag(dict.get(options1).getId());
            }
        }).build();
        picker.setPicker(names);
        picker.show();
    }
}
