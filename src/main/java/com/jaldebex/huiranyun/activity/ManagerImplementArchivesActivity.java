/*
 * Lists sub-company entries fetched from the server and opens the archive list for the tapped
 * entry, passing along the type received from the launching screen. mainRequest is the only
 * loader: it runs once from initData and again on each pull to refresh. It caches the returned
 * list as the subCompanyDict dictionary and replaces the rows only when the list is non-empty. The
 * right title button opens the archive-creation screen.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.MySimpleAdapter;
import com.jaldebex.huiranyun.entity.TypeEntity;
import com.jaldebex.huiranyun.http.responseobj.UserTypeResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequestNew;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class ManagerImplementArchivesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private MySimpleAdapter mAdapter;
    private List<TypeEntity> mDataList = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Overwritten in initView by the intent's string extra, which is null when the launcher did
     * not set it; the value is only forwarded to the list screen.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_implement_archives_layout);
    }

    @Override
    protected void processClick(View v) {
        // right_container is the right title button, whose clicks are registered through
        // setRightClick(this).
        if (v.getId() == R.id.right_container) {
            gotoActivity(ManagerCreateArchivesActivity.class);
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.implement_archives_title), this);
        titleViewContraller.setCenterTvText("实施档案").setRightTvText("创建档案").setTextColor(R.color.white).setRightClick(this);
        type = getIntent().getStringExtra("type");
        mRecyclerView = (RecyclerView) F(R.id.implement_archives_rc);
        mAdapter = new MySimpleAdapter(mDataList, R.layout.simple_view_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (SwipeRefreshLayout) F(R.id.implement_archives_swp);
        mRefreshLayout.setOnRefreshListener(this);

    }

    private void mainRequest() {
        showProgressDialogNew();
        // Posts only the Authorization token header.
        NohttpStringRequestNew request = new NohttpStringRequestNew("http://iot-gateway.example:3101/basic-service/datadict/implement/depts/sub-company", RequestMethod.POST).addHeader("Authorization", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                mRefreshLayout.setRefreshing(false);
                BaseParser2<UserTypeResponseBean> parser = new BaseParser2<UserTypeResponseBean>(result, UserTypeResponseBean.class);
                if (parser.body.isSuccess()) {
                    // The dictionary is saved whenever info parsed, even if its result list is
                    // null or empty, so a cached value can be replaced by an empty one.
                    if (parser.info != null) {
                        AppCons.saveDict("subCompanyDict", JSON.toJSONString(parser.info.getResult()));
                    }
                    // An empty or missing result leaves the rows already shown in place.
                    if (parser.info != null && parser.info.getResult() != null && parser.info.getResult().size() > 0) {
                        // mDataList is swapped together with the adapter data, so click positions
                        // index the same list the adapter displays.
                        mDataList = parser.info.getResult();
                        mAdapter.setNewData(mDataList);
                    }
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                mRefreshLayout.setRefreshing(false);
                // The failure text is shown to the user as a long toast.
                ToastUtils.showLongSafe(result);
            }
        });
    }

    @Override
    protected void initData() {
        mainRequest();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(ManagerImplementArchivesActivity.this, ManagerImplementArchivesListActivity.class);
            // Passes the tapped entry's id as sectionId, together with the type received by this
            // screen.
            intent.putExtra("sectionId", mDataList.get(position).getId());
            intent.putExtra("type", type);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // Pull to refresh simply reruns the same request; the refreshing spinner is stopped in
        // both callbacks.
        mainRequest();
    }
}
