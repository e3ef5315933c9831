/*
 * Shows gas-usage analysis for one meter. The meter comes either from the bjBean extra or, when
 * that is absent, from a lookup request built from the method and id extras, which takes the first
 * result. mainRequest fills the header with the meter's readings and then requests the analysis
 * categories for it. These categories, plus a fixed usage-trend entry, fill the grid. Tapping the
 * trend entry opens the trend screen, and any other entry opens the per-time analysis screen with
 * the meter. A status of -2 with the 无权限 message on either request triggers getTokenReqeust. That
 * method logs in again, stores the new user and retries whichever step was pending, with a shared
 * counter that limits attempts.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DataAnalysisAdapter;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse;
import com.jaldebex.huiranyun.http.responseobj.TuoTuoResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.MyGridView;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class PickGasAnalysisActivity extends BaseActivity {

    private List<ImageTextEntity> dataAnalysisList = new ArrayList<>();
    private DataAnalysisAdapter dataAnalysisAdapter;
    private MyGridView dataAnalysisGridview;
    private TextView bjType;
    private TextView bjNumber;
    private TextView bjAddress;
    private TextView bjCurrentData;
    private TextView bjCurrentPressure;
    private TextView bjCurrentTime;

    /**
     * mainRequest does nothing while this is null. It is set from the intent or from the first
     * entry of the lookup result.
     */
    private BIAOJUEntity biaojuEntity;
    /**
     * Set only from the bjBean extra. It stays empty when the meter is fetched by
     * getBiaoJuInfoRequest, and is then sent empty to the category request and the next screens.
     */
    private String gasUserNumber = "";
    private String requestMethod = "";
    private String type = "";
    /**
     * Sent as the meter number filter of the lookup request.
     */
    private String BJId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_analysis_layout);
    }


    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.gas_analysis_add_person_ll) {//添加抄表人
            gotoActivity(BindNumberActivity.class);
        }
    }

    @Override
    protected void initView() {
        biaojuEntity = (BIAOJUEntity) getIntent().getSerializableExtra("bjBean");
        if (biaojuEntity != null) {
            gasUserNumber = biaojuEntity.getGasUserNumber();
        } else {
            requestMethod = getIntent().getStringExtra("method");
            type = getIntent().getStringExtra("type");
            BJId = getIntent().getStringExtra("id");
            // Runs before the header views below are looked up. Its success path reaches those
            // views only through mainRequest.
            getBiaoJuInfoRequest();
        }

        titleViewContraller = new TitleViewContraller(F(R.id.analysis_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("气量分析").setTextColor(R.color.white);
        dataAnalysisGridview = (MyGridView) F(R.id.data_analysis_gridview);
        bjType = (TextView) F(R.id.bj_type);
        bjNumber = (TextView) F(R.id.bj_number);
        bjAddress = (TextView) F(R.id.bj_address);
        bjCurrentData = (TextView) F(R.id.bj_current_data);
        bjCurrentPressure = (TextView) F(R.id.bj_current_pressure);
        bjCurrentTime = (TextView) F(R.id.bj_current_time);

    }

    private void getBiaoJuInfoRequest() {
        GetBJInfoRequestBean requestBean = new GetBJInfoRequestBean();
        requestBean.getSearchForm().setMeterNo(BJId);

        // The method extra is appended as the request path, so the lookup endpoint depends on the
        // caller.
        NohttpStringRequest request = new NohttpStringRequest("http://meter-service.example:3101" + requestMethod, RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());// 添加请求头
        request.post(requestBean , new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<BIAOJUResponse> parser = new BaseParser2<>(response, BIAOJUResponse.class);
                // The retry in getTokenReqeust repeats this lookup, because biaojuEntity is still
                // null on this path.
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else {
                    if (parser.body.isSuccess()) {
                        if (parser.info != null) {
                            // Only the first returned meter is used. An empty list leaves the
                            // header unfilled and shows no toast.
                            if (parser.info.getDataList() != null && parser.info.getDataList().size() > 0) {
                                biaojuEntity = parser.info.getDataList().get(0);
                                mainRequest();
                            }
                        }
                    } else {
                        // This toast appears only when the server reports failure, not when it
                        // reports success with no data.
                        ToastUtils.showLongSafe("表具信息为空");

                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {
                ToastUtils.showLongSafe(getResources().getString(R.string.net_wrong_str));
            }
        });
    }

    private void initRecycleView() {

        // Created from dataAnalysisList as it stands, which is empty until the category request
        // replaces it.
        dataAnalysisAdapter = new DataAnalysisAdapter(dataAnalysisList, this,false);

        dataAnalysisGridview.setAdapter(dataAnalysisAdapter);
        dataAnalysisGridview.setClickable(true);
        dataAnalysisGridview.setOnItemClickListener(gridviewItemClick);
    }

    /**
     * Reads the dataAnalysisList field at click time, so the list assigned in analysisTypeRequest
     * is the one indexed here. The size check guards positions beyond it.
     */
    private AdapterView.OnItemClickListener gridviewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dataAnalysisList != null && dataAnalysisList.size() > position) {
                ImageTextEntity entity = dataAnalysisList.get(position);
                if (entity != null) {
                    // The trend entry is recognised by its name, not its id. It also needs a
                    // non-empty meter id, and otherwise shows a toast and opens nothing.
                    if ("用气趋势".equals(entity.name)) {
                        Intent intent = new Intent(PickGasAnalysisActivity.this, GasUseTrendActivity.class);
                        intent.putExtra("title", "用气趋势");
                        intent.putExtra("type", "0");
                        intent.putExtra("gasUserNumber",gasUserNumber);
                        String meterId = biaojuEntity.getId();
                        if (TextUtils.isEmpty(meterId)) {
                            ToastUtils.showLongSafe("请选中一个表具");
                            return;
                        } else {
                            intent.putExtra("meterId", meterId);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(PickGasAnalysisActivity.this, PickAnalysisByTimeActivity.class);
                        intent.putExtra("title", dataAnalysisList.get(position).name);
                        intent.putExtra("gasUserNumber",gasUserNumber);
                        // Each server category's id is passed as queryType. The title is taken
                        // from the same entry.
                        intent.putExtra("queryType", dataAnalysisList.get(position).id);
                        intent.putExtra("bjBean", biaojuEntity);
                        // The screen opens only when a meter is known. Otherwise the tap does
                        // nothing.
                        if (biaojuEntity != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    };

    /**
     * Fills the header with the given meter and then starts the category request, so every header
     * refresh also reloads the grid.
     */
    private void refreshCurrentDeviceInfo(BIAOJUEntity entity) {
        bjType.setText(entity.getMeterType());
        bjNumber.setText(entity.getEqId());
        bjAddress.setText(entity.getGasUserAddress());
        bjCurrentData.setText(entity.getCurrentValue());
        bjCurrentPressure.setText(entity.getCurrentPressure());
        // An empty time shows a placeholder; otherwise the time is shown after a fixed 截止至 prefix.
        if (EmptyUtils.isEmpty(entity.getCurrentTime())) {
            bjCurrentTime.setText("暂无时间");
        } else {
            bjCurrentTime.setText("截止至" + entity.getCurrentTime());
        }
        analysisTypeRequest(entity.getId());
    }

    private void analysisTypeRequest(String meterId) {
        NohttpStringRequest request = new NohttpStringRequest("http://meter-service.example:3101/cqgasiot-hrtbasic-service/analyze/getcategory", RequestMethod.POST);
        request.addHeader("Authorization", AppCons.getUser().getToken());// 添加请求头
        request.addStringParam("gasUserNumber", gasUserNumber);
        request.addStringParam("meterId", meterId);

        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<TuoTuoResponseBean> parser = new BaseParser2<>(response, TuoTuoResponseBean.class);
                if (parser.body.getStatus() == -2 && "无权限".equals(parser.body.getMessage())) {
                    getTokenReqeust();
                } else {
                    if (parser.body.isSuccess()) {
                        // Replaces the whole list with the server result and then appends the
                        // fixed trend entry with id "5", so after a successful reply the grid
                        // always ends with that entry.
                        dataAnalysisList = parser.info.getResult();
                        dataAnalysisList.add(new ImageTextEntity(R.drawable.niantime,"用气趋势","5"));
                        dataAnalysisAdapter.setDatalist(dataAnalysisList);
                    } else {
                        // A failed status clears the adapter, but dataAnalysisList keeps its
                        // previous entries.
                        dataAnalysisAdapter.setDatalist(null);
                    }
                }

            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }

    private void mainRequest() {
        if(biaojuEntity!=null){
            refreshCurrentDeviceInfo(biaojuEntity);
        }
    }

    @Override
    protected void initData() {
        // The category callback uses dataAnalysisAdapter, which initRecycleView creates on the
        // next line.
        mainRequest();
        initRecycleView();
    }

    //token过期，重新获取token
    public void getTokenReqeust() {
        // The counter lives in a shared companion object, so every caller of this method adds to
        // the same count. The call that raises it from 5 to 6 returns without sending a login
        // request, as does every call after it.
        int count = FrameAppCons.Companion.getNo_permission_count();
        count++;
        FrameAppCons.Companion.setNo_permission_count(count);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        NohttpStringRequest request = new NohttpStringRequest("http://meter-service.example:3101/cqgasiot-hrtbasic-service/login", RequestMethod.POST);
        // The login uses the phone number and password stored in the jaldebex preferences file.
        request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
        request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
        request.post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity user = parser.info;
                    // The stored phone number is copied onto the user before the user is saved as
                    // JSON under the user key.
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(user));
                    // A missing meter means the failed call was the lookup, so that is retried.
                    // Otherwise mainRequest refreshes the header and requests the categories
                    // again.
                    if (biaojuEntity == null) {
                        getBiaoJuInfoRequest();
                    } else {
                        mainRequest();
                    }
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String response) {

            }
        });
    }
}
