/*
 * Shows the collection-management screen: a header with the signed-in user's area and gas-use
 * figures, a grid of function tiles, and device counts fetched from the server. initView binds the
 * views and chooses which count block is visible from the user's company type. initData builds the
 * tiles and starts the count request for that type. Tapping a tile opens a detail screen chosen by
 * the tile's id or name. When a count request reports no permission, getTokenReqeust logs in again
 * with the stored phone number and password, saves the returned user and repeats the matching
 * count request.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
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

/***
 * 采集管理
 */

public class ManagerPickMangerActivity extends BaseActivity {

    private GridView gridView;//功能块
    private TextView address, gasUseTotal, monthUseTotal, dayAverageGasUse, yestodayGasUse;


    /**
     * Tile list shared by the adapter and the click listener. A click position indexes straight
     * into it, so it must stay the same list the adapter was built from.
     */
    private List<ImageTextEntity> dataList = new ArrayList<>();
    private int[] picArrRes = new int[]{R.drawable.jizhongqi,
            R.drawable.dtu,
            R.drawable.shebei,
            R.drawable.jizhongqi,
            R.drawable.dtu,
            R.drawable.shebei,
            R.drawable.shebei,
            R.drawable.shebei,
            R.drawable.jizhongqi,
            R.drawable.dtu,
            R.drawable.shebei,
            R.drawable.jizhongqi,
            R.drawable.dtu,
            R.drawable.shebei,
            R.drawable.shebei,
            R.drawable.shebei,};//图片
    private DataAnalysisAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose ids initView looks up through F.
        setContentView(R.layout.manager_pick_manager_layout);
    }

    @Override
    protected void initView() {

        // The title bar is themed with the app colour and white text, and has an empty left label.
        titleViewContraller = new TitleViewContraller(F(R.id.manager_pick_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("采集管理")
                .setLeftTvText("")
                .setTextColor(R.color.white);

        gridView = (GridView) F(R.id.manager_pick_manager_gridview);
        gridView.setClickable(true);
        gridView.setOnItemClickListener(gridViewItemClick);

        address = (TextView) F(R.id.manager_pick_manager_address_tv);
        gasUseTotal = (TextView) F(R.id.manager_pick_manager_gas_total_tv);
        monthUseTotal = (TextView) F(R.id.manager_pick_manager_month_gas_total_tv);
        dayAverageGasUse = (TextView) F(R.id.manager_pick_manager_day_average_gas_total_tv);
        yestodayGasUse = (TextView) F(R.id.manager_pick_manager_yestoday_gas_total_tv);
        // Each header value is taken from AppCons.getUser() and shown exactly as stored, with no
        // formatting or unit added.
        address.setText(AppCons.getUser().getArea());
        gasUseTotal.setText(AppCons.getUser().getLastMonthGasUse());
        monthUseTotal.setText(AppCons.getUser().getCurrentMonthGasUse());
        dayAverageGasUse.setText(AppCons.getUser().getAverageDayGasUse());
        yestodayGasUse.setText(AppCons.getUser().getYestodayGasUse());

        // Company type "1" shows the device_ll count block, hides device_ll2 and the district row,
        // and labels it "辖区". Type "2" shows device_ll2 and the district row and labels it "公司".
        // Any other type changes nothing here, so the layout's default visibility stays.
        if ("1".equals(AppCons.getUser().getCompanyType())) {
            F(R.id.device_ll).setVisibility(View.VISIBLE);
            F(R.id.device_ll2).setVisibility(View.GONE);
            F(R.id.discrict_ll).setVisibility(View.GONE);
            ((TextView)F(R.id.district_tv)).setText("辖区");
        } else if ("2".equals(AppCons.getUser().getCompanyType())) {
            F(R.id.device_ll2).setVisibility(View.VISIBLE);
            F(R.id.discrict_ll).setVisibility(View.VISIBLE);
            F(R.id.device_ll).setVisibility(View.GONE);
            ((TextView)F(R.id.district_tv)).setText("公司");
        }

        ((TextView) F(R.id.manager_address_tv)).setText(AppCons.getUser().getArea());

    }

    @Override
    protected void initData() {
        // A new list is created here, so the adapter and the click listener see only the tiles
        // built in this method.
        dataList = new ArrayList<>();
        // Names and ids come back as two parallel lists for the CJGL level, and the loop pairs
        // them by index. The id list must be at least as long as the name list, or get(i) throws.
        List<String> nextLevelBaBaName = BABAUtils.getInstance().getNextLevelBaBaName(BABAUtils.CJGL);
        List<String> nextLevelBaBaId = BABAUtils.getInstance().getNextLevelBaBaId(BABAUtils.CJGL);
        for (int i = 0; i < nextLevelBaBaName.size(); i++) {
            // Every tile gets the same meter icon. Only the name and id tell tiles apart.
            dataList.add(new ImageTextEntity(R.drawable.meter, nextLevelBaBaName.get(i), nextLevelBaBaId.get(i)));
        }
        // Adapter and grid are built from the same dataList, so a grid position matches a dataList
        // index. gridView is assigned in initView, so initView must have run before this.
        adapter = new DataAnalysisAdapter(dataList, this, true);
        gridView.setAdapter(adapter);
        gridView.requestLayout();
        // Only types "1" and "2" start a count request, matching the blocks initView makes
        // visible.
        if ("1".equals(AppCons.getUser().getCompanyType())){
            requestAreaDevice();
        } else if ("2".equals(AppCons.getUser().getCompanyType())){
            requestAreaDeviceWLW();
        }
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * Routes a tapped tile by checking, in order, its id against CJGL-prefixed ids and its name
     * against fixed names. The first match wins.
     */
    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id check for CJGL+"10" comes first, so that tile opens the lora screen with
            // innerType 1 whatever its name is.
            if (dataList.get(position).id.equals(BABAUtils.CJGL + "10")) {//lora表
                Intent intent = new Intent(ManagerPickMangerActivity.this, ManagerPickLoraActivity.class);
                intent.putExtra("innerType", 1);
                startActivity(intent);
            } else if (dataList.get(position).name.equals("流量计")) {
                Intent intent = new Intent(ManagerPickMangerActivity.this, ManagerBJTZActivity.class);
                intent.putExtra("innerType", 2);
                startActivity(intent);
            } else if (!dataList.get(position).name.equals("GPRS物联网表") && !dataList.get(position).name.equals("NB物联网表") && !dataList.get(position).name.equals("BK表")
                    || dataList.get(position).id.equals(BABAUtils.CJGL + "23") || dataList.get(position).id.equals(BABAUtils.CJGL + "24")) {
                // This branch is reached when the name is none of the three IoT meter names, or
                // when the id is CJGL+"23" or CJGL+"24" whatever the name, because && binds
                // tighter than ||. Example: a tile named "NB物联网表" with id CJGL+"24" lands here and
                // opens DTUNewSearchActivity with type 3. A tile that matches none of the checks
                // below opens nothing.
                if (dataList.get(position).name.equals("抄表计划")) {
                    Intent intent = new Intent(ManagerPickMangerActivity.this, OldMeterReadingPlanManagerActivity.class);
                    startActivity(intent);
                } else if (dataList.get(position).name.equals("燃气管网压力监测仪")) {
                    // The two monitor screens are picked by name: PressureMonitorActivity2 gets
                    // type 0 and PressureMonitorActivity gets type 1.
                    new MyRouter(ManagerPickMangerActivity.this, PressureMonitorActivity2.class).putInt("type", 0).go();
                } else if (dataList.get(position).name.equals("远传报警器")) {
                    new MyRouter(ManagerPickMangerActivity.this, PressureMonitorActivity.class).putInt("type", 1).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "18")) {
                    new MyRouter(ManagerPickMangerActivity.this, GasLeakAlarmDeviceSearchActivity.class).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "19")) {
                    new MyRouter(ManagerPickMangerActivity.this, TYXSearchActivity.class).putInt("type", 0).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "20")) {
                    new MyRouter(ManagerPickMangerActivity.this, TYXSearchActivity.class).putInt("type", 1).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "21")) {
                    // Ids CJGL+"21" to CJGL+"26" all open DTUNewSearchActivity, with types 0, 1,
                    // 2, 3, 4 and 6. Id "26" maps to type 6, not 5.
                    new MyRouter(ManagerPickMangerActivity.this, DTUNewSearchActivity.class).putInt("type", 0).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "22")) {
                    new MyRouter(ManagerPickMangerActivity.this, DTUNewSearchActivity.class).putInt("type", 1).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "23")) {
                    new MyRouter(ManagerPickMangerActivity.this, DTUNewSearchActivity.class).putInt("type", 2).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "24")) {
                    new MyRouter(ManagerPickMangerActivity.this, DTUNewSearchActivity.class).putInt("type", 3).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "25")) {
                    new MyRouter(ManagerPickMangerActivity.this, DTUNewSearchActivity.class).putInt("type", 4).go();
                } else if (dataList.get(position).id.equals(BABAUtils.CJGL + "26")) {
                    new MyRouter(ManagerPickMangerActivity.this, DTUNewSearchActivity.class).putInt("type", 6).go();
                }
            } else {
                // Only tiles named GPRS, NB or BK meter whose id is not CJGL+"23" or CJGL+"24"
                // reach here. The tile name is passed as wlwType along with innerType 3.
                Intent intent = new Intent(ManagerPickMangerActivity.this, ManagerBJTZActivity.class);
                intent.putExtra("innerType", 3);
                intent.putExtra("wlwType", dataList.get(position).name);
                startActivity(intent);
            }
        }
    };


    /**
     * 获取设备数量
     */
    private void requestAreaDevice() {
        // The view with this numeric resource id is made visible before the request, again on
        // success and again on failure.
        F(2131231312).setVisibility(View.VISIBLE);
        showProgressDialogNew();
        new NohttpStringRequest("http://iot-server.example:3101/iot-basic-service/manager/area/geteqcount", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        F(2131231312).setVisibility(View.VISIBLE);
                        BaseParser2<ManagerDeviceMangerBean> parser2 = new BaseParser2<>(response, ManagerDeviceMangerBean.class);
                        // Status -2 with the message "无权限" means the token was refused. The method
                        // logs in again and returns without filling counts, and the repeated
                        // request fills them instead. Status -2 with any other message falls
                        // through to the payload check.
                        if (parser2.body.getStatus() == -2) {
                            if ("无权限".equals(parser2.body.getMessage())) {
                                //接口报无权限错误
                                getTokenReqeust();
                                return;
                            }
                        }
                        // Counts are written only when the response carries a payload. Otherwise
                        // the text views keep whatever they showed before.
                        if (parser2.info != null) {
                            ManagerDeviceMangerBean info1 = parser2.info;
                            setTextValue(R.id.lora_tv, info1.getLorameter());
                            setTextValue(R.id.llj_tv, info1.getFlowermeter());
                            setTextValue(R.id.bk_wlw_bj_count, info1.getBkmeter());
                            setTextValue(R.id.nb_wlw_bj_count, info1.getNoiotmeter());
                            setTextValue(R.id.gprs_wlw_bj_count, info1.getGprsiotmeter());
                            setTextValue(R.id.pressure_count, info1.getRegulateBox());
                            setTextValue(R.id.alarm_count, info1.getRegulateTank());
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        // On failure the method only restores visibility and closes the dialog.
                        // The counts are left unchanged.
                        F(2131231312).setVisibility(View.VISIBLE);
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * Counterpart of requestAreaDevice for company type "2". It calls a different endpoint and
     * fills the device_ll2 block from the camel-case getters of the same bean.
     */
    private void requestAreaDeviceWLW() {
        F(R.id.device_ll2).setVisibility(View.VISIBLE);
        F(R.id.discrict_ll).setVisibility(View.VISIBLE);
        showProgressDialogNew();
        new NohttpStringRequest("http://iot-server.example:3101/iot-basic-service/manager/area/getIotEqcount", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        // The dialog is closed before the permission check, so a re-login and
                        // repeat request opens a fresh dialog.
                        dismissProgressDialogNew();
                        F(R.id.device_ll2).setVisibility(View.VISIBLE);
                        F(R.id.discrict_ll).setVisibility(View.VISIBLE);
                        BaseParser2<ManagerDeviceMangerBean> parser2 = new BaseParser2<>(response, ManagerDeviceMangerBean.class);
                        if (parser2.body.getStatus() == -2) {
                            if ("无权限".equals(parser2.body.getMessage())) {
                                //接口报无权限错误
                                getTokenReqeust();
                                return;
                            }
                        }
                        if (parser2.info != null) {
                            ManagerDeviceMangerBean info1 = parser2.info;

                            setTextValue(R.id.nb_wlw_bj_count2, info1.getNbIotMeter());
                            setTextValue(R.id.gprs_wlw_bj_count2, info1.getGprsIotMeter());
                            setTextValue(R.id.dtu_tv, info1.getDtu());
                            setTextValue(R.id.rtu_tv, info1.getRtu());
                            setTextValue(R.id.lora_tv2, info1.getLoraMeter());
                            setTextValue(R.id.pulse_tv, info1.getPulseReader());
                            setTextValue(R.id.gas_pressure_tv, info1.getGasPressureMonitor());
                            setTextValue(R.id.gas_leak_monitor_tv, info1.getGasLeakAlarm());
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String response) {
                        F(R.id.device_ll2).setVisibility(View.VISIBLE);
                        F(R.id.discrict_ll).setVisibility(View.VISIBLE);
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * Increments a counter held in FrameAppCons.Companion, shared beyond this screen. It then logs
     * in again only while that counter stays at or below 5.
     */
    public void getTokenReqeust() {
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        // Trace: counter 0 becomes 1, and 1 ≤ 5 so the login proceeds. At 5 it becomes 6, and 6 >
        // 5 so the method returns. That allows five re-login attempts for as long as the counter
        // is not reset.
        if (FrameAppCons.Companion.getNo_permission_count() > 5) return;
        // Credentials are read from the "jaldebex" preferences under "phoneNumber" and "password".
        new NohttpStringRequest("http://iot-server.example:3101/iot-basic-service/login", RequestMethod.POST)
                .addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"))
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                        // On success the parsed user gets the stored phone number and is saved as
                        // JSON under "user". If the body does not report success, nothing is saved
                        // and no count request is repeated.
                        if (parser.body.isSuccess()) {
                            UserEntity user = parser.info;
                            user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                            SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                            // The branch reads the company type through AppCons.getUser(), not
                            // from the freshly parsed user object.
                            if ("1".equals(AppCons.getUser().getCompanyType())) {
                                requestAreaDevice();
                            } else if ("2".equals(AppCons.getUser().getCompanyType())) {
                                requestAreaDeviceWLW();
                            }
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    // Login failure is ignored: no retry and no message. The caller's progress
                    // dialog was already closed.
                    @Override
                    public void callBack(String response) {

                    }
                });
    }

}
