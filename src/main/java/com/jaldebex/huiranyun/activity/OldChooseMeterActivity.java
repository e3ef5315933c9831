/*
 * Lets a user pick meters from a reading plan and start a single-reading task for them. The plan
 * is loaded from the local greenDAO store using the long "planId" intent extra. Its meters are
 * fetched from the server by POST, 30 per page, and filtered by user name, address, user number
 * and reading status. curPage, totalCount, allDataList and completeStatus are shared between the
 * filter buttons, pull-to-refresh, load-more and the request callback. Confirming the task first
 * deletes this plan's stored meter rows, then inserts the selected ones, then opens
 * ManagerCreateTaskActivity.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OldChooseMeterActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both DAOs come from the session of the shared GreenDaoManager instance when the activity is
     * constructed; plans are read through this one and plan meters through meterEntityDao.
     */
    private MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
    private ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    private TextView tvPlanName, tvCompleteStatus, tvTotal, tvCreateTask;
    private EditText etUserName, etUserAddr, etUserNo;
    private RecyclerView rvMeterList;
    private PlanMeterAdapter meterAdapter;
    private MeterReadingPlanEntity planEntity;
    private OptionsPickerView pvOptions;
    /**
     * Holds every page loaded so far for the current filters: page 1 replaces it and later pages
     * are appended, and the whole list is handed to the adapter each time.
     */
    private List<ReadingPlanMeterEntity> allDataList = new ArrayList<>();
    /**
     * Sent as the isCompleted parameter: "" for every meter, "1" for read and "2" for pending,
     * taken from the picker index.
     */
    private String completeStatus;
    /**
     * Reset to 1 whenever filters, refresh or select-all start a new query; raised by load-more
     * and lowered again if that load fails.
     */
    private int curPage = 1;//当前页码
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read from the intent as a long, 0 when the extra is absent; it keys both the plan lookup and
     * the local meter rows.
     */
    private Long planId;
    private ImageView ivSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_meters);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processClick(View v) {
        // Handles the views that initView registers with setOnClickListener(this).
        switch (v.getId()) {
            // Clears every filter; an empty completeStatus asks the server for meters in any
            // status, although the label is left blank rather than showing the first picker
            // option.
            case R.id.tv_clear_btn://重置
                etUserName.setText("");
                etUserAddr.setText("");
                etUserNo.setText("");
                tvCompleteStatus.setText("");
                completeStatus = "";
                curPage = 1;
                getPlanMeterInfo(false);
                meterAdapter.setSelectAll(false);
                // setSelectAll(false) has just run, so this always shows the unselected icon.
                ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
                break;
            // Runs the request with the filters as currently typed, starting from the first page.
            case R.id.tv_screen_btn://查询
                curPage = 1;
                getPlanMeterInfo(false);
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
                break;
            case R.id.tv_create_task://创建单抄任务
                // A task needs at least one selected meter; with none, only a toast is shown.
                if (meterAdapter.getSelectedList().size() == 0) {
                    Toast.makeText(this, "请至少选择一个表具", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The handler only runs on confirm, because showAlertDialog sends it message 0
                // from the positive button.
                showAlertDialog("确认创建单抄任务吗？", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Removes every stored meter row linked to this plan, so afterwards only
                        // the current selection stays linked to it.
                        List<ReadingPlanMeterEntity> infos = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId)).list();
                        for (ReadingPlanMeterEntity info : infos) {
                            meterEntityDao.delete(info);
                        }
                        //对需要创建单抄任务的数据进行关联
                        for (ReadingPlanMeterEntity entity : meterAdapter.getSelectedList()) {
                            // The plan id is stored in string form, e.g. 42 becomes "42".
                            entity.setPlanId(planId + "");
                            meterEntityDao.insert(entity);
                        }
                        Intent intent = new Intent(OldChooseMeterActivity.this, ManagerCreateTaskActivity.class);
                        // Passed on as a string extra, although this screen reads its own planId
                        // as a long.
                        intent.putExtra("planId", planId.toString());
                        startActivity(intent);
                        // Closing here means going back does not return to a selection that has
                        // already been saved.
                        finish();
                    }
                });
                break;
            case R.id.tv_complete_status://抄表状态
                // The keyboard is hidden first so it does not cover the status picker.
                KeyboardUtils.hideSoftInput(this);
                pvOptions.show();
                break;
            case R.id.ll_all://全选
                // Works as a toggle: if all are selected it clears the selection and disables the
                // button; otherwise it reloads page 1 with every meter and lets the callback
                // select them all.
                if (meterAdapter.isSelectAll()) {
                    meterAdapter.setSelectAll(false);
                    meterAdapter.clearSelected();
                    tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
                    tvCreateTask.setEnabled(false);
                } else {
                    curPage = 1;
                    getPlanMeterInfo(true);
                }
                // On the load-all path the select-all flag has not changed yet, so this icon is
                // only corrected when the request callback runs.
                ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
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
        etUserNo = (EditText) F(R.id.et_user_number);
        tvCreateTask = (TextView) F(R.id.tv_create_task);
        ivSelectAll = (ImageView) F(R.id.iv_select_all);

        rvMeterList = (RecyclerView) F(R.id.rv_meter_list);
        refreshLayout = (SwipeRefreshLayout) F(R.id.refresh_layout);
        rvMeterList.setLayoutManager(new LinearLayoutManager(this));
        rvMeterList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Sets the title bar's background colour, centred text and text colour on the view found
        // under this layout id.
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("单抄管理")
                .setTextColor(R.color.white);

        F(R.id.tv_clear_btn).setOnClickListener(this);
        F(R.id.tv_screen_btn).setOnClickListener(this);
        F(R.id.tv_create_task).setOnClickListener(this);

        F(R.id.tv_complete_status).setOnClickListener(this);

        // The option index maps to completeStatus: 0 gives "", 1 gives "1" and 2 gives "2".
        final List<String> options = Arrays.asList("全部", "已抄表", "待抄表");
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options == null || options.size() == 0)
                    return;
                // For example, picking index 1 shows "已抄表" and sets completeStatus to "1"; the new
                // status is only applied on the next query or refresh.
                String stateStr = ((String) options.get(options1));
                tvCompleteStatus.setText(stateStr);
                if (options1 == 0)
                    completeStatus = "";
                else if (options1 == 1)
                    completeStatus = "1";
                else
                    completeStatus = "2";
            }
        }).build();
        pvOptions.setPicker(options);
        // The create button starts grey; each fetch also disables it until meters are selected.
        tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
        findViewById(R.id.ll_all).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // greenDAO's unique() returns null when no plan has this id, which the null check below
        // depends on.
        planId = getIntent().getLongExtra("planId", 0L);
        planEntity = planEntityDao.queryBuilder()
                .where(MeterReadingPlanEntityDao.Properties.Id.eq(planId)).unique();

        // The screen opens filtered to pending meters, and the label is set to match.
        completeStatus = "2";
        tvCompleteStatus.setText("待抄表");
        getPlanMeterInfo(false);
        // Without a plan, nothing else is set up: no name, no adapter and no listeners.
        if (planEntity == null)
            return;
        tvPlanName.setText(planEntity.getRhzxJhsm());
        meterAdapter = new PlanMeterAdapter(new ArrayList<ReadingPlanMeterEntity>());
        rvMeterList.setAdapter(meterAdapter);
        meterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every child click passes that row to select() and clears the select-all flag;
                // the create button is then enabled only while the selected list is not empty.
                ReadingPlanMeterEntity info = (ReadingPlanMeterEntity) meterAdapter.getItem(position);
                meterAdapter.select(info);
                meterAdapter.setSelectAll(false);
                ivSelectAll.setImageResource(R.mipmap.unselect);
                if (meterAdapter.getSelectedList().size() == 0) {
                    tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
                    tvCreateTask.setEnabled(false);
                } else {
                    tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                    tvCreateTask.setEnabled(true);
                }
            }
        });

        // Load-more calls onLoadMoreRequested; disableLoadMoreIfNotFullPage keeps the footer from
        // appearing when the first page does not fill the list.
        meterAdapter.setOnLoadMoreListener(this, rvMeterList);
        meterAdapter.setEmptyView(R.layout.item_empty);
        meterAdapter.disableLoadMoreIfNotFullPage();
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The positive button dismisses the dialog and sends message 0 to the handler if one was
     * given; the negative button only dismisses it.
     */
    public void showAlertDialog(String msg, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(msg);
        builder.create().show();
    }

    private void screen() {
        String no = etUserNo.getText().toString();
        String userName = etUserName.getText().toString();
        String userAddr = etUserAddr.getText().toString();
        String completeStatue = tvCompleteStatus.getText().toString();
        List<ReadingPlanMeterEntity> infos = new ArrayList<>();
        QueryBuilder<ReadingPlanMeterEntity> builder = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId + ""));
        if (!TextUtils.isEmpty(userName)) {
            builder.where(ReadingPlanMeterEntityDao.Properties.UserName.like("%" + userName + "%"));
        }
        if (!TextUtils.isEmpty(no)) {
            builder.where(ReadingPlanMeterEntityDao.Properties.GasUserNumber.like("%" + no + "%"));
        }
        if (!TextUtils.isEmpty(userAddr)) {
            builder.where(ReadingPlanMeterEntityDao.Properties.Address.like("%" + userAddr + "%"));
        }

        infos = builder.list();
        meterAdapter.setNewData(infos);
        tvTotal.setText("共计" + infos.size() + "个");
    }

    /**
     * 按筛选条件分页获取计划下的表具信息
     *
     * @param isLoadAll 为true时一次获取全部表具并全选
     */
    private void getPlanMeterInfo(final boolean isLoadAll) {
        // Without a plan there is no server plan id to send, so the user sees a toast and the
        // screen is asked to close.
        if (planEntity == null) {
            Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Every fetch disables the create button; item clicks or the load-all path turn it back
        // on.
        tvCreateTask.setBackgroundResource(R.drawable.gray2_corner_bg);
        tvCreateTask.setEnabled(false);
        showProgressDialogNew("正在获取表具信息... ...");
        try {
            // The server plan id is rhId, not the local id. count is normally 30 per page; for
            // load-all it is the last total on page 1, e.g. a total of 85 fetches all 85 meters in
            // one request.
            NohttpStringRequestNew stringRequest = new NohttpStringRequestNew(AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterByMeterBook", RequestMethod.POST)
                    .addHeader("token", AppCons.getUser().getToken())
                    .addStringParam("planId", planEntity.getRhId())
                    .addStringParam("address", etUserAddr.getText().toString())
                    .addStringParam("userName", etUserName.getText().toString())
                    .addStringParam("userNumber", etUserNo.getText().toString())
                    .addStringParam("isCompleted", completeStatus)
                    .addStringParam("count", isLoadAll ? totalCount + "" : "30")
                    .addStringParam("page", curPage + "");
            stringRequest.post(new NohttpStringRequestNew.SuccessCallBack() {
                @Override
                public void callBack(String content) {
                    dismissProgressDialogNew();
                    // The load-more footer and the refresh spinner are stopped before parsing,
                    // whether or not the body reports success.
                    meterAdapter.loadMoreComplete();
                    refreshLayout.setRefreshing(false);
                    // BaseParser2 gives the success flag and the typed info used below; Gson
                    // parses the same content again only to check whether dataList is empty.
                    BaseParser2<ReadingPlanMeterResponseEntity> parser = new BaseParser2<>(content, ReadingPlanMeterResponseEntity.class);
                    if (parser.body.isSuccess()) {
                        try {
                            Type type = new TypeToken<ReadingPlanMeterResponseEntity>() {
                            }.getType();
                            ReadingPlanMeterResponseEntity value = new Gson().fromJson(content, type);
                            // An empty page is reported as a failure. On page 1 the list and total
                            // are cleared; on later pages the previous list is kept.
                            if (value == null || value.dataList == null || value.dataList.size() <= 0) {
                                if (curPage == 1) {
                                    allDataList = new ArrayList<>();
                                    totalCount = 0;
                                    tvTotal.setText("共计0个");
                                    meterAdapter.setNewData(allDataList);
                                }
                                Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                            } else {
                                // totalCount follows the server total, so the next load-all asks
                                // for exactly that many meters.
                                totalCount = parser.info.total;
                                tvTotal.setText("共计" + parser.info.total + "个");
                                if (curPage == 1)
                                    allDataList = parser.info.dataList;
                                else
                                    allDataList.addAll(parser.info.dataList);
                                // With 30 per page and a total of 65, page 1 holds 30 and page 2
                                // holds 60, so loading stays on; page 3 brings 65 and load-more is
                                // switched off.
                                if (allDataList.size() >= totalCount) {
                                    meterAdapter.setEnableLoadMore(false);
                                    meterAdapter.disableLoadMoreIfNotFullPage();
                                    // The listener is removed here and attached again in the other
                                    // branch, so a later query that has more pages can page again.
                                    meterAdapter.setOnLoadMoreListener(null, rvMeterList);
                                } else {
                                    meterAdapter.setEnableLoadMore(true);
                                    meterAdapter.loadMoreComplete();
                                    meterAdapter.setOnLoadMoreListener(OldChooseMeterActivity.this, rvMeterList);
                                }
                                meterAdapter.setNewData(allDataList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The select-all branch runs after the success check and parsing, so it also
                    // runs when the body reported failure or the page was empty.
                    if (isLoadAll) {
                        meterAdapter.setSelectAll(true);
                        meterAdapter.selectAll();
                        tvCreateTask.setBackgroundResource(R.drawable.blue_corner_bg2);
                        tvCreateTask.setEnabled(true);
                    }
                    // The icon is synced to the adapter's flag after every response.
                    ivSelectAll.setImageResource(!meterAdapter.isSelectAll() ? R.mipmap.unselect : R.mipmap.selected);
                }
            }, new NohttpStringRequestNew.FaileCallBack() {
                @Override
                public void callBack(String errcontent) {
                    // On failure the spinner and progress dialog are stopped; a failed load-more
                    // is marked failed and curPage steps back.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                    dismissProgressDialogNew();
                    // Only load-more moves past page 1, so only such a failure steps curPage back,
                    // and the footer is put in its retry state.
                    if (curPage > 1) {
                        curPage--;
                        meterAdapter.loadMoreFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last total reported by the server, or 0 after an empty first page; it decides when paging
     * stops and how many meters load-all asks for.
     */
    int totalCount = 0;

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page, keeping the current filters. A failed load steps it back.
        curPage++;
        getPlanMeterInfo(false);
    }

    @Override
    public void onRefresh() {
        // The list returned by getSelectedList is emptied before page 1 is fetched again with the
        // current filters.
        meterAdapter.getSelectedList().clear();
        curPage = 1;
        getPlanMeterInfo(false);
    }
}
