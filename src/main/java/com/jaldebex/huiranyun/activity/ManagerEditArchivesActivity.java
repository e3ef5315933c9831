/*
 * Edits an existing implementation archive that arrives in the launching intent. initView copies
 * the archive into the form, with text for display and view tags for ids. initData downloads eight
 * dictionaries into AppCons for the pickers. Clicks open pickers, company choosers, a location
 * lookup and image uploads, each writing back into the form. Photos live in three URL lists that
 * three RecyclerView grids mirror, and fun keeps each pair in step. On submit, initParam reads
 * every view into mRequestBean, the photo counts and checkParam gate the request, and a successful
 * put closes the screen.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOsearchBean;
import com.jaldebex.huiranyun.entity.CreateArchivementRequestBean;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.GetAddressResponseEntity;
import com.jaldebex.huiranyun.entity.ImplementArchivesEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.responseobj.CAOBIAOResponse;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jaldebex.huiranyun.utils.LocationUtils;
import com.obvalin.pangpan.frame.base.BaseActivity;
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

/**
 * 编辑档案
 */
public class ManagerEditArchivesActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Reused for every submit. initParam overwrites every field it sends from the current view
     * state before each post, so a value from an earlier failed attempt is never reused for those
     * fields.
     */
    private CreateArchivementRequestBean mRequestBean = new CreateArchivementRequestBean();

    /**
     * Holds the most recently built date picker; getTimeView replaces it on each tap.
     */
    private TimePickerView pvTime;
    /**
     * Holds the most recently built option picker from either getConditionView overload.
     */
    private OptionsPickerView pvOptions;

    /**
     * The click listener in initRc compares these three grids by identity to decide which photo
     * list a tap belongs to: rc_1 holds before-install photos, rc_2 scene photos and rc_3
     * after-install photos.
     */
    private RecyclerView picRc1;
    private RecyclerView picRc2;
    private RecyclerView picRc3;

    /**
     * URLs of uploaded photos for each category. initView replaces all three with the lists from
     * the incoming entity. Uploads append, deletes remove by grid position, and initParam strips
     * empty entries before sending. The limits used with fun and initRc are 2, 2 and 3.
     */
    private List<String> beforeImgList = new ArrayList<>();
    private List<String> afterImgList = new ArrayList<>();
    private List<String> sceneImgList = new ArrayList<>();

    /**
     * Archive being edited, read from the "entity" extra in initView. Its record id tells the put
     * request which record to change.
     */
    private ImplementArchivesEntity mBean;

    /**
     * Scratch pair for the dictionary pickers. Each dictionary click clears the names and replaces
     * the entities, so index i in optionList is always the name of entity i.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> optionEntities = new ArrayList<>();

    /**
     * Reverse geocoder created in initView with this activity as its listener and released in
     * onDestroy.
     */
    private GeoCoder mSearch = null;

    /**
     * Meter numbers of the gas user currently entered. getGasUserInfo fills it, the device number
     * picker offers it, and it becomes an empty list when a lookup fails.
     */
    private List<String> meterNoList = new ArrayList<>();
    /**
     * Created on the first location request and reused by later ones.
     */
    private MyLocationListener myLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_archives_activity_layout);
    }

    @Override
    protected void processClick(View v) {
        // Clicks arrive here for each view registered through C in initView; any id not listed
        // falls through and does nothing.
        switch (v.getId()) {
            case R.id.manager_edit_archive_btn_tv://编辑档案
                editeArchivmentRequest();
                break;
            // Both voltage rows run the same lookup, keyed by the DTU number.
            case R.id.ll_request_voltage_current://获取电压电流
                getVoltageRequest();
                break;
            case R.id.ll_request_current://电压电流
                getVoltageRequest();
                break;
            case R.id.ll_get_location://获取地址
                getLocation();
                break;
            // The title bar's right text opens the date picker for the check date.
            case R.id.right_toText://滚动日历  检查日期
                getTimeView((TextView) F(R.id.tv_checkTime));
                break;
            // This raw id is the same one registered as clickable in initView; it opens the date
            // picker for the implementation date field.
            case 2131231363://滚动日历  实施日期
                getTimeView((TextView) F(R.id.tv_implementTime));
                break;
            // Needs a first-level company chosen during this visit. level1CompanyId starts empty,
            // so a prefilled record alone does not unlock this chooser. Its result comes back with
            // request code 2.
            case R.id.ll_company: //所属二级分公司
                if (TextUtils.isEmpty(level1CompanyId)) {
                    ToastUtils.showShort("请先选择燃气公司");
                    break;
                }
                Intent intent3 = new Intent();
                intent3.setClass(ManagerEditArchivesActivity.this, ChooseSubCompanyActivity.class);
                intent3.putExtra("type", "0");
                intent3.putExtra("equalGasCompanyId", level1CompanyId);
                intent3.putExtra("isForResult", true);
                startActivityForResult(intent3, 2);
                break;
            // Text-only picker: the meter number needs no id, and initParam reads
            // tv_device_number's text directly.
            case R.id.ll_device_number://选择气表表卡号
                getConditionView((TextView) F(R.id.tv_device_number), meterNoList);
                break;
            // Its result comes back with request code 1, and onActivityResult then also clears the
            // second-level company and the station.
            case R.id.ll_gas_company://所属燃气公司
                Intent intent2 = new Intent();
                intent2.setClass(ManagerEditArchivesActivity.this, ChooseGasCompanyActivity.class);
                intent2.putExtra("type", "0");
                intent2.putExtra("isForResult", true);
                startActivityForResult(intent2, 1);
                break;
            // Station options come from the second-level company returned with request code 2, so
            // both must be present before a picker appears. The chosen id is kept in managementId
            // and also as the view tag, which initParam sends.
            case R.id.ll_success_guaniao_number_station:
                if (TextUtils.isEmpty(level2CompanyId)) {
                    ToastUtils.showShort("请先选择燃气公司");
                    break;
                }
                if (managements == null || managements.size() == 0) {
                    ToastUtils.showShort("当前燃气公司没有管理站");
                    break;
                }
                List<String> sr = new ArrayList<>();
                for (TypeEntity t : managements) {
                    sr.add(t.getName());
                }
                OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(ManagerEditArchivesActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {//条件选中
                        // sr was built from managements in the same order, so the index of the
                        // chosen name also finds its entity.
                        managementId = managements.get(options1).getId();
                        F(R.id.tv_success_guaniao_number_station).setTag(managementId);
                        ((TextView) F(R.id.tv_success_guaniao_number_station)).setText(managements.get(options1).getName());
                    }
                }).build();
                pvNoLinkOptions.setPicker(sr);
                pvNoLinkOptions.show();
                break;
            // The dictionary pickers read lists cached by the requests in getDicts, and the cast
            // expects TypeEntity items under each key. The same steps repeat in each case below,
            // each with its own dictionary key and target view, and the three-argument
            // getConditionView stores the picked id as the tag.
            case R.id.ll_factory://计量装置生产厂家
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("proFactoryDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_factory_id), optionList, optionEntities);
                break;
            case R.id.ll_add_device_factory://加装设备生产厂家
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("jzsbcjDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_add_device_factory), optionList, optionEntities);
                break;
            case R.id.ll_get_add_type://加装设备型号
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("jzsbxhDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_add_type), optionList, optionEntities);
                break;
            case R.id.ll_select_operator://移动运营商
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("operatorDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_operator), optionList, optionEntities);
                break;
            case R.id.ll_dtu_meter_info://管理表信息
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("glbxxDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_dtu_meter_info), optionList, optionEntities);
                break;
            case R.id.ll_comm_status://通讯状态
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("Commstatus");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_comm_status), optionList, optionEntities);
                break;
            case R.id.ll_guding_station://固定状态
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("gudingStauts");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_guding_station), optionList, optionEntities);
                break;
            case R.id.ll_run_status://运行状态
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("runStauts");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_run_status), optionList, optionEntities);
                break;
        }
    }

    /**
     * State for the company chain. Request code 1 sets level1, request code 2 sets level2 and
     * managements, and the station picker sets managementId. Choosing a higher level clears the
     * levels below it.
     */
    String level1CompanyId = "";//所属公司id
    String level2CompanyId = "";//次级公司id
    String managementId = "";
    List<TypeEntity> managements;

    /**
     * Opens the album library in single-choice mode with the camera allowed. A picked file is
     * uploaded and then bound to the grid slot at position with the given photo type; cancelling
     * only shows a toast.
     */
    private void gotoAlbum(View view, BaseQuickAdapter adapter, final int position, final int type) {
        Album.image(this) // 选择图片。
                .singleChoice()
                .requestCode(123)
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        // singleChoice returns one file, so index 0 is the selection.
                        File file = new File(result.get(0).getPath());
                        uploadimg(file, view, adapter, position, type);

                    }
                }).onCancel(new Action<String>() {
            @Override
            public void onAction(int requestCode, String result) {
                ToastUtils.showLongSafe("您取消的图片选择");

            }
        })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled chooser leaves every company field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Both chooser activities return their selection as a Serializable TypeEntity
                // under "data".
                TypeEntity item = (TypeEntity) intent.getSerializableExtra("data");
                level1CompanyId = item.getId();
                F(R.id.tv_company_id).setTag(level1CompanyId);
                ((TextView) F(R.id.tv_company_id)).setText(item.getName());
                // A new gas company invalidates the subsidiary and station picked before it, so
                // their ids, tags and text are blanked.
                level2CompanyId = "";
                F(R.id.tv_company).setTag(level2CompanyId);
                ((TextView) F(R.id.tv_company)).setText("");
                managementId = "";
                F(R.id.tv_success_guaniao_number_station).setTag(managementId);
                ((TextView) F(R.id.tv_success_guaniao_number_station)).setText("");
            } else if (requestCode == 2) {
                TypeEntity item = (TypeEntity) intent.getSerializableExtra("data");
                level2CompanyId = item.getId();
                F(R.id.tv_company).setTag(level2CompanyId);
                ((TextView) F(R.id.tv_company)).setText(item.getName());
                // The station options for this subsidiary arrive inside the returned entity.
                managements = item.managements;
                managementId = "";
                F(R.id.tv_success_guaniao_number_station).setTag(managementId);
                ((TextView) F(R.id.tv_success_guaniao_number_station)).setText("");
            }
        }
        // Passed on last so the base class sees every result after the form has been updated.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Removes the photo at position from both the URL list and the adapter, relying on grid
     * position i matching list index i. fun then appends an empty add-slot while the list is under
     * its limit. Example: before-list [a,b] with grid [a,b]; deleting 0 leaves [b] and grid [b,
     * empty].
     */
    private void deletePic(int type, int position, BaseQuickAdapter adapter) {
        switch (type) {
            case 0: //安装前环境照片
                beforeImgList.remove(position);
                adapter.getData().remove(position);
                fun(beforeImgList, adapter.getData(), 2);
                break;
            case 1: //安装后环境照片
                afterImgList.remove(position);
                adapter.getData().remove(position);
                fun(afterImgList, adapter.getData(), 2);
                break;
            case 2: //现场拍摄照片
                sceneImgList.remove(position);
                adapter.getData().remove(position);
                fun(sceneImgList, adapter.getData(), 3);
                break;
        }
        // The whole grid is redrawn because a slot may have been added as well as removed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reuses one listener. Each start asks for a location, and MyLocationListener handles the
     * answer and stops the client after the first result.
     */
    private void getLocation() {
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        LocationUtils.getDefault(this, myLocationListener).start();
    }

    /**
     * initParam runs first so empty URLs are already gone when the photo counts are checked.
     * Exactly two before-install and two after-install photos are required, while scene photos are
     * optional. checkParam returns true when a required value is missing.
     */
    private void editeArchivmentRequest() {
        initParam();
        if (beforeImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装前环境照！");
            return;
        }
        if (afterImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装后环境照！");
            return;
        }
        if (checkParam()) {
            ToastUtils.showLong("用户号、实施地址、设备号、sim号、实施人员、实施日期、所属公司为必填字段，请检查是否完善！");
            return;
        }
        // The header carries the logged-in user's token from AppCons; every request in this class
        // sends the same header.
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/manager/implement/dtu-impl-records/put", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(mRequestBean, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                // On success the server message is shown and the screen closes. Otherwise only the
                // message is shown and the form stays as it is.
                BaseParser2 bp = new BaseParser2(result);
                if (bp.body.isSuccess()) {
                    ToastUtils.showLongSafe(bp.body.getMessage());
                    finish();
                } else if (bp.body != null) {
                    ToastUtils.showLongSafe(bp.body.getMessage());
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                dismissProgressDialogNew();
            }
        });
    }

    /**
     * Looks up collected meter data for the DTU number in et_dtu_no, asking for page 1 with a page
     * size of one, so at most one row comes back.
     */
    private void getVoltageRequest() {
        showProgressDialogNew();
        CAOBIAOsearchBean s = new CAOBIAOsearchBean();
        s.getPagination().setPage(1);
        s.getPagination().setCount(1);
        s.setNo(getTextValue(R.id.et_dtu_no));
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/manager/collection/getmeter", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(s, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                // The response is parsed into CAOBIAOResponse, and the first data row is read as a
                // CAOBIAOEntity.
                BaseParser2 bp = new BaseParser2(result, CAOBIAOResponse.class);
                if (bp.body.isSuccess() && ((CAOBIAOResponse) bp.info).getDataList() != null && ((CAOBIAOResponse) bp.info).getDataList().size() > 0) {
                    // Voltage goes into et_rreader_no and the current value into et_after_install.
                    // initParam later sends these fields as voltage and after-reading.
                    setTextValue(R.id.et_rreader_no, ((CAOBIAOEntity) ((CAOBIAOResponse) bp.info).getDataList().get(0)).getVoltage());
                    setTextValue(R.id.et_after_install, ((CAOBIAOEntity) ((CAOBIAOResponse) bp.info).getDataList().get(0)).getCurrentValue());
                } else if (bp.body != null) {
                    ToastUtils.showLongSafe(bp.body.getMessage());
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                dismissProgressDialogNew();
            }
        });
    }


    /**
     * Shows a year-month-day picker with hour, minute and second turned off, starting at today.
     * The picked date, formatted by AppCons.getDateToString, becomes tv's text. The keyboard is
     * hidden first so it does not cover the picker.
     */
    private void getTimeView(final TextView tv) {
        KeyboardUtils.hideSoftInput(this);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv.setText("" + AppCons.getDateToString(date.getTime()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("", "", "", "", "", "").build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Text-only picker: sets tv's text to the chosen string and leaves its tag alone. With an
     * empty or null list, a selection does nothing.
     */
    private void getConditionView(final TextView tv, final List<String> optionList) {
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                // Picking into the company view also resets the station to its prompt text and
                // clears its tag id.
                if (tv.getId() == R.id.tv_company) {
                    setTextValue(R.id.tv_success_guaniao_number_station, "请选择");
                    setTextTagValue(R.id.tv_success_guaniao_number_station, "");
                }
                tv.setText((optionList.get(options1)) + "");
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Works like the text-only picker but also stores the id of the matching entity as tv's tag.
     * optionList2 must hold Entity items in the same order as optionList. initParam later reads
     * these tags as ids.
     */
    private void getConditionView(final TextView tv, final List<String> optionList, final List<?> optionList2) {
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                if (tv.getId() == R.id.tv_company) {
                    setTextValue(R.id.tv_success_guaniao_number_station, "请选择");
                    setTextTagValue(R.id.tv_success_guaniao_number_station, "");
                }
                tv.setText((optionList.get(options1)) + "");
                // The tag holds the id that is sent; the text is only for display.
                tv.setTag(((Entity) optionList2.get(options1)).getId());
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Builds the request from the form. Free text comes from view text, and picker choices come
     * from view tags through tagIsNull, so an unpicked dictionary sends "". The coordinate comes
     * from the address view's tag, which geo or the location listener writes.
     */
    private void initParam() {
        //档案id
        mRequestBean.setRecordId(mBean.getRecordId());
        //用户号
        mRequestBean.setGasUserNumber(getTextValue(R.id.et_user_number));
        //用户名称
        mRequestBean.setGasUserName(getTextValue(R.id.tv_user_name));
        //实施地址
        mRequestBean.setAddress(getTextValue(R.id.tv_user_adress));
        //设备id
        mRequestBean.setEqNo(getTextValue(R.id.tv_device_number));
        //所属公司
        mRequestBean.setSectionId(tagIsNull(F(R.id.tv_company).getTag()));
        //管理站Id
        mRequestBean.setManagementId(tagIsNull(F(R.id.tv_success_guaniao_number_station).getTag()));
        //气表型号
        mRequestBean.setMeterType(getTextValue(R.id.et_switch_type));
        //计量装置生产厂家
        mRequestBean.setProFactoryId(tagIsNull(F(R.id.tv_factory_id).getTag()));
        //安装前表读数
        mRequestBean.setBeforeReading(getTextValue(R.id.et_before_install));
        //安装后表读数
        mRequestBean.setAfterReading(getTextValue(R.id.et_after_install));
        //加装设备型号
        mRequestBean.setInsEqTypeId(tagIsNull(F(R.id.tv_add_type).getTag()));
        //加装设备生产厂家
        mRequestBean.setInstallFactoryId(tagIsNull(F(R.id.tv_add_device_factory).getTag()));
        //sim号
        mRequestBean.setSimNo(getTextValue(R.id.et_device_number));
        //移动运营商
        mRequestBean.setMobileOperatorId(tagIsNull(F(R.id.tv_operator).getTag()));
        //管理表数量
        mRequestBean.setManagedMeterCount(getTextValue(R.id.et_dtu_meter_count));
        //管理信息
        mRequestBean.setManagedMeterInfoId(tagIsNull(F(R.id.tv_dtu_meter_info).getTag()));
        //通讯状态
        mRequestBean.setCommStatusId(tagIsNull(F(R.id.tv_comm_status).getTag()));
        //固定状态
        mRequestBean.setFixStatusId(tagIsNull(F(R.id.tv_guding_station).getTag()));
        //运行状态
        mRequestBean.setRunConditionId(tagIsNull(F(R.id.tv_run_status).getTag()));
        // The implementation type is sent as free text; no picker in this screen sets it.
        mRequestBean.setImplementation(getTextValue(R.id.tv_implement_type));
        //坐标地址
        mRequestBean.setCoordinate(tagIsNull(F(R.id.tv_implement_address).getTag()));
        //检查日期
        mRequestBean.setCheckDate(getTextValue(R.id.tv_checkTime));
        //实施日期
        mRequestBean.setImplementDate(getTextValue(R.id.tv_implementTime));
        //实施人
        mRequestBean.setImplementer(getTextValue(R.id.tv_shishiren));
        //检查人
        mRequestBean.setChecker(getTextValue(R.id.tv_jianchaNum));
        //电压
        mRequestBean.setVoltage(getTextValue(R.id.et_rreader_no));
        //DTU
        mRequestBean.setDtuNo(getTextValue(R.id.et_dtu_no));
        //整理图片
        getImgList();
        // The lists are passed after getImgList has removed empty entries from them in place.
        mRequestBean.setBeforeImg(beforeImgList);
        mRequestBean.setAfterImg(afterImgList);
        mRequestBean.setSceneImg(sceneImgList);
    }

    /**
     * Cleans the three photo lists in place; the grids are not rebuilt.
     */
    private void getImgList() {
        clearNullStrInList(beforeImgList);
        clearNullStrInList(afterImgList);
        clearNullStrInList(sceneImgList);
    }

    /**
     * Removes empty entries in place. i steps back after each removal so the element that shifted
     * into slot i is checked too. Example: ["", "", "x"] removes index 0 twice and keeps "x".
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
     * Returns true when a required value is missing: device number, user number, coordinate tag,
     * DTU number, SIM number, implementer or company tag. The coordinate and the company are
     * checked by their tags, so visible text alone does not satisfy them.
     */
    private boolean checkParam() {
        if (TextUtils.isEmpty(getTextValue(R.id.tv_device_number))
                || TextUtils.isEmpty(getTextValue(R.id.et_user_number))
                || EmptyUtils.isEmpty(F(R.id.tv_implement_address).getTag())
                || TextUtils.isEmpty(getTextValue(R.id.et_dtu_no))
                || TextUtils.isEmpty(getTextValue(R.id.et_device_number))
                || (TextUtils.isEmpty(getTextValue(R.id.tv_implementTime)) && "请选择".equals(getTextValue(R.id.tv_implementTime)))
                || TextUtils.isEmpty(getTextValue(R.id.tv_shishiren))
                || EmptyUtils.isEmpty(F(R.id.tv_company).getTag())) {
            return true;
        }
        return false;
    }

    /**
     * Uploads file as the multipart field "img". On success the URL from the top-level "url" key
     * is added to the list picked by type (0 before, 1 after, 2 scene) and written into the tapped
     * slot. Example: before-grid [empty]; the upload adds the URL to the list, fun appends a new
     * empty slot, and slot 0 is then filled, giving [url, empty].
     */
    public void uploadimg(final File file, final View view, final BaseQuickAdapter adapter, final int position, final int type) {//图片上传
        showProgressDialogNew();
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/file-upload/img/post", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.addFromParamsfile("img", file).postfile(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                BaseParser2 bp = new BaseParser2(result);
                if (bp.body.isSuccess()) {
                    ToastUtils.showLongSafe("图片上传成功");
                    // The URL is read from the raw response text, not from the parsed body.
                    String url = JSON.parseObject(result).getString("url");
                    switch (type) {
                        case 0:
                            beforeImgList.add(url);
                            fun(beforeImgList, adapter.getData(), 2);
                            break;
                        case 1:
                            afterImgList.add(url);
                            fun(afterImgList, adapter.getData(), 2);
                            break;
                        case 2:
                            sceneImgList.add(url);
                            fun(sceneImgList, adapter.getData(), 3);
                            break;
                    }
                    ((ArchivePicEntity) adapter.getData().get(position)).setHasPic(true);
                    ((ArchivePicEntity) adapter.getData().get(position)).setUrl(url);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLongSafe("图片上传失败");
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                dismissProgressDialogNew();
                ToastUtils.showLongSafe("图片上传失败");
            }
        });
    }

    /**
     * Keeps a grid in step with its URL list. Trailing grid entries are dropped until the grid is
     * no longer than the list, then one empty add-slot is appended if the list is under maxSize.
     * With list size 2 and maxSize 2, no add-slot remains.
     */
    private void fun(List<String> list, List<ArchivePicEntity> archivePicEntities, int maxSize) {
        while (list.size() < archivePicEntities.size()) {
            archivePicEntities.remove(archivePicEntities.size() - 1);
        }
        if (list.size() < maxSize) {
            archivePicEntities.add(new ArchivePicEntity("", false));
        }
    }

    /**
     * Turns a null or empty tag into "" and any other tag into its string form, so unselected
     * pickers send empty ids.
     */
    private String tagIsNull(Object tag) {
        if (EmptyUtils.isEmpty(tag)) {
            return "";
        } else {
            return tag.toString();
        }
    }

    @Override
    protected void initView() {
        // The launching intent must carry the archive under "entity"; every later step in this
        // method reads from it.
        mBean = (ImplementArchivesEntity) getIntent().getSerializableExtra("entity");
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        titleViewContraller = new TitleViewContraller(F(R.id.title_view), this);
        titleViewContraller.setCenterTvText("编辑档案").setTextColor(R.color.white).setRightClick(this);
        // The photo lists come straight from the entity, so later uploads and deletes act on those
        // lists.
        beforeImgList = mBean.getBeforeImg();
        afterImgList = mBean.getAfterImg();
        sceneImgList = mBean.getSceneImg();
        picRc1 = (RecyclerView) F(R.id.rc_1);
        picRc2 = (RecyclerView) F(R.id.rc_2);
        picRc3 = (RecyclerView) F(R.id.rc_3);
        // rc_3 holds the after-install photos and rc_2 the scene photos, and the type mapping in
        // initRc's click listener follows the same pairing.
        initRc(picRc1, beforeImgList, 2);
        initRc(picRc3, afterImgList, 2);
        initRc(picRc2, sceneImgList, 3);
        // Each view passed to C sends its clicks to processClick.
        C(F(R.id.manager_edit_archive_btn_tv));
        C(F(R.id.ll_company));
        C(F(R.id.ll_success_guaniao_number_station));
        C(F(R.id.ll_factory));
        C(F(R.id.ll_add_device_factory));
        C(F(R.id.ll_get_add_type));
        C(F(R.id.ll_select_operator));
        C(F(R.id.ll_dtu_meter_info));
        C(F(R.id.ll_comm_status));
        C(F(R.id.ll_guding_station));
        C(F(R.id.ll_run_status));
        C(F(R.id.ll_get_location));
        C(F(R.id.right_toText));
        C(F(2131231363));
        C(F(R.id.ll_gas_company));
        C(F(R.id.ll_request_voltage_current));
        C(F(R.id.ll_request_current));
        C(F(R.id.ll_device_number));
        ((EditText) F(R.id.et_user_number)).addTextChangedListener(userNumberWatch);
        setTextValue(R.id.et_user_number, mBean.getGasUserNumber());
        setTextValue(R.id.tv_user_name, mBean.getGasUserName());
        setTextValue(R.id.tv_user_adress, mBean.getAddress());
        setTextValue(R.id.tv_device_number, mBean.getEqNo());
        setTextValue(R.id.tv_company, mBean.getSectionDeptName());
        // The first-level company of a saved record is not known here, so only a placeholder is
        // shown; the second-level id goes into tv_company's tag.
        setTextValue(R.id.tv_company_id, "-");
        setTextTagValue(R.id.tv_company, mBean.getSectionId());
        setTextValue(R.id.tv_success_guaniao_number_station, mBean.getManagementDeptName());
        setTextTagValue(R.id.tv_success_guaniao_number_station, mBean.getManagementId());
        setTextValue(R.id.et_switch_type, mBean.getMeterType());
        // Dictionary fields keep the id in the tag and the description as text, the same way the
        // three-argument getConditionView writes them.
        setTextTagValue(R.id.tv_factory_id, mBean.getProFactoryId());
        setTextValue(R.id.tv_factory_id, mBean.getProdFactoryDes());
        setTextValue(R.id.et_after_install, mBean.getAfterReading());
        setTextValue(R.id.et_before_install, mBean.getBeforeReading());
        setTextValue(R.id.tv_add_type, mBean.getInsEqTypeDes());
        setTextTagValue(R.id.tv_add_type, mBean.getInsEqTypeId());
        setTextValue(R.id.tv_add_device_factory, mBean.getInstallFactoryDes());
        setTextTagValue(R.id.tv_add_device_factory, mBean.getInstallFactoryId());
        setTextValue(R.id.et_device_number, mBean.getSimNo());
        setTextValue(R.id.tv_operator, mBean.getMobileOperatorDes());
        setTextTagValue(R.id.tv_operator, mBean.getMobileOperatorId());
        setTextValue(R.id.et_dtu_meter_count, mBean.getManagedMeterCount());
        setTextValue(R.id.tv_dtu_meter_info, mBean.getManagedMeterInfoDes());
        setTextTagValue(R.id.tv_dtu_meter_info, mBean.getManagedMeterInfoId());
        setTextValue(R.id.tv_comm_status, mBean.getCommStatusDes());
        setTextTagValue(R.id.tv_comm_status, mBean.getCommStatusId());
        setTextValue(R.id.tv_guding_station, mBean.getFixStatusDes());
        setTextTagValue(R.id.tv_guding_station, mBean.getFixStatusId());
        setTextValue(R.id.tv_run_status, mBean.getRunStatusDes());
        setTextTagValue(R.id.tv_run_status, mBean.getRunStatusId());
        setTextValue(R.id.tv_implement_type, mBean.getImplementation());
        // The coordinate string goes into the address tag at once, and the readable address
        // follows asynchronously.
        geo(mBean.getCoordinate());
        setTextValue(R.id.tv_checkTime, mBean.getCheckDate());
        setTextValue(R.id.tv_implementTime, mBean.getImplementDate());
        setTextValue(R.id.tv_shishiren, mBean.getImplementer());
        setTextValue(R.id.tv_jianchaNum, mBean.getChecker());
        setTextValue(R.id.et_rreader_no, mBean.getVoltage());
        setTextValue(R.id.et_dtu_no, mBean.getDtuNo());
    }


    /**
     * Builds the grid for one photo category: one filled item for each non-empty URL, then an
     * empty add-slot if the raw list is shorter than maxSize, shown in three columns. Example:
     * list ["a"] with maxSize 2 gives [a, empty].
     */
    private void initRc(RecyclerView rc, List<String> list, int maxSize) {
        List<ArchivePicEntity> datas;
        datas = new ArrayList<>();
        int listSize = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (!EmptyUtils.isEmpty(list.get(i))) {
                datas.add(new ArchivePicEntity(list.get(i), true));
            }
        }
        if (listSize < maxSize) {
            datas.add(new ArchivePicEntity("", false));
        }
        ArchivePicAdapter archivePicAdapter = new ArchivePicAdapter(datas);
        GridLayoutManager layoutManager = new GridLayoutManager(ManagerEditArchivesActivity.this, 3);
        archivePicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stays 999 when the tap is in none of the three grids. The type comes from the
                // grandparent of the clicked child view, which is expected to be one of the grids.
                int type = 999;
                if (view.getParent().getParent() == picRc1) {
                    type = 0;
                }
                if (view.getParent().getParent() == picRc2) {
                    type = 2;
                }
                if (view.getParent().getParent() == picRc3) {
                    type = 1;
                }
                // Tapping the picture opens the album for that slot, and tapping the delete icon
                // removes it.
                switch (view.getId()) {
                    case R.id.pic_1_1:
                        gotoAlbum(view, adapter, position, type);
                        break;
                    case R.id.delete_1_1:
                        deletePic(type, position, adapter);
                        break;
                }
            }
        });
        rc.setLayoutManager(layoutManager);
        rc.setAdapter(archivePicAdapter);
    }

    /**
     * Expects "x,y" as the location listener writes it, longitude first, so the second part goes
     * into LatLng first as latitude. Empty strings and strings without a comma are ignored and
     * leave the address tag untouched.
     */
    private void geo(String coordinate) {
        if (!EmptyUtils.isEmpty(coordinate)) {
            if (coordinate.contains(",")) {
                setTextTagValue(R.id.tv_implement_address, coordinate);
                F(R.id.tv_implement_address).invalidate();
                String[] arr = coordinate.split(",");
                double log = Double.valueOf(arr[1]);
                double lat = Double.valueOf(arr[0]);
                LatLng l = new LatLng(log, lat);
                // The answer arrives in onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(l)
                        .newVersion(android.R.attr.version));
            }
        }
    }

    /**
     * Starts the dictionary downloads that the pickers read later. A picker opened before its
     * download finishes reads whatever AppCons already holds for that key.
     */
    @Override
    protected void initData() {
        GeoCoder.newInstance();
        getDicts();
    }

    /**
     * The eight requests are sent together in no fixed order, and each one saves only its own key.
     */
    private void getDicts() {
        requestDictProFactory();
        requestDictModifyEqFactory();
        requestDictModifyEqType();
        requestDictOperator();
        requestDictManagerMeterInfo();
        getCommstatus();
        getGudingStauts();
        getRunStauts();
    }

    /**
     * Each dictionary request posts with only the auth header. On success it stores the result
     * list, serialized as JSON, under the key that the matching processClick case reads; on
     * failure it toasts the error text.
     */
    public void requestDictProFactory() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/dtu-prod-factorys", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "proFactoryDict" feeds the meter manufacturer picker.
                    AppCons.saveDict("proFactoryDict", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }

    /**
     * Fetches the gas user by number. Success fills name and address and preselects the first
     * meter number, or blank if there is none. A failed body blanks those fields, while a network
     * failure only empties meterNoList and leaves the shown text.
     */
    public void getGasUserInfo(String gasUserNumber) {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/manager/gas-users/get", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken()).addStringParam("gasUserNumber", gasUserNumber);
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, GetAddressResponseEntity.class);
                if (bp.body.isSuccess()) {
                    setTextValue(R.id.tv_user_name, ((GetAddressResponseEntity) bp.info).getGasUserName());
                    setTextValue(R.id.tv_user_adress, ((GetAddressResponseEntity) bp.info).getAddress());
                    // Replaces the list the device number picker offers.
                    meterNoList = ((GetAddressResponseEntity) bp.info).getMeterNos();
                    setTextValue(R.id.tv_device_number, meterNoList.isEmpty() ? "" : meterNoList.get(0));
                } else {
                    setTextValue(R.id.tv_user_name, "");
                    setTextValue(R.id.tv_user_adress, "");
                    setTextValue(R.id.tv_device_number, "");
                    meterNoList = new ArrayList<>();
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                meterNoList = new ArrayList<>();
            }
        });
    }

    public void requestDictModifyEqFactory() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/modified-eq-factorys", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "jzsbcjDict" feeds the added-device manufacturer picker.
                    AppCons.saveDict("jzsbcjDict", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }

    public void requestDictModifyEqType() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/modified-eq-types", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "jzsbxhDict" feeds the added-device model picker.
                    AppCons.saveDict("jzsbxhDict", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }

    /**
     * Same pattern as the other dictionary requests, but its failure callback is empty, so no
     * toast appears.
     */
    private void requestDictOperator() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/mobile-operators", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "operatorDict" feeds the mobile operator picker.
                    AppCons.saveDict("operatorDict", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
            }
        });
    }

    public void requestDictManagerMeterInfo() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/managed-meter-infos", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "glbxxDict" feeds the managed meter info picker.
                    AppCons.saveDict("glbxxDict", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }


    public void getCommstatus() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/comm-status", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "Commstatus" feeds the communication status picker.
                    AppCons.saveDict("Commstatus", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }

    public void getGudingStauts() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/fix-status", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "gudingStauts" feeds the fix status picker.
                    AppCons.saveDict("gudingStauts", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }

    public void getRunStauts() {
        NohttpStringRequestNew nsRequest = new NohttpStringRequestNew("http://api.example:3101/cqgasiot-hrtbasic-service/datadict/implement/run-status", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken());
        nsRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2 bp = new BaseParser2(result, UserTypeResponseBean.class);
                if (bp.body.isSuccess()) {
                    // "runStauts" feeds the run status picker.
                    AppCons.saveDict("runStauts", JSON.toJSONString(((UserTypeResponseBean) bp.info).getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errMsg) {
                ToastUtils.showLongSafe(errMsg);
            }
        });
    }

    /**
     * Forward geocoding is never started here; only reverse lookups are sent, from geo.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error code only shows a toast, leaving the address text unchanged.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ManagerEditArchivesActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // The readable address becomes the text, while the tag keeps the raw coordinate that
        // initParam sends.
        setTextValue(R.id.tv_implement_address, reverseGeoCodeResult.getAddress());
        F(R.id.tv_implement_address).invalidate();
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder created in initView before the base class tears down.
        mSearch.destroy();
        super.onDestroy();
    }

    /**
     * Starts a user lookup on every change to the user number, so typing sends one request per
     * keystroke, and whichever reply arrives last sets the form.
     */
    private TextWatcher userNumberWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
            getGasUserInfo(str.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Writes the result into the shared AppCons.LOCATION_NAME and AppCons.LATLON, then mirrors
     * them into the address view, with the address as text and the coordinate as tag.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            AppCons.LOCATION_NAME = bdLocation.getAddrStr();
            // Coordinate format is "longitude,latitude", the order geo expects when it splits.
            AppCons.LATLON = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
            if (LocationUtils.isFix(bdLocation)) {
                AppCons.LATLON = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                ToastUtils.showLongSafe("定位成功");
            } else {
                // Without a fix the coordinate is cleared, so the tag becomes "" and checkParam
                // blocks submission until a later fix succeeds.
                AppCons.LATLON = "";
                ToastUtils.showLongSafe("定位失败");
            }
            // The address text is set even when the fix failed.
            setTextValue(R.id.tv_implement_address, AppCons.LOCATION_NAME);
            if (EmptyUtils.isNotEmpty(AppCons.LATLON)) {
                setTextTagValue(R.id.tv_implement_address, AppCons.LATLON);
            } else {
                setTextTagValue(R.id.tv_implement_address, "");
            }
            // Stops the shared client after the first result, so each tap gives a single update.
            if (EmptyUtils.isNotEmpty(LocationUtils.mLocationClient)) {
                LocationUtils.mLocationClient.stop();
            }
        }
    }
}
