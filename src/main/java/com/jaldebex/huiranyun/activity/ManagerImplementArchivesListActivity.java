/*
 * Shows a paged list of implementation archive records for one section, fetched by POST with the
 * user's token and filtered by the gas user number typed into the search field. mainRequest is the
 * single loader: op 1 restarts at page 1 and replaces the adapter data, and any other op appends
 * the page at begin. Resume, pull-to-refresh and a sort_tv tap use op 1, while the adapter's
 * load-more callback uses op 2. The fields begin and total carry the paging state between calls,
 * and each successful response updates the count line through setCount. Tapping a row opens the
 * edit screen with that entity, and the title's right button opens the create screen.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.ImplementArchivesAdapter;
import com.jaldebex.huiranyun.entity.ImplementArchivesEntity;
import com.jaldebex.huiranyun.entity.ImplementGetBySectionIdRequestBean;
import com.jaldebex.huiranyun.entity.ImplementGetBySectionIdRespnseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequestNew;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实施档案列表
 */
public class ManagerImplementArchivesListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private ImplementArchivesAdapter mAdapter;
    private TextView mTvNoData;
    private TextView countTv;
    private EditText gasUserNumberEt;
    private TextView clearTv;
    private TextView sortTv;

    /**
     * Holds the latest page returned by the server; each non-empty response replaces it rather
     * than adding to it.
     */
    private List<ImplementArchivesEntity> mDataList = new ArrayList<>();

    private ImplementGetBySectionIdRequestBean mBean = new ImplementGetBySectionIdRequestBean();
    /**
     * Nothing is ever added to this list in this class; it is passed to setNewData to clear the
     * rows when page 1 comes back empty or unsuccessful.
     */
    private List<ImplementArchivesEntity> mlist2 = new ArrayList<>();
    /**
     * Total record count from the last non-empty response; it drives both the end-of-list test and
     * the count text.
     */
    private int total = 0;
    /**
     * 1-based number of the next page to request; op 1 resets it to 1, and only a successful
     * non-empty page advances it.
     */
    private int begin = 1;
    /**
     * Used here only in the end-of-list test; this class never passes it to mBean.
     */
    private int pagesize = 10;
    /**
     * Replaced in initView by the intent's "type" extra, then handed to the adapter.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_implement_archives_list_layout);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.right_container:
                gotoActivity(ManagerCreateArchivesActivity.class);
                break;
            // Only empties the search field; the list reloads on the next sort_tv tap, refresh or
            // resume.
            case R.id.clear_tv:
                gasUserNumberEt.setText("");
                break;
            // Reruns the query from page 1 with the current search text.
            case R.id.sort_tv:
                mainRequest(1);
                break;
        }
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.implement_archives_list_title), this);
        titleViewContraller.setCenterTvText("实施档案").setRightTvText("创建档案").setTextColor(R.color.white).setRightClick(this);

        mTvNoData = (TextView) F(R.id.tv_nodata);
        // Must be read before the adapter is built, because the adapter receives type in its
        // constructor.
        type = getIntent().getStringExtra("type");

        mRefreshLayout = (SwipeRefreshLayout) F(R.id.implement_archives_list_swp);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (SwipeMenuRecyclerView) F(R.id.implement_archives_list_rc);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAdapter = new ImplementArchivesAdapter(mDataList,type);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more calls come back to this activity's onLoadMoreRequested;
        // disableLoadMoreIfNotFullPage keeps the footer from asking for more when the first page
        // does not fill the screen.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(itemClickListener);

        countTv = (TextView) F(R.id.implement_archives_list_count_tv);
        gasUserNumberEt = (EditText) F(R.id.user_gas_number_et);
        clearTv = (TextView) F(R.id.clear_tv);
        sortTv = (TextView) F(R.id.sort_tv);
        C(new TextView[]{clearTv, sortTv});
        mTvNoData.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        setCount(0);
        // Every later request sends this section id, read once here from the intent.
        mBean.setSectionId(getIntent().getStringExtra("sectionId"));
    }

    /**
     * op 1 means restart at page 1 and replace the rows; any other value appends the page at
     * begin. Both the success and the failure callbacks stop the refresh spinner and dismiss the
     * progress dialog shown here.
     */
    private void mainRequest(final int op) {
        showProgressDialogNew();
        if (op == 1) begin = 1;
        mBean.setPage(begin);

        String gasNumber = "";
        // An empty search field sends an empty gas user number.
        if (gasUserNumberEt.getText() != null) {
            gasNumber = gasUserNumberEt.getText().toString();
        }
        mBean.setGasUserNumber(gasNumber);
        NohttpStringRequestNew mNohttpStringRequestNew = new NohttpStringRequestNew("http://api.gas-platform.example:3101/cqgasiot-hrtbasic-service/manager/implement/dtu-impl-records/get-by-section", RequestMethod.POST);
        mNohttpStringRequestNew.addHeader("Authorization", AppCons.getUser().getToken());
        mNohttpStringRequestNew.post(mBean, new NohttpStringRequestNew.SuccessCallBack() {
            @SuppressWarnings("Unchecked")
            @Override
            public void callBack(String msg) {
                mRefreshLayout.setRefreshing(false);
                dismissProgressDialogNew();
                BaseParser2<ImplementGetBySectionIdRespnseBean> mParser2 = new BaseParser2<>(msg, ImplementGetBySectionIdRespnseBean.class);
                if (mParser2.body.isSuccess()) {
                    if (mParser2.info != null) {
                        if (mParser2.info.getDataList() != null && mParser2.info.getDataList().size() > 0) {
                            mTvNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            total = mParser2.info.getTotal();
                            mDataList = mParser2.info.getDataList();
                            // On op 1 the page replaces all rows; otherwise it is appended and the
                            // load-more footer is reset for the next call.
                            if (op == 1) {
                                mAdapter.setNewData(mDataList);
                            } else {
                                mAdapter.addData(mDataList);
                                mAdapter.loadMoreComplete();
                            }

                            // Example with total 25: page 1 gives 10 < 25, so begin becomes 2;
                            // page 2 gives 20 < 25, so begin becomes 3; page 3 gives 30 >= 25, so
                            // load-more ends and no further page is requested.
                            if (begin * pagesize < total) {
                                begin++;
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // On op 1 the old rows are cleared. With either op, load-more ends and
                            // the no-data text takes the list's place.
                            if (op == 1) {
                                mAdapter.setNewData(mlist2);
                            }
                            mAdapter.loadMoreEnd();

                            mTvNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        if (op == 1) {
                            mAdapter.setNewData(mlist2);
                        }
                        mAdapter.loadMoreEnd();

                        mTvNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A response whose body does not report success is handled the same way as an
                    // empty page.
                    if (op == 1) {
                        mAdapter.setNewData(mlist2);
                    }
                    mAdapter.loadMoreEnd();

                    mTvNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                // Shows total as set by the most recent non-empty response.
                setCount(total);
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String msg) {
                // begin is not advanced on failure, so the retry that loadMoreFail offers asks for
                // the same page again.
                dismissProgressDialogNew();
                mRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Builds one red delete button on the right side of each row, as wide as the deleteitemwidth
     * dimension and as tall as the row.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int width = getResources().getDimensionPixelSize(R.dimen.deleteitemwidth);
            SwipeMenuItem deleteItem = new SwipeMenuItem(ManagerImplementArchivesListActivity.this)
                    .setBackgroundColor(Color.RED)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单。
        }
    };

    // 菜单点击监听。
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the opened swipe menu after its button is tapped.
            menuBridge.closeMenu();
            menuBridge.getAdapterPosition();
        }
    };
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(ManagerImplementArchivesListActivity.this, ManagerEditArchivesActivity.class);
            // Passes the tapped row's entity, taken from the adapter's current data, to the edit
            // screen under the "entity" key.
            intent.putExtra("entity", (ImplementArchivesEntity) adapter.getData().get(position));
            startActivity(intent);
        }
    };

    /**
     * Example: count 25 renders as 共计25条, with the number in a highlight colour through
     * Html.fromHtml; any exception is printed and the previous text stays.
     */
    private void setCount(int count) {
        try {
            String htmlStr = "共计<font color='#1fc0f2'>" + count + "</font>条";
            Spanned spanned = Html.fromHtml(htmlStr);
            countTv.setText(spanned);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mRefreshLayout.setEnabled(false);
        // Requests the next page with op 2, at the begin left by the last successful page.
        mainRequest(2);
        mRefreshLayout.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, so the list shows
        // the server's state again after the create or edit screen closes.
        mainRequest(1);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the progress dialog from mainRequest marks the
        // load instead.
        mRefreshLayout.setRefreshing(false);
        mainRequest(1);
    }
}
