/*
 * Shows the device-management menu as a grid whose entries come from BABAUtils for the SBGL level,
 * plus device counts fetched from the server. initView sets the title and the user's area;
 * initData builds the grid and then calls getData, which fills the counts. A no-permission reply
 * sends getData through getTokenReqeust, which logs in again and repeats getData. Tapping a grid
 * entry matches its label text and opens the matching list or monitor screen.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DataAnalysisAdapter;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.entity.ManagerDeviceMangerBean;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jaldebex.huiranyun.utils.BABAUtils;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.MyRouter;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerDeviceMangerActivity extends BaseActivity {
    private DataAnalysisAdapter adapter;
    private List<ImageTextEntity> dataList = new ArrayList<>();
    private int[] picArrRes = new int[]{R.drawable.jizhongqi, R.drawable.dtu, R.drawable.jizhongqi,
            R.drawable.dtu, R.drawable.shebei};
    private GridView gridView;
    private TextView address;
    private TextView jzqTotal;
    private TextView dtuTotal;
    private TextView bjTotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_device_manager_layout);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.manager_device_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("设备管理").setLeftTvText("").setTextColor(R.color.white);
        gridView = (GridView) F(R.id.manager_device_manager_gridview);
        gridView.setClickable(true);
        gridView.setOnItemClickListener(gridViewItemClick);
        address=(TextView)F(R.id.manager_device_manager_address_tv);
        jzqTotal=(TextView)F(R.id.manager_device_manager_jzqtotal_tv);
        dtuTotal=(TextView)F(R.id.manager_device_manager_dtutotal_tv);
        bjTotal=(TextView)F(R.id.manager_device_manager_bjtotal_tv);
        // When the user has no area, the address label keeps the text set in the layout.
        final String area = AppCons.getUser().getArea();
        if(!TextUtils.isEmpty(area)){
            address.setText(area);
        }
    }

    @Override
    protected void initData() {
        // Rebuilt here so the grid reflects the SBGL entries at load time; every entry gets the
        // same meter icon and an empty third value.
        dataList = new ArrayList<>();
        final int nextSize = BABAUtils.getInstance().getNextLevelBaBaName(BABAUtils.SBGL).size();
        for (int i = 0; i < nextSize; i++) {
            // Each label is cast to String, so the returned list must hold a string at every
            // index.
            dataList.add(new ImageTextEntity(R.drawable.meter,(String) BABAUtils.getInstance().getNextLevelBaBaName(BABAUtils.SBGL).get(i),""));
        }
        adapter = new DataAnalysisAdapter(dataList, this, true);
        // getData runs only after the adapter is set, so the grid appears even if the count
        // request fails.
        gridView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void processClick(View v) {
    }

    private void getData(){
        showProgressDialogNew();
        // Sends no parameters besides the Authorization token header.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-gateway.example:3101/basic-service/manager/area/geteqcount", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                BaseParser2<ManagerDeviceMangerBean> parser = new BaseParser2<>(result, ManagerDeviceMangerBean.class);
                // Status -2 with this message means the token was rejected; this response is
                // dropped and getData runs again only if re-login succeeds, with retries capped by
                // the shared counter.
                if(parser.body.getStatus()==-2&&"无权限".equals(parser.body.getMessage())){
                    getTokenReqeust();
                    return;
                }
                // Counts are written whenever info parsed, without checking the success flag, and
                // nothing clears earlier values when info is missing.
                if(parser.info!=null){

                    ManagerDeviceMangerBean infoBean = parser.info;
                    // Each count goes to setTextValue with a view id looked up in the current
                    // layout, not through the TextView fields found in initView.
                    setTextValue(R.id.lora_tv,infoBean.getLorameter());
                    setTextValue(R.id.llj_tv,infoBean.getFlowermeter());//流量计
                    setTextValue(R.id.bk_wlw_bj_count,infoBean.getBkmeter());
                    setTextValue(R.id.nb_wlw_bj_count,infoBean.getNoiotmeter());
                    setTextValue(R.id.gprs_wlw_bj_count,infoBean.getGprsiotmeter());
                    setTextValue(R.id.pressure_count,infoBean.getPressuremeter());//压力
                    setTextValue(R.id.alarm_count,infoBean.getGasalarm());//燃气报警器
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                // A network failure leaves the counts unchanged and only closes the progress
                // dialog.
                dismissProgressDialogNew();
            }
        });
    }

    /**
     * Shares the no-permission counter with other screens and stops after more than five attempts.
     * On success it stores the refreshed user with the saved phone number and repeats getData; a
     * failed login is ignored.
     */
    public void getTokenReqeust(){

        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count()+1);
        if (FrameAppCons.Companion.getNo_permission_count()>5){
            return;
        }
        NohttpStringRequest request = new NohttpStringRequest("http://iot-gateway.example:3101/basic-service/login", RequestMethod.POST);
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password",SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(result, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity entity = parser.info;
                    entity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(entity));
                    getData();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {

            }
        });


    }

    /**
     * Routing is by exact label text, so a label from BABAUtils that matches none of these
     * branches does nothing on tap. The first three open list screens with innerType 0, and the
     * last two open the same monitor screen with type 0 or 1.
     */
    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes dataList, which stays in step with the grid because initData builds
            // both from the same list.
            String titleName = dataList.get(position).name;

            if (titleName.equals("集中器管理")) {
                Intent intent = new Intent(ManagerDeviceMangerActivity.this, ManagerJZQTZActivity.class);
                intent.putExtra("innerType",0);
                startActivity(intent);
            } else if (titleName.equals("DTU管理")) {
                Intent intent = new Intent(ManagerDeviceMangerActivity.this, ManagerDTUTZActivity.class);
                intent.putExtra("innerType",0);
                startActivity(intent);
            } else if (titleName.equals("表具管理")) {
                Intent intent = new Intent(ManagerDeviceMangerActivity.this, ManagerBJTZActivity.class);
                intent.putExtra("innerType",0);
                startActivity(intent);
            } else if (titleName.equals("燃气管网压力监测仪")) {
                new MyRouter(ManagerDeviceMangerActivity.this, PressureMonitorActivity.class).putInt("type", 0).go();
            }else if (titleName.equals("远传报警器")) {
                new MyRouter(ManagerDeviceMangerActivity.this, PressureMonitorActivity.class).putInt("type", 1).go();
            }
        }
    };
}
