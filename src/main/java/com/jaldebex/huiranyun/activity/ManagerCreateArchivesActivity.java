/*
 * Collects the data for one implementation archive of a DTU install and posts it as a single
 * request bean. initView pre-fills each dictionary picker from whatever AppCons already holds, and
 * initData then fires the dictionary, template and user requests whose callbacks refresh those
 * fields. Every picker-backed view keeps the display name as its text and the id as its tag;
 * initParam later copies typed text and tags into mBean. Three image grids are backed by
 * beforeImgList, afterImgList and sceneImgList, and each picked image is uploaded before its url
 * is appended. Company choices run first-level, then second-level, then station, and each choice
 * clears the ones below it.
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
import com.jaldebex.huiranyun.entity.CAOBIAOsearchBean;
import com.jaldebex.huiranyun.entity.CreateArchivementRequestBean;
import com.jaldebex.huiranyun.entity.Entity;
import com.jaldebex.huiranyun.entity.GetAddressResponseEntity;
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

public class ManagerCreateArchivesActivity extends BaseActivity{

    /**
     * Reused for every submit attempt; initParam overwrites each field it sets before the post, so
     * nothing from an earlier attempt survives in those fields.
     */
    private CreateArchivementRequestBean mBean = new CreateArchivementRequestBean();

    /**
     * The grids map to image lists through the movePath codes set in initRc: picRc1 is 0
     * (beforeImgList, cap 2), picRc3 is 1 (afterImgList, cap 2) and picRc2 is 2 (sceneImgList, cap
     * 3). uploadimg and deletePic use the same codes.
     */
    private RecyclerView picRc1, picRc2, picRc3;
    /**
     * Scratch lists rebuilt on each dictionary picker click. Index i of optionList is the name of
     * optionEntities.get(i), so the index the picker reports selects the id.
     */
    private List<String> optionList = new ArrayList<>();
    private List<TypeEntity> optionEntities = new ArrayList<TypeEntity>();
    /**
     * Uploaded image urls in upload order. Index i matches adapter item i of the same grid,
     * because uploads append and the empty add slot is always kept last.
     */
    private List<String> beforeImgList = new ArrayList<>();
    private List<String> afterImgList = new ArrayList<>();
    private List<String> sceneImgList = new ArrayList<>();
    /**
     * Replaced rather than mutated by every getGasUserInfo response; the device-number picker
     * shows its entries.
     */
    private List<String> meterNoList = new ArrayList<>();//用户仪表列表
    private OptionsPickerView pvOptions;
    private TimePickerView pvTime;
    private TextView implementAddress;
    /**
     * An empty string means no choice yet; processClick checks these to block the downstream
     * pickers until the upper level has been chosen.
     */
    String level1CompanyId = "";//一级燃气公司id
    String level2CompanyId = "";//二级燃气公司id
    String managementId = "";//管理站id
    /**
     * Created once on the first location click and reused for later clicks.
     */
    private MyLocationListener myLocationListener;
    /**
     * Passed unchanged as the "type" extra to both company chooser activities; nothing in this
     * class changes it.
     */
    private String  type="0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_archives_activity_layout);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_archives_title), this);
        titleViewContraller.setCenterTvText("创建实施档案");
        picRc1 = (RecyclerView) F(R.id.create_archives_img_select_rc1);
        picRc2 = (RecyclerView) F(R.id.create_archives_img_select_rc2);
        picRc3 = (RecyclerView) F(R.id.create_archives_img_select_rc3);
        // The lists are still empty here, so each grid starts with exactly one empty add slot. Its
        // cap (2, 2, 3) decides how many slots fun allows later.
        initRc(picRc1, beforeImgList, 2);
        initRc(picRc3, afterImgList, 2);
        initRc(picRc2, sceneImgList, 3);

        // initParam sends this field as the checker; getPersonRealName sets it again once initData
        // runs.
        setTextValue(2131231095, AppCons.getUser().getUserName());
        ((EditText) F(2131231133)).addTextChangedListener(userNumberWatch);
        implementAddress = (TextView) F(R.id.create_tv_implement_address);
        C(F(R.id.manager_crate_archive_btn_tv));
        C(F(2131231357));
        C(F(R.id.ll_company));
        C(F(2131231372));
        C(F(R.id.ll_factory));
        C(F(R.id.ll_add_device_factory));//设备厂家
        C(F(2131231321));//修改设备型号
        C(F(2131231380));//运营商
        C(F(R.id.ll_dtu_meter_info));//管理表信息
        C(F(2131231392));//通讯状态
        C(F(2131231360));//固定状态
        C(F(2131231389));//运行状态
        C(F(2131231361));//经纬度
        C(F(2131231331));//校表时间
        C(F(2131231363));//实施时间
        C(F(R.id.ll_device_number));//仪表对应燃气用户
        C(F(2131232028));
        C(F(2131232027));
        // Each dictionary picker field gets the first cached entry, the name as text and the id as
        // tag; initParam sends the tag. An empty or missing dictionary leaves both blank until the
        // matching request in getDicts succeeds.
        setTextValue(R.id.tv_factory_id,getFirstOption("proFactoryDict")[0]);
        setTextTagValue(R.id.tv_factory_id,getFirstOption("proFactoryDict")[1]);
        setTextValue(2131231924,getFirstOption("jzsbxhDict")[0]);
        setTextTagValue(2131231924,getFirstOption("jzsbxhDict")[1]);
        setTextValue(R.id.tv_add_device_factory,getFirstOption("jzsbcjDict")[0]);
        setTextTagValue(R.id.tv_add_device_factory,getFirstOption("jzsbcjDict")[1]);
        setTextValue(2131232073,getFirstOption("operatorDict")[0]);
        setTextTagValue(2131232073,getFirstOption("operatorDict")[1]);
        setTextValue(R.id.tv_dtu_meter_info,getFirstOption("glbxxDict")[0]);
        setTextTagValue(R.id.tv_dtu_meter_info,getFirstOption("glbxxDict")[1]);
        setTextValue(2131232094,getFirstOption("Commstatus")[0]);
        setTextTagValue(2131232094,getFirstOption("Commstatus")[1]);
        setTextValue(2131232038,getFirstOption("gudingStauts")[0]);
        setTextTagValue(2131232038,getFirstOption("gudingStauts")[1]);
        setTextValue(2131232084,getFirstOption("runStauts")[0]);
        setTextTagValue(2131232084,getFirstOption("runStauts")[1]);
        // Both date fields start at today's date in the AppCons format. The first is sent as the
        // check date and the second as the implement date, which checkParam requires.
        setTextValue(2131231942,AppCons.getDateToString(System.currentTimeMillis()));
        setTextValue(2131232040,AppCons.getDateToString(System.currentTimeMillis()));
    }

    /**
     * Returns {name, id} of the first entry of the named dictionary. It returns {"", ""} when the
     * dictionary is null or empty, or when the lookup or cast throws. Callers call it twice per
     * field, once for each array slot.
     */
    private String [] getFirstOption(String types){
        try {
            List<?> all = AppCons.getDictByName(types);
            if(all == null || all.size() == 0){
                return new String[]{"",""};
            }else{
                return new String[]{((TypeEntity) all.get(0)).getName(),((TypeEntity) all.get(0)).getId()};
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new String[]{"",""};
    }

    @Override
    protected void initData() {
        // The three calls are independent async requests, and each fills its own fields when it
        // answers.
        getDicts();
        getImplementSampleRequest();
        getPersonRealName();
    }

    private void getPersonRealName(){
        // initParam sends the user id from this field as the implementer and the user name from
        // the next one as the checker; checkParam requires the implementer value.
        setTextValue(2131231110, AppCons.getUser().getUserId());
        setTextValue(2131231095, AppCons.getUser().getUserName());
    }

    private void getDicts() {
        // Eight dictionary requests run in parallel. Each successful one re-caches its list under
        // a fixed name and resets its picker field to the new first entry. The pickers in
        // processClick read only that cache, so opening one before its response arrives shows
        // whatever was cached before.
        requestDictProFactory();
        requestDictModifyEqFactory();
        requestDictModifyEqType();
        requestDictOperator();
        requestDictManagerMeterInfo();
        getCommstatus();
        getGudingStauts();
        getRunStauts();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            // The second-level chooser is filtered by the first-level company id, so it is refused
            // until request code 1 has returned a company.
            case R.id.ll_company:
                //二级燃气公司
                if (TextUtils.isEmpty(level1CompanyId)) {
                    ToastUtils.showShort("请先选择燃气公司");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, ChooseSubCompanyActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("equalGasCompanyId", level1CompanyId);
                intent.putExtra("isForResult", true);
                // The result comes back to onActivityResult under request code 2, which also
                // supplies the managements list that the station picker needs.
                startActivityForResult(intent,2);
                break;
            case R.id.ll_add_device_factory:
                //设备厂家
                optionList.clear();
                // optionEntities is pointed at the cached dictionary itself, and names are copied
                // in the same order so the picker index maps straight to an entity id.
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("jzsbcjDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_add_device_factory),optionList,optionEntities);
                break;
            case R.id.ll_factory:
                //生产厂家
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("proFactoryDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_factory_id),optionList,optionEntities);
                break;
            case R.id.ll_dtu_meter_info:
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("glbxxDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(R.id.tv_dtu_meter_info),optionList,optionEntities);
                break;
            // Same pattern for the field that initParam sends as the install equipment type id.
            case 2131231321:
                //修改设备型号
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("jzsbxhDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(2131231924), optionList,optionEntities);
                break;

            // The station picker needs both a second-level company and the managements list that
            // came with it; an empty list gets a toast instead of an empty picker.
            case 2131231372:
                //管理站
                if (TextUtils.isEmpty(level2CompanyId)){
                    ToastUtils.showShort("请先选择燃气公司");
                    return;
                }
                if (managements == null || managements.size() == 0){
                    ToastUtils.showShort("当前燃气公司没有管理站");
                    return;
                }
                List<String> managementName = new ArrayList<>();
                for (TypeEntity typeEntity : managements){
                    managementName.add(typeEntity.getName());
                }
                // The chosen station id goes into both managementId and the view tag. initParam
                // reads only the tag, so both must be set together.
                OptionsPickerView view1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        managementId = managements.get(options1).getId();
                        F(2131232058).setTag(managementId);
                        TextView tv = (TextView) F(2131232058);
                        tv.setText(managements.get(options1).getName());
                    }
                }).build();
                view1.setPicker(managementName);
                view1.show();
                break;
            // The first-level company chooser; its result arrives under request code 1 and resets
            // the second level and the station.
            case 2131231357:
                Intent intent1 = new Intent();
                intent1.setClass(this, ChooseGasCompanyActivity.class);
                intent1.putExtra("type", type);
                intent1.putExtra("isForResult", true);
                startActivityForResult(intent1,1);
                break;
            // Mobile operator picker, filled from the "operatorDict" cache.
            case 2131231380:
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("operatorDict");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(2131232073), optionList,optionEntities);
                break;
            // Communication status picker, filled from the "Commstatus" cache.
            case 2131231392:
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("Commstatus");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(2131232094),optionList,optionEntities);
                break;
            case 2131231360:
                //固定状态
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("gudingStauts");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(2131232038), optionList,optionEntities);
                break;

            case 2131231389:
                //运行状态
                optionList.clear();
                optionEntities = (List<TypeEntity>) AppCons.getDictByName("runStauts");
                for (int i = 0; i < optionEntities.size(); i++) {
                    optionList.add(optionEntities.get(i).getName());
                }
                getConditionView((TextView) F(2131232084), optionList,optionEntities);
                break;
            // Starts a location request; MyLocationListener writes the address text and the
            // coordinate tag that checkParam requires.
            case 2131231361:
                //获取经纬度
                getLocation();
                break;
            // Date picker for the field sent as the check date.
            case 2131231331:
                getTimeView((TextView) F(2131231942));

                break;
            // Date picker for the field sent as the implement date.
            case 2131231363:
                getTimeView((TextView) F(2131232040));

                break;
            // Uses the overload that sets text only, because initParam reads the device number
            // from the text, not from a tag.
            case R.id.ll_device_number:
                getConditionView((TextView) F(R.id.tv_device_number),meterNoList);
                break;
            case R.id.manager_crate_archive_btn_tv:
                createArchivmentRequest();
                break;

            // Both views run the same lookup, which fills the voltage and after-reading fields
            // from the latest collected record for the DTU number.
            case 2131232028:
                getVoltageRequest();
                break;
            case 2131232027:
                getVoltageRequest();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled chooser leaves every company field as
        // it was.
        if (resultCode==RESULT_OK){
            // A new first-level company empties the second level and the station in text, tag and
            // field, since those belonged to the previous company.
            if (requestCode==1){//一级分公司
                TypeEntity typeEntity = (TypeEntity) data.getSerializableExtra("data");
                level1CompanyId = typeEntity.getId();
                F(2131232024).setTag(level1CompanyId);
                TextView tv = (TextView) F(2131232024);
                tv.setText(typeEntity.getName());
                level2CompanyId = "";
                F(R.id.tv_company).setTag(level2CompanyId);
                TextView tv_company = (TextView) F(R.id.tv_company);
                tv_company.setText("");
                managementId = "";
                F(2131232058).setTag("");
                TextView tv2 = (TextView) F(2131232058);
                tv2.setText(managementId);
            }else if (requestCode==2){//二级分公司
                TypeEntity typeEntity = (TypeEntity)data.getSerializableExtra("data");
                level2CompanyId = typeEntity.getId();
                F(R.id.tv_company).setTag(level2CompanyId);
                TextView tv = (TextView) F(R.id.tv_company);
                tv.setText(typeEntity.getName());
                managements = typeEntity.managements;
                managementId = "";
                F(2131232058).setTag(managementId);
                TextView tv2 = (TextView) F(2131232058);
                tv2.setText(managementId);
            }else if (requestCode==3){//管理站

                TypeEntity typeEntity = (TypeEntity)data.getSerializableExtra("data");
                managementId = typeEntity.getId();
                F(2131232058).setTag(level2CompanyId);
                TextView tv = (TextView) F(2131232058);
                tv.setText(typeEntity.getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the file as the multipart part "img" with the user token header. On success it reads
     * the top-level "url" from the response and appends it to the list picked by i (0 before, 1
     * after, 2 scene). fun then resizes the grid and the item at position is filled with the url.
     */
    public void uploadimg(File file, final View view, BaseQuickAdapter adapter, int position, int i) {
        showProgressDialogNew();
        String path = "http://iot-platform.example:3101/platform-service/file-upload/img/post";
        NohttpStringRequestNew newStringRequestNew = new NohttpStringRequestNew(path, RequestMethod.POST);
        newStringRequestNew
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addFromParamsfile("img",file)
                .postfile(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 baseParser2 = new BaseParser2(response);
                        if (baseParser2.body.isSuccess()) {
                            ToastUtils.showLongSafe("图片上传成功");
                            JSONObject jsonObject = JSON.parseObject(response);
                            String url = jsonObject.getString("url");
                            // Example with an empty before grid: the data is [add]. Uploading at
                            // position 0 gives list [u]; fun appends a slot, giving [add, add];
                            // item 0 then becomes the picture, giving [u, add].
                            switch (i) {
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
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        ToastUtils.showLongSafe("图片上传失败");
                    }
                });
    }

    /**
     * Builds one entity per non-empty url, plus one empty add slot while the list is shorter than
     * cap r. The grid always shows three columns, whatever the cap.
     */
    private void initRc(RecyclerView rc, List<String> list, int r) {
        List<ArchivePicEntity> entities = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (!EmptyUtils.isEmpty(list.get(i)))
                entities.add(new ArchivePicEntity(list.get(i), true));
        }
        if (size < r) {
            entities.add(new ArchivePicEntity("", false));
        }
        ArchivePicAdapter picAdapter = new ArchivePicAdapter(entities);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid is found by comparing the clicked child's grandparent with each
                // RecyclerView, which assumes the child sits two levels below it. 999 matches no
                // case in uploadimg or deletePic, so that list stays unchanged.
                int movePath = 999;
                if (view.getParent().getParent() == picRc1) {
                    movePath = 0;
                }
                if (view.getParent().getParent() == picRc2) {
                    movePath = 2;
                }
                if (view.getParent().getParent() == picRc3) {
                    movePath = 1;
                }
                switch (view.getId()) {

                    // The picture cell opens the album for this slot; the delete cell removes this
                    // slot's image.
                    case R.id.pic_1_1:
                        gotoAlbum(view, adapter, position, movePath);
                        break;
                    case R.id.delete_1_1:
                        deletePic(movePath, position, adapter);
                        break;
                }
            }
        });
        rc.setLayoutManager(layoutManager);
        rc.setAdapter(picAdapter);
    }

    /**
     * Single selection with the camera allowed. Only the first returned file is uploaded, and i is
     * passed on as the list selector.
     */
    private void gotoAlbum(View view, BaseQuickAdapter adapter, int position, int i) {
        Album.image(this)
                .singleChoice()
                .requestCode(123)
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, ArrayList<AlbumFile> result) {
                        File file = new File(result.get(0).getPath());
                        uploadimg(file, view, adapter, position,i);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, String result) {
                        ToastUtils.showLongSafe("您取消的图片选择");
                    }
                })
                .start();
    }

    /**
     * Removes the same index from the url list and from the adapter data, which relies on index
     * alignment between them. Example: before [a, b] with data [a, b]; deleting 0 gives [b] and
     * [b]; fun then appends a slot, giving [b, add].
     */
    private void deletePic(int movePath, int position, BaseQuickAdapter adapter) {
        switch (movePath) {
            case 0:
                beforeImgList.remove(position);
                adapter.getData().remove(position);
                fun(beforeImgList, adapter.getData(), 2);
                break;
            case 1:
                afterImgList.remove(position);
                adapter.getData().remove(position);
                fun(afterImgList, adapter.getData(), 2);
                break;
            case 2:
                sceneImgList.remove(position);
                adapter.getData().remove(position);
                fun(sceneImgList, adapter.getData(), 3);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Trims trailing items until the adapter data is no longer than the url list, then appends one
     * add slot if the list is under its cap. Example: list [a], data [a, b], cap 2 gives data [a]
     * and then [a, add].
     */
    private void fun(List<String> list, List<ArchivePicEntity> dataList, int size) {
        while (list.size() < dataList.size()) {
            dataList.remove(dataList.size() - 1);
        }
        if (list.size() < size) {
            dataList.add(new ArchivePicEntity("", false));
        }
    }

    private void createArchivmentRequest() {
        // initParam runs first so the empty strings are stripped from the image lists before their
        // sizes are checked, and so mBean holds the current form values.
        initParam();
        // Exactly two before-install and two after-install images are required; the scene images
        // are not counted.
        if (beforeImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装前环境照！");
            return;
        } else
        if (afterImgList.size() != 2) {
            ToastUtils.showLong("必须提交两张安装后环境照！");
            return;
        }else if (checkParam()) {
            ToastUtils.showLong("用户号、dtu编号、实施地址、设备号、sim号、实施人员、实施日期为必填字段，请检查是否完善！");
        } else {
            NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/manager/implement/dtu-impl-records/post",
                    RequestMethod.POST);
            requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                    .post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
                @Override
                public void callBack(String response) {
                    dismissProgressDialogNew();
                    BaseParser2 baseParser2 = new BaseParser2<>(response);
                    // On success the server message is shown and the activity closes; otherwise
                    // the message is shown and the form stays open for correction.
                    if (baseParser2.body.isSuccess()) {
                        ToastUtils.showLongSafe(baseParser2.body.getMessage());
                        ManagerCreateArchivesActivity.this.finish();
                    } else if (baseParser2.body !=null) {
                        ToastUtils.showLongSafe(baseParser2.body.getMessage());
                    }
                }
            }, new NohttpStringRequestNew.FaileCallBack() {
                 @Override
                 public void callBack(String response) {
                     dismissProgressDialogNew();
                 }
             });
        }
    }

    private void getImplementSampleRequest() {
        // Fetches the implementation template. On success, a non-empty top-level "message" string
        // is written into the field that initParam sends as the implementation text.
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/manager/implement/dtu-implemention-temps/get",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2 baseParser2 = new BaseParser2<>(response);
                        if (baseParser2.body.isSuccess()) {
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (EmptyUtils.isNotEmpty(jsonObject.getString("message")))
                                setTextValue(2131231129, jsonObject.getString("message"));
                        } else if (baseParser2.body !=null) {
                            ToastUtils.showLongSafe(baseParser2.body.getMessage());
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
     * Looks up the gas user by number and fills name, address and meter numbers, with the first
     * meter preselected as the device number. An unsuccessful body clears all of them. A transport
     * failure resets only the meter list and leaves the shown text as it was.
     */
    public void getGasUserInfo(String userNumber){
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/manager/gas-users/get",RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("gasUserNumber",userNumber).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<GetAddressResponseEntity> info = new BaseParser2<GetAddressResponseEntity>(response,GetAddressResponseEntity.class);
                if(info.body.isSuccess()){
                    setTextValue(2131231132, info.info.getGasUserName());
                    setTextValue(2131231090, info.info.getAddress());
                    meterNoList = info.info.getMeterNos();
                    // With an empty meter list the device number is blank, so checkParam blocks
                    // the submit until a number is present.
                    setTextValue(R.id.tv_device_number,meterNoList.isEmpty() ? "" : meterNoList.get(0));
                }else{
                    setTextValue(2131231132, "");
                    setTextValue(2131231090, "");
                    setTextValue(R.id.tv_device_number,"");
                    meterNoList = new ArrayList<>();

                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
               meterNoList = new ArrayList<>();
            }
        });
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher userNumberWatch = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
           getGasUserInfo(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Typed fields are sent as text, and picker fields are sent as their tag through tagIsNull, so
     * a picker whose tag was never set sends "". The coordinate comes from the implementAddress
     * tag, written as "longitude,latitude".
     */
    private void initParam() {
        mBean.setGasUserNumber(getTextValue(2131231133));
        mBean.setGasUserName(getTextValue(2131231132));
        mBean.setAddress(getTextValue(2131231090));
        mBean.setEqNo(getTextValue(R.id.tv_device_number));
        mBean.setDtuNo(getTextValue(R.id.et_dtu_no));
        mBean.setSectionId(tagIsNull(F(R.id.tv_company).getTag()));
        mBean.setManagementId(tagIsNull(F(2131232058).getTag()));

        mBean.setMeterType(getTextValue(R.id.et_switch_type));
        mBean.setProFactoryId((tagIsNull(F(R.id.tv_factory_id).getTag())));
        mBean.setBeforeReading(getTextValue(2131231093));
        mBean.setAfterReading(getTextValue(2131231091));
        mBean.setInsEqTypeId(tagIsNull(F(2131231924).getTag()));
        mBean.setInstallFactoryId(tagIsNull(F(R.id.tv_add_device_factory).getTag()));
        mBean.setSimNo(getTextValue(2131231128));
        mBean.setMobileOperatorId(tagIsNull(F(2131232073).getTag()));
        mBean.setManagedMeterCount(getTextValue(R.id.et_dtu_meter_count));
        mBean.setManagedMeterInfoId(tagIsNull(F(R.id.tv_dtu_meter_info).getTag()));
        mBean.setCommStatusId(tagIsNull(F(2131232094).getTag()));
        mBean.setFixStatusId((tagIsNull(F(2131232038).getTag())));
        mBean.setRunConditionId((tagIsNull(F(2131232084).getTag())));
        mBean.setImplementation(getTextValue(2131231129));
        mBean.setCoordinate(tagIsNull(implementAddress.getTag()));
        mBean.setCheckDate(getTextValue(2131231942));
        mBean.setImplementDate(getTextValue(2131232040));
        mBean.setImplementer(getTextValue(2131231110));
        mBean.setChecker(getTextValue(2131231095));
        mBean.setVoltage(getTextValue(2131231092));

        // Empty url strings are removed before the lists are attached, so only uploaded urls are
        // sent.
        getImgList();
        mBean.setBeforeImg(beforeImgList);
        mBean.setAfterImg(afterImgList);
        mBean.setSceneImg(sceneImgList);
    }

    /**
     * Requests page 1 with a count of 1, filtered by the current DTU number. The first record's
     * voltage and current value go into the voltage field and the field sent as the after reading.
     */
    private void getVoltageRequest() {
        showProgressDialogNew();
        CAOBIAOsearchBean searchBean = new CAOBIAOsearchBean();
        searchBean.getPagination().setPage(1);
        searchBean.getPagination().setCount(1);
        searchBean.setNo(getTextValue(R.id.et_dtu_no));
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/manager/collection/getmeter",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(searchBean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<CAOBIAOResponse> baseParser2 = new BaseParser2<CAOBIAOResponse>(response,CAOBIAOResponse.class);
                        // Fields change only when the body succeeds and at least one record is
                        // returned; otherwise the server message is shown.
                        if (baseParser2.body.isSuccess() && baseParser2.info.getDataList() != null
                                && baseParser2.info.getDataList().size() > 0) {
                            setTextValue(2131231092, baseParser2.info.getDataList().get(0).getVoltage());
                            setTextValue(2131231091, baseParser2.info.getDataList().get(0).getCurrentValue());
                        } else if (baseParser2.body !=null) {
                            ToastUtils.showLongSafe(baseParser2.body.getMessage());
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
     * After a removal, i steps back so the element that shifted into index i is checked too.
     * Example: ["", "", a] removes at 0 twice and keeps a.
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
     * Sets only the text of tv; used for the device-number list, which has no ids.
     */
    private void getConditionView(TextView tv, List<String> optionList) {
        KeyboardUtils.hideSoftInput(this);

        //创建对象
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                // Choosing on the company view resets the station to the placeholder with an empty
                // tag.
                if (tv.getId() == R.id.tv_company) {
                    setTextValue(2131232058, "请选择");
                    setTextTagValue(2131232058, "");
                }
                tv.setText(optionList.get(options1));
            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }


    /**
     * Like the two-argument overload, but it also stores the id of the entity at the same index as
     * the tag. Every element must therefore be an Entity, in the same order as optionList.
     */
    private void getConditionView(TextView tv, List<String> optionList, List<?> optionEntities) {
        KeyboardUtils.hideSoftInput(this);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            //options1: 左边
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (optionList == null || optionList.size() == 0) {
                    return;
                }
                if (tv.getId() == R.id.tv_company) {
                    setTextValue(2131232058, "请选择");
                    setTextTagValue(2131232058, "");
                }
                tv.setText(optionList.get(options1));
                tv.setTag(((Entity) optionEntities.get(options1)).getId());

            }
        }).build();
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Picks year, month and day only, starting from the current date. Either date field that still
     * shows the placeholder "请选择" is filled with the same date before the target field is set.
     */
    private void getTimeView(TextView tv) {
        KeyboardUtils.hideSoftInput(this);

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                if ("请选择".equals(getTextValue(2131232040))) {
                    setTextValue(2131232040, "" + AppCons.getDateToString(date.getTime()));
                }
                if ("请选择".equals(getTextValue(2131231942))) {
                    setTextValue(2131231942, "" + AppCons.getDateToString(date.getTime()));
                }
                tv.setText("" + AppCons.getDateToString(date.getTime()));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Returns "" for a tag that EmptyUtils treats as empty; otherwise it returns its toString().
     * This keeps unset picker tags out of mBean as null.
     */
    private String tagIsNull(Object o) {
        if (EmptyUtils.isEmpty(o)) {
            return "";
        } else {
            return o.toString();
        }
    }

    /**
     * Reuses one listener across clicks and starts a new location request each time.
     */
    private void getLocation() {
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
        LocationUtils.getDefault(this, myLocationListener).start();
    }

    /**
     * Writes the address and "longitude,latitude" into the AppCons globals. When
     * LocationUtils.isFix rejects the result, the coordinates are cleared, so the address text may
     * show while the tag stays "".
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppCons.LOCATION_NAME = location.getAddrStr();
            AppCons.LATLON = location.getLongitude() + "," + location.getLatitude();
            if (LocationUtils.isFix(location)) {
                AppCons.LATLON = location.getLongitude() + "," + location.getLatitude();
                ToastUtils.showLongSafe("定位成功");

            } else {
                AppCons.LATLON = "";
                ToastUtils.showLongSafe("定位失败");
            }
            // The address is always shown, but the tag holds the coordinates only after a good
            // fix. checkParam treats an empty tag as missing, so a failed fix blocks the submit.
            implementAddress.setText(AppCons.LOCATION_NAME);
            if (EmptyUtils.isNotEmpty(AppCons.LATLON)) {
                implementAddress.setTag(AppCons.LATLON);
            } else {
                implementAddress.setTag("");
            }
            // The client stops after the first result, so each location click yields one update.
            if (EmptyUtils.isNotEmpty(LocationUtils.mLocationClient))
                LocationUtils.mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static client before the base class tears down.
        LocationUtils.mLocationClient = null;
        super.onDestroy();
    }

    /**
     * Returns true when any of these is empty: device number, user number, coordinate tag, the
     * field sent as the SIM number, DTU number, implement date, or the field sent as the
     * implementer.
     */
    private boolean checkParam() {
        return (TextUtils.isEmpty(getTextValue(R.id.tv_device_number)) ||
                TextUtils.isEmpty(getTextValue(2131231133)) ||
                EmptyUtils.isEmpty(implementAddress.getTag()) ||
                TextUtils.isEmpty(getTextValue(2131231128)) ||
                TextUtils.isEmpty(getTextValue(R.id.et_dtu_no)) ||
                TextUtils.isEmpty(getTextValue(2131232040)) ||
               TextUtils.isEmpty(getTextValue(2131231110)));
    }

    //管理站列表
    List<TypeEntity> managements;

    /**
     * 生产厂家
     */
    public void requestDictProFactory() {
        // Production factory dictionary. Every dictionary request follows this pattern: cache the
        // result list under a fixed name, then reset the picker to its first entry.
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/dtu-prod-factorys",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // The list is stored as a JSON string, which getFirstOption and
                            // processClick read back through AppCons.getDictByName. Resetting the
                            // field here overwrites any choice made before the response arrived.
                            AppCons.saveDict("proFactoryDict", JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(R.id.tv_factory_id,getFirstOption("proFactoryDict")[0]);
                            setTextTagValue(R.id.tv_factory_id,getFirstOption("proFactoryDict")[1]);

                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // Failures show the raw response text as a toast.
                        ToastUtils.showLongSafe(response);
                    }
                });
    }

    /**
     * 设备厂家
     */
    public void requestDictModifyEqFactory() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/modified-eq-factorys",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {

                            // Cached as "jzsbcjDict", the list behind the device factory picker.
                            AppCons.saveDict("jzsbcjDict", JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(R.id.tv_add_device_factory,getFirstOption("jzsbcjDict")[0]);
                            setTextTagValue(R.id.tv_add_device_factory,getFirstOption("jzsbcjDict")[1]);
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
     * 设备型号
     */
    public void requestDictModifyEqType() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/modified-eq-types",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // Cached as "jzsbxhDict", the list behind the field sent as the
                            // install equipment type id.
                            AppCons.saveDict("jzsbxhDict", JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(2131231924,getFirstOption("jzsbxhDict")[0]);
                            setTextTagValue(2131231924,getFirstOption("jzsbxhDict")[1]);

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
     * 运营商
     */
    private void requestDictOperator() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/mobile-operators",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // Cached as "operatorDict" for the mobile operator picker.
                            AppCons.saveDict("operatorDict",JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(2131232073,getFirstOption("operatorDict")[0]);
                            setTextTagValue(2131232073,getFirstOption("operatorDict")[1]);
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    // Unlike the other dictionary requests, a failure here shows no toast.
                    @Override
                    public void callBack(String response) {

                    }
                });
    }

    /**
     * 管理表信息
     */
    public void requestDictManagerMeterInfo() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/managed-meter-infos",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // Cached as "glbxxDict" for the managed meter info picker.
                            AppCons.saveDict("glbxxDict",JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(R.id.tv_dtu_meter_info,getFirstOption("glbxxDict")[0]);
                            setTextTagValue(R.id.tv_dtu_meter_info,getFirstOption("glbxxDict")[1]);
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
     * 通讯状态
     */

    public void getCommstatus() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/comm-status",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // Cached as "Commstatus" for the communication status picker.
                            AppCons.saveDict("Commstatus",JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(2131232094,getFirstOption("Commstatus")[0]);
                            setTextTagValue(2131232094,getFirstOption("Commstatus")[1]);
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
     * 固定状态
     */
    public void getGudingStauts() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/fix-status",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // Cached as "gudingStauts" for the fix status picker.
                            AppCons.saveDict("gudingStauts",JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(2131232038,getFirstOption("gudingStauts")[0]);
                            setTextTagValue(2131232038,getFirstOption("gudingStauts")[1]);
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
     * 运行状态
     */
    public void getRunStauts() {
        NohttpStringRequestNew requestNew = new NohttpStringRequestNew("http://iot-platform.example:3101/platform-service/datadict/implement/run-status",
                RequestMethod.POST);
        requestNew.addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserTypeResponseBean> userTypeResponseBean = new BaseParser2<>(response,UserTypeResponseBean.class);
                        if(userTypeResponseBean.body.isSuccess()) {
                            // Cached as "runStauts" for the run condition picker.
                            AppCons.saveDict("runStauts",JSON.toJSONString(userTypeResponseBean.info.getResult()));
                            setTextValue(2131232084,getFirstOption("runStauts")[0]);
                            setTextTagValue(2131232084,getFirstOption("runStauts")[1]);
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        ToastUtils.showLongSafe(response);
                    }
                });
    }


}
