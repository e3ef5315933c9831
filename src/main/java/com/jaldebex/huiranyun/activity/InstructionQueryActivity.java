/*
 * Collects instruction-query filters (a device number, a command type and status picked from
 * dictionaries, and a start and end date) and opens InstructionsMessageActivity with them.
 * processClick opens either a dictionary picker or one of two date dialogs, and each choice is
 * written into a TextView; for dictionary picks the item's id is kept in the view's tag. Both date
 * dialogs are built in initData and bounded by Years, which initView scales. On search, initIntent
 * checks the dates, copies the views into a RequestInstructionBean and starts the list screen with
 * it and the incoming type.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.RequestInstructionBean;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InstructionQueryActivity extends BaseActivity {

    private TitleViewContraller titleViewContraller;
    private TextView mTvSearch;
    private LinearLayout mLLTimeStart, mllTimeEnd;
    private TextView mTvStartTime, mTvCommandtype, mTvCommandstatus;
    private TextView mTvEndTime;
    private LinearLayout mllCommandtype, mllCommandstatus;
    private OptionsPickerView pvOptions;
    /**
     * Shared by both dropdowns: each open clears optionList and refills it from typeList in order,
     * so a picked index points to the same item in both lists.
     */
    private List<String> optionList = new ArrayList();
    private List<TypeEntity> typeList = new ArrayList<>();
    /**
     * Type received from the launching intent; it is passed on unchanged under the same key when
     * the search runs.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_query);
    }


    /**
     * Turns a view tag into request text: an empty tag (as judged by EmptyUtils, such as the null
     * tag before any pick) becomes "", and anything else becomes its toString.
     */
    private String tagIsNull(Object mobj){
        if (EmptyUtils.isEmpty(mobj)){
            return "";
        }
        return mobj.toString();
    }


    /**
     * Builds the query and opens the result list, but stops early when the date range is reversed.
     */
    private void initIntent(){


        //开始时间不能大于结束时间
        if (TextUtils.isEmpty(getTextValue(R.id.commandbegintime)) || TextUtils.isEmpty(getTextValue(R.id.commandendtime))
                || stringToLong(getTextValue(R.id.commandbegintime)) <= stringToLong(getTextValue(R.id
                .commandendtime))) {
        } else {
            // Reached only when both dates are filled and the start date parses to a later time
            // than the end date; a blank date on either side skips the check.
            ToastUtils.showLong("开始时间不能大于结束时间");
            return;
        }

        RequestInstructionBean bean = new RequestInstructionBean();
        bean.setEqNo(getTextValue(R.id.thermostaticnumber));
        // The tag holds the dictionary id set by the picker, so the request carries the id rather
        // than the visible name.
        bean.setCommandType(tagIsNull(mTvCommandtype.getTag()));
        bean.setCommandStatus(tagIsNull(mTvCommandstatus.getTag()));
        bean.setStartTime(getTextValue(R.id.commandbegintime));
        bean.setEndTime(getTextValue(R.id.commandendtime));

        Intent intent = new Intent(this, InstructionsMessageActivity.class);
        // The keys "requestbean" and "type" are the ones InstructionsMessageActivity reads.
        intent.putExtra("requestbean",  bean);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            case R.id.plan_search_btn_tv:
                initIntent();

                break;

            case R.id.ll_commandstatus:
                optionList.clear();
                typeList = AppCons.getDictByName("commandstatus");
                for(int i=0; i<typeList.size(); i++){
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_commandstatus), optionList, typeList);

                break;

            case R.id.ll_commandtype:

                optionList.clear();
                typeList = AppCons.getDictByName("commandtype");
                for(int i=0; i<typeList.size(); i++){
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_commandtype), optionList, typeList);

                break;

            case R.id.ll_timestart:
                // The dialog was built in initData; the second argument is only a fixed fragment
                // tag, not the selected date.
                mDialogStart.show(getSupportFragmentManager(), "year" + "年"
                        + "month" + "月" + "day" + "日");
                break;

            case R.id.ll_timeend:
                mDialogEnd.show(getSupportFragmentManager(), "year" + "年"
                        + "month" + "月" + "day" + "日");
                break;

            default:
                break;
        }
    }

    /**
     * Shows a single-column picker over optionList and, on confirm, writes the chosen name into tv
     * and the matching item's id into its tag. Every element of list must be an Entity, and
     * optionList must line up with list by index.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        //条件选择器
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if (optionList != null && optionList.size() != 0) {
                            // options1 indexes both lists: choosing the third name, for example,
                            // stores list.get(2)'s id, which tagIsNull later turns into the
                            // request value.
                            tv.setText("" + optionList.get(options1));
                            tv.setTag(((Entity) list.get(options1)).getId());
                        }
                    }
                }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    @Override
    protected void initView() {

        // May be null when the launcher gave no type; it is forwarded as-is.
        type = getIntent().getStringExtra("type");

        titleViewContraller = new TitleViewContraller(F(R.id.instructionsquery_title_layout), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("指令监控").setLeftTvText("")
                .setTextColor(R.color.white);

        mTvSearch = (TextView) F(R.id.plan_search_btn_tv);
        C(mTvSearch);
        mLLTimeStart = (LinearLayout) F(R.id.ll_timestart);
        mllTimeEnd = (LinearLayout) F(R.id.ll_timeend);
        C(mllTimeEnd);
        C(mLLTimeStart);
        mTvStartTime = (TextView) F(R.id.commandbegintime);
        mTvEndTime = (TextView) F(R.id.commandendtime);

        mTvCommandtype = (TextView) F(R.id.tv_commandtype);
        mTvCommandstatus = (TextView) F(R.id.tv_commandstatus);
        mllCommandtype = (LinearLayout) F(R.id.ll_commandtype);
        mllCommandstatus = (LinearLayout) F(R.id.ll_commandstatus);

        C(mllCommandtype);
        C(mllCommandstatus);

        // Turns Years from one 365-day year in milliseconds into all years since 1970: with 54
        // elapsed years it becomes 54 × 31,536,000,000 = 1,702,944,000,000 ms. The date pickers
        // therefore reach back to about 1970, since leap days are not counted.
        Years = (Calendar.getInstance().get(Calendar.YEAR)-1970)*Years;
    }

    @Override
    protected void initData() {
        // Both dialogs start on the current day, and their bounds use Years as it stands when they
        // are built.
        initTimeStart(System.currentTimeMillis());

        initTimeEnd(System.currentTimeMillis());

    }

    private TimePickerDialog mDialogStart;
    private TimePickerDialog mDialogEnd;
    long Years = 31536000000L;
    /**
     * Builds the start-date dialog without showing it: days only, selectable from now minus Years
     * up to now, and preset to mselectTime. A confirmed date is written into the start field as
     * yyyy-MM-dd.
     */
    private void initTimeStart(long mselectTime) {
        mDialogStart = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId("选择查询时间")
                .setMinMillseconds(System.currentTimeMillis()-Years)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(mselectTime)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // Uses the same yyyy-MM-dd pattern that stringToLong parses, so the range
                        // check in initIntent can read the value back.
                        mTvStartTime.setText(TextUtils.isEmpty(getDateToString(millseconds)) ?
                                "" : getDateToString(millseconds));
                    }
                })
                .build();
    }

    /**
     * Same setup as initTimeStart, but the picked date fills the end field.
     */
    private void initTimeEnd(long mselectTime) {

        mDialogEnd = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId("选择查询时间")
                .setMinMillseconds(System.currentTimeMillis()-Years)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(mselectTime)
                .setCallBack(new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                        mTvEndTime.setText(TextUtils.isEmpty(getDateToString(millseconds)) ?
                                "" : getDateToString(millseconds));
                    }
                })
                .build();
    }


    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at the start of that day in the default
     * time zone; text that fails to parse yields 0.
     */
    public long stringToLong(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(strTime);
            if (date == null) {
                return 0;
            } else {
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, dropping the time of day.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

}
