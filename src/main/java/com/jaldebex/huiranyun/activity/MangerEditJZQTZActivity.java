/*
 * Edits an existing device ledger record and posts the changed fields back to the server. The
 * record arrives as a serialized JZQInfoEntitiy under the intent key "bean". Its values are copied
 * into the request entity mBean and into the form, and dictionary names become ids that are kept
 * as tags on the three picker labels. Each picker row loads a named dictionary from AppCons and
 * writes the chosen name as label text and its id as the tag. Typing a gas user number fires an
 * address lookup that fills the install location, and the server clock fills the install date;
 * pressing save copies the form into mBean, checks required fields and posts it with the user's
 * token.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;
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
 * 编辑集中器台账
 */
public class MangerEditJZQTZActivity extends BaseActivity implements TextWatcher {
    /**
     * Request body sent on save; it is filled first from the incoming record, then overwritten
     * field by field from the form in initParam.
     */
    private CreateTZRequestEntity mBean = new CreateTZRequestEntity();
    /**
     * Record being edited; initData replaces it with the intent extra, and a null extra means
     * initRequestBean skips all prefill.
     */
    private JZQInfoEntitiy infoEntitiy =new JZQInfoEntitiy();
    private EditText gasUserNumberEt;

    /**
     * Rebuilt each time a picker row is clicked, so only the latest picker is held here.
     */
    private OptionsPickerView pvOptions;
    /**
     * Display names for the open picker, shared by all three rows; index i here matches index i of
     * typeList.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittz_jzq_layout);
        // Starts fetching the server's current date as soon as the layout is set; the result
        // reaches setup_time_tv later, in the callback.
        getSetupTime();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Save reads the form into mBean first, so validation and the request both see what is
            // on screen.
            case R.id.tv_edit_tz:
                initParam();
                createJZQTZreqeust();
                break;
            case R.id.ll_jzq_type:
                // Clearing first keeps only the names of the dictionary just loaded, so the picker
                // index still lines up with typeList.
                optionList.clear();
                typeList = AppCons.getDictByName("jzqxhDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_jzq_type), optionList, typeList);
                break;
            case R.id.ll_install_state_id:
                optionList.clear();
                typeList = AppCons.getDictByName("azztDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_install_state_id), optionList, typeList);
                break;
            case R.id.ll_yys:
                optionList.clear();
                typeList = AppCons.getDictByName("operatorDict");
                for (int i = 0; i < typeList.size(); i++) {
                    optionList.add(typeList.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_yys), optionList, typeList);
                break;
        }
    }

    /**
     * Resets the request entity and every form field, putting the three picker labels back to
     * their placeholder text with an empty tag so checkParam treats them as unset.
     */
    private void cleanAllParam() {
        mBean.clear();
        setTextValue(R.id.et_gas_userNumber, "");
        setTextValue(R.id.et_jzq_description, "");
        setTextValue(R.id.et_beizhu, "");
        setTextValue(R.id.tv_setup_location, "");
        setTextValue(R.id.et_sim_id, "");
        setTextValue(R.id.et_eqid, "");

        setTextValue(R.id.tv_jzq_type, "请选择");
        setTextValue(R.id.tv_install_state_id, "请选择");
        setTextValue(R.id.tv_yys, "请选择");
        setTextTagValue(R.id.tv_jzq_type, "");
        setTextTagValue(R.id.tv_install_state_id, "");
        setTextTagValue(R.id.tv_yys, "");
    }

    /**
     * Picker values come from the label tags, which hold ids, not from the visible text; text
     * fields are read as shown. The install date is read from setup_time_tv, so the date shown
     * there replaces the record's own install date set in initRequestBean.
     */
    private void initParam() {
        mBean.setCcrTypeId(tagIsNull(F(R.id.tv_jzq_type).getTag()).toString());
        mBean.setInstallStateId(tagIsNull(F(R.id.tv_install_state_id).getTag()).toString());
        mBean.setDescription(getTextValue(R.id.et_jzq_description));
        mBean.setRemark(getTextValue(R.id.et_beizhu));
        mBean.setInstallPlace(getTextValue(R.id.tv_setup_location));
        mBean.setMobileOperator(tagIsNull(F(R.id.tv_yys).getTag()).toString());
        mBean.setSimId(getTextValue(R.id.et_sim_id));
        mBean.setEqId(getTextValue(R.id.et_eqid));
        mBean.setCcrId(infoEntitiy.getId());
        mBean.setInstallDate(getTextValue(R.id.setup_time_tv));
    }

