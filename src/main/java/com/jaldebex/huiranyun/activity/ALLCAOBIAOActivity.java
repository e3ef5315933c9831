/*
 * Shows a device's reading history as a paged list, with the header and row layout picked by the
 * "type" extra and an optional start/end time filter. initView reads the intent extras, picks one
 * of three adapters and wires the controls. initData, pull-to-refresh and the filter button each
 * call getList(1), and scrolling to the end calls getList(2). getList copies the filter text into
 * the shared mBean and posts it; the reply replaces or appends rows and advances the page counter
 * begin. A reply that reports no permission starts getTokenReqeust, which logs in again with
 * stored credentials and then reloads the first page.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DTUCAOBIAOAdapter;
import com.jaldebex.huiranyun.adapter.JZQCAOBIAOAdapter;
import com.jaldebex.huiranyun.adapter.WLCAOBIAOAdapter;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOsearchBean;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.responseobj.CAOBIAOResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ALLCAOBIAOActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    /**
     * Next page number to request. It is reset to 1 for a fresh load and advanced only after a
     * page arrives whose end is still below total.
     */
    private int begin = 1;
    private int pagesize = 10;
    /**
     * Total record count from the last successful reply, compared with begin*pagesize to decide
     * whether more pages exist.
     */
    private int total = 0;
    /**
     * Holds only the rows of the most recent reply, because getList reassigns it with each page.
     * It is not the full list shown by the adapter.
     */
    private List<CAOBIAOEntity> mlist = new ArrayList<>();
    /**
     * Never filled, so passing it to setNewData clears the list.
     */
    private List<CAOBIAOEntity> mlist2 = new ArrayList<>();
    /**
     * Request body reused across calls: the id is set once in initView, while the page and the
     * time range are overwritten by every getList.
     */
    private CAOBIAOsearchBean mBean = new CAOBIAOsearchBean();
    private String mId = "";
    /**
     * This default is replaced in initView by the extra, which is null when the extra is absent.
     */
    private String mType = "3";
    private TextView tvEndTime,tvStartTime;
    private String mMsg1 = "";
    private String mMsg2 = "";
    private String mMsg3 = "";
    private String mMsg4 = "";
    private String wlwType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caobiao);
    }

    @Override
    protected void initView() {
        // getStringExtra returns null for a missing extra. A null mType fails both the "1" and the
        // "3" test below, so the DTU branch is taken.
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        mMsg1 = getIntent().getStringExtra("message1");
        mMsg2 = getIntent().getStringExtra("message2");
        mMsg3 = getIntent().getStringExtra("message3");
        mMsg4 = getIntent().getStringExtra("message4");
        wlwType = getIntent().getStringExtra("wlwType");
        mBean.setId(mId);
        titleViewContraller = new TitleViewContraller(F(R.id.caobiao_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("实抄历史")
                .setLeftTvText("")
                .setTextColor(R.color.white);
        mSwipeRefreshLayout = (SwipeRefreshLayout) F(R.id.caobiao_sw);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvStartTime = (TextView) F(R.id.tv_start_time);
        tvEndTime = (TextView) F(R.id.tv_end_time);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        mRecyclerView = (RecyclerView) F(R.id.caobiao_recycleview);
        // Each branch builds the matching adapter and shows only one of the three header layouts.
        // A label is filled only when its message extra is non-empty, so labels otherwise keep the
        // layout's text. Type "1" fills three labels; the other two types fill four.
        if("1".equals(mType)){
            mAdapter = new JZQCAOBIAOAdapter(R.layout.item_jzqcb, mlist);
            F(R.id.ll_jzq).setVisibility(View.VISIBLE);
            F(R.id.ll_dtu).setVisibility(View.GONE);
            F(R.id.ll_wlw).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mMsg1)){
                ((TextView)F(R.id.jzq_1)).setText(mMsg1);
            }
            if(!TextUtils.isEmpty(mMsg2)){
                ((TextView)F(R.id.jzq_2)).setText(mMsg2);
            }
            if(!TextUtils.isEmpty(mMsg3)){
                ((TextView)F(R.id.jzq_3)).setText(mMsg3);
            }
        }else if("3".equals(mType)){
            mAdapter = new WLCAOBIAOAdapter(R.layout.item_wlwcb, mlist);
            ((WLCAOBIAOAdapter)mAdapter).setType(wlwType);
            F(R.id.ll_wlw).setVisibility(View.VISIBLE);
            F(R.id.ll_jzq).setVisibility(View.GONE);
            F(R.id.ll_dtu).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mMsg1)){
                ((TextView)F(R.id.wlw_1)).setText(mMsg1);
            }
            if(!TextUtils.isEmpty(mMsg2)){
                ((TextView)F(R.id.wlw_2)).setText(mMsg2);
            }
            if(!TextUtils.isEmpty(mMsg3)){
                ((TextView)F(R.id.wlw_3)).setText(mMsg3);
            }
            if(!TextUtils.isEmpty(mMsg4)){
                ((TextView)F(R.id.wlw_4)).setText(mMsg4);
            }
        }else{
            mAdapter = new DTUCAOBIAOAdapter(R.layout.item_dtucb, mlist);
            F(R.id.ll_dtu).setVisibility(View.VISIBLE);
            F(R.id.ll_wlw).setVisibility(View.GONE);
            F(R.id.ll_jzq).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mMsg1)){
                ((TextView)F(R.id.dtu_1)).setText(mMsg1);
            }
            if(!TextUtils.isEmpty(mMsg2)){
                ((TextView)F(R.id.dtu_2)).setText(mMsg2);
            }
            if(!TextUtils.isEmpty(mMsg3)){
                ((TextView)F(R.id.dtu_3)).setText(mMsg3);
            }
            if(!TextUtils.isEmpty(mMsg4)){
                ((TextView)F(R.id.dtu_4)).setText(mMsg4);
            }
        }

        // Load-more callbacks go to onLoadMoreRequested, which asks getList for page begin.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // This activity is the click listener, and processClick dispatches on these four view ids.
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                selectDate(1);
                break;
            case R.id.tv_end_time:
                selectDate(2);
                break;
            // Clearing only empties the fields and does not reload the list. The next filter press
            // sends empty strings for both bounds.
            case R.id.tv_clear_btn:
                tvEndTime.setText("");
                tvStartTime.setText("");
                break;
            case R.id.tv_screen_btn:
                getList(1);
                break;
        }
    }

    @Override
    protected void initData() {
        getList(1);
    }

    @Override
    public void onRefresh() {
        getList(1);
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        getList(2);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Type 1 edits the start field and type 2 the end field. The picker's range keeps a chosen
     * start at or before the end, and both no later than now.
     */
    private void selectDate(int type){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strMinDate = tvStartTime.getText().toString();
        String strMaxDate = tvEndTime.getText().toString();
        // Zero here means the field was empty or could not be parsed, and a default replaces it
        // below. If the start text fails to parse, the end text is not tried.
        long minDate = 0;
        long maxDate = 0;
        try {
            if (!TextUtils.isEmpty(strMinDate)) {
                minDate = sdf.parse(strMinDate).getTime();
            }
            if (!TextUtils.isEmpty(strMaxDate)) {
                maxDate = sdf.parse(strMaxDate).getTime();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only the end picker takes the chosen start as its lower bound. Otherwise the bound is
        // now minus 315360000000 ms, which is 3650 days. For example, opening the start picker
        // with both fields empty offers a range from 3650 days ago to now.
        if (type != 2 || minDate == 0){
            minDate = System.currentTimeMillis()-Long.valueOf(315360000000l);
        }
        // Only the start picker takes the chosen end as its upper bound; the end picker is capped
        // at now. The dialog opens at this upper bound.
        if (type != 1 || maxDate == 0){
            maxDate = System.currentTimeMillis();
        }
        TimePickerDialog build = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId("选择开始时间")
                .setMinMillseconds(minDate)
                .setMaxMillseconds(maxDate)
                .setCurrentMillseconds(maxDate)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        // The chosen instant is written back in the same "yyyy-MM-dd HH:mm"
                        // pattern that selectDate parses, so the next opening can read it as a
                        // bound.
                        if (type ==1) {
                            tvStartTime.setText(sdf.format(millseconds));
                        }else {
                            tvEndTime.setText(sdf.format(millseconds));
                        }
                    }
                })
                .build();
        build.show(getSupportFragmentManager(), "year年month月day日 hour:minute");
    }


    /**
     * i == 1 requests the first page and replaces the rows; any other value requests page begin
     * and appends. The filter is read from the time fields at call time.
     */
    private void getList(final int i) {
        if(i==1){
            begin = 1;
            mBean.getPagination().setPage(begin);
        }else{
            mBean.getPagination().setPage(begin);
        }

        // An empty field sends an empty string rather than keeping the previous bound in mBean.
        if(!TextUtils.isEmpty(tvStartTime.getText())){
            mBean.setCdTimeStart(tvStartTime.getText().toString());
        }else{
            mBean.setCdTimeStart("");
        }

        if(!TextUtils.isEmpty(tvEndTime.getText())){
            mBean.setCdTimeEnd(tvEndTime.getText().toString());
        }else{
            mBean.setCdTimeEnd("");
        }
        showProgressDialogNew();
        new NohttpStringRequest("http://api.example:3101/cqgasiot-hrtbasic-service/manager/collection/getmeter", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken()).post(mBean, new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                BaseParser2<CAOBIAOResponse> parser = new BaseParser2(response,CAOBIAOResponse.class);
                // A status of -2 with this message counts as a lost login. The reply is dropped,
                // and getTokenReqeust logs in and reloads page 1, even when this call was a
                // load-more.
                if(parser.body.getStatus() == -2&&"无权限".equals(parser.body.getMessage())){
                    getTokenReqeust();
                    return;
                }
                // Only a success with a non-empty list fills the adapter. A failure status, a null
                // list and an empty list all take the else branch.
                if (parser.body.isSuccess()&&parser.info.getDataList()!=null&&parser.info.getDataList().size()!=0) {
                    mlist = parser.info.getDataList();
                    total = parser.info.getTotal();
                    if(i == 1){
                        mAdapter.setNewData(mlist);
                    }else{
                        mAdapter.addData(mlist);
                        mAdapter.loadMoreComplete();
                    }
                    // Example with pagesize 10 and total 25: after page 1, 10 < 25 so begin
                    // becomes 2. After page 2, 20 < 25 so begin becomes 3. After page 3, 30 is not
                    // below 25, so load-more ends and begin stays 3.
                    if(begin*pagesize < total){
                        begin ++;
                    }else{
                        mAdapter.loadMoreEnd(true);
                    }
                }else{
                    // Only a fresh load clears the rows. An empty load-more page keeps the shown
                    // rows and just ends loading.
                    if(i==1){
                        mAdapter.setNewData(mlist2);
                    }
                    mAdapter.loadMoreEnd();
                    mAdapter.setEmptyView(R.layout.item_empty);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String exception) {
                dismissProgressDialogNew();
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed first-page load leaves the current rows as they are; only a failed
                // load-more is reported to the adapter.
                if(i != 1){
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Posts the stored phone number and password. On success it saves the returned user as JSON
     * under "user", with the phone number added, and reloads the first page. A failed request or
     * an unsuccessful reply does nothing, so the list stays as it was.
     */
    public void getTokenReqeust(){
        new NohttpStringRequest("http://api.example:3101/cqgasiot-hrtbasic-service/login", RequestMethod.POST).addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber")).addStringParam("password", SPUtils.getInstance("jaldebex").getString("password")).post(new NohttpStringRequest.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2<UserEntity> parser = new BaseParser2(response,UserEntity.class);
                if(parser.body.isSuccess()){
                    UserEntity user = parser.info;
                    user.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
                    SPUtils.getInstance("jaldebex").put("user",JSON.toJSONString(user));
                    getList(1);
                }
            }
        }, new NohttpStringRequest.FaileCallBack() {
            @Override
            public void callBack(String exception) {

            }
        });
    }

}
