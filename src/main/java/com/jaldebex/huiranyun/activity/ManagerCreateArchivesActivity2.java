/*
 * Builds and submits an implementation record for one installed device on a form screen. The
 * "type" intent extra ("0", "1" or "3") picks the endpoint paths, the dictionary key and which
 * views are shown. initView wires the views and pre-fills dropdowns from dictionaries cached
 * through AppCons, while initData fires requests whose callbacks save fresh dictionaries and
 * overwrite those defaults. Each dropdown shows the chosen name as text and keeps the chosen id as
 * the view's tag, and validation and the request beans read those tags. createTZ posts a ledger
 * entry whose returned ids go into mBean, getVoltageRequest needs those ids, and
 * createArchivmentRequest validates the form and photo lists before posting mBean.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.ArchivePicAdapter;
import com.jaldebex.huiranyun.entity.ArchivePicEntity;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOsearchBean;
import com.jaldebex.huiranyun.entity.CreateArchivementRequestBean;
import com.jaldebex.huiranyun.entity.CreateTZSSDARequestEntity;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.GetAddressResponseEntity;
import com.jaldebex.huiranyun.entity.ManagerPartmentEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse;
import com.jaldebex.huiranyun.http.responseobj.CAOBIAOResponse;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jaldebex.huiranyun.utils.LocationUtils;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Overrides the onCreate, initView, initData, processClick and onDestroy hooks of BaseActivity;
 * all form state lives in the fields below and in the views' text and tags.
 */
public class ManagerCreateArchivesActivity2 extends BaseActivity {

    /**
     * Scratch lists reused by every dropdown: processClick clears and refills optionList with
     * names and points optionEntities at the matching entities. getConditionView relies on both
     * having the same order, so one picker index maps to one name and one id.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> optionEntities = new ArrayList<>();

    /**
     * Uploaded image URLs for the three photo grids, in upload order. uploadimg appends to them,
     * deletePic removes by grid position and initParam copies them into mBean. The caps are 2 for
     * before, 2 for after and 3 for scene.
     */
    private List<String> beforeImgList = new ArrayList<>();
    private List<String> afterImgList = new ArrayList<>();
    private List<String> sceneImgList = new ArrayList<>();
    /**
     * Equipment ids returned by getMeterNo for the typed gas user number; the meter number
     * dropdown offers these, using each value as both name and id.
     */
    private List<String> meterNoList = new ArrayList<>();

    /**
     * picRc1 shows before-install photos, picRc2 scene photos and picRc3 after-install photos; the
     * click handler in initRc compares against these fields to route a tap to the right list.
     */
    private RecyclerView picRc1;
    private RecyclerView picRc2;
    private RecyclerView picRc3;

    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;

    private TextView implementAddress;

