/*
 * Shows a paged list of instruction records for the filters in a RequestInstructionBean. getList
 * posts the bean, with the current page, to a command-queue endpoint whose type query comes from
 * the intent. It then replaces or appends rows, depending on whether the call is a refresh or a
 * load-more. Swipe-to-refresh and the adapter's load-more both funnel into getList and share begin
 * and total as paging state. A permission-denied reply triggers getTokenReqeust, which logs in
 * again with stored credentials and reloads the first page; tapping a row opens
 * InstructionsDetailActivity.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.InstructionsMessageAdapter;
import com.jaldebex.huiranyun.entity.InstructionsDetailBean;
import com.jaldebex.huiranyun.entity.InstructionsMessageCallbackBean;
import com.jaldebex.huiranyun.entity.RequestInstructionBean;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class InstructionsMessageActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private  TitleViewContraller titleViewContraller;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;

    private TextView mTvnum;

    /**
     * begin is the 1-based page to request next; pagesize is only used locally to decide when the
     * last page has arrived.
     */
    private int begin = 1, pagesize = 10;
    private int total = 0;
    private List<InstructionsDetailBean> mlist = new ArrayList<>();
    /**
     * Kept empty, so a refresh with no results clears the adapter.
     */
    private List<InstructionsDetailBean> mlist2 = new ArrayList<>();

    private RequestInstructionBean mBean;
    private String type="";
    private String titlename="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_message);

    }

    @Override
    protected void initView() {

        mBean  = (RequestInstructionBean) getIntent().getSerializableExtra("requestbean");
        type = getIntent().getStringExtra("type");
        // Optional; without it the default title is used.
        titlename = getIntent().getStringExtra("title");
        mTvnum = (TextView) F(R.id.tv_instructionstotalnum);
        titleViewContraller = new TitleViewContraller(F(R.id.instructionsmessage_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white);
        if (TextUtils.isEmpty(titlename)){
            titleViewContraller.setCenterTvText("指令信息");
        }else {
            titleViewContraller.setCenterTvText(titlename);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) F(R.id.instructionsmessage_sw);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        mRecyclerView = (RecyclerView) F(R.id.instructionsmessage_recycleview);

        mAdapter = new InstructionsMessageAdapter(R.layout.item_instructionsmessage, mlist);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Keeps load-more from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                InstructionsDetailBean entity = (InstructionsDetailBean) adapter.getItem(position);

                Intent intent = new Intent(InstructionsMessageActivity.this,
                        InstructionsDetailActivity.class);
                intent.putExtra("detail",entity);
                startActivity(intent);
            }
        });






    }

    @Override
    protected void initData() {

        getList(1);

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onRefresh() {

        getList(1);

    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is switched off while the load-more request is issued and switched back on
        // as soon as getList returns.
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
        mSwipeRefreshLayout.setEnabled(true);
    }


    //1代表刷新  2代表加载
    private void getList(final int type) {
        // A refresh restarts from page 1; a load-more keeps the page advanced by the last
        // successful reply.
        if (type == 1) {
            begin = 1;
        }

        mBean.setPage(begin);

        showProgressDialogNew();

        NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/basic-service/manager/command/command" +
                "-queues/get?type=" +InstructionsMessageActivity.this.type ,
                RequestMethod.POST);
        // The token is read from AppCons.getUser() at call time, so a reload after getTokenReqeust
        // reads it again.
        request.addHeader("Authorization",  AppCons.getUser().getToken());
        request.post(mBean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String json) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);

                final BaseParser2<InstructionsMessageCallbackBean> response = new BaseParser2<>(json,
                        InstructionsMessageCallbackBean.class);
                // A -2 status with the message "无权限" is handed to getTokenReqeust, which reloads
                // page 1 if login succeeds; the current list is left untouched.
                if (response.body.getStatus() == -2 && "无权限".equals(response.body.getMessage())) {
                    getTokenReqeust();
                    return;
                }


                if (response.body.isSuccess() && response.info.getDataList() != null
                        && response.info.getDataList().size() != 0) {


                    mlist = response.info.getDataList();
                    total = response.info.getTotal();

                    // A refresh replaces the rows and shows the total; a load-more appends rows
                    // and ends the loading indicator.
                    if (type == 1) {
                        mAdapter.setNewData(mlist);
                        mTvnum.setText(""+total);
                    } else {
                        mAdapter.addData(mlist);
                        mAdapter.loadMoreComplete();
                    }

                    // Advances the page only while more rows remain. With total 25 and pagesize
                    // 10, page 1 gives 10 < 25 so begin becomes 2, and page 2 gives 20 < 25 so
                    // begin becomes 3. Page 3 gives 30 ≥ 25, so load-more is ended.
                    if (begin * pagesize < total) {
                        begin++;
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }

                } else {
                    // On a failed or empty reply, a refresh clears the rows and shows total, which
                    // keeps its value from the last non-empty reply; load-more is ended either
                    // way.
                    if (type == 1) {
                        mAdapter.setNewData(mlist2);
                        mTvnum.setText(""+total);
                    }

                    mAdapter.loadMoreEnd();
                    mAdapter.setEmptyView(R.layout.item_empty);
                }
            }

        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String json) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                // On network failure only a load-more is marked failed, so it can be retried; a
                // refresh just stops the spinners.
                if (type == 2) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    /**
     * Logs in again with the phone number and password kept in the "jaldebex" preferences, saves
     * the returned user as JSON under "user" and reloads page 1. A process-wide counter in
     * FrameAppCons is raised on every call and is not reset here, so from the sixth call on it
     * returns without sending any request.
     */
    public void getTokenReqeust() {

        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion
                .getNo_permission_count()
                + 1);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }

        NohttpStringRequest request = new NohttpStringRequest("http://api.example:3101/basic-service/login", RequestMethod.POST);


        String phone = SPUtils.getInstance("jaldebex").getString("phoneNumber");
        String password = SPUtils.getInstance("jaldebex").getString("password");
        request.addStringParam("phoneNumber", phone);
        request.addStringParam("password", password);

        request.post(new NohttpStringRequest.SuccessCallBack() {

            @Override
            public void callBack(String json) {

                final BaseParser2<UserEntity> response = new BaseParser2<>(json,
                        UserEntity.class);

                // Only a successful login saves the user and reloads; a failure leaves everything
                // as it is.
                if (response.body.isSuccess()) {
                    UserEntity car = response.info;
                    car.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(car));
                    getList(1);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String json) {

            }
        });


    }

}
