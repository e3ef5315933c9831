/*
 * Drives a manager home screen: a three-column grid of tiles that open other activities, a
 * server-loaded image banner, and a panel that shows either gas usage figures or device counts.
 * initView picks and clicks the tab that matches the user's company type. initData loads the
 * banner, the manager profile and a batch of data dictionaries, each cached as JSON through
 * AppCons.saveDict. Each swipe refresh reloads these plus the active panel's stats. The type field
 * tells refreshes and re-logins which panel to reload, and two finish flags stop the refresh
 * spinner only after both profile and stats have answered.
 */
package com.jaldebex.huiranyun.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.activity.ImplementManageActivty;
import com.jaldebex.huiranyun.activity.InstructionsToMonitorActivity;
import com.jaldebex.huiranyun.activity.ManagerDeviceMangerActivity;
import com.jaldebex.huiranyun.activity.ManagerImplementArchivesActivity2;
import com.jaldebex.huiranyun.activity.ManagerPickMangerActivity;
import com.jaldebex.huiranyun.activity.MeterReadingPlanManagerActivity;
import com.jaldebex.huiranyun.activity.PressureChangeBoxActivity;
import com.jaldebex.huiranyun.activity.X5WebActivity;
import com.jaldebex.huiranyun.adapter.BaBaAdapter;
import com.jaldebex.huiranyun.adapter.MyImageLoader;
import com.jaldebex.huiranyun.entity.BannerEntity;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.entity.ManagerDeviceMangerBean;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.responseobj.ManagerAreaGasUseResponseBean;
import com.jaldebex.huiranyun.http.responseobj.ManagerPartmentResponseBean;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jaldebex.huiranyun.utils.BABAUtils;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the swipe layout's refresh listener and the banner's click listener. getLayoutID,
 * initView, initData and processClick override hooks of the base fragment.
 */
public class ManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnBannerListener {

    private int[] picArrRes = new int[]{R.drawable.shebei2, R.drawable.caiji, R.drawable.repair, R.drawable.jiankong, R.drawable.jiankong, R.drawable.jiankong, R.drawable.jiankong};
    /**
     * Holds "gas" or "device". initView and processClick write it; onRefresh and the re-login path
     * in getTokenReqeust read it, so a reload targets the panel on screen. Any value other than
     * "gas" falls through to the device branch chosen by company type.
     */
    private String type = "gas";//默认为燃气信息
    private SwipeRefreshLayout refreshLayout;
    private ScrollView contentSc;
    private TextView managerAddress;
    private TextView managerLastMonthGasUse;
    private TextView managerThisMonthGasUse;
    private TextView managerYestodayGasUse;
    private TextView managerAverageGasUse;
    private LinearLayout watchManager;
    private LinearLayout pickManager;
    private LinearLayout deviceManagerBtn;
    private LinearLayout mllWatch;
    private Banner banner;

    /**
     * Finish flag for requestManagerInfo. isRequest2Finish belongs to whichever panel request ran
     * last (gas, device or IoT device). closeLoadingCircle is the only reader of both flags.
     */
    private boolean isRequest1Finish = false;
    private boolean isRequest2Finish = false;
    private boolean isRequest3Finish = false;

    private List<ImageTextEntity> babaList;
    private RecyclerView mRecycleview;
    private TitleViewContraller titleViewContraller;
    /**
     * Created in initRc and filled by setBaBaList. initRc must therefore run first, or setNewData
     * would be called on a null adapter.
     */
    BaBaAdapter mAdapter;
    /**
     * Last successful banner response. OnBannerClick indexes its result list, so it stays null
     * until bannerRequest has succeeded with at least one picture.
     */
    public BannerEntity imgEntity;


