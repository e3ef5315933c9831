/*
 * Shows the meters linked to one piece of equipment as a paged list with pull-to-refresh and
 * load-more. initView picks the request method, adapter and title from the extras. searchRequest
 * then posts the shared bean, with page number begin, to EQUIPMENT_URL plus that method, and
 * either replaces or appends the rows. Row buttons open the analysis or reading-history screens,
 * or send a valve command and reload. When the server answers -2 with "无权限", the screen logs in
 * again with the saved credentials and reloads. A global counter stops this after five attempts.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DTUAssociativetableAdapter;
import com.jaldebex.huiranyun.adapter.JZQAssociativetableAdapter;
import com.jaldebex.huiranyun.adapter.WLWAssociativetableAdapter;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.ManagerDTUEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联表: the meters of a LORA concentrator ("type" 1 with the search "bean"), of a DTU (the
 * "dtuInfo" extra) or of an IoT meter kind ("type" 3, "wlwType" and "bean"), ten a page, with
 * 气量分析, 实时抄表记录 and, for GPRS meters, opening and closing the valve.
 */
public class ALLAssociativetableActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each request posts to this base plus a method name, such as "getlorameter" or
     * "gprs-valves/post".
     */
    private static final String EQUIPMENT_URL = "http://iot-api.example:3101/cqgasiot-hrtbasic-service/manager/equipment/";
    private BaseQuickAdapter<BIAOJUEntity, ?> mAdapter;
    private TextView mTvnum;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One bean is reused for every request. Only its page number changes, so the search form set
     * at open stays the same across pages.
     */
    private GetBJInfoRequestBean bean;
    /** "1" 集中器/LORA, "2" DTU, "3" 物联网表, as ALLCAOBIAOActivity reads it. */
    private String mType = "1";
    private String wlwType = "";
    /**
     * The default method serves the concentrator branch. The DTU and IoT-meter branches replace it
     * in initView.
     */
    private String method = "getlorameter";
    /**
     * The next 1-based page to fetch. It moves forward only after a page arrives and the total
     * shows more rows left.
     */
    private int begin = 1;
    private int pagesize = 10;
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjtz_rc_layout);
    }

    @Override
    protected void initView() {
        // Callers put "type" as an int (ManagerBJSearchActivity) or as a String (ManagerPickLoraActivity).
        Object type = getIntent().getExtras() == null ? null : getIntent().getExtras().get("type");
        // toString accepts both the int and the String form. A missing extra counts as "1".
        mType = type == null ? "1" : type.toString();
        wlwType = getIntent().getStringExtra("wlwType");
        bean = (GetBJInfoRequestBean) getIntent().getSerializableExtra("bean");
        ManagerDTUEntity dtuInfo = (ManagerDTUEntity) getIntent().getSerializableExtra("dtuInfo");
        if (bean == null) {
            bean = new GetBJInfoRequestBean();
        }
        String title;
        // A dtuInfo extra takes priority over "type": even a type 3 call becomes the DTU list,
        // with mType forced to "2".
        if (dtuInfo != null) {
            mType = "2";
            method = "getdtumeter";
            // Filters the search to the meters of this DTU by its eqId.
            bean.getSearchForm().setDtuNo(dtuInfo.getEqId());
            title = "DTU关联表具";
            mAdapter = new DTUAssociativetableAdapter(R.layout.item_dtu_associativetable, new ArrayList<BIAOJUEntity>());
        } else if ("3".equals(mType)) {
            // "GPRS物联网表" maps to getgprsiotmeter and "NB物联网表" maps to getnbiotmeter. Any other
            // value, including a missing one, maps to getbkmeter.
            method = "GPRS物联网表".equals(wlwType) ? "getgprsiotmeter" : "NB物联网表".equals(wlwType) ? "getnbiotmeter" : "getbkmeter";
            title = wlwType;
            WLWAssociativetableAdapter adapter = new WLWAssociativetableAdapter(R.layout.item_wlw_associativetable, new ArrayList<BIAOJUEntity>());
            adapter.setType(wlwType);
            mAdapter = adapter;
        } else {
            title = "集中器关联表具";
            mAdapter = new JZQAssociativetableAdapter(R.layout.item_jzq_associativetable, new ArrayList<BIAOJUEntity>());
        }
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjtz_rc_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText(title).setLeftTvText("").setTextColor(R.color.white);
        mTvnum = F(R.id.tv_totalnum);
        RecyclerView recyclerView = F(R.id.manager_bjtz_rc_recycleview);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Load-more is not triggered when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BIAOJUEntity item = (BIAOJUEntity) adapter.getItem(position);
                // A click on a position the adapter has no item for is ignored.
                if (item == null) return;
                switch (view.getId()) {
                    case R.id.tv_qlfx:
                        Intent analysis = new Intent(ALLAssociativetableActivity.this, PickGasAnalysisActivity.class);
                        analysis.putExtra("bjBean", item);
                        startActivity(analysis);
                        break;
                    case R.id.tv_caobiao:
                        Intent history = new Intent(ALLAssociativetableActivity.this, ALLCAOBIAOActivity.class);
                        // mType is passed as a String, so ALLCAOBIAOActivity chooses its data
                        // source by the same code this screen used.
                        history.putExtra("type", mType);
                        history.putExtra("id", item.getId());
                        history.putExtra("message1", item.getEqId());
                        history.putExtra("message2", item.getUserName());
                        history.putExtra("message3", item.getGasUserNumber());
                        history.putExtra("message4", item.getMeterType());
                        history.putExtra("wlwType", wlwType);
                        startActivity(history);
                        break;
                    case R.id.tv_open:
                        valveRequest(item, "1");
                        break;
                    case R.id.tv_close:
                        valveRequest(item, "2");
                        break;
                }
            }
        });
        refreshLayout = F(R.id.manager_bjtz_rc_sw);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
    }

    @Override
    protected void initData() {
        searchRequest(1);
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public void onRefresh() {
        searchRequest(1);
    }

    @Override
    public void onLoadMoreRequested() {
        searchRequest(2);
    }

    /**
     * @param type 1 刷新, 2 加载更多
     */
    private void searchRequest(final int type) {
        // A refresh goes back to page 1. A load-more keeps the begin value already moved forward
        // by the previous success.
        if (type == 1) {
            begin = 1;
        }
        bean.getPagination().setPage(begin);
        showProgressDialogNew();
        // The token is read from the saved user on every request, so a new login through
        // getTokenReqeust is used right away.
        new NohttpStringRequest(EQUIPMENT_URL + method, RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean
                , new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        // The refresh spinner is stopped for both refresh and load-more, because
                        // one callback serves both.
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        BaseParser2<BIAOJUResponse> parser2 = new BaseParser2<>(response, BIAOJUResponse.class);
                        // On this answer the UI is left as it is and the flow goes to a new login,
                        // whose success reloads page 1.
                        if (parser2.body.getStatus() == -2 && "无权限".equals(parser2.body.getMessage())) {
                            getTokenReqeust();
                            return;
                        }
                        if (parser2.body.isSuccess() && parser2.info.getDataList() != null && parser2.info.getDataList().size() != 0) {
                            total = parser2.info.getTotal();
                            if (type == 1) {
                                mAdapter.setNewData(parser2.info.getDataList());
                                mTvnum.setText("" + total);
                            } else {
                                mAdapter.addData(parser2.info.getDataList());
                                mAdapter.loadMoreComplete();
                            }
                            // Example with pagesize 10 and total 25: after page 1, begin becomes 2
                            // (10 < 25); after page 2, it becomes 3 (20 < 25); after page 3, 30 ≥
                            // 25, so loading ends with the end footer hidden.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // An empty or failed page clears the list and the count only on
                            // refresh. A load-more just ends, and the empty view is set.
                            if (type == 1) {
                                mAdapter.setNewData(new ArrayList<BIAOJUEntity>());
                                mTvnum.setText("0");
                            }
                            mAdapter.loadMoreEnd();
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String error) {
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        // Only a load-more is marked failed, which lets the user retry it. A
                        // failed refresh keeps the rows already shown.
                        if (type == 2) {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * GPRS表阀门控制
     *
     * @param optType "1" 开阀, "2" 关阀
     */
    private void valveRequest(BIAOJUEntity item, String optType) {
        showProgressDialogNew();
        // meterId and optType go as form parameters. The server message is shown as a toast either
        // way, and on success the list reloads from page 1 to show the new valve state.
        new NohttpStringRequest(EQUIPMENT_URL + "gprs-valves/post", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("meterId", item.getId()).addStringParam("optType", optType)
                .post(new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<Object> parser2 = new BaseParser2<>(response);
                        ToastUtils.showLongSafe(parser2.body.getMessage());
                        if (parser2.body.isSuccess()) {
                            searchRequest(1);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String error) {
                        dismissProgressDialogNew();
                    }
                });
    }

    public void getTokenReqeust() {
        // The counter lives in FrameAppCons, so it is shared by every screen that uses it. It is
        // incremented before the check, so after five attempts this method returns without sending
        // a request.
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        // Logs in again with the phone number and password saved in the "jaldebex" file.
        new NohttpStringRequest("http://iot-api.example:3101/basic-service/login", RequestMethod.POST).addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity userEntity = parser.info;
                    // The phone number is copied from the saved value before the user JSON is
                    // written back. getUser then reads this JSON, with its new token, on the
                    // retry.
                    userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                    // The retry always reloads page 1, even when the request that was refused was
                    // a load-more.
                    searchRequest(1);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String error) {
            }
        });
    }
}
