/*
 * Lists meter records page by page, with filters for user name, address and user number, plus
 * pull-to-refresh and load-more. Refresh, the filter button, the clear button and load-more all
 * set pageNo and then call getList. getList builds a new search form from the filled-in fields,
 * posts it with the user token, and in the success callback either replaces allDataList on page 1
 * or extends it. Load-more is then switched on or off by comparing the list size with the server's
 * total. A failed load-more steps pageNo back, and tapping an item child opens BleConnectActivity
 * with that meter record.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.SingleMeterListAdapter;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.BJSearchFormBean;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleMeterManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;
    private TextView tvTotal;
    private RecyclerView rvMeterList;
    private EditText etUserName, etUserAddr, etUserNo;
    /**
     * Holds every meter loaded so far; the item-click handler looks records up in it by adapter
     * position, so it must match the list last passed to setNewData.
     */
    private List<BIAOJUEntity> allDataList = new ArrayList<>();
    private SingleMeterListAdapter meterAdapter;
    /**
     * Total row count reported by the server; getList compares it with allDataList.size() to
     * decide whether more pages exist.
     */
    int totalCount = 0;
    private int pageNo = 1;
    /**
     * One request bean is reused for every call: each getList call overwrites its page number and
     * replaces its search form.
     */
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_meters);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Hides the plan, task, completion and select-all controls that this shared layout also
        // contains.
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("单表管理").setTextColor(R.color.white);
        F(R.id.tv_plan_name).setVisibility(View.GONE);
        F(R.id.tv_create_task).setVisibility(View.GONE);
        F(R.id.tv_complete_status).setVisibility(View.GONE);
        F(R.id.iv_select_all).setVisibility(View.GONE);
        etUserName = (EditText) F(R.id.et_user_name);
        etUserAddr = (EditText) F(R.id.et_user_address);
        etUserNo = (EditText) F(R.id.et_user_no);
        tvTotal = (TextView) F(R.id.tv_total_count);
        rvMeterList = (RecyclerView) F(R.id.rv_meter_list);
        refreshLayout = (SwipeRefreshLayout) F(R.id.refresh_layout);
        rvMeterList.setLayoutManager(new LinearLayoutManager(this));
        rvMeterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        C(F(R.id.tv_screen_btn));
        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(this);
        // Starts loading page 1 as soon as the refresh listener is attached.
        onRefresh();
        meterAdapter = new SingleMeterListAdapter(new ArrayList<>());
        rvMeterList.setAdapter(meterAdapter);
        meterAdapter.setOnLoadMoreListener(this, rvMeterList);
        meterAdapter.setEmptyView(R.layout.item_empty);
        //如果加载的数据不是满页就不开启上拉加载
        meterAdapter.disableLoadMoreIfNotFullPage();
        meterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(SingleMeterManageActivity.this, BleConnectActivity.class);
                // The record is passed to BleConnectActivity as a Serializable extra under
                // "bjInfo".
                intent.putExtra("bjInfo", (Serializable) allDataList.get(position));
                startActivity(intent);

            }
        });
    }

    private void getList() {
        // pageNo has already been set by the caller: 1 for refresh, filter or clear, or
        // incremented for load-more.
        bean.getPagination().setPage(pageNo);
        BJSearchFormBean bjSearchFormBean = new BJSearchFormBean();
        // Only non-empty fields are set on a new form each time, so a field that was cleared drops
        // out of the next search.
        if (!TextUtils.isEmpty(etUserName.getText())) bjSearchFormBean.setUserName(etUserName.getText().toString());
        if (!TextUtils.isEmpty(etUserAddr.getText()))
            bjSearchFormBean.setAddress(etUserAddr.getText().toString());
        if (!TextUtils.isEmpty(etUserNo.getText()))
            bjSearchFormBean.setGasUserNumber(etUserNo.getText().toString());
        bean.setSearchForm(bjSearchFormBean);
        // The progress dialog is dismissed in both the success and failure callbacks.
        showProgressDialogNew();
        // POSTs the bean to the meter-info endpoint, sending the login token in a "token" header.
        NohttpStringRequest nohttpStringRequest = new NohttpStringRequest(AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterInfo", RequestMethod.POST);
        nohttpStringRequest.addHeader("token", AppCons.getUser().getToken());
        nohttpStringRequest.post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        // The load-more footer and pull-to-refresh spinner are stopped before the
                        // success flag is checked, so a response with success false also ends both
                        // spinners.
                        dismissProgressDialogNew();
                        meterAdapter.loadMoreComplete();
                        refreshLayout.setRefreshing(false);
                        BaseParser2<BIAOJUResponse> parser = new BaseParser2<>(result, BIAOJUResponse.class);
                        // BaseParser2 is only used for the success flag; the full response is then
                        // parsed again with Gson to get the total and the data list.
                        if (parser.body.isSuccess()) {
                            BIAOJUResponse listEntity = new Gson().fromJson(result, new TypeToken<BIAOJUResponse>() {
                            }.getType());
                            totalCount = listEntity.getTotal();
                            tvTotal.setText("共计" + listEntity.getTotal() + "个");

                            // Page 1 replaces the list and later pages append to it; an empty page
                            // 1 clears the list, while an empty later page leaves it unchanged.
                            if (listEntity != null && listEntity.getDataList() != null && listEntity.getDataList().size() > 0) {
                                if (pageNo == 1) {
                                    allDataList = listEntity.getDataList();
                                } else
                                    allDataList.addAll(listEntity.getDataList());
                            } else if (pageNo == 1) {
                                // 第一页无数据时清空旧列表
                                allDataList = new ArrayList<>();
                            }

                            //加载完毕
                            if (allDataList.size() >= totalCount) {
                                //禁用加载更多
                                meterAdapter.setEnableLoadMore(false);
                                // Reached when every row has been loaded: for example, a total of
                                // 25 after pages of 10, 10 and 5 gives size 25 >= 25, so load-more
                                // is switched off and its listener is removed.
                                meterAdapter.disableLoadMoreIfNotFullPage();
                                meterAdapter.setOnLoadMoreListener(null, rvMeterList);
                            } else {
                                // The listener is attached again here because the other branch
                                // removes it, for example after a refresh where fewer rows than
                                // the total came back.
                                meterAdapter.setEnableLoadMore(true);
                                meterAdapter.loadMoreComplete();
                                meterAdapter.setOnLoadMoreListener(SingleMeterManageActivity.this, rvMeterList);
                            }

                            // The adapter always gets the whole accumulated list rather than only
                            // the new page.
                            meterAdapter.setNewData(allDataList);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        refreshLayout.setRefreshing(false);
                        // Reverses the increment made in onLoadMoreRequested, so a failed page 3
                        // sets pageNo back to 2 and the next load-more asks for page 3 again; a
                        // failure on page 1 leaves pageNo unchanged.
                        if (pageNo > 1) {
                            pageNo--;
                            meterAdapter.loadMoreFail();
                        }
                    }
                }
        );
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_btn:
                // Clears all three filters and reloads page 1 unfiltered; the filter button
                // reloads page 1 with the current field values.
                etUserName.setText("");
                etUserAddr.setText("");
                etUserNo.setText("");
                pageNo = 1;
                getList();
                break;
            case R.id.tv_screen_btn:
                pageNo = 1;
                getList();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before requesting it; the failure callback undoes this step.
        pageNo++;
        getList();
    }
}
