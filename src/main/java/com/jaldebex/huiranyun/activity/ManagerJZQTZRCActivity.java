/*
 * Shows a paged list of concentrator ledger records found with filter criteria handed over by the
 * previous screen. The innerType extra picks the mode: 0 uses JZQTZAdapter and opens
 * ManagerJZQDeviceDetailActivity on a tap; any other value uses JZQGLAdapter and opens
 * ManagerBJSearchActivity. initData and pull-to-refresh call searchRequest(1) for page 1, and
 * load-more calls searchRequest(2) for page begin. A "no permission" reply starts getTokenReqeust,
 * which logs in again with the stored credentials and then repeats the page-1 request.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.JZQGLAdapter;
import com.jaldebex.huiranyun.adapter.JZQTZAdapter;
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetJZQInfoRequestBean;
import com.jaldebex.huiranyun.http.responseobj.GetJZQInfoResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/*
* 集中器台账详情页,用于显示搜索后的集中器台账信息列表
* bean用于存储筛选的条件
* mlist存储刷新加载的数据
* begin用于记录加载更多读取后台数据的页数
* mType用于区分点击列表项后跳转的页面
* */
public class ManagerJZQTZRCActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Holds only the latest response page, not the whole list; on refresh the adapter receives
     * this list itself through setNewData.
     */
    private List<JZQInfoEntitiy> mlist = new ArrayList<>();
    /**
     * Stays empty and is handed to the adapter when a refresh returns nothing, which clears the
     * rows shown before.
     */
    private List<JZQInfoEntitiy> mlist2 = new ArrayList<>();
    private TextView mTvnum;
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
    /**
     * Next page to request; refresh resets it to 1 and each page that leaves records unread
     * increments it.
     */
    private int begin = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Used only in the begin * pagesize < total check that decides whether more pages exist; this
     * code does not write it into the request.
     */
    private int pagesize = 10;
    private int total = 0;
    /**
     * 0 for ledger mode and anything else for wireless meter mode; it chooses the title, the
     * adapter and the tap target.
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzqtz_rc_layout);
    }

    @Override
    protected void initView() {
        // Must run first, because mType is read just below and bean is needed by the first
        // searchRequest.
        getDataFromIntent();
        titleViewContraller = new TitleViewContraller(F(R.id.manager_jzqtz_rc_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setLeftTvText("").setTextColor(R.color.white);
        mTvnum = (TextView) findViewById(R.id.tv_totalnum);
        if (mType == 0) {
            titleViewContraller.setCenterTvText("集中器台账");
            mAdapter = new JZQTZAdapter(mlist);
        } else {
            titleViewContraller.setCenterTvText("LORA无线远传表");
            mAdapter = new JZQGLAdapter(mlist);
        }
        mRecyclerView = F(R.id.manager_jzqtz_rc_sw_recycleview);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = null;
                if (mType == 0) {
                    intent = new Intent(ManagerJZQTZRCActivity.this, ManagerJZQDeviceDetailActivity.class);
                    intent.putExtra("type", 0);
                } else {
                    intent = new Intent(ManagerJZQTZRCActivity.this, ManagerBJSearchActivity.class);
                    intent.putExtra("type", 1);
                }
                // The tapped entity travels to the next screen as the "JZQInfoEntitiy" extra, and
                // that screen is only started when the adapter returns a non-null item.
                intent.putExtra("JZQInfoEntitiy", (JZQInfoEntitiy) adapter.getItem(position));
                if (adapter.getItem(position) != null) {
                    startActivity(intent);
                }
            }
        });
        refreshLayout = F(R.id.manager_jzqtz_rc_sw);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
    }

    @Override
    protected void processClick(View v) {

    }


    @Override
    protected void initData() {
      searchRequest(1);
    }

    @Override
    public void onRefresh() {
        searchRequest(1);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshLayout.setEnabled(false);
        searchRequest(2);
        refreshLayout.setEnabled(true);
    }

    /**
     * 获取从台账查询页面传入的查询条件,用于新的查询请求
     */
    private void getDataFromIntent() {
        // The caller must supply "requestBean", because searchRequest reads its pagination and
        // posts it unchanged apart from the page number.
        bean = (GetJZQInfoRequestBean) getIntent().getSerializableExtra("requestBean");
        mType = getIntent().getIntExtra("innerType", 0);
    }

    /**
     *
     * @param type 请求需要记录的刷新还是加载更多
     */
    private void searchRequest(final int type) {
        //刷新更新请求起始页
        if (type == 1) {
            // A refresh always restarts at page 1, so rows from earlier load-more calls are
            // replaced, not appended.
            begin = 1;
            bean.getPagination().setPage(begin);
        } else {
            //加载更多继续寻找下一页,起始页不需要刷新
            bean.getPagination().setPage(begin);
        }
        showProgressDialogNew();
        new NohttpStringRequest("http://iot.example:3101/basic-service/manager/equipment/getconcentrator", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(bean
                , new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        BaseParser2<GetJZQInfoResponseBean> parser2 = new BaseParser2<>(response, GetJZQInfoResponseBean.class);
                        // Checked before the success flag: a -2 status with this message triggers
                        // a re-login and leaves the adapter untouched until the repeated request
                        // returns.
                        if (parser2.body.getStatus() == -2 && "无权限".equals(parser2.body.getMessage())){
                            getTokenReqeust();
                            return;
                        }
                        // A page counts only if the call succeeded and returned at least one row;
                        // anything else goes to the empty branch below.
                        if (parser2.body.isSuccess() && parser2.info.getDataList() != null && parser2.info.getDataList().size() != 0) {
                            mlist = parser2.info.getDataList();
                            total = parser2.info.getTotal();
                            if (type == 1) {
                                mAdapter.setNewData(mlist);
                                mTvnum.setText("" + total);
                            } else {
                                mAdapter.addData(mlist);
                                mAdapter.loadMoreComplete();
                            }
                            // Example with pagesize 10 and total 25: after page 1, 10 < 25 so
                            // begin becomes 2; after page 2, 20 < 25 so begin becomes 3; after
                            // page 3, 30 >= 25 so load-more ends.
                            if ((begin) * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // On refresh the list is cleared; on load-more the rows already loaded
                            // stay, and in both cases load-more stops and the empty layout is set.
                            if (type == 1)
                                mAdapter.setNewData(mlist2);
                            mAdapter.loadMoreEnd();
                            mAdapter.setEmptyView(R.layout.item_empty);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String error) {
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialogNew();
                        // Only a load-more call has a pending footer to mark as failed; a failed
                        // refresh keeps the rows shown before.
                        if (type == 2)
                            mAdapter.loadMoreFail();
                        Toast.makeText(ManagerJZQTZRCActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void getTokenReqeust(){
        // The counter lives in FrameAppCons and is only incremented here, so after five attempts
        // (counts 1 to 5) every further permission error is ignored.
        FrameAppCons.Companion.setNo_permission_count(FrameAppCons.Companion.getNo_permission_count()+1);
        if (FrameAppCons.Companion.getNo_permission_count()>5){
            return;
        }
        // Phone number and password come from the saved preferences and are sent as form
        // parameters, not as a JSON body.
        new NohttpStringRequest("http://iot.example:3101/basic-service/login", RequestMethod.POST).addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"))
                .addStringParam("password", SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2<>(response, UserEntity.class);
                if (parser.body.isSuccess()) {
                    UserEntity userEntity = parser.info;
                    userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    // The user is saved as JSON under "user" with the phone number added back, and
                    // then page 1 is requested again; a failed login does nothing.
                    SPUtils.getInstance("jaldebex").put("user",JSON.toJSONString(userEntity));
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
