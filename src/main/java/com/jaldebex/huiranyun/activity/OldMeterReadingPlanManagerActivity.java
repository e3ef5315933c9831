/*
 * Shows a grid of four meter-reading entries that open other screens, and keeps counts of
 * unfinished and finished reading plans up to date. Each time the screen resumes, mainRequest
 * first shows the counts from the local greenDAO plan table. It then posts to the server for the
 * meter book list. On success, compareData merges that list into the local rows of the current
 * user: matching rows are updated, new ones inserted and missing ones deleted. The counts are then
 * shown again. planDao is assigned in mainRequest and used by compareData inside that request's
 * callback.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DataAnalysisAdapter;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.entity.MeterReadPlanResponseEntity;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class OldMeterReadingPlanManagerActivity extends BaseActivity {
    private TitleViewContraller titleViewContraller;
    private List<ImageTextEntity> dataList = new ArrayList<>();
    private GridView mGridView;
    private DataAnalysisAdapter adapter;
    private TextView mTvNotFinishedCount;
    private TextView mTvFinishCount;
    /**
     * Positions follow the order of the entries added in initData: 0 is the meter book list, 1
     * task management, 2 single-meter management and 3 the BLE screen for meters not yet in a
     * book. Any other position does nothing.
     */
    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    Intent intent0 = new Intent(OldMeterReadingPlanManagerActivity.this, OldMeterReadingPlanActivity.class);
                    startActivity(intent0);
                    break;
                case 1:
                    Intent intent = new Intent(OldMeterReadingPlanManagerActivity.this, MeterReadingTaskActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent8 = new Intent(OldMeterReadingPlanManagerActivity.this, SingleMeterManageActivity.class);
                    startActivity(intent8);
                    break;
                case 3:
                    Intent intent2 = new Intent();
                    intent2.setClass(OldMeterReadingPlanManagerActivity.this, BleConnectActivity.class);
                    intent2.putExtra("isBleTool", true);//是否是表具工具
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading_plan_manager);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back from any screen opened by the grid recounts plans
        // and syncs with the server again. It relies on the two count TextViews that initView
        // finds.
        mainRequest(1);
        super.onResume();
    }

    @Override
    protected void initView() {
        mGridView = (GridView) F(R.id.meter_reading_plan_manager_gridview);
        mGridView.setOnItemClickListener(gridViewItemClick);
        mTvNotFinishedCount = (TextView) F(R.id.to_copy_the_program);
        mTvFinishCount = (TextView) F(R.id.have_copied_plan);
        titleViewContraller = new TitleViewContraller(F(R.id.meter_reading_plan_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("抄表计划").setLeftTvText("").setTextColor(R.color.white);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initData() {
        // Rebuilds the list from scratch, so the adapter gets exactly these four entries, in the
        // same order as the click switch.
        dataList = new ArrayList<>();
        dataList.add(new ImageTextEntity(R.drawable.jizhongqi, "抄表册", ""));
        dataList.add(new ImageTextEntity(R.drawable.dtu, "任务管理", ""));
        dataList.add(new ImageTextEntity(R.drawable.dtu, "单表管理", ""));
        dataList.add(new ImageTextEntity(R.drawable.ble_tool, "未编册表具管理", ""));

        adapter = new DataAnalysisAdapter(dataList, this, true);
        mGridView.setAdapter(adapter);
    }

    /**
     * Assigned on each mainRequest call and shared with compareData, which runs inside that
     * request's success callback.
     */
    MeterReadingPlanEntityDao planDao = null;//抄表计划

    /**
     * 获取抄表计划
     */
    private void mainRequest(int type) {
        planDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        // Local counts are shown before any network reply. Status 2 counts as finished and every
        // other status as unread. These count queries do not filter by user, unlike the query in
        // compareData.
        mTvNotFinishedCount.setText("" + planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.notEq(2)).count());//未抄
        mTvFinishCount.setText("" + planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.eq(2)).count());//已完成
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterBooks", RequestMethod.POST);
        // The failure callback below is empty, so a failed request leaves the local counts shown
        // above in place.
        request.addHeader("token", AppCons.getUser().getToken());
        request.post(new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String response) {
                BaseParser2 parser = new BaseParser2<>(response, MeterReadPlanResponseEntity.class);
                if (parser.body.isSuccess()) {
                    try {
                        JSON.parse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MeterReadPlanResponseEntity bidInfo = new Gson().fromJson(response, new TypeToken<MeterReadPlanResponseEntity>() {
                    }.getType());//对抄表的json解析
                    // Any non-null list starts the merge. An empty list still enters it, and the
                    // second loop of compareData then deletes every local plan of this user.
                    if (bidInfo != null && bidInfo.getDataList() != null) {
                        compareData(bidInfo.getDataList());//对比数据，更新数据库
                        mTvNotFinishedCount.setText("" + planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.notEq(2)).count());//未抄
                        mTvFinishCount.setText("" + planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.eq(2)).count());//已完成
                    }
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String response) {
            }
        });
    }

    /**
     * 比较数据，更新数据库
     *
     * @param dataList
     */
    private void compareData(List<MeterReadingPlanEntity> dataList) {
        // Only rows stored under the current user's phone number take part, so other users' rows
        // are never updated or deleted here.
        List<MeterReadingPlanEntity> list = planDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).list();
        // A server plan matches a local row when both rhId and rhzxId are equal. Example: local A,
        // B and server B, C. B gets the server's four counts, C is inserted, and the second loop
        // deletes A.
        for (MeterReadingPlanEntity entity : dataList) {
            boolean flag = false;
            // The user id is set before matching, so inserted rows carry this user's phone number
            // and the query above finds them on the next sync.
            entity.setUserId(AppCons.getUser().getPhoneNumber());
            for (MeterReadingPlanEntity entity1 : list) {//本地
                if (entity.getRhId().equals(entity1.getRhId()) && entity.getRhzxId().equals(entity1.getRhzxId())) {
                    flag = true;
                    // Only the four count fields are copied. The local row's status and other
                    // fields stay as stored.
                    entity1.setUserCount(entity.getUserCount());
                    entity1.setMeterCount(entity.getMeterCount());
                    entity1.setCompletedCount(entity.getCompletedCount());
                    entity1.setInCompletedCount(entity.getInCompletedCount());
                    planDao.update(entity1);
                    // Stops at the first matching local row, so any duplicate local row with the
                    // same pair is left unchanged.
                    break;
                }
            }
            if (!flag) {
                planDao.insert(entity);
            }
        }
        // list holds the rows read before the inserts, so plans inserted in this pass are never
        // checked and cannot be deleted here.
        for (MeterReadingPlanEntity entity : list) {
            boolean flag = false;
            for (MeterReadingPlanEntity entity1 : dataList) {
                if (entity.getRhId().equals(entity1.getRhId()) && entity.getRhzxId().equals(entity1.getRhzxId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                planDao.delete(entity);
            }
        }
    }

}