    /**
     * Device kind, compared as "0", "1" or "3" in initView, initParam, createTZ, setIdByType and
     * the text watcher. initView overwrites it from the intent, so this "0" only lasts until then.
     */
    private String type = "0";
    /**
     * The endpoint paths default to the "0" variant and initView swaps them per type. For "3",
     * meterNoMethod keeps this default, but getMeterNo is only called for "0" and "1".
     */
    private String meterNoMethod = "/cqgasiot-hrtbasic-service/manager/equipment/getdtumeter";
    private String createTZMethod = "/cqgasiot-hrtbasic-service/manager/equipment/flowmeterTrans/post";
    private String createArchivmentMethod = "/cqgasiot-hrtbasic-service/manager/implement/flowmeter/post";
    private MyLocationListener myLocationListener;
    /**
     * Request body for createTZ. It is reused across calls, so fields set by one type branch stay
     * set on later calls.
     */
    private CreateTZSSDARequestEntity createTZEntity = new CreateTZSSDARequestEntity();
    /**
     * Gas company list from getGasCompany. It stays null until that request succeeds, and
     * processClick refuses to open the gas company picker while it is null.
     */
    private UserTypeResponseBean gasCompanyEntity = null;
    /**
     * Sub-companies of the selected gas company, each with its management stations.
     * getGasSecCompany replaces it and falls back to an empty list on a missing or malformed
     * result.
     */
    private List<ManagerPartmentEntity> subCompanyAndManageSection = new ArrayList<>();
    /**
     * Id of the selected gas company. It starts empty and is set only by the getGasCompany
     * callback or the gas company picker; getMeterTypeRequest sends whatever it holds at call
     * time.
     */
    private String gasCompanyId = "";
    private String meterTypeDictMethod = "/cqgasiot-hrtbasic-service/datadictNew/flowmeterType";
    /**
     * Key under which the meter type dictionary is saved and read. initView sets it for "0", "1"
     * and "3"; any other type value leaves it empty.
     */
    private String meterTypeSPDictKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; the view setup and defaults are done in initView.
        setContentView(R.layout.create_archives_activity_layout2);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_archives_title), this);
        titleViewContraller.setCenterTvText("创建实施档案");
        // getStringExtra gives null when the extra is absent. Every comparison below is written as
        // "0".equals(type), so a null falls through to the final else branch without throwing.
        type = getIntent().getStringExtra("type");
        String name = AppCons.getNameByType(type);
        // Label hints embed the device name that AppCons.getNameByType returns for the current
        // type.
        setTextValue(R.id.meter_no_tv_tips, "请选择" + AppCons.getNameByType(type) + "编号");
        setTextValue(R.id.tv_meter_description_tips, "请输入" + name + "描述");
        setTextValue(R.id.tv_meter_type_select_tips, "请选择" + name + "型号");
        setTextValue(R.id.meter_tips_tv, "请输入" + name + "编号");
        // Each branch picks the endpoints and dictionary key for one device kind; the meter number
        // select hint is shown only for "0" and "1".
        if ("0".equals(type)) {
            //流量计
            meterNoMethod = "/cqgasiot-hrtbasic-service/manager/equipment/getdtumeter";
            createTZMethod = "/cqgasiot-hrtbasic-service/manager/equipment/flowmeterTrans/post";
            createArchivmentMethod = "/cqgasiot-hrtbasic-service/manager/implement/flowmeter/post";
            meterTypeDictMethod = "/cqgasiot-hrtbasic-service/datadictNew/flowmeterType";
            meterTypeSPDictKey = "lljTypeDict";
            F(R.id.meter_no_tv_tips).setVisibility(View.VISIBLE);
            F(R.id.tv_tips_meter_no_select).setVisibility(View.VISIBLE);
        } else if ("1".equals(type)) {
            //bk表
            meterNoMethod = "/cqgasiot-hrtbasic-service/manager/equipment/getbkmeter";
            createTZMethod = "/cqgasiot-hrtbasic-service/manager/equipment/bkmeterTrans/post";
            createArchivmentMethod = "/cqgasiot-hrtbasic-service/manager/implement/bkmeter/post";
            meterTypeDictMethod = "/cqgasiot-hrtbasic-service/datadictNew/bkmeterType";
            meterTypeSPDictKey = "bkTypeDict";
            F(R.id.meter_no_tv_tips).setVisibility(View.VISIBLE);
            F(R.id.tv_tips_meter_no_select).setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) {
            //压力监测仪
            createTZMethod = "/cqgasiot-hrtbasic-service/manager/equipment/pressuremeterTrans/post";
            createArchivmentMethod = "/cqgasiot-hrtbasic-service/manager/implement/pressuremeter/post";
            meterTypeDictMethod = "/cqgasiot-hrtbasic-service/datadictNew/pressuremeterType";
            meterTypeSPDictKey = "pressureTypeDict";
            // Pressure monitors have no meter number lookup, so the hint is cleared and the rows
            // for meter type label, device type, DTU type, supplier and fix status are hidden.
            setTextValue(R.id.meter_no_tv_tips,"");
            whenTypeIsPressureGoneSomeView();
            F(R.id.tv_tips_meter_no_select).setVisibility(View.GONE);
        } else {
            F(R.id.tv_tips_meter_no_select).setVisibility(View.GONE);
        }
        //请求表型号
        getMeterTypeRequest();
        picRc1 = (RecyclerView) F(R.id.create_archives_img_select_rc1);
        picRc2 = (RecyclerView) F(R.id.create_archives_img_select_rc2);
        picRc3 = (RecyclerView) F(R.id.create_archives_img_select_rc3);
        // These caps match the ones uploadimg and deletePic later pass to fun: two for before, two
        // for after and three for scene.
        initRc(picRc1, beforeImgList, 2);
        initRc(picRc3, afterImgList, 2);
        initRc(picRc2, sceneImgList, 3);
        // getPersonRealName also writes this view with the user name, so whichever runs last
        // decides the shown value.
        setTextValue(R.id.manager_record_reader, AppCons.getUser().getUserId());//默认登录账号
        ((EditText) F(R.id.create_archives_et_gas_user_number)).addTextChangedListener(userNumberWatch);
        implementAddress = (TextView) F(R.id.create_tv_implement_address);

        // Each id in this block has a matching case in processClick, which opens the picker, date
        // dialog or request for it.
        C(F(R.id.manager_crate_archive_btn_tv));//提交按钮
        C(F(R.id.create_type_gas_company));//供气公司
        C(F(R.id.sub_departments));//分公司
        C(F(R.id.sub_manage_departments_rl));//管理站
        C(F(R.id.addDevice_type_select_rl));//加装设备类型
        C(F(R.id.meter_no_tv));//表编号下拉
        C(F(R.id.meter_type_select_rl));//表型号下拉
        C(F(R.id.provider_type_select_rl));//物联网参数-供应商型号
        C(F(R.id.commstatus_select_rl));//物联网参数-通讯状态
        C(F(R.id.gudingstatus_select_rl));//物联网参数-固定状态
        C(F(R.id.runstatus_select_rl));//物联网参数-运行状态
        C(F(R.id.tv_refresh_gps));//刷新定位
        C(F(R.id.manager_read_date_rl));//记读表日期
        C(F(R.id.manager_install_date_rl));//安装日期
        C(F(R.id.create_tz_tv));
        C(F(R.id.manager_implement_date_rl));//开工时间
        C(F(R.id.tv_cao_before));
        C(F(R.id.tv_cao_after));//抄表
        //填充施工单位
        List<?> engineer = AppCons.getDictByName("implementDetpsDict");
        List<TypeEntity> engineerSon = new ArrayList<>();
        for (int i = 0; i < engineer.size(); i++) {
            //分公司不为空且与该单位的分公司一致时,给管理站下拉框赋值管理站的第一个值
            if (EmptyUtils.isNotEmpty(getFirstOption("subCompanyDict")[0])
                    && ((ManagerPartmentEntity) engineer.get(i)).getSub().getId().equals(getFirstOption("subCompanyDict")[0])) {
                List<TypeEntity> engineerL = ((ManagerPartmentEntity) engineer.get(i)).getManagements();
                setTextValue(R.id.sub_manage_departments, engineerL.get(0).getName());
                setTextTagValue(R.id.sub_manage_departments, engineerL.get(0).getId());
            }
        }
        //填充表型号
        setTextValue(R.id.meter_type_select_tv, getFirstOption(meterTypeSPDictKey)[0]);
        setTextTagValue(R.id.meter_type_select_tv, getFirstOption(meterTypeSPDictKey)[1]);
        //填充表描述
        setTextValue(R.id.tv_meter_description, getFirstOption(meterTypeSPDictKey)[0]);
        //填充安装日期
        setTextValue(R.id.manager_install_date_tv, AppCons.getDateToString(System.currentTimeMillis()));
        setTextTagValue(R.id.manager_install_date_tv, System.currentTimeMillis() + "");
        //填充通讯状态
        setTextValue(R.id.commstatus_type_select_tv, getFirstOption("Commstatus")[0]);
        setTextTagValue(R.id.commstatus_type_select_tv, getFirstOption("Commstatus")[1]);
        //固定状态
        setTextValue(R.id.gudingstatus_type_select_tv, getFirstOption("gudingStauts")[0]);
        setTextTagValue(R.id.gudingstatus_type_select_tv, getFirstOption("gudingStauts")[1]);
        //运行状态
        setTextValue(R.id.runstatus_type_select_tv, getFirstOption("runStauts")[0]);
        setTextTagValue(R.id.runstatus_type_select_tv, getFirstOption("runStauts")[1]);
        //记读表时间
        setTextValue(R.id.manager_read_date_tv, AppCons.getDateToString(System.currentTimeMillis()));
        setTextTagValue(R.id.manager_read_date_tv, System.currentTimeMillis() + "");
        //开工时间
        setTextValue(R.id.manager_implement_date_tv, AppCons.getDateToString(System.currentTimeMillis()));
        setTextTagValue(R.id.manager_implement_date_tv, System.currentTimeMillis() + "");
    }

    /**
     * 当类型为压力时 隐藏部分布局
     */
    private void whenTypeIsPressureGoneSomeView() {
        // One visibility value is applied to every listed row, hiding the parts of the form that
        // only apply to metered device kinds.
        int i = View.GONE;
        F(R.id.rl_flowmeter_type).setVisibility(i);
        F(R.id.tv_flowmeter_type_select).setVisibility(i);
        F(R.id.addDevice_type_select_rl).setVisibility(i);
        F(R.id.tv_serial_no_select).setVisibility(i);
        F(R.id.rl_dtu_type).setVisibility(i);
        F(R.id.tv_dtu_meter_type).setVisibility(i);
        F(R.id.provider_type_select_rl).setVisibility(i);
        F(R.id.tv_provider_type_select).setVisibility(i);
        F(R.id.rl_fixType).setVisibility(i);
        F(R.id.gudingstatus_select_rl).setVisibility(i);
    }

    /**
     * Loads the meter type dictionary for the current type and company and saves it under
     * meterTypeSPDictKey. It then re-reads the first entry through getFirstOption to fill the type
     * text, the type tag and the description. On failure only a toast is shown and the earlier
     * defaults stay.
     */
    private void getMeterTypeRequest() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101" + meterTypeDictMethod, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("equalGasCompanyId", gasCompanyId)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser.body.isSuccess()) {
                            String strImplementDetpsDict = JSON.toJSONString(parser.info.getResult());
                            AppCons.saveDict(meterTypeSPDictKey, strImplementDetpsDict);
                            setTextValue(R.id.meter_type_select_tv, getFirstOption(meterTypeSPDictKey)[0]);
                            setTextTagValue(R.id.meter_type_select_tv, getFirstOption(meterTypeSPDictKey)[1]);
                            setTextValue(R.id.tv_meter_description, getFirstOption(meterTypeSPDictKey)[0]);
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
     * Returns {name, id} of the first entry in the dictionary cached under keyName, or {"", ""}
     * when reading throws; for example, an empty list makes get(0) throw. Callers use [0] for text
     * and [1] for tags, and an empty id tag later fails checkIsNull.
     */
    private String[] getFirstOption(String keyName) {
        List<TypeEntity> l3;
        String type1;

        try {
            l3 = AppCons.getDictByName(keyName);
            if (l3 == null && l3.size() == 0) {
                return new String[]{"", ""};
            }
            type1 = l3.get(0).getName();

        } catch (Exception e) {
            e.printStackTrace();
            return new String[]{"", ""};
        }

        // l3 is unchanged since the name was read, so the name and id come from the same first
        // entry.
        return new String[]{type1, l3.get(0).getId()};
    }

    @Override
    protected void initData() {
        // These requests run without waiting for each other, and each callback updates only its
        // own views, so they may complete in any order.
        getImplementSampleRequest();//获取档案填写样例
        getPersonRealName();//获取创建人名字
        getGasCompany();
        getAddDeviceDict();
        getProvierDict();
        getCommstatus();
        getGudingStauts();
        getRunStauts();
    }

    /**
     * Runs on every character change, so one user lookup (plus one meter lookup for "0" and "1")
     * is sent per keystroke; whichever reply is handled last sets the fields.
     */
    private TextWatcher userNumberWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getGasUserInfo(s.toString());//根据用户号获取用户的具体地址
            if ("0".equals(type) || "1".equals(type)) getMeterNo(s.toString());//获取气表编号信息
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取固定状态字典
     */
    public void getGudingStauts() {
        // Fetches the fix status dictionary, saves it under "gudingStauts" and selects its first
        // entry as the default; processClick reads the same key when the picker opens.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadict/implement/fix-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser2 = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser2.body.isSuccess()) {
                            String gudingStauts = JSON.toJSONString(parser2.info.getResult());
                            AppCons.saveDict("gudingStauts", gudingStauts);
                            setTextValue(R.id.gudingstatus_type_select_tv, getFirstOption("gudingStauts")[0]);
                            setTextTagValue(R.id.gudingstatus_type_select_tv, getFirstOption("gudingStauts")[1]);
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
     * 获取运行状态字典
     */
    public void getRunStauts() {
        // Fetches the run status dictionary, saves it under "runStauts" and selects its first
        // entry; the run status picker reads the same key.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadict/implement/run-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser2 = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser2.body.isSuccess()) {
                            String runStauts = JSON.toJSONString(parser2.info.getResult());
                            AppCons.saveDict("runStauts", runStauts);
                            setTextValue(R.id.runstatus_type_select_tv, getFirstOption("runStauts")[0]);
                            setTextTagValue(R.id.runstatus_type_select_tv, getFirstOption("runStauts")[1]);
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
     * 获取通讯状态字典
     */
    public void getCommstatus() {
        // Fetches the communication status dictionary, saves it under "Commstatus" (capital C, as
        // processClick also uses) and selects its first entry.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadict/implement/comm-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser2 = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser2.body.isSuccess()) {
                            String commstatus = JSON.toJSONString(parser2.info.getResult());
                            AppCons.saveDict("Commstatus", commstatus);
                            setTextValue(R.id.commstatus_type_select_tv, getFirstOption("Commstatus")[0]);
                            setTextTagValue(R.id.commstatus_type_select_tv, getFirstOption("Commstatus")[1]);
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
     * Fetches the add-on device type dictionary, saves it under "addDeviceTypeDict" and uses the
     * first entry for the type text, the tag and the device description.
     */
    private void getAddDeviceDict() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadictNew/dtuType", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser2 = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser2.body.isSuccess()) {
                            String addDeviceType = JSON.toJSONString(parser2.info.getResult());
                            AppCons.saveDict("addDeviceTypeDict", addDeviceType);
                            setTextValue(R.id.device_type_select_tv, getFirstOption("addDeviceTypeDict")[0]);
                            setTextTagValue(R.id.device_type_select_tv, getFirstOption("addDeviceTypeDict")[1]);
                            setTextValue(R.id.tv_device_description, getFirstOption("addDeviceTypeDict")[0]);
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
     * Fetches the mobile operator dictionary, saves it under "providerTypeDict" and selects its
     * first entry; initParam submits the tag as the operator id.
     */
    private void getProvierDict() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadictNew/mobileOperator", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser2 = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser2.body.isSuccess()) {
                            String providerDict = JSON.toJSONString(parser2.info.getResult());
                            AppCons.saveDict("providerTypeDict", providerDict);
                            setTextValue(R.id.provider_type_select_tv, getFirstOption("providerTypeDict")[0]);
                            setTextTagValue(R.id.provider_type_select_tv, getFirstOption("providerTypeDict")[1]);
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        ToastUtils.showLongSafe(response);
                    }
                });
    }

    private void getPersonRealName() {
        // Implementer and checker both default to the logged-in user's name; initParam submits
        // whatever text these views hold at that time.
        setTextValue(R.id.manager_implement_man, AppCons.getUser().getUserName());
        setTextValue(R.id.manager_record_reader, AppCons.getUser().getUserName());
    }

    /**
     * 获取实施档案说明
     */
    private void getImplementSampleRequest() {
        // Fetches example implementation text and, if the response has a non-empty "message",
        // places it in the remarks field that initParam submits as the implementation notes.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/manager/implement/dtu-implemention-temps/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<?> parser2 = new BaseParser2<>(response);
                        if (parser2.body.isSuccess()) {
                            JSONObject object = JSON.parseObject(response);
                            if (EmptyUtils.isNotEmpty(object.getString("message"))) {
                                setTextValue(R.id.create_archives_remarks_et, object.getString("message"));
                            }
                        } else {
                            if (parser2.body != null) ToastUtils.showLongSafe(parser2.body.getMessage());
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
     * 供气公司下拉框
     */
    private void getGasCompany() {
        // Loads gas companies, keeps the whole list for the picker and auto-selects the first one.
        // Its name becomes the text, and its id goes into gasCompanyId and the tag. It then chains
        // getGasSecCompany with isDefault true to fill the sub-company and station.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadictNew/gasCompany", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> parser2 = new BaseParser2<>(response, UserTypeResponseBean.class);
                        if (parser2.body == null) {
                            return;
                        }
                        if (parser2.body.isSuccess()) {
                            gasCompanyEntity = parser2.info;
                            // A null body, missing result or empty list leaves the company,
                            // sub-company and station unset.
                            if (gasCompanyEntity == null || gasCompanyEntity.getResult() == null || gasCompanyEntity.getResult().size() <= 0) {
                                return;
                            }
                            setTextValue(R.id.create_type_gas_company_tv, gasCompanyEntity.getResult().get(0).getName());
                            gasCompanyId = gasCompanyEntity.getResult().get(0).getId();
                            setTextTagValue(R.id.create_type_gas_company_tv, gasCompanyId);

                            getGasSecCompany(gasCompanyId, true);//请求供气公司二级单位
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        PLog.i(response);
                    }
                });
    }

    /**
     * 通过气司Id查询分公司 主管理部
     */
    private void getGasSecCompany(String companyId, boolean isDefault) {
        // Loads sub-companies with their management stations for companyId. With isDefault true,
        // the first sub-company and its first station become the selected values. With false (a
        // picker change) only the list is replaced, and the labels keep their old text until the
        // user picks again.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/datadictNew/dept", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("equalGasCompanyId", companyId)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(response);
                            // A "result" key that is absent or JSON null means no departments; the
                            // empty list keeps the picker loops in processClick working on a
                            // non-null list.
                            if (!object.has("result") || object.isNull("result")) {
                                subCompanyAndManageSection = new ArrayList<>();
                                return;
                            }
                            // The raw "result" JSON is mapped by fastjson into
                            // ManagerPartmentEntity objects, each holding one sub-company and its
                            // station list.
                            subCompanyAndManageSection = JSON.parseArray(object.get("result").toString(), ManagerPartmentEntity.class);
                            if (isDefault) {
                                // The default fill needs a first entry that has both a sub-company
                                // and at least one station; otherwise the list is reset to empty
                                // and nothing is selected.
                                if (subCompanyAndManageSection == null
                                        || subCompanyAndManageSection.size() <= 0
                                        || subCompanyAndManageSection.get(0).getSub() == null
                                        || subCompanyAndManageSection.get(0).getManagements() == null
                                        || subCompanyAndManageSection.get(0).getManagements().size() <= 0) {
                                    subCompanyAndManageSection = new ArrayList<>();
                                    return;
                                }
                                setTextValue(R.id.sub_departments_tv, subCompanyAndManageSection.get(0).getSub().getName());
                                setTextTagValue(R.id.sub_departments_tv, subCompanyAndManageSection.get(0).getSub().getId());
                                setTextValue(R.id.sub_manage_departments, subCompanyAndManageSection.get(0).getManagements().get(0).getName());
                                setTextTagValue(R.id.sub_manage_departments, subCompanyAndManageSection.get(0).getManagements().get(0).getId());
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a non-JSON reply, also leaves an empty
                            // list.
                            subCompanyAndManageSection = new ArrayList<>();
                            e.printStackTrace();
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        PLog.i(response);
                    }
                });
    }

    /**
     * 根据用户号获取用户信息(联动)
     */
    public void getGasUserInfo(String userNumber) {
        // Looks up the gas user by number and shows the name and address, which initParam later
        // submits. A non-success reply clears both fields, so an unknown or partly typed number
        // leaves them blank.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/manager/gas-users/get", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber", userNumber)
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<GetAddressResponseEntity> parser = new BaseParser2<>(response, GetAddressResponseEntity.class);
                        if (parser.body.isSuccess()) {
                            setTextValue(R.id.user_name_tv, parser.info.getGasUserName());//用户名称
                            setTextValue(R.id.user_address_tv, parser.info.getAddress());//用户地址
                        } else {
                            setTextValue(R.id.user_name_tv, "");//用户名称
                            setTextValue(R.id.user_address_tv, "");//用户地址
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
     * 上传图片
     */
    public void uploadimg(File file, BaseQuickAdapter adapter, int loc, int type) {
        // Uploads one picked image as the multipart field "img". On success, the returned "url"
        // goes into the list chosen by type (0 before, 1 after, 2 scene), fun resizes the grid
        // data, and the tapped slot at loc becomes a picture. Trace: the before grid is [add]; an
        // upload at 0 gives list [u1]; fun appends an add cell, giving [add, add]; slot 0 then
        // gets u1, giving [u1, add].
        String method = "/cqgasiot-hrtbasic-service/file-upload/img/post";
        showProgressDialogNew();
        NohttpStringRequestNew request = new
                NohttpStringRequestNew("http://iot-platform.example:3101" + method, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .addFromParamsfile("img", file)
                .postfile(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<?> parser = new BaseParser2<>(response);
                        if (parser.body.isSuccess()) {
                            //图片上传成功
                            ToastUtils.showLongSafe("图片上传成功");
                            // The image URL is read from the top-level "url" key of the response.
                            String url = JSON.parseObject(response).getString("url");
                            //0：安装前环境  ,1：安装后环境  ,2：安装现场
                            switch (type) {
                                case 0:
                                    //安装前环境
                                    beforeImgList.add(url);
                                    fun(beforeImgList, adapter.getData(), 2);
                                    break;
                                case 1:
                                    //安装后环境
                                    afterImgList.add(url);
                                    fun(afterImgList, adapter.getData(), 2);
                                    break;
                                case 2:
                                    //安装现场
                                    sceneImgList.add(url);
                                    fun(sceneImgList, adapter.getData(), 3);
                                    break;
                            }
                            ((ArchivePicEntity) adapter.getData().get(loc)).setHasPic(true);
                            ((ArchivePicEntity) adapter.getData().get(loc)).setUrl(url);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showLongSafe("图片上传失败");
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        ToastUtils.showLongSafe("图片上传失败");
                    }
                });
    }

    /**
     * 初始化图片列表
     */
    private void initRc(RecyclerView recyclerView, List<String> arrayList, int size) {
        // Builds the grid data: one filled cell per non-empty URL, plus one empty add cell while
        // the list holds fewer than size entries. temSize counts empty strings too, so ["a", ""]
        // with size 2 gives one filled cell and no add cell. From initView the lists are empty, so
        // each grid starts with a single add cell.
        List<ArchivePicEntity> list = new ArrayList();
        int temSize = arrayList.size();
        for (int i = 0; i < arrayList.size(); i++) {
            if (!EmptyUtils.isEmpty(arrayList.get(i))) {
                list.add(new ArchivePicEntity(arrayList.get(i), true));
            }
        }
        if (temSize < size) {
            list.add(new ArchivePicEntity("", false));
        }
        ArchivePicAdapter adapter = new ArchivePicAdapter(list);
        // Every grid uses three columns, including the two-photo ones.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ManagerCreateArchivesActivity2.this, 3);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid is identified by comparing the clicked child's grandparent with the
                // three RecyclerViews. If none match, 999 stays: deletePic then changes no list,
                // and uploadimg only marks the slot.
                int type = 999;//0：安装前环境  ,1：安装后环境  ,2：安装现场
                if (view.getParent().getParent() == picRc1) type = 0;
                if (view.getParent().getParent() == picRc2) type = 2;
                if (view.getParent().getParent() == picRc3) type = 1;
                switch (view.getId()) {
                    // Tapping the picture cell opens the album for that position; tapping the
                    // delete icon removes that position.
                    case R.id.pic_1_1:
                        gotoAlbum(adapter, position, type);
                        break;
                    case R.id.delete_1_1:
                        deletePic(type, position, adapter);
                        break;
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 跳转到相册界面
     *
     * @param type    0：安装前环境  ,1：安装后环境  ,2：安装现场
     */
    private void gotoAlbum(BaseQuickAdapter adapter, int loc, int type) {
        // Opens a single-image album with camera capture in three columns. The picked file is
        // uploaded at once, with the grid adapter, slot and type carried through; a cancel only
        // shows a toast.
        Album.image(ManagerCreateArchivesActivity2.this)
                .singleChoice()
                .requestCode(123)
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        // singleChoice means the result list holds the chosen file at index 0.
                        File file = new File(result.get(0).getPath());
                        uploadimg(file, adapter, loc, type);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, String result) {
                        ToastUtils.showLongSafe("您取消的图片选择");
                    }
                }).start();
    }

    /**
     * 删除图片
     *
     * @param type    0：安装前环境  ,1：安装后环境  ,2：安装现场
     */
    private void deletePic(int type, int loc, BaseQuickAdapter adapter) {
        // Removes the URL and the grid cell at the same index. This relies on filled cells sitting
        // at the same indexes as their URLs, ahead of the add cell. Example: list [u1,u2] and
        // cells [u1,u2]; deleting 0 gives [u2] and [u2]; fun then appends an add cell, giving [u2,
        // add].
        switch (type) {
            case 0:
                beforeImgList.remove(loc);
                adapter.getData().remove(loc);
                fun(beforeImgList, adapter.getData(), 2);
                break;
            case 1:
                afterImgList.remove(loc);
                adapter.getData().remove(loc);
                fun(afterImgList, adapter.getData(), 2);
                break;
            case 2:
                sceneImgList.remove(loc);
                adapter.getData().remove(loc);
                fun(sceneImgList, adapter.getData(), 3);
                break;

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 图片列表变化后   更新适配器数据源
     */
    private void fun(List<String> fileList, List<ArchivePicEntity> dataList, int size) {
        while (fileList.size() < dataList.size()) {
            dataList.remove(dataList.size() - 1);
        }
        if (fileList.size() < size) {
            dataList.add(new ArchivePicEntity("", false));
        }
    }

    /**
     * Submission body shared by initParam, createTZ's id callback and getVoltageRequest. It lives
     * for the whole screen, so ids from a ledger creation stay until the next createTZ reply
     * changes them.
     */
    private CreateArchivementRequestBean mBean = new CreateArchivementRequestBean();

    /**
     * 创建实施档案
     */
    private void createArchivmentRequest() {
        // initParam runs first because it also strips empty strings from the photo lists, so the
        // counts below see only real URLs. Exactly two before and two after photos are required;
        // scene photos have no count check here.
        if (!initParam()) {
            return;
        }
        if (beforeImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装前环境照！");
            return;
        }
        if (afterImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装后环境照！");
            return;
        }
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101" + createArchivmentMethod, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        // Success shows the server message and closes the screen; failure keeps
                        // the screen open with the message.
                        dismissProgressDialogNew();
                        BaseParser2<?> parser2 = new BaseParser2<>(response);
                        if (parser2.body.isSuccess()) {
                            ToastUtils.showLongSafe(parser2.body.getMessage());
                            finish();
                        } else {
                            if (parser2.body != null) ToastUtils.showLongSafe(parser2.body.getMessage());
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
     * 提交表编号参数
     */
    private boolean initParam() {
        // The gas user fields come from the typed number and from the name and address filled by
        // getGasUserInfo.
        mBean.setGasUserNo(getTextValue(R.id.create_archives_et_gas_user_number));
        mBean.setGasUserName(getTextValue(R.id.user_name_tv));
        mBean.setGasUserAddress(getTextValue(R.id.user_address_tv));

        // For each type, required fields are checked first (checkIsNull rejects any empty text or
        // tag) and then copied. Tags are turned into strings only after the check proves them
        // non-empty. Type "3" needs no device number or device type, and any other type value goes
        // straight to the shared fields.
        if ("0".equals(type)) {//流量计
            //判空
            if (checkIsNull(getTextValue(R.id.create_archives_et_meter_no),
                    getTextValue(R.id.create_archives_et_device_no),
                    F(R.id.meter_type_select_tv).getTag(),
                    F(R.id.device_type_select_tv).getTag(),
                    F(R.id.sub_departments_tv).getTag(),
                    F(R.id.sub_manage_departments).getTag(),
                    implementAddress.getTag(),
                    getTextValue(R.id.manager_implement_address_tv)
            )) {
                ToastUtils.showLongSafe(AppCons.getNameByType(type) + "编号,"
                        + AppCons.getNameByType(type) + "型号," +
                        "加装设备编号," +
                        "加装设备型号," +
                        "分公司," +
                        "管理站," +
                        "地理坐标," +
                        "安装地址不为空");
                return false;
            }
            mBean.setFlowmeterNo(getTextValue(R.id.create_archives_et_meter_no));
            mBean.setFlowmeterTypeId(F(R.id.meter_type_select_tv).getTag().toString());
            mBean.setFlowmeterDes(getTextValue(R.id.tv_meter_description));
            mBean.setDtuNo(getTextValue(R.id.create_archives_et_device_no));
            mBean.setDtuTypeId(F(R.id.device_type_select_tv).getTag().toString());
            mBean.setDtuDes(getTextValue(R.id.tv_device_description));
            mBean.setSimNo(getTextValue(R.id.create_archives_et_card_no));
            // tagIsNull turns a missing or empty tag into "", so these optional ids never block
            // submission.
            mBean.setFixStatusId(tagIsNull(F(R.id.gudingstatus_type_select_tv).getTag()));//固定状态id
            mBean.setMobileOperatorId(tagIsNull(F(R.id.provider_type_select_tv).getTag()));//供应商id
        } else if ("1".equals(type)) {//bk表
            if (checkIsNull(getTextValue(R.id.create_archives_et_meter_no),
                    getTextValue(R.id.create_archives_et_device_no),
                    F(R.id.meter_type_select_tv).getTag(),
                    F(R.id.device_type_select_tv).getTag(),
                    F(R.id.sub_departments_tv).getTag(),
                    F(R.id.sub_manage_departments).getTag(),
                    implementAddress.getTag(),
                    getTextValue(R.id.manager_implement_address_tv)
            )) {
                ToastUtils.showLongSafe(AppCons.getNameByType(type) + "编号,"
                        + AppCons.getNameByType(type) + "型号,"
                        + "加装设备编号,"
                        + "加装设备型号,"
                        + "分公司,"
                        + "管理站,"
                        + "地理坐标,"
                        + "安装地址不为空");
                return false;
            }
            mBean.setBkmeterNo(getTextValue(R.id.create_archives_et_meter_no));
            mBean.setBkmeterTypeId(F(R.id.meter_type_select_tv).getTag().toString());
            mBean.setDtuNo(getTextValue(R.id.create_archives_et_device_no));
            mBean.setDtuTypeId(F(R.id.device_type_select_tv).getTag().toString());
            mBean.setSimNo(getTextValue(R.id.create_archives_et_card_no));
            mBean.setFixStatusId(tagIsNull(F(R.id.gudingstatus_type_select_tv).getTag()));//固定状态id
            mBean.setMobileOperatorId(tagIsNull(F(R.id.provider_type_select_tv).getTag()));//供应商id
        } else if ("3".equals(type)) {//压力
            if (checkIsNull(getTextValue(R.id.create_archives_et_meter_no),
                    F(R.id.meter_type_select_tv).getTag(),
                    F(R.id.sub_departments_tv).getTag(),
                    F(R.id.sub_manage_departments).getTag(),
                    implementAddress.getTag(),
                    getTextValue(R.id.manager_implement_address_tv)
            )) {
                ToastUtils.showLongSafe(AppCons.getNameByType(type) + "编号,"
                        + AppCons.getNameByType(type) + "型号,"
                        + "加装设备编号,"
                        + "加装设备型号,"
                        + "分公司,"
                        + "管理站,"
                        + "地理坐标,"
                        + "安装地址不为空");
                return false;
            }
            mBean.setPressuremeterNo(getTextValue(R.id.create_archives_et_meter_no));
            mBean.setPressuremeterTypeId(F(R.id.meter_type_select_tv).getTag().toString());
        }
        // The install date tag is set in initView and by the date picker, so it is present here.
        mBean.setInstallDate(F(R.id.manager_install_date_tv).getTag().toString());
        // The sub-company and station tags go out as section and management ids; "" is sent when a
        // tag is empty.
        mBean.setSectionId(tagIsNull(F(R.id.sub_departments_tv).getTag()));
        mBean.setManagementId(tagIsNull(F(R.id.sub_manage_departments).getTag()));
        mBean.setBeforeReading(getTextValue(R.id.manager_read_tv1));//安装前环境度数
        mBean.setAfterReading(getTextValue(R.id.manager_read_tv2));//安装后环境度数
        mBean.setVoltage(getTextValue(R.id.manager_voltage_tv));//安装时电压
        // The coordinate tag is the "longitude,latitude" string from MyLocationListener, or empty
        // without a fix; the type checks above already require it for "0", "1" and "3".
        mBean.setCoordinate(tagIsNull(implementAddress.getTag()));//地理坐标
        mBean.setInstallAddress(getTextValue(R.id.manager_implement_address_tv));
        mBean.setCommStatusId(tagIsNull(F(R.id.commstatus_type_select_tv).getTag()));//通讯状态id
        mBean.setRunConditionId(tagIsNull(F(R.id.runstatus_type_select_tv).getTag()));//运行状态id
        mBean.setChecker(getTextValue(R.id.manager_record_reader));
        mBean.setImplementer(getTextValue(R.id.manager_implement_man));
        mBean.setImplementDate(tagIsNull(F(R.id.manager_implement_date_tv).getTag()));
        mBean.setCheckDate(tagIsNull(F(R.id.manager_read_date_tv).getTag()));//记读表时间
        mBean.setImplementation(getTextValue(R.id.create_archives_remarks_et));//实施情况

        // Strips empty strings from all three photo lists before they go into the bean, and before
        // the count checks in createArchivmentRequest.
        getImgList();
        mBean.setBeforeImg(beforeImgList);
        mBean.setAfterImg(afterImgList);
        mBean.setSceneImg(sceneImgList);
        return true;
    }

    /**
     * 获取电压和当前读数
     */
    private void getVoltageRequest() {
        // Needs the flowmeter id that setIdByType stores after a successful createTZ. Only type
        // "0" stores it, so for other types the method stops here with a toast.
        if (EmptyUtils.isEmpty(mBean.getFlowmeterId())) {
            ToastUtils.showLongSafe("当前实施档案无台账信息，获取失败");
            return;
        }
        showProgressDialogNew();
        // Asks for one collected record (page 1, count 1) for that id; the voltage and current
        // value of the first record fill the install voltage and the after-install reading.
        CAOBIAOsearchBean bean = new CAOBIAOsearchBean();
        bean.getPagination().setPage(1);
        bean.getPagination().setCount(1);
        bean.setId(mBean.getFlowmeterId());
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/cqgasiot-hrtbasic-service/manager/collection/getmeter", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<CAOBIAOResponse> parser = new BaseParser2<>(response, CAOBIAOResponse.class);
                        if (parser.body.isSuccess() && parser.info.getDataList() != null && parser.info.getDataList().size() > 0) {
                            setTextValue(R.id.manager_voltage_tv, ((CAOBIAOEntity) parser.info.getDataList().get(0)).getVoltage());//电压，填到安装时电压上
                            setTextValue(R.id.manager_read_tv2, ((CAOBIAOEntity) parser.info.getDataList().get(0)).getCurrentValue());//当前读数，填到安装后读数上
                        } else {
                            if (parser.body != null) ToastUtils.showLongSafe(parser.body.getMessage());
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                    }
                });
    }

    private void getImgList() {
        clearNullStrInList(beforeImgList);
        clearNullStrInList(afterImgList);
        clearNullStrInList(sceneImgList);
    }

    /**
     * After a removal, i-- makes the loop re-check the element that shifted into slot i. Trace for
     * ["a","","","b"]: at i=1 a removal gives ["a","","b"]; i returns to 1 and another removal
     * gives ["a","b"]; the loop then ends.
     */
    private void clearNullStrInList(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (EmptyUtils.isEmpty(list.get(i))) {
                list.remove(i);
                i--;
            }
        }
    }

    /**
     * 显示选择视图
     */
    private void getConditionView(final TextView textView, final List<String> optionList, final List<?> optionEntities) {
        // The optionList and optionEntities parameters hide the fields of the same name. Callers
        // pass lists where index i in one matches index i in the other. An empty list shows a
        // toast and no picker.
        if (optionList.isEmpty()) {
            ToastUtils.showLongSafe("暂无数据");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected index into both lists; only one level is set through
                // setPicker, so option2 and options3 go unused.
                if (optionList != null && optionList.size() != 0) {
                    //返回的分别是三个级别的选中位置
                    if (textView.getId() == R.id.create_type_gas_company_tv) {
                        gasCompanyId = ((Entity) optionEntities.get(options1)).getId();
                        getGasSecCompany(gasCompanyId, false);
                    }
                    if (textView.getId() == R.id.sub_departments_tv) {
                        setTextValue(R.id.sub_manage_departments, "请选择");
                        setTextTagValue(R.id.sub_manage_departments, "");
                    }
                    if (textView.getId() == R.id.meter_no_tv) {
                        setTextValue(R.id.create_archives_et_meter_no, "" + optionList.get(options1));
                    }
                    if (textView.getId() == R.id.meter_type_select_tv) {
                        setTextValue(R.id.tv_meter_description, "" + optionList.get(options1));
                    }
                    if (textView.getId() == R.id.device_type_select_tv) {
                        setTextValue(R.id.tv_device_description, "" + optionList.get(options1));
                    }

                    // The text shows the name, and the tag keeps the entity id that validation and
                    // submission read.
                    textView.setText("" + optionList.get(options1));
                    textView.setTag(((Entity) optionEntities.get(options1)).getId());
                }
            }
        })
                .build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Opens a date-only picker starting at the current day; the tag stores epoch milliseconds as a
     * string, the same form initView uses for its defaults.
     */
    private void getTimeView(TextView tv) {
        KeyboardUtils.hideSoftInput(this);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText("" + AppCons.getDateToString(date.getTime()));
                tv.setTag(date.getTime() + "");
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.create_type_gas_company://供气公司
                if (gasCompanyEntity != null) {
                    optionList.clear();//先清空供气公司数据源
                    // The picker works directly on the fetched company list, so the indexes match
                    // the names built in the loop.
                    optionEntities = gasCompanyEntity.getResult();
                    for (int i = 0; i < optionEntities.size(); i++) {
                        optionList.add(optionEntities.get(i).getName());
                    }
                    getConditionView((TextView) F(R.id.create_type_gas_company_tv), optionList, optionEntities);
                } else {
                    ToastUtils.showLongSafe("字典接口未请求回来");
                }
                break;
            case R.id.sub_departments://分公司
                // The list starts empty, so before departments load the picker falls into
                // getConditionView's empty-list toast.
                if (subCompanyAndManageSection != null) {
                    optionList.clear();
                    List<TypeEntity> engineer = new ArrayList<>();
                    for (int i = 0; i < subCompanyAndManageSection.size(); i++) {
                        engineer.add(subCompanyAndManageSection.get(i).getSub());
                        optionList.add(engineer.get(i).getName());
                    }
                    getConditionView((TextView) F(R.id.sub_departments_tv), optionList, engineer);
                } else {
                    ToastUtils.showLongSafe("字典接口未请求回来");
                }
                break;
            case R.id.sub_manage_departments_rl://管理站
                optionList.clear();
                // Stations come from the sub-company whose id equals the sub-company tag, and only
                // the first match is used. With no tag or no match, engineerL stays empty and no
                // picker opens.
                String managerId = EmptyUtils.isNotEmpty(F(R.id.sub_departments_tv).getTag()) ? F(R.id.sub_departments_tv).getTag().toString() : "";
                List<TypeEntity> engineerL = new ArrayList<>();
                for (int i = 0; i < subCompanyAndManageSection.size(); i++) {
                    if (EmptyUtils.isNotEmpty(managerId) && subCompanyAndManageSection.get(i).getSub().getId().equals(managerId)) {
                        engineerL = subCompanyAndManageSection.get(i).getManagements();
                        for (int j = 0; j < engineerL.size(); j++) {
                            optionList.add(engineerL.get(j).getName());
                        }
                        break;
                    }
                }
                getConditionView((TextView) F(R.id.sub_manage_departments), optionList, engineerL);
                break;
            case R.id.meter_no_tv://表编号下拉
                // The meter number choices are the ids from getMeterNo, each wrapped as a
                // TypeEntity with the same value for name and id.
                optionList.clear();
                optionEntities = new ArrayList<>();
                for (int i = 0; i < meterNoList.size(); i++) {
                    optionList.add(meterNoList.get(i));
                    optionEntities.add(new TypeEntity(meterNoList.get(i), meterNoList.get(i)));
                }
                getConditionView((TextView) F(R.id.meter_no_tv), optionList, optionEntities);
                break;
            case R.id.meter_type_select_rl://表型号
                optionList.clear();
                // Dictionary pickers read the copy cached under the key their loader saved, so
                // they list the data from the last successful load.
                optionEntities = AppCons.getDictByName(meterTypeSPDictKey);
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.meter_type_select_tv), optionList, optionEntities);
                break;
            case R.id.provider_type_select_rl://供应商型号
                optionList.clear();
                optionEntities = AppCons.getDictByName("providerTypeDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.provider_type_select_tv), optionList, optionEntities);
                break;
            case R.id.commstatus_select_rl://通讯状态
                optionList.clear();
                optionEntities = AppCons.getDictByName("Commstatus");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.commstatus_type_select_tv), optionList, optionEntities);
                break;
            case R.id.gudingstatus_select_rl://固定状态
                optionList.clear();
                optionEntities = AppCons.getDictByName("gudingStauts");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.gudingstatus_type_select_tv), optionList, optionEntities);
                break;
            case R.id.runstatus_select_rl://运行状态
                optionList.clear();
                optionEntities = AppCons.getDictByName("runStauts");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.runstatus_type_select_tv), optionList, optionEntities);
                break;
            case R.id.addDevice_type_select_rl://加装设备类型
                optionList.clear();
                optionEntities = AppCons.getDictByName("addDeviceTypeDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.device_type_select_tv), optionList, optionEntities);
                break;
            // Submission runs initParam's validation and the photo count checks before posting.
            case R.id.manager_crate_archive_btn_tv:
                createArchivmentRequest();
                break;
            case R.id.manager_install_date_rl://安装日期
                getTimeView((TextView) F(R.id.manager_install_date_tv));
                break;
            case R.id.tv_refresh_gps://刷新定位
                getLocation();
                break;
            case R.id.create_tz_tv://创建台账
                createTZ();
                break;
            case R.id.manager_read_date_rl://记读表时间
                getTimeView((TextView) F(R.id.manager_read_date_tv));
                break;
            case R.id.manager_implement_date_rl://开工时间
                getTimeView((TextView) F(R.id.manager_implement_date_tv));
                break;
            // Both reading buttons run the same request, which fills the after-install reading and
            // the install voltage.
            case R.id.tv_cao_before://安装前读数
                getVoltageRequest();
                break;
            case R.id.tv_cao_after://安装后读数
                getVoltageRequest();
                break;

        }
    }

    //百度定位
    private void getLocation() {//开始定位
        // The listener is created on first use and reused by later refreshes.
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        LocationUtils.getDefault(ManagerCreateArchivesActivity2.this, myLocationListener).start();
    }

    /**
     * Location callback that turns one location result into the install address text and the
     * coordinate tag that initParam requires.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Records the address and a "longitude,latitude" string in AppCons, such as
            // "120.5,30.2". When LocationUtils.isFix rejects the result, LATLON is cleared, so the
            // tag below becomes empty and initParam refuses to submit.
            AppCons.LOCATION_NAME = location.getAddrStr();
            AppCons.LATLON = location.getLongitude() + "," + location.getLatitude();
            if (LocationUtils.isFix(location)) {
                AppCons.LATLON = location.getLongitude() + "," + location.getLatitude();
                ToastUtils.showLongSafe("定位成功");
            } else {
                AppCons.LATLON = "";
                ToastUtils.showLongSafe("定位失败");
            }
            // The address goes into both the coordinate label and the install address field, while
            // the tag carries the coordinate string.
            implementAddress.setText(AppCons.LOCATION_NAME);
            setTextValue(R.id.manager_implement_address_tv, AppCons.LOCATION_NAME);
            if (EmptyUtils.isNotEmpty(AppCons.LATLON)) implementAddress.setTag(AppCons.LATLON);
            else implementAddress.setTag("");
            // Stops the client after the first callback, so each refresh tap yields one reading.
            if (EmptyUtils.isNotEmpty(LocationUtils.mLocationClient))
                LocationUtils.mLocationClient.stop();
        }
    }

    /**
     * Creates a ledger entry for the typed device after checking the required fields for its type.
     * On success, the response's "flowmeterId" and "dtuId" go into mBean through setIdByType. A
     * missing key or a failed reply resets them to "".
     */
    public void createTZ() {
        //创建台帐
        if ("0".equals(type)) {//流量计
            if (checkIsNull(getTextValue(R.id.create_archives_et_meter_no),
                    F(R.id.meter_type_select_tv).getTag(),
                    F(R.id.manager_install_date_tv).getTag(),
                    getTextValue(R.id.create_archives_et_device_no),
                    F(R.id.sub_manage_departments).getTag(),
                    F(R.id.device_type_select_tv).getTag()
            )) {
                ToastUtils.showLongSafe("流量计编号,流量计型号,加装设备编号,加装设备型号,管理站,安装日期不能为空");
                return;
            }
            createTZEntity.setFlowmeterNo(getTextValue(R.id.create_archives_et_meter_no));//气表编号
            createTZEntity.setFlowmeterTypeId(F(R.id.meter_type_select_tv).getTag().toString());//气表型号id
            createTZEntity.setFlowmeterDes(getTextValue(R.id.tv_meter_description));
            createTZEntity.setDtuDes(getTextValue(R.id.tv_device_description));
            createTZEntity.setDtuNo(getTextValue(R.id.create_archives_et_device_no));
            createTZEntity.setDtuTypeId(F(R.id.device_type_select_tv).getTag().toString());
            createTZEntity.setGasuserNo(getTextValue(R.id.create_archives_et_gas_user_number));
            // DeptNo takes the management station id, not the sub-company id.
            createTZEntity.setDeptNo(F(R.id.sub_manage_departments).getTag().toString());
            createTZEntity.setInstallDate(F(R.id.manager_install_date_tv).getTag().toString());
        } else if ("1".equals(type)) {//bk表
            if (checkIsNull(getTextValue(R.id.create_archives_et_meter_no),
                    F(R.id.meter_type_select_tv).getTag(),
                    F(R.id.sub_manage_departments).getTag(),
                    getTextValue(R.id.create_archives_et_device_no),
                    F(R.id.device_type_select_tv).getTag()
            )) {
                ToastUtils.showLongSafe("bk表编号,bk表型号,加装设备编号,加装设备型号,管理站不能为空");
                return;
            }
            createTZEntity.setBkmeterNo(getTextValue(R.id.create_archives_et_meter_no));
            createTZEntity.setBkmeterTypeId(F(R.id.meter_type_select_tv).getTag().toString());
            createTZEntity.setBkmeterDes(getTextValue(R.id.tv_meter_description));
            createTZEntity.setGasuserNo(getTextValue(R.id.create_archives_et_gas_user_number));
            createTZEntity.setDeptNo(F(R.id.sub_manage_departments).getTag().toString());
            createTZEntity.setDtuNo(getTextValue(R.id.create_archives_et_device_no));
            createTZEntity.setDtuTypeId(F(R.id.device_type_select_tv).getTag().toString());
        } else if ("3".equals(type)) {//压力检测仪
            // The pressure ledger also requires the gas user number, unlike types "0" and "1".
            if (checkIsNull(getTextValue(R.id.create_archives_et_gas_user_number),
                    getTextValue(R.id.create_archives_et_meter_no),
                    F(R.id.meter_type_select_tv).getTag(),
                    F(R.id.sub_manage_departments).getTag()
            )) {
                ToastUtils.showLongSafe("用户编号,管理站,压力监测仪编号,压力监测仪型号，安装日期不能为空");
                return;
            }
            createTZEntity.setPressuremeterNo(getTextValue(R.id.create_archives_et_meter_no));
            createTZEntity.setGasuserNo(getTextValue(R.id.create_archives_et_gas_user_number));
            createTZEntity.setDeptNo(F(R.id.sub_manage_departments).getTag().toString());
            createTZEntity.setPressuremeterTypeId(F(R.id.meter_type_select_tv).getTag().toString());
            createTZEntity.setPressuremeterDes(getTextValue(R.id.tv_meter_description));
        }
        showProgressDialogNew();
        // Uses NohttpStringRequest, the same request class getMeterNo uses, posting createTZEntity
        // as the body.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101" + createTZMethod, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken()).post(createTZEntity, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                BaseParser2 parser = new BaseParser2(response);
                if (parser.body.isSuccess()) {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        // getString throws JSONException when a key is missing, which lands in the
                        // catch that clears both ids.
                        String flowId = jsonObject.getString("flowmeterId");
                        String dtuId = jsonObject.getString("dtuId");
                        setIdByType(flowId, dtuId);
                    } catch (JSONException e) {
                        setIdByType("", "");
                        e.printStackTrace();
                    }

                } else {
                    if (parser.body != null) {
                        setIdByType("", "");
                        ToastUtils.showLongSafe(parser.body.getMessage());
                    } else {
                        setIdByType("", "");
                        ToastUtils.showLongSafe("请求异常");
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                ToastUtils.showLongSafe("请求异常");
            }
        });
    }

    /**
     * Only type "0" stores the returned ids in mBean; for "1" and "3" the bean's ids are left as
     * they were.
     */
    private void setIdByType(String flowId, String dtuid) {
        if ("0".equals(type)) {//流量计
            mBean.setFlowmeterId(flowId);
            mBean.setDtuId(dtuid);
        } else if ("1".equals(type)) {//bk表
        } else if ("3".equals(type)) {//压力检测仪
        }
    }

    /**
     * Returns "" when EmptyUtils judges the tag empty, otherwise tag.toString(); initParam uses it
     * for optional ids.
     */
    private String tagIsNull(Object tag) {
        if (EmptyUtils.isEmpty(tag)) return "";
        else return tag.toString();
    }

    /**
     * Returns true as soon as any argument is empty as EmptyUtils.isEmpty judges it; callers mix
     * text values and view tags in one call.
     */
    private boolean checkIsNull(Object... strings) {
        for (int i = 0; i < strings.length; i++) {
            if (EmptyUtils.isEmpty(strings[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops the static client reference in LocationUtils when this screen is destroyed;
        // MyLocationListener checks that reference before stopping it.
        LocationUtils.mLocationClient = null;
        super.onDestroy();
    }

    /**
     * 根据用户号获取表编号信息
     */
    private void getMeterNo(String gasUserNo) {
        // Empty input is ignored, for example after the field is cleared, so meterNoList keeps the
        // previous ids.
        if (EmptyUtils.isEmpty(gasUserNo)) return;
        GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
        bean.getSearchForm().setGasUserNumber(gasUserNo);
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101" + meterNoMethod, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<BIAOJUResponse> parser = new BaseParser2<>(response, BIAOJUResponse.class);
                        if (parser.body != null && parser.body.isSuccess()) {
                            if (parser.info.getDataList() != null && parser.info.getDataList().size() > 0) {
                                // The list is cleared only when the reply has entries, so an empty
                                // reply leaves earlier ids in place. The first id fills both the
                                // dropdown label and the editable meter number field.
                                meterNoList.clear();
                                for (int i = 0; i < parser.info.getDataList().size(); i++) {
                                    meterNoList.add(((BIAOJUEntity) parser.info.getDataList().get(i)).getEqId());
                                }
                                setTextValue(R.id.meter_no_tv, meterNoList.get(0));//气表编号
                                setTextValue(R.id.create_archives_et_meter_no, meterNoList.get(0));//表编号
                            }
                        }
                        PLog.i(response);
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        PLog.i(response);
                    }
                });
    }


}