    /**
     * Turns a tag that EmptyUtils reports empty into "" so toString never runs on null; any other
     * tag is returned as its string form, e.g. a tag "3" gives "3".
     */
    private String tagIsNull(Object object) {
        if (EmptyUtils.isEmpty(object))
            return "";
        return object.toString();
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_edit_jzqtz_title), this);
        titleViewContraller.setCenterTvText("编辑集中器台账");
        gasUserNumberEt=(EditText) F(R.id.et_gas_userNumber);
        gasUserNumberEt.addTextChangedListener(this);

        C(F(R.id.tv_edit_tz));
        C(F(R.id.ll_setup_location));
        C(F(R.id.ll_jzq_type));
        C(F(R.id.ll_install_state_id));
        C(F(R.id.ll_yys));
    }

    @Override
    protected void initData() {
        infoEntitiy = (JZQInfoEntitiy) getIntent().getSerializableExtra("bean");
        initRequestBean();
    }

    private void initRequestBean() {
        if (infoEntitiy!= null){
            // A record whose description equals the placeholder value is shown and sent as an
            // empty description.
            mBean.setDescription(infoEntitiy.getDescription().equals("暂无")?"":infoEntitiy.getDescription());
            mBean.setEqId(infoEntitiy.getEqId());
            mBean.setInstallDate(infoEntitiy.getInstallDate());
            mBean.setInstallPlace(infoEntitiy.getInstallAddress());
            mBean.setRemark(infoEntitiy.getRemark());
            mBean.setSimId(infoEntitiy.getSimId());
            mBean.setGasUserNumber("");
            // Record fields hold display names; getId maps each to its dictionary id, and that id
            // is also stored as the label tag so an untouched picker still passes checkParam. A
            // null type is looked up as the placeholder text, which yields "" unless the
            // dictionary has an entry with that name.
            mBean.setCcrTypeId(getId(AppCons.getDictByName("jzqxhDict"),infoEntitiy.getType()==null?"请选择":infoEntitiy.getType()));
            setTextTagValue(R.id.tv_jzq_type,mBean.getCcrTypeId());
            mBean.setInstallStateId(getId(AppCons.getDictByName("azztDict"),infoEntitiy.getInstallState()));
            setTextTagValue(R.id.tv_install_state_id,mBean.getInstallStateId());
            mBean.setMobileOperator(getId(AppCons.getDictByName("operatorDict"),infoEntitiy.getMobileOperator()));
            setTextTagValue(R.id.tv_yys,mBean.getMobileOperator());
            // gasUserNumber was just set to "", so the gas user number field starts empty.
            setTextValue(R.id.et_gas_userNumber,mBean.getGasUserNumber());
            setTextValue(R.id.et_jzq_description,mBean.getDescription());
            setTextValue(R.id.et_beizhu,mBean.getRemark());
            setTextValue(R.id.tv_setup_location,mBean.getInstallPlace());
            setTextValue(R.id.et_sim_id,mBean.getSimId());
            setTextValue(R.id.et_eqid,mBean.getEqId());
            // Labels show the record's names while tags hold ids; an empty type falls back to the
            // placeholder text.
            setTextValue(R.id.tv_jzq_type,EmptyUtils.isEmpty(infoEntitiy.getType())?"请选择":infoEntitiy.getType());
            setTextValue(R.id.tv_install_state_id,infoEntitiy.getInstallState());
            setTextValue(R.id.tv_yys,infoEntitiy.getMobileOperator());
        }
    }

    /**
     * Linear search by display name that returns the matching id, or "" for a null list, a null
     * name or no match. Example: with entries (id "1", name "A") and (id "2", name "B"), name "B"
     * returns "2" and name "C" returns "".
     */
    private static String getId(List<TypeEntity>idNameEntityList,String name  ){
        if (idNameEntityList == null){
            return "";
        }
        for (int i = 0;  i < idNameEntityList.size(); i++) {
            if (name!=null&&name.equals(idNameEntityList.get(i).getName())) {
                return idNameEntityList.get(i).getId();
            }
        }
        return"";
    }

    /**
     * Returns true when something required is missing: the install date text, the type or
     * install-state tag, or the device id text. The operator tag is not checked.
     */
    private boolean checkParam(){
        return TextUtils.isEmpty(getTextValue(R.id.setup_time_tv))||
                EmptyUtils.isEmpty(F(R.id.tv_jzq_type).getTag())||
                TextUtils.isEmpty(getTextValue(R.id.et_eqid))||
                EmptyUtils.isEmpty(F(R.id.tv_install_state_id).getTag());
    }
    private void createJZQTZreqeust() {
        // A true result from checkParam means invalid, so no request is sent and a toast lists the
        // required fields.
        if (checkParam()){
           ToastUtils.showLong("集中器类型、设备号、实施日期、安装状态为必填字段，请检查是否完善！");
           return;
        }
        // The progress dialog is dismissed in both callbacks, so either outcome closes it.
        showProgressDialogNew();
        // The Authorization header carries the logged-in user's token from AppCons, and mBean is
        // posted as the body.
        new NohttpStringRequestNew
                ("http://api.example:3101/iot-basic-service/manager/equipment/ccrs/put", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        BaseParser2<String> parser2 = new BaseParser2<String>(result);

                        // On success only a toast is shown; the screen stays open with the edited
                        // values.
                        if (parser2.body.isSuccess()) {

                            ToastUtils.showLongSafe("修改成功");

                        } else {
                            if (parser2.body != null) {
                                ToastUtils.showLongSafe(parser2.body.getMessage());
                            }
                        }

                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String content) {
                        // A failed request only closes the dialog, without the toast the other two
                        // requests here show.
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * Builds a fresh options picker over optionList; list must be aligned with it index by index
     * because the chosen index is used in both. The soft keyboard is hidden first so it does not
     * cover the picker.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> list){
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An empty dictionary gives an empty picker, and returning here avoids reading
                // index 0 of an empty list.
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                tv.setText(optionList.get(options1) + "");
                // The id goes into the view tag, which initParam and checkParam read later; e.g.
                // picking index 1 of entries (id "1", "A") and (id "2", "B") shows "B" and tags
                // "2".
                tv.setTag(((Entity) list.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }


    /**
     * Posts without a token; on success it reads a long currentTime value and shows it as a
     * yyyy-MM-dd date, and on failure it toasts the error content.
     */
    private void getSetupTime() {
        new NohttpStringRequestNew
                ("http://api.example:3101/iot-basic-service/server/current-time", RequestMethod.POST)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<String> parser2 = new BaseParser2<>(result);
                        if (parser2.body.isSuccess()) {
                            // The raw result is parsed a second time because currentTime is read
                            // from the top level of the response, not through the parser.
                            JSONObject jsonObject = JSON.parseObject(result);
                            setTextValue(R.id.setup_time_tv, UsefulMethodUtils.INSTANCE.getDateToStringByFormat(jsonObject.getLongValue("currentTime"), "yyyy-MM-dd"));
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String content) {
                        ToastUtils.showLongSafe(content);
                    }
                });
    }

    /**
     * Called on every change to the gas user number, so each edit sends one lookup with the whole
     * current text.
     */
    public void getSetupAddress(String gasUserNmuber) {
        new NohttpStringRequestNew
                ("http://api.example:3101/iot-basic-service/manager/gas-users/get", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber",gasUserNmuber)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        BaseParser2<GetAddressResponseEntity> parser2 = new BaseParser2<>(result, GetAddressResponseEntity.class);
                        if (parser2.body.isSuccess()) {
                            // The address from the parsed info object becomes the install
                            // location, which initParam later copies into installPlace.
                            setTextValue(R.id.tv_setup_location,parser2.info.getAddress());
                        }else {
                            // An unsuccessful lookup clears the location so an address from an
                            // earlier number is not kept.
                            setTextValue(R.id.tv_setup_location,"");
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String content) {
                        ToastUtils.showLongSafe(content);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit passes the full current text, including an empty string after everything is
        // deleted.
        getSetupAddress(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
