/*
 * An Android screen for editing one existing DTU ledger record, received as a serialized
 * ManagerDTUEntity under the intent extra "bean". initRequestBean copies that record into the
 * CreateTZRequestEntity request body and the form. Dictionary-backed choices keep their display
 * name as view text and their id as the view's tag. On submit, initParam checks the required
 * fields, rebuilds the body from the views and tags, and posts it with the user's token.
 * Meanwhile, the server date fills the install date, and each edit of the gas user number field
 * triggers a lookup that fills the install place.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.jaldebex.huiranyun.entity.ManagerDTUEntity;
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

public class MangerEditDTUTZActivity extends BaseActivity  implements TextWatcher {

    /**
     * Request body posted by editDTUTZreqeust; the same instance is filled by initRequestBean and
     * then overwritten field by field in initParam.
     */
    private CreateTZRequestEntity mBean;
    /**
     * Record being edited; initData replaces the constructor's empty instance with the intent
     * extra, which may be null.
     */
    private ManagerDTUEntity infoEntitiy;
    public PopupWindow popWindow;
    public View popView;
    private OptionsPickerView pvOptions;
    /**
     * Scratch lists shared by the three pickers: processClick clears optionList and refills it
     * from typeList in the same order, so a picker index points at matching entries in both.
     */
    private List<String> optionList;
    private List<TypeEntity> typeList;
    /**
     * Holds the gas user number even though its view id names an install address; this activity
     * watches its text to run address lookups.
     */
    private EditText gasUserNumberEt;

    public MangerEditDTUTZActivity() {
        mBean = new CreateTZRequestEntity();
        infoEntitiy = new ManagerDTUEntity();
        optionList = new ArrayList<>();
        typeList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittz_dtu_layout);
        getSetupTime();
    }

    @Override
    protected void processClick(View v) {
        // Each dictionary case reloads typeList from a named dictionary before opening the picker,
        // so a selection always maps to the dictionary that was just shown.
        switch (v.getId()){
            case R.id.back_tv:
                popDismiss();
                finish();
                break;

            case R.id.ll_dtu_type:
                optionList.clear();
                // Unchecked cast: the dictionary is assumed to hold TypeEntity items, and
                // getConditionView later casts each one to Entity to read its id.
                typeList = (List<TypeEntity>) AppCons.getDictByName("dtuxhDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_dtu_type), optionList,typeList);
                break;

            case R.id.ll_install_state_id:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("azztDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_install_state_id), optionList,typeList);
                break;

            case R.id.ll_yys:
                optionList.clear();
                typeList = (List<TypeEntity>) AppCons.getDictByName("operatorManagerDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_yys), optionList,typeList);
                break;

            case R.id.tv_edit_tz:
                initParam();
                break;

            default:
                break;
        }
    }

    private void editDTUTZreqeust() {
        showProgressDialogNew();
        NohttpStringRequestNew nohttpRequest = new NohttpStringRequestNew(
                "http://iot-service.example:3101/basic-service/manager/equipment/dtus/put",
                RequestMethod.POST);
        nohttpRequest.addHeader("Authorization", AppCons.getUser().getToken());
        nohttpRequest.post(mBean,new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String string) {
                        dismissProgressDialogNew();
                        BaseParser2 baseParser = new BaseParser2<>(string);
                        if (baseParser.body.isSuccess()) {
                            ToastUtils.showLongSafe(baseParser.body.getMessage());
                            finish();
                        } else {
                            if (baseParser.body != null) {
                                ToastUtils.showLongSafe(baseParser.body.getMessage());
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {

                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                    }
                });
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_edit_dtutz_title), this);
        titleViewContraller.setCenterTvText("编辑DTU台账");
        gasUserNumberEt = ((EditText) F(R.id.et_install_address_id));
        gasUserNumberEt.addTextChangedListener(this);

        C(F(R.id.tv_edit_tz));
        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_dtu_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));

    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when no "bean" extra was passed, in which case
        // initRequestBean leaves mBean and the form untouched.
        infoEntitiy = (ManagerDTUEntity) getIntent().getSerializableExtra("bean");
        initRequestBean();
    }

    private void initRequestBean() {
        if(infoEntitiy!=null){
            mBean.setDescription(infoEntitiy.getDescription());
            mBean.setEqId(infoEntitiy.getEqId());
            mBean.setInstallDate(infoEntitiy.getInstallDate());
            mBean.setInstallPlace(infoEntitiy.getInstallAddress());
            mBean.setRemark(infoEntitiy.getRemark());
            mBean.setSimId(infoEntitiy.getSimId());
            mBean.setGasUserNumber(infoEntitiy.getGasUserNumber());

            // The record carries display names, while the request needs ids, so each name is
            // looked up in its dictionary. The id goes on the view's tag, because checkParam and
            // initParam read tags, not text.
            mBean.setDtuTypeId(getId((List<TypeEntity>) AppCons.getDictByName("dtuxhDict"), infoEntitiy.getType()));
            setTextTagValue(R.id.tv_dtu_type,mBean.getDtuTypeId());

            mBean.setInstallStateId(getId((List<TypeEntity>) AppCons.getDictByName("azztDict"), infoEntitiy.getInstallState()));
            setTextTagValue(R.id.tv_install_state_id,mBean.getInstallStateId());

            mBean.setMobileOperator(getId((List<TypeEntity>) AppCons.getDictByName("operatorManagerDict"), infoEntitiy.getMobileOperator()));
            setTextTagValue(R.id.tv_yys,mBean.getMobileOperator());

            // Setting this text passes through the TextWatcher attached in initView, if it is
            // already attached, which starts a gas user lookup that can later overwrite the
            // install place set below.
            setTextValue(R.id.et_install_address_id,mBean.getGasUserNumber());
            setTextValue(R.id.et_dtu_description,mBean.getDescription());
            setTextValue(R.id.et_beizhu,mBean.getRemark());
            setTextValue(R.id.tv_setup_location,mBean.getInstallPlace());
            setTextValue(R.id.et_sim_id,mBean.getSimId());
            setTextValue(R.id.et_eqid,mBean.getEqId());
            setTextValue(R.id.tv_dtu_type,infoEntitiy.getType());
            setTextValue(R.id.tv_install_state_id, EmptyUtils.isEmpty(infoEntitiy.getInstallState()) ? "请选择" : infoEntitiy.getInstallState());

        }
    }

    /**
     * Linear search for the first entry whose name equals the given name. It returns "" for a null
     * list, an empty name or no match. Example: entries {id "3", name "A"} and {id "7", name "B"}
     * with name "B" give "7", while "C" gives "".
     */
    private static String getId(List<TypeEntity> list,String name){
        if(list!=null&&!EmptyUtils.isEmpty(name)){
            for (int i = 0; i < list.size(); i++) {
                if(name.equals(list.get(i).getName())){
                    return list.get(i).getId();
                }
            }
        }
        return "";
    }

    /**
     * Resets the body through its own clear method and empties every field. It puts the
     * placeholder text back on the pickers and blanks their tags, so checkParam would then reject
     * a submit.
     */
    private void cleanAllParam() {
        mBean.clear();
        setTextValue(R.id.et_install_address_id,"");
        setTextValue(R.id.et_dtu_description,"");
        setTextValue(R.id.et_beizhu,"");
        setTextValue(R.id.tv_setup_location,"");
        setTextValue(R.id.et_sim_id,"");
        setTextValue(R.id.et_eqid,"");
        setTextValue(R.id.tv_dtu_type,"请选择");
        setTextValue(R.id.tv_install_state_id,"请选择");
        setTextValue(R.id.tv_yys,"请选择");
        setTextTagValue(R.id.tv_dtu_type,"");
        setTextTagValue(R.id.tv_install_state_id,"");
        setTextTagValue(R.id.tv_yys,"");
    }

    /**
     * Validation comes first; nothing is copied into mBean unless all required values are present.
     * The dtuId comes from the original record, not from the form.
     */
    private void initParam() {
        if (checkParam()) {
            ToastUtils.showLong("DTU类型、安装状态、设备号为必填字段，请检查是否完善！");
            return;
        }
        mBean.setGasUserNumber(getTextValue(R.id.et_install_address_id));
        mBean.setDtuTypeId(tagIsNull(F(R.id.tv_dtu_type).getTag()).toString());
        mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString());
        mBean.setDescription(getTextValue(R.id.et_dtu_description));
        mBean.setRemark(getTextValue(R.id.et_beizhu));
        mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));
        mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()).toString());
        mBean.setSimId(getTextValue(R.id.et_sim_id));
        mBean.setEqId(getTextValue(R.id.et_eqid));
        // The install date is taken from the view filled by getSetupTime, so it stays empty until
        // the server time response has arrived, and checkParam blocks submission until then.
        mBean.setInstallDate(getTextValue(R.id.setup_time_tv));
        mBean.setDtuId(infoEntitiy.getId());
        editDTUTZreqeust();
    }

    private boolean checkParam() {
        // Returns true when something is missing: any of the three picker tags, the equipment id
        // or the install date.
        return TextUtils.isEmpty(tagIsNull(F(R.id.tv_dtu_type).getTag()).toString())||
                TextUtils.isEmpty(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString())||
                TextUtils.isEmpty(tagIsNull(F(R.id.tv_yys).getTag()).toString())||
                TextUtils.isEmpty(getTextValue(R.id.et_eqid))||
                TextUtils.isEmpty(getTextValue(R.id.setup_time_tv));
    }

    /**
     * Turns a null or empty tag into "", so callers can call toString and isEmpty without a null
     * check.
     */
    private String tagIsNull(Object obj) {
        if (EmptyUtils.isEmpty(obj)) {
            return "";
        } else {
            return obj.toString();
        }
    }

    private void popDismiss() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /**
     * Builds a new picker on every call. Hiding the keyboard first keeps it from covering the
     * picker. The selected index options1 is used against both optionList and list, which relies
     * on their shared ordering.
     */
    private void getConditionView(final TextView tv , final List<String> optionList ,  final List<?> list ) {
        KeyboardUtils.hideSoftInput(this);
        //创建对象
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(optionList!=null&&optionList.size()!=0){
                    //返回的分别是三个级别的选中位置
                    String tx = optionList.get(options1);
                    tv.setText(tx + "");
                    // The tag, not the text, is the value that is later submitted, so the text and
                    // the tag must be changed together.
                    tv.setTag(((Entity) (list.get(options1))).getId());
                }
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Asks the server for its current time, without an auth header, and shows it as a yyyy-MM-dd
     * date in the install date field. A failed request shows the failure text as a toast.
     */
    private void getSetupTime() {
        NohttpStringRequestNew nohttpRequest = new NohttpStringRequestNew(
                "http://iot-service.example:3101/basic-service/server/current-time",
                RequestMethod.POST);
        nohttpRequest.post(new NohttpStringRequestNew.SuccessCallBack() {

            @Override
            public void callBack(String string) {
                BaseParser2 baseParser = new BaseParser2<>(string);
                if (!baseParser.body.isSuccess()) {
                    return;
                }
                // The whole response is parsed again to read currentTime from its top level;
                // fastjson's getLongValue yields 0 when the key is absent.
                JSONObject dataJsonObj = JSON.parseObject(string);
                setTextValue(R.id.setup_time_tv, UsefulMethodUtils.INSTANCE.getDateToStringByFormat(dataJsonObj.getLongValue("currentTime"),"yyyy-MM-dd"));
            }
        }, new NohttpStringRequestNew.FaileCallBack() {

            @Override
            public void callBack(String result) {
                ToastUtils.showLongSafe(result);
            }
        });
    }

    /**
     * Looks up a gas user by number with the user's token. A successful body fills the install
     * place from the parsed info, and an unsuccessful body clears it. A transport failure only
     * shows a toast and leaves the field as it was.
     */
    public void getSetupAddress(String gasUserNumber) {
        NohttpStringRequestNew nohttpRequest = new NohttpStringRequestNew(
                "http://iot-service.example:3101/basic-service/manager/gas-users/get",
                RequestMethod.POST);
        nohttpRequest.addHeader("Authorization", AppCons.getUser().getToken());
        nohttpRequest.addStringParam("gasUserNumber", gasUserNumber);
        nohttpRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String string) {
                BaseParser2<GetAddressResponseEntity> baseParser = new BaseParser2<>(string, GetAddressResponseEntity.class);
                if (baseParser.body.isSuccess()) {
                    setTextValue(R.id.tv_setup_location, baseParser.info.getAddress());
                }else{
                    setTextValue(R.id.tv_setup_location, "");
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {

            @Override
            public void callBack(String result) {
                ToastUtils.showLongSafe(result);
            }
        });
    }

    private void popShow( final int click_type) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change sends a lookup with the full current text, including changes made by
        // setText and an emptied field. Whichever response arrives last decides the install place.
        getSetupAddress(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