    /**
     * Routes a tile tap by the label at the same position in picNameList. This works because
     * setBaBaList builds the adapter list from picNameList in the same order, one tile per label.
     * A label that matches none of the branches does nothing.
     */
    private BaseQuickAdapter.OnItemClickListener itemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
            if (picNameList.get(i).equals("设备管理")) {
                gotoActivity(ManagerDeviceMangerActivity.class);
            } else if (picNameList.get(i).equals("采集管理")) {
                gotoActivity(ManagerPickMangerActivity.class);
            } else if (picNameList.get(i).equals("实施档案")) {
                gotoActivity(ManagerImplementArchivesActivity2.class);
            } else if (picNameList.get(i).equals("监控管理")) {
                gotoActivity(InstructionsToMonitorActivity.class);
            } else if (picNameList.get(i).equals("调压柜管理")) {
                gotoActivity(PressureChangeBoxActivity.class);
            } else if (picNameList.get(i).equals("实施管理")) {
                gotoActivity(ImplementManageActivty.class);
            } else if (picNameList.get(i).equals("抄表管理")) {
                gotoActivity(MeterReadingPlanManagerActivity.class);
            }

        }
    };

    /**
     * Tile labels in grid order, replaced on every setBaBaList call. Index i here is index i in
     * the adapter, which itemClick relies on.
     */
    List<String> picNameList = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.manager_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        C(F(R.id.gas_analysis_tv));
        C(F(R.id.device_tv));

        mRecycleview = (RecyclerView) F(R.id.manager_fragment_rc);
        // Order matters here: initRc creates mAdapter, and setBaBaList then fills it.
        initRc();
        setBaBaList();

        // Builds the title bar with the theme background, centered title text and white text. The
        // left slot gets empty text, icon resource 0 and no click handler.
        titleViewContraller = new TitleViewContraller(F(R.id.main_title_layout), getActivity());
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("慧燃云")
                .setLeftTvText("")
                .setLeftIconSrc(0)
                .setLeftClick(null)
                .setTextColor(R.color.white);

        managerAddress = (TextView) F(R.id.manager_address_tv);
        managerLastMonthGasUse = (TextView) F(R.id.manager_last_month_gas_use);
        managerThisMonthGasUse = (TextView) F(R.id.manager_this_month_gas_use);
        managerYestodayGasUse = (TextView) F(R.id.manager_yestoday_gas_use);
        managerAverageGasUse = (TextView) F(R.id.manager_average_gas_use);

        refreshLayout = (SwipeRefreshLayout) F(R.id.manager_swipe);
        // The swipe layout's pull gesture calls onRefresh on this fragment.
        refreshLayout.setOnRefreshListener(this);
        // getColor turns the theme color resource into the int color the spinner needs.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        banner = (Banner) F(R.id.manager_banner);
        // MyImageLoader renders each URL that bannerRequest hands to setImages. Taps come back
        // through OnBannerClick.
        banner.setImageLoader(new MyImageLoader());
        banner.setOnBannerListener(this);

        contentSc = (ScrollView) F(R.id.content_sc);
        // Lets a pull start a refresh only when the ScrollView is at its top (scrollY 0). Further
        // down, the same gesture scrolls the content back up instead of triggering a reload.
        contentSc.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                refreshLayout.setEnabled(contentSc.getScrollY() == 0);
            }
        });

        // 根据公司类型显示相应的标题     燃气:1       物联网:2
        if ("1".equals(AppCons.getUser().getCompanyType())) {
            // Company type "1" shows both tabs and labels the district row accordingly.
            // callOnClick then invokes the listener attached to the gas tab, the same path a user
            // tap takes, so its styling and data load run as on a tap.
            F(R.id.gas_analysis_tv).setVisibility(View.VISIBLE);
            F(R.id.device_tv).setVisibility(View.VISIBLE);
            ((TextView) F(R.id.district_tv)).setText("辖区");
            F(R.id.gas_analysis_tv).callOnClick();

            type = "gas";
        } else if ("2".equals(AppCons.getUser().getCompanyType())) {
            // Company type "2" hides the gas tab and clicks the device tab. Any other company type
            // leaves the tabs as laid out, and type keeps its default "gas".
            F(R.id.gas_analysis_tv).setVisibility(View.GONE);
            F(R.id.device_tv).setVisibility(View.VISIBLE);
            ((TextView) F(R.id.district_tv)).setText("公司");
            F(R.id.device_tv).callOnClick();
            type = "device";
        }
    }


    /**
     * Attaches the tile adapter with a click handler and a grid layout. The adapter starts from
     * babaList; setBaBaList later swaps in the real tiles through setNewData.
     */
    private void initRc() {
        mAdapter = new BaBaAdapter(babaList);

        mRecycleview.setAdapter(mAdapter);
        // Three columns with one span per tile: tile n sits in row n / 3 and column n % 3. For
        // example, tile 4 lands in row 1, column 1, both counted from zero.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mAdapter.setOnItemClickListener(itemClick);
        mRecycleview.setLayoutManager(gridLayoutManager);

    }


    /**
     * Styles the two tabs for id 1 (gas) or id 2 (device). The active tab becomes selected, white
     * and unclickable, so tapping it again cannot resend its request; the other tab turns gray and
     * clickable. Any other id changes nothing.
     */
    private void switchitem(int id) {
        if (id == 1) {
            F(R.id.gas_analysis_tv).setSelected(true);
            F(R.id.device_tv).setSelected(false);
            F(R.id.gas_analysis_tv).setClickable(false);
            F(R.id.device_tv).setClickable(true);
            ((TextView) F(R.id.gas_analysis_tv)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) F(R.id.device_tv)).setTextColor(getResources().getColor(R.color.gray_text));
        } else if (id == 2) {
            F(R.id.gas_analysis_tv).setSelected(false);
            F(R.id.device_tv).setSelected(true);
            F(R.id.gas_analysis_tv).setClickable(true);
            F(R.id.device_tv).setClickable(false);
            ((TextView) F(R.id.gas_analysis_tv)).setTextColor(getResources().getColor(R.color.gray_text));
            ((TextView) F(R.id.device_tv)).setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Rebuilds the tiles from BABAUtils' first-level list. Each label gets a drawable by exact
     * text match, falls back to shebei2 when nothing matches, and becomes an ImageTextEntity with
     * an empty third argument. Example: labels [A, B] where only A matches give two tiles, and B
     * gets the fallback icon. An empty label list clears the grid.
     */
    public void setBaBaList() {/**设置显示的widget*/
        List<ImageTextEntity> list = new ArrayList<>();
        picNameList = BABAUtils.getInstance().getFirstLevelBaBa();
        for (int i = 0; i < picNameList.size(); i++) {
            int pic = R.drawable.shebei2;
            if (("设备管理").equals(picNameList.get(i))) {
                pic = R.drawable.device_home;
            } else if (("采集管理").equals(picNameList.get(i))) {
                pic = R.drawable.collect;
            } else if (("实施档案").equals(picNameList.get(i))) {
                pic = R.drawable.file;
            } else if (("监控管理").equals(picNameList.get(i))) {
                pic = R.drawable.monitor;
            } else if (("调压柜管理").equals(picNameList.get(i))) {
                pic = R.drawable.tyg;
            } else if (("抄表管理").equals(picNameList.get(i))) {
                pic = R.drawable.cb;
            } else if (("实施管理").equals(picNameList.get(i))) {
                pic = R.drawable.shishi;
            }
            list.add(new ImageTextEntity(pic, picNameList.get(i), ""));
        }

        // setNewData replaces the adapter's data as a whole, so calling this method again does not
        // duplicate tiles.
        mAdapter.setNewData(list);
    }

    /**
     * First load after the views exist. Gas figures are requested with isUI false, so no progress
     * dialog is shown. For company type "2", this method starts no panel request itself.
     */
    @Override
    protected void initData() {
        //请求轮播图
        bannerRequest();
        //管理端信息请求
        requestManagerInfo();
        //请求辖区/公司的 气(物联网) 接口
        if ("1".equals(AppCons.getUser().getCompanyType())) {
            requestAreaGasUse(false);
        } else if ("2".equals(AppCons.getUser().getCompanyType())) {
        }
        //请求下拉框
        requestDicts();
    }


    /**
     * 请求轮播图
     */
    private void bannerRequest() {
        // POST with the string parameter type "1" and no Authorization header, unlike the profile,
        // panel and dictionary requests.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/picture/getpicture", RequestMethod.POST);
        request.addStringParam("type", "1");
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<BannerEntity> bannerEntityBaseParser2 = new BaseParser2<>(result, BannerEntity.class);

                if (bannerEntityBaseParser2.body.isSuccess()) {
                    // An empty result list leaves both imgEntity and the banner untouched, so any
                    // earlier images stay on screen.
                    if (bannerEntityBaseParser2.info.getResult().size() > 0) {
                        imgEntity = bannerEntityBaseParser2.info;
                        List<String> imageUrl = new ArrayList<>();

                        // Collects picture links in result order, so banner position n maps back
                        // to result entry n in OnBannerClick.
                        for (int i = 0; i < imgEntity.getResult().size(); i++) {
                            String url = imgEntity.getResult().get(i).getPictureLink();
                            imageUrl.add(url);
                        }
                        banner.setImages(imageUrl);
                        banner.start();
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                // A failed banner load is only logged; the banner keeps whatever it showed before.
                PLog.i(errormsg + " ");
            }
        });
    }


    /**
     * 管理端信息请求
     */
    private void requestManagerInfo() {
        // Clears its flag before sending, so closeLoadingCircle waits for this response. Both the
        // success and the failure callback set the flag again and try to stop the spinner.
        isRequest1Finish = false;
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/manager/user/getinfo", RequestMethod.POST);
        // The token is read from AppCons at the moment the request is built. A request sent after
        // getTokenReqeust stores a new user therefore reads whatever the user object then holds.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                isRequest1Finish = true;
                closeLoadingCircle();
                BaseParser2<UserEntity> parser = new BaseParser2<>(result, UserEntity.class);
                // Both the -2 status and the exact no-permission message must match to start a
                // re-login. Otherwise a success stores the profile, and any other reply shows the
                // server message as a long toast.
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    // Area, user id and user name are copied onto the cached user. Each chain ends
                    // in saveToSP, so the store is written three times in a row.
                    AppCons.getUser().setArea(parser.info.getArea()).saveToSP();
                    AppCons.getUser().setUserId(parser.info.getUserId()).saveToSP();
                    AppCons.getUser().setUserName(parser.info.getUserName()).saveToSP();

                    // Only the area is displayed. The user id and name are just persisted for
                    // other screens.
                    managerAddress.setText(parser.info.getArea());

                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                isRequest1Finish = true;
                closeLoadingCircle();
            }
        });
    }

    /**
     * 请求辖区/公司的 气(物联网) 接口
     */
    private void requestAreaGasUse(boolean isUI) {
        // Switches to the gas panel before sending, so the tab change is visible at once. isUI
        // true adds the host's progress dialog for tab taps. The host activity must be a
        // BaseActivity for this cast and the ones in the callbacks.
        F(R.id.device_ll).setVisibility(View.GONE);
        F(R.id.gas_ll).setVisibility(View.VISIBLE);
        if (isUI)
            ((BaseActivity) getActivity()).showProgressDialogNew();
        // Marks the panel half of the refresh as pending until one of the callbacks below runs.
        isRequest2Finish = false;
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/manager/area/getgasdata", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                // A reply that arrives after the fragment has left its activity is dropped before
                // any view or cast is touched. That reply also leaves isRequest2Finish false.
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).dismissProgressDialogNew();
                isRequest2Finish = true;
                // Panel visibility is set again on the reply, so after quick tab switches the
                // panel of whichever request answers last stays shown.
                F(R.id.device_ll).setVisibility(View.GONE);
                F(R.id.gas_ll).setVisibility(View.VISIBLE);
                closeLoadingCircle();
                BaseParser2<ManagerAreaGasUseResponseBean> parser = new BaseParser2<>(result, ManagerAreaGasUseResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {

                    // The four figures are shown as returned strings, with no formatting here.
                    managerLastMonthGasUse.setText(parser.info.getLastMonth());
                    managerThisMonthGasUse.setText(parser.info.getCurrentMonth());
                    managerYestodayGasUse.setText(parser.info.getYesterday());
                    managerAverageGasUse.setText(parser.info.getDayAvg());
                    // The same four figures are also cached on the user object and persisted in a
                    // single saveToSP call.
                    AppCons.getUser().setLastMonthGasUse(parser.info.getLastMonth())
                            .setCurrentMonthGasUse(parser.info.getCurrentMonth())
                            .setYestodayGasUse(parser.info.getYesterday())
                            .setAverageDayGasUse(parser.info.getDayAvg()).saveToSP();
                    // postInvalidate asks for a redraw of the scroll content from whatever thread
                    // the callback runs on.
                    contentSc.postInvalidate();
                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                // On failure the dialog is dismissed and the flag set, so the spinner can still
                // stop; the old figures stay on screen.
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).dismissProgressDialogNew();
                F(R.id.device_ll).setVisibility(View.GONE);
                F(R.id.gas_ll).setVisibility(View.VISIBLE);
                isRequest2Finish = true;
                closeLoadingCircle();
            }
        });
    }

    /**
     * 请求公司的设备情况
     * nb物联网表
     */
    private void requestAreaDevice() {
        // Device-count variant for company type "1". It swaps the gas panel for device_ll and
        // always shows the progress dialog, whether called from a tap, a refresh or a re-login.
        isRequest2Finish = false;
        F(R.id.gas_ll).setVisibility(View.GONE);
        F(R.id.device_ll).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/manager/area/geteqcount", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                if (getActivity() == null) return;
                isRequest2Finish = true;
                ((BaseActivity) getActivity()).dismissProgressDialogNew();
                F(R.id.gas_ll).setVisibility(View.GONE);
                F(R.id.device_ll).setVisibility(View.VISIBLE);
                BaseParser2<ManagerDeviceMangerBean> parser = new BaseParser2<>(result, ManagerDeviceMangerBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.info != null) {
                    // Each count is written by view id through the host activity's setTextValue,
                    // which maps bean getters to their labels.
                    ManagerDeviceMangerBean bean = parser.info;
                    ((BaseActivity) getActivity()).setTextValue(R.id.lora_tv, bean.getLorameter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.llj_tv, bean.getFlowermeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.bk_wlw_bj_count, bean.getBkmeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.nb_wlw_bj_count, bean.getNoiotmeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.gprs_wlw_bj_count, bean.getGprsiotmeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.pressure_count, bean.getRegulateBox());
                    ((BaseActivity) getActivity()).setTextValue(R.id.alarm_count, bean.getRegulateTank());

                }
                // Runs after every branch, including the re-login branch, so the spinner can still
                // stop when the token has expired.
                closeLoadingCircle();
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                if (getActivity() == null) return;
                isRequest2Finish = true;
                F(R.id.gas_ll).setVisibility(View.GONE);
                F(R.id.device_ll).setVisibility(View.VISIBLE);
                ((BaseActivity) getActivity()).dismissProgressDialogNew();
                closeLoadingCircle();
            }
        });
    }

    /**
     * 请求公司的设备情况
     */
    private void requestAreaDeviceWLW() {
        // Variant for company type "2". It shows device_ll2 instead of device_ll and reads the
        // second group of counters from the same bean type.
        isRequest2Finish = false;
        F(R.id.gas_ll).setVisibility(View.GONE);
        F(R.id.device_ll2).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/manager/area/getIotEqcount", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                if (getActivity() == null) return;
                isRequest2Finish = true;
                ((BaseActivity) getActivity()).dismissProgressDialogNew();
                F(R.id.gas_ll).setVisibility(View.GONE);
                F(R.id.device_ll2).setVisibility(View.VISIBLE);
                BaseParser2<ManagerDeviceMangerBean> parser = new BaseParser2<>(result, ManagerDeviceMangerBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.info != null) {
                    ManagerDeviceMangerBean bean = parser.info;
                    ((BaseActivity) getActivity()).setTextValue(R.id.nb_wlw_bj_count2, bean.getNbIotMeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.gprs_wlw_bj_count2, bean.getGprsIotMeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.dtu_tv, bean.getDtu());
                    ((BaseActivity) getActivity()).setTextValue(R.id.rtu_tv, bean.getRtu());
                    ((BaseActivity) getActivity()).setTextValue(R.id.lora_tv2, bean.getLoraMeter());
                    ((BaseActivity) getActivity()).setTextValue(R.id.pulse_tv, bean.getPulseReader());
                    ((BaseActivity) getActivity()).setTextValue(R.id.gas_pressure_tv, bean.getGasPressureMonitor());
                    ((BaseActivity) getActivity()).setTextValue(R.id.gas_leak_monitor_tv, bean.getGasLeakAlarm());

                }
                // As in requestAreaDevice, this runs after the re-login branch too, so a finished
                // round still stops the spinner.
                closeLoadingCircle();
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                if (getActivity() == null) return;
                isRequest2Finish = true;
                F(R.id.gas_ll).setVisibility(View.GONE);
                F(R.id.device_ll2).setVisibility(View.VISIBLE);
                ((BaseActivity) getActivity()).dismissProgressDialogNew();
                closeLoadingCircle();
            }
        });
    }

    /**
     * Stops the swipe spinner only when both the profile flag and the panel flag are set, then
     * resets both for the next round. Example: the profile answers first, giving (true, false),
     * and nothing happens. The stats reply makes it (true, true), the spinner stops, and both
     * flags go back to false.
     */
    private void closeLoadingCircle() {
        if (isRequest1Finish && isRequest2Finish) {
            refreshLayout.setRefreshing(false);
            isRequest1Finish = false;
            isRequest2Finish = false;
        }
    }

    /**
     * Handles the two tab ids. Any other id reaches default and does nothing.
     */
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.gas_analysis_tv:
                switchitem(1);
                type = "gas";
                // A tap passes true, so the progress dialog is shown for the gas request.
                requestAreaGasUse(true);
                break;
            case R.id.device_tv:
                switchitem(2);
                type = "device";
                // The device panel depends on company type: "1" uses the eq-count request and
                // device_ll, and "2" uses the IoT-count request and device_ll2. Other types only
                // restyle the tabs.
                if ("1".equals(AppCons.getUser().getCompanyType())) {
                    requestAreaDevice();
                } else if ("2".equals(AppCons.getUser().getCompanyType())) {
                    requestAreaDeviceWLW();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads everything except the tile grid: profile, banner, the active panel's stats, then
     * every dictionary. The panel branch matches the one in getTokenReqeust: type "gas" reloads
     * gas figures; otherwise the device request for the company type runs.
     */
    @Override
    public void onRefresh() {
        //管理端信息请求
        requestManagerInfo();
        //请求轮播图
        bannerRequest();
        //请求辖区/公司的 气(物联网) 接口
        if (type.equals("gas")) {
            requestAreaGasUse(false);
        } else if ("1".equals(AppCons.getUser().getCompanyType())) {
            requestAreaDevice();
        } else if ("2".equals(AppCons.getUser().getCompanyType())) {
            requestAreaDeviceWLW();
        }

        //请求下拉框
        requestDicts();

        // Posts the plain String "mainactivityrefresh" on the default EventBus, so subscribers to
        // String events receive it.
        EventBus.getDefault().post( "mainactivityrefresh");
    }

    /**
     * 加载各种数据字典
     */
    private void requestDicts() {
        // Fires every dictionary request at once with no ordering between them. Each reply is
        // cached on its own, so a failing endpoint leaves only its own key unwritten. null here
        // means no follow-up callback.
        getAddDeviceDict(null);//添加设备字典
        getProvierDict();//运营商管理
        requestDictZNBCJ();
        requestDictAZZT();
        requestDictBJZT();
        requestDictJZQXH();
        requestDictDTUXH();
        requestDictBJYCLX();
        requestDictGXBM();

        requestDictPlayType();//计划类型
        requestDictFeePeriod();//费用周期
        requestDictPlanPeriod();//计划周期
        requestDictOperator();
        requestManagerDictOperator();
        //查看实施档案 数据字典
        requestDictImplementStatus();//实施状态
        requestDictImplementDetps();//归属部门

        requestDictProFactory();
        requestDictModifyEqFactory();
        requestDictModifyEqType();


        requestDictManagerMeterInfo();//管理表
        getCommstatus();//通讯状态
        getGudingStauts();
        getRunStauts();

        getCommandtype();
        getCommandstatus();
    }

    /**
     * 请求字典
     */
    private void requestDictZNBCJ() {
        // Shared shape of the NohttpStringRequest dictionary loaders: an authorized POST, a -2
        // no-permission reply starts getTokenReqeust, a success stores the result list serialized
        // by fastjson under a fixed key, and a transport failure is ignored.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/manager/smfactory", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    // Overwrites any earlier value under znbcjDict on each successful load.
                    AppCons.saveDict("znbcjDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictAZZT() {
        // Same shape; the result is cached under azztDict.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/manager/installstate", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("azztDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictBJZT() {
        // Same shape; the result is cached under bjztDict.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/manager/meterstate", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("bjztDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictJZQXH() {
        // 集中器类型
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/manager/concentratortype", RequestMethod.POST);
        // Same shape; the result is cached under jzqxhDict.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("jzqxhDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictDTUXH() {
        // dtu的类型
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101" + AppCons.DICT_DTUXH, RequestMethod.POST);
        // The path comes from AppCons.DICT_DTUXH rather than a literal. The result is cached under
        // dtuxhDict.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("dtuxhDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictBJYCLX() {
        // 表计类型
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/manager/metertype", RequestMethod.POST);
        // Same shape; the result is cached under bjyclxDict.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("bjyclxDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictGXBM() {
        // 管辖部门
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/manager/section", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                // Parsed as ManagerPartmentResponseBean rather than UserTypeResponseBean before
                // being cached under gxbmDict.
                BaseParser2<ManagerPartmentResponseBean> parser = new BaseParser2<>(result, ManagerPartmentResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("gxbmDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestDictPlayType() {
        // The NohttpStringRequestNew loaders check only isSuccess. A no-permission reply is not
        // routed to getTokenReqeust and simply leaves the key unwritten.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/manager/plan-type", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {

                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);

                if (parser.body.isSuccess()) {
                    // Cached under planTypeDict.
                    AppCons.saveDict("planTypeDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }


    private void requestDictFeePeriod() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/manager/plan-cost-circle", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);

                if (parser.body.isSuccess()) {
                    // Cached under feePeriodDict.
                    AppCons.saveDict("feePeriodDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }


    private void requestDictPlanPeriod() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/manager/plan-circle", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {

                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);

                if (parser.body.isSuccess()) {
                    // Cached under planPeriodDict.
                    AppCons.saveDict("planPeriodDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }


    private void requestDictOperator() {
        // Two operator dictionaries are kept: this implement-side one under operatorDict, and the
        // manager-side one below under operatorManagerDict.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/mobile-operators", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    AppCons.saveDict("operatorDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void requestManagerDictOperator() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/manager/mobile-operator", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {

                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);

                if (parser.body.isSuccess()) {
                    AppCons.saveDict("operatorManagerDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }

    private void getProvierDict() {//运营商
        // Same isSuccess-only pattern, cached under providerTypeDict. Unlike the silent loaders, a
        // transport failure shows its error text as a long toast.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadictNew/mobileOperator", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    AppCons.saveDict("providerTypeDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    /** Caches the device-type dictionary, then runs {@code loaded} (if any). */
    public static void getAddDeviceDict(final Runnable loaded) {//添加设备
        // Static and independent of fragment state, so any caller can use it without an instance.
        // requestDicts passes null.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadictNew/dtuType", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    AppCons.saveDict("addDeviceTypeDict", JSON.toJSONString(parser.info.getResult()));
                    // The callback runs only after a successful cache write. A failed request or
                    // an unsuccessful body never calls it, so the caller gets no signal beyond the
                    // failure toast.
                    if (loaded != null) loaded.run();
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }


    //查看实施档案 数据字典
    public void requestDictImplementStatus() {
        //实施状态
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/implement-status", RequestMethod.POST);
        // Cached under implementStatus, with no Dict suffix. Failures are silent.
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    AppCons.saveDict("implementStatus", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {

            }
        });
    }


    //实施档案 归属部门
    public void requestDictImplementDetps() {
        // Uses NohttpStringRequest, so a no-permission reply here does start a re-login.
        // Departments are cached under implementDetpsDict.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/datadict/implement/depts", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<ManagerPartmentResponseBean> parser = new BaseParser2<>(result, ManagerPartmentResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else if (parser.body.isSuccess()) {
                    AppCons.saveDict("implementDetpsDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String s) {

            }
        });
    }

    public void requestDictProFactory() {
        // Cached under proFactoryDict. A failure shows a toast.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/dtu-prod-factorys", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    AppCons.saveDict("proFactoryDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    public void requestDictModifyEqFactory() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/modified-eq-factorys", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under jzsbcjDict, a key unrelated to the method name, which readers
                    // must use as written.
                    AppCons.saveDict("jzsbcjDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    public void requestDictModifyEqType() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/modified-eq-types", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under jzsbxhDict, the key readers must use as written.
                    AppCons.saveDict("jzsbxhDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }


    public void requestDictManagerMeterInfo() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/managed-meter-infos", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under glbxxDict.
                    AppCons.saveDict("glbxxDict", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }


    public void getCommstatus() {//通讯状态

        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/comm-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under the key Commstatus, with capitalization exactly as written.
                    AppCons.saveDict("Commstatus", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    public void getGudingStauts() {

        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/fix-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under gudingStauts, spelled as written.
                    AppCons.saveDict("gudingStauts", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    public void getRunStauts() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/implement/run-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under runStauts, spelled as written.
                    AppCons.saveDict("runStauts", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    public void getCommandtype() {//指令类型
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/manager/command-type", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under commandtype.
                    AppCons.saveDict("commandtype", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }

    public void getCommandstatus() {
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-platform.example:3101/basic-service/datadict/manager/command-status", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // Cached under commandstatus.
                    AppCons.saveDict("commandstatus", JSON.toJSONString(parser.info.getResult()));
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
                ToastUtils.showLongSafe(errormsg);
            }
        });
    }


    /**
     * -2无权限自动重新登录，自动重新登录5次
     */
    public void getTokenReqeust() {
        //自动重新登录，自动重新登录5次
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        // The counter lives in FrameAppCons' companion object, so every caller in the process
        // shares it. It is bumped before the check, so calls one to five send a login and later
        // calls return at once; this method never lowers it. Example: if eight dictionary replies
        // come back -2 together, five logins start.
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }

        // Logs in with the phone number and password read through SPUtils from the "jaldebex"
        // store. No Authorization header is added.
        final NohttpStringRequest request = new NohttpStringRequest("http://iot-platform.example:3101/basic-service/login", RequestMethod.POST);
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(result, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    // The stored phone number is copied onto the returned user before the whole
                    // object is saved as JSON under "user".
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));

                    //管理端信息请求
                    requestManagerInfo();
                    //请求辖区/公司的 气(物联网) 接口
                    if (type.equals("gas")) {
                        requestAreaGasUse(false);
                    } else if ("1".equals(AppCons.getUser().getCompanyType())) {
                        requestAreaDevice();
                    } else if ("2".equals(AppCons.getUser().getCompanyType())) {
                        requestAreaDeviceWLW();
                    }
                    requestDicts();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String errormsg) {
            }
        });
    }


    @Override
    public void OnBannerClick(int position) {
        // position indexes imgEntity's result list in the same order that bannerRequest used for
        // the images. Only entries with a non-empty click link open X5WebActivity, which receives
        // the link as the "url" extra.
        if (imgEntity.getResult().size() > 0) {
            if (EmptyUtils.isNotEmpty(imgEntity.getResult().get(position).getClickLink())) {
                Intent intent = new Intent(getActivity(), X5WebActivity.class);
                intent.putExtra("url", imgEntity.getResult().get(position).getClickLink());
                startActivity(intent);
            }
        }

    }
}
