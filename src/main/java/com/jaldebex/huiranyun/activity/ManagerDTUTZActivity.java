/*
 * Builds a search form for DTU ledger records from three free-text inputs, three dictionary
 * selectors and four date fields, then opens ManagerDTUTZRCActivity with the result. Each selector
 * fills the shared optionList from an AppCons dictionary and opens a picker. The chosen item's
 * name goes into the TextView's text and its id into the view's tag. Date fields use a
 * year-month-day picker and show the date as yyyy-MM-dd. On search, only the conditions that hold
 * a value go into a fresh DTUsearchBean. The "innerType" value this screen was started with is
 * passed on unchanged.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jaldebex.huiranyun.entity.DTUsearchBean;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * DTU台账
 */

public class ManagerDTUTZActivity extends BaseActivity {

    /**
     * Shared by every selector and rebuilt each time one opens, so it always holds the most
     * recently opened picker.
     */
    private OptionsPickerView pvOptions;
    /**
     * Names buffer reused by all three selectors; it is cleared before each fill so entries from
     * another dictionary do not linger.
     */
    private List<String> optionList = new ArrayList<>();
    private  TimePickerView pvTime;
    /**
     * Date text pattern: four-digit year, two-digit month and two-digit day, separated by dashes;
     * the time pickers write this text and search sends it as it is.
     */
    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The three selector views carry the chosen item's id in their tag, and search reads that tag
     * rather than the displayed name.
     */
    private TextView mFactoryid,mDtutype,mInstalltype,mTvCreatestart,mTvCreatend,mTvInstallstart,mTvInstallend;
    private EditText mEtDtuid,mEtmeter,mEtAddr;
    /**
     * Reloaded from AppCons whenever its selector opens; the listener indexes this same list, so
     * positions line up with optionList.
     */
    private List<TypeEntity> factorylist = new ArrayList<>();
    private List<TypeEntity> dtutype = new ArrayList<>();
    private List<TypeEntity> installtype= new ArrayList<>();
    /**
     * Read from the incoming "innerType" extra (default 0) and only forwarded to the results
     * screen.
     */
    private int mType = 0;//内部区分
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_dtutj_layout);
    }

    @Override
    protected void processClick(View v) {
        // Dispatches on the clicked view's id; each case matches an id passed to C in initView.
        switch(v.getId()){
            // Each date row opens a time picker bound to its own text view, so the picked date
            // lands only there.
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
            case R.id.manager_jzqtz_search_btn_tv:
                // A new bean is built on every search, so conditions cleared since the last search
                // are not carried over.
                DTUsearchBean bean = new DTUsearchBean();
                if(!TextUtils.isEmpty(mEtDtuid.getText().toString())) {
                    bean.getSearchForm().setDtuNo(mEtDtuid.getText().toString());
                }
                if(!TextUtils.isEmpty(mEtmeter.getText().toString())) {
                    bean.getSearchForm().setMeterBookId(mEtmeter.getText().toString());
                }
                if(!TextUtils.isEmpty(mEtAddr.getText().toString())) {
                    bean.getSearchForm().setAddress(mEtAddr.getText().toString());
                }
                // Needs both a tag and non-empty text; only the picker sets the tag, so a selector
                // never picked from is left out.
                if(mFactoryid.getTag()!=null &&!TextUtils.isEmpty(mFactoryid.getText().toString())) {
                    bean.getSearchForm().setFactoryId(mFactoryid.getTag().toString());
                }
                if(mDtutype.getTag()!=null &&!TextUtils.isEmpty(mDtutype.getText().toString())) {
                    bean.getSearchForm().setDtuTypeId(mDtutype.getTag().toString());
                }
                if(mInstalltype.getTag()!=null &&!TextUtils.isEmpty(mInstalltype.getText().toString())) {
                    bean.getSearchForm().setInstallStateId(mInstalltype.getTag().toString());
                }
                // Empty text and the literal 请选择 both count as no date chosen; any other text is
                // sent as the start of the creation-time range.
                if(!TextUtils.isEmpty(mTvCreatestart.getText().toString())&&!"请选择".equals(mTvCreatestart.getText().toString())) {
                    bean.getSearchForm().setCreateTimeStart(mTvCreatestart.getText().toString());
                }
                if(!TextUtils.isEmpty(mTvCreatend.getText().toString())&&!"请选择".equals(mTvCreatend.getText().toString())) {
                    bean.getSearchForm().setCreateTimeEnd(mTvCreatend.getText().toString());
                }

                // Install-time bounds follow the same rule as the creation-time bounds, and each
                // end of a range is set on its own.
                if(!TextUtils.isEmpty(mTvInstallstart.getText().toString())&&!"请选择".equals(mTvInstallstart.getText().toString())) {
                    bean.getSearchForm().setInstallTimeStart(mTvInstallstart.getText().toString());
                }

                if(!TextUtils.isEmpty(mTvInstallend.getText().toString())&&!"请选择".equals(mTvInstallend.getText().toString())) {
                    bean.getSearchForm().setInstallTimeEnd(mTvInstallend.getText().toString());
                }
                // Starts the results screen with the built bean under "bean" and the forwarded
                // mType under "innerType".
                Intent intent = new Intent();
                intent.setClass(ManagerDTUTZActivity.this, ManagerDTUTZRCActivity.class);
                intent.putExtra("bean",bean);
                intent.putExtra("innerType",mType);
                ManagerDTUTZActivity.this.startActivity(intent);
                break;
            case R.id.ll_factory_id:
                // Cleared first so that only this dictionary's names reach the picker.
                optionList.clear();
                // Loads the dictionary named "znbcjDict" and casts it to TypeEntity; the loop
                // copies names in list order.
                factorylist = (List<TypeEntity>) AppCons.getDictByName("znbcjDict");
                if (factorylist.size() > 0) {
                    for (TypeEntity bean1 : factorylist) {
                        optionList.add(bean1.getName());
                    }
                }
                // Hides the soft keyboard so it does not cover the picker.
                KeyboardUtils.hideSoftInput(this);
                pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = factorylist.get(options1).getName();
                        // Shows the name; the next line stores the id that search sends as
                        // factoryId.
                        mFactoryid.setText(tx);
                        mFactoryid.setTag(factorylist.get(options1).getId());

                    }
                })
                        .build();
                // optionList holds names in factorylist order, so options1 points at the same
                // entry in both lists.
                pvOptions.setPicker(optionList);
                pvOptions.show();
                break;
            case R.id.ll_dtu_type_id:
                optionList.clear();
                // Same flow as the factory selector, using the "dtuxhDict" dictionary and the
                // mDtutype view.
                dtutype = (List<TypeEntity>) AppCons.getDictByName("dtuxhDict");
                if (dtutype.size() > 0) {
                    for (TypeEntity bean1 : dtutype) {
                        optionList.add(bean1.getName());
                    }
                }
                KeyboardUtils.hideSoftInput(this);
                pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = dtutype.get(options1).getName();
                        // The tag set next becomes dtuTypeId in the search bean.
                        mDtutype.setText(tx);
                        mDtutype.setTag(dtutype.get(options1).getId());

                    }
                })
                        .build();
                pvOptions.setPicker(optionList);
                pvOptions.show();
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                // Same flow, using the "azztDict" dictionary; the chosen id later becomes
                // installStateId.
                installtype = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                if (installtype.size() > 0) {
                    for (TypeEntity bean1 : installtype) {
                        optionList.add(bean1.getName());
                    }
                }
                KeyboardUtils.hideSoftInput(this);
                pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = installtype.get(options1).getName();
                        // The text is what search checks for emptiness; the tag is what it sends.
                        mInstalltype.setText(tx);
                        mInstalltype.setTag(installtype.get(options1).getId());

                    }
                })
                        .build();
                pvOptions.setPicker(optionList);
                pvOptions.show();
                break;
            // Only reachable when initView enabled the right title button under
            // IS_ALLOW_SHOW_CREATE_DTUTZ.
            case R.id.right_container:
                    gotoActivity(MangerCreateDTUTZActivity.class);
                break;
        }
    }
    /**
     * Generic picker over a caller-supplied list; it writes only the chosen string into tv and
     * sets no tag, so search's tag checks would not see its choice.
     */
    private void getConditionView(final TextView tv, final List<String> optionList) {
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionList.get(options1);
                tv.setText(""+tx);

            }
        })
                .build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * The boolean array limits the picker to year, month and day, and the empty labels remove unit
     * captions; the picked date is formatted with sdf.
     */
    private void getTimeView(final TextView tv) {
        KeyboardUtils.hideSoftInput(this);
        pvTime = new TimePickerBuilder(ManagerDTUTZActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(sdf.format(date.getTime()));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("","","","","","")
                .build();
        // The picker opens on the current date rather than on the date tv already shows.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void initView() {
        // Read before the views are set up so the search click can forward it.
        mType = getIntent().getIntExtra("innerType",0);
        titleViewContraller = new TitleViewContraller(F(R.id.manager_dtutz_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("DTU台账").setLeftTvText("").setTextColor(R.color.white);
        // The create-ledger entry appears only when this AppCons flag is set.
        if (AppCons.IS_ALLOW_SHOW_CREATE_DTUTZ) {
            titleViewContraller.setRightTvText("创建台账").setRightClick(this);
        }

        mFactoryid= (TextView)F(R.id.tv_factory_id);
        mDtutype= (TextView)F(R.id.tv_dtu_type_id);
        mInstalltype= (TextView)F(R.id.tv_install_state_id);
        mEtDtuid= (EditText) F(R.id.et_dtu);
        mEtmeter= (EditText) F(R.id.et_meter_book);
        mEtAddr= (EditText) F(R.id.et_addr);
        mTvCreatestart= (TextView) F(R.id.tv_create_time_start_id);
        mTvCreatend= (TextView) F(R.id.tv_create_time_end_id);
        mTvInstallstart= (TextView) F(R.id.tv_install_time_start_id);
        mTvInstallend= (TextView) F(R.id.tv_install_time_end_id);

        // The three selector rows, four date rows and the search button all go to C; each id has a
        // matching case in processClick.
        C(F(R.id.ll_factory_id));
        C(F(R.id.ll_dtu_type_id));
        C(F(R.id.ll_install_state_id));

        C(F(R.id.ll_create_time_start_id));
        C(F(R.id.ll_create_time_end_id));
        C(F(R.id.ll_install_time_start_id));
        C(F(R.id.ll_install_time_end_id));

        C(F(R.id.manager_jzqtz_search_btn_tv));

        // Hides the address input; search still reads its text.
        mEtAddr.setVisibility(View.GONE);
    }

    /**
     * Nothing loads up front; each dictionary is fetched only when its selector opens.
     */
    @Override
    protected void initData() {

    }
}
