/*
 * Collects the fields for a new DTU ledger entry and posts them to the server. On creation it asks
 * the server for the current time to fill the install date, and every edit of the gas user number
 * looks up and fills the install location. The three picker rows share optionList and typeList,
 * and each choice stores the picked entity's id as the row TextView's tag. Submitting checks the
 * required tags and texts, copies everything into mBean and posts it; on success a popup offers to
 * reset the form for another entry or to leave the screen.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.CreateTZRequestEntity;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.GetAddressResponseEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建DTU台账
 */
public class MangerCreateDTUTZActivity extends BaseActivity implements TextWatcher {
    /**
     * 请求DTU台账信息实体类
     */
    private CreateTZRequestEntity mBean = new CreateTZRequestEntity();
    /**
     * Stays null until the first successful submit; popDismiss checks for null, so the back button
     * can call it before any popup exists.
     */
    public PopupWindow popWindow;
    public View popView;

    /**
     * Replaced with a fresh picker on every tap of a picker row.
     */
    private OptionsPickerView pvOptions;
    /**
     * Display names for whichever picker is open; position i here matches entry i of typeList
     * because both are filled in the same loop.
     */
    private List<String> optionList = new ArrayList<String>();
    /**
     * Reassigned from a different dictionary by each picker row, so it only describes the most
     * recently opened picker.
     */
    private List<TypeEntity> typeList = new ArrayList<>();
    private EditText gasUserNumberEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createtz_dtu_layout);
        // The server time fills setup_time_tv; checkParam rejects submission while that text is
        // empty, so a failed time request blocks creating an entry.
        getSetupTime();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                // Dismissing the popup before finish keeps its window from outliving the activity.
                popDismiss();
                finish();
                break;
            case R.id.ll_dtu_type://遥传装置
                // Clearing matters because the list is shared: without it, names from an earlier
                // picker would stay in front and picker indexes would no longer match typeList.
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("dtuxhDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_dtu_type), optionList, typeList);
                break;
            case R.id.ll_install_state_id://安装状态
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_install_state_id), optionList, typeList);
                break;
            case R.id.ll_yys://运营商
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("operatorManagerDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_yys), optionList, typeList);
                break;
            // Both continue buttons reset the form but leave setup_time_tv as it is, so the
            // install date carries over to the next entry.
            case R.id.keep_create_tv://继续创建
                popDismiss();
                cleanAllParam();
                break;
            case R.id.create_tz_address_confirm_tv:
                popDismiss();
                cleanAllParam();
                break;
            case R.id.create_tz_address_cancel_tv:
                popDismiss();
                break;
            case R.id.tv_create_tz:
                initParam();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_create_dtutz_title), this);
        titleViewContraller.setCenterTvText("创建DTU台账");
        gasUserNumberEt = (EditText) F(R.id.et_gas_user_Number);
        gasUserNumberEt.addTextChangedListener(this);

        C(F(R.id.tv_create_tz));

        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_dtu_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));
    }

    /**
     * 清空EditText组件的值
     */
    private void cleanAllParam() {
        // Clearing the tags as well as the labels matters because checkParam reads the tags, so a
        // reset form counts as incomplete until each picker is used again.
        mBean.clear();
        setTextValue(R.id.et_gas_user_Number, "");
        setTextValue(R.id.et_dtu_description, "");
        setTextValue(R.id.et_beizhu, "");
        setTextValue(R.id.tv_setup_location, "");
        setTextValue(R.id.et_sim_id, "");
        setTextValue(R.id.et_eqid, "");
        setTextValue(R.id.tv_dtu_type, "请选择");
        setTextValue(R.id.tv_install_state_id, "请选择");
        setTextValue(R.id.tv_yys, "请选择");
        setTextTagValue(R.id.tv_dtu_type, ""); //DTU类型Tag
        setTextTagValue(R.id.tv_install_state_id, ""); //安装状态Tag
        setTextTagValue(R.id.tv_yys, ""); //运营商Tag
    }

    /**
     * 请求数据前检测请求参数以及下发参数
     */
    private void initParam() {
        // A true result means something is missing; besides the fields named in the toast, the
        // check also requires an operator and an install date.
        if (checkParam()) {
            ToastUtils.showLong("DTU类型、安装状态、设备号为必填字段，请检查是否完善！");
        } else {
            mBean.setGasUserNumber(getTextValue(R.id.et_gas_user_Number));
            // These tags hold the entity ids written by the picker callback; tagIsNull turns a
            // missing tag into an empty string.
            mBean.setDtuTypeId(tagIsNull(F(R.id.tv_dtu_type).getTag()).toString());
            mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString());
            mBean.setDescription(getTextValue(R.id.et_dtu_description));
            mBean.setRemark(getTextValue(R.id.et_beizhu));
            mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));
            mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()).toString());
            mBean.setSimId(getTextValue(R.id.et_sim_id));
            mBean.setEqId(getTextValue(R.id.et_eqid));
            // The install date is the yyyy-MM-dd text written by getSetupTime, not a value the
            // user picks.
            mBean.setInstallDate(getTextValue(R.id.setup_time_tv));
            createDTUTZreqeust();
        }
    }

    /**
     * 创建DTU台账请求
     */
    private void createDTUTZreqeust() {
        // Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
        showProgressDialogNew();
        new NohttpStringRequestNew("http://api.example:3101/basic-service/manager/equipment/dtus/post", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 parser = new BaseParser2<>(response);
                        if (parser.body.isSuccess()) {
                            // Variant 0 shows the continue-or-leave popup; the form keeps its
                            // values until the user picks continue.
                            popShow(0);
                        } else {
                            if(parser.body != null){
                                ToastUtils.showLongSafe(parser.body.getMessage());
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * 判断页面是否必填字段是否填写完整
     *
     * @return false判断成功，true判断失败————提示编辑参数有问题,请检查是否完善
     */
    private boolean checkParam() {
        // Returns true as soon as any required value is empty; for example, with every picker set
        // but et_eqid blank, only the last test is true and the result is true.
        return TextUtils.isEmpty(tagIsNull(F(R.id.tv_dtu_type).getTag()).toString())
                || TextUtils.isEmpty(tagIsNull(F(R.id.tv_yys).getTag()).toString())
                || TextUtils.isEmpty(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString())
                || TextUtils.isEmpty(getTextValue(R.id.setup_time_tv))
                || TextUtils.isEmpty(getTextValue(R.id.et_eqid));
    }

    /**
     * 初始化TextView组件的Tag之前首先判断组件Tag值是否为空，为空则给tag赋空，
     * 否则返回原tag固定值
     */
    private String tagIsNull(Object textTag) {
        // A null tag becomes "" and any other tag becomes its toString form, so callers can always
        // call toString and isEmpty on the result.
        if (EmptyUtils.isEmpty(textTag)) {
            return "";
        } else {
            return textTag.toString();
        }
    }

    /**
     * pop提示界面显示
     */
    private void popShow(int currentView) {
        // currentView 0 picks the create popup with back and keep buttons, 1 picks the address
        // popup with cancel and confirm, and any other value falls back to the address popup.
        boolean isOneKeyType = false;
        switch (currentView) {
            case 0:
                isOneKeyType = true;
                break;
            case 1:
                isOneKeyType = false;
                break;
        }
        int type = isOneKeyType ? R.layout.create_tz_pop_layout : R.layout.create_tz_address_pop_layout;
        // The popup is built only once, so later calls reuse the first layout whatever currentView
        // they pass.
        if (popWindow == null) {
            popView = LayoutInflater.from(mContext).inflate(type, null);
            TextView tv = popView.findViewById(R.id.tz_pop_description);
            // The description text is set in whichever layout was inflated, so both layouts must
            // contain tz_pop_description.
            tv.setText("您已完成DTU台账创建,是否继续创建台账？");
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Full-screen and focusable, so it takes input over the form while shown.
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(popView.findViewById(isOneKeyType ? R.id.back_tv : R.id.create_tz_address_cancel_tv));
            C(popView.findViewById(isOneKeyType ? R.id.keep_create_tv : R.id.create_tz_address_confirm_tv));
        }
        // Prevents a second showAtLocation on a popup that is already visible.
        if (!popWindow.isShowing()) {
            popWindow.showAtLocation((View) F(R.id.main_container_ll), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 隐藏popupwindow
     */
    private void popDismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list) {
        // The keyboard is hidden first so it does not cover the picker.
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Returns without changes when the dictionary was empty and the picker had nothing
                // to offer.
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                tv.setText("" + optionList.get(options1));
                // Requires each element of list to be an Entity: the picked position options1
                // indexes both optionList for the label and list for the id.
                tv.setTag(((Entity) list.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    @Override
    protected void initData() {

    }

    private void getSetupTime() {
        // Needs no Authorization header, unlike the other requests here.
        new NohttpStringRequestNew("http://api.example:3101/basic-service/server/current-time", RequestMethod.POST).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2 parser = new BaseParser2<>(response);
                if (parser.body.isSuccess()) {
                    JSONObject jso = JSON.parseObject(response);
                    // The currentTime epoch value is formatted as a date; fastjson's getLongValue
                    // yields 0 when the key is missing.
                    setTextValue(R.id.setup_time_tv, UsefulMethodUtils.INSTANCE.getDateToStringByFormat(jso.getLongValue("currentTime"), "yyyy-MM-dd"));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(response);
            }
        });
    }

    /**
     * 根据gas用户编号请求安装地址
     *
     * @param gasNum gas用户编号
     */
    public void getSetupAddress(String gasNum) {
        // The request sends the typed gas user number; a server-side failure clears the location
        // text, while a network failure only shows a toast and keeps the old text.
        new NohttpStringRequestNew("http://api.example:3101/basic-service/manager/gas-users/get", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", gasNum)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2 parser = new BaseParser2<>(response, GetAddressResponseEntity.class);
                        if (parser.body.isSuccess()) {
                            // The parser maps the response into GetAddressResponseEntity, and only
                            // its address is used.
                            setTextValue(R.id.tv_setup_location, ((GetAddressResponseEntity) parser.info).getAddress());
                        } else {
                            setTextValue(R.id.tv_setup_location, "");
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        ToastUtils.showLongSafe(response);
                    }
                });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change, including deleting down to an empty field, sends a request; the callback
        // that arrives last decides the location text, even if its request was sent earlier.
        getSetupAddress(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
