/*
 * Shows a gas-usage analysis screen: a horizontal strip of bound gas users, a strip of meters for
 * the selected user, the selected meter's details, and a grid of analysis entries that opens
 * detail screens. Data flows from mainRequest (loads users) to queryBj (loads the chosen user's
 * meters) to focusDeviceByPosition and refreshCurrentDeviceInfo (fill in the meter details) to
 * analysisTypeRequest (loads analysis categories). The fields gasUserNumber, currentPosition,
 * deviceEntityList and info hold the current selection that clicks, the rename popup and the
 * network callbacks share. Any request answered with status -2 and "无权限" calls getTokenReqeust,
 * which logs in again and reruns mainRequest.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DataAnalysisAdapter;
import com.jaldebex.huiranyun.adapter.DeviceAdapter;
import com.jaldebex.huiranyun.adapter.TagAdapter;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.entity.MeterBasicInfo;
import com.jaldebex.huiranyun.entity.MeterCostomInfo;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJRequestBean;
import com.jaldebex.huiranyun.http.requestobj.GetGasUserRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BindUserListResponse;
import com.jaldebex.huiranyun.http.responseobj.GetBJResponseBean;
import com.jaldebex.huiranyun.http.responseobj.TuoTuoResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.BorderTextView;
import com.obvalin.pangpan.frame.view.MyGridView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class GasAnalysisActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView gasAnalysisRecycle;
    private RecyclerView gasAnalysisDeviceRecycle;
    private MyGridView dataAnalysisGridview;
    private LinearLayout gasAnalysisAddPersonLl;
    /**
     * Tag view highlighted as the selected gas user; null until the first tag click after a load,
     * and reset to null by onRefresh.
     */
    private BorderTextView currentTagView;
    /**
     * Index into deviceEntityList of the focused meter; queryBj sets it back to 0 whenever a meter
     * list arrives.
     */
    private int currentPosition = 0;

    private TagAdapter tagAdapter;
    private DeviceAdapter deviceAdapter;
    private DataAnalysisAdapter dataAnalysisAdapter;
    /**
     * Replaced by the list from each successful mainRequest, so the adapter and this field must
     * both be updated when it changes.
     */
    private List<BindUserInfoEntity> datalist = new ArrayList<>();
    private List<GetBJResponseBean> deviceEntityList = new ArrayList<>();
    private List<ImageTextEntity> dataAnalysisList = new ArrayList<>();
    /**
     * Number of the gas user whose meters are shown; queryBj sets it, and the long-press on a tag
     * overwrites it before a rename.
     */
    private String gasUserNumber = "";
    private TextView gasUseMonthTotal;
    private SwipeRefreshLayout refreshLayout;
    private TextView bjType;
    private TextView bjNumber;
    private TextView bjAddress;
    private TextView bjCurrentData;
    private TextView bjCurrentPressure;
    private TextView bjCurrentTime;

    public PopupWindow modifyMeterPop;
    public View popView;
    /**
     * Meter settings taken from the long-pressed meter and sent as the body of a meter rename.
     */
    public MeterCostomInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_layout);
    }

    @Override
    protected void processClick(View v) {
        // The confirm button's tag holds the rename type ("0" for a gas user, "1" for a meter)
        // that popModifyWindow set.
        switch (v.getId()) {
            case R.id.gas_analysis_add_person_ll:
                gotoActivity(BindNumberActivity.class);
                break;
            case R.id.cancel:
                popDismiss();
                break;
            case R.id.confirm:
                modifyGasUserName(v.getTag().toString());
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("气量分析")
                .setTextColor(R.color.white);
        gasAnalysisRecycle = (RecyclerView) F(R.id.gas_analysis_recycle);
        gasAnalysisDeviceRecycle = (RecyclerView) F(R.id.gas_analysis_device_recycle);
        dataAnalysisGridview = (MyGridView) F(R.id.data_analysis_gridview);
        gasAnalysisAddPersonLl = (LinearLayout) F(R.id.gas_analysis_add_person_ll);
        gasUseMonthTotal = (TextView) F(R.id.gas_use_month_total);
        refreshLayout = (SwipeRefreshLayout) F(R.id.analysis_swipe);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.app_theme));

        C(gasAnalysisAddPersonLl);
        bjType = (TextView) F(R.id.bj_type);
        bjNumber = (TextView) F(R.id.bj_number);
        bjAddress = (TextView) F(R.id.bj_address);
        bjCurrentData = (TextView) F(R.id.bj_current_data);
        bjCurrentPressure = (TextView) F(R.id.bj_current_pressure);
        bjCurrentTime = (TextView) F(R.id.bj_current_time);

        //加载分析数据图标
        dataAnalysisList.add(new ImageTextEntity(R.drawable.ritime, "周—日数据分析", "2"));
        // The third field of each entry ("2" to "5") is passed as queryType when the entry is
        // opened; the entry named "趋势" is handled separately by name.
        dataAnalysisList.add(new ImageTextEntity(R.drawable.zhoutime, "月—日数据分析", "3"));
        dataAnalysisList.add(new ImageTextEntity(R.drawable.yuetime, "年—月数据分析", "4"));
        dataAnalysisList.add(new ImageTextEntity(R.drawable.niantime, "趋势", "5"));
    }

    private AdapterView.OnItemClickListener gridviewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The trend entry is matched by its display name, not its position, and it needs a
            // meter id, so with no meter loaded it shows a toast and stays on this screen.
            if ("趋势".equals(dataAnalysisList.get(position).name)) {
                Intent intent = new Intent(GasAnalysisActivity.this, GasUseTrendActivity.class);
                intent.putExtra("title", "用气趋势");
                intent.putExtra("type", "0");
                intent.putExtra("gasUserNumber", gasUserNumber);
                String meterId = "";
                // Guards against an empty or shorter meter list, in which case meterId stays empty
                // and the toast path is taken.
                if (deviceEntityList != null && deviceEntityList.size() > currentPosition) {
                    meterId = deviceEntityList.get(currentPosition).getMeterBasicInfo().getMeterId();
                }
                if (TextUtils.isEmpty(meterId)) {
                    ToastUtils.showLongSafe("请选中一个表具");
                    return;
                }
                intent.putExtra("meterId", meterId);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(GasAnalysisActivity.this, AnalysisByTimeActivity.class);
            intent.putExtra("title", dataAnalysisList.get(position).name);
            intent.putExtra("gasUserNumber", gasUserNumber);
            intent.putExtra("queryType", dataAnalysisList.get(position).id);
            // The other entries start only when at least one meter is loaded; otherwise the click
            // does nothing.
            if (deviceEntityList.size() > 0 && deviceEntityList.get(currentPosition) != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Creates the rename popup once and reuses it; each call only sets the rename type on the
     * confirm button and shows the popup centred over the refresh layout if it is not already
     * showing.
     */
    private void popModifyWindow(String type) {
        if (modifyMeterPop == null) {
            popView = LayoutInflater.from(this).inflate(R.layout.modify_pop_layout, null);
            modifyMeterPop = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable so the name field can receive input; with outside touches disabled, the
            // popup is closed only through cancel, confirm or a request callback.
            modifyMeterPop.setFocusable(true);
            EditText editText = (EditText) popView.findViewById(R.id.new_name);
            editText.setFocusable(true);
            editText.requestFocus();
            modifyMeterPop.setOutsideTouchable(false);
            modifyMeterPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            C(popView.findViewById(R.id.confirm));
            C(popView.findViewById(R.id.cancel));
        }
        popView.findViewById(R.id.confirm).setTag(type);
        if (!modifyMeterPop.isShowing()) {
            modifyMeterPop.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
        }
    }

    private void popDismiss() {
        if (modifyMeterPop != null && modifyMeterPop.isShowing()) {
            modifyMeterPop.dismiss();
        }
    }

    /**
     * Checks the new name, then sends either a gas-user rename or a meter rename depending on
     * type; a successful reply reloads everything through mainRequest.
     */
    private void modifyGasUserName(String type) {
        String newName = ((EditText) popView.findViewById(R.id.new_name)).getText().toString();
        if (EmptyUtils.isEmpty(newName)) {
            ToastUtils.showLongSafe("别名不能为空");
            return;
        }
        // Names longer than five characters are rejected, so "ABCDE" passes and "ABCDEF" shows the
        // limit toast.
        if (newName.length() > 5) {
            ToastUtils.showLongSafe("别名最多5个字");
            return;
        }
        if ("0".equals(type)) {
            // Renames the gas user whose number the tag long-press placed in gasUserNumber.
            NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/normal/user/setgasuser", RequestMethod.POST);
            request.addHeader("Authorization", AppCons.getUser().getToken());
            request.addStringParam("gasUserNumber", gasUserNumber);
            request.addStringParam("gasUserNumberName", newName);
            request.post(new NohttpStringRequest.SuccessCallBack() {
                @Override
                public void callBack(String result) {
                    popDismiss();
                    BaseParser2<?> parser = new BaseParser2<>(result);
                    if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                        getTokenReqeust();
                        return;
                    }
                    if (!parser.body.isSuccess()) {
                        ToastUtils.showLongSafe(parser.body.getMessage());
                        return;
                    } else {
                        mainRequest();
                    }
                }
            }, new NohttpStringRequest.FaileCallBack() {
                @Override
                public void callBack(String result) {
                    popDismiss();
                }
            });
        } else {
            // The meter's data list is cleared before the whole info object is posted as the
            // request body, and the new name is set on that same object.
            info.getMeter().setDataList(null);
            info.setMeterName(newName);
            NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/normal/user/gasuser/setmeter", RequestMethod.POST);
            request.addHeader("Authorization", AppCons.getUser().getToken());
            request.post(info, new NohttpStringRequest.SuccessCallBack() {
                @Override
                public void callBack(String result) {
                    popDismiss();
                    BaseParser2<?> parser = new BaseParser2<>(result);
                    if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                        getTokenReqeust();
                        return;
                    }
                    if (!parser.body.isSuccess()) {
                        ToastUtils.showLongSafe(parser.body.getMessage());
                        return;
                    } else {
                        mainRequest();
                    }
                }
            }, new NohttpStringRequest.FaileCallBack() {
                @Override
                public void callBack(String result) {
                    popDismiss();
                }
            });
        }
        ((EditText) popView.findViewById(R.id.new_name)).setText("");
    }

    private void initRecycleView() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts with the current datalist; mainRequest later hands it the replacement
        // list through setNewData.
        tagAdapter = new TagAdapter(R.layout.tag_item_layout, datalist);
        tagAdapter.setOnItemClickListener(tagClick);
        tagAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the pressed user's number first, because the rename request for type "0"
                // reads gasUserNumber.
                gasUserNumber = datalist.get(position).getGasUserBasicInfo().getGasUserNumber();
                popModifyWindow("0");
                return false;
            }
        });
        gasAnalysisRecycle.setLayoutManager(manager1);
        gasAnalysisRecycle.setAdapter(tagAdapter);


        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceAdapter = new DeviceAdapter(R.layout.device_item_layout, deviceEntityList);
        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Meter renaming is offered only when the app-wide flag allows it; returning false
                // leaves the event unconsumed in both cases.
                if (AppCons.ALLOW_MODIFY_METER_NAME) {
                    GetBJResponseBean bean = (GetBJResponseBean) adapter.getItem(position);
                    info = bean.getMeterCostomInfo();
                    popModifyWindow("1");
                }
                return false;
            }
        });
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                focusDeviceByPosition(adapter, position);
            }
        });
        gasAnalysisDeviceRecycle.setLayoutManager(manager2);
        // Binding the adapter to the RecyclerView lets getViewByPosition and notifyItemChanged
        // reach its rows.
        deviceAdapter.bindToRecyclerView(gasAnalysisDeviceRecycle);

        dataAnalysisAdapter = new DataAnalysisAdapter(dataAnalysisList, this, false);
        dataAnalysisGridview.setAdapter(dataAnalysisAdapter);
        dataAnalysisGridview.setClickable(true);
        dataAnalysisGridview.setOnItemClickListener(gridviewItemClick);

    }

    /**
     * Moves the focus flag from the old meter to the new one and redraws both rows; for example,
     * going from 0 to 2 clears item 0, marks item 2 and notifies both positions, then shows item
     * 2's details.
     */
    private void focusDeviceByPosition(BaseQuickAdapter adapter, int position) {
        // Expects currentPosition to be a valid index in deviceEntityList, which queryBj ensures
        // by resetting it to 0 before calling here.
        deviceEntityList.get(currentPosition).setFocus(false);
        adapter.notifyItemChanged(currentPosition);
        currentPosition = position;
        deviceEntityList.get(position).setFocus(true);
        adapter.notifyItemChanged(currentPosition);

        refreshCurrentDeviceInfo(deviceEntityList.get(position).getMeterBasicInfo());
    }

    /**
     * Fills the detail panel from the meter and then asks which analysis types apply to it, so
     * each change of focused meter also triggers analysisTypeRequest.
     */
    private void refreshCurrentDeviceInfo(MeterBasicInfo item) {
        bjType.setText(item.getMeterType());
        bjNumber.setText(item.getMeterNo());
        bjAddress.setText(item.getParentGasUserInfo().getGasUserAddress());
        bjCurrentData.setText(item.getCurrentData());
        bjCurrentPressure.setText(item.getCurrentPressure());
        // An empty reading time is shown as "暂无时间"; otherwise the time is prefixed with "截止至".
        if (EmptyUtils.isEmpty(item.getCurrentTime())) {
            bjCurrentTime.setText("暂无时间");
        } else {
            bjCurrentTime.setText("截止至" + item.getCurrentTime());
        }
        analysisTypeRequest(item.getMeterId());
    }

    //请求能显示的分析类型
    private void analysisTypeRequest(String meterId) {
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/analyze/getcategory", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.addStringParam("gasUserNumber", gasUserNumber);
        request.addStringParam("meterId", meterId);
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                BaseParser2<?> parser = new BaseParser2<>(result, TuoTuoResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                    return;
                }
                // On success the meter adapter gets the current list again and the grid shows the
                // four fixed entries; any other reply empties the grid.
                if (parser.body.isSuccess()) {
                    deviceAdapter.setNewData(deviceEntityList);
                    dataAnalysisAdapter.setDatalist(dataAnalysisList);
                } else {
                    dataAnalysisAdapter.setDatalist(null);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
            }
        });
    }

    /**
     * Equal when the sizes match and every element of subData is contained in mainData; order and
     * repeated elements are not compared.
     */
    public boolean equalList(List<ImageTextEntity> mainData, List<ImageTextEntity> subData) {
        if (mainData.size() != subData.size()) {
            return false;
        } else {
            boolean containsAll = mainData.containsAll(subData);
            if (!containsAll) {
                return false;
            }
        }
        return true;
    }

    //条目点击事件
    private BaseQuickAdapter.OnItemClickListener tagClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            //加载本月用气量
            gasUseMonthTotal.setText(datalist.get(position).getGasUserGasInfo().getMonthGasData());
            //刷新tag
            if (currentTagView != null) {
                currentTagView.blur();
            } else {
                // After a load or refresh there is no remembered tag, so the view at position 0 is
                // looked up and blurred in case it is still highlighted.
                currentTagView = (BorderTextView) adapter.getViewByPosition(gasAnalysisRecycle, 0, R.id.text);
                if (currentTagView != null) {
                    currentTagView.blur();
                }
            }
            currentTagView = (BorderTextView) view;
            currentTagView.focus();
            //加载表具信息
            queryBj(datalist.get(position).getGasUserBasicInfo().getGasUserNumber());
        }
    };

    //tag主体数据初始化   获取当前的用气户基础信息
    private void mainRequest() {
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/normal/user/getgasuser", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new GetGasUserRequestBean(), new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                // The swipe spinner is stopped in both callbacks, so a pull-to-refresh always ends
                // once the request finishes.
                refreshLayout.setRefreshing(false);
                dismissProgressDialogNew();
                BaseParser2<?> parser = new BaseParser2<>(result, BindUserListResponse.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                    return;
                }
                if (parser.body.isSuccess()) {
                    // A total of zero leaves the current list, tags and meters unchanged.
                    if (((BindUserListResponse) parser.info).getTotal() > 0) {
                        datalist = ((BindUserListResponse) parser.info).getDataList();
                        if (EmptyUtils.isNotEmpty(datalist.get(0).getGasUserGasInfo().getMonthGasData())) {
                            gasUseMonthTotal.setText(datalist.get(0).getGasUserGasInfo().getMonthGasData());
                        } else {
                            gasUseMonthTotal.setText("暂无数据");
                        }
                        tagAdapter.setNewData(datalist);
                        // The first user is loaded by default, which also sets gasUserNumber
                        // through queryBj.
                        queryBj(datalist.get(0).getGasUserBasicInfo().getGasUserNumber());
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Loads up to 100 meters of the given user and focuses the first one, which in turn fills the
     * detail panel and requests the analysis types.
     */
    private void queryBj(String gasUserNumber) {
        // Stored before the request so later calls such as analysisTypeRequest and the grid clicks
        // use this user's number.
        this.gasUserNumber = gasUserNumber;
        GetBJRequestBean bean = new GetBJRequestBean();
        bean.setGasUserNumber(gasUserNumber);
        bean.getPagination().setCount(100);
        showProgressDialogNew();
        NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/normal/user/gasuser/getmeter", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());
        request.post(bean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                BaseParser2 parser = new BaseParser2<>(result, GetBJResponseBean.class, true);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                    return;
                }
                // Reset before the result is checked, so a new list always starts with its first
                // meter focused and focusDeviceByPosition does not index past a shorter list.
                currentPosition = 0;
                if (parser.body.isSuccess()) {
                    if (parser.infoList.size() > 0) {
                        gasAnalysisDeviceRecycle.setVisibility(View.VISIBLE);
                        deviceEntityList = parser.infoList;
                        deviceAdapter.setNewData(deviceEntityList);
                        focusDeviceByPosition(deviceAdapter, currentPosition);
                    } else {
                        gasAnalysisDeviceRecycle.setVisibility(View.GONE);
                        deviceEntityList = new ArrayList<>();
                        deviceAdapter.setNewData(deviceEntityList);
                        refreshCurrentDeviceInfo(new MeterBasicInfo());
                    }
                } else {
                    ToastUtils.showLongSafe(parser.body.getMessage());
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
            }
        });
    }

    @Override
    protected void initData() {
        // The request is sent first and the adapters that its callback uses are created
        // immediately after.
        mainRequest();
        initRecycleView();
    }

    @Override
    public void onRefresh() {
        // Cleared because the tag list is reloaded, so the next tag click looks up position 0
        // again instead of blurring a view from before the reload.
        currentTagView = null;
        mainRequest();
    }


    /**
     * Logs in again with the stored phone number and password and saves the returned user; a
     * counter shared through FrameAppCons limits retries.
     */
    public void getTokenReqeust() {
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        // The counter is increased before this check, so once it passes 5 (for example on a sixth
        // call when it started at 0) no login request is sent.
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/login", RequestMethod.POST);
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<?> parser = new BaseParser2<>(result, UserEntity.class);
                // On success the stored phone number is added to the user, the user is saved as
                // JSON under "user" and the main data is reloaded; a failed reply or request
                // changes nothing.
                if (parser.body.isSuccess()) {
                    UserEntity user = (UserEntity) parser.info;
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                    mainRequest();
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
            }
        });
    }

}
