/*
 * Shows the current user's meter books as a pull-to-refresh list and keeps a local greenDAO copy
 * in step with the server. On creation it checks for Bluetooth LE, switches the adapter on, and
 * sends the user to location settings when GPS is off, checking again when that screen returns.
 * Each onResume fetches the books through mainRequest, whose success callback hands the server
 * list to compareData. That method updates, inserts and deletes rows in planDao, matching plans by
 * rhId plus rhzxId, and returns the stored plans with status 1 or 2 for the adapter. Item buttons
 * open ChooseMeterActivity with the plan's entity id and a type of 1 or 2.
 */
package com.jaldebex.huiranyun.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.MeterReadPlanAdapter;
import com.jaldebex.huiranyun.bluetooth.BleConnectManager;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadPlanRequestEntity;
import com.jaldebex.huiranyun.entity.MeterReadPlanResponseEntity;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterResponseEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.requestobj.GetJZQInfoRequestBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for swipe-to-refresh and for the adapter's load-more callback.
 * Load-more is switched off in onResume and onLoadMoreRequested is empty, so only onResume and a
 * swipe start a fetch.
 */
public class MeterReadingPlanActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 1-based page counter that mainRequest compares against the size of the fetched list;
     * pagesize is the matching step of 10.
     */
    private int begin = 1;
    private int pagesize = 10;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Rows the adapter shows. mainRequest replaces this reference with the list from compareData,
     * and the click listener reads positions from whatever list it points to at click time.
     */
    List<MeterReadingPlanEntity> dataList = new ArrayList<>();
    private GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
    /**
     * Built anew on every onResume. onRefresh and the mainRequest callbacks call it, so they
     * depend on onResume having assigned it.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * Request entity taken from the launching intent under "requestEntity"; initData substitutes
     * an empty one when the extra is absent, so it is not null once initData has run.
     */
    private MeterReadPlanRequestEntity mBean;

    /**
     * When Bluetooth LE is missing, this only toasts and returns, leaving the activity open.
     * finish is called only when the system returns no adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meterreading_task);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "无法获取蓝牙", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Asks the system to switch the adapter on. The boolean result is not used, so the screen
        // carries on whether or not the request succeeds.
        mBluetoothAdapter.enable();
        if (!BleConnectManager.isGpsEnable(this)) {
            ToastUtils.showShort("为保证您的正常使用，请打开手机GPS权限");
            // Request code 187 ties this launch to the check in onActivityResult, which warns
            // again if GPS is still off when the user comes back.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 187);
        }
    }

    /**
     * Runs on every return to the screen, so each visit refetches the books and replaces the
     * adapter and its click listener. It uses refreshLayout and recyclerView, which are assigned
     * in initView, so initView must already have run.
     */
    @Override
    protected void onResume() {
        getDatas();
            mAdapter = new MeterReadPlanAdapter(dataList);
            mAdapter.bindToRecyclerView(recyclerView);
            // Load-more is turned off, so the list changes only through onResume and a swipe
            // refresh, which is enabled just below.
            mAdapter.disableLoadMoreIfNotFullPage();
            mAdapter.setEnableLoadMore(false);
            refreshLayout.setEnabled(true);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // btn1 maps to type 1, and any other child view that reaches this listener
                    // maps to type 2. The target screen receives the type together with the plan's
                    // entity id under "planId".
                    int type;
                    if (view.getId() == R.id.btn1) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    Intent intent=new Intent(MeterReadingPlanActivity.this,ChooseMeterActivity.class);
                    intent.putExtra("planId",dataList.get(position).getId());
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            });
        super.onResume();
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) F(R.id.refresh_layout);
        recyclerView = (RecyclerView) F(R.id.rv_task_list);
        F(R.id.ll_tab).setVisibility(View.GONE);
        TitleViewContraller wayContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        wayContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("抄表册").setLeftTvText("").setTextColor(R.color.white);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        mBean = (MeterReadPlanRequestEntity) getIntent().getSerializableExtra(
                "requestEntity");
        if (mBean == null) {
            mBean = new MeterReadPlanRequestEntity();
        }
    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * Fetches both DAOs from the shared greenDAO session before the request is sent, because
     * compareData and getPlanMeterInfo use them. The spinner shown here is stopped by either
     * callback in mainRequest.
     */
    private void getDatas() {
        planDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        meterDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
        refreshLayout.setRefreshing(true);
        mainRequest(1);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Empties the list and redraws it before fetching, so the user sees a blank list while
     * waiting. If the request fails, the list stays empty because the fail callback only stops the
     * spinner.
     */
    @Override
    public void onRefresh() {
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        mainRequest(1);
    }

    /**
     * Posts to the meter-books endpoint with the user's token in the "token" header. A type of 1
     * replaces the adapter's data and any other value appends to it; the callers shown here pass
     * 1.
     */
    private void mainRequest(int type) {
        new NohttpStringRequestNew(AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterBooks", RequestMethod.POST
        ).addHeader("token", AppCons.getUser().getToken()).post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String jsonString) {
                Log.e("数据", jsonString);
                // The spinner is stopped before parsing, so it ends even when the body reports
                // failure. In that case nothing else changes and the old rows stay visible.
                refreshLayout.setRefreshing(false);
                BaseParser2<MeterReadPlanResponseEntity> parser = new BaseParser2(
                        jsonString, MeterReadPlanResponseEntity.class);
                if (parser.body.isSuccess()) {
                    if (parser.info != null && parser.info.getDataList() != null) {
                        // dataList becomes the database view returned by compareData, not the raw
                        // server list. The count label and the rows therefore include only stored
                        // plans for this user with status 1 or 2.
                        dataList = compareData(parser.info.getDataList());
                        setTextValue(R.id.meter_read_plan_total_count,"共计"+dataList.size()+"条");
                        if (type == 1) {
                            mAdapter.setNewData(dataList);
                        } else {
                            mAdapter.addData(dataList);
                            mAdapter.loadMoreComplete();
                        }
                        // With begin 1 and pagesize 10, a result of 25 rows gives 10 < 25, so
                        // begin becomes 2. A result of 8 rows gives 10 >= 8, so loading is marked
                        // ended with the footer hidden.
                        if (begin * pagesize < dataList.size()) {
                            begin += 1;
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // A success with no info or no list ends loading and shows the empty
                        // layout. compareData is skipped, so the local table is left as it was.
                        mAdapter.loadMoreEnd();
                        mAdapter.setEmptyView(R.layout.item_empty);
                    }
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String url) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Null until getDatas assigns them; compareData and getPlanMeterInfo must not run before that.
     */
    ReadingPlanMeterEntityDao meterDao;
    MeterReadingPlanEntityDao planDao;

    /**
     * 将网络请求回来的数据与本地数据库存储的数据比较
     */
    private List<MeterReadingPlanEntity> compareData(List<MeterReadingPlanEntity> list) {
        // This snapshot is taken before any insert, so rows inserted by the first loop are not
        // considered by the deletion loop below.
        List<MeterReadingPlanEntity> queryList = planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties
                .UserId.eq(AppCons.getUser().getPhoneNumber())).list();
        boolean isFound;
        for (MeterReadingPlanEntity network : list) {
            isFound = false;
            // Setting userId before a possible insert puts the new row inside the per-user queries
            // at the start and end of this method.
            network.setUserId(AppCons.getUser().getPhoneNumber());
            for (MeterReadingPlanEntity local : queryList) {
                // equals is called on the server-side values, so each incoming plan needs a
                // non-null rhId and rhzxId.
                if (network.getRhId().equals(local.getRhId()) && network.getRhzxId().equals(local.getRhzxId())) {
                    isFound = true;
                    // Only counts are copied. Other stored fields, including the status used by
                    // the final query, keep their local values.
                    local.setUserCount(network.getUserCount());
                    local.setMeterCount(network.getMeterCount());
                    local.setCompletedCount(network.getCompletedCount());
                    local.setInCompletedCount(network.getInCompletedCount());
                    planDao.update(local);
                    break;
                }
            }
            if (!isFound) {
                planDao.insert(network);
            }
        }
        // Both loops compare every pair of plans, so the work grows with the product of the server
        // list size and the stored list size.
        for (MeterReadingPlanEntity local : queryList) {
            isFound = false;
            for (MeterReadingPlanEntity network : list) {
                if (local.getRhId().equals(network.getRhId()) && local.getRhzxId().equals(network.getRhzxId())) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                planDao.delete(local);
            }
        }
        // greenDAO ANDs the userId condition with the OR group, which gives this user's rows whose
        // status is 2 or 1. Stored plans with any other status stay in the table but are not
        // returned.
        return planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties
                .UserId.eq(AppCons.getUser().getPhoneNumber()))
                .whereOr(MeterReadingPlanEntityDao.Properties
                                .Status.eq(2),
                        MeterReadingPlanEntityDao.Properties
                                .Status.eq(1)).list();

    }

    /**
     * Fetches the meters of one plan, sending the plan's rhId as "planId" with the token in an
     * Authorization header. On a non-empty result it replaces that plan's stored meters and then
     * opens ManagerCreateTaskActivity. A progress dialog covers the request and is dismissed in
     * both callbacks.
     */
    private void getPlanMeterInfo(final MeterReadingPlanEntity meterReadingPlanEntity) {
        showProgressDialogNew("正在获取表具信息... ...");
        new NohttpStringRequestNew("http://plan-server.example:3101/manager/ccr-plan/meter/get", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .addStringParam("planId", meterReadingPlanEntity.getRhId())
                .post(new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String jsonString) {
                        dismissProgressDialogNew();
                        BaseParser2<ReadingPlanMeterResponseEntity> parser = new BaseParser2(
                                jsonString, ReadingPlanMeterResponseEntity.class);
                        if (parser.body.isSuccess()) {
                            // A missing or empty list leaves the stored meters untouched.
                            // Replacement happens only when new meters arrived, so a plan is never
                            // left with no meters by this method.
                            if (parser.info != null && parser.info.dataList != null && parser.info.dataList.size() > 0) {
                                //清空该计划下的表具
                                List<ReadingPlanMeterEntity> meterList =
                                        meterDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId
                                                .eq(meterReadingPlanEntity.getId())).list();
                                // Deleting before inserting keeps the plan's stored meters equal
                                // to the latest server list instead of piling up duplicates from
                                // repeated fetches.
                                for (ReadingPlanMeterEntity meter : meterList) {
                                    meterDao.delete(meter);
                                }
                                //将最新的数据添加进去
                                for (ReadingPlanMeterEntity meter : parser.info.dataList) {
                                    // Each new meter is tied to the plan's entity id as a string,
                                    // and the same string goes to the next screen under "planId".
                                    meter.setPlanId(meterReadingPlanEntity.getId().toString());
                                    meterDao.insert(meter);
                                }
                                Intent intent = new Intent(MeterReadingPlanActivity.this, ManagerCreateTaskActivity.class);
                                intent.putExtra("planId", meterReadingPlanEntity.getId().toString());
                                startActivity(intent);
                            } else {
                                // An empty result and a transport failure show the same toast. A
                                // response whose body reports failure only closes the dialog, with
                                // no message.
                                Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String url) {
                        Toast.makeText(mContext, "获取计划数据失败", Toast.LENGTH_SHORT).show();
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * Fixed table of identifier strings. ids1 is static and shared by all instances, while ids2 to
     * ids6 are created for each instance.
     */
    static String ids1[] = new String[]{"20151710108470","20151711100612","20151711102848","20151711102892",
            "20151711102194","20151711100520","20151711101844","20151711102399","20151711102665","20151711100977",
            "20151711100382","20151711102634","20151711102805","20151711102322","20151711102673","20151711102303",
            "20151711100360","20151711102015","20151711101623","20151711100514"};
    String ids2[] = new String[]{"20151711102528","20151711100787","20151711100921","20151711102830","20151711102153",
            "20151710103616","20151710100465","20151711100820","20151711101543","20151711100261",
            "20151711101191","20151711102789","20151711101190","20151711100573","20151711102364",
            "20151711101078","20151711102497","20151711100822","20151711102057","20151711101988"};
    String ids3[] = new String[]{"20151711102652","20151710100266","20151711100381","20151711101291","20151711101411",
            "20151711101006","20151711102397","20151711102077","20151711102212","20151711102256",
            "20151711102196","20151711100592","20151711101542","20151711101546","20151711100691",
            "20151711101977","20151711101171","20151711102526","20151711101492","20151711102525"};
    String ids4[] = new String[]{"20151710107065","20151711102101","20151710100248","20151711101474","20151710100434",
            "20151710100880","20151710101555","20151711102909","20151710100230","20151710107313",
            "20151710100212","20151710106577","20151710100152","20151710108234","20151711102547",
            "20151710100774","20151710101164","20151711102801","20151710107245","20151711100260"};
    String ids5[] = new String[]{"20151711101627","20151711100323","20151711100639","20151711102084",
            "20151711100318","20151711102653","20151710100631","20151710107011","20151711102460","20151711102690"};
    String ids6[] = new String[]{"20151711100351","20151711102790","20151710107048","20151710108141",
            "20151711101602","20151710107045","20151710107041","20151711100510","20151711100587","20151710100947"};

    /**
     * Each element refers to the same array object as the matching field, so idLists[0] is ids1
     * and an element changed through either name is seen through the other.
     */
    String[][] idLists = new String[][]{ids1, ids2, ids3, ids4, ids5, ids6};

    /**
     * Separate flat table that repeats entries also found in the grouped arrays, but it is its own
     * array, so changing an element here leaves those arrays unchanged.
     */
    private String idList[] = new String[]{"20151711100692", "20151711102532", "20151711101519", "20151711101554", "20151710101050",
            "20151711101003", "20151711101437", "20151711100268", "20151711102591", "20151711101072",
            "20151711101517", "20151711101509", "20151711101008", "20151711102454", "20151711101438",
            "20151710100426", "20151711101495", "20151711101476", "20151711100985", "20151710100776",
            "20151711102374", "20151710100771", "20151711100824", "20151711101001", "20151711102687",
            "20151711101536", "20151710101602", "20151711100597", "20151711101466", "20151710100555",
            "20151711100258", "20151711100262", "20151711101402", "20151711100673", "20151711100494",
            "20151711123456", "20151711101605", "20151711102502", "20151711102711", "20151711102482",
            "20151711101295", "20151711102545", "20151711102509", "20151711102455", "20151711102054",
            "20151711102680", "20151711101082", "20151711102447", "20151711101409", "20151711102622",
            "20151711101084", "20151711102607", "20151711100363", "20151711100715", "20151711100713",
            "20151711102592", "20151711100884", "20151711102370", "20151711101527", "20151711101512",
            "20151711102110", "20151711102139", "20151711102071", "20151711102703", "20151711102843",
            "20151711102043", "20151710107955", "20151711101968", "20151710101648", "20151711101634",
            "20151711100539", "20151710107205", "20151710100281", "20151710108377", "20151711102069",
            "20151710100142", "20151710108361", "20151710101187", "20151710107914", "20151710100272",
            "20151710100232", "20151710107231", "20151711102154", "20151711100437", "20151711102652",
            "20151710100266", "20151711100381", "20151711101291", "20151711101411", "20151711101006",
            "20151711102397", "20151711102077", "20151711102212", "20151711102256", "20151711102196",
            "20151711100592", "20151711101542", "20151711101546", "20151711100691", "20151711101977",
            "20151711101171", "20151711102526", "20151711101492", "20151711102525", "20151711100292",
            "20151711101349", "20151711102773", "20151711102241", "20151711101507", "20151711100910",
            "20151711102233", "20151711101196", "20151711102198", "20151711100264", "20151711100496",
            "20151711102619", "20151711101488", "20151711102448", "20151711102372", "20151711100438",
            "20151711102609", "20151711102345", "20151711100478", "20151711100380", "20151711100538",
            "20151711101296", "20151711102420", "20151710100716", "20151711101545", "20151710107631",
            "20151711102000", "20151710100415", "20151710107832", "20151710106906", "20151710100100",
            "20151710100889", "20151710108470", "20151711100612", "20151711102848", "20151711102892",
            "20151711102194", "20151711100520", "20151711101844", "20151711102399", "20151711102665",
            "20151711100977", "20151711100382", "20151711102634", "20151711102805", "20151711102322",
            "20151711102673", "20151711102303", "20151711100360", "20151711102015", "20151711101623",
            "20151711100514", "20151711100450", "20151711102186", "20151711102600", "20151711100723",
            "20151711102405", "20151711102697", "20151711102785", "20151711102865", "20151711102799",
            "20151711102611", "20151710100732", "20151710108267", "20151711101386", "20151711102528",
            "20151711100787", "20151711100921", "20151711102830", "20151711102153", "20151710103616",
            "20151710100465", "20151711100820", "20151711101543", "20151711100261", "20151711101191",
            "20151711102789", "20151711101190", "20151711100573", "20151711102364", "20151711101078",
            "20151711102497", "20151711100822", "20151711102057", "20151711101988", "20151711101401",
            "20151711102792", "20151711100298", "20151711102027", "20151711101619", "20151711102120",
            "20151711101187", "20151711102461", "20151711102770", "20151711102851", "20151711102808",
            "20151711102676", "20151711102862", "20151711102858", "20151711102539", "20151711102278",
            "20151711101504", "20151711102517", "20151711101563", "20151711102604", "20151711102519",
            "20151711101603", "20151711102725", "20151711102749", "20151711102678", "20151711102260",
            "20151711102704", "20151711102588", "20151711102039", "20151711102882", "20151711101956",
            "20151711101506", "20151711101085", "20151711102038", "20151710101247", "20151710100657",
            "20151710100669", "20151710100576", "20151710100490", "20151710101024", "20151710107557",
            "20151710108378", "20151710100328", "20151710100186", "20151710100540", "20151710100589",
            "20151711101585", "20151711102864", "20151711102856", "20151711102736", "20151711102731",
            "20151711102745", "20151711102783", "20151710107828", "20151711101384", "20151711102870",
            "20151711102641", "20151710107940", "20151711102288", "20151710100207", "20151711102891",
            "20151711101280", "20151711101357", "20151711101000", "20151710108474", "20151710107747",
            "20151711102815", "20151711102910", "20151711100825", "20151711102769", "20151711102885",
            "20151710101053", "20151711102912", "20151711101502", "20151711102880", "20151711102442",
            "20151711101393", "20151710100188", "20151711101391", "20151711102797", "20151710101657",
            "20151711102681", "20151710100622", "20151711102689", "20151710100275", "20151711102052",
            "20151710107123", "20151711102179", "20151711102056", "20151711102300", "20151711102075",
            "20151710107168", "20151710100113", "20151711102096", "20151710101120", "20151710108396",
            "20151710107904", "20151710107154", "20151710100153", "20151710100633", "20151710108251",
            "20151710108466", "20151710107141", "20151710100734", "20151710100644", "20151710100364",
            "20151710101177", "20151711102872", "20151710106941", "20151710107171", "20151711102743",
            "20151711102822", "20151711102901", "20151711102814", "20151710107221", "20151711101848",
            "20151711101867", "20151711101936", "20151711100808", "20151711100296", "20151711101513",
            "20151711101965", "20151711100442", "20151711101639", "20151711102092", "20151711102710",
            "20151711102218", "20151711102762", "20151711102242", "20151711102766", "20151711102780",
            "20151711102781", "20151711102248", "20151711102664", "20151711102276", "20151711101413",
            "20151711102518", "20151711102649", "20151711102174", "20151711100986", "20151711102487",
            "20151711102200", "20151711102178", "20151711102172", "20151711100726", "20151711101188",
            "20151710100463", "20151711102744", "20151711102902", "20151711101505", "20151710105431",
            "20151711102050", "20151711102079", "20151711102512", "20151711102717", "20151711102893",
            "20151711102294", "20151711100638", "20151711101589", "20151711102914", "20151711102416",
            "20151711101557", "20151710100288", "20151711100594", "20151711102820", "20151710100173",
            "20151711100358", "20151710107604", "20151711102860", "20151711102515", "20151710108035",
            "20151710100904", "20151711102868", "20151711102685", "20151710100610", "20151711101272",
            "20151710107394", "20151710107805", "20151711102702", "20151711102888", "20151711102777",
            "20151710100841", "20151710107831", "20151711102049", "20151711101599", "20151711102629",
            "20151711101979", "20151711102787", "20151711102316", "20151710107065", "20151711102101",
            "20151710100248", "20151711101474", "20151710100434", "20151710100880", "20151710101555",
            "20151711102909", "20151710100230", "20151710107313", "20151710100212", "20151710106577",
            "20151710100152", "20151710108234", "20151711102547", "20151710100774", "20151710101164",
            "20151711102801", "20151710107245", "20151711100260"};

    /**
     * Jagged array whose rows have lengths 2, 1, 3 and 4, so a loop over it must use each row's
     * own length.
     */
    int arr[][] = new int[][]{{2, 5}, {1}, {3, 2, 4}, {1, 7, 5, 9}};

    /**
     * Only request code 187 is checked, and only the current GPS state decides the warning;
     * resultCode is ignored, so coming back from settings with GPS on gives no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 187 && !BleConnectManager.isGpsEnable(this)) {
            ToastUtils.showShort("手机GPS未打开，可能会导致您无法连接蓝牙");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
