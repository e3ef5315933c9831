/*
 * Lets the user pick meters from a meter-reading plan and turns the picked rows into a reading
 * task. The meters are fetched from the server page by page, filtered by name, address, user
 * number and reading status. initView wires the views and the status picker, and initData loads
 * the plan from the local database and starts the first fetch. Every search, clear, refresh,
 * load-more and select-all reaches the server through getPlanMeterInfo. Those calls share curPage,
 * totalCount and allDataList: page 1 replaces the list and later pages append to it. Confirming
 * creation replaces the plan's locally stored meters with the selection and opens
 * MeterReadingCreateActivity.
 */
package com.jaldebex.huiranyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.PlanMeterAdapter;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterResponseEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.KeyboardUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The adapter calls onLoadMoreRequested and the refresh layout calls onRefresh; both go back
 * through getPlanMeterInfo, one extending the current paging and one restarting it at page 1.
 */
public class ChooseMeterActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tvPlanName;
    private TextView tvCompleteStatus;
    private TextView tvTotal;
    private EditText etUserName;
    private EditText etUserAddr;
    private EditText etUserNo;
    private TextView tvCreateTask;
    private ImageView ivSelectAll;
    private RecyclerView rvMeterList;
    private PlanMeterAdapter meterAdapter;
    private MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession()
            .getMeterReadingPlanEntityDao();
    private ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession()
            .getReadingPlanMeterEntityDao();
    /**
     * Read from the intent with a default of 1; 1 picks the first task label in the title and
     * dialog, and any other value picks the second.
     */
    private int type;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Local key of the plan, read as a long extra; a missing extra gives 0, the plan lookup then
     * finds nothing and the activity finishes.
     */
    private Long planId;
    /**
     * Sent as isCompleted: "" for the first picker option, "1" for the second, "2" for the third.
     */
    private String completeStatus;
    private MeterReadingPlanEntity planEntity;
    /**
     * Rows shown so far: replaced on page 1 and extended on later pages, so its size is what
     * getPlanMeterInfo compares with totalCount.
     */
    private List<ReadingPlanMeterEntity> allDataList = new ArrayList<>();
    /**
     * Page numbers are 1-based; every fresh search resets this to 1 before fetching.
     */
    private int curPage = 1;
    /**
     * Server total from the last non-empty response, or 0 after an empty page 1; select-all asks
     * for this many rows.
     */
    int totalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_meters);
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_btn://清空
                etUserName.setText("");
                etUserAddr.setText("");
                etUserNo.setText("");
                tvCompleteStatus.setText("");
                // An empty status matches the first picker option, so the cleared search covers
                // every reading status.
                completeStatus = "";
                curPage = 1;
                getPlanMeterInfo(false);
                // The select-all flag is cleared at once, before the fetch answers, because the
                // new result replaces the rows it covered; the callback only redraws the icon from
                // this flag.
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(meterAdapter.isSelectAll() ? R.mipmap.selected : R.mipmap.unselect);
                break;
            case R.id.tv_screen_btn://搜索
                curPage = 1;
                getPlanMeterInfo(false);
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(meterAdapter.isSelectAll() ? R.mipmap.selected : R.mipmap.unselect);

                break;
            case R.id.tv_create_task://创建任务
                // The dialog is shown only when at least one row is chosen.
                if (meterAdapter.getSelectedList().size() == 0) {
                    Toast.makeText(this, "请至少选择一个表具", Toast.LENGTH_SHORT).show();
                    return;
                }

                showAlertDialog("确认创建" + (type == 1 ? "组抄" : "单抄") + "任务吗？", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Stored rows of this plan are deleted first, so the stored set ends up
                        // equal to the selection and earlier choices do not remain beside it.
                        List<ReadingPlanMeterEntity> list = meterEntityDao.queryBuilder()
                                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId)).list();
                        for (ReadingPlanMeterEntity entity : list) {
                            meterEntityDao.delete(entity);
                        }

                        for (ReadingPlanMeterEntity meterEntity : meterAdapter.getSelectedList()) {
                            // The plan key is stored on each chosen row as a String.
                            meterEntity.setPlanId("" + planId);
                            meterEntityDao.insert(meterEntity);
                        }

                        Intent intent = new Intent(ChooseMeterActivity.this, MeterReadingCreateActivity.class);
                        // The plan key goes out as a String extra, unlike the long extra this
                        // activity reads.
                        intent.putExtra("planId", planId + "");
                        intent.putExtra("type", type);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the create screen does
                        // not return here.
                        finish();
                    }
                });
                break;
            case R.id.tv_complete_status:
                KeyboardUtils.hideSoftInput(this);
                pvOptions.show();
                break;
            case R.id.ll_all://全选

                // Works as a toggle: a second tap empties the selection and disables the create
                // button, and the first tap starts a fetch.
                if (meterAdapter.isSelectAll()) {
                    meterAdapter.setSelectAll(false);
                    meterAdapter.clearSelected();
                    tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
                    tvCreateTask.setEnabled(false);
                } else {
                    // Select-all first fetches every row from page 1, and getPlanMeterInfo selects
                    // them once they arrive.
                    curPage = 1;
                    getPlanMeterInfo(true);
                }
                // In the fetching branch the flag is still false here, so the icon shows
                // unselected until the callback redraws it.
                ivSelectAll.setImageResource(meterAdapter.isSelectAll() ? R.mipmap.selected : R.mipmap.unselect);
                meterAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initView() {
        tvPlanName = (TextView) F(R.id.tv_plan_name);
        tvCompleteStatus = (TextView) F(R.id.tv_complete_status);
        tvTotal = (TextView) F(R.id.tv_total_count);
        etUserName = (EditText) F(R.id.et_user_name);
        etUserAddr = (EditText) F(R.id.et_user_address);
        etUserNo = (EditText) F(R.id.et_user_no);
        tvCreateTask = (TextView) F(R.id.tv_create_task);
        ivSelectAll = (ImageView) F(R.id.iv_select_all);
        rvMeterList = (RecyclerView) F(R.id.rv_meter_list);
        refreshLayout = (SwipeRefreshLayout) F(R.id.refresh_layout);
        rvMeterList.setLayoutManager(new LinearLayoutManager(this));
        rvMeterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        // The task type is read here because the title text depends on it.
        type = getIntent().getIntExtra("type", 1);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText((type == 1 ? "组抄" : "单抄") + "管理")
                .setTextColor(R.color.white);
        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);
        F(R.id.tv_create_task).setOnClickListener(this);
        F(R.id.tv_complete_status).setOnClickListener(this);
        //条件选择器
        final List<String> options = Arrays.asList("全部", "已抄表", "待抄表");
        // A pick only records the status and its text; nothing is fetched until the search or
        // clear button is pressed.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvCompleteStatus.setText(options.get(options1));
                if (options1 == 0) {
                    completeStatus = "";
                } else if (options1 == 1) {
                    completeStatus = "1";
                } else {
                    completeStatus = "2";
                }
            }
        })
                .build();
        pvOptions.setPicker(options);

        // Only the background is set here. Creation is still guarded by the empty-selection check
        // in processClick.
        tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
        findViewById(R.id.ll_all).setOnClickListener(this);


    }

    @Override
    protected void initData() {
        planId = getIntent().getLongExtra("planId", 0L);
        planEntity = planEntityDao.queryBuilder()
                .where(MeterReadingPlanEntityDao.Properties.Id.eq(planId)).unique();
        // Pending readings are the starting filter, matching the third picker option; this is set
        // before the null check so the first fetch uses it.
        completeStatus = "2";
        tvCompleteStatus.setText("待抄表");
        if (planEntity == null) {
            Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The first fetch starts before the adapter exists. getPlanMeterInfo touches meterAdapter
        // only inside its callbacks, so the adapter must be in place before either of them runs.
        getPlanMeterInfo(false);


        tvPlanName.setText(planEntity.getRhzxJhsm());


        meterAdapter = new PlanMeterAdapter(new ArrayList<>());
        rvMeterList.setAdapter(meterAdapter);
        meterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row child passes the item to the adapter's select and drops the
                // select-all state, since the set may no longer be the full list.
                meterAdapter.select(meterAdapter.getItem(position));
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(R.mipmap.unselect);
                // The create button is enabled exactly while the selection is non-empty.
                if (meterAdapter.getSelectedList().size() == 0) {
                    tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
                    tvCreateTask.setEnabled(false);
                } else {
                    tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                    tvCreateTask.setEnabled(true);

                }
            }
        });
        meterAdapter.setOnLoadMoreListener(this, rvMeterList);
        meterAdapter.setEmptyView(R.layout.item_empty);
        // Load-more is turned off when the first screen of rows does not fill the list.
        meterAdapter.disableLoadMoreIfNotFullPage();
        refreshLayout.setOnRefreshListener(this);

    }


    private OptionsPickerView pvOptions;

    /**
     * The handler receives an empty message 0 only when the user confirms; cancelling just closes
     * the dialog, and a null handler makes confirm do the same.
     */
    public void showAlertDialog(String message, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setMessage(message);
        builder.create().show();
    }


    /**
     * Filters the plan's locally stored rows. Each non-empty text field adds a LIKE condition
     * matching it anywhere in the column, and the conditions are combined with AND; with all
     * fields empty every stored row of the plan is shown.
     */
    private void screen() {
        String userNo = etUserNo.getText().toString();
        String userName = etUserName.getText().toString();
        String addr = etUserAddr.getText().toString();
        String status = tvCompleteStatus.getText().toString();

        List<ReadingPlanMeterEntity> list = new ArrayList<>();
        QueryBuilder<ReadingPlanMeterEntity> queryBuilder = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId + ""));

        if (!TextUtils.isEmpty(userName)) {
            queryBuilder.where(ReadingPlanMeterEntityDao.Properties.UserName.like("%" + userName + "%"));
        }
        if (!TextUtils.isEmpty(userNo)) {
            queryBuilder.where(ReadingPlanMeterEntityDao.Properties.GasUserNumber.like("%" + userNo + "%"));
        }
        if (!TextUtils.isEmpty(addr)) {
            queryBuilder.where(ReadingPlanMeterEntityDao.Properties.Address.like("%" + addr + "%"));
        }
        list = queryBuilder.list();
        meterAdapter.setNewData(list);
        tvTotal.setText("共计" + list.size() + "个");
    }


    /**
     * Requests one page of meters for the current filters. With isAll set, it instead asks for
     * totalCount rows and selects all of them when they arrive. The create button stays disabled
     * while the request runs, and is enabled again after it while any row is selected.
     */
    private void getPlanMeterInfo(boolean isAll) {
        // The button stays disabled while the request is out, so a task cannot be created from a
        // list that is being replaced.
        tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
        tvCreateTask.setEnabled(false);
        showProgressDialogNew("正在获取表具信息... ...");
        String url = AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterByMeterBook";
        final NohttpStringRequestNew request = new NohttpStringRequestNew(url, RequestMethod.POST);
        request.addHeader("token", AppCons.getUser().getToken());
        // The server-side plan id comes from the plan entity, not from the local planId.
        request.addStringParam("planId", planEntity.getRhId());
        request.addStringParam("address", etUserAddr.getText().toString());
        request.addStringParam("userName", etUserName.getText().toString());
        request.addStringParam("userNumber", etUserNo.getText().toString());
        request.addStringParam("isCompleted", completeStatus);
        // With 75 meters known, select-all sends count 75 for page 1, so one response carries
        // every row; a normal page holds 30. Before any non-empty response totalCount is 0, so
        // select-all would send count 0.
        request.addStringParam("count", isAll ? (totalCount + "") : "30");
        request.addStringParam("page", curPage + "");

        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                dismissProgressDialogNew();
                // Both loaders are stopped first, whatever the outcome of parsing.
                meterAdapter.loadMoreComplete();
                refreshLayout.setRefreshing(false);
                BaseParser2 parser = new BaseParser2(result, ReadingPlanMeterResponseEntity.class);
                // When the body reports failure, the list, the total and the paging are left as
                // they were.
                if (parser.body.isSuccess()) {
                    try {
                        Gson gson = new Gson();
                        // The response is read twice: the total comes from this Gson result, and
                        // the rows come from parser.info.
                        ReadingPlanMeterResponseEntity dataResp = gson.fromJson(result, new TypeToken<ReadingPlanMeterResponseEntity>() { }.getType());
                        // An empty page is treated as a failure. On page 1 allDataList and the
                        // total are cleared; on later pages they are kept.
                        if (dataResp == null || dataResp.dataList == null || dataResp.dataList.size() <= 0) {
                            if (curPage == 1) {
                                allDataList = new ArrayList<>();
                                totalCount = 0;
                                tvTotal.setText("共计0个");
                                meterAdapter.setNewData(allDataList);
                            }
                            Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                        }else {
                            totalCount = dataResp.total;
                            tvTotal.setText("共计" + totalCount + "个");

                            // A later page appends to allDataList; the first page replaces it.
                            if (parser.info != null && ((ReadingPlanMeterResponseEntity) parser.info).dataList != null && ((ReadingPlanMeterResponseEntity) parser.info).dataList.size() > 0) {
                                if (curPage == 1) {
                                    allDataList = ((ReadingPlanMeterResponseEntity) parser.info).dataList;
                                } else {
                                    allDataList.addAll(((ReadingPlanMeterResponseEntity) parser.info).dataList);
                                }
                            }


                            // With 75 in total: page 1 gives 30 < 75 and load-more stays on, page
                            // 2 gives 60, and page 3 reaches 75 >= 75. Load-more is then turned
                            // off and the listener removed, and a later shorter total re-registers
                            // it in the else branch.
                            if (allDataList.size() >= totalCount) {
                                meterAdapter.setEnableLoadMore(false);
                                meterAdapter.disableLoadMoreIfNotFullPage();
                                meterAdapter.setOnLoadMoreListener(null, rvMeterList);
                            } else {
                                meterAdapter.setEnableLoadMore(true);
                                meterAdapter.loadMoreComplete();
                                meterAdapter.setOnLoadMoreListener(ChooseMeterActivity.this, rvMeterList);

                            }
                            meterAdapter.setNewData(allDataList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                    }
                }

                // Select-all is applied after the new rows are set, so selectAll covers the full
                // list that was fetched.
                if (isAll) {
                    meterAdapter.setSelectAll(true);
                    meterAdapter.selectAll();
                    tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                    tvCreateTask.setEnabled(true);
                } else if (meterAdapter.getSelectedList().size() > 0) {
                    // a next page keeps the rows already chosen, and so the button
                    tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                    tvCreateTask.setEnabled(true);
                }

                ivSelectAll.setImageResource(meterAdapter.isSelectAll() ? R.mipmap.selected : R.mipmap.unselect);
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String url) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                dismissProgressDialogNew();
                // This undoes the increment made in onLoadMoreRequested, so a retry asks for the
                // same page; on page 1 there is nothing to undo.
                if (curPage > 1) {
                    curPage--;
                    meterAdapter.loadMoreFail();
                }
                // The button was disabled when the request started, so it is re-enabled here if a
                // selection survives.
                if (meterAdapter.getSelectedList().size() > 0) {
                    tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                    tvCreateTask.setEnabled(true);
                }

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is advanced before the request. A failed request steps it back.
        curPage++;
        getPlanMeterInfo(false);
    }

    @Override
    public void onRefresh() {
        // The list returned by getSelectedList is emptied, because refresh reloads page 1 and the
        // old choices are dropped.
        meterAdapter.getSelectedList().clear();
        curPage = 1;
        getPlanMeterInfo(false);
    }
}
