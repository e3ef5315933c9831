/*
 * Shows a paged, pull-to-refresh list of DTU records, fetched by posting a search bean handed over
 * by the launching screen, and opens a detail or association screen for a tapped row. All loading
 * goes through getList: type 1 resets to page one and replaces the rows, and any other type
 * appends the page held in begin. Refresh, load-more and every onResume call it. A no-permission
 * reply routes through getTokenReqeust, which logs in again with stored credentials and restarts
 * with getList(1). The fields begin and total are shared across the async callbacks and decide
 * when load-more stops.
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
import com.jaldebex.huiranyun.adapter.DTUTZAdapter;
import com.jaldebex.huiranyun.entity.DTUsearchBean;
import com.jaldebex.huiranyun.entity.ManagerDTUEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.responseobj.ManagerDTUResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.FrameAppCons;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerDTUTZRCActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private TextView mTvnum;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DTUTZAdapter mAdapter;
    /**
     * Holds only the last page received, because getList replaces the reference with each
     * non-empty response; after appends it is not the full list the adapter shows.
     */
    private List<ManagerDTUEntity> mlist = new ArrayList<>() ;
    /**
     * Starts empty and is handed to setNewData to clear the rows when a refresh returns nothing.
     */
    private List<ManagerDTUEntity> mlist2 = new ArrayList<>() ;
    /**
     * Page number to request next, starting at 1; it advances only after a page arrives and more
     * rows remain.
     */
    private  int begin=1 ;
    /**
     * Rows per page assumed when deciding whether more pages exist; it is not written into the
     * request here.
     */
    private  int pagesize=10;
    private  int total=0;
    /**
     * 0 gives the ledger title and opens the device detail screen on tap; any other value gives
     * the management title and opens the association screen.
     */
    private int  mType=0;
    /**
     * Must be non-null with a pagination object, since getList writes the page number into it
     * before every request.
     */
    private  DTUsearchBean mbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtutz_rc_layout);


    }

    @Override
    protected void initView() {

        mbean=(DTUsearchBean)getIntent().getSerializableExtra("bean");
        mType=getIntent().getIntExtra("innerType",0);
        String title="";
        if (mType==0) {
             title="DTU台账";
        }else{
             title="DTU管理";
        }
        mTvnum=(TextView)F(R.id.tv_totalnum) ;
        titleViewContraller = new TitleViewContraller(F(R.id.manager_dtutz_rc_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText(title).setLeftTvText("").setTextColor(R.color.white);

        mSwipeRefreshLayout = (SwipeRefreshLayout) F(R.id.manager_dtutz_rc_sw);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        mRecyclerView = (RecyclerView) F(R.id.manager_dtutz_rc_sw_recycleview);
        mAdapter = new DTUTZAdapter(mlist);
        // Load-more is bound to the RecyclerView and suppressed while the rows do not fill the
        // screen, so a short first page does not trigger a second request.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                if (mType==0) {
                     intent = new Intent(ManagerDTUTZRCActivity.this, ManagerDTUDeviceDetailActivity.class);
                }
                else{
                     intent = new Intent(ManagerDTUTZRCActivity.this, ALLAssociativetableActivity.class);
                }
                // The extra is added before the null check; a null item just means no screen is
                // opened.
                intent.putExtra("dtuInfo", (ManagerDTUEntity) adapter.getItem(position));
                if (adapter.getItem(position) != null) {
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Left empty because the first load happens in onResume, which runs after creation and again
     * whenever the screen returns to the foreground.
     */
    @Override
    protected void initData() {


    }

    @Override
    protected void processClick(View v) {

    }


    /**
     * type 1 resets begin to 1 and replaces the rows; any other value requests page begin and
     * appends. With total 25 and pagesize 10: page 1 gives 10 < 25, so begin becomes 2; page 2
     * gives 20 < 25, so begin becomes 3; page 3 gives 30 >= 25, so load-more ends without
     * advancing.
     */
    private void getList(final int type){
        if (type==1){
            begin=1;
            mbean.getPagination().setPage(begin);
        }else{
            mbean.getPagination().setPage(begin);
        }
        showProgressDialogNew();
        // Posts mbean with the current user's token in the Authorization header.
        NohttpStringRequest request = new NohttpStringRequest("http://iot-gateway.example:3101/basic-service/manager/equipment/getdtu", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken());
        request.post(mbean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                BaseParser2<ManagerDTUResponse> parser = new BaseParser2<>(result, ManagerDTUResponse.class);

                // Status -2 with this message means the token was rejected, so this response is
                // dropped and a re-login is tried; if it succeeds, the list reloads from page one.
                if (parser.body.getStatus()==-2&&"无权限".equals(parser.body.getMessage())){
                    getTokenReqeust();
                    return;
                }

                // A page counts only if the call succeeded and carried at least one row; anything
                // else goes to the no-more-data branch.
                if (parser.body.isSuccess()&&parser.info.getDataList()!=null&&parser.info.getDataList().size()!=0) {
                    mlist=parser.info.getDataList();
                    total=parser.info.getTotal();
                    if (type==1) {
                        mAdapter.setNewData(mlist);
                        // The total count label is updated only on refresh, not on appended pages.
                        mTvnum.setText(total+"");

                    }else{
                        mAdapter.addData(mlist);
                        mAdapter.loadMoreComplete();
                    }

                    // Once all rows are in, begin stays on the last page and loadMoreEnd(true)
                    // hides the load-more footer.
                    if (begin*pagesize<total) {
                        begin++;
                    }else {
                        mAdapter.loadMoreEnd(true);
                    }
                }else{
                    // A refresh with no rows clears the list, while an empty load-more keeps the
                    // rows already shown; both then stop load-more and set the empty layout.
                    if (type==1) {
                        mAdapter.setNewData(mlist2);
                    }
                        mAdapter.loadMoreEnd();
                        mAdapter.setEmptyView(R.layout.item_empty);

                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                // begin is untouched on failure, so a retried load-more asks for the same page
                // again.
                mAdapter.loadMoreFail();
            }
        });

    }


    @Override
    public void onLoadMoreRequested() {
        // getList only starts an asynchronous request, so swipe refresh is disabled only for the
        // call itself and is enabled again before the response arrives.
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        getList(1);
    }

    /**
     * The counter lives in the shared FrameAppCons companion and is only incremented here, so
     * after more than five attempts re-login stops. On success the user is stored as JSON under
     * "user" with the saved phone number put back, and the list reloads from page one. A failed
     * login is ignored.
     */
    public void getTokenReqeust() {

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
                    getList(1);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String result) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one every time the screen is shown, which also serves as the first
        // load.
        getList(1);
    }
}
