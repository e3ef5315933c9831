/*
 * Lists the meters matching the GetBJInfoRequestBean received as "requestBean", page by page, with
 * pull-to-refresh and load-more both going through searchRequest. begin holds the page to ask for
 * next: searchRequest(1) resets it to 1 and replaces the rows, and searchRequest(2) appends. begin
 * advances only while begin * pagesize is below the server's total. A reply with status -2 and
 * message 无权限 calls getTokenReqeust, which logs in again with the phone number and password stored
 * under "jaldebex", saves the returned user and reloads from page 1, until a counter shared in
 * FrameAppCons passes 5.
 */
package com.jaldebex.huiranyun.activity;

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
import com.jaldebex.huiranyun.adapter.BJTZAdapter;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.BIAOJUResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 表具台账列表: the meters that the search form's conditions ("requestBean") pick, ten a page.
 */
public class ManagerBJTZRCActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private BaseQuickAdapter mAdapter;
    private List<BIAOJUEntity> mlist = new ArrayList<>();
    private TextView mTvnum;
    private GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
    /**
     * 1-based number of the next page to request.
     */
    private int begin = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Used only in begin * pagesize < total. If it differs from the page size the server returns,
     * the end of the list is detected too early or too late.
     */
    private int pagesize = 10;
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjtz_rc_layout);
    }

    @Override
    protected void initView() {
        // Replaces the default bean. searchRequest dereferences it, so the caller must pass
        // "requestBean".
        bean = (GetBJInfoRequestBean) getIntent().getSerializableExtra("requestBean");
        titleViewContraller = new TitleViewContraller(F(R.id.manager_bjtz_rc_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("表具台账").setLeftTvText("").setTextColor(R.color.white);
        mTvnum = F(R.id.tv_totalnum);
        RecyclerView recyclerView = F(R.id.manager_bjtz_rc_recycleview);
        mAdapter = new BJTZAdapter(mlist);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Keeps load-more from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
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
        if (type == 1) {
            begin = 1;
        }
        // For type 2, this is whatever page the previous success advanced begin to.
        bean.getPagination().setPage(begin);
        showProgressDialogNew();
        new NohttpStringRequest("http://iot.example:3101/basic-service/manager/equipment/getmeter", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean
                , new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        // Both callbacks stop the refresh spinner and the dialog, whichever type
                        // started the request.
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        BaseParser2<BIAOJUResponse> parser2 = new BaseParser2<>(response, BIAOJUResponse.class);
                        // An expired token is recognised by status -2 together with the exact
                        // message 无权限. The rows stay as they are until the re-login reloads page
                        // 1.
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
                            // Example with total 23: page 1 gives 10 < 23, so begin becomes 2;
                            // page 2 gives 20 < 23, so begin becomes 3; page 3 gives 30, not below
                            // 23, so load-more ends with its end view hidden.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // An empty or failed page clears the rows only on refresh. On
                            // load-more, the rows already shown stay and loading ends.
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
                        // A failed refresh keeps the old rows; only a failed load-more shows the
                        // retry state.
                        if (type == 2) {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    public void getTokenReqeust() {
        // Incremented before the check. Five re-logins happen, and the sixth and later calls
        // return without logging in.
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count() + 1);
        if (FrameAppCons.Companion.getNo_permission_count() > 5) {
            return;
        }
        new NohttpStringRequest("http://iot.example:3101/basic-service/login", RequestMethod.POST).addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity userEntity = parser.info;
                    // The phone number is set from storage before the user JSON replaces the
                    // stored "user".
                    userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
                    // If the new token is refused again, the 无权限 branch calls back here, so the
                    // counter above is what stops the loop.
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
